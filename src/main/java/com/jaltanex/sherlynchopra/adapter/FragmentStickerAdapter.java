/*
 * Shows an array of GridItemsCopy entries in a BaseAdapter list or grid, one item_sticker row per
 * entry, each with a thumbnail and a coin price or "Free" label. getView inflates a row only when
 * there is no recycled view, and keeps the row's child views in a ViewHolder stored as the row's
 * tag. getItem and getItemId return the entry's item and id, or null and 0 for a missing array or
 * out-of-range position. setItems only swaps the array reference, so notifyDataSetChanged must
 * follow it for the list to redraw.
 */
package com.jaltanex.sherlynchopra.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltanex.sherlynchopra.R;
import com.jaltanex.sherlynchopra.models.GridItemsCopy;
import com.jaltanex.sherlynchopra.models.sqlite.GoLiveGiftsItem;
import com.bumptech.glide.Glide;

public class FragmentStickerAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context context;
    private GridItemsCopy[] items;


    public GridItemsCopy[] getItems() {
        return items;
    }

    public void setItems(GridItemsCopy[] items) {
        this.items = items;
    }

    public FragmentStickerAdapter(Context context, GridItemsCopy[] items) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;

        this.items = items;
    }

    @Override
    public int getCount() {
        return items != null ? items.length : 0;
    }

    @Override
    public GoLiveGiftsItem getItem(int position) {
        // The same guard appears in getItemId, so a position of -1 or of getCount() gives null
        // here instead of throwing.
        if (items == null || position < 0 || position >= getCount()) {
            return null;
        }

        return items[position].item;
    }

    public long getItemId(int position) {
        if (items == null || position < 0 || position >= getCount()) {
            return 0L;
        }

        return items[position].id;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A null convertView means there is no row to recycle, so one is inflated and its view
        // lookups are cached once. A recycled row reuses the holder already kept in its tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_sticker, parent, false);
            holder = new ViewHolder();

            holder.ivSticker = (ImageView) convertView.findViewById(R.id.iv_sticker);
            holder.ivArmsCoin = (ImageView) convertView.findViewById(R.id.ivArmsCoin);
            holder.txt_coin = (TextView) convertView.findViewById(R.id.txt_coin);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (items[position].item.thumb!=null){
            String thumnil=(items[position].item.thumb!=null)?items[position].item.thumb:"";
            Glide.with(context).load(thumnil).into(holder.ivSticker);
        }
         // A null coins value becomes 0, so the price text is "0". Any text other than exactly
         // "0", such as "25", shows the amount and the coin icon. "0" shows Free and hides the
         // icon.
         String price=""+( (items[position].item.coins!=null)?items[position].item.coins:0);
        if (!"0".equals(price)){
            holder.txt_coin.setText(price);
            holder.ivArmsCoin.setVisibility(View.VISIBLE);
        }else {
            holder.txt_coin.setText("Free");
            holder.ivArmsCoin.setVisibility(View.GONE);
        }

        return convertView;
    }



    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * Holds the row's child views so findViewById runs only when a row is first inflated.
     */
    public class ViewHolder {
        private ImageView ivSticker,ivArmsCoin;
        private TextView txt_coin;
    }
}
