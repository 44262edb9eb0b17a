/*
 * Exercises the live-event flow, from the home screen's preview dialog through the Agora room to
 * its end. setUp resets every piece of static state that outlives a test in one JVM: the user
 * singleton, the SQLite purchase table, Utils' click debounce, the PubNub bus, the Agora channels
 * and the RtcEngine. showRunning fetches the upcoming events from the backend and shows one as
 * already live. Index 0 is the paid event at 100 coins and index 1 is free. enterRoom uses the
 * free event to build ActivityGoLiveAgora and waits until the room has joined the channel. Tests
 * then drive the room with PubNubBus messages, AgoraChannels broadcast start and end, clicks, and
 * dialog buttons.
 */
package com.jaltanex.sherlynchopra.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.jaltanex.sherlynchopra.JobSignIn;
import com.jaltanex.sherlynchopra.R;
import com.jaltanex.sherlynchopra.activity.ActivityGoLiveAgora;
import com.jaltanex.sherlynchopra.activity.ActivityPurchaseCoins;
import com.jaltanex.sherlynchopra.activity.HomeScreen;
import com.jaltanex.sherlynchopra.commonclasses.PPSharedPreference;
import com.jaltanex.sherlynchopra.commonclasses.SingletonUserInfo;
import com.jaltanex.sherlynchopra.models.BucketInnerContent;
import com.jaltanex.sherlynchopra.models.Login;
import com.jaltanex.sherlynchopra.models.coinpackages.TempCoinsOrder;
import com.jaltanex.sherlynchopra.models.sqlite.LiveEventPurchase;
import com.jaltanex.sherlynchopra.retrofit.ApiClient;
import com.jaltanex.sherlynchopra.services.ChatHeadService;
import com.pubnub.standin.PubNubBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import backend.Backend;
import io.agora.rtc.AgoraChannels;
import io.agora.rtc.RtcEngine;

import static com.jaltanex.sherlynchopra.JobViews.click;
import static com.jaltanex.sherlynchopra.JobViews.idle;
import static com.jaltanex.sherlynchopra.JobViews.waitForTicking;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiveEventJobTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
        SingletonUserInfo.getInstance().clearUserDetails();
        // Clears the same table that readAllData(16) reads below, so a purchase row from an
        // earlier test cannot make an event look already bought.
        SqliteDBHandler.getInstance().deleteAllData(16);
        // Utils debounces taps through a static lastClickTime; zeroing it by reflection keeps this
        // test's first click from being dropped as a repeat of an earlier test's tap.
        Field last = Utils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
        // The bus, channel registry and engine are process-wide; resetting them makes audience
        // counts and message histories start empty.
        PubNubBus.reset();
        AgoraChannels.reset();
        RtcEngine.destroy();
    }

    @Test
    public void upcomingEventShowsInPreview() throws Exception {
        signIn();
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        // Called directly instead of waiting for home to fetch on its own; the wait then polls
        // until the preview dialog is showing.
        home.getUpComingEvents();
        waitForTicking(() -> home.liveEventDialog != null && home.liveEventDialog.isShowing());
        NoLivePreviewScreenDialog dialog = home.liveEventDialog;
        assertEquals("Sunday live chat", ((TextView) dialog.findViewById(R.id.txt_artist_name)).getText().toString());
        assertEquals("Pay 100 coins now", ((TextView) dialog.findViewById(R.id.txt_paynow)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.linearLayoutTime).getVisibility());
        // Not started yet: no entry before the schedule.
        assertEquals(View.GONE, dialog.findViewById(R.id.relative_log_in).getVisibility());
    }

    @Test
    public void paidLiveEventIsBoughtOnceAndEntered() throws Exception {
        // 150 coins: the 100 of the event, then 50 left, below its price.
        JobSignIn.signIn("pk_100", 100, false);
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        // Index 0 is the paid event, priced at 100 coins.
        NoLivePreviewScreenDialog dialog = showRunning(home, 0);
        click(dialog.findViewById(R.id.relative_log_in));
        // The balance drops from 150 to 50 only once the purchase call has returned, so this wait
        // also covers starting the room.
        waitForTicking(() -> "50".equals(SingletonUserInfo.getInstance().getWalletBalance()));
        Intent room = shadowOf(home).getNextStartedActivity();
        assertEquals(ActivityGoLiveAgora.class.getName(), room.getComponent().getClassName());
        // The purchase is recorded locally, and the second tap below relies on this row to enter
        // without paying.
        List rows = SqliteDBHandler.getInstance().readAllData(16);
        assertTrue(((LiveEventPurchase) rows.get(0)).getPurchase_events_ids().contains("lv_1"));
        // After half a second with nothing more started, the single tap is shown to have opened
        // exactly one room.
        idle(500);
        assertNull(shadowOf(home).getNextStartedActivity());

        // Bought already: shown again, the event is entered without paying again.
        NoLivePreviewScreenDialog again = showRunning(home, 0);
        click(again.findViewById(R.id.relative_log_in));
        // peek leaves the intent in place for the get on the next line.
        waitForTicking(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(ActivityGoLiveAgora.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals("50", SingletonUserInfo.getInstance().getWalletBalance());
        // The server's balance is also 50, so neither the client nor the backend charged the
        // second entry.
        assertEquals("50", JobSignIn.backendCoins());
    }

    @Test
    public void tooFewCoinsRefusedAndFreeEventEnteredDirectly() throws Exception {
        signIn();
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        NoLivePreviewScreenDialog paid = showRunning(home, 0);
        click(paid.findViewById(R.id.relative_log_in));
        // With 50 coins against a price of 100, the tap shows a different dialog instead of the
        // preview and starts no room.
        Dialog recharge = ShadowDialog.getLatestDialog();
        assertTrue(recharge != paid && recharge.isShowing());
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals("50", SingletonUserInfo.getInstance().getWalletBalance());

        // The free event's tap starts the room at once and closes the preview, with no server call
        // to wait for.
        NoLivePreviewScreenDialog free = showRunning(home, 1);
        assertEquals("Enter room", ((TextView) free.findViewById(R.id.txt_paynow)).getText().toString());
        click(free.findViewById(R.id.relative_log_in));
        assertEquals(ActivityGoLiveAgora.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertFalse(free.isShowing());
        assertEquals("50", SingletonUserInfo.getInstance().getWalletBalance());
    }

    /** The artist's Agora channel, where the artist broadcasts (uid 7 here). */
    private static final String CHANNEL = "5c9a21aa633890355a377d33";

    @Test
    public void watchingLive() throws Exception {
        signIn();
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        List<JsonElement> fanGot = new ArrayList<>();
        // A second client on the bus, under the uid "uid_fan", records every message on both
        // channels, so the room's own publishes can be checked by index.
        PubNubBus fan = new PubNubBus("uid_fan");
        fan.addListener((bus, channel, message, publisher, timetoken) -> fanGot.add(message));
        fan.subscribe("sherlyn.comments", "sherlyn.gifts");
        // Published before the room exists; the room still lists it once it joins, which makes the
        // comment count 2 with the guidelines.
        fan.publish("sherlyn.comments", comment("Bob", "early bird"));
        ActivityGoLiveAgora room = enterRoom(home);
        RecyclerView comments = room.findViewById(R.id.rv_live_comments);
        assertEquals(2, comments.getAdapter().getItemCount()); // guidelines and the earlier comment
        assertEquals(View.VISIBLE, room.findViewById(R.id.tv_live_waiting).getVisibility());

        // Starting the broadcast as uid 7 hides the waiting text and shows that uid's video.
        AgoraChannels.startBroadcast(CHANNEL, 7);
        idle(20);
        assertEquals(View.GONE, room.findViewById(R.id.tv_live_waiting).getVisibility());
        assertTrue(AgoraChannels.isVideoShown(CHANNEL, 7));
        // The viewer count updates asynchronously, so it is polled rather than asserted at once.
        waitForTicking(() -> "1 viewer".equals(text(room, R.id.tv_live_viewers)));

        fan.publish("sherlyn.comments", comment("Bob", "hi all"));
        idle(20);
        ((EditText) room.findViewById(R.id.et_live_comment)).setText("hello Sherlyn");
        room.findViewById(R.id.iv_live_send).performClick();
        // Four comments: the guidelines, "early bird", the fan's "hi all", and the room's own;
        // fanGot indexes 0 to 2 hold the three published ones, 3 the heart and 4 the gift.
        assertEquals(4, comments.getAdapter().getItemCount());
        assertEquals("hello Sherlyn", fanGot.get(2).getAsJsonObject().get("userComment").getAsString());

        room.findViewById(R.id.tv_live_heart).performClick();
        assertTrue(((ViewGroup) room.findViewById(R.id.heart_layout)).getChildCount() > 0);
        assertEquals("heart", fanGot.get(3).getAsJsonObject().get("type").getAsString());

        // One Rose costs 10 coins here, so sending it takes the wallet from 50 to 40.
        pickGift(room, "gf_rose");
        click(room.findViewById(R.id.tv_live_send_gift));
        RecyclerView giftFeed = room.findViewById(R.id.rv_live_gift_feed);
        waitForTicking(() -> giftFeed.getAdapter().getItemCount() == 1);
        assertEquals("40", SingletonUserInfo.getInstance().getWalletBalance());
        assertEquals("40 coins", text(room, R.id.tv_live_wallet));
        assertTrue(fanGot.get(4).getAsJsonObject().get("message").getAsString().startsWith("sent 1 x Rose~Fan"));

        // Minimised, the room waits in the ChatHeadService bubble, whose tap opens it again.
        ShadowSettings.setCanDrawOverlays(true);
        // With the overlay permission granted, minimising starts ChatHeadService instead of asking
        // for the permission.
        room.findViewById(R.id.iv_live_minimise).performClick();
        Intent service = shadowOf(room).getNextStartedService();
        assertEquals(ChatHeadService.class.getName(), service.getComponent().getClassName());
        // Robolectric only records a started service, so the service is built and started by hand
        // from the recorded intent.
        ChatHeadService bubble = Robolectric.buildService(ChatHeadService.class, service).create().startCommand(0, 1).get();
        ShadowWindowManagerImpl windows = Shadow.extract(bubble.getSystemService(Context.WINDOW_SERVICE));
        // The bubble is the last view added to the window manager, and its first child is the
        // tappable head.
        ViewGroup head = (ViewGroup) windows.getViews().get(windows.getViews().size() - 1);
        head.getChildAt(0).performClick();
        assertEquals(ActivityGoLiveAgora.class.getName(), shadowOf(bubble).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void minimiseWaitsForTheOverlayPermissionThenKeepsTheBubble() throws Exception {
        signIn();
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        click(showRunning(home, 1).findViewById(R.id.relative_log_in));
        ActivityController<ActivityGoLiveAgora> live = Robolectric.buildActivity(ActivityGoLiveAgora.class,
                shadowOf(home).getNextStartedActivity()).setup();
        ActivityGoLiveAgora room = live.get();
        // Without the overlay permission, minimising opens the system permission screen and starts
        // no service.
        ShadowSettings.setCanDrawOverlays(false);
        room.findViewById(R.id.iv_live_minimise).performClick();
        Intent ask = shadowOf(room).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, ask.getAction());
        assertNull(shadowOf(room).getNextStartedService());

        // Granted in the settings screen: back in the room, its result is followed by onResume.
        live.pause().stop();
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(room).receiveResult(ask, Activity.RESULT_OK, null);
        live.start().resume();
        // The service starts once the room is back, and nothing stops it, so the bubble stays.
        assertEquals(ChatHeadService.class.getName(), shadowOf(room).getNextStartedService().getComponent().getClassName());
        assertNull(shadowOf(room).getNextStoppedService());
    }

    @Test
    public void giftBeyondTheBalanceOpensRecharge() throws Exception {
        signIn();
        ActivityGoLiveAgora room = enterRoom(Robolectric.buildActivity(HomeScreen.class).setup().get());
        AgoraChannels.startBroadcast(CHANNEL, 7);
        pickGift(room, "gf_rose");
        click(room.findViewById(R.id.tv_live_gift_quantity)); // x5: 50 coins, all there is
        click(room.findViewById(R.id.tv_live_gift_quantity)); // x10: 100 coins
        click(room.findViewById(R.id.tv_live_send_gift));
        // The balance is checked before any charge: 10 Roses cost 100 against 50 held.
        assertEquals("You need 100 coins for this gift. Please recharge.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, room.findViewById(R.id.ll_live_recharge_panel).getVisibility());
        RecyclerView packages = room.findViewById(R.id.rv_live_recharge);
        // The recharge panel loads its three coin packages asynchronously.
        waitForTicking(() -> packages.getAdapter() != null && packages.getAdapter().getItemCount() == 3);
        // An empty gift feed and the unchanged balance show that nothing was sent.
        assertEquals(0, ((RecyclerView) room.findViewById(R.id.rv_live_gift_feed)).getAdapter().getItemCount());
        assertEquals("50", SingletonUserInfo.getInstance().getWalletBalance());

        // A RecyclerView creates no child views until it is measured and laid out, and
        // getChildAt(0) needs one.
        packages.measure(0, 0);
        packages.layout(0, 0, 1000, 2000);
        click(packages.getChildAt(0).findViewById(R.id.tvBuyCoins));
        assertEquals(ActivityPurchaseCoins.class.getName(), shadowOf(room).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void liveEndAsksFeedbackThenClosesTheRoom() throws Exception {
        signIn();
        ActivityGoLiveAgora room = enterRoom(Robolectric.buildActivity(HomeScreen.class).setup().get());
        AgoraChannels.startBroadcast(CHANNEL, 7);
        idle(20);
        AgoraChannels.endBroadcast(CHANNEL);
        idle(20);
        assertEquals(0, AgoraChannels.getAudienceTotal(CHANNEL)); // the room left the channel
        Dialog feedback = ShadowDialog.getLatestDialog();
        assertTrue(feedback instanceof LiveEventFeedbackDialog);

        feedback.findViewById(R.id.txt_send).performClick(); // no stars: refused
        assertEquals("Please rate between 1 to 5 stars", ShadowToast.getTextOfLatestToast());
        ((RatingBar) feedback.findViewById(R.id.ratingBar)).setRating(4);
        ((EditText) feedback.findViewById(R.id.edt_comment)).setText("  Lovely  ");
        // A rating of 4 with the padded comment passes validation; the thanks AlertDialog appears
        // only after the server call returns.
        feedback.findViewById(R.id.txt_send).performClick();
        waitForTicking(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog thanks = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Thanks for your feedback", ((TextView) thanks.findViewById(android.R.id.message)).getText().toString());
        // Confirming the thanks also closes the feedback dialog, and LiveEndedDialog appears next.
        thanks.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(20);
        assertFalse(feedback.isShowing());

        Dialog ended = ShadowDialog.getLatestDialog();
        assertTrue(ended instanceof LiveEndedDialog);
        ended.findViewById(R.id.tvCloseDialog).performClick();
        // Closing the ended dialog finishes the room.
        assertTrue(room.isFinishing());
    }

    /** Enters the free event's room from its dialog, as a fan does, and waits until it joined the channel. */
    private static ActivityGoLiveAgora enterRoom(HomeScreen home) throws Exception {
        // Index 1 is the free event, so entering spends no coins.
        click(showRunning(home, 1).findViewById(R.id.relative_log_in));
        Intent intent = shadowOf(home).getNextStartedActivity();
        ActivityGoLiveAgora room = Robolectric.buildActivity(ActivityGoLiveAgora.class, intent).setup().get();
        // An audience of 1 means this room alone joined; setUp's channel reset guarantees the
        // count starts at 0.
        waitForTicking(() -> AgoraChannels.getAudienceTotal(CHANNEL) == 1);
        return room;
    }

    /** Opens the gift panel and taps the gift in its first page. */
    private static void pickGift(ActivityGoLiveAgora room, String giftId) {
        click(room.findViewById(R.id.tv_live_gift));
        // The grid is inflated only after the panel opens, so the wait polls for it.
        waitForTicking(() -> room.findViewById(R.id.gv_gift_grid) != null);
        GridView grid = room.findViewById(R.id.gv_gift_grid);
        // Scans every adapter item and clicks the position whose id matches, passing the child
        // view at that same index.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (giftId.equals(((com.jaltanex.sherlynchopra.models.sqlite.GoLiveGiftsItem) grid.getAdapter().getItem(i))._id)) {
                grid.performItemClick(grid.getChildAt(i), i, i);
            }
        }
        // The room keeps the chosen gift in the static giftsPackItem, so the pick is read back
        // from there.
        assertEquals(giftId, ActivityGoLiveAgora.giftsPackItem._id);
    }

    /**
     * Builds a comment in the JSON shape the room reads, under the same userUid as the fan client.
     */
    private static JsonObject comment(String name, String text) {
        JsonObject json = new JsonObject();
        json.addProperty("userName", name);
        json.addProperty("userComment", text);
        json.addProperty("userUid", "uid_fan");
        return json;
    }

    private static String text(ActivityGoLiveAgora room, int id) {
        return ((TextView) room.findViewById(id)).getText().toString();
    }

    /** The upcoming list's event at index shown as started, as HomeScreen shows a running one. */
    private static NoLivePreviewScreenDialog showRunning(HomeScreen home, int index) throws Exception {
        // The list is fetched afresh on each call, so a given index selects the same event every
        // time.
        BucketInnerContent event = ApiClient.get().upcomingEvents("5c9a21aa633890355a377d33", "android", "en").execute().body().data.list.get(index);
        // As HomeScreen shows an event whose time has come.
        ReflectionHelpers.setField(home, "liveEventIsLive", true);
        NoLivePreviewScreenDialog dialog = new NoLivePreviewScreenDialog(home, event, home, true);
        dialog.show();
        // Idling lets the dialog finish binding its views before the caller clicks them.
        idle(20);
        return dialog;
    }

    /** Registers a customer (50 sign-up coins) as LoginActivityNew stores a login. */
    private static void signIn() throws Exception {
        // With no coin package the customer keeps only the 50 sign-up coins, which the balance
        // assertions above rely on.
        JobSignIn.signIn(null, 0, false);
    }
}
