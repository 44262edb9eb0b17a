/*
 * Shows a list of GridItemsCopy entries in a RecyclerView using item_upfront_sticker rows, each
 * with a thumbnail and a coin price or "Free" label. A tap on a row passes that entry's item to
 * the OnGiftSelectedTwo callback, which must not be null. The list is kept by reference and read
 * at bind time, so changes to it show up after the usual notify calls.
 */
package com.jaltanex.sherlynchopra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltanex.sherlynchopra.R;
import com.jaltanex.sherlynchopra.interfaces.OnGiftSelectedTwo;
import com.jaltanex.sherlynchopra.models.GridItemsCopy;
import com.bumptech.glide.Glide;

import java.util.List;

public class FragmentUpfrontStickerAdapter extends RecyclerView.Adapter<FragmentUpfrontStickerAdapter.StickerViewHolder> {

    private LayoutInflater mInflater;
    private Context context;
    private List<GridItemsCopy> gridItemsCopyList;
    private OnGiftSelectedTwo onGiftSelectedTwo;

    public FragmentUpfrontStickerAdapter(Context context, List<GridItemsCopy> gridItemsCopyList, OnGiftSelectedTwo onGiftSelectedTwo) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.gridItemsCopyList = gridItemsCopyList;
        this.onGiftSelectedTwo = onGiftSelectedTwo;
    }

    @NonNull
    @Override
    public StickerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_upfront_sticker, parent, false);
        return new StickerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull StickerViewHolder holder, int position) {

        // A null thumb skips the Glide load.
        if (gridItemsCopyList.get(position).item.thumb!=null){
            String thumnil=(gridItemsCopyList.get(position).item.thumb!=null)?gridItemsCopyList.get(position).item.thumb:"";
            Glide.with(context).load(thumnil).into(holder.ivSticker);
        }
        // A null coins value becomes 0. Exactly "0" shows Free without the coin icon, and any
        // other value, such as "10", shows that text with the icon.
        String price=""+((gridItemsCopyList.get(position).item.coins!=null)?gridItemsCopyList.get(position).item.coins:0);
        if (!"0".equals(price)){
            holder.txt_coin.setText(price);
            holder.ivArmsCoin.setVisibility(View.VISIBLE);
        }else {
            holder.txt_coin.setText("Free");
            holder.ivArmsCoin.setVisibility(View.GONE);
        }

        // The listener captures the position at bind time, so the row reports the entry it was
        // last bound to.
        holder.parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onGiftSelectedTwo.onGiftSelected(gridItemsCopyList.get(position).item);
            }
        });

    }

    @Override
    public int getItemCount() {
        int count = 0;
        if (gridItemsCopyList != null)
            count = gridItemsCopyList.size();
        return count;
    }

    /**
     * Looks up the row's child views once, when the holder is created.
     */
    public class StickerViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivSticker,ivArmsCoin;
        private TextView txt_coin;
        private LinearLayout parentLayout;

        public StickerViewHolder(View itemView) {
            super(itemView);

            ivSticker = (ImageView) itemView.findViewById(R.id.iv_sticker);
            txt_coin = (TextView) itemView.findViewById(R.id.txt_coin);
            parentLayout = (LinearLayout) itemView.findViewById(R.id.parentLayout);
            ivArmsCoin = (ImageView) itemView.findViewById(R.id.ivArmsCoin);
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is just the adapter position, so it changes whenever items shift.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets its own view type. RecyclerView recycles holders only within a type,
        // so a holder is reused only for the same position.
        return position;
    }
}
