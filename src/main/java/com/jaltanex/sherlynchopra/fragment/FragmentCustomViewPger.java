/*
 * Shows a tabbed ViewPager with one page for each bucket in SingletonUserInfo's bucket list,
 * choosing the page fragment type from the bucket's code. Pages are built once per retained
 * instance. displayedBucketList is kept in step with fragmentsList, so tab i takes its name and
 * icon from entry i. Once the adapter is set, the fragment can show a low-balance banner and a web
 * shortcut from Firebase Remote Config values for users who have a token. On the first run, it can
 * also point a coach mark at the shoutout tab. tabSelector is created in setTabs, and both the
 * initial selection and later page-change callbacks use it.
 */
package com.jaltanex.sherlynchopra.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.jaltanex.sherlynchopra.R;
import com.jaltanex.sherlynchopra.RazrApplication;
import com.jaltanex.sherlynchopra.activity.ActivityPurchaseCoins;
import com.jaltanex.sherlynchopra.activity.WalletActivity;
import com.jaltanex.sherlynchopra.activity.WebLinkActivity;
import com.jaltanex.sherlynchopra.adapter.BucketMenuAdapter;
import com.jaltanex.sherlynchopra.commonclasses.PPSharedPreference;
import com.jaltanex.sherlynchopra.commonclasses.SingletonUserInfo;
import com.jaltanex.sherlynchopra.homepage.FragmentHome;
import com.jaltanex.sherlynchopra.models.BucketDetails;
import com.jaltanex.sherlynchopra.shoutouts.GreetingsParentFragment;
import com.jaltanex.sherlynchopra.utils.MoEngageUtil;
import com.jaltanex.sherlynchopra.utils.TabSelector;
import com.jaltanex.sherlynchopra.utils.Utils;
import com.jaltanex.sherlynchopra.utils.ViewUtils;
import com.bumptech.glide.Glide;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The two-argument constructor trips the ValidFragment lint check. When the system recreates the
 * fragment it uses the no-argument constructor, so tab_position is then 0.
 */
@SuppressLint("ValidFragment")
public class FragmentCustomViewPger extends Fragment {
    public TabLayout tabLayout;
    private static final String TAG = "FragmentCustomViewPger";
    private ViewPager viewPager;
    private BucketMenuAdapter mBucketMenuAdapter;
    /**
     * The page selected once the adapter is attached.
     */
    private int tab_position;
    private Context mContext;
    private RelativeLayout layoutBalanceAlert;
    private ImageButton ibClose;
    private TextView tvRecharge, tvMsgTitle;
    private TabSelector tabSelector;
    private ImageView ivEcommerce;

    /**
     * Page fragments are built once by setMenuTab, in the same order as displayedBucketList.
     */
    private ArrayList<Fragment> fragmentsList;
    /**
     * Holds only the buckets that got a page. Buckets with an unrecognised code are left out of
     * both lists, so an index here can differ from the same bucket's index in the full stored
     * list.
     */
    private ArrayList<BucketDetails> displayedBucketList = new ArrayList<>();

    public FragmentCustomViewPger() {
    }

    /**
     * The context passed here is replaced by getActivity() in onCreate.
     */
    public FragmentCustomViewPger(Context mContext, int tab_position) {
        this.tab_position = tab_position;
        this.mContext = mContext;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance survives configuration changes, so fragmentsList and displayedBucketList
        // keep their pages and setMenuTab reuses them instead of adding duplicates.
        setRetainInstance(true);
        mContext = getActivity();
        // Created only on the first onCreate; a retained instance keeps its existing list.
        if (fragmentsList == null) {
            fragmentsList = new ArrayList<>();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.custom_viewpager, container, false);
        initViews(view);
        // setMenuTab fills fragmentsList and displayedBucketList only once. With a retained
        // instance, later view creations reuse the built pages.
        setMenuTab();
        setListener();
        return view;
    }

    private void initViews(View view) {
        tabLayout = view.findViewById(R.id.tab_layout);
        viewPager = view.findViewById(R.id.frag_pager);
        layoutBalanceAlert = view.findViewById(R.id.layoutBalanceAlert);
        ibClose = view.findViewById(R.id.ibClose);
        tvRecharge = view.findViewById(R.id.tvRecharge);
        tvMsgTitle = view.findViewById(R.id.tvMsgTitle);
        ivEcommerce = view.findViewById(R.id.ivEcommerce);
    }

    private void setListener() {
        ibClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layoutBalanceAlert.setVisibility(View.GONE);
            }
        });

        tvRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layoutBalanceAlert.setVisibility(View.GONE);

                // The paytm_build resource flag chooses between the wallet screen and the coin
                // purchase screen.
                if (mContext.getResources().getBoolean(R.bool.paytm_build)) {
                    mContext.startActivity(new Intent(mContext, WalletActivity.class));
                } else {
                    startActivity(new Intent(mContext, ActivityPurchaseCoins.class));
                }
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // tabSelector must already exist; it is created in setTabs during setAdapter.
                tabSelector.whenPageSelected(i);
                // The page index is used directly as an index into the full stored bucket list to
                // get the analytics action name.
                ArrayList<BucketDetails> bucketList = SingletonUserInfo.getInstance().getBucketDataList();
                String action = bucketList.get(i).name;
                MoEngageUtil.actionClicked(action);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * When pages already exist, it only rebinds the adapter to the new view.
     */
    private void setMenuTab() {
        if (!fragmentsList.isEmpty()) {
            setAdapter();
            return;
        }
        // If the list is missing or empty, a toast is shown and no adapter is set.
        if (SingletonUserInfo.getInstance().getBucketDataList() != null && SingletonUserInfo.getInstance().getBucketDataList().size() > 0) {
            ArrayList<BucketDetails> menuList = SingletonUserInfo.getInstance().getBucketDataList();
            int size = menuList.size();
            for (int i = 0; i <= size - 1; i++) {
                // The bucket is round-tripped through JSON to test for a "code" key. A default
                // Gson omits null fields, so a bucket with a null code is skipped here and never
                // reaches the switch.
                Gson gson = new Gson();
                BucketDetails bucketDetails = menuList.get(i);
                String json = gson.toJson(bucketDetails);

                JSONObject jObj = null;
                try {
                    jObj = new JSONObject(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (jObj != null) {
                    if (jObj.has("code")) {
                        // Photo-style codes, events, exclusive and behind-the-scenes all use
                        // FragmentShutterUpCopy. Codes with no case fall through, and those
                        // buckets get no page and no tab.
                        switch (bucketDetails.code) {
                            case "photos":
                            case "bodyholic":
                            case "foodgasm":
                            case "travel":
                            case "fitness-studio":
                            case "shutter-up":
                                fragmentsList.add(new FragmentShutterUpCopy().getInstance(bucketDetails));
                                displayedBucketList.add(bucketDetails);
                                break;
                            case "events":
                                fragmentsList.add(new FragmentShutterUpCopy().getInstance(bucketDetails));
                                displayedBucketList.add(bucketDetails);
                                break;

                            case "social-life":
                                fragmentsList.add(new FragmentSocialFeeds().getInstance(bucketDetails));
                                displayedBucketList.add(bucketDetails);
                                break;

                            case "videos":
                                fragmentsList.add(new FragmentVideosCopy().getInstance(bucketDetails));
                                displayedBucketList.add(bucketDetails);
                                break;

                            case "shows":
                                fragmentsList.add(new FragmentShowsCopy().getInstance(bucketDetails));
                                displayedBucketList.add(bucketDetails);
                                break;

                            case "directline":
                                fragmentsList.add(FragmentDirectLine.getInstance(bucketDetails));
                                displayedBucketList.add(bucketDetails);
                                break;

                            case "exclusive":
                                fragmentsList.add(new FragmentShutterUpCopy().getInstance(bucketDetails));
                                displayedBucketList.add(bucketDetails);
                                break;

                            case "behind-the-scenes":
                                fragmentsList.add(new FragmentShutterUpCopy().getInstance(bucketDetails));
                                displayedBucketList.add(bucketDetails);
                                break;

                            case "shoutout":
                                fragmentsList.add(GreetingsParentFragment.getInstance(bucketDetails));
                                displayedBucketList.add(bucketDetails);
                                break;

                            case "home":
                                // The home page is created with a null bundle, so it receives no
                                // arguments from its bucket.
                                Bundle bundle = null;
                                FragmentHome homeFragment = FragmentHome.getInstance(bundle);
                                fragmentsList.add(homeFragment);
                                displayedBucketList.add(bucketDetails);
                                break;
                        }
                    }
                }
            }
            setAdapter();
        } else {
            Toast.makeText(mContext, R.string.str_something_wrong, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Tabs are created from the adapter by setupWithViewPager, so setTabs must follow it. setTabs
     * creates tabSelector, which whenPageSelected then uses. Any exception is only printed, and
     * the balance alert still runs.
     */
    private void setAdapter() {
        try {
            mBucketMenuAdapter = new BucketMenuAdapter(getChildFragmentManager(), fragmentsList);
            // Keeps one page on each side of the current page alive.
            viewPager.setOffscreenPageLimit(1);
            viewPager.setAdapter(mBucketMenuAdapter);
            viewPager.setCurrentItem(tab_position);
            tabLayout.setupWithViewPager(viewPager);
            setTabs(tabLayout);
            tabSelector.whenPageSelected(tab_position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        showBalanceAlert();
    }

    /**
     * Runs only when a non-empty auth token is stored. For example, a stored balance of "40" with
     * a threshold of "50" shows the banner, and "60" hides it. An empty threshold leaves the
     * banner as it was, and non-numeric values throw NumberFormatException.
     */
    private void showBalanceAlert() {
        String userToken = SingletonUserInfo.getInstance().getUserToken();
        if (userToken.length() > 0) {
            // The banner text is replaced only when Remote Config supplies a non-empty message.
            if (RazrApplication.mFirebaseRemoteConfig.getString("low_balance_alert_msg").length() > 0) {
                ViewUtils.setText(tvMsgTitle, RazrApplication.mFirebaseRemoteConfig.getString("low_balance_alert_msg"));
            }

            String low_balance_alert_key = RazrApplication.mFirebaseRemoteConfig.getString("low_balance_alert_key");
            if (low_balance_alert_key.length() > 0) {
                if (SingletonUserInfo.getInstance().getWalletBalance() != null
                        && Long.parseLong(SingletonUserInfo.getInstance().getWalletBalance()) < Long.parseLong(low_balance_alert_key)) {
                    layoutBalanceAlert.setVisibility(View.VISIBLE);
                } else {
                    layoutBalanceAlert.setVisibility(View.GONE);
                }
            }
            showEcommerceOption();
        }
    }

    /**
     * Shown only when isWebEnabled is true. A tap does nothing while web_url is empty.
     */
    private void showEcommerceOption() {
        Boolean show_web = RazrApplication.mFirebaseRemoteConfig.getBoolean("isWebEnabled");
        if (show_web && ivEcommerce != null) {
            ivEcommerce.setVisibility(View.VISIBLE);
            ivEcommerce.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (RazrApplication.mFirebaseRemoteConfig.getString("web_url").length() > 0) {
                        startActivity(new Intent(mContext, WebLinkActivity.class)
                                .putExtra("webURL", RazrApplication.mFirebaseRemoteConfig.getString("web_url"))
                                .putExtra("webTITLE", RazrApplication.mFirebaseRemoteConfig.getString("web_label"))
                                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Posts the change to the pager's message queue so it runs after pending layout. The call is
     * ignored before an adapter is attached.
     */
    public void setCurrentPage(final int page) {
        if (viewPager != null && viewPager.getAdapter() != null) {
            viewPager.post(new Runnable() {
                @Override
                public void run() {
                    viewPager.setCurrentItem(page);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // Detaches the adapter so the pager no longer holds the adapter or its page fragments.
        viewPager.setAdapter(null);
        super.onDestroy();
    }

    /**
     * Returns the live list, so changes made through it affect the pager's pages.
     */
    public List<Fragment> getFragmentList() {
        return fragmentsList;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        showCoachmarksOnce();
    }

    /**
     * Runs while the "showcase_dashboard" flag is true, which is the default. The flag is then set
     * to false even if no target was found or an error was logged, so this happens at most once.
     */
    private void showCoachmarksOnce() {
        if (PPSharedPreference.getInstance().getSharedPreferences().getBoolean("showcase_dashboard", true)) {
            try {
                ArrayList<BucketDetails> listBuckets = SingletonUserInfo.getInstance().getBucketDataList();
                List<TapTarget> targets = new ArrayList<>();
                for (int i = 0; i < listBuckets.size(); i++) {
                    // Only a shoutout bucket at index 0 to 2 of the full list gets a coach mark.
                    // Child 0 of the TabLayout is the strip that holds the tab views. With no
                    // match, the sequence starts with no targets.
                    if (listBuckets.get(i).code.equalsIgnoreCase("shoutout") && i <= 2) {
                        View targetTab = ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(i);
                        targets.add(Utils.getTargetView(targetTab, getString(R.string.fragment_custom_view_pager_tab_shoutouts_coachmark_title), getString(R.string.fragment_custom_view_pager_tab_shoutouts_coachmark_description)));
                        break;
                    }
                }

                new TapTargetSequence(getActivity()).targets(targets).considerOuterCircleCanceled(true).start();
            } catch (Exception ex) {
                Log.d(TAG, "Error loading coachmarks -> " + ex.getLocalizedMessage());
            }

            // Update shared pref
            PPSharedPreference.getInstance().getSharedPreferences().edit().putBoolean("showcase_dashboard", false).apply();
        }
    }

    /**
     * The tab count equals the adapter's page count, which matches displayedBucketList's size. A
     * bucket with no photo, or no small photo, gets an empty icon URL.
     */
    private void setTabs(final TabLayout tabLayout) {
        int tabCount = tabLayout.getTabCount();
        for (int i = 0; i < tabCount; i++) {
            String tabName = displayedBucketList.get(i).name;
            String photoUrl = "";
            if (displayedBucketList.get(i).photo != null) {
                photoUrl = displayedBucketList.get(i).photo.small != null ? displayedBucketList.get(i).photo.small : "";
            }
            setCustomizedTab(i, photoUrl, tabName);
        }
        tabSelector = new TabSelector(getContext(), tabLayout);
    }

    /**
     * The icon is inflated with no parent. The second setColorFilter replaces the white one, so
     * the final tint is colorSecondaryLight. Glide loads the image asynchronously into the view.
     */
    private void setCustomizedTab(final int position, String photoUrl, String name) {
        Log.d("FragmentCustomViewPager", "setTabs: " + position + ", tab name " + name + ", photo url " + photoUrl);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_custom_tab, null);
        ImageView iconView = view.findViewById(R.id.iv_tab_icon);

        iconView.setColorFilter(ContextCompat.getColor(getContext(), R.color.white));
        Glide.with(getContext()).load(photoUrl).into(iconView);
        iconView.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorSecondaryLight));

        TextView txtNameView = view.findViewById(R.id.tv_tab_name);
        txtNameView.setText(name);
        tabLayout.getTabAt(position).setCustomView(view);
    }

}
