/*
 * Walks the shoutout greeting flow against the in-process Backend. It signs in, with or without a
 * 1200-coin top-up, opens HomeScreen's shoutouts page, and requests and pays for a greeting
 * through RequestGreetingActivity. It also covers listing past greetings, using up the quota into
 * the waitlist, playing and sharing a completed greeting, and refusals for too few coins or an
 * incomplete form. Some tests drive the UI with click() and waitForTicking(); others set up state
 * directly through PostApiClient.requestGreeting with the signed-in token. Each started Intent is
 * taken from a shadow and turned into the next activity with Robolectric.buildActivity.
 */
package com.jaltanex.sherlynchopra.shoutouts;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltanex.sherlynchopra.JobSignIn;
import com.jaltanex.sherlynchopra.R;
import com.jaltanex.sherlynchopra.activity.ExoplayerView;
import com.jaltanex.sherlynchopra.activity.GreetingHistoryDetailsActivity;
import com.jaltanex.sherlynchopra.activity.HomeScreen;
import com.jaltanex.sherlynchopra.commonclasses.PPSharedPreference;
import com.jaltanex.sherlynchopra.commonclasses.SingletonUserInfo;
import com.jaltanex.sherlynchopra.models.Login;
import com.jaltanex.sherlynchopra.models.coinpackages.TempCoinsOrder;
import com.jaltanex.sherlynchopra.retrofit.ApiClient;
import com.jaltanex.sherlynchopra.retrofit.PostApiClient;
import com.jaltanex.sherlynchopra.utils.BottomShareDialog;
import com.jaltanex.sherlynchopra.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.HashMap;

import backend.Backend;

import static com.jaltanex.sherlynchopra.JobViews.click;
import static com.jaltanex.sherlynchopra.JobViews.idle;
import static com.jaltanex.sherlynchopra.JobViews.waitForTicking;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GreetingRequestJobTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
        // Each test starts signed out; signIn then stores a fresh customer.
        SingletonUserInfo.getInstance().clearUserDetails();
        // Utils keeps lastClickTime in a static field. Resetting it to 0 stops a timestamp left by
        // an earlier test from affecting the first click here.
        Field last = Utils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
    }

    @Test
    public void shoutoutTabRequestsAndPaysGreeting() throws Exception {
        signIn(true);
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        // The shoutouts page is opened directly, and its views appear later, so the coin amount
        // view is awaited.
        home.showShoutoutsPage();
        waitForTicking(() -> home.findViewById(R.id.tv_coins_amount) != null);
        // The tab shows 500, the same amount the wallet later loses when it falls from 1250 to
        // 750.
        assertEquals("500", ((TextView) home.findViewById(R.id.tv_coins_amount)).getText().toString());

        // Requesting before ticking the terms box is refused with a toast.
        click(home.findViewById(R.id.cv_greeting_request));
        assertEquals(home.getString(R.string.activity_greeting_options_error_agree_to_terms), ShadowToast.getTextOfLatestToast());

        click(home.findViewById(R.id.cb_terms_conditions));
        click(home.findViewById(R.id.cv_greeting_request));
        // Once the terms are accepted, the request starts RequestGreetingActivity, which is built
        // from that intent.
        Intent next = waitForStarted(home);
        assertEquals(RequestGreetingActivity.class.getName(), next.getComponent().getClassName());
        RequestGreetingActivity request = Robolectric.buildActivity(RequestGreetingActivity.class, next).setup().get();
        fillForm(request);
        // The filled form brings up ShoutoutPaymentDialog, and its pay button spends the coins.
        click(request.findViewById(R.id.btn_request));
        Dialog pay = ShadowDialog.getLatestDialog();
        assertTrue(pay instanceof ShoutoutPaymentDialog);
        click(pay.findViewById(R.id.tv_pay_btn));
        // 1250 minus 500 leaves 750. The balance changes only after the backend answers, so it is
        // awaited.
        waitForTicking(() -> "750".equals(SingletonUserInfo.getInstance().getWalletBalance()));

        Intent order = shadowOf(request).getNextStartedActivity();
        assertEquals(GreetingOrderDetailActivity.class.getName(), order.getComponent().getClassName());
        // The order detail travels as a parcelable extra carrying the form's recipient and the
        // occasion chosen at spinner index 1.
        GreetingOrderDetail detail = order.getParcelableExtra(GreetingOrderDetailActivity.EXTRA_ORDER_DETAIL);
        assertEquals("Mira", detail.greetingReceiver);
        assertEquals("Birthday", detail.occasionName);
        boolean sent = false;
        // Any broadcast with the greeting-requested action counts; others are ignored.
        for (Intent b : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
            sent |= VideoGreetingListActivity.ACTION_GREETING_REQUESTED.equals(b.getAction());
        assertTrue(sent);
        // idle(100) gives the request screen time to finish itself after the hand-off.
        idle(100);
        assertTrue(request.isFinishing());
    }

    @Test
    public void myGreetingsListsTheUsersGreetings() throws Exception {
        signIn(true);
        // The greeting is posted through the API with the signed-in token, so the list has exactly
        // one entry to show.
        HashMap<String, Object> form = new HashMap<>();
        form.put("occassion_id", "oc_bday");
        form.put("to_name", "Mira");
        form.put("from_name", "Fan");
        form.put("message", "Happy birthday!");
        PostApiClient.get().requestGreeting(SingletonUserInfo.getInstance().getUserToken(), form).execute();
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        home.showShoutoutsPage();
        waitForTicking(() -> home.findViewById(R.id.ll_my_greetings) != null);
        click(home.findViewById(R.id.ll_my_greetings));
        // My greetings starts VideoGreetingListActivity, which is built from that intent.
        Intent list = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoGreetingListActivity.class.getName(), list.getComponent().getClassName());
        VideoGreetingListActivity greetings = Robolectric.buildActivity(VideoGreetingListActivity.class, list).setup().get();
        androidx.recyclerview.widget.RecyclerView rv = greetings.findViewById(R.id.rcv_greetings);
        waitForTicking(() -> rv.getAdapter().getItemCount() == 1);
    }

    @Test
    public void noQuotaLeftOpensWaitlist() throws Exception {
        // The seed's quota is 5 greetings; 1250 coins pay for two, so three fans use it up.
        for (int fan = 0; fan < 3; fan++) {
            // Each signIn registers another customer, so the six requests come from three fans,
            // more than the quota of five.
            signIn(true);
            requestGreeting();
            requestGreeting();
        }
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        home.showShoutoutsPage();
        waitForTicking(() -> home.findViewById(R.id.cb_terms_conditions) != null);
        // With the quota used up, the same button starts WaitlistActivity instead of the request
        // form.
        click(home.findViewById(R.id.cb_terms_conditions));
        click(home.findViewById(R.id.cv_greeting_request));
        assertEquals(WaitlistActivity.class.getName(), waitForStarted(home).getComponent().getClassName());
    }

    @Test
    public void completedGreetingPlaysAndShares() throws Exception {
        signIn(true);
        RequestGreeting requested = requestGreeting();
        // The backend marks the greeting completed with a video and a thumbnail URL, which the
        // detail and the player then use.
        Backend.setGreetingCompleted(requested.data.shoutout.id, "https://cdn.backend.example/greetings/g1.mp4", "https://cdn.backend.example/greetings/g1.jpg");
        // Built without an intent, the list loads the signed-in user's greetings itself.
        VideoGreetingListActivity list = Robolectric.buildActivity(VideoGreetingListActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.rcv_greetings);
        // Waits for both the item and its bound view holder, since the click needs the itemView.
        waitForTicking(() -> rv.getAdapter().getItemCount() == 1 && rv.findViewHolderForAdapterPosition(0) != null);
        click(rv.findViewHolderForAdapterPosition(0).itemView);
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(GreetingHistoryDetailsActivity.class.getName(), open.getComponent().getClassName());

        GreetingHistoryDetailsActivity details = Robolectric.buildActivity(GreetingHistoryDetailsActivity.class, open).setup().get();
        assertEquals("Your greeting is ready", ((TextView) details.findViewById(R.id.tv_status)).getText().toString());
        click(details.findViewById(R.id.iv_play));
        Intent play = shadowOf(details).getNextStartedActivity();
        assertEquals(ExoplayerView.class.getName(), play.getComponent().getClassName());
        // The play button hands the completed video's URL to ExoplayerView in the VIDEO_URL extra.
        assertEquals("https://cdn.backend.example/greetings/g1.mp4", play.getStringExtra("VIDEO_URL"));
        ExoplayerView player = Robolectric.buildActivity(ExoplayerView.class, play).setup().get();
        // A player is attached to the view, and the activity hasn't closed itself.
        assertNotNull(((com.google.android.exoplayer2.ui.SimpleExoPlayerView) player.findViewById(R.id.playerView)).getPlayer());
        assertTrue(!player.isFinishing());

        click(details.findViewById(R.id.btn_share));
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share instanceof BottomShareDialog);
        // WhatsApp isn't installed under Robolectric, so sharing to it ends in the install toast.
        click(share.findViewById(R.id.ll_whatsapp));
        assertEquals("Please install WhatsApp", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void requestWithTooFewCoinsOffersRecharge() throws Exception {
        // Without the top-up the user has only the 50 welcome coins.
        signIn(false);
        RequestGreetingActivity request = Robolectric.buildActivity(RequestGreetingActivity.class).setup().get();
        fillForm(request);
        click(request.findViewById(R.id.btn_request));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Either AlertDialog class is accepted. What matters is that an alert, not the payment
        // dialog, appeared and the balance stayed at 50.
        assertTrue(dialog instanceof AlertDialog || dialog instanceof android.app.AlertDialog);
        assertTrue(!(dialog instanceof ShoutoutPaymentDialog));
        assertEquals("50", SingletonUserInfo.getInstance().getWalletBalance());
    }

    @Test
    public void formMissingFieldsIsRefused() throws Exception {
        signIn(true);
        RequestGreetingActivity request = Robolectric.buildActivity(RequestGreetingActivity.class).setup().get();
        // Waits until the occasions have loaded into the spinner.
        waitForTicking(() -> ((Spinner) request.findViewById(R.id.sp_occasion)).getCount() > 1);
        click(request.findViewById(R.id.btn_request));
        // With nothing chosen, the first refusal is about the occasion.
        assertEquals("Please choose an occasion", ShadowToast.getTextOfLatestToast());
        ((Spinner) request.findViewById(R.id.sp_occasion)).setSelection(3);
        ((EditText) request.findViewById(R.id.et_to_name)).setText("Mira");
        click(request.findViewById(R.id.btn_request));
        // After picking index 3 and a recipient, the refusal is now for the occasion's name.
        assertEquals("Please name the occasion", ShadowToast.getTextOfLatestToast());
    }

    private static RequestGreeting requestGreeting() throws Exception {
        // Posts the request form straight to the backend with the current user's token, skipping
        // the UI.
        HashMap<String, Object> form = new HashMap<>();
        form.put("occassion_id", "oc_bday");
        form.put("to_name", "Mira");
        form.put("from_name", "Fan");
        form.put("message", "Happy birthday!");
        // Returns the parsed body, whose shoutout id the completed-greeting test passes to the
        // backend.
        return PostApiClient.get().requestGreeting(SingletonUserInfo.getInstance().getUserToken(), form).execute().body();
    }

    /** Peeks while waiting: waitFor asks its condition once more at the end. */
    private static Intent waitForStarted(android.app.Activity activity) {
        // peekNextStartedActivity leaves the intent in place, so waitFor's final check still sees
        // it and getNextStartedActivity can then take it.
        waitForTicking(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    private void fillForm(RequestGreetingActivity request) {
        // The occasions load asynchronously; more than one spinner entry means they have arrived.
        waitForTicking(() -> ((Spinner) request.findViewById(R.id.sp_occasion)).getCount() > 1);
        ((Spinner) request.findViewById(R.id.sp_occasion)).setSelection(1);
        ((EditText) request.findViewById(R.id.et_to_name)).setText("Mira");
        ((EditText) request.findViewById(R.id.et_from_name)).setText("Fan");
        ((EditText) request.findViewById(R.id.et_message)).setText("Happy birthday!");
    }

    /**
     * Registers a customer as LoginActivityNew stores a login; with topUp, buys 1200 coins first
     * (the shoutout tab's neighbour, the direct line, takes 100 for its room).
     */
    private static void signIn(boolean topUp) throws Exception {
        // topUp selects the pk_1200 package; without it the user keeps only the welcome coins.
        JobSignIn.signIn(topUp ? "pk_1200" : null, 1200, true);
    }
}
