/*
 * Shows the home menu as a vertical list built from the bucket list cached in SingletonUserInfo,
 * and lets pull-to-refresh reload that list from the API. A successful refresh saves the new list
 * into the singleton, asks HomeScreen to rebuild its drawer, and then rebuilds the adapter through
 * setDefaultMenuStyle, so the drawer and the list read the same cached data. Taps with click id 0
 * are passed to HomeScreen.LoadPagerFragment with the item position. Screen views are reported on
 * resume and when the fragment is shown again, and the ad view is destroyed together with the
 * fragment.
 */
package com.jaltanex.sherlynchopra.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaltanex.sherlynchopra.R;
import com.jaltanex.sherlynchopra.activity.HomeScreen;
import com.jaltanex.sherlynchopra.adapter.FragMenuAdapter;
import com.jaltanex.sherlynchopra.adapter.MenuGridAdapter;
import com.jaltanex.sherlynchopra.commonclasses.SingletonUserInfo;
import com.jaltanex.sherlynchopra.interfaces.ClickItemPosition;
import com.jaltanex.sherlynchopra.models.BucketDetails;
import com.jaltanex.sherlynchopra.models.MenuBucket2;
import com.jaltanex.sherlynchopra.retrofit.ApiClient;
import com.jaltanex.sherlynchopra.retrofit.RestCallBack;
import com.jaltanex.sherlynchopra.utils.Utils;
import com.jaltanex.sherlynchopra.widget.progressbar.CustomProgressBar;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class FragmentMenu extends Fragment implements View.OnClickListener, ClickItemPosition {

    private static boolean oneTimeFeed;
    private final String TAG = FragmentMenu.class.getSimpleName();
    private Context context;
    private FragMenuAdapter adapter;
    private Animation slide_down, slide_up;
    private LinearLayoutManager layoutManager;
    private ArrayList<Integer> imageId;
    private Button login_button;
    private RecyclerView rvMenuList;
    private String screenName = "Home Menu Screen"; // for GA
    private CustomProgressBar mCustomProgressBar;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private MenuGridAdapter menuGridAdapter;
    private AdView adView;

    /**
     * Initializes mobile ads and loads a banner into R.id.adView_no_live; any exception is only
     * printed, which can leave adView null or unloaded, and onDestroy allows for that.
     */
    private void showAdView(View view) {
        try {


            MobileAds.initialize(context, "ca-app-pub-0000000000000000~0000000000");

            adView = view.findViewById(R.id.adView_no_live);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_menu, container, false);
        // The context is taken before initData, because the progress bar, the adapter and the
        // animations all need it.
        context = getActivity();
        Log.d(TAG,"Menu__");
        initData(view);

        return view;


    }


    /**
     * Initializing views
     **/

    private void initData(View view) {

        // The progress bar is shown before the list is set up and dismissed only once cached
        // cached list has been checked.
        mCustomProgressBar = new CustomProgressBar(context, "");
        mCustomProgressBar.show();
        rvMenuList = view.findViewById(R.id.rcv_list);
        mSwipeRefreshLayout = view.findViewById(com.lanbera.sherlynchopra.R.id.swipeRefreshLayout);
        // A fixed size lets RecyclerView skip measuring itself again when the adapter contents
        // change.
        rvMenuList.setHasFixedSize(true);

        // The first list comes only from the cache; the network is called only on pull-to-refresh.
        setDefaultMenuStyle();

        // load the animation
        slide_down = AnimationUtils.loadAnimation(context, R.anim.slide_down);
        slide_up = AnimationUtils.loadAnimation(context, R.anim.slide_up);


    }

    /**
     * Called on creation and after each successful refresh, and builds a fresh layout manager each
     * time. An adapter is attached only for a non-empty cached list, so with a null or empty list
     * any adapter already set stays in place.
     */
    public void setDefaultMenuStyle() {
        layoutManager = new LinearLayoutManager(context);
        rvMenuList.setLayoutManager(layoutManager);
        // The progress bar is dismissed here whether or not a cached list exists.
        if (SingletonUserInfo.getInstance().getBucketDataList() != null) {
            if (SingletonUserInfo.getInstance().getBucketDataList().size() > 0) {
                adapter = new FragMenuAdapter(context, SingletonUserInfo.getInstance().getBucketDataList(), imageId, this);
                rvMenuList.setAdapter(adapter);
                mCustomProgressBar.dismiss();
            } else {
                mCustomProgressBar.dismiss();
            }
        } else {
            mCustomProgressBar.dismiss();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The listener is attached here, after onCreateView has found the swipe layout, so
        // mSwipeRefreshLayout is already set.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                callBucketMenuAPI();
            }
        });


    }


    @Override
    public void onClick(View view) {


    }


    private void callBucketMenuAPI() {
        // When offline, the refresh spinner is stopped at once and no request is made.
        if (Utils.isNetworkAvailable(context)) {
            callBucketAPI();
        } else {
            mSwipeRefreshLayout.setRefreshing(false);
            Toast.makeText(getActivity(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void callBucketAPI() {

        Call<MenuBucket2> bucketCall;
        bucketCall = ApiClient.get().getMenuBuckets("5c9a21aa633890355a377d33", "android", "1.1.8");
        bucketCall.enqueue(new RestCallBack<MenuBucket2>() {
            @Override
            public void onResponseSuccess(Response<MenuBucket2> response) {

                // The progress bar is dismissed on every successful response, before its body is
                // checked.
                mCustomProgressBar.dismiss();

                if (response.body() != null) {

                    // The status_code inside the body is checked separately from the HTTP success
                    // that brought the call here.
                    if (response.body().status_code == 200) {

                        if (response.body().data.list.size() > 0) {
                            // The list is saved before initDrawer and setDefaultMenuStyle run,
                            // because both read it back from the singleton.
                            SingletonUserInfo.getInstance().saveBucketDataList(response.body().data.list);
                            ((HomeScreen) context).initDrawer();
                            setDefaultMenuStyle();
                            mSwipeRefreshLayout.setRefreshing(false);
                        } else {
                            Toast.makeText(context, "Data not available", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(context, context.getString(R.string.str_something_wrong), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    mSwipeRefreshLayout.setRefreshing(false);
                    // body is null here, so show the HTTP status message instead
                    Utils.DialogOneButton(context, getString(R.string.str_info), response.message(), true);
                }
            }

            @Override
            public void onResponseFailure(int statusCode, String message) {

                // On failure the refresh indicator is stopped and the message from RestCallBack is
                // shown as it is.
                mSwipeRefreshLayout.setRefreshing(false);
                mCustomProgressBar.dismiss();
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.options_menu, menu);
    }


    @Override
    public void clickOnItem(int click_id, int position, Object obj) {
        // Only click id 0 is handled; all other ids are ignored.
        if (click_id == 0) {
            BucketDetails modelList = (BucketDetails) obj;
            // Utils.isDoubleClick keeps a quick second tap from loading the pager fragment twice.
            if (!Utils.isDoubleClick()) {
                ((HomeScreen) context).LoadPagerFragment(position);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // googleAnalytics-firebase screen trace
        if (isVisible()) {
            Utils.setFirebaseAndGA(screenName);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume covers the first display, and onHiddenChanged covers a later show when the
        // fragment was hidden rather than paused.
        Utils.setFirebaseAndGA(screenName);// for GA
    }

    @Override
    public void onDestroy() {
        // adView is non-null only if showAdView got as far as finding the view, so the ad is
        // released here before super.onDestroy.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
