/*
 * Shows an array of gift items in a grid and reports each tapped item to an optional listener. The
 * adapter is built in onActivityCreated from the activity and items passed to a constructor. With
 * the no-argument constructor the activity is null, so no adapter or click handling is set up and
 * the grid stays empty. Each tap notifies the listener, animates the tapped cell's image and then
 * redraws the grid.
 */
package com.jaltanex.sherlynchopra.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.jaltanex.sherlynchopra.R;
import com.jaltanex.sherlynchopra.adapter.FragmentGiftGridAdapterTwo;
import com.jaltanex.sherlynchopra.interfaces.OnGiftSelectedTwo;
import com.jaltanex.sherlynchopra.models.GridItemsCopy;
import com.jaltanex.sherlynchopra.utils.ImageUtils;

/**
 * The constructors with arguments use no bundle, so gifts, activity and listener are held
 * only in fields.
 */
@SuppressLint("ValidFragment")
public class FragmentGridGiftTwo extends Fragment {

    private Activity activity;
    private GridView mGridView;
    private FragmentGiftGridAdapterTwo mGridAdapter;
    /**
     * Starts as an empty array, so an instance made without arguments holds no items.
     */
    private GridItemsCopy[] gridItems = new GridItemsCopy[0];
    private OnGiftSelectedTwo onGiftSelected;

    public FragmentGridGiftTwo() {
    }

    public FragmentGridGiftTwo(GridItemsCopy[] gifts, Activity activity) {
        this.gridItems = gifts;
        this.activity = activity;
    }

    /**
     * The two-argument constructor leaves the listener null, and taps then only animate and
     * redraw.
     */
    public FragmentGridGiftTwo(GridItemsCopy[] gifts, Activity activity, OnGiftSelectedTwo onGiftSelected) {
        this.gridItems = gifts;
        this.activity = activity;
        this.onGiftSelected = onGiftSelected;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_grid_gift, container, false);
        mGridView = (GridView) rootView.findViewById(R.id.gv_gift_grid);

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without an activity neither the adapter nor the click listener is set.
        if (null == this.activity) return;
        mGridAdapter = new FragmentGiftGridAdapterTwo(this.activity, gridItems);
        if (null != mGridView) {
            mGridView.setAdapter(mGridAdapter);
        }

        // grid item click listener
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if (onGiftSelected != null) {
                    // The item is taken from the adapter at the tapped position and passed to the
                    // listener.
                    onGiftSelected.onGiftSelected(mGridAdapter.getItem(position));
                }
                animation(v, position);
                mGridAdapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * Finds the cell among the grid's child views by the tapped position and animates its first
     * child only if that child is an ImageView. Any exception, such as getChildAt returning null,
     * is logged and the tap carries on.
     */
    private void animation(Object v, int position) {
        try {
            ViewGroup mViewGroup = (ViewGroup) mGridView.getChildAt(position);
            mViewGroup.getChildCount();
            if (mViewGroup.getChildAt(0) instanceof ImageView) {
                ImageUtils.setViewAnimation(mViewGroup.getChildAt(0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
