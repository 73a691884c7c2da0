/*
 * Drives the account screens under Robolectric against the stub server. One test registers a new
 * phone number from the login screen; the other walks the three find-password screens for a user
 * created beforehand. Each flow starts MyActivity with a my_type extra, types into fields through
 * AccountTestSupport, clicks the next button and waits for the following activity. Each ends by
 * logging in with the new password through AccountTestSupport.login and checking the returned
 * login name.
 */
package com.fenmebex.kangxulaile.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ImageView;

import com.fenmebex.kangxulaile.AppRun;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.my.FindPasswordActivity;
import com.fenmebex.kangxulaile.my.FindPasswordThreeActivity;
import com.fenmebex.kangxulaile.my.FindPasswordTwoActivity;
import com.fenmebex.kangxulaile.my.MyActivity;
import com.fenmebex.kangxulaile.my.RegisterActivity;
import com.fenmebex.util.okhttp.OkHttpClientManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/** Register with an SMS code, find the password in three steps; each new password then logs in. */
@RunWith(RobolectricTestRunner.class)
public class RegisterAndFindPasswordTest {

	@Test
	public void registerWithSmsCodeThenLogIn() {
		final String phone = "13900139001";
		OkHttpClientManager.cookieHandler = null;
		MyActivity login = AppRun.start(MyActivity.class, new Intent().putExtra("my_type", 3));
		login.findViewById(R.id.butregister).performClick();
		RegisterActivity reg = AppRun.waitForActivity(RegisterActivity.class, 5000);
		AccountTestSupport.register(reg, phone, "abc12345", "");
		// Registration has to close the register screen and come back to MyActivity carrying the
		// same my_type 3 the login screen was opened with, as the two asserts below check.
		MyActivity next = AppRun.waitForActivity(MyActivity.class, 10000);
		assertTrue(reg.isFinishing());
		assertEquals(3, next.getIntent().getIntExtra("my_type", -1));
		assertEquals(phone, AccountTestSupport.login(phone, "abc12345").getLoginname());
	}

	@Test
	public void findPasswordInThreeStepsThenLogIn() {
		final String phone = "13900139002";
		AccountTestSupport.newUser(phone, "old12345");
		OkHttpClientManager.cookieHandler = null;
		MyActivity login = AppRun.start(MyActivity.class, new Intent().putExtra("my_type", 0));
		AccountTestSupport.type(login, R.id.etphonenum, phone);
		login.findViewById(R.id.relfindpwdLayout).performClick();
		final FindPasswordActivity one = AppRun.waitForActivity(FindPasswordActivity.class, 5000);
		// Waits until the captcha image has a drawable, so the captcha request has been made
		// before its code is read back from the stub server.
		AppRun.waitFor(() -> ((ImageView) one.findViewById(R.id.fg_img)).getDrawable() != null, 10000);
		AccountTestSupport.type(one, R.id.fg_code, AccountTestSupport.lastCode("captcha", ""));
		one.findViewById(R.id.fg_next).performClick();
		// The idle after each next or submit click gives the asynchronous request time to answer
		// before the next screen is waited for.
		AccountTestSupport.idleFor(600);
		FindPasswordTwoActivity two = AppRun.waitForActivity(FindPasswordTwoActivity.class, 10000);
		two.findViewById(R.id.butgetcode).performClick();
		// The SMS code is read only once the stub server holds one for this phone, which means the
		// get-code click's request has arrived.
		AppRun.waitFor(() -> AccountTestSupport.lastCode("sms", phone) != null, 10000);
		AccountTestSupport.type(two, R.id.fp2_getcode, AccountTestSupport.lastCode("sms", phone));
		two.findViewById(R.id.fp2_next).performClick();
		AccountTestSupport.idleFor(600);
		FindPasswordThreeActivity three = AppRun.waitForActivity(FindPasswordThreeActivity.class, 10000);
		AccountTestSupport.type(three, R.id.fp3_pwd, "new12345");
		three.findViewById(R.id.fp3_submit).performClick();
		AccountTestSupport.idleFor(600);
		MyActivity next = AppRun.waitForActivity(MyActivity.class, 10000);
		// Submitting the new password returns to MyActivity with my_type 0, the value the login
		// screen was opened with in this flow.
		assertEquals(0, next.getIntent().getIntExtra("my_type", -1));
		assertEquals(phone, AccountTestSupport.login(phone, "new12345").getLoginname());
	}
}
