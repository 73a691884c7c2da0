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
import com.fenmebex.kangxulaile.constants.Const;
import com.fenmebex.kangxulaile.bean.Hospital;
import com.fenmebex.kangxulaile.bean.HospItem;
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

/** J44: search from the home tab in three tabs (items, doctors, hospitals) and the result screens. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	@Test
	public void searchesOnTheVisibleTabAndOpensEachResultOnce() throws Exception {
		MainActivity main = AppRun.start(MainActivity.class);
		AppRun.waitFor(() -> ((ListView) main.findViewById(R.id.homeListView)).getCount() > 0, 10000);
		main.findViewById(R.id.iv_search).performClick();
		Grab.Tabs tabs = new Grab.Tabs(AppRun.waitForActivity(SearchActivity.class, 5000));
		ListView items = tabs.list(0);
		// products of hospitals in 深圳 (seed)
		Grab.waitNames(items, "[超声波洗牙, 种植牙（进口种植体）, 双眼皮（全切）, 激光祛斑, 孕期产检套餐, 入职体检套餐, 中老年全面体检]");

		// the doctor tab is created, then the item tab is shown again: a search refreshes the item tab
		ListView doctors = tabs.list(1);
		Grab.waitNames(doctors, "[李明, 王芳, 陈静, 刘洋, 周敏]");
		tabs.show(0);
		search("体检");
		Grab.waitNames(items, "[入职体检套餐, 中老年全面体检]");
		Grab.tap(items, 0);
		assertEquals("入职体检套餐", AppRun.waitForActivity(PhysicalInfoActivity.class, 5000).getIntent().getStringExtra("setMealName"));
		Const.setBoolean(); // as coming back from a result screen does
		search("洗牙");
		Grab.waitNames(items, "[超声波洗牙]");
		Grab.tap(items, 0);
		SearchItemInfoActivity item = AppRun.waitForActivity(SearchItemInfoActivity.class, 5000);
		assertEquals("超声波洗牙", ((HospItem) item.getIntent().getSerializableExtra("itemBeans")).getTitle());

		tabs.show(1);
		search("李明");
		Grab.waitNames(doctors, "[李明]");
		Grab.tap(doctors, 0);
		SearchDoctorItemInfoActivity doctor = AppRun.waitForActivity(SearchDoctorItemInfoActivity.class, 5000);
		assertEquals("李明", ((Doctors) doctor.getIntent().getSerializableExtra("doctor")).getDoctorname());

		ListView hosps = tabs.list(2);
		Grab.waitNames(hosps, "[没有符合条件的数据！]"); // the box still holds 李明
		search("体检");
		Grab.waitNames(hosps, "[深圳慈康体检中心]");
		Const.setBoolean(); // as coming back from a result screen does
		Grab.tap(hosps, 0);
		SearchHospInfoActivity hosp = AppRun.waitForActivity(SearchHospInfoActivity.class, 5000);
		assertEquals("深圳慈康体检中心", ((Hospital) hosp.getIntent().getSerializableExtra("hosp")).getName());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		Const.setBoolean(); // as coming back from a result screen does
		search("口腔");
		Grab.waitNames(hosps, "[深圳康美口腔医院]");
		Grab.tap(hosps, 0);
		AppRun.waitForActivity(SearchFindHospInfoActivity.class, 5000);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	static void search(String key) {
		SearchActivity.searchEt.setText(key);
		SearchActivity.searchEt.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
	}
}
