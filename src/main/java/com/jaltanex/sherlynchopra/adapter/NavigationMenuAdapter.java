/*
 * Builds the navigation drawer list from BucketDetails entries, using two row types chosen by
 * getItemViewType. A bucket whose code is "shoutout" (case ignored) gets an expandable greeting
 * row, and every other bucket gets a plain text row. A tap on a plain row reports action 0; an
 * "ask" row also shows a "new" badge until its first tap clears a PPSharedPreference flag. On the
 * greeting row, a tap toggles an animated options panel once the shoutout terms are accepted and
 * reports action 0 otherwise, while its two option labels report actions 0 and 1.
 * expandGreetingOptions() sets a one-shot flag and rebinds the shoutout row so that its next bind
 * opens the panel.
 */
package com.jaltanex.sherlynchopra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.ChangeBounds;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import com.jaltanex.sherlynchopra.R;
import com.jaltanex.sherlynchopra.commonclasses.PPSharedPreference;
import com.jaltanex.sherlynchopra.interfaces.ClickItemPosition;
import com.jaltanex.sherlynchopra.models.BucketDetails;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class NavigationMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<String> web;
    private ArrayList<Integer> imageId;
    private Context context;
    private int lastPosition = -1;
    private ClickItemPosition clickItemPosition;
    private ArrayList<BucketDetails> bucketList;
    private ArrayList<Menu> menuList;

    /**
     * One-shot request set by expandGreetingOptions(); loadShoutoutViewHolder reads it and clears
     * it on the next shoutout bind.
     */
    private boolean expandGreetingOptions = false;

    public NavigationMenuAdapter(Context context, ArrayList<BucketDetails> bucketList, ClickItemPosition clickItemPosition) {
        this.context = context;
        this.bucketList = bucketList;
        this.clickItemPosition = clickItemPosition;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 matches every non-shoutout bucket in getItemViewType, and any other value gets
        // the greeting layout.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.nav_menu_drawer,parent,false);
            return new DefaultViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_navigation_request_greeting, parent, false);
            return new ShoutoutViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // The cast matches the holder class that onCreateViewHolder created for the same view
        // type.
        if (getItemViewType(position) == 0) loadDefaultViewHolder((DefaultViewHolder) holder, position);
        else loadShoutoutViewHolder((ShoutoutViewHolder) holder, position);
    }

    private void loadShoutoutViewHolder(@NonNull ShoutoutViewHolder holder, int position) {
        BucketDetails details = bucketList.get(position);
        holder.greetingLabel.setText(details.name);

        // The arrow rests at 90 degrees when collapsed and turns to 270 when expanded; it stays
        // hidden until the terms are accepted, because until then a tap does not toggle the panel.
        if (PPSharedPreference.getInstance().shoutTermsAccepted()) {
            holder.greetingArrow.setVisibility(View.VISIBLE);
            holder.greetingArrow.setRotation(90f);
        } else {
            holder.greetingArrow.setVisibility(View.INVISIBLE);
            holder.greetingArrow.setRotation(0f);
        }

        // These lambdas keep the position and details from bind time, not the holder's current
        // adapter position.
        holder.greetingLayout.setOnClickListener(view -> greetingOptionsClicked(holder, position, details));
        holder.requestGreetingLabel.setOnClickListener(view -> clickItemPosition.clickOnItem(0, position, details));

        holder.myGreetingsLabel.setOnClickListener(view -> clickItemPosition.clickOnItem(1, position, details));

        // The flag is cleared right after use, so later rebinds of this row leave the panel as it
        // is.
        if (expandGreetingOptions) {
            showGreetingOptions(holder);
            expandGreetingOptions = false;
        }

        // The badge stays visible until greetingOptionsClicked records it as seen in
        // PPSharedPreference.
        if(PPSharedPreference.getInstance().shoutoutNewLabelHasBeenShown()){
            holder.tv_new_feature.setVisibility(View.GONE);
        }else{
            holder.tv_new_feature.setVisibility(View.VISIBLE);
        }
    }

    private void loadDefaultViewHolder(DefaultViewHolder holder, int position) {
        BucketDetails details = bucketList.get(position);
        String menuName = details.name;
        holder.tvMenuName.setText(menuName.toUpperCase(Locale.ENGLISH));

        // Only an "ask" row can show the badge; the else branch also hides the badge on recycled
        // holders that last showed one.
        if(details.code != null && details.code.equals("ask")){
            if(PPSharedPreference.getInstance().askNewLabelHasBeenShown()){
                holder.tvNewFeature.setVisibility(View.GONE);
            }else{
                holder.tvNewFeature.setVisibility(View.VISIBLE);
            }
        }else{
            holder.tvNewFeature.setVisibility(View.GONE);
        }


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(details.code != null && details.code.equals("ask")){
                    // The preference is written only once, and the badge is hidden directly on the
                    // holder so that no rebind is needed.
                    if(!PPSharedPreference.getInstance().askNewLabelHasBeenShown()){
                        holder.tvNewFeature.setVisibility(View.GONE);
                        PPSharedPreference.getInstance().disableAskNewFeatureLabel();
                    }
                }

                    // Uses the holder's adapter position at tap time, while the details object
                    // comes from the bind.
                    clickItemPosition.clickOnItem(0, holder.getAdapterPosition(), details);


            }
        });
    }


    /**
     * With terms accepted, the tap shows or hides the panel depending on its current visibility.
     * Without terms, the tap goes to the callback as action 0, the same as the request label.
     * Either way the "new" badge is recorded as seen and hidden.
     */
    private void greetingOptionsClicked(ShoutoutViewHolder holder, int position, BucketDetails details) {
        if (PPSharedPreference.getInstance().shoutTermsAccepted()) {
            boolean isCurrentlyVisible = holder.greetingOptionsLayout.getVisibility() == View.VISIBLE;

            if (isCurrentlyVisible) hideGreetingOptions(holder);
            else showGreetingOptions(holder);
        } else {
            clickItemPosition.clickOnItem(0, position, details);
        }

        PPSharedPreference.getInstance().disableShoutoutNewFeatureLabel();
        holder.tv_new_feature.setVisibility(View.GONE);
    }

    private void showGreetingOptions(@NonNull ShoutoutViewHolder holder) {
        toggleVisibility(holder.greetingOptionsLayout, holder.greetingIncludeLayout, true);
        holder.greetingArrow.animate().rotation(270f).start();
    }

    private void hideGreetingOptions(ShoutoutViewHolder holder) {
        toggleVisibility(holder.greetingOptionsLayout, holder.greetingIncludeLayout, false);
        holder.greetingArrow.animate().rotation(90f).start();
    }

    /**
     * beginDelayedTransition must run before the visibility change so that it can capture the
     * starting layout. The ChangeBounds then animates only the target view over 600 ms inside
     * viewGroup; if the order were reversed, the change would jump without animation.
     */
    private void toggleVisibility(View view, ViewGroup viewGroup, boolean value) {
        Transition transition = new ChangeBounds();
        transition.setDuration(600);
        transition.addTarget(view);
        TransitionManager.beginDelayedTransition(viewGroup, transition);
        view.setVisibility(value ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return bucketList.size();
    }
    
    class DefaultViewHolder extends RecyclerView.ViewHolder {
        private TextView tvMenuName;
        private ImageView ivMenuIcon;
        private TextView tvNewFeature;

        public DefaultViewHolder(View itemView) {
            super(itemView);
            tvMenuName = (TextView) itemView.findViewById(R.id.tv_menu_name);
            tvNewFeature = (TextView) itemView.findViewById(R.id.tv_new_feature);
        }
    }


    class ShoutoutViewHolder extends RecyclerView.ViewHolder {
        View greetingLayout;
        ViewGroup greetingOptionsLayout;
        ViewGroup greetingIncludeLayout;
        ImageView greetingArrow;
        TextView greetingLabel;
        TextView requestGreetingLabel;
        TextView myGreetingsLabel;
        private View tv_new_feature;

        public ShoutoutViewHolder(@NonNull View itemView) {
            super(itemView);
            greetingLayout = itemView.findViewById(R.id.nav_ll_greeting);
            greetingOptionsLayout = itemView.findViewById(R.id.nav_ll_greeting_options);
            greetingIncludeLayout = itemView.findViewById(R.id.include_nav_greeting);
            greetingArrow = itemView.findViewById(R.id.nav_iv_greeting);
            greetingLabel = itemView.findViewById(R.id.nav_tv_label_greeting);
            requestGreetingLabel = itemView.findViewById(R.id.menu_nav_tv_request_greeting);
            myGreetingsLabel = itemView.findViewById(R.id.menu_nav_tv_my_greetings);
            tv_new_feature = itemView.findViewById(R.id.tv_new_feature);
        }
    }

    private void setAnimation(View viewToAnimate, int position) {
        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }

    /**
     * Only the first shoutout row found is rebound. If no such row exists, the flag stays set
     * until a shoutout row is bound later.
     */
    public void expandGreetingOptions() {
        expandGreetingOptions = true;

        for (int i = 0; i < bucketList.size(); i++) {
            if (bucketList.get(i).code.equalsIgnoreCase("shoutout")) {
                notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * Returns the adapter's own list, not a copy, so changes made through it show up without any
     * notify call.
     */
    public List<BucketDetails> getList() {
        return bucketList;
    }

    @Override
    public int getItemViewType(int position) {
        // Row type 1 for a shoutout bucket and 0 for everything else; onCreateViewHolder and
        // onBindViewHolder both rely on this mapping.
        if (bucketList.get(position).code.equalsIgnoreCase("shoutout")) return 1;
        else return 0;
    }
}
