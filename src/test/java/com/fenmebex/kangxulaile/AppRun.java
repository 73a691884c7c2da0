package com.fenmebex.kangxulaile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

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

	/** Waits for the next started activity of that class and creates it, as the system would. */
	public static <T extends Activity> T waitForActivity(final Class<T> cls, long timeoutMs) {
		final Intent[] found = new Intent[1];
		waitFor(new Condition() {
			public boolean holds() {
				Intent i = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
				while (i != null && found[0] == null) {
					if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
						found[0] = i;
					}
					if (found[0] == null) {
						i = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
					}
				}
				return found[0] != null;
			}
		}, timeoutMs);
		return Robolectric.buildActivity(cls, found[0]).setup().get();
	}

	private static void sleep() {
		try {
			Thread.sleep(20);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}
}
