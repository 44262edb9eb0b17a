package com.jaltanex.sherlynchopra.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.jaltanex.sherlynchopra.R;
import com.jaltanex.sherlynchopra.adapter.FragmentStickerAdapter;
import com.jaltanex.sherlynchopra.interfaces.OnGiftSelectedTwo;
import com.jaltanex.sherlynchopra.models.GridItemsCopy;

/**
 * Takes its items, activity and selection callback through constructors rather than arguments, so
 * it is retained across configuration changes. A fragment recreated by the system through the
 * empty constructor, after the process was killed, has no activity and builds no grid.
 */
@SuppressLint("ValidFragment")
public class FragmentStickers extends Fragment {
    private GridView mGridView;
    private GridItemsCopy[] gridItems = {};
    private FragmentStickerAdapter mGridAdapter;
    private Activity activity;
    private OnGiftSelectedTwo onGiftSelected;

    public FragmentStickers() {
    }

    /**
     * Without a callback, tapping an item throws when onGiftSelected is called.
     */
    public FragmentStickers(GridItemsCopy[] gridItems, Activity mActivity) {
        this.gridItems = gridItems;
        this.activity = mActivity;
        setRetainInstance(true);
    }

    public FragmentStickers(GridItemsCopy[] gridItems, Activity mActivity, OnGiftSelectedTwo onGiftSelected) {
        this.gridItems = gridItems;
        this.activity = mActivity;
        this.onGiftSelected = onGiftSelected;
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_grid_gift, container, false);
        mGridView = v.findViewById(R.id.gv_gift_grid);
        // The grid is always four columns wide.
        mGridView.setNumColumns(4);
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Adapter and click handling are set up only when an activity was passed in.
        if (activity != null) {
            // A retained page is handed the recreated activity, also as its callback if it was one.
            if (onGiftSelected == activity) onGiftSelected = (OnGiftSelectedTwo) getActivity();
            activity = getActivity();
            mGridAdapter = new FragmentStickerAdapter(activity, gridItems);
            if (mGridView != null) {
                mGridView.setAdapter(mGridAdapter);
            }
            mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    onGiftSelected.onGiftSelected(mGridAdapter.getItem(i));
                }
            });
        }
    }
}
