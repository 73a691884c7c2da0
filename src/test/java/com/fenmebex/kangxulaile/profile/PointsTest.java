/*
 * Logs in the first seed user and checks the points summary: 150 in total and 120 usable. It then
 * opens the detail list and expects three records, newest first, in the screen's own adapter. An
 * exchange of -30 that left 120 usable is at the top, and the registration reward is at the
 * bottom.
 */
package com.fenmebex.kangxulaile.profile;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.fenmebex.adapter.IntegralAdapter;
import com.fenmebex.kangxulaile.AppRun;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.account.AccountTestSupport;
import com.fenmebex.kangxulaile.my.IntegralDetailActivity;
import com.fenmebex.kangxulaile.my.MyIntegralActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The points summary and its records, newest first. */
@RunWith(RobolectricTestRunner.class)
public class PointsTest {

	@Test
	public void pointsAndTheirRecords() {
		Prof.login(AccountTestSupport.PHONE);
		MyIntegralActivity points = AppRun.start(MyIntegralActivity.class);
		// The usable figure is read only after the total has appeared.
		AppRun.waitText(points, R.id.integralStoreTextView, "150");
		assertEquals("120", AppRun.text(points, R.id.usableIntegralTextView));

		points.findViewById(R.id.integraldetialRlayout).performClick();
		IntegralDetailActivity detail = AppRun.waitForActivity(IntegralDetailActivity.class, 10000);
		ListView lv = (ListView) detail.findViewById(R.id.integrallistView);
		Prof.waitRows(lv, IntegralAdapter.class, 3);
		assertEquals("积分兑换", AppRun.text(lv, 0, R.id.integraltitleTextView));
		// The first row's change is -30 and its balance 120, so 150 − 30 = 120 matches the usable
		// points above.
		assertEquals("-30", AppRun.text(lv, 0, R.id.totalIntegralTextView));
		assertEquals("120", AppRun.text(lv, 0, R.id.integralusableTextView));
		assertEquals("注册奖励", AppRun.text(lv, 2, R.id.integraltitleTextView));
	}
}
