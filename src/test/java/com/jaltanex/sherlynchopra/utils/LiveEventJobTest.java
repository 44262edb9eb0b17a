package com.jaltanex.sherlynchopra.utils;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.jaltanex.sherlynchopra.JobSignIn;
import com.jaltanex.sherlynchopra.R;
import com.jaltanex.sherlynchopra.activity.ActivityGoLiveAgora;
import com.jaltanex.sherlynchopra.activity.HomeScreen;
import com.jaltanex.sherlynchopra.commonclasses.PPSharedPreference;
import com.jaltanex.sherlynchopra.commonclasses.SingletonUserInfo;
import com.jaltanex.sherlynchopra.models.BucketInnerContent;
import com.jaltanex.sherlynchopra.models.Login;
import com.jaltanex.sherlynchopra.models.coinpackages.TempCoinsOrder;
import com.jaltanex.sherlynchopra.models.sqlite.LiveEventPurchase;
import com.jaltanex.sherlynchopra.retrofit.ApiClient;
import com.jaltanex.sherlynchopra.retrofit.PostApiClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiveEventJobTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
        SingletonUserInfo.getInstance().clearUserDetails();
        SqliteDBHandler.getInstance().deleteAllData(16);
        Field last = Utils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
    }

    @Test
    public void upcomingEventShowsInPreview() throws Exception {
        signIn(false);
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        home.getUpComingEvents();
        waitFor(() -> home.liveEventDialog != null && home.liveEventDialog.isShowing());
        NoLivePreviewScreenDialog dialog = home.liveEventDialog;
        assertEquals("Sunday live chat", ((TextView) dialog.findViewById(R.id.txt_artist_name)).getText().toString());
        assertEquals("Pay 100 coins now", ((TextView) dialog.findViewById(R.id.txt_paynow)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.linearLayoutTime).getVisibility());
        // Not started yet: no entry before the schedule.
        assertEquals(View.GONE, dialog.findViewById(R.id.relative_log_in).getVisibility());
    }

    @Test
    public void paidLiveEventIsBoughtOnceAndEntered() throws Exception {
        signIn(true);
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        NoLivePreviewScreenDialog dialog = showRunning(home, 0);
        click(dialog.findViewById(R.id.relative_log_in));
        waitFor(() -> "450".equals(SingletonUserInfo.getInstance().getWalletBalance()));
        Intent room = shadowOf(home).getNextStartedActivity();
        assertEquals(ActivityGoLiveAgora.class.getName(), room.getComponent().getClassName());
        List rows = SqliteDBHandler.getInstance().readAllData(16);
        assertTrue(((LiveEventPurchase) rows.get(0)).getPurchase_events_ids().contains("lv_1"));
    }

    @Test
    public void tooFewCoinsRefusedAndFreeEventEnteredDirectly() throws Exception {
        signIn(false);
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        NoLivePreviewScreenDialog paid = showRunning(home, 0);
        click(paid.findViewById(R.id.relative_log_in));
        Dialog recharge = ShadowDialog.getLatestDialog();
        assertTrue(recharge != paid && recharge.isShowing());
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals("50", SingletonUserInfo.getInstance().getWalletBalance());

        NoLivePreviewScreenDialog free = showRunning(home, 1);
        assertEquals("Enter room", ((TextView) free.findViewById(R.id.txt_paynow)).getText().toString());
        click(free.findViewById(R.id.relative_log_in));
        assertEquals(ActivityGoLiveAgora.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertFalse(free.isShowing());
        assertEquals("50", SingletonUserInfo.getInstance().getWalletBalance());
    }

    /** The upcoming list's event at index shown as started, as HomeScreen shows a running one. */
    private static NoLivePreviewScreenDialog showRunning(HomeScreen home, int index) throws Exception {
        BucketInnerContent event = ApiClient.get().upcomingEvents("5c9a21aa633890355a377d33", "android", "en").execute().body().data.list.get(index);
        NoLivePreviewScreenDialog dialog = new NoLivePreviewScreenDialog(home, event, home, true);
        dialog.show();
        idle(20);
        return dialog;
    }

    /** Registers a customer as LoginActivityNew stores a login; with topUp, buys 500 coins first. */
    private static void signIn(boolean topUp) throws Exception {
        JobSignIn.signIn(topUp ? "pk_500" : null, 500, false);
    }

    private static void click(View view) {
        assertNotNull(view);
        idle(1100);
        view.performClick();
        idle(20);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle(20);
        }
        assertTrue("last toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), condition.getAsBoolean());
    }
}
