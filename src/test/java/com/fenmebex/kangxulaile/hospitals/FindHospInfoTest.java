/*
 * Tests the institution detail reached in two ways: by tapping a row on the hospital tab
 * (FindHospInfoFragmentActivity) and through the preference keys a forum post leaves
 * (FindHospInfoActivity). Each test calls Const.setBoolean and seeds PreferenceUitl keys such as
 * "post_hosp_id" and "hosptial_name" before the screen starts. The intro fragment's private
 * "hospUrl" array is read through Hosp.field to tell when the gallery reply has arrived. Taps on
 * the item or package list are checked through the next started intent or the keys written to
 * preferences; the next screen's views are never inspected.
 */
package com.fenmebex.kangxulaile.hospitals;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.fenmebex.kangxulaile.AppRun;
import com.fenmebex.kangxulaile.MainActivity;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.bean.HospItem;
import com.fenmebex.kangxulaile.bean.SetMealBean;
import com.fenmebex.kangxulaile.constants.Const;
import com.fenmebex.kangxulaile.findhosp.FindHospInfoActivity;
import com.fenmebex.kangxulaile.findhosp.FindHospInfoFragmentActivity;
import com.fenmebex.kangxulaile.home.ItemInfoActivity;
import com.fenmebex.kangxulaile.home.PhysicalInfoActivity;
import com.fenmebex.kangxulaile.home.ZoomImageActivity;
import com.fenmebex.util.PreferenceUitl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The institution detail (intro, images, items or packages) as the hospital tab and a forum post open it. */
@RunWith(RobolectricTestRunner.class)
public class FindHospInfoTest {

	@Test
	public void theListOpensTheTappedHospitalWithItsImagesAndItems() {
		Const.setBoolean(); // as after going back from an earlier detail
		MainActivity main = AppRun.start(MainActivity.class);
		// a forum post opened another hospital before (it keeps its id in post_hosp_id)
		PreferenceUitl.getInstance(main).saveInt("post_hosp_id", 6);
		// The stale post_hosp_id of 6 stays set, so the title check below shows that the tapped
		// row's hospital still wins.
		ListView list = FindHospTest.openTab(main);
		AppRun.click(list, 0); // 深圳康美口腔医院, code H0001
		final FindHospInfoFragmentActivity info = AppRun.waitForActivity(FindHospInfoFragmentActivity.class, 5000);
		AppRun.waitText(info, R.id.hosp_titleTextView, "深圳康美口腔医院");
		assertEquals("深圳市南山区科技园南路88号", AppRun.text(info, R.id.hosp_info_addressTextView));
		assertTrue(AppRun.text(info, R.id.hosp_info_descTextView).contains("专业口腔医疗机构"));

		final Object intro = Hosp.field(info, "hospFragment");
		// hospUrl[1] stays null until the gallery reply fills it, and the second picture is tapped
		// only after that.
		AppRun.waitFor(() -> ((String[]) Hosp.field(intro, "hospUrl"))[1] != null, 10000);
		info.findViewById(R.id.hosp_infoImageView_two).performClick();
		// AppRun.started reads the intent of the next activity started, so the viewer's own views
		// are not needed.
		String[] urls = AppRun.started(ZoomImageActivity.class, 10000).getStringArrayExtra("hospUrl");
		assertArrayEquals(new String[] { "http://hosp-api.example/upload/hospital/1.jpg", "http://hosp-api.example/upload/hospital/1_hall.jpg" }, urls);

		info.findViewById(R.id.set_meal_layout).performClick();
		final ListView items = Hosp.list(info, R.id.setMealListView);
		// rows stays null until the item fragment has an adapter, hence the null check before the
		// count.
		AppRun.waitFor(() -> AppRun.rows(items) != null && AppRun.rows(items).getCount() == 2, 10000);
		assertEquals("超声波洗牙", ((HospItem) AppRun.rows(items).getItem(0)).getTitle());
		assertEquals("种植牙（进口种植体）", ((HospItem) AppRun.rows(items).getItem(1)).getTitle());
		AppRun.click(items, 1);
		Intent item = AppRun.started(ItemInfoActivity.class, 10000);
		// The second item reaches the detail as flag 3 plus the string id "2".
		assertEquals(3, item.getIntExtra("itemId_flag", 0));
		assertEquals("2", item.getStringExtra("item_id"));
	}

	@Test
	public void aForumPostOpensTheHospitalWithItsPackages() {
		Const.setBoolean();
		PreferenceUitl p = PreferenceUitl.getInstance(org.robolectric.RuntimeEnvironment.getApplication());
		// as InteractionInfoActivity does for a post about a check-up hospital
		p.saveString("hosptial_name", "深圳慈康体检中心");
		// Only preferences carry the hospital here; the activity is started without extras.
		p.saveInt("post_hosp_id", 4);
		FindHospInfoActivity info = AppRun.start(FindHospInfoActivity.class);
		AppRun.waitText(info, R.id.hosp_titleTextView, "深圳慈康体检中心");
		info.findViewById(R.id.set_meal_layout).performClick();
		final ListView meals = Hosp.list(info, R.id.setMealListView);
		AppRun.waitFor(() -> AppRun.rows(meals) != null && AppRun.rows(meals).getCount() == 2, 10000);
		assertEquals("入职体检套餐", ((SetMealBean) AppRun.rows(meals).getItem(0)).getTitle());
		AppRun.click(meals, 1);
		Intent detail = AppRun.started(PhysicalInfoActivity.class, 10000);
		assertEquals("中老年全面体检", detail.getStringExtra("setMealName"));
		// The package id and price travel through preferences; only the package name is put in the
		// intent.
		assertEquals("8", p.getString("setMealId", ""));
		assertEquals("1180", p.getString("item_price", ""));
	}

	@Test
	public void aHospitalWithoutPackagesShowsAPlaceholderThatOpensNothing() {
		Const.setBoolean();
		PreferenceUitl p = PreferenceUitl.getInstance(RuntimeEnvironment.getApplication());
		p.saveString("hosptial_name", "深圳南山健康体检中心"); // a check-up hospital with no packages
		p.saveInt("post_hosp_id", 8);
		FindHospInfoActivity info = AppRun.start(FindHospInfoActivity.class);
		AppRun.waitText(info, R.id.hosp_titleTextView, "深圳南山健康体检中心");
		info.findViewById(R.id.set_meal_layout).performClick();
		final ListView meals = Hosp.list(info, R.id.setMealListView);
		// Hospital 8 has no packages, so the single row is the no-data string rather than a
		// SetMealBean.
		AppRun.waitFor(() -> AppRun.rows(meals) != null && AppRun.rows(meals).getCount() == 1
				&& "数据添加中!".equals(AppRun.rows(meals).getItem(0)), 10000);
		AppRun.click(meals, 0);
		// getNextStartedActivity returning null shows that tapping the placeholder started
		// nothing.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
