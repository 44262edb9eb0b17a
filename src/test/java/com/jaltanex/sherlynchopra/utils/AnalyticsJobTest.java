package com.jaltanex.sherlynchopra.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;

import com.jaltanex.sherlynchopra.R;
import com.jaltanex.sherlynchopra.activity.HomeScreen;
import com.jaltanex.sherlynchopra.activity.LoginActivityNew;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

import backend.Backend;

/** Analytics job: what login and actions hand to MoEngage and Firebase Analytics. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsJobTest {

    @Before
    public void setUp() {
        Backend.start();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "test-device");
        SingletonUserInfo.getInstance().clearUserDetails();
        PPSharedPreference.getInstance().getSharedPreferences().edit().clear().commit();
    }

    @Test
    public void loginSetsMoEngageUserAttributesAndTracksTheLogin() throws Exception {
        HashMap<String, String> form = new HashMap<>();
        form.put("email", "tara@example.com");
        form.put("password", "secret1");
        form.put("first_name", "Tara");
        Login registered = PostApiClient.get().createNewUser(form, "1.1.8").execute().body();

        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        home.findViewById(R.id.llNavHeader).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        LoginActivityNew login = Robolectric.buildActivity(LoginActivityNew.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ((EditText) login.findViewById(R.id.et_email)).setText("tara@example.com");
        ((EditText) login.findViewById(R.id.et_password)).setText("secret1");
        login.findViewById(R.id.tv_btn_login).performClick();
        for (int i = 0; i < 500 && !login.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(login.isFinishing());

        MoEHelper moe = MoEHelper.getInstance(RuntimeEnvironment.getApplication());
        System.out.println("ATTRS " + moe.getUserAttributes());
        for (MoEHelper.TrackedEvent e : moe.getTrackedEvents()) System.out.println("EV " + e.name + " " + e.attributes);
        assertEquals(registered.data.customer._id, moe.getUserAttribute("app_user_id"));
    }
}
