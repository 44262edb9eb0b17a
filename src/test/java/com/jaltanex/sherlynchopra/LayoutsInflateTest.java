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
			if (new File("src/main/res/layout/" + field.getName() + ".xml").isFile())
			{
				inflate(field.getName(), field.getInt(null));
				layouts++;
			}
		}

		try (BufferedReader reader = new BufferedReader(new InputStreamReader(
				getClass().getResourceAsStream("/layout-casts.txt"), StandardCharsets.UTF_8)))
		{
			String line;
			while ((line = reader.readLine()) != null)
			{
				if (!line.isEmpty() && !line.startsWith("#"))
				{
					checkCast(line.split(" "));
				}
			}
		}

		assertTrue(layouts + " layouts, " + failures.size() + " failures:\n" + String.join("\n", failures), failures.isEmpty());
	}

	private void inflate(String name, int id)
	{
		try
		{
			inflated.put(name, activity.getLayoutInflater().inflate(id, new FrameLayout(activity), false));
		}
		catch (RuntimeException | LinkageError e)
		{
			Throwable cause = e;
			while (cause.getCause() != null)
			{
				cause = cause.getCause();
			}
			failures.add("layout " + name + " does not inflate: " + cause);
		}
	}

	/** A line: the source file, the view id, the type the code casts it to, the layouts the file inflates. */
	private void checkCast(String[] entry)
	{
		String where = entry[0] + ": R.id." + entry[1] + " as " + entry[2];
		Class<?> type;
		int id;
		try
		{
			type = Class.forName(entry[2]);
			id = R.id.class.getField(entry[1]).getInt(null);
		}
		catch (ReflectiveOperationException e)
		{
			failures.add(where + ": " + e);
			return;
		}
		StringBuilder found = new StringBuilder();
		boolean allInflated = true;
		for (int i = 3; i < entry.length; i++)
		{
			View root = inflated.get(entry[i]);
			allInflated &= root != null;
			View view = root == null ? null : root.findViewById(id);
			if (view != null)
			{
				if (type.isInstance(view))
				{
					return;
				}
				found.append(' ').append(entry[i]).append(" has ").append(view.getClass().getName());
			}
		}
		if (found.length() > 0 || allInflated)
		{
			failures.add(where + (found.length() == 0 ? " is in none of its layouts" : ":" + found));
		}
	}
}
