/*
 * Drives CommentsActivity and ReplyCommentsActivity under Robolectric against the Backend started
 * before each test, checking comment listing, offline caching, sign-in prompts, sticker sending
 * with coin deduction and sticker subscription. Tests seed state through the app's own API client
 * (signIn, post) or a raw HTTP call (buyCoins), then open screens with the same intent the comment
 * button builds. Background work is awaited with waitFor, which repeatedly drains the main looper
 * until a condition holds. Each test relies on setUp clearing the signed-in user and two local
 * tables, so counts from one test never leak into the next.
 */
package com.jaltanex.sherlynchopra.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;
import androidx.viewpager.widget.ViewPager;

import com.jaltanex.sherlynchopra.JobViews;
import com.jaltanex.sherlynchopra.R;
import com.jaltanex.sherlynchopra.adapter.FragmentChatAdapter;
import com.jaltanex.sherlynchopra.commonclasses.PPSharedPreference;
import com.jaltanex.sherlynchopra.commonclasses.SingletonUserInfo;
import com.jaltanex.sherlynchopra.models.Login;
import com.jaltanex.sherlynchopra.models.sqlite.GoLiveGiftsItem;
import com.jaltanex.sherlynchopra.retrofit.PostApiClient;
import com.jaltanex.sherlynchopra.utils.SqliteDBHandler;
import com.jaltanex.sherlynchopra.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.function.BooleanSupplier;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Comments, replies and stickers, from a content item's comment button.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentsJobTest {

    @Before
    public void setUp() {
        // Starts the backend that PostApiClient calls reach, then resets the signed-in user and
        // two local tables, identified by number, that the screens cache into.
        Backend.start();
        SingletonUserInfo.getInstance().clearUserDetails();
        SqliteDBHandler.getInstance().deleteAllData(8);
        SqliteDBHandler.getInstance().deleteAllData(14);
    }

    /**
     * Polls up to 200 times with a 20 ms sleep, about 4 seconds in all, idling the main looper
     * each round so posted callbacks run. It returns silently on timeout, so the assertion after
     * each call is what reports a failure.
     */
    static void waitFor(BooleanSupplier cond) throws InterruptedException {
        for (int i = 0; i < 200 && !cond.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Logs in through the app's API call and stores the session as LoginActivityNew does. */
    static void signIn(String googleId) throws Exception {
        HashMap<String, String> p = new HashMap<>();
        p.put("identity", "google");
        p.put("google_id", googleId);
        p.put("email", googleId + "@mail.example");
        p.put("first_name", "Fan");
        p.put("platform", "android");
        // The login response supplies the token, the customer and the starting coin balance; a
        // null body here would throw before any screen opens.
        Login login = PostApiClient.get().login(p, "1.1.8").execute().body();
        PPSharedPreference.getInstance().getSharedPreferences().edit().putString("auth_token", login.data.token).apply();
        SingletonUserInfo.getInstance().setUserDetails(login.data.customer);
        // The balance is stored as a string, which is why tests compare it with strings such as
        // "45".
        SingletonUserInfo.getInstance().setUpWalletBalance(login.data.coinsxp.coins + "");
    }

    /** The intent SocialFeedsBucketAdapter's comment button starts. */
    static Intent commentsIntent() {
        return new Intent(RuntimeEnvironment.getApplication(), CommentsActivity.class)
                .putExtra("CONTENT_ID", "ct_s1").putExtra("BUCKET_CODE", "social").putExtra("BUCKET_ID", "bk_social");
    }

    static CommentsActivity openComments() throws InterruptedException {
        // setup() runs the activity through create, start and resume, which begins the first
        // comment load.
        CommentsActivity a = Robolectric.buildActivity(CommentsActivity.class, commentsIntent()).setup().get();
        // Hidden progress marks the end of the first load, so callers can read the adapter without
        // racing it.
        waitFor(() -> a.findViewById(R.id.main_progress).getVisibility() == View.GONE);
        return a;
    }

    /**
     * Posts straight through the API so the comment exists on the backend before any screen loads.
     */
    static void post(String token, String text) throws Exception {
        HashMap<String, String> p = new HashMap<>();
        p.put("content_id", "ct_s1");
        p.put("comment", text);
        p.put("type", "text");
        PostApiClient.get().postComment(token, p, "1.1.8").execute();
    }

    static void tapSuggestion(CommentsActivity a) {
        RecyclerView rv = a.findViewById(R.id.rv_suggestions);
        // Idling first lets the suggestion list lay out its rows; getChildAt(0) reads only
        // laid-out children.
        shadowOf(Looper.getMainLooper()).idle();
        rv.getChildAt(0).performClick();
    }

    @Test
    public void commentsJob_listsThenPostsTappedSuggestion() throws Exception {
        signIn("g-comments");
        String token = SingletonUserInfo.getInstance().getUserToken();
        post(token, "First!");
        CommentsActivity a = openComments();
        FragmentChatAdapter chat = a.chatAdapter;
        waitFor(() -> chat.getItemCount() > 0);
        // waitFor only bounds the wait, so the exact count is asserted separately to catch extra
        // items.
        assertEquals(1, chat.getItemCount());

        tapSuggestion(a);
        waitFor(() -> chat.getItemCount() > 1);
        assertEquals(2, chat.getItemCount());
        // the backend now has both; a fresh screen lists them
        CommentsActivity again = openComments();
        waitFor(() -> again.chatAdapter.getItemCount() > 1);
        assertEquals(2, again.chatAdapter.getItemCount());
        // Loading also caches rows locally, keyed by bucket id and content id, which is what the
        // offline test reads.
        assertEquals(2, SqliteDBHandler.getInstance().getCommentsListByBucketCode("bk_social", "ct_s1").size());
    }

    @Test
    public void commentsOffline_showCachedList() throws Exception {
        signIn("g-offline");
        post(SingletonUserInfo.getInstance().getUserToken(), "Cached one");
        CommentsActivity online = openComments();
        // The online visit fills the local cache that the offline visit must show.
        waitFor(() -> online.chatAdapter.getItemCount() > 0);

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app's connectivity check report offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        CommentsActivity offline = openComments();
        // No waitFor is needed: the cached list is read straight away.
        assertEquals(1, offline.chatAdapter.getItemCount());
        assertEquals("Please check your Internet Connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signedOutSuggestion_getsLoginPrompt() throws Exception {
        // No signIn here, and setUp cleared the user, so the screen runs signed out.
        CommentsActivity a = openComments();
        assertEquals(View.VISIBLE, a.findViewById(R.id.tvNoComments).getVisibility());
        tapSuggestion(a);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(d);
        assertEquals("Login Required", shadowOf(d).getTitle().toString());
        // The prompt replaces posting, so the list stays empty.
        assertEquals(0, a.chatAdapter.getItemCount());
    }

    @Test
    public void stickerWithoutImage_isRefused() throws Exception {
        signIn("g-empty");
        CommentsActivity a = openComments();
        // The item carries an id and a price but no image, which the screen must refuse before
        // spending coins.
        GoLiveGiftsItem blank = new GoLiveGiftsItem();
        blank._id = "st_heart";
        blank.coins = 5;
        a.onGiftSelected(blank);
        assertEquals(a.getString(R.string.str_something_wrong), ShadowToast.getTextOfLatestToast());
        assertEquals(0, a.chatAdapter.getItemCount());
    }

    static CommentsActivity openWithStickers() throws InterruptedException {
        CommentsActivity a = openComments();
        RecyclerView strip = a.findViewById(R.id.rcv_upfront_sticker);
        // The sticker strip gets its adapter only after the sticker list arrives; the extra idle
        // then lays out its rows.
        waitFor(() -> strip.getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    @Test
    public void stickersJob_sendDeductsCoinsAndShowsComment() throws Exception {
        signIn("g-sticker");
        CommentsActivity a = openWithStickers();
        assertEquals(3, ((RecyclerView) a.findViewById(R.id.rcv_upfront_sticker)).getAdapter().getItemCount());
        assertEquals(1, ((ViewPager) a.findViewById(R.id.vp_gift_grid)).getAdapter().getCount());

        ((RecyclerView) a.findViewById(R.id.rcv_upfront_sticker)).getChildAt(0).performClick();
        waitFor(() -> a.chatAdapter.getItemCount() > 0);
        assertEquals(1, a.chatAdapter.getItemCount());
        // The balance is read from SingletonUserInfo, so it shows the deduction the app applied
        // after sending.
        assertEquals("45", SingletonUserInfo.getInstance().getWalletBalance());
    }

    @Test
    public void stickerGrid_keptWhenTheScreenIsRecreated() throws Exception {
        signIn("g-rotate");
        ActivityController<CommentsActivity> controller = Robolectric.buildActivity(CommentsActivity.class, commentsIntent()).setup();
        waitFor(() -> ((RecyclerView) controller.get().findViewById(R.id.rcv_upfront_sticker)).getAdapter() != null);
        // Opening the more-stickers panel before recreating checks that the rebuilt screen can
        // still fill its grid.
        controller.get().findViewById(R.id.tv_stickers_more).performClick();
        JobViews.idle(300); // the panel opens, and its pager lays its page out
        // recreate() destroys and rebuilds the activity as a configuration change would, so
        // controller.get() now returns a new instance.
        controller.recreate();
        CommentsActivity a = controller.get();
        waitFor(() -> ((ViewPager) a.findViewById(R.id.vp_gift_grid)).getAdapter() != null);
        a.findViewById(R.id.tv_stickers_more).performClick();
        JobViews.idle(300);
        // The grid lives inside the pager's page, so it is found through the pager view.
        GridView grid = a.findViewById(R.id.vp_gift_grid).findViewById(R.id.gv_gift_grid);
        assertNotNull(grid.getAdapter());
        assertEquals(3, grid.getAdapter().getCount());

        // Tapping position 0 sends the first sticker through the grid's item click, not the strip.
        grid.performItemClick(null, 0, 0);
        waitFor(() -> a.chatAdapter.getItemCount() > 0);
        assertEquals(1, a.chatAdapter.getItemCount());
    }

    @Test
    public void stickerWithTooFewCoins_opensRecharge() throws Exception {
        signIn("g-poor");
        // Overrides the balance from login locally, so the check fails without any server call.
        SingletonUserInfo.getInstance().setUpWalletBalance("0");
        CommentsActivity a = openWithStickers();
        ((RecyclerView) a.findViewById(R.id.rcv_upfront_sticker)).getChildAt(0).performClick();
        // The dialog is read without waiting: the coin check happens during the click.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Not Enough Coins", shadowOf(d).getTitle().toString());
        assertEquals(0, a.chatAdapter.getItemCount());
    }

    @Test
    public void repliesJob_commentOpensRepliesAndPostedReplyIsListed() throws Exception {
        signIn("g-reply");
        post(SingletonUserInfo.getInstance().getUserToken(), "Parent comment");
        CommentsActivity a = openComments();
        waitFor(() -> a.chatAdapter.getItemCount() > 0);
        RecyclerView comments = a.findViewById(R.id.recycle_newsComment);
        shadowOf(Looper.getMainLooper()).idle();
        comments.getChildAt(0).findViewById(R.id.ll_reply).performClick();
        // The reply screen is started for a result, so the plain next-started lookup would not
        // find it.
        Intent open = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(ReplyCommentsActivity.class.getName(), open.getComponent().getClassName());

        // Building the reply screen from the captured intent gives it the same extras the comment
        // row passed.
        ReplyCommentsActivity r = Robolectric.buildActivity(ReplyCommentsActivity.class, open).setup().get();
        RecyclerView replies = r.findViewById(R.id.recycle_newsComment);
        waitFor(() -> r.findViewById(R.id.main_progress).getVisibility() == View.GONE);
        int before = replies.getAdapter().getItemCount();
        RecyclerView rv = r.findViewById(R.id.rv_suggestions);
        shadowOf(Looper.getMainLooper()).idle();
        rv.getChildAt(0).performClick();
        waitFor(() -> replies.getAdapter().getItemCount() > before);
        assertEquals(before + 1, replies.getAdapter().getItemCount());

        // A second instance from the same intent loads from scratch, proving the reply was stored,
        // not only added locally.
        ReplyCommentsActivity again = Robolectric.buildActivity(ReplyCommentsActivity.class, open).setup().get();
        RecyclerView listed = again.findViewById(R.id.recycle_newsComment);
        waitFor(() -> listed.getAdapter().getItemCount() > before);
        assertEquals(before + 1, listed.getAdapter().getItemCount());
    }

    /** A Play purchase of 100 coins, confirmed paid by the billing stand-in, captured for the user. */
    static void buyCoins(String token) throws Exception {
        // Marks this order id paid so the capture below succeeds for it.
        Backend.setOrderPaid("GPA.test-1");
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(Backend.baseUrl()
                + "customers/passbook/captureandroidorder/v2").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Authorization", token);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // The body is form encoded to match the Content-Type header; the response code is read
        // only after writing it.
        c.getOutputStream().write("vendor_order_id=GPA.test-1&package_id=pk_100".getBytes("UTF-8"));
        assertEquals(200, c.getResponseCode());
    }

    @Test
    public void subscribeStickers_unlocksOnlyWithEnoughCoins() throws Exception {
        signIn("g-sub");
        CommentsActivity a = openWithStickers();
        // The first attempt uses only the balance granted at sign-in and is expected to hit the
        // coin check.
        Utils.showDialogSubscribe(a, "99");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Not Enough Coins", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertFalse(Utils.isSubscribeStickers());

        buyCoins(SingletonUserInfo.getInstance().getUserToken());
        // buyCoins changes only the backend, so the local balance is set by hand before the second
        // attempt.
        SingletonUserInfo.getInstance().setUpWalletBalance("150");
        Utils.showDialogSubscribe(a, "99");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(Utils::isSubscribeStickers);
        assertTrue(Utils.isSubscribeStickers());
        // 150 coins minus the 99-coin price leaves "51".
        assertEquals("51", SingletonUserInfo.getInstance().getWalletBalance());
    }
}
