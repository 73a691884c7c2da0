/*
 * Checks the profile-completion screens with the second seed user. On the order path, tapping the
 * avatar starts SelectPicActivity for a result, and the test builds that activity from the same
 * intent. The picker starts the camera; the test writes a JPEG to the file named in the camera
 * intent and returns OK, and the picker finishes with the photo's path. That result goes back to
 * the first screen, which must upload it until the server's face differs from before and matches
 * the userface pref. Saving then opens the order screen with the user, while the grab variant
 * opens the free-codes screen.
 */
package com.fenmebex.kangxulaile.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.fenmebex.kangxulaile.AppRun;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.bean.Users;
import com.fenmebex.kangxulaile.home.AccountPerfectActivity;
import com.fenmebex.kangxulaile.home.FreeAccountPerfectActivity;
import com.fenmebex.kangxulaile.home.FreeCodesActivity;
import com.fenmebex.kangxulaile.home.OrderAffirmActivity;
import com.fenmebex.kangxulaile.my.SelectPicActivity;
import com.fenmebex.util.PreferenceUitl;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Completing the profile before an order (a new avatar shot through SelectPicActivity) and before a grab. */
@RunWith(RobolectricTestRunner.class)
public class AccountPerfectTest {

	@Test
	public void aPhotoFromSelectPicIsUploadedAndTheScreensReturnToOrderOrGrab() throws Exception {
		Users u = Prof.login(Prof.USER2);
		AccountPerfectActivity ap = AppRun.start(AccountPerfectActivity.class, new Intent().putExtra("userSet", u));
		assertEquals(Prof.USER2, AppRun.text(ap, R.id.tvphone));
		// Read before the upload, so the wait below can tell the new face from the old one.
		final String face = Prof.user(2).getString("face");

		ap.findViewById(R.id.relface).performClick();
		Intent select = Prof.forResult(ap);
		SelectPicActivity pic = Robolectric.buildActivity(SelectPicActivity.class, select).setup().get();
		pic.findViewById(R.id.item_popupwindows_camera).performClick();
		Intent camera = Prof.forResult(pic);
		// The camera intent names its output file as a Uri in EXTRA_OUTPUT; the test writes the
		// picture there itself.
		File shot = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		Bitmap.createBitmap(160, 160, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, new FileOutputStream(shot));
		// The result carries no data intent, as a camera may when it has saved to EXTRA_OUTPUT.
		shadowOf(pic).receiveResult(camera, Activity.RESULT_OK, null);
		assertTrue(pic.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(pic).getResultCode());
		Intent result = shadowOf(pic).getResultIntent();
		assertEquals(shot.getPath(), result.getStringExtra("photo_path"));

		shadowOf(ap).receiveResult(select, Activity.RESULT_OK, result);
		AppRun.waitFor(() -> !face.equals(Prof.user(2).getString("face")), 10000);
		// Both waits are needed: the first sees the server change, and the second sees the screen
		// store the same new value in its prefs.
		AppRun.waitFor(() -> Prof.user(2).getString("face").equals(PreferenceUitl.getInstance(ap).getString("userface", "")), 10000);

		ap.findViewById(R.id.saveTextView).performClick();
		// only the avatar was saved here: the order screen still gets the user
		Users passed = (Users) shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity().getSerializableExtra("users");
		// The intent is only peeked, so it stays queued and next() below can still take it and
		// check its target.
		assertEquals(Prof.USER2, passed == null ? null : passed.getPhone());
		assertEquals(OrderAffirmActivity.class.getName(), next().getComponent().getClassName());
		FreeAccountPerfectActivity free = AppRun.start(FreeAccountPerfectActivity.class, new Intent().putExtra("userSet", u));
		free.findViewById(R.id.saveTextView).performClick();
		assertEquals(FreeCodesActivity.class.getName(), next().getComponent().getClassName());
	}

	/** The activity started last. */
	private static Intent next() {
		// getNextStartedActivity removes the intent it returns, so each call yields the following
		// one; it returns null when none is queued.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}
}
