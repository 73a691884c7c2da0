/*
 * Launches the app as the launcher would, by resolving the manifest's launcher activity, and waits
 * for MainActivity. Then prints its class name and the text of every shown text view in its
 * window.
 */
package com.fenmebex.kangxulaile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app for a person (README): the manifest's launcher activity against stubs/server,
 * waits for the splash to hand over, and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The first activity matching MAIN and LAUNCHER in this package; throws if the manifest
		// declares none.
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
		AppRun.start(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class));
		Activity shown = AppRun.waitForActivity(MainActivity.class, 10000);
		// Gives the main screen two seconds of real time for its loads before printing.
		AppRun.idle(2000);
		System.out.println("Screen: " + shown.getClass().getName());
		print(shown.getWindow().getDecorView(), "  ");
	}

	private static void print(View v, String indent) {
		// A hidden view ends the walk for its whole subtree, empty texts are skipped, and every
		// line uses the same indent.
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println(indent + ((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i), indent);
			}
		}
	}
}
