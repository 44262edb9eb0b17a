/*
 * Drives the Videos tab end to end under Robolectric against the in-process Backend. Each test
 * signs in a fresh user, opens HomeScreen, taps the third bucket-menu entry and waits for the
 * tab's three videos. A tap on a row then leads either to a started Intent, which player() turns
 * into a running ExoplayerPlayListView, or to an alert dialog read through ShadowAlertDialog.
 * Results are checked in three places: the backend over ApiClient, the local purchase table and
 * the wallet singleton. tearDown wipes the purchase table so one test's purchase never unlocks
 * content in the next.
 */
package com.jaltanex.sherlynchopra.fragment;

import static com.jaltanex.sherlynchopra.JobViews.row;
import static com.jaltanex.sherlynchopra.JobViews.tap;
import static com.jaltanex.sherlynchopra.JobViews.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaltanex.sherlynchopra.JobSignIn;
import com.jaltanex.sherlynchopra.R;
import com.jaltanex.sherlynchopra.activity.ExoplayerPlayListView;
import com.jaltanex.sherlynchopra.activity.HomeScreen;
import com.jaltanex.sherlynchopra.activity.WebLinkActivity;
import com.jaltanex.sherlynchopra.activity.YouTubeActivity;
import com.jaltanex.sherlynchopra.commonclasses.Appconstants;
import com.jaltanex.sherlynchopra.commonclasses.PPSharedPreference;
import com.jaltanex.sherlynchopra.commonclasses.SingletonUserInfo;
import com.jaltanex.sherlynchopra.retrofit.ApiClient;
import com.jaltanex.sherlynchopra.utils.SqliteDBHandler;
import com.jaltanex.sherlynchopra.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.time.Duration;

import backend.Backend;

/**
 * The Videos tab (FragmentVideosCopy) reached from HomeScreen's bucket menu; an internal video plays in
 * ExoplayerPlayListView, a paid one stops at its preview and offers to buy, other kinds open their own screens.
 */
@RunWith(RobolectricTestRunner.class)
public class VideosJobTest {

    private HomeScreen home;

    @Before
    public void setUp() throws Exception {
        // Started before anything that talks to it: the sign-in and the HomeScreen built below.
        Backend.start();
        // Static fields persist across tests in the same JVM, so the deep link and field id are
        // reset to known values before each test.
        Appconstants.DeepLink = "";
        Appconstants.Field_Id = "NA";
        // commit() writes synchronously, so no stored token or flag from an earlier test survives
        // into the sign-in below.
        PPSharedPreference.getInstance().getSharedPreferences().edit().clear().commit();
        JobSignIn.signIn(null, 0, true); // 50 welcome coins
        home = Robolectric.buildActivity(HomeScreen.class).setup().get();
    }

    @After
    public void tearDown() {
        // The local table of bought content outlives a test; later tests expect the seed's locks.
        SqliteDBHandler.getInstance().deleteAllData(2);
    }

    /** Taps the "Videos" entry of the bucket menu and returns the tab's list once loaded (newest first). */
    private RecyclerView videosTab() throws Exception {
        // Row index 2 of the bucket menu is the Videos entry, and the tap goes to that row's
        // ll_layout view.
        tap(row(home.findViewById(R.id.rcv_list), 2).findViewById(R.id.ll_layout));
        FragmentCustomViewPger pager = (FragmentCustomViewPger) home.getSupportFragmentManager().findFragmentById(R.id.frameHomeContainer);
        // The tab fragment and its list appear asynchronously. waitFor polls until the fragment
        // has a view and its adapter holds all three seeded videos, and videos(pager) is looked up
        // afresh on each poll because it is null on the early ones.
        waitFor(() -> videos(pager) != null && videos(pager).getAdapter().getItemCount() == 3);
        return videos(pager);
    }

    private static RecyclerView videos(FragmentCustomViewPger pager) {
        View tab = videosView(pager);
        return tab == null ? null : tab.findViewById(R.id.rcv_list);
    }

    private static View videosView(FragmentCustomViewPger pager) {
        // Scans the pager's child fragments for the FragmentVideosCopy instance. It returns null
        // while that fragment isn't added or has no view yet, and videos() passes that null on.
        for (Fragment f : pager.getChildFragmentManager().getFragments()) {
            if (f instanceof FragmentVideosCopy) {
                return f.getView();
            }
        }
        return null;
    }

    /** Opens the player the app started with its intent. */
    private ExoplayerPlayListView player(Intent started) {
        // Fails fast if the tap started some other screen. The player is then built from that very
        // Intent, so it gets the extras the app put there.
        assertEquals(ExoplayerPlayListView.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(ExoplayerPlayListView.class, started).setup().get();
    }

    private static long views(String id) throws Exception {
        // Reads the content's stats from the backend's notification-detail endpoint, so the view
        // count is checked where it is stored rather than in the UI. A failed call or a null body
        // surfaces as an exception inside the waitFor condition.
        return ApiClient.get().getNotificationDetail(id, "5c9a21aa633890355a377d33", "android", "1.1.8")
                .execute().body().data.content.stats.views;
    }

    private static boolean isLatestAlert(String title) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // A dismissed dialog stays the latest one in ShadowAlertDialog, so isShowing is needed to
        // tell an open offer from a closed one. The title is compared as text via String.valueOf.
        return d != null && d.isShowing() && title.equals(String.valueOf(shadowOf(d).getTitle()));
    }

    @Test
    public void aFreeVideoPlaysInThePlaylistPlayerAndItsViewIsRecorded() throws Exception {
        RecyclerView list = videosTab();
        // The list is newest first, so row 1 is the second newest video.
        assertEquals("Dance rehearsal", ((TextView) row(list, 1).findViewById(R.id.tv_videoName)).getText().toString());
        tap(row(list, 1).findViewById(R.id.iv_videos_thumbnail));
        ExoplayerPlayListView player = player(shadowOf(home).getNextStartedActivity());
        assertEquals("Dance rehearsal", ((TextView) player.findViewById(R.id.tvVideoTitle)).getText().toString());
        // The view is recorded asynchronously, so the backend is polled until ct_v1 reports 801
        // views.
        waitFor(() -> views("ct_v1") == 801);
        // The player's main progress view must end up hidden.
        assertEquals(View.GONE, player.findViewById(R.id.main_progress).getVisibility());
    }

    @Test
    public void aPaidVideoStopsAtItsPreviewOffersToBuyAndPlaysOnOnceBought() throws Exception {
        tap(row(videosTab(), 0).findViewById(R.id.iv_videos_thumbnail)); // Exclusive interview: 50 coins, 30 s preview
        ExoplayerPlayListView player = player(shadowOf(home).getNextStartedActivity());
        // Main-looper time is advanced by hand. 20 seconds is still inside the 30-second preview,
        // so no offer may be up yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertFalse("no offer during the preview", isLatestAlert("Unlock Content"));
        // 11 more seconds bring the clock to 31, past the preview's end, so the unlock offer must
        // now be showing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertTrue(isLatestAlert("Unlock Content"));

        // Accepting pays from the wallet. The local purchase record appears only after the backend
        // answers, so it is polled for.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> Utils.isContentPurchased("ct_v2"));
        // 50 welcome coins minus the 50-coin price leaves 0.
        assertEquals("0", SingletonUserInfo.getInstance().getWalletBalance());
        assertTrue(FragmentVideosCopy.isContentListChanged);
        // Once bought, the offer is no longer showing.
        assertFalse(isLatestAlert("Unlock Content"));
    }

    @Test
    public void withTheBackendDownARefreshShowsTheCachedVideos() throws Exception {
        RecyclerView list = videosTab();
        View tab = videosView((FragmentCustomViewPger) home.getSupportFragmentManager().findFragmentById(R.id.frameHomeContainer));
        // With the backend stopped, the refresh below cannot get fresh data from it.
        Backend.stop();
        SwipeRefreshLayout swipe = tab.findViewById(com.lanbera.sherlynchopra.R.id.swipeRefreshLayout);
        // SwipeRefreshLayout keeps its OnRefreshListener in the private mListener field. Calling
        // it directly runs the same handler a pull gesture would, with no touch simulation.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // Waits for the refresh handler to finish and clear the spinner.
        waitFor(() -> !swipe.isRefreshing());
        // All three videos stay listed in newest-first order, and the no-internet panel stays
        // hidden.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Exclusive interview", ((TextView) row(list, 0).findViewById(R.id.tv_videoName)).getText().toString());
        assertEquals(View.GONE, tab.findViewById(com.lanbera.sherlynchopra.R.id.layoutNoInternet).getVisibility());
    }

    @Test
    public void otherKindsOpenYouTubeAndTheWebLink_signedOutAsksToLogIn() throws Exception {
        RecyclerView list = videosTab();
        View redCarpet = row(list, 2); // a YouTube video with a web link
        tap(redCarpet.findViewById(R.id.iv_videos_thumbnail));
        // getNextStartedActivity consumes the intent, so each later call sees only screens started
        // after it.
        Intent youTube = shadowOf(home).getNextStartedActivity();
        assertEquals(YouTubeActivity.class.getName(), youTube.getComponent().getClassName());
        // The YouTube id travels in the embed extra.
        assertEquals("yt_v3", youTube.getStringExtra("embed"));

        TextView link = redCarpet.findViewById(R.id.tv_web_link);
        assertEquals("Premiere tickets", link.getText().toString());
        tap(link);
        Intent web = shadowOf(home).getNextStartedActivity();
        assertEquals(WebLinkActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.backend.example/premiere", web.getStringExtra("webURL"));
        // Row 1 carries no web link, so its link view is gone.
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.tv_web_link).getVisibility());

        // Signs out in the singleton only; the rows stay on screen for the next tap.
        SingletonUserInfo.getInstance().clearUserDetails();
        // The latest dialog is captured first, so the check below proves a new dialog appeared
        // rather than an old one left over.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        tap(row(list, 1).findViewById(R.id.iv_videos_thumbnail));
        // A signed-out tap starts no screen and shows a new dialog instead.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNotSame(before, ShadowAlertDialog.getLatestAlertDialog());
    }
}
