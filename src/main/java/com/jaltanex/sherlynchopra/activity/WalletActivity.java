/*
 * Builds the wallet screen: a toolbar whose back arrow closes the activity, and a ViewPager of
 * three prebuilt fragments tied to a TabLayout. The tab labels come from the adapter's page
 * titles, and the same titles form the analytics event names, so both the first tab and every
 * later page change report "Wallet_Page_<title>_Tab". onResume logs the screen view each time the
 * activity comes back to the front. initViews must run after setContentView, because it looks up
 * its views by id.
 */
package com.jaltanex.sherlynchopra.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.jaltanex.sherlynchopra.R;
import com.jaltanex.sherlynchopra.fragment.FragmentDiamonds;
import com.jaltanex.sherlynchopra.fragment.FragmentLedgerHistory;
import com.jaltanex.sherlynchopra.fragment.FragmentPurchaseHistoryTwo;
import com.jaltanex.sherlynchopra.utils.MoEngageUtil;
import com.jaltanex.sherlynchopra.utils.Utils;

import java.util.ArrayList;

/**
 * The wallet: the coin balance with the buy entries (Coins), the purchase, spending and reward
 * histories (History) and the passbook ledger (Passbook), one tab each.
 */
public class WalletActivity extends RazrActivity {
    private final String TAG = WalletActivity.class.getSimpleName();
    private Context context;

    private Toolbar toolbar;
    private TabLayout tabLayoutWallet;
    private ViewPager viewPagerWallet;
    private WalletPagerAdapter pagerAdapter;

    private String screenName = "Wallet Screen";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity itself, kept for the Utils helpers that take a Context.
        this.context = this;
        Utils.setStatusBarColor(context);
        setContentView(R.layout.activity_wallet);
        initViews();
    }

    private void initViews() {
        toolbar = findViewById(R.id.toolbar);
        tabLayoutWallet = findViewById(R.id.tabLayout_wallet);
        viewPagerWallet = findViewById(R.id.viewPager_wallet);
        Utils.setupToolbar(context, toolbar, true, "Wallet");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The two lists are filled in step, so fragment i and title i share an index. The adapter
        // reads both by position, so a title added without its fragment would shift every later
        // label.
        ArrayList<Fragment> fragmentsList = new ArrayList<>();
        ArrayList<String> titlesList = new ArrayList<>();
        fragmentsList.add(new FragmentDiamonds());
        titlesList.add("Coins");
        fragmentsList.add(new FragmentPurchaseHistoryTwo());
        titlesList.add("History");
        fragmentsList.add(new FragmentLedgerHistory());
        titlesList.add("Passbook");

        pagerAdapter = new WalletPagerAdapter(getSupportFragmentManager(), fragmentsList, titlesList);
        viewPagerWallet.setAdapter(pagerAdapter);
        // setupWithViewPager makes one tab per page and takes each tab's text from getPageTitle,
        // so no tabs are built by hand.
        tabLayoutWallet.setupWithViewPager(viewPagerWallet);

        // Page 0 is shown without a page change, so its event is sent here.
        MoEngageUtil.actionClicked("Wallet_Page_" + pagerAdapter.getPageTitle(0) + "_Tab");
        viewPagerWallet.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                MoEngageUtil.actionClicked("Wallet_Page_" + pagerAdapter.getPageTitle(position) + "_Tab");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only at creation, so coming back from another screen counts as
        // a new view of "Wallet Screen".
        Utils.setFirebaseAndGA(screenName);
        MoEngageUtil.actionActivity(screenName);
    }

    /**
     * Returns the fragment instances made in initViews rather than creating new ones. getCount
     * follows the fragment list, so titlesList needs at least as many entries.
     */
    private static class WalletPagerAdapter extends FragmentPagerAdapter {

        private final ArrayList<Fragment> fragmentsList;
        private final ArrayList<String> titlesList;

        WalletPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragmentsList, ArrayList<String> titlesList) {
            // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the page on screen reaches the
            // resumed state; neighbours kept in memory stop at started.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            this.fragmentsList = fragmentsList;
            this.titlesList = titlesList;
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentsList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentsList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titlesList.get(position);
        }
    }
}
