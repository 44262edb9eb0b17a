/*
 * Robolectric tests of the music path. openAlbum goes from HomeScreen's bucket at position 3,
 * through PodcastListActivity, into an album, and the tests then drive the album's player and its
 * unlock dialog against the Backend. The album field is set by openAlbum and read by playerTitle
 * and tearDown, so openAlbum must run first. tearDown pauses the process-wide streamer and empties
 * local table 2 after each test.
 */
package com.jaltanex.sherlynchopra.activity;

import static com.jaltanex.sherlynchopra.JobViews.idle;
import static com.jaltanex.sherlynchopra.JobViews.row;
import static com.jaltanex.sherlynchopra.JobViews.tap;
import static com.jaltanex.sherlynchopra.JobViews.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltanex.sherlynchopra.JobSignIn;
import com.jaltanex.sherlynchopra.R;
import com.jaltanex.sherlynchopra.commonclasses.Appconstants;
import com.jaltanex.sherlynchopra.commonclasses.PPSharedPreference;
import com.jaltanex.sherlynchopra.commonclasses.SingletonUserInfo;
import com.jaltanex.sherlynchopra.utils.SqliteDBHandler;
import com.jaltanex.sherlynchopra.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.Backend;
import dm.audiostreamer.AudioStreamingManager;

/**
 * HomeScreen's "music" bucket opens PodcastListActivity; an album opens
 * PodcastDetailViewActivity, whose tracks play, pause and move on; a paid track is bought before it plays.
 */
@RunWith(RobolectricTestRunner.class)
public class PodcastJobTest {

    /**
     * Set only by openAlbum; it stays null if a test fails before that point, and tearDown checks
     * for that.
     */
    private PodcastDetailViewActivity album;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Appconstants.DeepLink = "";
        Appconstants.Field_Id = "NA";
        // Preferences are cleared before signing in, so only the new session's values are stored.
        PPSharedPreference.getInstance().getSharedPreferences().edit().clear().commit();
        // The 50 coins given here explain the later balance check: 50 − 25 for the paid episode
        // leaves "25".
        JobSignIn.signIn(null, 0, true); // 50 welcome coins
    }

    @After
    public void tearDown() {
        // The streamer is one for the process, as in the app, and the local table of bought content
        // outlives a test; later tests expect the seed's locks.
        if (album != null) {
            // Pausing the shared streamer stops playback started here from still running in the
            // next test.
            AudioStreamingManager.getInstance(album).onPause();
        }
        SqliteDBHandler.getInstance().deleteAllData(2);
    }

    /** Menu → Podcasts list → its album "Season one"; returns the album's track list once loaded (newest first). */
    private RecyclerView openAlbum() throws Exception {
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        // Position 3 of the bucket menu is the one that opens the podcast list; the tap goes to
        // the row's ll_layout.
        tap(row(home.findViewById(R.id.rcv_list), 3).findViewById(R.id.ll_layout));
        Intent listIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(PodcastListActivity.class.getName(), listIntent.getComponent().getClassName());
        PodcastListActivity list = Robolectric.buildActivity(PodcastListActivity.class, listIntent).setup().get();
        assertEquals("Podcasts", ((TextView) list.findViewById(R.id.txt_albName)).getText().toString());
        RecyclerView albums = list.findViewById(R.id.rcv_list);
        // The album list fills asynchronously from the Backend, so the test waits for at least one
        // row.
        waitFor(() -> albums.getAdapter().getItemCount() > 0);
        View season = row(albums, 0);
        // The album name is shown in upper case on this screen.
        assertEquals("SEASON ONE", ((TextView) season.findViewById(R.id.tv_country_name)).getText().toString());
        // The album opens from its photo view, not from the row as a whole.
        tap(season.findViewById(R.id.iv_country_photo));

        Intent albumIntent = shadowOf(list).getNextStartedActivity();
        assertEquals(PodcastDetailViewActivity.class.getName(), albumIntent.getComponent().getClassName());
        album = Robolectric.buildActivity(PodcastDetailViewActivity.class, albumIntent).setup().get();
        RecyclerView tracks = album.findViewById(R.id.rcv_tracks);
        // Waits for exactly three tracks. As the tests use them, row 0 is the paid Episode 2 and
        // row 1 is Episode 3.
        waitFor(() -> tracks.getAdapter().getItemCount() == 3);
        return tracks;
    }

    /**
     * Reads the player bar's title; album must already be set.
     */
    private String playerTitle() {
        return ((TextView) album.findViewById(R.id.tv_player_title)).getText().toString();
    }

    @Test
    public void anAlbumTrackPlaysPausesAndNextMovesOn() throws Exception {
        RecyclerView tracks = openAlbum();
        AudioStreamingManager streamer = AudioStreamingManager.getInstance(album);
        tap(row(tracks, 1)); // Episode 3
        assertEquals("Episode 3", playerTitle());
        assertTrue(streamer.isPlaying());

        // The same play control pauses and resumes, so two taps return to playing.
        tap(album.findViewById(R.id.iv_player_play));
        assertFalse(streamer.isPlaying());
        tap(album.findViewById(R.id.iv_player_play));
        assertTrue(streamer.isPlaying());

        // Next skips the paid Episode 2, which is not bought.
        tap(album.findViewById(R.id.iv_player_next));
        assertEquals("Episode 1", playerTitle());
        // ct_pc1 is the media id the streamer holds for Episode 1.
        assertEquals("ct_pc1", streamer.getCurrentAudio().mediaId);
        assertTrue(streamer.isPlaying());
    }

    @Test
    public void aPaidTrackIsOfferedForCoinsAndPlaysOnceBought() throws Exception {
        RecyclerView tracks = openAlbum();
        tap(row(tracks, 0)); // Episode 2: 25 coins
        // A tap on a paid, unbought track shows the unlock dialog instead of starting playback.
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Unlock Content", String.valueOf(shadowOf(offer).getTitle()));
        // The player bar stays GONE while the offer is open.
        assertEquals("not played before it is bought", View.GONE, album.findViewById(R.id.ll_player).getVisibility());

        // The positive button starts the coin purchase, which finishes asynchronously, so the test
        // waits until the content is recorded as bought.
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> Utils.isContentPurchased("ct_pc2"));
        assertEquals("25", SingletonUserInfo.getInstance().getWalletBalance());
        // Idling lets the playback that follows the purchase start before the title and state are
        // read.
        idle();
        assertEquals("Episode 2", playerTitle());
        assertTrue(AudioStreamingManager.getInstance(album).isPlaying());
    }
}
