/*
 * Opens an album from HomeScreen's photos tab and exercises AlbumActivity: the swipe pager over a
 * tapped tile, downloading through the options popup, the unlock prompt of a paid photo, and page
 * loading across a network drop. setUp grows the backend's seed album to 17 photos by copying one
 * seeded entry through reflection. It then opens the album and scrolls until both pages are in,
 * and leaves the list back at the top in the album field. download() drives the popup the way a
 * user's choice would, and results are read from the Robolectric shadows of DownloadManager, Toast
 * and AlertDialog.
 */
package com.jaltanex.sherlynchopra.fragment;

import static com.jaltanex.sherlynchopra.JobViews.click;
import static com.jaltanex.sherlynchopra.JobViews.idle;
import static com.jaltanex.sherlynchopra.JobViews.row;
import static com.jaltanex.sherlynchopra.JobViews.tab;
import static com.jaltanex.sherlynchopra.JobViews.tap;
import static com.jaltanex.sherlynchopra.JobViews.waitForTicking;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.jaltanex.sherlynchopra.JobSignIn;
import com.jaltanex.sherlynchopra.R;
import com.jaltanex.sherlynchopra.activity.AlbumActivity;
import com.jaltanex.sherlynchopra.activity.HomeScreen;
import com.jaltanex.sherlynchopra.adapter.BehindTheSeenAdapterCopy;
import com.jaltanex.sherlynchopra.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import backend.Backend;

/**
 * Job: the photos tab (FragmentShutterUpCopy) → an album (AlbumActivity with its swipe pager) →
 * downloading a free photo; a locked one is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoAlbumJobTest {

    /**
     * The album opened by setUp. One test replaces it with a fresh instance, and albumList and
     * photoIds always read this field.
     */
    private AlbumActivity album;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        // Clears the stored last-click time so the first tap in this test is not taken as a double
        // click.
        Field last = Utils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
        // Signs in before any screen opens, so the album is fetched for a logged-in customer.
        JobSignIn.signIn(null, 0, true);
        // The Goa album holds 17 photos: the seed's two (the newest) and 15 older frames.
        Map<String, JsonObject> contents = ReflectionHelpers.getField(Backend.api(), "contents");
        // Views are keyed by the same ids as contents, so each copied frame gets a view entry
        // starting at 0.
        Map<String, Long> views = ReflectionHelpers.getField(Backend.api(), "views");
        for (int i = 1; i <= 15; i++) {
            // A deep copy of the seed's first photo, so setting the new id and time leaves the
            // original entry untouched.
            JsonObject frame = contents.get("ct_a1_1").deepCopy();
            frame.addProperty("_id", "ct_a1_f" + i);
            // Times at minutes 01 to 15 of one morning, all older than the two seed photos, so the
            // frames sort after them.
            frame.addProperty("created_at", String.format("2020-03-10 09:%02d:00", i));
            contents.put("ct_a1_f" + i, frame);
            views.put("ct_a1_f" + i, 0L);
        }

        // HomeScreen's first tab is the photos bucket; its first row (newest) is the Goa album.
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        // Loads tab 0, the photos bucket, into the pager; the short idle lets the fragment attach
        // before tab() looks it up.
        home.LoadPagerFragment(0);
        idle(20);
        RecyclerView list = tab(home, FragmentShutterUpCopy.class).getView().findViewById(R.id.rcv_list);
        // Waits until the list's rows are bound; row 0 is then the newest album, whose tile the
        // click opens.
        waitForTicking(() -> list.getAdapter().getItemCount() >= 3);
        click(row(list, 0).findViewById(R.id.iv_country_photo));

        // The tap only starts an intent. It must name AlbumActivity with ct_a1 as PARENT_ID, and
        // the album is built from that same intent.
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("ct_a1", open.getStringExtra("PARENT_ID"));
        album = Robolectric.buildActivity(AlbumActivity.class, open).setup().get();
        // The title keeps its trailing space as the screen sets it.
        assertEquals("Goa album ", ((TextView) album.findViewById(R.id.tv_album_title)).getText().toString());
        // Two pages of 15 photos at most: each photo once, and no loading footer left.
        waitForTicking(() -> {
            // Scrolling to the last row on every tick is what asks for the next page. The loop
            // ends when the last row is bound and there are 17 rows with 17 distinct ids, so no
            // photo is counted twice and no footer remains.
            albumList().scrollToPosition(albumList().getAdapter().getItemCount() - 1);
            return row(albumList(), albumList().getAdapter().getItemCount() - 1) != null
                    && albumList().getAdapter().getItemCount() == 17 && photoIds().size() == 17;
        });
        // One more second must change nothing: a third page request or a lingering footer would
        // alter the count.
        idle(1000);
        assertEquals(17, albumList().getAdapter().getItemCount());
        assertEquals(17, photoIds().size());
        // Back to the top, so the tests find the two seed photos at rows 0 and 1.
        albumList().scrollToPosition(0);
    }

    private Set<String> photoIds() {
        // Gathers the distinct non-null ids of the adapter's items. Rows without an id, such as a
        // loading footer, are left out, so a size below the item count exposes duplicates or
        // footers.
        Set<String> ids = new HashSet<>();
        BehindTheSeenAdapterCopy adapter = (BehindTheSeenAdapterCopy) albumList().getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItem(i)._id != null) ids.add(adapter.getItem(i)._id);
        }
        return ids;
    }

    private RecyclerView albumList() {
        // Looked up on every call because the album field can be replaced by a new activity.
        return album.findViewById(R.id.rcv_list);
    }

    @Test
    public void albumOpensInThePagerAndAFreePhotoDownloads() throws Exception {
        // Newest first: Goa night (paid), Goa sunrise (free).
        tap(row(albumList(), 1).findViewById(R.id.iv_country_photo));
        // Tapping row 1 opens the pager over the whole album at that same index: the free photo,
        // with caption "Day one" and 5 likes.
        ViewPager pager = album.findViewById(R.id.vp_album);
        assertEquals(View.VISIBLE, album.findViewById(R.id.ll_vp_album).getVisibility());
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Day one", ((TextView) album.findViewById(R.id.tvImageCaption)).getText().toString());
        assertEquals("5", ((TextView) album.findViewById(R.id.ll_vp_album).findViewById(R.id.tvLikeCount)).getText().toString());

        // Exactly one download request, and its URI is that item's photo_cover.
        download();
        DownloadManager dm = (DownloadManager) album.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(dm).getRequestCount());
        String cover = ((BehindTheSeenAdapterCopy) albumList().getAdapter()).getItem(1).photo_cover;
        assertEquals(cover, shadowOf(shadowOf(dm).getRequest(0)).getUri().toString());

        // Closed and opened again, the pager shows the photo anew.
        album.onBackPressed();
        // After back closes the pager, tapping the same tile opens it again at index 1 on the same
        // ViewPager.
        tap(row(albumList(), 1).findViewById(R.id.iv_country_photo));
        assertEquals(View.VISIBLE, album.findViewById(R.id.ll_vp_album).getVisibility());
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void aLockedPhotoCannotBeDownloadedAndItsTileOffersTheUnlock() throws Exception {
        // Opens the pager on the free photo, then moves without animation to index 0, the paid
        // photo; the idle lets the page change settle before the menu is used.
        tap(row(albumList(), 1).findViewById(R.id.iv_country_photo));
        ViewPager pager = album.findViewById(R.id.vp_album);
        pager.setCurrentItem(0, false);
        idle(20);
        // The locked photo gives the unlock toast and no download request.
        download();
        assertEquals("Please unlock the content before download", ShadowToast.getTextOfLatestToast());
        DownloadManager dm = (DownloadManager) album.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(0, shadowOf(dm).getRequestCount());

        // Back hides the pager overlay; tapping the paid tile in the list then shows the unlock
        // dialog.
        album.onBackPressed();
        assertEquals(View.GONE, album.findViewById(R.id.ll_vp_album).getVisibility());
        tap(row(albumList(), 0).findViewById(R.id.iv_country_photo));
        AlertDialog unlock = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Unlock Content", String.valueOf(shadowOf(unlock).getTitle()));
    }

    @Test
    public void aPageAskedForOfflineLoadsOnceTheNetworkIsBack() throws Exception {
        // The active network is captured from the setUp activity before that activity is replaced,
        // so it can be put back later.
        ConnectivityManager cm = (ConnectivityManager) album.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // A fresh AlbumActivity from the same intent starts with only page one, 15 photos, so the
        // next scroll is the one that asks for page two.
        album = Robolectric.buildActivity(AlbumActivity.class, album.getIntent()).setup().get();
        waitForTicking(() -> photoIds().size() == 15);
        // Scrolled to the end offline, then up and down again online: page 2 comes, not page 3.
        shadowOf(cm).setActiveNetworkInfo(null);
        albumList().scrollToPosition(albumList().getAdapter().getItemCount() - 1);
        idle(20);
        shadowOf(cm).setActiveNetworkInfo(network);
        albumList().scrollToPosition(0);
        idle(20);
        waitForTicking(() -> {
            albumList().scrollToPosition(albumList().getAdapter().getItemCount() - 1);
            return photoIds().size() == 17;
        });
    }

    /**
     * Opens the popup from tv_option and calls its listener directly with the download item; the
     * idle lets the resulting toast or download request be posted.
     */
    private void download() {
        click(album.findViewById(R.id.tv_option));
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.menu_download));
        idle(20);
    }
}
