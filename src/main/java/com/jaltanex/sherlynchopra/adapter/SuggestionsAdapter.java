/*
 * Lists text suggestions in a RecyclerView and reports the tapped one to a Listener. The
 * suggestion array is built once in the constructor, from the remote config string when it has
 * text and otherwise from a bundled string array. Binding, counting and click handling then all
 * share that array.
 */
package com.jaltanex.sherlynchopra.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltanex.sherlynchopra.R;
import com.jaltanex.sherlynchopra.RazrApplication;
import com.jaltanex.sherlynchopra.activity.RazrActivity;

import org.jetbrains.annotations.NotNull;

public class SuggestionsAdapter extends RecyclerView.Adapter<SuggestionsAdapter.DefaultViewHolder> {
    private RazrActivity activity;
    private String[] suggestions;
    private Listener suggestionListener;

    public SuggestionsAdapter(RazrActivity activity, @NonNull Listener listener) {
        this.activity = activity;
        this.suggestions = getSuggestions(activity);
        this.suggestionListener = listener;
    }

    @NotNull
    private String[] getSuggestions(RazrActivity activity) {
        String[] suggestions;
        // The remote value is split on '~', so "a~b~c" gives three suggestions; String.split drops
        // trailing empty entries, so "a~b~" gives two. An empty or absent value falls back to
        // R.array.array_suggestions.
        if (null != RazrApplication.mFirebaseRemoteConfig &&
                null != RazrApplication.mFirebaseRemoteConfig.getString("array_suggestions") &&
                RazrApplication.mFirebaseRemoteConfig.getString("array_suggestions").length() > 0) {
            suggestions = RazrApplication.mFirebaseRemoteConfig.getString("array_suggestions").split("~");
        } else {
            suggestions = activity.getResources().getStringArray(R.array.array_suggestions);
        }
        return suggestions;
    }

    @NonNull
    @Override
    public DefaultViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DefaultViewHolder(LayoutInflater.from(activity.getApplicationContext())
                .inflate(R.layout.item_suggestion, parent, false));
    }


    @Override
    public void onBindViewHolder(@NonNull DefaultViewHolder holder, int position) {
        holder.tvSuggestion.setText(suggestions[position]);
    }

    @Override
    public int getItemCount() {
        return suggestions.length;
    }

    class DefaultViewHolder extends RecyclerView.ViewHolder {
        TextView tvSuggestion;

        public DefaultViewHolder(@NonNull View itemView) {
            super(itemView);
            // The item layout's root view must be a TextView, as it is cast directly.
            tvSuggestion = (TextView) itemView;
            tvSuggestion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is set once per holder and reads the holder's current adapter
                    // position at click time, so a recycled holder reports the suggestion it now
                    // shows.
                    suggestionListener.onSuggestionClicked(suggestions[getAdapterPosition()]);
                }
            });
        }
    }

    public interface Listener {
        void onSuggestionClicked(String suggestion);
    }
}
