package com.fenmebex.kangxulaile.hospitals;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenmebex.kangxulaile.AppRun;
import com.fenmebex.util.CommonAdapter;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Test helpers for the hospital screens: rows of their lists and taps in their filter popups. */
public class Hosp {

	static Adapter rows(ListView list) {
		Adapter a = list.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/** The texts of view id in each row; a list showing the no-data row gives its text. */
	static String names(ListView list, int id) {
		Adapter a = rows(list);
		List<String> out = new ArrayList<String>();
		for (int i = 0; a != null && i < a.getCount(); i++)
			out.add(a instanceof CommonAdapter ? text(list, i, id) : String.valueOf(a.getItem(i)));
		return out.toString();
	}

	static String text(ListView list, int row, int id) {
		return ((TextView) rows(list).getView(row, null, list).findViewById(id)).getText().toString();
	}

	static void waitRows(final ListView list, final int n) {
		AppRun.waitFor(() -> rows(list) instanceof CommonAdapter && rows(list).getCount() >= n, 10000);
	}

	static void waitNames(final ListView list, final int id, final String names) {
		try {
			AppRun.waitFor(() -> names.equals(names(list, id)), 10000);
		} catch (AssertionError e) {
			throw new AssertionError("expected " + names + " but was " + names(list, id));
		}
	}

	/** The list with that id once the screen shows it (fragments are added after a tap). */
	static ListView list(final android.app.Activity a, final int id) {
		AppRun.waitFor(() -> a.findViewById(id) != null, 5000);
		return (ListView) a.findViewById(id);
	}

	/** Taps data row i of a list (after its header rows). */
	static void click(ListView list, int i) {
		int pos = i + list.getHeaderViewsCount();
		list.performItemClick(list.getAdapter().getView(pos, null, list), pos, list.getAdapter().getItemId(pos));
		AppRun.idle(50);
	}

	/** Taps row i of the list held in the screen's field (a filter popup's list). */
	static void pick(Object screen, String listField, int i) {
		click((ListView) field(screen, listField), i);
	}

	static Object field(Object o, String name) {
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
				continue;
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
		throw new RuntimeException("no field " + name);
	}

	static Object fragmentOf(Object main, Class<?> cls) {
		for (Object f : (Object[]) field(main, "fragments"))
			if (cls.isInstance(f))
				return f;
		throw new AssertionError("no " + cls.getSimpleName());
	}

	/** Waits until the app starts an activity of that class and returns the intent (the screen is not built). */
	static Intent waitStarted(final Class<?> cls) {
		final Intent[] found = new Intent[1];
		AppRun.waitFor(() -> {
			for (Intent i; found[0] == null && (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;)
				if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName()))
					found[0] = i;
			return found[0] != null;
		}, 10000);
		return found[0];
	}
}
