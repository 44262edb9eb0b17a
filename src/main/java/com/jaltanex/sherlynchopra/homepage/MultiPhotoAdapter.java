/*
 * Pages a list of banner items through a ViewPager, one image per page, and hands the tapped
 * page's item back to the ClickItemPosition supplied by the owner. Each page is inflated on demand
 * and added to the container, then removed again in destroyItem. No pager state is saved or
 * restored.
 */
package com.jaltanex.sherlynchopra.homepage;

import android.content.Context;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jaltanex.sherlynchopra.R;
import com.jaltanex.sherlynchopra.interfaces.ClickItemPosition;
import com.jaltanex.sherlynchopra.models.sqlite.BucketContentsData;
import com.jaltanex.sherlynchopra.utils.ImageUtils;

import java.util.List;

public class MultiPhotoAdapter extends PagerAdapter {

    private Context mContext;
    private List<BucketContentsData> contentsList;
    private ClickItemPosition clickItemPosition;

    public MultiPhotoAdapter() {
    }

    public MultiPhotoAdapter(Context context, List<BucketContentsData> list, ClickItemPosition position) {
        this.mContext = context;
        this.contentsList = list;
        this.clickItemPosition = position;

    }

    @Override
    public int getCount() {
        // The list is kept as the same reference passed to the constructor, so the page count
        // reads its current size.
        return contentsList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // Pages are matched by their root view, which instantiateItem returns. The cast expects
        // the page layout's root to be a RelativeLayout.
        return view == ((RelativeLayout) o);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_pager_multi_photo, container, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_item_multi_photo);
        ProgressBar pbImageLoader = view.findViewById(R.id.pb_imageLoader);
        // The cover image wins and the medium thumbnail is the fallback. With neither, the image
        // is hidden, leaving the page with nothing to tap.
        if (contentsList.get(position).photo_cover != null && contentsList.get(position).photo_cover.length() > 0) {
            ImageUtils.loadImage(imageView, contentsList.get(position).photo_cover);
            imageView.setVisibility(View.VISIBLE);
        } else if (contentsList.get(position).photo_thumb_m != null && contentsList.get(position).photo_thumb_m.length() > 0) {
            ImageUtils.loadImage(imageView, contentsList.get(position).photo_thumb_m);
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both positions are passed as 0. The item itself identifies the tap, and the home
                // adapter's handler reads its type.
                clickItemPosition.clickOnItem(0, 0, contentsList.get(position));
            }
        });
        // The page is added to the container here, and the returned root view is the key later
        // passed to isViewFromObject and destroyItem.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        ((ViewPager) container).removeView((RelativeLayout) object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    /**
     * Returning null and ignoring restoreState means the pager keeps no adapter state when it is
     * recreated.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }
}
