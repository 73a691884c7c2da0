/*
 * Opens the check-up hospital at row 3 of the hospital tab and checks its title and address. It
 * then waits until the intro fragment's private hospUrl[1] holds the hall picture, opens the
 * package list and taps its first row. That tap is checked through the intent's setMealName and
 * the PreferenceUitl keys it writes.
 */
package com.fenmebex.kangxulaile.hospitals;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.fenmebex.kangxulaile.AppRun;
import com.fenmebex.kangxulaile.MainActivity;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.constants.Const;
import com.fenmebex.kangxulaile.home.HospInfoActivity;
import com.fenmebex.kangxulaile.home.PhysicalInfoActivity;
import com.fenmebex.util.PreferenceUitl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The check-up hospital detail (HospInfoActivity: intro and packages), opened from the hospital tab. */
@RunWith(RobolectricTestRunner.class)
public class HospInfoTest {

	@Test
	public void checkUpHospitalShowsItsIntroImagesAndPackages() {
		Const.setBoolean();
		MainActivity main = AppRun.start(MainActivity.class);
		ListView list = FindHospTest.openTab(main);
		AppRun.click(list, 3); // 深圳慈康体检中心, code E0001
		HospInfoActivity info = AppRun.waitForActivity(HospInfoActivity.class, 5000);
		assertEquals("深圳慈康体检中心", AppRun.text(info, R.id.hosp_titleTextView));
		assertEquals("深圳市福田区福华路300号", AppRun.text(info, R.id.hosp_info_addressTextView));
		final Object intro = Hosp.field(info, "hospFragment");
		// Comparing with the exact URL, not just checking for non-null, confirms that the picture
		// belongs to this hospital.
		AppRun.waitFor(() -> "http://biz.example/upload/hospital/4_hall.jpg".equals(((String[]) Hosp.field(intro, "hospUrl"))[1]), 10000);

		info.findViewById(R.id.set_meal_layout).performClick();
		ListView meals = Hosp.list(info, R.id.setMealListView);
		Hosp.waitNames(meals, R.id.set_meal_title_TextView, "[入职体检套餐通用, 中老年全面体检通用]");
		// The old price is shown with a ¥ prefix and no decimals.
		assertEquals("¥298", AppRun.text(meals, 0, R.id.set_meal_oldPriceText));
		AppRun.click(meals, 0);
		Intent detail = AppRun.started(PhysicalInfoActivity.class, 10000);
		assertEquals("入职体检套餐", detail.getStringExtra("setMealName"));
		PreferenceUitl p = PreferenceUitl.getInstance(info);
		assertEquals("7", p.getString("setMealId", ""));
		assertEquals("168", p.getString("item_price", ""));
		// The package list inside the hospital detail stores "hsop" as setMeal_flag; the packages
		// page is opened with it empty in PhysicalInfoTest.open.
		assertEquals("hsop", p.getString("setMeal_flag", ""));
	}
}
