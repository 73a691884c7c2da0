package com.fenmebex.kangxulaile.hospitals;

import android.widget.Adapter;
import android.widget.ListView;

import com.fenmebex.kangxulaile.AppRun;
import com.fenmebex.util.CommonAdapter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Test helpers for the hospital screens: rows of their lists and taps in their filter popups. */
public class Hosp {

	/** The texts of view id in each row; a list showing the no-data row gives its text. */
	static String names(ListView list, int id) {
		Adapter a = AppRun.rows(list);
		List<String> out = new ArrayList<String>();
		for (int i = 0; a != null && i < a.getCount(); i++)
			out.add(a instanceof CommonAdapter ? AppRun.text(list, i, id) : String.valueOf(a.getItem(i)));
		return out.toString();
	}

	static void waitRows(final ListView list, final int n) {
		AppRun.waitFor(() -> AppRun.rows(list) instanceof CommonAdapter && AppRun.rows(list).getCount() >= n, 10000);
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

	/** Taps row i of the list held in the screen's field (a filter popup's list). */
	static void pick(Object screen, String listField, int i) {
		AppRun.click((ListView) field(screen, listField), i);
		AppRun.idle(50);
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
}
