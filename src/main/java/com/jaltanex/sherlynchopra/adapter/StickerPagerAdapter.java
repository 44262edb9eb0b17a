/*
 * Serves the sticker grid fragments, one per page, from the list it was given. getItem returns
 * those same instances, and a null list gives zero pages.
 */
package com.jaltanex.sherlynchopra.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.jaltanex.sherlynchopra.fragment.FragmentStickers;

import java.util.List;

/**
 * Pages of the sticker picker under the comment box: each page is one FragmentStickers grid
 * built by the comments screens from the stickers they downloaded.
 */
public class StickerPagerAdapter extends FragmentPagerAdapter {

    private List<FragmentStickers> mFragments;

    public StickerPagerAdapter(FragmentManager fm, List<FragmentStickers> fragments) {
        super(fm);
        this.mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments == null ? 0 : mFragments.size();
    }
}
