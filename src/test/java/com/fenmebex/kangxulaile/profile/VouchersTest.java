/*
 * Walks through the voucher screens under Robolectric against StubServer. First, with no cookie
 * handler, the screen shows the log-in toast. Then a logged-in user with no vouchers gets an
 * empty-code toast and redeems a code. Redeeming the same code again is refused and the list keeps
 * one row. Past vouchers are listed with their expiry date, and the rules screen loads a fixed
 * page. The steps wait on toasts, visibility or row counts because the requests answer later than
 * the clicks.
 */
package com.fenmebex.kangxulaile.profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.fenmebex.adapter.VouchersAdapter;
import com.fenmebex.kangxulaile.AppRun;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.bean.Users;
import com.fenmebex.kangxulaile.my.PastVouchersActivity;
import com.fenmebex.kangxulaile.my.VouchersActivity;
import com.fenmebex.kangxulaile.my.VouchersRuleActivity;
import com.fenmebex.util.okhttp.OkHttpClientManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Vouchers: a failed list shows the server's message, a code activates once, past vouchers, the rules page. */
@RunWith(RobolectricTestRunner.class)
public class VouchersTest {

	@Test
	public void listActivateOncePastAndRules() {
		// With the cookie handler cleared no session goes with the request, so the list fails and
		// the server's message appears as a toast.
		OkHttpClientManager.cookieHandler = null;
		AppRun.start(VouchersActivity.class);
		AppRun.waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()), 10000);

		Users u = Prof.login(Prof.USER2);
		VouchersActivity v = AppRun.start(VouchersActivity.class, new Intent().putExtra("userSet", u));
		// The no-vouchers text becomes visible only after the usable list comes back empty.
		AppRun.waitFor(() -> v.findViewById(R.id.tv_no_vouchers).getVisibility() == View.VISIBLE, 10000);
		v.findViewById(R.id.tv_conversion_vouchers).performClick();
		// This is asserted right after the click with no wait, so the empty code is refused before
		// any request.
		assertEquals("请输入代金券编码！", ShadowToast.getTextOfLatestToast());

		((EditText) v.findViewById(R.id.et_voucher_code)).setText("YQ2024");
		v.findViewById(R.id.tv_conversion_vouchers).performClick();
		ListView lv = (ListView) v.findViewById(R.id.lv_usable_vouchers);
		Prof.waitRows(lv, VouchersAdapter.class, 1);
		assertEquals(View.GONE, v.findViewById(R.id.tv_no_vouchers).getVisibility());
		assertEquals("100", AppRun.text(lv, 0, R.id.tv_totalMoney));
		// Voucher 4 now belongs to user 2 in the server's state, which shows the code was bound to
		// this login.
		assertEquals(2, StubServer.byId("vouchers", 4).getIntValue("userId"));
		((EditText) v.findViewById(R.id.et_voucher_code)).setText("YQ2024");
		v.findViewById(R.id.tv_conversion_vouchers).performClick();
		AppRun.waitFor(() -> "该代金券已被激活".equals(ShadowToast.getTextOfLatestToast()), 10000);
		// The refused second activation leaves the list at the one row it had.
		assertEquals(1, lv.getAdapter().getCount());

		v.findViewById(R.id.tv_past_vouchers).performClick();
		PastVouchersActivity past = AppRun.waitForActivity(PastVouchersActivity.class, 10000);
		ListView plv = (ListView) past.findViewById(R.id.lv_disable_vouchers);
		Prof.waitRows(plv, VouchersAdapter.class, 1);
		assertEquals("20", AppRun.text(plv, 0, R.id.tv_totalMoney));
		// The expected expiry is ten days before today, as StubServer.day(-10) gives it, after the
		// 有效期至 prefix.
		assertEquals("有效期至" + StubServer.day(-10), AppRun.text(plv, 0, R.id.tv_past_date));

		// The click goes straight to the view on the vouchers screen, even though the
		// past-vouchers screen was started after it.
		v.findViewById(R.id.tv_use_rule).performClick();
		VouchersRuleActivity rule = AppRun.waitForActivity(VouchersRuleActivity.class, 10000);
		assertEquals("https://www.healthapp.example/mobile/htmls/index.html#/invite/new",
				shadowOf((WebView) rule.findViewById(R.id.wv_voucherRule)).getLastLoadedUrl());
	}
}
