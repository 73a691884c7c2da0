/*
 * Walks an unpaid order through the pay screen in three attempts. A WeChat pay attempt ends in a
 * cancel toast. An Alipay attempt then ends in a failure toast, leaving both pay rows enabled and
 * the order at status 0. A third, Alipay attempt is made to succeed by setting
 * PayTask.nextResultStatus, and opens the order's detail. The server moves the order only after
 * the test posts the notify form itself; the order then shows in the wait-for-doctor tab.
 */
package com.fenmebex.kangxulaile.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.fenmebex.kangxulaile.AppRun;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.account.AccountTestSupport;
import com.fenmebex.kangxulaile.home.OrderInfoActivity;
import com.fenmebex.kangxulaile.home.OrderPayActivity;
import com.fenmebex.kangxulaile.wxapi.WXPayEntryActivity;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Paying an order from the 待付款 tab: the stand-ins answer unpaid, then one Alipay payment succeeds. */
@RunWith(RobolectricTestRunner.class)
public class OrderPayTest {

	@Test
	public void unpaidAnswersLeaveTheOrderUnpaidAndAPaidOneShowsAsPaid() throws Exception {
		int id = Ord.makeOrder(AccountTestSupport.login().getId());
		String no = Ord.order(id).getString("orderNo");
		// open(0) saves the unpaid tab pref; that tab's list is fragment index 1.
		ListView waitPay = Ord.tab(Ord.open(0), 1);
		AppRun.row(waitPay, Ord.row(waitPay, no)).findViewById(R.id.but_pay).performClick();
		OrderPayActivity pay = AppRun.waitForActivity(OrderPayActivity.class, 10000);

		pay.findViewById(R.id.rl_wechat_pay).performClick();
		AppRun.waitForActivity(WXPayEntryActivity.class, 10000);
		assertEquals("支付已取消!", ShadowToast.getTextOfLatestToast());
		pay.findViewById(R.id.rl_alipay).performClick();
		AppRun.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()), 10000);
		// After a failed payment, both pay rows must be clickable again so the user can retry.
		assertTrue(pay.findViewById(R.id.rl_alipay).isEnabled() && pay.findViewById(R.id.rl_wechat_pay).isEnabled());
		assertEquals(0, Ord.order(id).getIntValue("status"));

		// nextResultStatus is static and is read by the next payment; with "9000" set, the next
		// Alipay click must lead to the detail screen.
		PayTask.nextResultStatus = "9000";
		pay.findViewById(R.id.rl_alipay).performClick();
		OrderInfoActivity info = AppRun.waitForActivity(OrderInfoActivity.class, 10000);
		assertEquals(no, AppRun.text(info, R.id.ordernoText));
		assertEquals("张三", AppRun.text(info, R.id.gotodcotropersonText)); // booked for oneself
		// Alipay's server tells the backend (its notify_url); then the order is paid and waits for the visit
		HttpURLConnection c = (HttpURLConnection) new URL("https://api.example/alipay/notify").openConnection();
		c.setDoOutput(true);
		// The form carries the order number as out_trade_no with trade_status TRADE_SUCCESS,
		// encoded as UTF-8.
		c.getOutputStream().write(("out_trade_no=" + no + "&trade_status=TRADE_SUCCESS").getBytes("UTF-8"));
		assertEquals(200, c.getResponseCode());
		// open(2) saves the wait-for-doctor pref; that tab's list is fragment index 2.
		ListView waitDoctor = Ord.tab(Ord.open(2), 2);
		assertEquals("待就医", AppRun.text(waitDoctor, Ord.row(waitDoctor, no), R.id.order_statsText));
	}
}
