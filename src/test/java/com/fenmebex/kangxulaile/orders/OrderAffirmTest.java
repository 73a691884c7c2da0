/*
 * Drives the check-up order confirmation screen in Robolectric, then checks what the stub server
 * stored. The package details are saved to preferences before the activity starts. The test then
 * waits for the voucher text, the companion list and four visit dates to load. The visitor is
 * chosen by running the picker activity for real and feeding its result back, and the date comes
 * from the dialog. The voucher toggle lowers the shown price, and submitting leads to the pay
 * screen, whose static order id is used to read the stored row.
 */
package com.fenmebex.kangxulaile.orders;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.fenmebex.kangxulaile.AppRun;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.account.AccountTestSupport;
import com.fenmebex.kangxulaile.bean.TimeDate;
import com.fenmebex.kangxulaile.home.MyRAndFriendsActivity;
import com.fenmebex.kangxulaile.home.OrderAffirmActivity;
import com.fenmebex.kangxulaile.home.OrderPayActivity;
import com.fenmebex.kangxulaile.home.SetMealInfoFragment;
import com.fenmebex.util.PreferenceUitl;
import com.fenmebex.view.ClearEditText;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

/** A check-up order confirmed as the package screen hands it over: visitor, visit date, phone, voucher, then the pay screen. */
@RunWith(RobolectricTestRunner.class)
public class OrderAffirmTest {

	@Test
	public void checkupOrderIsStoredWithTheChosenDateAndPhone() throws Exception {
		// The screen's static userlogin field is set by hand to the user returned from login,
		// before the activity starts.
		SetMealInfoFragment.userlogin = AccountTestSupport.login();
		PreferenceUitl p = PreferenceUitl.getInstance(org.robolectric.RuntimeEnvironment.getApplication());
		p.saveString("order_type", "physical");
		p.saveString("hospitalId", "4");
		p.saveString("hosptial_name", "深圳慈康体检中心");
		p.saveString("hosptial_address", "深圳市福田区福华路300号");
		p.saveString("projectId", "7");
		p.saveString("item_name", "入职体检套餐");
		p.saveString("item_price", "168.0");
		OrderAffirmActivity a = AppRun.start(OrderAffirmActivity.class, new Intent().putExtra("login_flag", "physical_login"));
		// Waits for two separate loads at once: the voucher line showing the ¥50.0 offer, and two
		// entries in the static qingyoulist.
		AppRun.waitFor(() -> AppRun.text(a, R.id.tv_vouchers).equals("本订单可使用代金券¥50.0") && OrderAffirmActivity.qingyoulist.size() == 2, 10000);
		// Four visit dates must be loaded before the dialog is opened, or the item click at
		// position 1 below would find no row.
		AppRun.waitFor(() -> dates(a).size() == 4, 10000);

		// the visitor: the relative 李四 from the picker; then the user types another phone
		a.findViewById(R.id.gotodcotropersonBtn).performClick();
		// The click starts the picker for a result; the shadow hands over that intent, so the same
		// request can be run as a real activity and answered later.
		Intent req = shadowOf(a).getNextStartedActivityForResult().intent;
		MyRAndFriendsActivity pick = AppRun.start(MyRAndFriendsActivity.class, req);
		ListView people = (ListView) pick.findViewById(R.id.rf_listView);
		// Position 1 is the second person in the picker's list; the id argument repeats the
		// position.
		people.performItemClick(null, 1, 1);
		// Feeds the picker's result code and intent back to the confirm screen as if the picker
		// had finished; this is what fills the visitor button.
		shadowOf(a).receiveResult(req, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
		assertEquals("李四", AppRun.text(a, R.id.gotodcotropersonBtn));
		((ClearEditText) a.findViewById(R.id.phoneEditText)).setText("13912345678");

		// the visit date: the second day of the dialog
		a.findViewById(R.id.gotodcotrotimeBtn).performClick();
		// The dialog is taken as the latest AlertDialog shown, so no other dialog may open between
		// the click and this line.
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((ListView) d.findViewById(R.id.dateListView)).performItemClick(null, 1, 1);
		d.findViewById(R.id.confrimTextView).performClick();
		// The button must show StubServer.day(2), matching the second list item picked above.
		assertEquals(StubServer.day(2), AppRun.text(a, R.id.gotodcotrotimeBtn));

		// With the voucher turned on, the ¥50.0 voucher comes off the saved price of 168.0: 168.0
		// − 50.0 = 118.0, which the favourable text must show.
		a.findViewById(R.id.tb_vouchers).performClick();
		assertEquals("¥118.0", AppRun.text(a, R.id.tv_favorable));
		a.findViewById(R.id.sumbit_order).performClick();
		OrderPayActivity pay = AppRun.waitForActivity(OrderPayActivity.class, 10000);
		assertEquals("¥17.0", AppRun.text(pay, R.id.tv_realMoney));

		// OrderPayActivity.order is a static field; its id is the key used to look the order up on
		// the server.
		JSONObject o = Ord.order(OrderPayActivity.order.getId());
		assertEquals(0, o.getIntValue("status"));
		assertEquals("李四", o.getString("patient"));
		assertEquals("13912345678", o.getString("patientTelephone"));
		assertEquals(74, o.getIntValue("scheduleId"));
		assertEquals(50.0, o.getDoubleValue("giftMoney"), 0);
		assertEquals(101.0, o.getDoubleValue("payMoney"), 0);
		// The seed voucher with id 1 must read state 1 once the order has been stored.
		assertEquals(1, StubServer.byId("vouchers", 1).getIntValue("state"));
		Ord.cancel(o.getIntValue("id")); // gives the seed voucher back for other tests
	}

	/** The visit dates the screen has loaded for its dialog. */
	@SuppressWarnings("unchecked")
	static List<TimeDate> dates(OrderAffirmActivity a) {
		try {
			// dateList is private, so it is read by reflection; Field.get returns the screen's own
			// list, so later loads show through it.
			Field f = OrderAffirmActivity.class.getDeclaredField("dateList");
			f.setAccessible(true);
			return (List<TimeDate>) f.get(a);
		} catch (ReflectiveOperationException e) {
			// A missing or unreadable field fails the test as an assertion, so callers need not
			// declare a checked exception.
			throw new AssertionError(e);
		}
	}
}
