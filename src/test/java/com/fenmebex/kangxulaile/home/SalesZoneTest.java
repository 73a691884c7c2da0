/*
 * Tests SalesZoneFragmentActivity, opened from the home tile: a sales list and a gifts list on two
 * pager pages, switched with radio buttons. Tapping a gift opens ItemInfoActivity and writes
 * discountId and toothwash_money to preferences. The second test adds ten copies of a seed product
 * to the stub server so the sales list gets a second page, and checks that tapping an item first
 * does not narrow that page. The copies are removed in a finally block, so later tests see the
 * seed data.
 */
package com.fenmebex.kangxulaile.home;

import static com.fenmebex.kangxulaile.home.HomeFragmentTest.titles;
import static org.junit.Assert.assertEquals;

import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.alibaba.fastjson.JSONObject;
import com.fenmebex.kangxulaile.AppRun;
import com.fenmebex.kangxulaile.MainActivity;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.bean.HospItem;
import com.fenmebex.util.PreferenceUitl;
import com.fenmebex.view.xlistview.RefreshListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The sales zone from the home tile: items on sale, and festival gifts. */
@RunWith(RobolectricTestRunner.class)
public class SalesZoneTest {

	@Test
	public void salesAndGiftTabsListTheirItems() {
		MainActivity main = HomeFragmentTest.startHome();
		main.findViewById(R.id.rlsales_zone).performClick();
		SalesZoneFragmentActivity s = AppRun.waitForActivity(SalesZoneFragmentActivity.class, 5000);
		final ListView sales = (ListView) s.findViewById(R.id.recommendListView);
		final ListView gifts = (ListView) s.findViewById(R.id.lv_three_eight);
		// Both lists load together, so the wait needs two titles in each.
		AppRun.waitFor(() -> titles(sales).size() == 2 && titles(gifts).size() == 2, 10000);
		assertEquals(Arrays.asList("超声波洗牙", "双眼皮（全切）"), titles(sales));

		((RadioButton) s.findViewById(R.id.radio1)).setChecked(true);
		assertEquals(1, ((android.support.v4.view.ViewPager) s.findViewById(R.id.pager)).getCurrentItem());
		assertEquals(Arrays.asList("激光祛斑", "孕期产检套餐"), titles(gifts));
		gifts.performItemClick(gifts.getChildAt(1), 1, 1);
		ItemInfoActivity item = AppRun.waitForActivity(ItemInfoActivity.class, 5000);
		assertEquals(5, ((HospItem) item.getIntent().getSerializableExtra("itemBeans")).getId());
		PreferenceUitl p = PreferenceUitl.getInstance(s);
		// The gift tap also writes these two preference values.
		assertEquals("201", p.getString("discountId", ""));
		assertEquals("680", p.getString("toothwash_money", ""));
	}

	@Test
	public void aTappedItemDoesNotFilterTheNextPage() {
		// Starts the stub server before its lists are changed, so the copies are already there
		// when the app first loads.
		StubServer.start();
		List<Object> added = new ArrayList<Object>();
		for (int i = 0; i < 10; i++) {
			// Each copy of product 1 gets a fresh id from nextId.
			JSONObject p = StubServer.copy(StubServer.byId("products", 1));
			p.put("id", StubServer.nextId("products"));
			StubServer.list("products").add(p);
			added.add(p);
		}
		try {
			MainActivity main = HomeFragmentTest.startHome();
			main.findViewById(R.id.rlsales_zone).performClick();
			SalesZoneFragmentActivity s = AppRun.waitForActivity(SalesZoneFragmentActivity.class, 5000);
			final RefreshListView sales = (RefreshListView) s.findViewById(R.id.recommendListView);
			// The first page shows ten of the twelve sales items.
			AppRun.waitFor(() -> titles(sales).size() == 10, 10000);
			// Tapping row 1 before paging is the case under test.
			sales.performItemClick(sales.getChildAt(1), 1, 1);
			AppRun.started(ItemInfoActivity.class, 5000);
			sales.setSelection(sales.getCount() - 1);
			AppRun.idle(200);
			// One idle scroll state at the bottom asks for the next page; waitForAnswers then
			// waits for the stub server's replies.
			sales.onScrollStateChanged(sales, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
			AppRun.waitForAnswers(10000);
			// Twelve means the next page brought every remaining item, not only items like the one
			// tapped.
			assertEquals(12, titles(sales).size());
		} finally {
			// Removes exactly the added copies, even when an assert fails.
			StubServer.list("products").removeAll(added);
		}
	}
}
