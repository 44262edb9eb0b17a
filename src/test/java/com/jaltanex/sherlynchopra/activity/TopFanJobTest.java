/*
 * Robolectric test of the top fans screen. The first open loads the leaderboard from the Backend
 * and keeps it in local table 12, and a retry reloads it. A second open with the backend stopped
 * shows the kept copy, and the share control starts a chooser that wraps ACTION_SEND.
 */
package com.jaltanex.sherlynchopra.activity;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltanex.sherlynchopra.JobViews;
import com.jaltanex.sherlynchopra.R;
import com.jaltanex.sherlynchopra.utils.SqliteDBHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

import static com.jaltanex.sherlynchopra.activity.CommentsJobTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Top fans, opened as HomeScreen's "top-fans" menu entry opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class TopFanJobTest {

    @Before
    public void setUp() {
        Backend.start();
        // Emptying table 12 means the first open finds no kept leaderboard and must call the
        // backend.
        SqliteDBHandler.getInstance().deleteAllData(12);
    }

    /**
     * Opened with an explicit intent that carries no extras.
     */
    private TopFanActivity open() {
        return Robolectric.buildActivity(TopFanActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TopFanActivity.class)).setup().get();
    }

    @Test
    public void topFanJob_loadsLeaderboardKeepsItAndShares() throws Exception {
        TopFanActivity a = open();
        // nothing cached yet: the first visit loads the leaderboard from the backend by itself
        TextView topFan = a.findViewById(R.id.tv_top_fan);
        // CommentsJobTest.waitFor polls until the top fan's text starts with the expected first
        // name.
        waitFor(() -> topFan.getText().toString().startsWith("Riya"));
        assertEquals(View.GONE, a.findViewById(com.lanbera.sherlynchopra.R.id.layoutNoInternet).getVisibility());
        // a retry reloads it, and the leaderboard shows again once it is back
        a.findViewById(com.lanbera.sherlynchopra.R.id.btn_error_retry).performClick();
        // Read immediately after the retry, before any idling, while the leaderboard layout is
        // hidden during the reload.
        assertEquals(View.GONE, a.findViewById(R.id.ll_layout).getVisibility());
        JobViews.waitFor(() -> a.findViewById(R.id.ll_layout).getVisibility() == View.VISIBLE);
        assertEquals("Riya S", topFan.getText().toString());
        // The kept row in the local table must carry the same first and last name as the screen.
        assertEquals("Riya S", SqliteDBHandler.getInstance().getTopFanLeaderBoard().first_name + " "
                + SqliteDBHandler.getInstance().getTopFanLeaderBoard().last_name);

        // a later visit shows the kept leaderboard without a call
        Backend.stop();
        // With the backend stopped, anything this screen shows can only come from the local table.
        TopFanActivity again = open();
        assertEquals("Riya S", ((TextView) again.findViewById(R.id.tv_top_fan)).getText().toString());
        RecyclerView list = again.findViewById(R.id.rv_leaderboard_list);
        assertNotNull(list.getAdapter());
        // Restarted before sharing, so any later call can reach the backend.
        Backend.start();

        // Storage and camera permissions are granted up front, so the share tap is not held back
        // by a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        again.findViewById(R.id.ivShare).performClick();
        Intent chooser = shadowOf(again).getNextStartedActivity();
        assertNotNull(chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real send intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
    }
}
