/*
 * Robolectric test of the artist name on the transaction details screen. With no app for the
 * artist's package installed, the tap fires an ACTION_VIEW intent for the store page. Once that
 * package and a launcher activity are registered with the shadow package manager, the same tap
 * launches that app instead.
 */
package com.jaltanex.sherlynchopra.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;

import com.jaltanex.sherlynchopra.R;
import com.jaltanex.sherlynchopra.models.sqlite.CoinPkgPurchaseHistoryData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A transaction made in a sibling artist's app opens that app, or its store page. */
@RunWith(RobolectricTestRunner.class)
public class SiblingAppsJobTest {

    /**
     * Package the screen is expected to link for this artist; it is used both in the store URI and
     * in the package registered later.
     */
    private static final String RIYA = "com.example.artist.riya";

    /**
     * Builds a minimal history item with only an id and an artist first name and passes it under
     * ITEM_OBJ. It then taps the artist name and returns the next started intent, which is null if
     * nothing was started.
     */
    private static Intent tapArtist() {
        CoinPkgPurchaseHistoryData item = new CoinPkgPurchaseHistoryData();
        item._id = "o1";
        item.artist_first_name = "Riya";
        Intent i = new Intent(RuntimeEnvironment.getApplication(), TransactionDetailsActivity.class).putExtra("ITEM_OBJ", item);
        TransactionDetailsActivity a = Robolectric.buildActivity(TransactionDetailsActivity.class, i).setup().get();
        a.findViewById(R.id.tv_artistName).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void opensTheStorePageUnlessTheAppIsInstalled() {
        Intent store = tapArtist();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + RIYA, store.getDataString());

        PackageInfo info = new PackageInfo();
        info.packageName = RIYA;
        // Installing the package alone is not enough: a launcher ResolveInfo is also added for
        // ACTION_MAIN with CATEGORY_LAUNCHER, limited to the package, so a launch intent can
        // resolve.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = RIYA;
        launcher.activityInfo.name = RIYA + ".MainActivity";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(RIYA), launcher);
        Intent launch = tapArtist();
        // Only the package is checked, not the activity class inside it.
        assertEquals(RIYA, launch.getComponent().getPackageName());
    }
}
