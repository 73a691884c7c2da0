/*
 * Tests the settings screen, SystemSetActivity, and the screens its rows open, each reached
 * through open, which clicks a row and waits up to five seconds for the expected activity. One
 * test changes the password, then checks that a fresh MainActivity logs in again from the saved
 * prefs. One checks the cache size, the update toast, clearing the cache, the contact dialog, the
 * about and agreement pages, and logging out, including that the old session cookie is refused
 * afterwards. One sends feedback and reads the stored advice back from StubServer.list("advices").
 */
package com.fenmebex.kangxulaile.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.fenmebex.kangxulaile.AppRun;
import com.fenmebex.kangxulaile.MainActivity;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.constants.Const;
import com.fenmebex.kangxulaile.my.AboutActivity;
import com.fenmebex.kangxulaile.my.MyActivity;
import com.fenmebex.kangxulaile.my.SetChangePasswordActivity;
import com.fenmebex.kangxulaile.my.SetFeedbackActivity;
import com.fenmebex.kangxulaile.my.SetUsersAgreementActivity;
import com.fenmebex.kangxulaile.my.SystemSetActivity;
import com.fenmebex.util.PreferenceUitl;
import com.fenmebex.util.okhttp.OkHttpClientManager;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Change password, settings and log out, feedback: all reached from the me tab's 设置 row. */
@RunWith(RobolectricTestRunner.class)
public class SystemSetTest {

	/**
	 * Generic in the screen class, so callers get the typed activity back without a cast.
	 */
	private static <T extends android.app.Activity> T open(SystemSetActivity set, int row, Class<T> screen) {
		set.findViewById(row).performClick();
		return AppRun.waitForActivity(screen, 5000);
	}

	/** The new password reaches the userpwd pref, so the next silent login uses it. */
	@Test
	public void changePasswordThenTheSilentLoginUsesTheNewOne() {
		final String phone = "13900139003";
		AccountTestSupport.newUser(phone, "old12345");
		AccountTestSupport.login(phone, "old12345");
		// The user is created and logged in with the old password before SystemSetActivity opens,
		// so the old-password field has something to match.
		SetChangePasswordActivity c = open(AppRun.start(SystemSetActivity.class), R.id.relsetpwd, SetChangePasswordActivity.class);
		AccountTestSupport.type(c, R.id.etoldpassword, "old12345");
		AccountTestSupport.type(c, R.id.etnewpassword, "new12345");
		AccountTestSupport.type(c, R.id.ettonewpassword, "new12345");
		c.findViewById(R.id.butok).performClick();
		AccountTestSupport.idleFor(600);
		AppRun.waitForActivity(MyActivity.class, 10000);
		PreferenceUitl p = PreferenceUitl.getInstance(c);
		assertEquals("new12345", p.getString("userpwd", ""));

		// The cookie handler is reset and order_state set before MainActivity opens on fragid 4,
		// so the logged-in label has to come from a new login made with the stored prefs.
		OkHttpClientManager.cookieHandler = null;
		p.saveString("order_state", "two");
		final MainActivity main = AppRun.start(MainActivity.class, new Intent().putExtra("fragid", 4));
		// The label is 用户 followed by the last four digits of the phone: substring(7) of
		// 13900139003 is 0003, so the awaited text is 用户0003.
		AppRun.waitFor(() -> AccountTestSupport.loggedIn() && ("用户" + phone.substring(7)).equals(AppRun.text(main, R.id.loginflagTextView)), 10000);
		assertEquals("auto_login", p.getString("auto_login", ""));
	}

	@Test
	public void settingsRowsAndLogOut() throws Exception {
		AccountTestSupport.login();
		File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "img.cache");
		// Writes 2048 zero bytes into the cache dir; 2048 / 1024 = 2, which the screen shows as
		// 2.00KB.
		new FileOutputStream(cached).write(new byte[2048]);
		SystemSetActivity set = AppRun.start(SystemSetActivity.class);
		assertEquals("2.00KB", AppRun.text(set, R.id.tv_totalCache));
		assertEquals(View.VISIBLE, set.findViewById(R.id.butlogout).getVisibility());

		set.findViewById(R.id.versionUpdateLayout).performClick();
		AppRun.waitFor(() -> ShadowToast.getLatestToast() != null, 10000);
		assertEquals("您当前正在使用的版本为最新版，无需升级!", ShadowToast.getTextOfLatestToast());

		set.findViewById(R.id.rl_cleanCache).performClick();
		// The negative button of the clean-cache dialog is the one that clears here: after it the
		// file is gone and the size reads 0B.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		AppRun.idle(50);
		assertFalse(cached.exists());
		assertEquals("0B", AppRun.text(set, R.id.tv_totalCache));

		set.findViewById(R.id.relcontactway).performClick();
		AlertDialog call = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(Const.CALL, shadowOf(call).getMessage().toString());
		call.dismiss();

		assertEquals("示例医疗v1.0", AppRun.text(open(set, R.id.relabout, AboutActivity.class), R.id.versionTextView));
		assertEquals("一、基本协议", AppRun.text(open(set, R.id.relserveragree, SetUsersAgreementActivity.class), R.id.userserver_jiben));

		// Captures the session cookie before logging out, so it can be replayed against the server
		// afterwards.
		String session = OkHttpClientManager.cookieHandler.getCookieStore().getCookies().get(0).getValue();
		set.findViewById(R.id.butlogout).performClick();
		assertTrue(AppRun.dialogButton("确定"));
		AppRun.waitForActivity(MyActivity.class, 10000);
		assertFalse(AccountTestSupport.loggedIn());
		PreferenceUitl p = PreferenceUitl.getInstance(set);
		// Each pref is read with the default x, so the concatenation is empty only when all three
		// are stored as empty strings; a missing key would add an x.
		assertEquals("", p.getString("username", "x") + p.getString("userpwd", "x") + p.getString("auto_login", "x"));
		// Replays the old JSESSIONID directly to the stub server with a plain HttpURLConnection;
		// an answer asking to log in shows the server no longer accepts that session.
		HttpURLConnection old = (HttpURLConnection) new URL("http://127.0.0.1/focus/focusManCount").openConnection();
		old.setRequestProperty("Cookie", "JSESSIONID=" + session);
		// The \A delimiter makes Scanner.next return the whole response body as one token.
		assertTrue(new Scanner(old.getInputStream(), "UTF-8").useDelimiter("\\A").next().contains("请先登录"));
	}

	@Test
	public void feedbackIsStoredWithItsType() {
		AccountTestSupport.login();
		SetFeedbackActivity f = open(AppRun.start(SystemSetActivity.class), R.id.relfeedback, SetFeedbackActivity.class);
		f.findViewById(R.id.relfeedback).performClick();
		AlertDialog types = ShadowAlertDialog.getLatestAlertDialog();
		// Item 5 of the feedback type list is the one that reads BUG反馈 once the positive button
		// confirms it.
		shadowOf(types).clickOnItem(5);
		types.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRun.idle(50);
		assertEquals("BUG反馈", AppRun.text(f, R.id.tvfeedbacktype));
		AccountTestSupport.type(f, R.id.etadd_content, "预约后没有收到短信");
		AccountTestSupport.type(f, R.id.etphone, "test@mail.example");
		f.findViewById(R.id.but_confirm).performClick();
		AppRun.waitFor(() -> f.isFinishing(), 10000);
		// The last stored advice is the one this submit added.
		JSONObject a = (JSONObject) StubServer.list("advices").get(StubServer.list("advices").size() - 1);
		assertEquals("BUG反馈", a.getString("type"));
		assertEquals("预约后没有收到短信", a.getString("advice"));
		assertEquals("test@mail.example", a.getString("contact"));
		assertEquals(1, a.getIntValue("userId"));
	}
}
