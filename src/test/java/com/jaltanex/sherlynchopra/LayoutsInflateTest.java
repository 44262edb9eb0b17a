/*
 * One Robolectric test that inflates every layout found under src/main/res/layout with an
 * AppCompat activity's inflater, keeping each root by name. It then reads layout-casts.txt and
 * checks every listed id against those roots. Failures from both steps go into one list, which is
 * asserted empty at the end along with a count of layouts, so one run shows every problem.
 */
package com.jaltanex.sherlynchopra;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every layout of the app inflates in the app's theme, through the AppCompat inflater the screens use,
 * and every view that the code looks up with a cast is there, of that type, in one of the layouts its
 * class inflates (src/test/resources/layout-casts.txt). All failures are reported at once.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutsInflateTest
{
	private AppCompatActivity activity;
	/**
	 * Inflated roots by layout name. Layouts that failed to inflate are absent, which checkCast
	 * relies on.
	 */
	private final Map<String, View> inflated = new HashMap<>();
	private final List<String> failures = new ArrayList<>();

	@Before
	public void setUp()
	{
		activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
		activity.setTheme(R.style.AppTheme);
	}

	@Test
	public void everyLayoutInflatesWithTheViewsTheCodeCasts() throws Exception
	{
		// R.layout also holds the libraries' layouts: only the app's own are inflated.
		int layouts = 0;
		for (Field field : R.layout.class.getFields())
		{
			// The path is resolved against the working directory, so the test expects to run from
			// the module's directory.
			if (new File("src/main/res/layout/" + field.getName() + ".xml").isFile())
			{
				inflate(field.getName(), field.getInt(null));
				layouts++;
			}
		}

		// Lines starting "@ " give a source: a file name followed by the layout names it inflates.
		// Other lines, unless empty or starting with '#', hold an id and a class name.
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(
				getClass().getResourceAsStream("/layout-casts.txt"), StandardCharsets.UTF_8)))
		{
			String[] source = null;
			String line;
			while ((line = reader.readLine()) != null)
			{
				if (line.startsWith("@ "))
				{
					source = line.substring(2).split(" ");
				}
				else if (!line.isEmpty() && !line.startsWith("#"))
				{
					checkCast(source, line.split(" "));
				}
			}
		}

		assertTrue(layouts + " layouts, " + failures.size() + " failures:\n" + String.join("\n", failures), failures.isEmpty());
	}

	private void inflate(String name, int id)
	{
		try
		{
			// A FrameLayout parent lets the root's layout params resolve; attach false keeps the
			// root out of it.
			inflated.put(name, activity.getLayoutInflater().inflate(id, new FrameLayout(activity), false));
		}
		catch (RuntimeException | LinkageError e)
		{
			// The deepest cause is reported, since inflation errors wrap the real one.
			Throwable cause = e;
			while (cause.getCause() != null)
			{
				cause = cause.getCause();
			}
			failures.add("layout " + name + " does not inflate: " + cause);
		}
	}

	/** source: the file and the layouts it inflates; view: the id and the type the code casts it to. */
	private void checkCast(String[] source, String[] view)
	{
		// For example: "Foo.java: R.id.tvTitle as android.widget.TextView".
		String where = source[0] + ": R.id." + view[0] + " as " + view[1];
		Class<?> type;
		int id;
		try
		{
			type = Class.forName(view[1]);
			id = R.id.class.getField(view[0]).getInt(null);
		}
		catch (ReflectiveOperationException e)
		{
			// An unknown class name or id name counts as a failure of its own.
			failures.add(where + ": " + e);
			return;
		}
		StringBuilder found = new StringBuilder();
		boolean allInflated = true;
		// Index 0 is the file name; the layout names follow it.
		for (int i = 1; i < source.length; i++)
		{
			View root = inflated.get(source[i]);
			allInflated &= root != null;
			View inLayout = root == null ? null : root.findViewById(id);
			if (inLayout != null)
			{
				if (type.isInstance(inLayout))
				{
					// The check passes as soon as any of the layouts holds the id with a matching
					// type.
					return;
				}
				found.append(' ').append(source[i]).append(" has ").append(inLayout.getClass().getName());
			}
		}
		// Reports when some layout has the id with another type, or when all layouts inflated and
		// none has it. If a layout failed to inflate and none matched, nothing is added, since
		// that layout's failure is already listed.
		if (found.length() > 0 || allInflated)
		{
			failures.add(where + (found.length() == 0 ? " is in none of its layouts" : ":" + found));
		}
	}
}
