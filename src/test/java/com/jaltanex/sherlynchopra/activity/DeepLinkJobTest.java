/*
 * Robolectric tests of deep links to content. The static fields Appconstants.DeepLink and Field_Id
 * are set either directly or by a Branch session; they make HomeScreen open that bucket's tab and
 * show a NotificationPreviewDialog, and both are reset once used. startHomeUntil runs
 * SplashActivity, catches the intent it starts, builds HomeScreen from it and then polls a
 * condition. openFromSharedLink goes further: it makes a share link with BranchUtil and
 * cold-starts the splash from that link. setUp resets the statics, the preferences, the user and
 * the bucket list, because all of them outlive a single test.
 */
package com.jaltanex.sherlynchopra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.jaltanex.sherlynchopra.R;
import com.jaltanex.sherlynchopra.commonclasses.Appconstants;
import com.jaltanex.sherlynchopra.commonclasses.PPSharedPreference;
import com.jaltanex.sherlynchopra.commonclasses.SingletonUserInfo;
import com.jaltanex.sherlynchopra.fragment.FragmentCustomViewPger;
import com.jaltanex.sherlynchopra.fragment.FragmentMenu;
import com.jaltanex.sherlynchopra.utils.BranchUtil;
import com.jaltanex.sherlynchopra.utils.NotificationPreviewDialog;
import com.jaltanex.sherlynchopra.utils.ShareReportJobTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.Backend;

/**
 * A content id left in Appconstants by the Branch session (DeepLink = bucket code,
 * Field_Id = content id) opens that bucket's tab and the content's preview.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkJobTest {

    @Before
    public void setUp() {
        Backend.start();
        Appconstants.DeepLink = "";
        Appconstants.Field_Id = "NA";
        // from_gide is stored as false so the splash skips the tutorial and goes on to HomeScreen.
        PPSharedPreference.getInstance().getSharedPreferences().edit().clear().putBoolean("from_gide", false).commit();
        SingletonUserInfo.getInstance().clearUserDetails();
        SingletonUserInfo.getInstance().saveBucketDataList(null);
    }

    /** Launcher → the HomeScreen it opens, then waits until cond holds. */
    private HomeScreen startHomeUntil(java.util.function.BooleanSupplier cond) throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent intent = null;
        // Polls until the splash has started its next activity, or 200 rounds pass.
        for (int i = 0; i < 200 && intent == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            intent = shadowOf(splash).getNextStartedActivity();
        }
        assertNotNull(intent);
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class, intent).setup().get();
        // Returns after 200 rounds even if cond never held, leaving the caller's assertions to
        // report it.
        for (int i = 0; i < 200 && !cond.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return home;
    }

    @Test
    public void contentIdOpensItsPreviewInItsBucketTab() throws Exception {
        Appconstants.DeepLink = "photos";
        Appconstants.Field_Id = "ct_p1";
        HomeScreen home = startHomeUntil(() -> ShadowDialog.getLatestDialog() instanceof NotificationPreviewDialog);

        // DeepLink "photos" puts the bucket's tab, FragmentCustomViewPger, in the home container.
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.frameHomeContainer) instanceof FragmentCustomViewPger);
        assertTrue(ShadowDialog.getLatestDialog() instanceof NotificationPreviewDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Consumed: a later return to the tab does not open it again.
        assertEquals("NA", Appconstants.Field_Id);
        assertEquals("", Appconstants.DeepLink);
    }

    @Test
    public void unknownContentIdShowsTheServerMessageAndIsConsumed() throws Exception {
        Appconstants.DeepLink = "photos";
        Appconstants.Field_Id = "no_such_content";
        // For an unknown id the server's message arrives as a toast, and the poll waits for it.
        startHomeUntil(() -> ShadowToast.getLatestToast() != null);

        assertNotNull(ShadowToast.getTextOfLatestToast());
        // Written as a value comparison so that a failure reports "dialog" and not a bare boolean.
        assertEquals(null, ShadowDialog.getLatestDialog() instanceof NotificationPreviewDialog ? "dialog" : null);
        assertEquals("NA", Appconstants.Field_Id);
        // The link is spent: a later home screen (after a login, say) opens the menu, not the tab.
        assertEquals("", Appconstants.DeepLink);
        // Built without the splash's intent and with DeepLink empty, HomeScreen shows
        // FragmentMenu.
        HomeScreen again = Robolectric.buildActivity(HomeScreen.class).setup().get();
        assertTrue(again.getSupportFragmentManager().findFragmentById(R.id.frameHomeContainer) instanceof FragmentMenu);
    }

    @Test
    public void aSharedBranchLinkOpensTheAppAtItsContent() throws Exception {
        // A device grants INTERNET on install; Robolectric grants none by itself.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        // Starts from a reset Branch state, so no link data from earlier tests applies.
        ShareReportJobTest.freshBranch();
        try {
            openFromSharedLink();
        } finally {
            // Later tests start without this session's link data.
            ShareReportJobTest.freshBranch();
            // Branch also keeps link data in this preferences file, which is cleared here.
            RuntimeEnvironment.getApplication().getSharedPreferences("branch_referral_shared_pref", 0).edit().clear().commit();
        }
    }

    private static void openFromSharedLink() throws Exception {
        // One start shares the post: Branch (its stand-in here) makes a short link for it.
        ActivityController<SplashActivity> first = Robolectric.buildActivity(SplashActivity.class).setup();
        // Asks BranchUtil to share content ct_p1 of bucket photos through the system share sheet.
        BranchUtil.getInstance().shareBranchLink(first.get(), "photos", "ct_p1", "Sun and sea", "", BranchUtil.SYSTEM_SHARE);
        Intent send = null;
        // Link creation is asynchronous, so this polls up to 300 rounds and skips any started
        // intent that is not ACTION_SEND.
        for (int i = 0; i < 300 && send == null; i++) {
            spin();
            Intent next = shadowOf(first.get()).getNextStartedActivity();
            send = next != null && Intent.ACTION_SEND.equals(next.getAction()) ? next : null;
        }
        assertNotNull(send);
        // The first splash is torn down and DeepLink cleared, so what it set does not count for
        // the cold start.
        first.pause().stop().destroy();
        Appconstants.DeepLink = "";

        // A cold start from that link: the Branch session brings its data, which opens the content.
        ShareReportJobTest.freshBranch();
        // The whole shared text is parsed as the link's URI.
        Uri link = Uri.parse(send.getStringExtra(Intent.EXTRA_TEXT));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_VIEW, link)).setup().get();
        // The Branch session sets DeepLink and Field_Id asynchronously, so this waits for "photos"
        // before checking the content id.
        for (int i = 0; i < 300 && !"photos".equals(Appconstants.DeepLink); i++) spin();
        assertEquals("ct_p1", Appconstants.Field_Id);
        Intent intent = null;
        for (int i = 0; i < 200 && intent == null; i++) {
            spin();
            intent = shadowOf(splash).getNextStartedActivity();
        }
        // HomeScreen is built from the splash's intent, which leads it to show the preview.
        Robolectric.buildActivity(HomeScreen.class, intent).setup();
        for (int i = 0; i < 200 && !(ShadowDialog.getLatestDialog() instanceof NotificationPreviewDialog); i++) spin();
        assertTrue(ShadowDialog.getLatestDialog() instanceof NotificationPreviewDialog);
    }

    private static void spin() throws InterruptedException {
        Thread.sleep(20);
        // idleFor also moves the looper clock on by 20 ms, so delayed posts come due; plain idle
        // would not run them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }
}
