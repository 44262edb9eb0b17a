/*
 * Exercises HomeScreen's home feed against the in-process Backend. setUp pads the backend's home
 * sections and registers a new user through the sign-up API. It stores the token, user and coins
 * where the login screen stores them, caches the menu buckets, then opens the pager at the bucket
 * coded home. feed() and tapTile() force measure and layout so that view holders exist to click,
 * and dialogs are read back through Robolectric shadows. The tests cover paging, View all,
 * previews, buying with coins including the recharge path, and likes that must reach both the
 * backend and the Photos tab.
 */
package com.jaltanex.sherlynchopra.homepage;

import static com.jaltanex.sherlynchopra.JobViews.idle;
import static com.jaltanex.sherlynchopra.JobViews.row;
import static com.jaltanex.sherlynchopra.JobViews.tab;
import static com.jaltanex.sherlynchopra.JobViews.tap;
import static com.jaltanex.sherlynchopra.JobViews.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jaltanex.sherlynchopra.R;
import com.jaltanex.sherlynchopra.activity.ActivityPurchaseCoins;
import com.jaltanex.sherlynchopra.activity.HomeScreen;
import com.jaltanex.sherlynchopra.commonclasses.PPSharedPreference;
import com.jaltanex.sherlynchopra.commonclasses.SingletonUserInfo;
import com.jaltanex.sherlynchopra.fragment.FragmentCustomViewPger;
import com.jaltanex.sherlynchopra.fragment.FragmentShutterUpCopy;
import com.jaltanex.sherlynchopra.models.BucketDetails;
import com.jaltanex.sherlynchopra.models.Login;
import com.jaltanex.sherlynchopra.models.PurchaseContentHistory;
import com.jaltanex.sherlynchopra.retrofit.ApiClient;
import com.jaltanex.sherlynchopra.retrofit.PostApiClient;
import com.jaltanex.sherlynchopra.utils.NotificationPreviewDialog;
import com.jaltanex.sherlynchopra.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;

import backend.Backend;

/**
 * Jobs 1, 7 and 6: the home feed (HomeScreen's "home" tab), buying content with coins from it, and liking.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedJobTest {

    private HomeScreen home;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        // 13 home sections at 10 a page: the seed's 4 and 9 more of its bucket rows.
        JsonArray sections = ((JsonObject) ReflectionHelpers.getField(Backend.api(), "seed")).getAsJsonArray("home");
        for (int i = 0; i < 9; i++) {
            // For i from 0 to 8, i % 3 yields seed indexes 1, 2, 3, 1, 2, 3, 1, 2, 3, never
            // section 0. deepCopy keeps each added element independent of its source.
            sections.add(sections.get(1 + i % 3).deepCopy());
        }
        PPSharedPreference.getInstance().getSharedPreferences().edit().clear().commit();
        // A user signs up (50 welcome coins) and is stored the way LoginActivityNew stores it.
        HashMap<String, String> params = new HashMap<>();
        // nanoTime makes the address unique, so a sign-up never collides with an earlier one in
        // the same backend.
        params.put("email", "fan" + System.nanoTime() + "@example.com");
        params.put("password", "secret1");
        params.put("first_name", "Fan");
        Login login = PostApiClient.get().createNewUser(params, "1.1.8").execute().body();
        // commit() writes synchronously, so the token is in place before HomeScreen is built.
        PPSharedPreference.getInstance().getSharedPreferences().edit().putString("auth_token", login.data.token).commit();
        SingletonUserInfo.getInstance().setUserDetails(login.data.customer);
        SingletonUserInfo.getInstance().setUpWalletBalance(login.data.coinsxp.coins + "");
        // The menu buckets, as SplashActivity caches them.
        SingletonUserInfo.getInstance().saveBucketDataList(ApiClient.get()
                .getMenuBuckets("5c9a21aa633890355a377d33", "android", "1.1.8").execute().body().data.list);

        home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        ArrayList<BucketDetails> buckets = SingletonUserInfo.getInstance().getBucketDataList();
        for (int i = 0; i < buckets.size(); i++) {
            // LoadPagerFragment takes a position in the cached bucket list, so the loop finds the
            // index of the bucket whose code is home.
            if ("home".equals(buckets.get(i).code)) {
                home.LoadPagerFragment(i);
            }
        }
        // idle() lets pending work run before a test begins.
        idle();
    }

    private FragmentCustomViewPger pager() {
        return (FragmentCustomViewPger) home.getSupportFragmentManager().findFragmentById(R.id.frameHomeContainer);
    }

    /** The home feed's rows (banner first, then one per bucket), laid out. */
    private RecyclerView feed() throws Exception {
        // Waits for the feed view and at least 4 items. The check is >= rather than == because a
        // later page may already have been appended.
        waitFor(() -> {
            View v = pager().getView().findViewById(R.id.recycler_dashboard);
            return v != null && ((RecyclerView) v).getAdapter().getItemCount() >= 4;
        });
        RecyclerView rv = pager().getView().findViewById(R.id.recycler_dashboard);
        // An explicit measure and layout at 1080 by 5000 px gives the RecyclerView room to bind
        // many rows. Without it, findViewHolderForAdapterPosition would return null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 5000);
        idle();
        return rv;
    }

    /** Taps the tile of the given row and column (content rows start at 1). */
    private void tapTile(RecyclerView feed, int row, int column) {
        // Each feed row holds its own horizontal list, which also needs a layout pass, at 1080 by
        // 600, before its tiles have view holders. The click goes to the tile's image_title view.
        RecyclerView tiles = feed.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.recycler_content);
        tiles.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        tiles.layout(0, 0, 1080, 600);
        tiles.findViewHolderForAdapterPosition(column).itemView.findViewById(R.id.image_title).performClick();
    }

    private static boolean isLatestAlert(String title) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // isShowing isn't checked, so a dismissed dialog with the same title still matches. That
        // is why the recharge step also compares identity with the earlier dialog.
        return d != null && title.equals(String.valueOf(shadowOf(d).getTitle()));
    }

    @Test
    public void homeFeedShowsRowsViewAllOpensTheBucketTabAndATileItsPreview() throws Exception {
        RecyclerView feed = feed();
        // Scrolled to its end, the feed brings the second page below the first: each section once, no footer left.
        HomeAdapter rows = (HomeAdapter) feed.getAdapter();
        // 13 is the 4 seeded sections plus the 9 added ones: 10 on page one and 3 on page two.
        // Binding the last row triggers the next page, and the wait ends only when the 13th item
        // has arrived with an id.
        waitFor(() -> row(feed, rows.getItemCount() - 1) != null && rows.getItemCount() == 13 && rows.getItem(12)._id != null);
        idle();
        assertEquals(13, rows.getItemCount());
        // Positions 10 and 12 hold home_11 and home_13, so page two follows page one in order.
        assertEquals("home_11", rows.getItem(10)._id);
        assertEquals("home_13", rows.getItem(12)._id);

        // Row 1 is the Photos bucket (newest first: Goa album, Studio look, Beach day).
        feed.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.txt_view_all).performClick();
        idle();
        // View all on the Photos row switches the pager's inner ViewPager to page 0.
        ViewPager viewPager = pager().getView().findViewById(R.id.frag_pager);
        assertEquals(0, viewPager.getCurrentItem());

        // Row 1, column 2 is Beach day, a free photo, so it opens straight into its preview.
        tapTile(feed, 1, 2);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof NotificationPreviewDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void buyingALockedPhotoDeductsCoinsAndShowsInSpendings_tooFewCoinsOffersRecharge() throws Exception {
        RecyclerView feed = feed();
        tapTile(feed, 1, 1); // Studio look: 30 coins, locked
        waitFor(() -> isLatestAlert("Unlock Content"));
        AlertDialog paid = ShadowAlertDialog.getLatestAlertDialog();
        // Accepting spends coins. The local purchase record appears once the backend answers, so
        // it is polled for.
        paid.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> Utils.isContentPurchased("ct_p2"));
        // 50 welcome coins minus the 30-coin price leaves 20.
        assertEquals("20", SingletonUserInfo.getInstance().getWalletBalance());
        // The wallet's spendings list the purchase.
        PurchaseContentHistory spendings = PostApiClient.get().getPurchaseContentHistory(
                SingletonUserInfo.getInstance().getUserToken(), 1, 10, "1.1.8").execute().body();
        // The first entry of page 1, with 10 entries per page, is the photo just bought.
        assertEquals("ct_p2", spendings.data.list.get(0).entity_id);
        // Bought now, the tile opens its preview.
        tapTile(feed, 1, 1);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof NotificationPreviewDialog);

        // Exclusive interview costs 50 coins, more than the 20 left: recharge is offered.
        tapTile(feed(), 2, 0);
        // The wait demands a dialog other than the earlier offer, because a title match alone
        // would still find that one.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != paid && isLatestAlert("Unlock Content"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Accepting without enough coins brings up a recharge prompt in place of the purchase.
        AlertDialog recharge = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Not Enough Coins", shadowOf(recharge).getTitle().toString());
        recharge.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming the recharge opens the coin purchase screen, and the failed attempt spent
        // nothing.
        assertEquals(ActivityPurchaseCoins.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals("20", SingletonUserInfo.getInstance().getWalletBalance());
    }

    @Test
    public void likingFromThePreviewIsStoredShownAndCounted() throws Exception {
        tapTile(feed(), 1, 2); // Beach day, free, 12 likes
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof NotificationPreviewDialog);
        TextView likes = ShadowDialog.getLatestDialog().findViewById(R.id.tvLikeCount);
        // Tapping the count raises it from 12 to 13 at once, and the like is also recorded
        // locally.
        tap(likes);
        assertEquals("13", likes.getText().toString());
        assertTrue(Utils.isContentLiked("ct_p1"));
        // The backend update is asynchronous, so its like count is polled until it reads 13.
        waitFor(() -> ApiClient.get().getNotificationDetail("ct_p1", "5c9a21aa633890355a377d33", "android", "1.1.8")
                .execute().body().data.content.stats.likes == 13);

        // Shown again on the photos tab (newest first: Goa album, Studio look, Beach day), the card counts the like once.
        ShadowDialog.getLatestDialog().dismiss();
        // View all on row 1 opens the Photos tab, where Beach day sits third.
        feed().findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.txt_view_all).performClick();
        idle();
        RecyclerView list = tab(home, FragmentShutterUpCopy.class).getView().findViewById(R.id.rcv_list);
        waitFor(() -> list.getAdapter().getItemCount() >= 3);
        // 13 rather than 14 shows the like is counted once on the list card too.
        assertEquals("13", ((TextView) row(list, 2).findViewById(R.id.tvLikeCount)).getText().toString());
    }
}
