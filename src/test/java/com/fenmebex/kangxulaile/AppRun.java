package com.fenmebex.kangxulaile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenmebex.util.okhttp.OkHttpClientManager;
import com.squareup.okhttp.Dispatcher;
import com.squareup.okhttp.OkHttpClient;

import java.lang.reflect.Method;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** Test helper: runs the app against stubs/server, letting real network threads and timers work. */
public class AppRun {

	public static <T extends Activity> T start(Class<T> cls) {
		return start(cls, null);
	}

	public static <T extends Activity> T start(Class<T> cls, Intent intent) {
		StubServer.start();
		ActivityController<T> c = Robolectric.buildActivity(cls, intent);
		return c.setup().get();
	}

	/** Runs the main looper for the given real time. */
	public static void idle(long ms) {
		long end = System.currentTimeMillis() + ms;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			sleep();
		} while (System.currentTimeMillis() < end);
	}

	public interface Condition {
		boolean holds();
	}

	/** Runs the main looper until the condition holds; fails after timeoutMs. */
	public static void waitFor(Condition c, long timeoutMs) {
		long end = System.currentTimeMillis() + timeoutMs;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (c.holds()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			sleep();
		}
	}

	/** Runs the main looper until every call of the app's HTTP client is answered and its answer handled. */
	public static void waitForAnswers(long timeoutMs) {
		final Dispatcher d;
		try {
			Method client = OkHttpClientManager.class.getDeclaredMethod("getClient");
			client.setAccessible(true);
			d = ((OkHttpClient) client.invoke(null)).getDispatcher();
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
		// a call leaves the dispatcher after its answer is posted to the main looper
		waitFor(() -> d.getRunningCallCount() + d.getQueuedCallCount() == 0, timeoutMs);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for the next started activity of that class and creates it, as the system would. */
	public static <T extends Activity> T waitForActivity(final Class<T> cls, long timeoutMs) {
		return Robolectric.buildActivity(cls, started(cls, timeoutMs)).setup().get();
	}

	/** The intent of the next started screen of that class (the screen itself is not made). */
	public static Intent started(final Class<?> cls, long timeoutMs) {
		final Intent[] found = new Intent[1];
		waitFor(() -> {
			for (Intent i; found[0] == null && (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;)
				if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName()))
					found[0] = i;
			return found[0] != null;
		}, timeoutMs);
		return found[0];
	}

	/** The list's own adapter (inside the header wrapper, if any). */
	public static Adapter rows(ListView list) {
		Adapter a = list.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/** Data row i of the list's adapter, freshly bound. */
	public static View row(ListView list, int i) {
		return rows(list).getView(i, null, list);
	}

	/** The text of view id in data row i of a list. */
	public static String text(ListView list, int i, int id) {
		return text(row(list, i), id);
	}

	public static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	public static void waitText(final Activity a, final int id, final String s) {
		try {
			waitFor(() -> s.equals(text(a, id)), 10000);
		} catch (AssertionError e) {
			throw new AssertionError("expected " + s + " but was " + text(a, id));
		}
	}

	/** Taps data row i (after the header rows). */
	public static void click(ListView list, int i) {
		int pos = i + list.getHeaderViewsCount();
		list.performItemClick(list.getAdapter().getView(pos, null, list), pos, list.getAdapter().getItemId(pos));
	}

	/** The view under root showing exactly this text. */
	public static View find(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString()))
			return root;
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View v = find(((ViewGroup) root).getChildAt(i), text);
			if (v != null)
				return v;
		}
		return null;
	}

	/** Taps the button with that text in the dialog shown last. */
	public static boolean dialogButton(String label) {
		View b = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label);
		if (b == null)
			throw new AssertionError("no button " + label);
		return b.performClick();
	}

	private static void sleep() {
		try {
			Thread.sleep(20);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}
}
