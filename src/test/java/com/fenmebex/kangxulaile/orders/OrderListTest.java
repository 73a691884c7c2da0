/*
 * Exercises the my-orders screen and its tabs against the stub server. The first test makes an
 * unpaid order through the API and logs in from the me tab's entry with my_type 15. It expects the
 * list to open on pager page 1, where the new row is found by its order number and cancelled
 * through the confirm dialog. The second test opens the all tab on a seeded order and follows the
 * row's consult button, then the row itself, to the detail screen.
 */
package com.fenmebex.kangxulaile.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.fenmebex.kangxulaile.AppRun;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.account.AccountTestSupport;
import com.fenmebex.kangxulaile.home.OrderInfoActivity;
import com.fenmebex.kangxulaile.my.ConsultActivity;
import com.fenmebex.kangxulaile.my.MyActivity;
import com.fenmebex.kangxulaile.my.OrderListFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My orders in their tabs, cancelling from a row, a row's consultation and an order's detail. */
@RunWith(RobolectricTestRunner.class)
public class OrderListTest {

	@Test
	public void loginFrom待付款OpensThatTabAndARowIsCancelled() throws Exception {
		int id = Ord.makeOrder(AccountTestSupport.login().getId());
		String no = Ord.order(id).getString("orderNo");
		// the me tab's 待付款 row, logged out, goes through the login screen
		MyActivity login = AppRun.start(MyActivity.class, new Intent().putExtra("my_type", 15));
		AccountTestSupport.type(login, R.id.etphonenum, AccountTestSupport.PHONE);
		AccountTestSupport.type(login, R.id.etpwd, AccountTestSupport.PWD);
		login.findViewById(R.id.btn_login).performClick();
		// idleFor(600) lets the login answer and the screen change run before the list activity is
		// looked for.
		AccountTestSupport.idleFor(600);
		OrderListFragmentActivity list = AppRun.waitForActivity(OrderListFragmentActivity.class, 10000);
		// With my_type 15, the list must open on pager index 1.
		assertEquals(1, ((ViewPager) list.findViewById(R.id.vPager)).getCurrentItem());

		// Fragment index 1 in fragmentsList is the tab the pager opened on.
		ListView waitPay = Ord.tab(list, 1);
		AppRun.row(waitPay, Ord.row(waitPay, no)).findViewById(R.id.cancelBtn).performClick();
		AppRun.dialogButton("确认");
		// Waits for the list screen again before the server's row is read.
		AppRun.waitForActivity(OrderListFragmentActivity.class, 10000);
		assertTrue(Ord.order(id).getBooleanValue("cancelled"));
	}

	@Test
	public void aRowOpensItsConsultationAndItsDetail() throws Exception {
		AccountTestSupport.login();
		// An order_status of -1 asks for the all tab, which is fragment index 0.
		ListView all = Ord.tab(Ord.open(-1), 0);
		int row = Ord.row(all, "KX202405290001");
		AppRun.row(all, row).findViewById(R.id.consultBtn).performClick();
		ConsultActivity consult = AppRun.waitForActivity(ConsultActivity.class, 10000);
		assertEquals("超声波洗牙", AppRun.text(consult, R.id.consult_itemName_textView));
		assertEquals("李明", AppRun.text(consult, R.id.consult_doctorName_textView));

		// A row view is built from the adapter for the same position, so the click carries a real
		// view as a user's tap would.
		all.performItemClick(all.getAdapter().getView(row, null, all), row, row);
		OrderInfoActivity info = AppRun.waitForActivity(OrderInfoActivity.class, 10000);
		// The detail screen fills its texts from an asynchronous answer, so the item name is
		// awaited before the other fields are checked.
		AppRun.waitFor(() -> "超声波洗牙".equals(AppRun.text(info, R.id.itemText)), 10000);
		assertEquals("KX202405290001", AppRun.text(info, R.id.ordernoText));
		assertEquals("李明", AppRun.text(info, R.id.doctorText));
		assertEquals("张三", AppRun.text(info, R.id.gotodcotropersonText));
		assertEquals("¥13.0元", AppRun.text(info, R.id.tv_online_pay));
	}
}
