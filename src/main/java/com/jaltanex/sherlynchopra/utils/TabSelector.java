/*
 * Colors the tabs of a TabLayout whose tabs carry custom views with an icon and a name. The
 * selected tab turns white and the previous selection turns colorSecondaryLight.
 */
package com.jaltanex.sherlynchopra.utils;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltanex.sherlynchopra.R;
import com.google.android.material.tabs.TabLayout;

public class TabSelector {
    private final Context context;
    private final TabLayout tabLayout;
    private int selectedPosition;

    public TabSelector(Context context, TabLayout tabLayout) {
        this.context = context;
        this.tabLayout = tabLayout;
        // The constructor only colors tab 0; other tabs keep the colors their custom views already
        // have. Every tab passed in must exist and hold iv_tab_icon and tv_tab_name, or the
        // lookups throw.
        selectedPosition = 0;
        selectTab(selectedPosition);
    }

    private void selectTab(int position) {
        TabLayout.Tab tab = tabLayout.getTabAt(position);

        ImageView tab_icon_image = tab.getCustomView().findViewById(R.id.iv_tab_icon);
        tab_icon_image.setColorFilter(context.getResources().getColor(R.color.white));

        TextView tab_name = tab.getCustomView().findViewById(R.id.tv_tab_name);
        tab_name.setTextColor(context.getResources().getColor(R.color.white));
    }

    private void deSelectTab(int position) {
        TabLayout.Tab tab = tabLayout.getTabAt(position);

        ImageView tab_icon_image = tab.getCustomView().findViewById(R.id.iv_tab_icon);
        tab_icon_image.setColorFilter(context.getResources().getColor(R.color.colorSecondaryLight));

        TextView tab_name = tab.getCustomView().findViewById(R.id.tv_tab_name);
        tab_name.setTextColor(context.getResources().getColor(R.color.colorSecondaryLight));
    }

    public void whenPageSelected(int position) {

        // Reselecting the current position does nothing. Moving from 0 to 2, for example, turns
        // tab 2 white and tab 0 colorSecondaryLight, then stores 2.
        if (selectedPosition != position) {
            selectTab(position);
            deSelectTab(selectedPosition);
            selectedPosition = position;
        }

    }

}
