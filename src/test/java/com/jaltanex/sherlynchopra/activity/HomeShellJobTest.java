/*
 * Robolectric tests that drive the home screen the way a user reaches it from SplashActivity,
 * against the in-process Backend. A signed-in run checks the header, the bucket menu and where the
 * drawer rows lead. A signed-out run checks that the wallet entry is held back behind a dialog. A
 * run started with the backend down checks that pull to refresh fills both lists. setUp resets the
 * static and stored state before each test, and signIn must run before startHome for the header to
 * show a user.
 */
package com.jaltanex.sherlynchopra.activity;

import static com.jaltanex.sherlynchopra.JobViews.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaltanex.sherlynchopra.R;
import com.jaltanex.sherlynchopra.commonclasses.Appconstants;
import com.jaltanex.sherlynchopra.commonclasses.PPSharedPreference;
import com.jaltanex.sherlynchopra.commonclasses.SingletonUserInfo;
import com.jaltanex.sherlynchopra.fragment.FragmentCustomViewPger;
import com.jaltanex.sherlynchopra.models.Login;
import com.jaltanex.sherlynchopra.retrofit.PostApiClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;

import backend.Backend;

/**
 * The home shell reached from the launcher: bucket menu → its tab, drawer entries, header
 * with the signed-in user and balance, pull to refresh.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeShellJobTest {

    /**
     * Registration answer saved by signIn and later compared with the header's balance; it stays
     * null in tests that never call signIn.
     */
    private Login login;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        // Appconstants fields are static and outlive a test in the same process, so each test
        // resets them to the same starting values.
        Appconstants.DeepLink = "";
        Appconstants.Field_Id = "NA";
        // clear() removes any auth_token an earlier test stored, so a test that skips signIn
        // starts signed out; from_gide is then written as false rather than left absent.
        PPSharedPreference.getInstance().getSharedPreferences().edit().clear().putBoolean("from_gide", false).commit();
        SingletonUserInfo.getInstance().clearUserDetails();
        // Dropping the cached bucket list means the bucket counts asserted after a refresh come
        // only from this test's own load.
        SingletonUserInfo.getInstance().saveBucketDataList(null);
    }

    /** Registers through the backend and stores the answer as LoginActivityNew does. */
    private void signIn() throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("email", "fan@example.com");
        params.put("password", "secret12");
        params.put("first_name", "Mira");
        params.put("last_name", "K");
        // execute() runs the call synchronously, so the body is in hand before the next lines read
        // its token, customer and coins.
        login = PostApiClient.get().createNewUser(params, "1.1.8").execute().body();
        PPSharedPreference.getInstance().getSharedPreferences().edit().putString("auth_token", login.data.token).commit();
        SingletonUserInfo.getInstance().setUserDetails(login.data.customer);
        // The balance is stored as a string, so 50 coins become "50", the same form String.valueOf
        // gives in the header assertion.
        SingletonUserInfo.getInstance().setUpWalletBalance(login.data.coinsxp.coins + "");
    }

    /** Launcher → the HomeScreen it opens. */
    private HomeScreen startHome() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent home = null;
        // Polls up to 200 times, 20 ms apart (about 4 seconds), idling the main looper each round,
        // because the splash starts its next activity only after its own queued work. The loop
        // stops as soon as an intent appears.
        for (int i = 0; i < 200 && home == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            home = shadowOf(splash).getNextStartedActivity();
        }
        assertNotNull(home);
        // HomeScreen is built from the exact intent the splash fired, so it receives the same
        // extras as in the app.
        HomeScreen screen = Robolectric.buildActivity(HomeScreen.class, home).setup().get();
        // Two seconds of looper time let posted work such as header and menu setup finish before
        // any view is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return screen;
    }

    @Test
    public void menuOpensTabDrawerOpensScreensHeaderShowsUser() throws Exception {
        signIn();
        HomeScreen home = startHome();

        // tvUserName and tvXpCount are static on HomeScreen, so they are read through the class
        // rather than the instance.
        assertEquals("Mira K", HomeScreen.tvUserName.getText().toString());
        assertEquals(String.valueOf(login.data.coinsxp.coins), HomeScreen.tvXpCount.getText().toString());

        // Bucket menu: the first bucket (photos) opens the tab pager.
        RecyclerView menu = home.findViewById(R.id.rcv_list);
        // The click goes to the ll_layout view inside row 0, which holds the handler, rather than
        // to the row itself.
        row(menu, 0).findViewById(R.id.ll_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.frameHomeContainer) instanceof FragmentCustomViewPger);

        // Drawer: the 10 buckets (the last two, ask and top fans, open their screens), then wallet, profile, help
        // and settings.
        RecyclerView drawer = home.findViewById(R.id.rvNavMenu);
        // Drawer positions as this test uses them are 0–9 for the buckets, 10 wallet, 11 profile
        // (not tapped here), 12 help and 13 settings, giving the 14 rows counted in the refresh
        // test.
        row(drawer, 8).performClick();
        assertEquals(AskActivityNew.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        row(drawer, 9).performClick();
        assertEquals(TopFanActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        row(drawer, 10).performClick();
        assertEquals(WalletActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        row(drawer, 12).performClick();
        assertEquals(HelpSupportActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        row(drawer, 13).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signedOutWalletEntryAsksToLogIn() throws Exception {
        // No signIn here, so the header shows the login/sign-up label in place of a name.
        HomeScreen home = startHome();
        assertEquals(home.getString(R.string.common_label_login_signup), HomeScreen.tvUserName.getText().toString());
        row((RecyclerView) home.findViewById(R.id.rvNavMenu), 10).performClick();
        // While signed out, the wallet row starts no activity and shows a dialog instead.
        assertEquals(null, shadowOf(home).getNextStartedActivity());
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void pullToRefreshReloadsTheBucketListAndTheDrawer() throws Exception {
        // Started with the backend down: no buckets, and the drawer holds only its 4 fixed rows.
        Backend.stop();
        // The first load runs with the backend stopped and so fails. Restarting the backend only
        // afterwards lets the later refresh succeed.
        HomeScreen home = startHome();
        Backend.start();
        // With no buckets loaded, only the four fixed rows remain: wallet, profile, help and
        // settings.
        assertEquals(4, ((RecyclerView) home.findViewById(R.id.rvNavMenu)).getAdapter().getItemCount());

        SwipeRefreshLayout swipe = home.findViewById(com.lanbera.sherlynchopra.R.id.swipeRefreshLayout);
        // The refresh listener is read from SwipeRefreshLayout's private mListener field by
        // reflection and called directly, which triggers the refresh without simulating a drag.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // Waits, for about 4 seconds at most, until the drawer count moves off 4, which shows the
        // refreshed buckets have arrived.
        for (int i = 0; i < 200 && ((RecyclerView) home.findViewById(R.id.rvNavMenu)).getAdapter().getItemCount() == 4; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(10, SingletonUserInfo.getInstance().getBucketDataList().size());
        assertEquals(10, ((RecyclerView) home.findViewById(R.id.rcv_list)).getAdapter().getItemCount());
        // 10 buckets plus the 4 fixed rows.
        assertEquals(14, ((RecyclerView) home.findViewById(R.id.rvNavMenu)).getAdapter().getItemCount());
    }
}
