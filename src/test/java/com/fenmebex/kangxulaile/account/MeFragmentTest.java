/*
 * Tests the me tab of MainActivity against the stub server: silent login from saved prefs with
 * name and fan/follow counts, the login screen opened by rows when logged out, the post, message
 * and follow rows, and reuse of a login made elsewhere. The tests share static state (the session
 * cookie handler, MyActivity.userlogin and id, MeFragment flags) and preferences, so each resets
 * what it relies on first.
 */
package com.fenmebex.kangxulaile.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.fenmebex.kangxulaile.AppRun;
import com.fenmebex.kangxulaile.FirstActivity;
import com.fenmebex.kangxulaile.MainActivity;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.bean.Users;
import com.fenmebex.kangxulaile.interaction.MyAttentionFramgentActivity;
import com.fenmebex.kangxulaile.interaction.MyMessageFragmentActivity;
import com.fenmebex.kangxulaile.interaction.MyPostFragmentActivity;
import com.fenmebex.kangxulaile.my.MeFragment;
import com.fenmebex.kangxulaile.my.MyActivity;
import com.fenmebex.kangxulaile.my.MySetActivity;
import com.fenmebex.kangxulaile.my.SystemSetActivity;
import com.fenmebex.util.PreferenceUitl;
import com.fenmebex.util.okhttp.OkHttpClientManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The me tab (MainActivity fragid 4). */
@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest {

	/** As after leaving a "my" screen of an earlier login: the me tab logs in silently. */
	private static void autoLoginPrefs() {
		// Saves the phone and password for a silent login and drops the session, so that login
		// must really happen.
		PreferenceUitl p = PreferenceUitl.getInstance(RuntimeEnvironment.getApplication());
		p.saveString("auto_login", "auto_login");
		p.saveString("username", AccountTestSupport.PHONE);
		p.saveString("userpwd", AccountTestSupport.PWD);
		OkHttpClientManager.cookieHandler = null;
	}

	/**
	 * Taps a view, runs 600 ms of the delayed work it posts, and returns the next started intent,
	 * or null if none.
	 */
	private static Intent clicked(Activity a, int id) {
		a.findViewById(id).performClick();
		AccountTestSupport.idleFor(600);
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** After a login and a new start of the app (no statics hold the user), tapping 我的 logs in silently. */
	@Test
	public void meTabLogsInSilentlyAndShowsNameAndCounts() {
		StubServer.start();
		// Adds a record of user 2 following user 1, so the seed user has at least one fan.
		JSONObject fan = new JSONObject();
		fan.put("uid", "2");
		fan.put("userId", "1");
		fan.put("flag", 1);
		StubServer.list("focus").add(fan);
		int fans = 0, follows = 0;
		// Counts come from the server's own list: active records (flag 1) whose userId is 1 are
		// fans, and those whose uid is 1 are follows.
		for (Object o : StubServer.list("focus")) {
			JSONObject f = (JSONObject) o;
			fans += f.getIntValue("flag") == 1 && "1".equals(f.getString("userId")) ? 1 : 0;
			follows += f.getIntValue("flag") == 1 && "1".equals(f.getString("uid")) ? 1 : 0;
		}
		AccountTestSupport.login();
		// Clears the statics a login leaves, as a fresh process would, while the saved prefs stay,
		// so the me tab must log in itself.
		MyActivity.userlogin = null;
		MyActivity.id = -1;
		OkHttpClientManager.cookieHandler = null;
		AppRun.start(FirstActivity.class);
		final MainActivity main = AppRun.waitForActivity(MainActivity.class, 10000);
		main.findViewById(R.id.rl_me).performClick();
		final String fansText = "粉丝：" + fans;
		// The fans text showing the expected count marks the silent login and count load as done.
		AppRun.waitFor(() -> fansText.equals(AppRun.text(main, R.id.tv_fans)), 10000);
		assertEquals("关注：" + follows, AppRun.text(main, R.id.tv_attention));
		assertEquals("测试用户", AppRun.text(main, R.id.loginflagTextView));
		assertTrue(AccountTestSupport.loggedIn());
		assertEquals(SystemSetActivity.class.getName(), clicked(main, R.id.rl_system_set).getComponent().getClassName());
	}

	@Test
	public void loggedOutRowsOpenTheLoginScreenWithTheirType() {
		OkHttpClientManager.cookieHandler = null;
		PreferenceUitl p = PreferenceUitl.getInstance(RuntimeEnvironment.getApplication());
		// Blanks the account prefs so the me tab knows no user and no auto login.
		for (String key : new String[] { "auto_login", "username", "nickname", "login_name" })
			p.saveString(key, "");
		MainActivity main = AppRun.start(MainActivity.class, new Intent().putExtra("fragid", 4));
		assertEquals("登录/注册", AppRun.text(main, R.id.loginflagTextView));
		Intent i = clicked(main, R.id.rl_wait_pay);
		assertEquals(MyActivity.class.getName(), i.getComponent().getClassName());
		// Each logged-out row passes its own my_type to the login screen; the wait-for-payment row
		// passes 15.
		assertEquals(15, i.getIntExtra("my_type", -1));
	}

	/** In a fresh process, the posts, messages and follows rows open their screens. */
	@Test
	public void postMessageAndFollowRowsOpenTheirScreens() {
		autoLoginPrefs();
		// Resets MeFragment's static row flags, which other tests in the same process can change.
		MeFragment.isPost = MeFragment.isMessage = MeFragment.isAttention = false;
		final MainActivity main = AppRun.start(MainActivity.class, new Intent().putExtra("fragid", 4));
		AppRun.waitFor(() -> "测试用户".equals(AppRun.text(main, R.id.loginflagTextView)) && AccountTestSupport.loggedIn(), 10000);
		// Drops activities started during start-up so each clicked call sees only the screen its
		// tap opened.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		assertEquals(MyPostFragmentActivity.class.getName(), clicked(main, R.id.rl_my_post).getComponent().getClassName());
		assertEquals(MyMessageFragmentActivity.class.getName(), clicked(main, R.id.rl_my_message).getComponent().getClassName());
		assertEquals(MyAttentionFramgentActivity.class.getName(), clicked(main, R.id.rl_attention).getComponent().getClassName());
	}

	/**
	 * The settings row does not block the account rows when no user is known; a login made on another screen is taken
	 * up, and kept when MainActivity has no extras (as MyActivity's back key opens it).
	 */
	@Test
	public void accountRowsUseALoginMadeOnAnotherScreen() {
		Users u = AccountTestSupport.login();
		PreferenceUitl p = PreferenceUitl.getInstance(RuntimeEnvironment.getApplication());
		p.saveString("auto_login", ""); // a session, but no user for the me tab
		MainActivity main = AppRun.start(MainActivity.class, new Intent().putExtra("fragid", 4));
		clicked(main, R.id.rl_system_set);
		clicked(main, R.id.rl_my_balance);
		// Both taps are expected to show a toast, the latest being the busy message.
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals("系统繁忙，请稍后重试!", ShadowToast.getTextOfLatestToast());

		p.saveString("auto_login", "auto_login");
		// No fragid extra here, so the me tab is reached by tapping rl_me.
		final MainActivity again = AppRun.start(MainActivity.class);
		again.findViewById(R.id.rl_me).performClick();
		AppRun.waitFor(() -> "测试用户".equals(AppRun.text(again, R.id.loginflagTextView)), 10000);
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		Intent set = clicked(again, R.id.relmyaccount);
		assertEquals(MySetActivity.class.getName(), set.getComponent().getClassName());
		// The settings screen receives the same user the earlier login returned.
		assertEquals(u.getId(), ((Users) set.getSerializableExtra("userSet")).getId());
	}
}
