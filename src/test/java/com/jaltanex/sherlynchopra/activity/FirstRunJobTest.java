/*
 * A Robolectric test of the first and second starts of SplashActivity. With the preferences
 * cleared, the splash shows a three-page tutorial pager. Tapping skip on the last page starts
 * HomeScreen, finishes the splash and leaves from_gide stored as false. A second splash then
 * starts HomeScreen directly, with the pager hidden. setUp clears the preferences, the static
 * deep-link fields and the bucket list, so the splash takes its first-run path.
 */
package com.jaltanex.sherlynchopra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.jaltanex.sherlynchopra.R;
import com.jaltanex.sherlynchopra.commonclasses.Appconstants;
import com.jaltanex.sherlynchopra.commonclasses.PPSharedPreference;
import com.jaltanex.sherlynchopra.commonclasses.SingletonUserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/**
 * The first start shows the tutorial pager; its skip opens HomeScreen and the next start
 * goes straight there.
 */
@RunWith(RobolectricTestRunner.class)
public class FirstRunJobTest {

    @Before
    public void setUp() {
        Backend.start();
        Appconstants.DeepLink = "";
        Appconstants.Field_Id = "NA";
        // Clearing every preference removes from_gide, which sends the splash down its first-run
        // path.
        PPSharedPreference.getInstance().getSharedPreferences().edit().clear().commit();
        SingletonUserInfo.getInstance().saveBucketDataList(null);
    }

    @Test
    public void skipOnTheLastTutorialPageOpensHomeAndTheTutorialIsNotShownAgain() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ViewPager pager = splash.findViewById(R.id.vpTutorial);
        // The pager turns visible only after the splash finishes its startup work, so this polls
        // for up to 200 rounds.
        for (int i = 0; i < 200 && pager.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(3, pager.getAdapter().getCount());
        // The splash loaded the bucket list the menu reads.
        assertEquals(10, SingletonUserInfo.getInstance().getBucketDataList().size());

        // Without smooth scrolling, the move to the last page settles after a single idle.
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        View skip = null;
        // ViewPager keeps neighbouring pages as children as well, so every child's skip view is
        // checked and the visible one kept.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = ((ViewGroup) pager).getChildAt(i).findViewById(R.id.tvSkipGuideScreen);
            if (page.getVisibility() == View.VISIBLE) {
                skip = page;
            }
        }
        assertNotNull("the last page shows skip", skip);
        skip.performClick();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeScreen.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The default is true, so the check fails if the key was never written.
        assertFalse(PPSharedPreference.getInstance().getSharedPreferences().getBoolean("from_gide", true));

        // Next start: straight to HomeScreen, no tutorial.
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent home = null;
        // On the second start the splash launches HomeScreen asynchronously, so this polls for the
        // intent.
        for (int i = 0; i < 200 && home == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            home = shadowOf(again).getNextStartedActivity();
        }
        assertNotNull(home);
        assertEquals(HomeScreen.class.getName(), home.getComponent().getClassName());
        // The tutorial pager stays hidden on every start after the first.
        assertEquals(View.GONE, ((View) again.findViewById(R.id.vpTutorial)).getVisibility());
    }
}
