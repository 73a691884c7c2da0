/*
 * Opens the first home item in ItemInfoActivity and checks its details, following and unfollowing
 * on the stub server, pull-to-refresh, and the 选医生 step. openFirstItem waits until the hospital
 * text has loaded, and pull sends the same synthetic drag the home test uses. The follow state is
 * read from the label of iv_attention, 关注 or 取消关注, and checked against the stub server's "focus"
 * records whose flag is 3.
 */
package com.fenmebex.kangxulaile.home;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.fenmebex.kangxulaile.AppRun;
import com.fenmebex.kangxulaile.MainActivity;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.util.PreferenceUitl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The item detail from the home list: hospital, follow and unfollow, pull to refresh, 选医生. */
@RunWith(RobolectricTestRunner.class)
public class ItemInfoTest {

	static ItemInfoActivity openFirstItem() {
		MainActivity main = HomeFragmentTest.startHome();
		ListView list = (ListView) main.findViewById(R.id.homeListView);
		list.performItemClick(list.getChildAt(0), 0, 0);
		final ItemInfoActivity a = AppRun.waitForActivity(ItemInfoActivity.class, 5000);
		// The detail is filled in from the stub server after the screen starts, so this waits for
		// a non-empty hospital text.
		AppRun.waitFor(() -> AppRun.text(a, R.id.item_hospNameTextView).length() > 0, 10000);
		return a;
	}

	static void pull(View v) {
		long t = SystemClock.uptimeMillis();
		// Down at y 10, moves to 100 and then 400, up at 400: a 390 px downward drag.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 100, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 400, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 400, 0));
	}

	@Test
	public void detailShowsTheHospitalAndFollowsAfterLogin() {
		final ItemInfoActivity a = openFirstItem();
		assertEquals("超声波洗牙", AppRun.text(a, R.id.items_nameTextView));
		assertEquals("深圳康美口腔医院", AppRun.text(a, R.id.items_hospAddressTextView));
		assertEquals("深圳市南山区科技园南路88号", AppRun.text(a, R.id.item_hospNameTextView));
		assertEquals("128.0", AppRun.text(a, R.id.TextView01));
		assertEquals("关注", AppRun.text(a, R.id.iv_attention));

		PreferenceUitl p = PreferenceUitl.getInstance(a);
		// Saved before the follow tap so the tap can log in on its own.
		p.saveString("auto_login", "auto_login");
		p.saveString("username", "13800138000");
		p.saveString("userpwd", "123456");
		a.findViewById(R.id.iv_attention).performClick();
		AppRun.waitFor(() -> "取消关注".equals(AppRun.text(a, R.id.iv_attention)), 10000);
		// Exactly one focus record for user "1" with flag 3 must exist after the follow.
		assertEquals(1, StubServer.list("focus").stream().filter(o -> "1".equals(((com.alibaba.fastjson.JSONObject) o).getString("userId"))
				&& ((com.alibaba.fastjson.JSONObject) o).getIntValue("flag") == 3).count());

		// unfollowed elsewhere: pulling down asks again for this item (not id 0) and shows it
		StubServer.list("focus").removeIf(o -> ((com.alibaba.fastjson.JSONObject) o).getIntValue("flag") == 3);
		// With the record gone, the pull must ask the server again and bring back the 关注 label.
		pull(a.findViewById(R.id.refresh_root));
		AppRun.waitFor(() -> "关注".equals(AppRun.text(a, R.id.iv_attention)), 10000);
		a.findViewById(R.id.iv_attention).performClick();
		AppRun.waitFor(() -> "取消关注".equals(AppRun.text(a, R.id.iv_attention)), 10000);
		a.findViewById(R.id.iv_attention).performClick();
		AppRun.waitFor(() -> "关注".equals(AppRun.text(a, R.id.iv_attention)), 10000);
		// After a follow and then an unfollow, no flag-3 record is left.
		assertEquals(0, StubServer.list("focus").stream().filter(o -> ((com.alibaba.fastjson.JSONObject) o).getIntValue("flag") == 3).count());

		a.findViewById(R.id.items_ordrsTextView).performClick();
		assertEquals(DoctorListActivity.class.getName(), HomeFragmentTest.nextStarted());
		// Tapping 选医生 queues DoctorListActivity and saves the item id "1" in preferences.
		assertEquals("1", p.getString("itemId", ""));
	}
}
