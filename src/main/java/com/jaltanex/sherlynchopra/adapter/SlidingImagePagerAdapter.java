/*
 * Shows a list of images as swipeable pages, each inflated from one layout with its image loaded
 * by Picasso. The pager calls instantiateItem to build a page and add it to the container, and
 * destroyItem to remove it. The page view itself serves as the key object, which is why
 * isViewFromObject compares the two directly. Only the last page shows the skip control, which
 * clears a preference flag, opens HomeScreen and finishes the hosting activity.
 */
package com.jaltanex.sherlynchopra.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.jaltanex.sherlynchopra.R;
import com.jaltanex.sherlynchopra.activity.HomeScreen;
import com.jaltanex.sherlynchopra.commonclasses.PPSharedPreference;
import com.jaltanex.sherlynchopra.models.ImageInfo;
import com.jaltanex.sherlynchopra.utils.FirebaseAnalyticsUtil;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SlidingImagePagerAdapter extends PagerAdapter {

    private List<ImageInfo> imagesList;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Overwritten on each instantiateItem call, so these hold the views of the most recently built
     * page, which need not be the page on screen.
     */
    private ImageView imageView;
    private TextView tvSkipGuideScreen;


    public SlidingImagePagerAdapter(Context context, List<ImageInfo> imagesList) {
        this.context = context;
        this.imagesList = imagesList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return imagesList.size();
    }

    @Override
    public boolean isViewFromObject(final View view, final Object object) {
        return view.equals(object);
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {

        final View imageLayout = inflater.inflate(R.layout.slidingmages_layout, container,
                false);

        assert imageLayout != null;
        imageView = imageLayout.findViewById(R.id.image);
        tvSkipGuideScreen = imageLayout.findViewById(R.id.tvSkipGuideScreen);
        // Only the final page (position size - 1, e.g. 4 of 5 images) is made visible here; other
        // pages keep the visibility the layout gives.
        if(position == imagesList.size() - 1) {
            tvSkipGuideScreen.setVisibility(View.VISIBLE);
        }

        // Scales the image down to fit inside 1280x960 keeping its aspect ratio; onlyScaleDown
        // leaves smaller images at their own size.
        Picasso.get()
                .load(imagesList.get(position).imageId)
                .placeholder(android.R.color.transparent)
                .resize(1280, 960)
                .onlyScaleDown().centerInside()
                .into(imageView);

        container.addView(imageLayout, 0);

        tvSkipGuideScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The constructor's context must be an Activity, since the click casts it in order
                // to finish it after starting HomeScreen.
                PPSharedPreference.getInstance().getSharedPreferences().edit().putBoolean("from_gide", false).apply();
                Intent intent = new Intent(context, HomeScreen.class);
                context.startActivity(intent);
                ((Activity)context).finish();

                FirebaseAnalyticsUtil.actionTutorialComplete();
            }
        });

        return imageLayout;
    }


    @Override
    public void restoreState(final Parcelable state, final ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        // Returning null means the pager saves no adapter state, and restoreState ignores what it
        // is given.
        return null;
    }
}
