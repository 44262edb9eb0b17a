package com.jaltanex.sherlynchopra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.jaltanex.sherlynchopra.R;
import com.jaltanex.sherlynchopra.commonclasses.Appconstants;
import com.jaltanex.sherlynchopra.commonclasses.PPSharedPreference;
import com.jaltanex.sherlynchopra.commonclasses.SingletonUserInfo;
import com.jaltanex.sherlynchopra.fragment.FragmentCustomViewPger;
import com.jaltanex.sherlynchopra.fragment.FragmentMenu;
import com.jaltanex.sherlynchopra.utils.NotificationPreviewDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/**
 * Job 4: a content id left in Appconstants by the Branch session (DeepLink = bucket code,
 * Field_Id = content id) opens that bucket's tab and the content's preview.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkJobTest {

    @Before
    public void setUp() {
        Backend.start();
        Appconstants.DeepLink = "";
        Appconstants.Field_Id = "NA";
        PPSharedPreference.getInstance().getSharedPreferences().edit().clear().putBoolean("from_gide", false).commit();
        SingletonUserInfo.getInstance().clearUserDetails();
        SingletonUserInfo.getInstance().saveBucketDataList(null);
    }

    /** Launcher → the HomeScreen it opens, then waits until cond holds. */
    private HomeScreen startHomeUntil(java.util.function.BooleanSupplier cond) throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent intent = null;
        for (int i = 0; i < 200 && intent == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            intent = shadowOf(splash).getNextStartedActivity();
        }
        assertNotNull(intent);
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class, intent).setup().get();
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
        startHomeUntil(() -> ShadowToast.getLatestToast() != null);

        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertEquals(null, ShadowDialog.getLatestDialog() instanceof NotificationPreviewDialog ? "dialog" : null);
        assertEquals("NA", Appconstants.Field_Id);
        // The link is spent: a later home screen (after a login, say) opens the menu, not the tab.
        assertEquals("", Appconstants.DeepLink);
        HomeScreen again = Robolectric.buildActivity(HomeScreen.class).setup().get();
        assertTrue(again.getSupportFragmentManager().findFragmentById(R.id.frameHomeContainer) instanceof FragmentMenu);
    }
}
