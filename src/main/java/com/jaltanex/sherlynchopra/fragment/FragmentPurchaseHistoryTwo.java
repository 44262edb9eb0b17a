/*
 * Hosts the purchase, spending and reward history screens as swipeable tabs under a TabLayout.
 * initialiseViews builds the three child fragments once and hands them to a FragmentPagerAdapter
 * on the child fragment manager. It keeps every page loaded, then reports the first tab and each
 * later selected tab to MoEngage using the tab's title.
 */
package com.jaltanex.sherlynchopra.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jaltanex.sherlynchopra.R;
import com.jaltanex.sherlynchopra.utils.MoEngageUtil;
import com.google.android.material.tabs.TabLayout;
import com.razrcorp.customui.CustomViewPager;

import java.util.ArrayList;

public class FragmentPurchaseHistoryTwo extends Fragment{

    private Context context;
    private TabLayout tabLayoutHistory;
    private CustomViewPager viewPagerHistory;

    private ArrayList<Fragment> fragmentsList;
    private HistoryPagerAdapter mPagerAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_purchase_history_two, container, false);

        context = getActivity();

        initialiseViews(rootView);
        return rootView;
    }

    private void initialiseViews(View v)
    {
        tabLayoutHistory = v.findViewById(R.id.tabLayout_history);
        viewPagerHistory = v.findViewById(R.id.viewPager_history);

        // The order of this list sets the tab order: index 0 is Purchase, 1 is Spending and 2 is
        // Reward.
        fragmentsList = new ArrayList<>();
        fragmentsList.add(new FragmentPurchaseCopy());
        fragmentsList.add(new FragmentSpendingsCopy());
        fragmentsList.add(new FragmentRewardsCopy());

        // The child fragment manager is used because these pages are nested inside this fragment.
        mPagerAdapter = new HistoryPagerAdapter(getChildFragmentManager(),fragmentsList);
        viewPagerHistory.setAdapter(mPagerAdapter);

        // With the limit set to the list size of 3, every tab is created together and none is
        // destroyed while the user swipes between them.
        viewPagerHistory.setOffscreenPageLimit(fragmentsList.size());

        tabLayoutHistory.setupWithViewPager(viewPagerHistory);

        // onPageSelected does not fire for the first tab shown, so page 0 is reported here, for
        // example as Wallet_Page_History_Purchase_Tab.
        MoEngageUtil.actionClicked("Wallet_Page_History_" + mPagerAdapter.getPageTitle(0) + "_Tab");

        viewPagerHistory.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // The event name is built from the selected page's title, for example
                // Wallet_Page_History_Reward_Tab for index 2.
                MoEngageUtil.actionClicked("Wallet_Page_History_" + mPagerAdapter.getPageTitle(i) + "_Tab");
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });



    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Serves the fragments built in initialiseViews, in list order.
     */
    public class HistoryPagerAdapter extends FragmentPagerAdapter {

        private ArrayList<Fragment> mFragmentsList;

        public HistoryPagerAdapter(FragmentManager fm, ArrayList<Fragment> mFragmentsList) {
            super(fm);
            this.mFragmentsList = mFragmentsList;

        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Each title is chosen by the type of the fragment in the outer fragmentsList; any
            // other type gets an empty title.
            if (fragmentsList.get(position) instanceof FragmentPurchaseCopy)
            {
                return "Purchase";
            } else if (fragmentsList.get(position) instanceof FragmentSpendingsCopy)
            {
                return "Spending";
            } else if (fragmentsList.get(position) instanceof FragmentRewardsCopy)
            {
                return "Reward";
            }

            return "";
        }

        @Override
        public int getCount() {
            return mFragmentsList.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the same prebuilt instance every time instead of creating a new one.
            return mFragmentsList.get(position);
        }


    }

    @Override
    public void onResume() {
        super.onResume();

    }
}
