/*
 * Robolectric tests that start the app as the launcher would and follow it to HomeScreen. startApp
 * resolves the launch intent from the package manager and builds that activity. It then waits
 * until either the tutorial pager is visible or an activity has been started, pages through and
 * skips the tutorial when shown, and builds the HomeScreen the splash started. The tests read the
 * screen through visibleTexts, which walks the decor view and keeps the trimmed text of every
 * TextView that is shown and has an on-screen rect. They print those lists and assert on them. The
 * backend is started before and after every test, so one that stops it leaves the next unaffected.
 */
package com.jaltanex.sherlynchopra;

import static com.jaltanex.sherlynchopra.JobViews.idle;
import static com.jaltanex.sherlynchopra.JobViews.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.jaltanex.sherlynchopra.activity.HomeScreen;
import com.jaltanex.sherlynchopra.commonclasses.PPSharedPreference;
import com.jaltanex.sherlynchopra.commonclasses.SingletonUserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;

/**
 * The app's start (README's start command): the manifest's launcher activity, after RazrApplication,
 * through the splash and its first-run tutorial to HomeScreen, whose visible texts it prints.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartJobTest {

    @Before
    public void setUp() {
        Backend.start();
        // A fresh install: no stored preferences, no bucket list kept from an earlier test.
        PPSharedPreference.getInstance().getSharedPreferences().edit().clear().commit();
        SingletonUserInfo.getInstance().setBucketMenuList(null);
    }

    @After
    public void tearDown() {
        Backend.start();
    }

    @Test
    public void startsFromLauncherAndShowsBackendBuckets() {
        Activity home = startApp();
        List<String> menu = visibleTexts(home);
        print("HomeScreen", menu);
        assertTrue(menu.toString(), menu.contains("PHOTOS"));
        assertTrue(menu.toString(), menu.contains("VIDEOS"));

        // The first bucket of the menu, tapped as a user would: its tabs and the first tab's content.
        RecyclerView rvMenu = home.findViewById(R.id.rcv_list);
        // The click goes to the row's ll_layout child, not to the item view itself.
        rvMenu.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_layout).performClick();
        // waitFor keeps idling the main looper while the bucket's content comes back from network
        // threads.
        waitFor(() -> visibleTexts(home).contains("Goa album"));
        List<String> tabs = visibleTexts(home);
        print("HomeScreen, first bucket", tabs);
        assertTrue(tabs.toString(), tabs.contains("Photos") && tabs.contains("Social Feed") && tabs.contains("Goa album"));
    }

    @Test
    public void backendDownShowsErrorInsteadOfCrashing() {
        // With the backend stopped, the splash's request fails. The test expects a toast and an
        // empty menu instead of an exception.
        Backend.stop();
        Activity home = startApp();
        assertNotNull("the splash says why nothing loaded", ShadowToast.getTextOfLatestToast());
        RecyclerView rvMenu = home.findViewById(R.id.rcv_list);
        // Either no adapter was set or it holds no rows; both count as an empty menu.
        assertTrue(rvMenu.getAdapter() == null || rvMenu.getAdapter().getItemCount() == 0);
        print("HomeScreen, backend down (toast: " + ShadowToast.getTextOfLatestToast() + ")", visibleTexts(home));
    }

    /**
     * Starts the launcher activity of the manifest as the launcher does, goes through the first-run
     * tutorial (its pages, then its skip) and returns the HomeScreen the splash opens.
     */
    private Activity startApp() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertNotNull("the manifest has a launcher activity", launch);
        // setup() takes the activity through create, start and resume, then makes it visible.
        Activity splash = Robolectric.buildActivity(classOf(launch), launch).setup().get();

        ViewPager tutorial = splash.findViewById(R.id.vpTutorial);
        // On a first run the tutorial is shown; otherwise the splash may already have started the
        // next activity. peekNextStartedActivity does not consume the intent, so
        // getNextStartedActivity below still finds it.
        waitFor(() -> tutorial.getVisibility() == View.VISIBLE || shadowOf(splash).peekNextStartedActivity() != null);
        if (tutorial.getVisibility() == View.VISIBLE) {
            // Starts at page 1 because the pager opens on page 0. Each change is followed by an
            // idle so posted tasks run, and the loop ends on the last page.
            for (int page = 1; page < tutorial.getAdapter().getCount(); page++) {
                tutorial.setCurrentItem(page, false);
                idle();
            }
            // The pager can hold views with this id from several pages; findShown returns the
            // first one, depth-first, that isShown.
            View skip = findShown(tutorial, R.id.tvSkipGuideScreen);
            assertNotNull("the tutorial's last page offers its skip", skip);
            skip.performClick();
        }
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull("the splash opens the home screen", next);
        assertEquals(HomeScreen.class.getName(), next.getComponent().getClassName());
        // The splash must have finished itself once it started HomeScreen.
        assertTrue(splash.isFinishing());
        // Robolectric only records the started intent, so the test builds HomeScreen itself from
        // that intent.
        Activity home = Robolectric.buildActivity(classOf(next), next).setup().get();
        idle();
        return home;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // A missing class becomes an AssertionError, so the helper declares no checked
            // exception.
            throw new AssertionError(e);
        }
    }

    private static View findShown(View view, int id) {
        // Depth-first search: the view itself first, then its children in order.
        if (view.getId() == id && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findShown(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of the TextViews shown on the screen (on screen and not hidden), in view-tree order. */
    private static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        // getGlobalVisibleRect returns false when no part is on screen, for example when clipped
        // or scrolled out. The whole subtree is then skipped.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString().trim();
            if (text.length() > 0) {
                texts.add(text);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static void print(String title, List<String> texts) {
        System.out.println("== " + title + " shows:");
        for (String text : texts) {
            // Newlines become spaces so each text prints on one line.
            System.out.println("  " + text.replace('\n', ' '));
        }
    }
}
