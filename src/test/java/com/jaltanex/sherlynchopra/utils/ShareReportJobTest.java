package com.jaltanex.sherlynchopra.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.PopupMenu;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltanex.sherlynchopra.JobSignIn;
import com.jaltanex.sherlynchopra.R;
import com.jaltanex.sherlynchopra.activity.HomeScreen;
import com.jaltanex.sherlynchopra.commonclasses.SingletonUserInfo;
import com.jaltanex.sherlynchopra.fragment.FragmentCustomViewPger;
import com.jaltanex.sherlynchopra.fragment.FragmentShutterUpCopy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.Backend;

/**
 * Job: sharing a post (BottomShareDialog → BranchUtil) and reporting one (Utils.reportContent),
 * from the photos tab's cards.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareReportJobTest {

    private HomeScreen home;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Field last = Utils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
        JobSignIn.signIn(null, 0, true);

        home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        home.LoadPagerFragment(0);
        idle(20);
        FragmentCustomViewPger pager = (FragmentCustomViewPger) home.getSupportFragmentManager().findFragmentById(R.id.frameHomeContainer);
        Fragment photos = null;
        for (Fragment f : pager.getChildFragmentManager().getFragments()) {
            photos = f instanceof FragmentShutterUpCopy ? f : photos;
        }
        list = photos.getView().findViewById(R.id.rcv_list);
        waitFor(() -> list.getAdapter().getItemCount() >= 3);
    }

    @Test
    public void reportingAPostSendsTheChosenReason() throws Exception {
        AlertDialog reasons = reportDialog(2); // Beach day
        shadowOf(reasons).clickOnItem(3); // Spam
        reasons.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Thanks, we will review this content".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aReportNeedsAReasonASignInAndAKnownSession() throws Exception {
        // No reason chosen: nothing is sent.
        reportDialog(2).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(500);
        assertEquals("Please select a reason", ShadowToast.getTextOfLatestToast());

        // A session the backend no longer knows (its state was reset): the server's refusal is shown.
        Backend.start();
        AlertDialog reasons = reportDialog(2);
        shadowOf(reasons).clickOnItem(0);
        reasons.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Unauthorized: please log in again".equals(ShadowToast.getTextOfLatestToast()));

        // Signed out: the login prompt instead of the reasons.
        SingletonUserInfo.getInstance().clearUserDetails();
        click(row(list, 2).findViewById(R.id.iv_option_menu));
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0));
        assertEquals("Login Required", String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
    }

    @Test
    public void shareSheetAsksBranchForALinkAndSaysSoWhenNoneCanBeMade() throws Exception {
        click(row(list, 2).findViewById(com.lanbera.sherlynchopra.R.id.ll_share)); // Beach day
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof BottomShareDialog);
        assertTrue(sheet.isShowing());

        // WhatsApp isn't installed here: the sheet says so and asks Branch for nothing.
        click(sheet.findViewById(R.id.ll_whatsapp));
        assertEquals("Please install WhatsApp", ShadowToast.getTextOfLatestToast());

        // The system share needs a Branch short link; with no Branch session (its service can't be
        // reached from here) the link fails and the user is told, and nothing is shared.
        click(sheet.findViewById(R.id.ll_more));
        waitFor(() -> home.getString(R.string.str_something_wrong).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }

    /** The report reasons of the card at the given row, reached through its option menu. */
    private AlertDialog reportDialog(int position) {
        click(row(list, position).findViewById(R.id.iv_option_menu));
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals("Report", menu.getMenu().getItem(0).getTitle().toString());
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0));
        AlertDialog reasons = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Why are you reporting this?", String.valueOf(shadowOf(reasons).getTitle()));
        return reasons;
    }

    private static View row(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private static void click(View view) {
        assertNotNull(view);
        idle(1100); // past Utils.isDoubleClick
        view.performClick();
        idle(20);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void waitFor(BooleanSupplier cond) throws InterruptedException {
        for (int i = 0; i < 250 && !cond.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle(20);
        }
        assertTrue("timed out", cond.getAsBoolean());
    }
}
