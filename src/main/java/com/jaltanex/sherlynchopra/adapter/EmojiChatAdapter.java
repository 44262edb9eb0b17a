/*
 * Feeds a RecyclerView with short chat strings: a fixed "Hello" entry, followed by each emoji
 * built from the given code points that a default Paint measures as wider than 7 pixels. Tapping a
 * row passes its position and its string to the ClickItemPosition callback.
 */
package com.jaltanex.sherlynchopra.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltanex.sherlynchopra.R;
import com.jaltanex.sherlynchopra.interfaces.ClickItemPosition;
import com.jaltanex.sherlynchopra.utils.Utils;

import java.util.ArrayList;

public class EmojiChatAdapter extends RecyclerView.Adapter<EmojiChatAdapter.ViewHolder> {

    private ArrayList<String> emoji = new ArrayList<>();
    /**
     * A Paint with default settings, used only to measure width; its text size decides which emoji
     * pass the filter.
     */
    Paint textPaint = new Paint();

    private Context context;
    private ClickItemPosition clickItemPosition;

    /**
     * Each code point is converted twice, once to test and once to store. Entries that fail the
     * test are dropped, so list positions are offset from input indices: "Hello" sits at 0, and
     * skipped emoji shift the later ones further.
     */
    public EmojiChatAdapter(Context context, int[] emogi, ClickItemPosition clickItemPosition) {
        this.context = context;
        this.clickItemPosition = clickItemPosition;
        emoji.add("Hello");
        for (int i = 0; i < emogi.length; i++) {
            if (emojiRenderable(Utils.getEmojiByUnicode(emogi[i])))
                emoji.add(Utils.getEmojiByUnicode(emogi[i]));
        }
    }

    // Emoji whose measured width is tiny are treated as not renderable by the font
    private boolean emojiRenderable(String emoji) {
        // The 7f threshold is in pixels, as measured with the default Paint configuration.
        return (textPaint.measureText(emoji) > 7f);
    }

    @NonNull
    @Override
    public EmojiChatAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_emoji_comment, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull EmojiChatAdapter.ViewHolder holder, int position) {
        holder.tvInstantComment.setText(emoji.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first argument is always 0 here, and the position is the one captured at
                // bind time.
                clickItemPosition.clickOnItem(0, position, emoji.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return emoji.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvInstantComment;

        public ViewHolder(View itemView) {
            super(itemView);
            tvInstantComment = itemView.findViewById(R.id.tv_instant_comment);
        }
    }
}
