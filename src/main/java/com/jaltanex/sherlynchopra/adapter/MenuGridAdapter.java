/*
 * Displays a grid of menu tiles, one for each BucketDetails entry, and sends taps on a tile to a
 * ClickItemPosition callback. Each bind gives the tile image the app bar colour as its background.
 * For a row whose status is "active" (case ignored), the bind hides the label when the code is
 * "ask" or "favourite" and otherwise shows the upper-cased name. The item count follows the size
 * of the list passed to the constructor, so that list holds the contents.
 */
package com.jaltanex.sherlynchopra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltanex.sherlynchopra.R;
import com.jaltanex.sherlynchopra.interfaces.ClickItemPosition;
import com.jaltanex.sherlynchopra.models.BucketDetails;

import java.util.ArrayList;
import java.util.Locale;

public class MenuGridAdapter extends RecyclerView.Adapter<MenuGridAdapter.ViewHolder> {
    private ArrayList<String> web;
    private ArrayList<Integer> imageId;
    private Context context;
    /**
     * Starts at -1 so that position 0 already passes the position > lastPosition check in
     * setAnimation.
     */
    private int lastPosition = -1;
    private ClickItemPosition clickItemPosition;
    private ArrayList<BucketDetails> bucketList;

    public MenuGridAdapter(Context context, ArrayList<BucketDetails> bucketList, ArrayList<Integer> imageId, ClickItemPosition clickItemPosition) {
        this.context = context;
        this.bucketList = bucketList;
        this.imageId = imageId;
        this.clickItemPosition = clickItemPosition;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_menu_grid_item, null,false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.iv_menu.setBackgroundColor(context.getResources().getColor(R.color.app_bar));
        // The status is compared ignoring case, so "Active" and "ACTIVE" also count; a null status
        // would throw here.
        if (bucketList.get(position).status.equalsIgnoreCase("active")) {

            // The "ask" and "favourite" tiles hide the label; other active rows make it visible
            // again.
            if(bucketList.get(position).code.equals("ask")|| bucketList.get(position).code.equals("favourite")){
                holder.tv_menu_name.setVisibility(View.GONE);
            }else{
                holder.tv_menu_name.setVisibility(View.VISIBLE);
                // Locale.ENGLISH makes the upper-casing the same on every device, whatever the
                // user's locale.
                holder.tv_menu_name.setText(bucketList.get(position).name.toUpperCase(Locale.ENGLISH));
            }

        }

        holder.iv_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position sent is read when the tap happens, but the bucket comes from the
                // position this holder was bound at.
                clickItemPosition.clickOnItem(1,holder.getAdapterPosition(), bucketList.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return bucketList.size();
    }

  
    
    /**
     * Looks up the label and image views once so that each bind reuses them.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        public TextView tv_menu_name;
        public ImageView iv_menu;
        public ViewHolder(View itemView) {
            super(itemView);
            tv_menu_name = (TextView) itemView.findViewById(R.id.tv_menu_name);
            iv_menu = (ImageView) itemView.findViewById(R.id.iv_menu);
        }
    }


    /**
     * Fades a view in only the first time a higher position is reached; after 0 to 5 have
     * animated, scrolling back to 3 does not animate it again.
     */
    private void setAnimation(View viewToAnimate, int position) {
        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }

}
