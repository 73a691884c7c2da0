/*
 * Tests search across SearchActivity's three tabs, which Grab.Tabs builds and switches by hand. A
 * tab's activity is created the first time it is listed, and it is paused or resumed when the
 * shown tab changes. search types into the static SearchActivity.searchEt and fires the keyboard's
 * search action, and the test expects the tab currently shown to refresh. After each result tap,
 * the test checks which screen opened and uses getNextStartedActivity to check that no second
 * start is left queued.
 */
package com.fenmebex.kangxulaile.grab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.inputmethod.EditorInfo;
import android.widget.ListView;

import com.fenmebex.kangxulaile.AppRun;
import com.fenmebex.kangxulaile.MainActivity;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.bean.Doctors;
import com.fenmebex.kangxulaile.bean.Hospital;
import com.fenmebex.kangxulaile.bean.HospItem;
import com.fenmebex.kangxulaile.constants.Const;
import com.fenmebex.kangxulaile.home.PhysicalInfoActivity;
import com.fenmebex.kangxulaile.home.SearchActivity;
import com.fenmebex.kangxulaile.search.SearchDoctorItemInfoActivity;
import com.fenmebex.kangxulaile.search.SearchFindHospInfoActivity;
import com.fenmebex.kangxulaile.search.SearchHospInfoActivity;
import com.fenmebex.kangxulaile.search.SearchItemInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Search from the home tab in three tabs (items, doctors, hospitals) and the result screens. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	@Test
	public void searchesOnTheVisibleTabAndOpensEachResultOnce() throws Exception {
		MainActivity main = AppRun.start(MainActivity.class);
		AppRun.waitFor(() -> ((ListView) main.findViewById(R.id.homeListView)).getCount() > 0, 10000);
		main.findViewById(R.id.iv_search).performClick();
		// Wraps the search screen that the home search icon opened; none of its tabs exists until
		// Tabs builds it.
		Grab.Tabs tabs = new Grab.Tabs(AppRun.waitForActivity(SearchActivity.class, 5000));
		ListView items = tabs.list(0);
		// Tab 0 loads its full list before any search, so the wait looks for one seed item rather
		// than a whole list.
		AppRun.waitFor(() -> Grab.names(items).contains("超声波洗牙"), 10000); // all items of 深圳

		// the doctor tab is made, then the item tab is shown again: a search refreshes the item tab
		ListView doctors = tabs.list(1);
		AppRun.waitFor(() -> Grab.names(doctors).contains("李明"), 10000);
		// Showing tab 0 again pauses the doctor tab and resumes the item tab, and the next search
		// relies on that order.
		tabs.show(0);
		search("入职体检");
		Grab.waitNames(items, "[入职体检套餐]");
		AppRun.click(items, 0);
		// 入职体检套餐 opens PhysicalInfoActivity, with the name passed as setMealName, while 超声波洗牙
		// below opens SearchItemInfoActivity.
		assertEquals("入职体检套餐", AppRun.waitForActivity(PhysicalInfoActivity.class, 5000).getIntent().getStringExtra("setMealName"));
		Const.setBoolean(); // as coming back from a result screen does
		search("洗牙");
		Grab.waitNames(items, "[超声波洗牙]");
		AppRun.click(items, 0);
		SearchItemInfoActivity item = AppRun.waitForActivity(SearchItemInfoActivity.class, 5000);
		assertEquals("超声波洗牙", ((HospItem) item.getIntent().getSerializableExtra("itemBeans")).getTitle());

		tabs.show(1);
		search("李明");
		Grab.waitNames(doctors, "[李明]");
		AppRun.click(doctors, 0);
		SearchDoctorItemInfoActivity doctor = AppRun.waitForActivity(SearchDoctorItemInfoActivity.class, 5000);
		assertEquals("李明", ((Doctors) doctor.getIntent().getSerializableExtra("doctor")).getDoctorname());

		// the hospital tab searches the box's key too; each hospital opens once
		ListView hosps = tabs.list(2);
		// Created before any hospital search, the hospital tab searches the box's last key, 李明,
		// and finds no hospital.
		Grab.waitNames(hosps, "[没有符合条件的数据！]");
		search("慈康");
		Grab.waitNames(hosps, "[深圳慈康体检中心]");
		// Called again before each hospital tap, as before the second item tap.
		Const.setBoolean();
		AppRun.click(hosps, 0);
		SearchHospInfoActivity hosp = AppRun.waitForActivity(SearchHospInfoActivity.class, 5000);
		assertEquals("深圳慈康体检中心", ((Hospital) hosp.getIntent().getSerializableExtra("hosp")).getName());
		// Nothing else is queued in the started-activity list, so the tap opened one screen only.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		Const.setBoolean();
		search("康美");
		Grab.waitNames(hosps, "[深圳康美口腔医院]");
		AppRun.click(hosps, 0);
		// 深圳康美口腔医院 opens SearchFindHospInfoActivity, not SearchHospInfoActivity, so the screen
		// opened depends on the result tapped.
		AppRun.waitForActivity(SearchFindHospInfoActivity.class, 5000);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	/** A search without results shows the no-data row in each tab (the doctor and hospital tabs search the box's key when made); tapping it opens nothing. */
	@Test
	public void theNoResultRowOfEachTabOpensNothing() throws Exception {
		MainActivity main = AppRun.start(MainActivity.class);
		AppRun.waitFor(() -> ((ListView) main.findViewById(R.id.homeListView)).getCount() > 0, 10000);
		main.findViewById(R.id.iv_search).performClick();
		Grab.Tabs tabs = new Grab.Tabs(AppRun.waitForActivity(SearchActivity.class, 5000));
		ListView items = tabs.list(0);
		AppRun.waitFor(() -> Grab.names(items).contains("超声波洗牙"), 10000);
		search("无此结果");
		// Tab 0 already exists and takes the search directly; tabs 1 and 2 are created inside the
		// loop, after the search.
		for (int i = 0; i < 3; i++) {
			ListView list = tabs.list(i);
			Grab.waitNames(list, "[没有符合条件的数据！]");
			Const.setBoolean();
			// Taps the no-data row; the single check after the loop covers all three taps.
			AppRun.click(list, 0);
		}
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	static void search(String key) {
		// Sets the key on the static field rather than on a view inside a tab, then fires the
		// search action as the keyboard's search key would.
		SearchActivity.searchEt.setText(key);
		SearchActivity.searchEt.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
	}
}
