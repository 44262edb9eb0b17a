package com.jaltanex.sherlynchopra.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltanex.sherlynchopra.R;
import com.jaltanex.sherlynchopra.RazrApplication;
import com.jaltanex.sherlynchopra.activity.HomeScreen;
import com.jaltanex.sherlynchopra.activity.LoginActivityNew;
import com.jaltanex.sherlynchopra.activity.SplashActivity;
import com.jaltanex.sherlynchopra.commonclasses.Appconstants;
import com.jaltanex.sherlynchopra.commonclasses.PPSharedPreference;
import com.jaltanex.sherlynchopra.commonclasses.SingletonUserInfo;
import com.jaltanex.sherlynchopra.models.Login;
import com.jaltanex.sherlynchopra.retrofit.PostApiClient;
import com.moe.pushlibrary.MoEHelper;
import com.moengage.core.ConfigurationProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.HashMap;

import backend.Backend;

/**
 * Job 7: logging in through the login screen the home shell opens sets MoEngageUtil's user
 * attributes and login event on the MoEngage set up by RazrApplication.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsJobTest {

    @Before
    public void setUp() {
        Backend.start();
        Appconstants.DeepLink = "";
        Appconstants.Field_Id = "NA";
        PPSharedPreference.getInstance().getSharedPreferences().edit().clear().putBoolean("from_gide", false).commit();
        SingletonUserInfo.getInstance().clearUserDetails();
        SingletonUserInfo.getInstance().saveBucketDataList(null);
    }

    @Test
    public void emailLoginSendsUserAttributesAndLoginEvent() throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("email", "moe@example.com");
        params.put("password", "secret12");
        params.put("first_name", "Tara");
        Login registered = PostApiClient.get().createNewUser(params, "1.1.8").execute().body();

        // Launcher → home → drawer wallet (signed out) → login prompt → LoginActivityNew.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent intent = null;
        for (int i = 0; i < 200 && intent == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            intent = shadowOf(splash).getNextStartedActivity();
        }
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        RecyclerView drawer = home.findViewById(R.id.rvNavMenu);
        drawer.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        drawer.layout(0, 0, 1080, 20000);
        drawer.findViewHolderForAdapterPosition(4).itemView.performClick();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent loginIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivityNew.class.getName(), loginIntent.getComponent().getClassName());

        LoginActivityNew loginScreen = Robolectric.buildActivity(LoginActivityNew.class, loginIntent).setup().get();
        loginScreen.loginEmail("moe@example.com", "secret12");
        MoEHelper moe = MoEHelper.getInstance(RazrApplication.getAppContext());
        for (int i = 0; i < 200 && moe.getUserAttribute("app_user_id") == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("MOENGAGE_APP_ID", ConfigurationProvider.getInstance(RazrApplication.getAppContext()).getAppId());
        assertEquals(registered.data.customer._id, moe.getUserAttribute("app_user_id"));
        assertEquals("email", moe.getUserAttribute("user_login_type"));
        boolean loginEvent = false;
        for (MoEHelper.TrackedEvent event : moe.getTrackedEvents()) {
            loginEvent |= event.name.equals("Login");
        }
        assertTrue(loginEvent);
        assertTrue(loginScreen.isFinishing());
    }
}
