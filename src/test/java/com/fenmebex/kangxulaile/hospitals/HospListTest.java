/*
 * Covers the 体检 screen reached from the home tile: a ViewPager with a packages page
 * (SetMealFragment) and a hospitals page (HospFragment). page takes a page's fragment from the
 * pager adapter so that Hosp.pick and Hosp.field can reach its private popup lists and arrays. The
 * first test chains sort, type, region and gender filters on packages, then region and score on
 * hospitals, and opens one hospital. The second clears FirstModel.area and sets a device location
 * to check that both pages fetch their own filter data and sort by distance; the location is reset
 * in finally.
 */
package com.fenmebex.kangxulaile.hospitals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.fenmebex.kangxulaile.AppRun;
import com.fenmebex.kangxulaile.FirstActivity;
import com.fenmebex.kangxulaile.MainActivity;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.bean.Hospital;
import com.fenmebex.kangxulaile.constants.Const;
import com.fenmebex.kangxulaile.fragment.hospfragment.HospFragment;
import com.fenmebex.kangxulaile.home.HospInfoActivity;
import com.fenmebex.kangxulaile.home.HospListActivity;
import com.fenmebex.kangxulaile.home.SetMealFragment;
import com.fenmebex.kangxulaile.map.gaode.GaoDeMapManager;
import com.fenmebex.kangxulaile.model.FirstModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The check-up lists (packages and hospitals) from the home 体检 tile. */
@RunWith(RobolectricTestRunner.class)
public class HospListTest {

	/**
	 * Const.setBoolean runs before the tile tap, as in the other detail tests.
	 */
	static HospListActivity openFromHome(MainActivity main) {
		Const.setBoolean();
		main.findViewById(R.id.tjLinearLayout).performClick();
		return AppRun.waitForActivity(HospListActivity.class, 5000);
	}

	/**
	 * The test relies on instantiateItem returning the fragment the pager already shows, because
	 * it reads and taps that fragment's fields.
	 */
	static Object page(HospListActivity a, int i) {
		return ((ViewPager) a.findViewById(R.id.pager)).getAdapter().instantiateItem((ViewPager) a.findViewById(R.id.pager), i);
	}

	@Test
	public void packagesAndHospitalsWithTheirFilters() {
		AppRun.start(FirstActivity.class);
		HospListActivity a = openFromHome(AppRun.waitForActivity(MainActivity.class, 10000));
		SetMealFragment meals = (SetMealFragment) page(a, 0);
		ListView list = (ListView) a.findViewById(R.id.set_meal_listView);
		Hosp.waitRows(list, 1);
		int t = R.id.set_meal_title_TextView;
		assertEquals("[入职体检套餐通用, 中老年全面体检通用]", Hosp.names(list, t));
		assertEquals("深圳慈康体检中心", AppRun.text(list, 0, R.id.set_meal_hospText));

		a.findViewById(R.id.yk_class_layout).performClick();
		// Discount descending reverses the two packages.
		Hosp.pick(meals, "ykSortListView", 3); // 折扣降序
		Hosp.waitNames(list, t, "[中老年全面体检通用, 入职体检套餐通用]");
		a.findViewById(R.id.yk_area_layout).performClick();
		Hosp.pick(meals, "ykItemListView", 1); // 入职体检
		Hosp.waitNames(list, t, "[入职体检套餐通用]");
		a.findViewById(R.id.yk_area_layout).performClick();
		// The type goes back to all packages so that only the region applies next.
		Hosp.pick(meals, "ykItemListView", 0); // 全部套餐
		a.findViewById(R.id.yk_wage_layout).performClick();
		Hosp.pick(meals, "groupListView", 1); // 北京市
		Hosp.waitNames(list, t, "[女性专项体检女]");
		a.findViewById(R.id.set_meal_filter_layout).performClick();
		Hosp.pick(meals, "filterListView", 1); // 男
		// Gender 男 on top of 北京市 leaves no package, so the no-data text is the only name.
		Hosp.waitNames(list, t, "[数据添加中！]");

		a.findViewById(R.id.radio1).performClick();
		// The radio button switches to page 1, whose fragment holds the hospital popups.
		HospFragment hosps = (HospFragment) page(a, 1);
		ListView hl = (ListView) a.findViewById(R.id.tijian_subject_listView);
		Hosp.waitNames(hl, R.id.tvname, "[深圳慈康体检中心, 深圳南山健康体检中心]");
		a.findViewById(R.id.tj_sort_layout).performClick();
		Hosp.pick(hosps, "ykSortListView", 1); // 按评分
		Hosp.waitNames(hl, R.id.tvname, "[深圳南山健康体检中心, 深圳慈康体检中心]");
		a.findViewById(R.id.tj_wage_layout).performClick();
		Hosp.pick(hosps, "groupListView", 1); // 北京市
		Hosp.waitNames(hl, R.id.tvname, "[北京安康体检中心]");
		AppRun.click(hl, 0);
		// The tapped hospital reaches the detail as a Hospital bean under "hosp".
		assertEquals("北京安康体检中心", ((Hospital) AppRun.started(HospInfoActivity.class, 10000).getSerializableExtra("hosp")).getName());
	}

	@Test
	public void withoutTheSplashDataBothFiltersGetTheirListsAndDistanceSorts() {
		FirstModel.area = null; // the splash has not loaded the areas
		GaoDeMapManager.location = "113.93,22.52"; // the device's fix, in 南山区
		try {
			HospListActivity a = openFromHome(AppRun.start(MainActivity.class));
			SetMealFragment meals = (SetMealFragment) page(a, 0);
			Hosp.waitRows((ListView) a.findViewById(R.id.set_meal_listView), 1);
			assertEquals(4, ((String[]) Hosp.field(meals, "msubname")).length); // 全部套餐 and three types
			// Three regions are present even though the splash never loaded FirstModel.area.
			assertEquals(3, ((String[]) Hosp.field(meals, "groupNameArray")).length);

			a.findViewById(R.id.radio1).performClick();
			final HospFragment hosps = (HospFragment) page(a, 1);
			ListView hl = (ListView) a.findViewById(R.id.tijian_subject_listView);
			Hosp.waitRows(hl, 2);
			// The hospitals page loads its regions separately, so this waits on its own array.
			AppRun.waitFor(() -> ((String[]) Hosp.field(hosps, "groupNameArray")).length == 3, 10000);
			a.findViewById(R.id.tj_wage_layout).performClick();
			PopupWindow area = (PopupWindow) Hosp.field(hosps, "mPopupWindow");
			// A positive width and height show the area popup was sized even without the splash
			// data.
			assertTrue(area.getWidth() > 0 && area.getHeight() > 0);
			assertEquals(3, ((ListView) Hosp.field(hosps, "groupListView")).getAdapter().getCount());
			// It is dismissed so that the sort popup can open next.
			area.dismiss();

			a.findViewById(R.id.tj_sort_layout).performClick();
			Hosp.pick(hosps, "ykSortListView", 2); // 按距离
			Hosp.waitNames(hl, R.id.tvname, "[深圳南山健康体检中心, 深圳慈康体检中心]");
			a.findViewById(R.id.tj_sort_layout).performClick();
			// Default sort restores the original order, undoing the distance order.
			Hosp.pick(hosps, "ykSortListView", 0); // 默认排序
			Hosp.waitNames(hl, R.id.tvname, "[深圳慈康体检中心, 深圳南山健康体检中心]");
		} finally {
			GaoDeMapManager.location = "";
		}
	}
}
