/*
 * Edits the second seed user's profile through MySetActivity and checks each change on the stub
 * server. Sex is set through a popup and awaited in the set_sex pref, and age through a dialog
 * whose positive button keeps its preset value. The avatar goes through album pick then crop, with
 * both results fed back by hand; it is awaited until the server's face changes and matches the
 * userface pref. The nickname and the WeChat payout account go through ModifyAccountActivity, and
 * a fresh MySetActivity must then show the bound account.
 */
package com.fenmebex.kangxulaile.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;

import com.fenmebex.kangxulaile.AppRun;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.bean.Users;
import com.fenmebex.kangxulaile.my.ModifyAccountActivity;
import com.fenmebex.kangxulaile.my.MySetActivity;
import com.fenmebex.util.PreferenceUitl;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The profile from the me tab: sex, age, avatar (album and crop), nickname, a payout account. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	@Test
	public void profileEditsReachTheServer() throws Exception {
		Users u = Prof.login(Prof.USER2);
		// The same intent opens the screen again at the end, so the last check sees the values a
		// new screen loads.
		Intent open = new Intent().putExtra("userSet", u);
		MySetActivity set = AppRun.start(MySetActivity.class, open);
		assertEquals("小王", AppRun.text(set, R.id.nickname));
		assertEquals(Prof.USER2, AppRun.text(set, R.id.tvphone));
		assertEquals("女", AppRun.text(set, R.id.sexTextView));

		set.findViewById(R.id.sexRelativelayout).performClick();
		Prof.popup(R.id.maleTextView).performClick();
		AppRun.waitFor(() -> "男".equals(PreferenceUitl.getInstance(set).getString("set_sex", "")), 10000);
		assertEquals("男", Prof.user(2).getString("sex"));
		set.findViewById(R.id.ageRelativelayout).performClick();
		// Confirming without turning the picker keeps the dialog's preset age, which the server
		// must then hold as 8.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRun.waitFor(() -> Prof.user(2).getIntValue("age") == 8, 10000);
		assertEquals("8", AppRun.text(set, R.id.ageTextView));

		// the avatar popup opens on the shown screen; a picture from the album is cropped and uploaded
		final String face = Prof.user(2).getString("face");
		set.findViewById(R.id.relface).performClick();
		Prof.popup(R.id.item_popupwindows_Photo).performClick();
		File picked = File.createTempFile("album", ".jpg");
		Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, new FileOutputStream(picked));
		// The first result answers the album pick with a file Uri; the screen then starts a crop
		// on it, which forResult takes next.
		shadowOf(set).receiveResult(Prof.forResult(set), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		Intent crop = Prof.forResult(set);
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The crop answer carries a 160×160 bitmap in the data extra.
		shadowOf(set).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(160, 160, Bitmap.Config.ARGB_8888)));
		AppRun.waitFor(() -> !face.equals(Prof.user(2).getString("face")), 10000);
		AppRun.waitFor(() -> Prof.user(2).getString("face").equals(PreferenceUitl.getInstance(set).getString("userface", "")), 10000);
		// The stored face path must start with upload/face/, then the user id 2 and an underscore.
		assertTrue(Prof.user(2).getString("face").startsWith("upload/face/2_"));

		set.findViewById(R.id.relninckname).performClick();
		ModifyAccountActivity edit = AppRun.waitForActivity(ModifyAccountActivity.class, 10000);
		assertEquals("小王", AppRun.text(edit, R.id.input_contentTextView));
		((EditText) edit.findViewById(R.id.input_contentTextView)).setText("小王同学");
		edit.findViewById(R.id.but_confirm).performClick();
		// Confirming the nickname returns to MySetActivity; the test takes whichever instance is
		// shown then.
		MySetActivity again = AppRun.waitForActivity(MySetActivity.class, 10000);
		assertEquals("小王同学", AppRun.text(again, R.id.nickname));
		assertEquals("小王同学", Prof.user(2).getString("nickname"));

		again.findViewById(R.id.rl_wxpay_account).performClick();
		ModifyAccountActivity bind = AppRun.waitForActivity(ModifyAccountActivity.class, 10000);
		assertEquals("微信帐号", AppRun.text(bind, R.id.sub_title1));
		((EditText) bind.findViewById(R.id.input_contentTextView)).setText("wx_xiaowang");
		bind.findViewById(R.id.but_confirm).performClick();
		AppRun.waitFor(() -> bind.isFinishing(), 10000);
		assertEquals("wx_xiaowang", Prof.user(2).getString("wxpay"));
		// A new MySetActivity is started with the first intent, and its account row must fill in
		// with the bound account from the server.
		AppRun.waitText(AppRun.start(MySetActivity.class, open), R.id.tv_wxpay_account, "wx_xiaowang");
	}
}
