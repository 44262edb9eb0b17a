/*
 * Hands the home pager the fragment at each position from a list built by the caller. A null list
 * counts as zero pages, so the pager shows nothing instead of failing.
 */
package com.jaltanex.sherlynchopra.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages of the home tab pager: one fragment per displayed bucket, in the order FragmentCustomViewPger
 * built them. The tabs get their own custom views, so no page title is given here.
 */
public class BucketMenuAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> mFragmentsList;

    public BucketMenuAdapter(FragmentManager fm, ArrayList<Fragment> mFragmentsList) {
        // The one-argument form keeps setUserVisibleHint calls, which the bucket fragments use
        // to log the screen that is shown.
        super(fm);
        this.mFragmentsList = mFragmentsList;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentsList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentsList == null ? 0 : mFragmentsList.size();
    }
}
