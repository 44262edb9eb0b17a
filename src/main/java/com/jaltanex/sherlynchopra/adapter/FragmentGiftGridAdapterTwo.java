/*
 * Supplies gift items to a grid through a BaseAdapter backed by an array of GridItemsCopy, each
 * holding a GoLiveGiftsItem and an id. getView reuses recycled views through a ViewHolder stored
 * as the view's tag. It then loads the gift thumbnail, writes the coin cost and outlines the entry
 * that is the same object as ActivityGoLiveAgora.giftsPackItem. The array can be swapped with
 * setItems.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jaltanex.sherlynchopra.R;
import com.jaltanex.sherlynchopra.activity.ActivityGoLiveAgora;
import com.jaltanex.sherlynchopra.models.GridItemsCopy;
import com.jaltanex.sherlynchopra.models.sqlite.GoLiveGiftsItem;
import com.jaltanex.sherlynchopra.utils.ImageUtils;
import com.jaltanex.sherlynchopra.utils.ViewUtils;

public class FragmentGiftGridAdapterTwo extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context context;
    private GridItemsCopy[] items;

    public FragmentGiftGridAdapterTwo(Context context, GridItemsCopy[] items) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.items = items;
    }

    public GridItemsCopy[] getItems() {
        return this.items;
    }

    public void setItems(GridItemsCopy[] items) {
        // Swapping the array sends no notification; callers must call notifyDataSetChanged
        // afterwards to refresh the grid.
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null array counts as an empty grid.
        if (items != null) {
            return items.length;
        }
        return 0;
    }

    @Override
    public GoLiveGiftsItem getItem(int position) {
        // A null array or an out-of-range position returns null instead of throwing.
        if (items != null && position >= 0 && position < getCount()) {
            return items[position].item;
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        if (items != null && position >= 0 && position < getCount()) {
            // A null array or an out-of-range position returns id 0.
            return items[position].id;
        }
        return 0;
    }

    /**
     * Context.getDrawable(int), used below, exists only from API 21 (Lollipop).
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        ViewHolder viewHolder;
        // On first use the row is inflated and its child views are cached in a ViewHolder set as
        // the tag; recycled views read that holder back instead of searching the hierarchy again.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_grid_gift, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.imageView = convertView.findViewById(R.id.item_grid_image);
            viewHolder.textTitle = convertView.findViewById(R.id.item_grid_title);
            viewHolder.textCost = convertView.findViewById(R.id.item_grid_cost);
            viewHolder.linear_outline = convertView.findViewById(R.id.linear_outline);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // getView expects a non-null array and an in-range position; the thumbnail load is skipped
        // when thumb is null.
        if (items[position].item.thumb != null) {
            ImageUtils.loadImage(viewHolder.imageView, items[position].item.thumb != null ? items[position].item.thumb : "");
        }

        ViewUtils.setText(viewHolder.textCost, "" + items[position].item.coins != null ? "" + items[position].item.coins : "");

        // This is a reference comparison, so only the exact object held in giftsPackItem gets the
        // border and black cost text; every other cell gets no background and white text.
        if (items[position].item == ActivityGoLiveAgora.giftsPackItem) {
            viewHolder.linear_outline.setBackground(context.getDrawable(R.drawable.grid_border));
            viewHolder.textCost.setTextColor(ContextCompat.getColor(context, R.color.black));
        } else {
            viewHolder.linear_outline.setBackground(null);
            viewHolder.textCost.setTextColor(ContextCompat.getColor(context, R.color.white));
        }
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        // Behaves exactly as BaseAdapter's version.
        super.notifyDataSetChanged();
    }

    public class ViewHolder {
        public ImageView imageView;
        public TextView textTitle;
        public TextView textCost;
        public LinearLayout linear_outline;
    }
}
