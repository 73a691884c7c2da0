/*
 * Exercises the hospital tab inside MainActivity. openTab switches to it and waits for real rows.
 * The tests then tap rows in the fragment's private popup lists through Hosp.pick and compare all
 * row names as one string. Filters combine: a chosen district or specialty stays in force while
 * the other filter changes. The distance test sets the static GaoDeMapManager.location and resets
 * it to an empty string in finally. The last test goes to the doctor tab and back, then sends raw
 * touch events to follow the pull-to-refresh header through its states.
 */
package com.fenmebex.kangxulaile.hospitals;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.fenmebex.kangxulaile.AppRun;
import com.fenmebex.kangxulaile.MainActivity;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.findhosp.FindHospFragment;
import com.fenmebex.kangxulaile.map.gaode.GaoDeMapManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The hospital tab (FindHospFragment) with its area, specialty and sort filters. */
@RunWith(RobolectricTestRunner.class)
public class FindHospTest {

	/**
	 * The list view appears only after the tab click, so this waits for it and then for a
	 * CommonAdapter row, so the no-data row does not count.
	 */
	static ListView openTab(final MainActivity main) {
		main.findViewById(R.id.rl_hosp).performClick();
		AppRun.waitFor(() -> main.findViewById(R.id.hsopListView) != null, 5000);
		ListView list = (ListView) main.findViewById(R.id.hsopListView);
		Hosp.waitRows(list, 1);
		return list;
	}

	@Test
	public void hospitalTabFiltersAndSorts() {
		MainActivity main = AppRun.start(MainActivity.class);
		ListView list = openTab(main);
		// Hosp.fragmentOf scans MainActivity's private "fragments" array for the first fragment of
		// that class.
		FindHospFragment f = (FindHospFragment) Hosp.fragmentOf(main, FindHospFragment.class);
		assertEquals("[深圳康美口腔医院, 深圳丽人医学美容医院, 深圳美华妇产医院, 深圳慈康体检中心, 深圳南山健康体检中心]", Hosp.names(list, R.id.tvname));

		main.findViewById(R.id.sort_layout).performClick();
		Hosp.pick(f, "ykSortListView", 1); // 按评分
		Hosp.waitNames(list, R.id.tvname, "[深圳美华妇产医院, 深圳康美口腔医院, 深圳丽人医学美容医院, 深圳南山健康体检中心, 深圳慈康体检中心]");
		assertEquals("4.9分", AppRun.text(list, 0, R.id.scoreTextView));

		main.findViewById(R.id.area_layout).performClick();
		Hosp.pick(f, "groupListView", 0); // 深圳市
		Hosp.pick(f, "childListView", 2); // 福田区
		Hosp.waitNames(list, R.id.tvname, "[深圳丽人医学美容医院, 深圳慈康体检中心]");

		main.findViewById(R.id.wage_layout).performClick();
		Hosp.pick(f, "specialistView", 1); // 医学美容
		Hosp.waitNames(list, R.id.tvname, "[深圳丽人医学美容医院]");
		Hosp.pick(f, "specialistView", 0); // 牙科: none in 福田区
		// 牙科 has no match in 福田区; Hosp.names returns the no-data row's own text because that
		// adapter is not a CommonAdapter.
		Hosp.waitNames(list, R.id.tvname, "[数据添加中！]");

		main.findViewById(R.id.area_layout).performClick();
		Hosp.pick(f, "groupListView", 0); // 深圳市, all districts
		// Picking the city alone drops the district, but the specialty 牙科 stays chosen, which
		// leaves only the dental hospital.
		Hosp.waitNames(list, R.id.tvname, "[深圳康美口腔医院]");
		main.findViewById(R.id.wage_layout).performClick();
		Hosp.pick(f, "specialistView", 1);
		// The specialty's child list narrows 医学美容 down to 祛斑.
		Hosp.pick(f, "specchildListView", 2); // 祛斑
		Hosp.waitNames(list, R.id.tvname, "[深圳丽人医学美容医院]");
	}

	@Test
	public void distanceSortOrdersByTheDeviceLocation() {
		GaoDeMapManager.location = "113.93,22.52"; // the device's fix, near 南山区
		try {
			MainActivity main = AppRun.start(MainActivity.class);
			ListView list = openTab(main);
			main.findViewById(R.id.sort_layout).performClick();
			Hosp.pick(Hosp.fragmentOf(main, FindHospFragment.class), "ykSortListView", 2); // 按距离
			Hosp.waitNames(list, R.id.tvname, "[深圳美华妇产医院, 深圳南山健康体检中心, 深圳康美口腔医院, 深圳慈康体检中心, 深圳丽人医学美容医院]");
		} finally {
			GaoDeMapManager.location = "";
		}
	}

	@Test
	public void aPullOnTheHospitalListAfterTheDoctorTabShowsInItsOwnHeader() {
		MainActivity main = AppRun.start(MainActivity.class);
		ListView list = openTab(main);
		main.findViewById(R.id.rl_doctor).performClick();
		AppRun.waitFor(() -> main.findViewById(R.id.doctroListView) != null, 5000);
		openTab(main);
		// Adapter position 0 is the refresh header; building it here lets the test read the state
		// text of this list's own header after the doctor-tab detour.
		View header = list.getAdapter().getView(0, null, list);
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// A move from y 10 to y 2000 pulls far enough to reach the release state.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 2000, 0));
		assertEquals("松开刷新", AppRun.text(header, R.id.tv_listview_header_state));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, 2000, 0));
		assertEquals("正在刷新中...", AppRun.text(header, R.id.tv_listview_header_state));
		// After the refresh reply the header returns to its idle text.
		AppRun.waitFor(() -> "下拉刷新".equals(AppRun.text(header, R.id.tv_listview_header_state)), 10000);
	}
}
