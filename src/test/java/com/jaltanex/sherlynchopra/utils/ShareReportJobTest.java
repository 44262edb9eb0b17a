/*
 * Drives the share sheet and the report flow from the cards on the photos tab. setUp resets Utils'
 * click debounce, signs in, restarts the Branch singleton for this test's Application, opens pager
 * page 0, and waits for at least three cards. Every test works on row 2. reportDialog walks the
 * card's option menu to the reasons dialog, and the tests then check toasts, dialog titles and the
 * intent the share sheet starts.
 */
package com.jaltanex.sherlynchopra.utils;

import static com.jaltanex.sherlynchopra.JobViews.click;
import static com.jaltanex.sherlynchopra.JobViews.idle;
import static com.jaltanex.sherlynchopra.JobViews.row;
import static com.jaltanex.sherlynchopra.JobViews.tab;
import static com.jaltanex.sherlynchopra.JobViews.waitForTicking;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltanex.sherlynchopra.JobSignIn;
import com.jaltanex.sherlynchopra.R;
import com.jaltanex.sherlynchopra.activity.HomeScreen;
import com.jaltanex.sherlynchopra.commonclasses.SingletonUserInfo;
import com.jaltanex.sherlynchopra.fragment.FragmentShutterUpCopy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import backend.Backend;
import backend.BranchConnection;
import io.branch.referral.Branch;

/**
 * Job: sharing a post (BottomShareDialog → BranchUtil) and reporting one (Utils.reportContent),
 * from the photos tab's cards.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareReportJobTest {

    /**
     * Set in setUp and read by reportDialog, so the helper can reach row 2 without a parameter.
     */
    private HomeScreen home;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        // Zeroes Utils' static click debounce so the first tap in this test is not taken for a
        // repeat.
        Field last = Utils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
        JobSignIn.signIn(null, 0, true);
        // Branch is restarted after sign-in and before HomeScreen is built, so the screens bind to
        // the fresh singleton.
        freshBranch();

        home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        home.LoadPagerFragment(0);
        idle(20);
        list = tab(home, FragmentShutterUpCopy.class).getView().findViewById(R.id.rcv_list);
        // At least three cards are needed so row 2 exists.
        waitForTicking(() -> list.getAdapter().getItemCount() >= 3);
    }

    @Test
    public void reportingAPostSendsTheChosenReason() throws Exception {
        AlertDialog reasons = reportDialog(2); // Beach day
        // Selects the fourth reason in the list before confirming.
        shadowOf(reasons).clickOnItem(3); // Spam
        reasons.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForTicking(() -> "Thanks, we will review this content".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aReportNeedsAReasonASignInAndAKnownSession() throws Exception {
        // No reason chosen: nothing is sent.
        reportDialog(2).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Half a second gives any request time to return, so the toast checked is the client's own
        // refusal and not a server reply.
        idle(500);
        assertEquals("Please select a reason", ShadowToast.getTextOfLatestToast());

        // A session the backend no longer knows (its state was reset): the server's refusal is shown.
        Backend.start();
        AlertDialog reasons = reportDialog(2);
        shadowOf(reasons).clickOnItem(0);
        reasons.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForTicking(() -> "Unauthorized: please log in again".equals(ShadowToast.getTextOfLatestToast()));

        // Signed out: the login prompt instead of the reasons.
        SingletonUserInfo.getInstance().clearUserDetails();
        // With the user details cleared, the Report item opens a prompt titled "Login Required"
        // instead of the reasons.
        click(row(list, 2).findViewById(R.id.iv_option_menu));
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0));
        assertEquals("Login Required", String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
    }

    @Test
    public void shareSheetSharesABranchLinkToThePost() throws Exception {
        // A device grants INTERNET, a normal permission, on install; Robolectric grants none by
        // itself, and Branch makes no link without it.
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        // Tapping the share area of the card in row 2 opens BottomShareDialog.
        click(row(list, 2).findViewById(com.lanbera.sherlynchopra.R.id.ll_share)); // Beach day
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof BottomShareDialog);
        assertTrue(sheet.isShowing());

        // WhatsApp isn't installed here: the sheet says so and asks Branch for nothing.
        click(sheet.findViewById(R.id.ll_whatsapp));
        assertEquals("Please install WhatsApp", ShadowToast.getTextOfLatestToast());

        // The system share sends the short link Branch (its stand-in here) made for the post.
        click(sheet.findViewById(R.id.ll_more));
        // The link is made asynchronously, so the test polls with peek, which leaves the intent
        // for the get below.
        waitForTicking(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent sent = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // The link starts with the backend URL system property, because BranchConnection sends
        // Branch's link requests to the test backend.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).startsWith(System.getProperty("backend.url") + "branch/l/"));
    }

    /**
     * Robolectric gives every test a new Application in one process, but the Branch SDK keeps the
     * singleton (its lifecycle observer, context and request queue) of the first one. Starts it
     * afresh, through its own shutDown and the set-up RazrApplication does, as a new process would.
     */
    public static void freshBranch() throws Exception {
        // shutDown is not public, so it is reached through reflection.
        Method shutDown = Branch.class.getDeclaredMethod("shutDown");
        shutDown.setAccessible(true);
        shutDown.invoke(null);
        BranchUtil.getInstance().init(RuntimeEnvironment.getApplication());
        // The remote interface is set on the instance that init produced, so Branch's link
        // requests go to BranchConnection.
        Branch.getInstance().setBranchRemoteInterface(new BranchConnection(RuntimeEnvironment.getApplication()));
    }

    /** The report reasons of the card at the given row, reached through its option menu. */
    private AlertDialog reportDialog(int position) {
        click(row(list, position).findViewById(R.id.iv_option_menu));
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Checking that item 0 is Report before invoking it makes a reordered menu fail here
        // instead of running a different action.
        assertEquals("Report", menu.getMenu().getItem(0).getTitle().toString());
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0));
        AlertDialog reasons = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Why are you reporting this?", String.valueOf(shadowOf(reasons).getTitle()));
        return reasons;
    }
}
