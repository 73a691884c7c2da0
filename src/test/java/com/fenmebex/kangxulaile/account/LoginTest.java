/*
 * Tests logging in through MyActivity against the stub server by typing a phone and password and
 * tapping login. A correct login must hand over to MainActivity with saved prefs, a session and a
 * started TimerService. A wrong password must leave the screen open with the server's message.
 */
package com.fenmebex.kangxulaile.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.fenmebex.kangxulaile.AppRun;
import com.fenmebex.kangxulaile.MainActivity;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.bean.Users;
import com.fenmebex.kangxulaile.my.MyActivity;
import com.fenmebex.kangxulaile.service.TimerService;
import com.fenmebex.util.PreferenceUitl;
import com.fenmebex.util.okhttp.OkHttpClientManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Log in through MyActivity. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Test
	public void loginSavesTheAccountAndOpensTheMeTab() {
		// Clears any session left in this shared static by an earlier test, so loggedIn reflects
		// only this login.
		OkHttpClientManager.cookieHandler = null;
		MyActivity a = AppRun.start(MyActivity.class, new Intent().putExtra("my_type", 0));
		AccountTestSupport.type(a, R.id.etphonenum, AccountTestSupport.PHONE);
		AccountTestSupport.type(a, R.id.etpwd, AccountTestSupport.PWD);
		a.findViewById(R.id.btn_login).performClick();
		// Runs the delayed work the screen posts after the tap, before waiting for the answer.
		AccountTestSupport.idleFor(600);
		MainActivity main = AppRun.waitForActivity(MainActivity.class, 10000);
		assertTrue(a.isFinishing());
		assertTrue(AccountTestSupport.loggedIn());
		Users u = (Users) main.getIntent().getSerializableExtra("userSet");
		assertEquals(1, u.getId());
		// With my_type 0, the login is expected to open MainActivity on fragid 4, the me tab.
		assertEquals(4, main.getIntent().getIntExtra("fragid", 0));
		PreferenceUitl p = PreferenceUitl.getInstance(a);
		assertEquals("auto_login", p.getString("auto_login", ""));
		assertEquals(AccountTestSupport.PHONE, p.getString("username", ""));
		assertEquals("测试用户", p.getString("nickname", ""));
		assertEquals(1, p.getInt("userId", 0));
		// The next started service is expected to be TimerService, started by the successful
		// login.
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(TimerService.class.getName(), service.getComponent().getClassName());
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() {
		OkHttpClientManager.cookieHandler = null;
		MyActivity a = AppRun.start(MyActivity.class);
		AccountTestSupport.type(a, R.id.etphonenum, AccountTestSupport.PHONE);
		AccountTestSupport.type(a, R.id.etpwd, "wrong1234");
		a.findViewById(R.id.btn_login).performClick();
		AccountTestSupport.idleFor(600);
		AppRun.waitFor(() -> ShadowToast.getLatestToast() != null, 10000);
		assertEquals("密码不正确", ShadowToast.getTextOfLatestToast());
		// A rejected login leaves the screen open and sets no session.
		assertFalse(a.isFinishing());
		assertFalse(AccountTestSupport.loggedIn());
	}
}
