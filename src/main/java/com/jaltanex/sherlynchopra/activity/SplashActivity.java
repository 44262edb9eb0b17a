/*
 * Runs a fixed startup chain: onCreate requests the artist config, that request's callback
 * (success or failure) requests the bucket list, and that callback in turn calls
 * onStartDataLoaded, so the screen moves on only after both requests have finished. Results are
 * stored in the SingletonUserInfo singleton, not in this activity. The Branch session starts
 * separately in onStart and any exception from it is only logged. onStartDataLoaded then reads the
 * "from_gide" preference to choose between the tutorial pager and HomeScreen.
 */
package com.jaltanex.sherlynchopra.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.jaltanex.sherlynchopra.R;
import com.jaltanex.sherlynchopra.adapter.SlidingImagePagerAdapter;
import com.jaltanex.sherlynchopra.commonclasses.PPSharedPreference;
import com.jaltanex.sherlynchopra.commonclasses.SingletonUserInfo;
import com.jaltanex.sherlynchopra.models.ImageInfo;
import com.jaltanex.sherlynchopra.models.Login;
import com.jaltanex.sherlynchopra.models.MenuBucket2;
import com.jaltanex.sherlynchopra.retrofit.ApiClient;
import com.jaltanex.sherlynchopra.retrofit.RestCallBack;
import com.jaltanex.sherlynchopra.utils.BranchUtil;
import com.jaltanex.sherlynchopra.utils.FirebaseAnalyticsUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * Launcher. Starts the Branch session, loads the artist config and the bucket list (FragmentMenu
 * and FragmentCustomViewPger only read that cache), then shows the first-run tutorial or opens
 * HomeScreen.
 */
public class SplashActivity extends RazrActivity {

    /**
     * Tag for the debug log lines written when a request fails or returns nothing.
     */
    private static final String TAG = "SplashActivity";

    /**
     * Stays visible while the two requests run and is hidden once both have finished.
     */
    private ProgressBar pbSplash;
    /**
     * Stays hidden until showTutorial gives it an adapter.
     */
    private ViewPager vpTutorial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        TextView tvSplashTitle = findViewById(R.id.tvSplashTitle);
        tvSplashTitle.setText(R.string.app_name);
        pbSplash = findViewById(R.id.pbSplash);
        vpTutorial = findViewById(R.id.vpTutorial);

        // This is the only request started here; everything after it is driven by the callbacks. A
        // recreated activity runs onCreate again and so restarts the whole chain.
        callArtistConfigApi();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Fills Appconstants.DeepLink / Field_Id (or referrer_id) when a Branch link opened the app.
        try {
            // Runs on every onStart, including a return from the background, not only on first
            // launch.
            BranchUtil.getInstance().initSession(this);
        } catch (Exception e) {
            Log.d(TAG, "Branch session not started: " + e.getMessage());
        }
    }

    private void callArtistConfigApi() {
        // The bucket list request below sends the same three arguments.
        ApiClient.get().getConfig("5c9a21aa633890355a377d33", "android", "1.1.8").enqueue(new RestCallBack<Login>() {
            @Override
            public void onResponseSuccess(Response<Login> response) {
                // Each check guards the dereference after it; if any fails, the config already
                // stored in the singleton stays as it was.
                if (response.body() != null && response.body().status_code == 200
                        && response.body().data != null && response.body().data.artistconfig != null) {
                    SingletonUserInfo.getInstance().setArtistConfigDetails(response.body().data.artistconfig);
                }
                // The bucket list is requested whether or not a config was stored.
                callBucketListApi();
            }

            @Override
            public void onResponseFailure(int statusCode, String message) {
                Log.d(TAG, "artist config: " + message);
                // A failed config request still moves on, so it never blocks launch.
                callBucketListApi();
            }
        });
    }

    private void callBucketListApi() {
        ApiClient.get().getMenuBuckets("5c9a21aa633890355a377d33", "android", "1.1.8").enqueue(new RestCallBack<MenuBucket2>() {
            @Override
            public void onResponseSuccess(Response<MenuBucket2> response) {
                // An empty list is treated like a missing one and is not saved, so a list stored
                // earlier is kept.
                if (response.body() != null && response.body().status_code == 200
                        && response.body().data != null && response.body().data.list != null
                        && response.body().data.list.size() > 0) {
                    SingletonUserInfo.getInstance().saveBucketDataList(response.body().data.list);
                } else {
                    Log.d(TAG, "bucket list: no data");
                }
                onStartDataLoaded();
            }

            @Override
            public void onResponseFailure(int statusCode, String message) {
                // The cached list (if any) is used; without one the menu offers pull-to-refresh.
                if (SingletonUserInfo.getInstance().getBucketDataList() == null) {
                    // The failure message is shown only when nothing is cached.
                    Toast.makeText(SplashActivity.this, message, Toast.LENGTH_SHORT).show();
                }
                onStartDataLoaded();
            }
        });
    }

    private void onStartDataLoaded() {
        // A response can arrive after the activity has begun finishing, for example when the user
        // backs out; the views and the next screen are left alone then.
        if (isFinishing()) {
            return;
        }
        pbSplash.setVisibility(View.GONE);
        // The default is true, so the tutorial shows whenever the key has never been written; the
        // adapter's skip control writes it.
        if (PPSharedPreference.getInstance().getSharedPreferences().getBoolean("from_gide", true)) {
            showTutorial();
        } else {
            openHomeScreen();
        }
    }

    /**
     * The tutorial's last page has the skip control, which clears "from_gide", opens HomeScreen and
     * finishes this activity (SlidingImagePagerAdapter).
     */
    private void showTutorial() {
        // The pages appear in the order they are added.
        List<ImageInfo> images = new ArrayList<>();
        images.add(new ImageInfo(R.drawable.splash_tutorial_1));
        images.add(new ImageInfo(R.drawable.splash_tutorial_2));
        images.add(new ImageInfo(R.drawable.splash_tutorial_3));
        vpTutorial.setAdapter(new SlidingImagePagerAdapter(this, images));
        vpTutorial.setVisibility(View.VISIBLE);
        // Logged each time the tutorial is shown, not only the first time.
        FirebaseAnalyticsUtil.actionTutorialBegin();
    }

    private void openHomeScreen() {
        startActivity(new Intent(this, HomeScreen.class));
        // Finishing removes the splash from the back stack, so Back on HomeScreen does not return
        // here.
        finish();
    }
}
