/*
 * Drives a full email login through the UI under Robolectric and then checks what the analytics
 * SDKs received. setUp starts the backend and wipes the user singleton and shared preferences, so
 * every run begins signed out. The test registers a customer directly through PostApiClient and
 * opens HomeScreen. It taps the nav header, confirms the dialog, and builds LoginActivityNew from
 * the intent that tap started. Once the login finishes the activity, it reads MoEngage's stored
 * user attributes and last tracked event, and scans the "FA" log tag for refused Firebase events.
 */
package com.jaltanex.sherlynchopra.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.moengage.core.ConfigurationProvider;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;

import backend.Backend;

/**
 * An email login on the login screen the home shell opens hands MoEngageUtil's user
 * attributes and its login event to the MoEngage that RazrApplication initialises, and reaches
 * FirebaseAnalyticsUtil's login event on the way.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsJobTest {

    @Before
    public void setUp() {
        // The backend must be running before any API call below, including the registration inside
        // the test.
        Backend.start();
        // A device always has an ANDROID_ID; Robolectric's is unset, and the login form sends it
        // (a null field makes Retrofit refuse the call, so the login never succeeds).
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "test-device");
        // Clearing both the singleton and the preferences makes HomeScreen see a signed-out user,
        // so the nav header tap leads to the login prompt rather than a profile.
        SingletonUserInfo.getInstance().clearUserDetails();
        PPSharedPreference.getInstance().getSharedPreferences().edit().clear().commit();
    }

    @Test
    public void emailLoginSendsUserAttributesAndTheLoginEvent() throws Exception {
        HashMap<String, String> form = new HashMap<>();
        form.put("email", "tara@example.com");
        form.put("password", "secret1");
        form.put("first_name", "Tara");
        // Registers the account straight through the API; the returned Login supplies the customer
        // id and coin count that the MoEngage assertions compare against.
        Login registered = PostApiClient.get().createNewUser(form, "1.1.8").execute().body();

        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        // On a signed-out home this tap shows an AlertDialog; idling runs the posted work so the
        // dialog exists before getLatestDialog reads it.
        home.findViewById(R.id.llNavHeader).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity returns the intent the positive button started, so the login
        // screen is built exactly as HomeScreen launched it.
        LoginActivityNew login = Robolectric.buildActivity(LoginActivityNew.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ((EditText) login.findViewById(R.id.et_email)).setText("tara@example.com");
        ((EditText) login.findViewById(R.id.et_password)).setText("secret1");
        login.findViewById(R.id.tv_btn_login).performClick();
        // The login request completes off the main thread; this polls up to 500 times at 20 ms
        // (about 10 s), idling the main looper each round so the response callback can run and
        // finish the activity.
        for (int i = 0; i < 500 && !login.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // If this fails the login never completed, and none of the attribute checks below would
        // mean anything.
        assertTrue(login.isFinishing());

        // Confirms MoEngage was configured with the app id the application passes in at start-up.
        assertEquals("MOENGAGE_APP_ID", ConfigurationProvider.getInstance(RuntimeEnvironment.getApplication()).getAppId());
        MoEHelper moe = MoEHelper.getInstance(RuntimeEnvironment.getApplication());
        String id = registered.data.customer._id;
        assertEquals(id, moe.getUserAttribute(MoEHelper.USER_ATTRIBUTE_UNIQUE_ID));
        assertEquals(id, moe.getUserAttribute("app_user_id"));
        assertEquals("tara@example.com", moe.getUserAttribute(MoEHelper.USER_ATTRIBUTE_USER_EMAIL));
        assertEquals("email", moe.getUserAttribute("user_login_type"));
        // The stored balance may come back as any Number subtype, so both sides are compared as
        // long.
        assertEquals((long) registered.data.coinsxp.coins, ((Number) moe.getUserAttribute("wallet_balance")).longValue());
        // Set after FirebaseAnalyticsUtil.actionLogin, so Firebase Analytics took the event without failing.
        assertEquals(false, moe.getUserAttribute("deactivate_account"));

        // Takes the most recent tracked event, so this holds only while Login is the last event
        // the flow tracks.
        MoEHelper.TrackedEvent event = moe.getTrackedEvents().get(moe.getTrackedEvents().size() - 1);
        assertEquals("Login", event.name);
        JSONObject attrs = event.attributes.getJSONObject("EVENT_ATTRS");
        assertEquals("Success", attrs.getString("status"));
        assertEquals("Email", attrs.getString("source"));

        // The screens' and actions' Firebase events (Utils.setFirebaseAndGA, Utils.sendEventGA) went out on
        // the way, under names Firebase Analytics takes: it refuses none of them.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FA")) {
            assertFalse(item.msg, item.msg.contains("will not be logged"));
        }
    }
}
