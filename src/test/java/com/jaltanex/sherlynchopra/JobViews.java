/*
 * Helpers for job tests in which Robolectric's main looper runs only when told to. Network answers
 * arrive on other threads and post back to the main looper, so waitFor alternates a real sleep
 * with an idle until its condition holds. The tap helpers get past Utils.isDoubleClick's time
 * guard: tap resets its static field, and click advances the looper clock first. row and tab reach
 * into laid-out RecyclerViews and HomeScreen's pager fragment.
 */
package com.jaltanex.sherlynchopra;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltanex.sherlynchopra.activity.HomeScreen;
import com.jaltanex.sherlynchopra.utils.Utils;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.concurrent.Callable;

/** Waiting, tapping, row and tab lookup for the job tests, whose main looper Robolectric runs paused. */
public final class JobViews
{
	private JobViews()
	{
	}

	/** Runs the main looper's tasks that are due, without moving its clock. */
	public static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Moves the main looper's clock on by ms and runs every task due by then. */
	public static void idle(long ms)
	{
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Waits up to 250 polls (20 ms sleep, then {@link #idle()}) for cond; fails naming the latest toast. */
	public static void waitFor(Callable<Boolean> cond)
	{
		waitFor(250, 0, cond);
	}

	/** As {@link #waitFor(Callable)}, but each poll also moves the looper's clock on by 20 ms ({@link #idle(long)}). */
	public static void waitForTicking(Callable<Boolean> cond)
	{
		waitFor(250, 20, cond);
	}

	/**
	 * Polls cond up to tries times: sleeps 20 ms (Retrofit answers come on OkHttp threads), then idles the main
	 * looper, moving its clock on by tickMs when that is above 0; fails naming the latest toast and dialog.
	 */
	public static void waitFor(int tries, long tickMs, Callable<Boolean> cond)
	{
		try
		{
			// The condition is checked before each poll. 250 tries at 20 ms add up to about 5 s of
			// sleep, plus idle time.
			for (int i = 0; i < tries && !cond.call(); i++)
			{
				Thread.sleep(20);
				if (tickMs > 0)
				{
					idle(tickMs);
				}
				else
				{
					idle();
				}
			}
			// One last check after the loop lets a condition that became true on the final idle
			// pass succeed.
			assertTrue("timed out; last toast: " + ShadowToast.getTextOfLatestToast() + ", dialog: " + ShadowDialog.getLatestDialog(), cond.call());
		}
		catch (Exception e)
		{
			// Exceptions from cond and from the interrupted sleep become AssertionError. A failed
			// assertTrue is not an Exception, so it passes through unchanged.
			throw new AssertionError(e);
		}
	}

	/** A tap past Utils.isDoubleClick's guard by clearing its lastClickTime; then {@link #idle()}. */
	public static void tap(View view)
	{
		// Set by reflection, so the field name must match the one in Utils.
		ReflectionHelpers.setStaticField(Utils.class, "lastClickTime", 0L);
		view.performClick();
		idle();
	}

	/** A tap past Utils.isDoubleClick's guard by moving the clock on 1100 ms first; then {@link #idle(long) idle(20)}. */
	public static void click(View view)
	{
		assertNotNull(view);
		// The clock moves on before the tap so the guard sees a long gap since the last click.
		idle(1100);
		view.performClick();
		idle(20);
	}

	/** Lays rv out 1080 x 20000 px and returns the item view at the adapter position, or null if it has none. */
	public static View row(RecyclerView rv, int position)
	{
		// An exact 20000 px height lets the RecyclerView bind many rows at once. A position past
		// the rows it bound returns null.
		rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
		rv.layout(0, 0, 1080, 20000);
		RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
		return holder == null ? null : holder.itemView;
	}

	/** The tab fragment of the given type in HomeScreen's bucket pager (FragmentCustomViewPger), or null if it has none. */
	public static <T extends Fragment> T tab(HomeScreen home, Class<T> type)
	{
		// The container is expected to hold the pager fragment; its child fragment manager lists
		// the tabs it created.
		Fragment pager = home.getSupportFragmentManager().findFragmentById(R.id.frameHomeContainer);
		for (Fragment f : pager.getChildFragmentManager().getFragments())
		{
			if (type.isInstance(f))
			{
				return type.cast(f);
			}
		}
		return null;
	}
}
