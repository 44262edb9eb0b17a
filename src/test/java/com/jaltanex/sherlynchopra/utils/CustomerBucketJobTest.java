/*
 * Checks that the customer-bucket fetch runs at most once a day. setUp registers a customer and
 * stores its token and details, so SplashActivity forwards to HomeScreen already signed in.
 * startHomeAndWait replays that launch and waits briefly for the bucket attribute. The test writes
 * the sentinel value "unchanged" into MoEngage to detect whether a fetch happened. It rewinds the
 * "customerBucketUpdatedTimeStamp" preference to simulate time passing between visits.
 */
package com.jaltanex.sherlynchopra.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.jaltanex.sherlynchopra.RazrApplication;
import com.jaltanex.sherlynchopra.activity.HomeScreen;
import com.jaltanex.sherlynchopra.activity.SplashActivity;
import com.jaltanex.sherlynchopra.commonclasses.Appconstants;
import com.jaltanex.sherlynchopra.commonclasses.PPSharedPreference;
import com.jaltanex.sherlynchopra.commonclasses.SingletonUserInfo;
import com.jaltanex.sherlynchopra.models.Login;
import com.jaltanex.sherlynchopra.retrofit.PostApiClient;
import com.moe.pushlibrary.MoEHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import backend.Backend;

/**
 * A signed-in start of the home screen fetches the customer bucket through SystemApiClient
 * and hands it to MoEngage, at most once a day.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerBucketJobTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
        // Appconstants fields are static and survive between tests in one JVM; resetting them
        // keeps a leftover deep link from changing where the splash goes.
        Appconstants.DeepLink = "";
        Appconstants.Field_Id = "NA";
        // Clearing the preferences also drops any stored bucket timestamp, so the first home start
        // in the test always fetches.
        PPSharedPreference.getInstance().getSharedPreferences().edit().clear().putBoolean("from_gide", false).commit();
        SingletonUserInfo.getInstance().clearUserDetails();
        SingletonUserInfo.getInstance().saveBucketDataList(null);
        HashMap<String, String> params = new HashMap<>();
        params.put("email", "bucket@example.com");
        params.put("password", "secret12");
        Login login = PostApiClient.get().createNewUser(params, "1.1.8").execute().body();
        // The auth_token preference together with the singleton's user details is the signed-in
        // state that splash and home read.
        PPSharedPreference.getInstance().getSharedPreferences().edit().putString("auth_token", login.data.token).commit();
        SingletonUserInfo.getInstance().setUserDetails(login.data.customer);
    }

    private void startHomeAndWait(MoEHelper moe) throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent intent = null;
        // Polls the splash up to 200 times at 20 ms for the activity it starts; if none starts,
        // intent stays null and HomeScreen is built with no intent.
        for (int i = 0; i < 200 && intent == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            intent = shadowOf(splash).getNextStartedActivity();
        }
        Robolectric.buildActivity(HomeScreen.class, intent).setup();
        // Waits at most 50 times 20 ms, about 1 s, for "free"; when no fetch is due the loop
        // simply runs out, so a skipped visit costs about a second.
        for (int i = 0; i < 50 && !"free".equals(moe.getUserAttribute("customer_bucket")); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void bucketReachesMoEngageOnceADay() throws Exception {
        MoEHelper moe = MoEHelper.getInstance(RazrApplication.getAppContext());
        startHomeAndWait(moe);
        assertEquals("free", moe.getUserAttribute("customer_bucket"));

        // Same day: no second call.
        moe.setUserAttribute("customer_bucket", "unchanged");
        // The timestamp stored by the first fetch is seconds old, so home skips the call and the
        // sentinel survives.
        startHomeAndWait(moe);
        assertEquals("unchanged", moe.getUserAttribute("customer_bucket"));

        // A day later it is fetched again.
        PPSharedPreference.getInstance().getSharedPreferences().edit()
                .putLong("customerBucketUpdatedTimeStamp", System.currentTimeMillis() - 25 * 60 * 60 * 1000L).commit();
        // Twenty-five hours back lies outside the one-day window, so the fetch runs again and
        // overwrites the sentinel with "free".
        startHomeAndWait(moe);
        assertEquals("free", moe.getUserAttribute("customer_bucket"));

        // Daily visits: 20 h after the last call none is due, and that visit leaves the call's time,
        // so 5 h later (25 h after the call) it is fetched again.
        PPSharedPreference.getInstance().getSharedPreferences().edit()
                .putLong("customerBucketUpdatedTimeStamp", System.currentTimeMillis() - 20 * 60 * 60 * 1000L).commit();
        moe.setUserAttribute("customer_bucket", "unchanged");
        // With the last call 20 h ago no fetch is due, so the sentinel stays.
        startHomeAndWait(moe);
        assertEquals("unchanged", moe.getUserAttribute("customer_bucket"));
        // Reads back the timestamp after the skipped visit; the next step relies on that visit
        // having left it at the 20-hours-ago value.
        long called = PPSharedPreference.getInstance().getSharedPreferences().getLong("customerBucketUpdatedTimeStamp", 0);
        PPSharedPreference.getInstance().getSharedPreferences().edit()
                .putLong("customerBucketUpdatedTimeStamp", called - 5 * 60 * 60 * 1000L).commit();
        // called minus 5 h puts the last call at now minus 25 h, past the window, so this visit
        // fetches and "free" returns.
        startHomeAndWait(moe);
        assertEquals("free", moe.getUserAttribute("customer_bucket"));
    }
}
