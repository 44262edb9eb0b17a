/*
 * Binds a list of BucketDetails to menu tiles in a RecyclerView and forwards tile taps to a
 * ClickItemPosition callback along with the tapped bucket. Only buckets whose status is "active"
 * are styled: four special codes hide the title, and the others show the upper-cased name with a
 * minimum height derived from HomeScreen.rootHeight. Every position gets its own view type, and
 * its index serves as its stable id.
 */
package com.jaltanex.sherlynchopra.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltanex.sherlynchopra.R;
import com.jaltanex.sherlynchopra.activity.HomeScreen;
import com.jaltanex.sherlynchopra.interfaces.ClickItemPosition;
import com.jaltanex.sherlynchopra.models.BucketDetails;
import com.jaltanex.sherlynchopra.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.Locale;

public class FragMenuAdapter extends RecyclerView.Adapter<FragMenuAdapter.ViewHolder> {

    private Context context;
    private ArrayList<Integer> menuImage;
    private ArrayList<BucketDetails> bucketList;
    private ClickItemPosition clickItemPosition;
    private DisplayImageOptions options;
    private ArrayList<String> web;

    public FragMenuAdapter(Context context, ArrayList<BucketDetails> bucketList, ArrayList<Integer> menuImage, ClickItemPosition clickItemPosition) {
        this.context = context;
        this.bucketList = bucketList;
        this.menuImage = menuImage;
        this.clickItemPosition = clickItemPosition;
        // Stable ids pair with getItemId returning the position, so an id stays tied to an index
        // rather than to a bucket when the list changes.
        setHasStableIds(true);
        initImageDisplayLoader();
    }

    /**
     * These options cache bitmaps in memory and on disk, decode them as RGB_565 (two bytes per
     * pixel instead of four for ARGB_8888), honor EXIF orientation and fade images in over 100 ms.
     */
    private void initImageDisplayLoader() {
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(100))
                .cacheOnDisk(true).considerExifParams(true)
                .build();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.frag_home_view_two, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        BucketDetails bucketDetails = bucketList.get(position);
        // equalsIgnoreCase also accepts "Active" or "ACTIVE"; a null status would throw
        // NullPointerException here.
        if (bucketList.get(position).status.equalsIgnoreCase("active")) {
            // Tiles for these four codes show neither title text nor the divider.
            if (bucketList.get(position).code.equals("ask") || bucketList.get(position).code.equals("top-fans") || bucketList.get(position).code.equals("music") || bucketList.get(position).code.equals("favourite")) {
                holder.tv_menuname.setVisibility(View.GONE);
                holder.view_div_line.setVisibility(View.GONE);
            } else {
                String menuName = bucketList.get(position).name;
                // Locale.ENGLISH keeps upper-casing independent of the device locale; for example,
                // "i" becomes "I" rather than a dotted capital on Turkish devices.
                holder.tv_menuname.setText(menuName.toUpperCase(Locale.ENGLISH));
                holder.view_div_line.setVisibility(View.GONE);
                // The minimum height is a quarter of rootHeight after subtracting the pixel value
                // Utils.dp2px returns for 56. For example, rootHeight 1920 and a value of 168 give
                // (1920 - 168) / 4 = 438.
                holder.tv_menuname.setMinimumHeight((int) ((HomeScreen.rootHeight - (Utils.dp2px(56, context))) / 4f));
            }
        }
        holder.ll_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reported index is the holder's current adapter position, while the bucket
                // comes from the position captured at bind time.
                clickItemPosition.clickOnItem(0, holder.getAdapterPosition(), bucketList.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return bucketList.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int i) {
        // Returning the position as the view type gives each row a type of its own, so
        // RecyclerView never reuses one position's holder for another.
        return i;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_menuname;
        private View view_div_line;
        private LinearLayout ll_layout;
        private ProgressBar main_progress;

        public ViewHolder(View v) {
            super(v);
            tv_menuname = v.findViewById(R.id.tv_menuName);
            ll_layout = v.findViewById(R.id.ll_layout);
            view_div_line = v.findViewById(R.id.view_div_line);
        }
    }
}
