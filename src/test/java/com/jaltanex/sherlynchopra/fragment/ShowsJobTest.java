/*
 * Opens the Shows tab from HomeScreen's bucket menu, waits for its single show card, and follows
 * the card's tap into ExoplayerView. setUp resets the backend, the deep-link statics, preferences
 * and Utils.lastClickTime, and signs a customer in. shows() searches the pager fragment's children
 * for the FragmentShowsCopy that has a view. It returns that tab's list, or null until the tab is
 * attached, and the test polls it with real sleeps because the list fills from a background call.
 */
package com.jaltanex.sherlynchopra.fragment;

import static com.jaltanex.sherlynchopra.JobViews.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltanex.sherlynchopra.JobSignIn;
import com.jaltanex.sherlynchopra.R;
import com.jaltanex.sherlynchopra.activity.ExoplayerView;
import com.jaltanex.sherlynchopra.activity.HomeScreen;
import com.jaltanex.sherlynchopra.commonclasses.Appconstants;
import com.jaltanex.sherlynchopra.commonclasses.PPSharedPreference;
import com.jaltanex.sherlynchopra.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import backend.Backend;

/**
 * The Shows tab (FragmentShowsCopy) reached from HomeScreen's bucket menu; a show's video card
 * plays in ExoplayerView.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowsJobTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Appconstants.DeepLink = "";
        Appconstants.Field_Id = "NA";
        // Preferences are wiped before sign-in, so the login JobSignIn stores is the only one
        // present.
        PPSharedPreference.getInstance().getSharedPreferences().edit().clear().commit();
        JobSignIn.signIn(null, 0, true);
        Field last = Utils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        // Clears the last-click time so the bucket click below is not dropped as a double click.
        last.setLong(null, 0);
    }

    private static RecyclerView shows(HomeScreen home) {
        FragmentCustomViewPger pager = (FragmentCustomViewPger) home.getSupportFragmentManager().findFragmentById(R.id.frameHomeContainer);
        for (Fragment f : pager.getChildFragmentManager().getFragments()) {
            // Only a fragment that already has its view holds the list; until then the helper
            // returns null and the caller keeps polling.
            if (f instanceof FragmentShowsCopy && f.getView() != null) {
                return f.getView().findViewById(R.id.rvShows);
            }
        }
        return null;
    }

    @Test
    public void showsTabListsTheBucketAndAVideoShowPlays() throws Exception {
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        // Row 7 of the bucket menu is the Shows bucket.
        row(home.findViewById(R.id.rcv_list), 7).findViewById(R.id.ll_layout).performClick(); // "SHOWS", the last bucket
        shadowOf(Looper.getMainLooper()).idle();
        // Up to 250 rounds of 20 ms, about 5 seconds, until the tab exists and its adapter has
        // items.
        for (int i = 0; i < 250 && (shows(home) == null || shows(home).getAdapter().getItemCount() == 0); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        RecyclerView list = shows(home);
        assertEquals(1, list.getAdapter().getItemCount());
        View card = row(list, 0);
        assertEquals("STAGE DIARIES", ((TextView) card.findViewById(R.id.tv_country_name)).getText().toString());

        // Without this wait, the tap would land too soon after the bucket click and be dropped.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2)); // past Utils.isDoubleClick
        card.findViewById(R.id.iv_country_photo).performClick();
        // The tap starts ExoplayerView with the show's video address as VIDEO_URL, and the player
        // is built from that same intent.
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(ExoplayerView.class.getName(), started.getComponent().getClassName());
        assertEquals("https://cdn.backend.example/video/sh1.mp4", started.getStringExtra("VIDEO_URL"));

        ExoplayerView player = Robolectric.buildActivity(ExoplayerView.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Stage diaries", ((TextView) player.findViewById(R.id.tvVideoName)).getText().toString());
        // Once set up, the player has hidden both its progress bar and its cover image.
        assertEquals(View.GONE, player.findViewById(R.id.pbVideo).getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.ivVideoCover).getVisibility());
    }
}
