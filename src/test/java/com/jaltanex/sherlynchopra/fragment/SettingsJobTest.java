/*
 * Checks the language setting reached from HomeScreen's navigation drawer. setUp resets the
 * backend, the deep-link statics, preferences, and the cached user and bucket data. That lets
 * startHome run the real SplashActivity and take the HomeScreen intent it starts. openSettings
 * clicks the drawer's last row and builds SettingsActivity from the intent started, and the tests
 * then set the language spinner and read what PPSharedPreference stored.
 */
package com.jaltanex.sherlynchopra.fragment;

import static com.jaltanex.sherlynchopra.JobViews.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltanex.sherlynchopra.R;
import com.jaltanex.sherlynchopra.activity.HomeScreen;
import com.jaltanex.sherlynchopra.activity.SettingsActivity;
import com.jaltanex.sherlynchopra.activity.SplashActivity;
import com.jaltanex.sherlynchopra.commonclasses.Appconstants;
import com.jaltanex.sherlynchopra.commonclasses.PPSharedPreference;
import com.jaltanex.sherlynchopra.commonclasses.SingletonUserInfo;
import com.jaltanex.sherlynchopra.language.Language;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import backend.Backend;

/**
 * The drawer's settings entry opens SettingsFragment (in SettingsActivity); the chosen
 * language is stored, the back arrow returns to the home screen and its header follows it.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobTest {

    @Before
    public void setUp() {
        Backend.start();
        // Static fields keep their values across tests in one process, so both are put back here
        // before the splash runs.
        Appconstants.DeepLink = "";
        Appconstants.Field_Id = "NA";
        // Wipes every stored preference, including any language, and writes from_gide as false in
        // the same commit.
        PPSharedPreference.getInstance().getSharedPreferences().edit().clear().putBoolean("from_gide", false).commit();
        SingletonUserInfo.getInstance().clearUserDetails();
        // Clears the cached bucket list as well as the user, so nothing cached by an earlier test
        // reaches HomeScreen.
        SingletonUserInfo.getInstance().saveBucketDataList(null);
    }

    private ActivityController<HomeScreen> startHome() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent home = null;
        // The splash moves on by itself, so the loop sleeps 20 ms and drains the main looper up to
        // 200 times, about 4 seconds, until it starts the next activity.
        for (int i = 0; i < 200 && home == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            home = shadowOf(splash).getNextStartedActivity();
        }
        assertNotNull(home);
        // HomeScreen is built from the splash's own intent. The controller is returned so a test
        // can pause and resume it.
        return Robolectric.buildActivity(HomeScreen.class, home).setup();
    }

    /** The drawer's settings entry: the SettingsActivity it starts. */
    private static SettingsActivity openSettings(HomeScreen home) {
        RecyclerView drawer = home.findViewById(R.id.rvNavMenu);
        // The settings entry is the drawer's last row.
        row(drawer, drawer.getAdapter().getItemCount() - 1).performClick();
        Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
        return Robolectric.buildActivity(SettingsActivity.class, settings).setup().get();
    }

    @Test
    public void choosingHindiIsStoredAndTheBackArrowReturnsToTheTabWithTheHeaderFollowing() throws Exception {
        ActivityController<HomeScreen> controller = startHome();
        HomeScreen home = controller.get();
        // Signed out, the header shows the login/sign-up label.
        assertEquals(home.getString(R.string.common_label_login_signup), HomeScreen.tvUserName.getText().toString());
        row((RecyclerView) home.findViewById(R.id.rcv_list), 0).findViewById(R.id.ll_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        SettingsActivity settings = openSettings(home);
        Spinner spinner = settings.findViewById(R.id.spinnerLanguage);
        // Selecting the Hindi position stores it at once; the stored value is the same Language
        // constant that serves as the spinner position.
        spinner.setSelection(Language.HINDI);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Language.HINDI, PPSharedPreference.getInstance().getPreferredLanguage());

        // The back arrow finishes only SettingsActivity. HomeScreen stays open, and a pause and
        // resume makes it redraw the header in Hindi while its pager fragment stays in the
        // container.
        settings.findViewById(R.id.ll_iv_back).performClick();
        assertTrue(settings.isFinishing());
        assertFalse(home.isFinishing());
        controller.pause().resume();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.frameHomeContainer) instanceof FragmentCustomViewPger);
        assertEquals(Language.HINDI_LOGIN_MENU, HomeScreen.tvUserName.getText().toString());
    }

    @Test
    public void theStoredChoiceIsShownAndThePlaceholderIsNeverStored() throws Exception {
        PPSharedPreference.getInstance().setPreferredLanguage(Language.ENGLISH);
        Spinner spinner = openSettings(startHome().get()).findViewById(R.id.spinnerLanguage);
        // The stored English comes back as the spinner's selection, because the constant doubles
        // as its position.
        assertEquals(Language.ENGLISH, spinner.getSelectedItemPosition());

        // Position 0 is the placeholder, and choosing it must leave the stored English unchanged.
        spinner.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Language.ENGLISH, PPSharedPreference.getInstance().getPreferredLanguage());
    }
}
