/*
 * Opens the package detail the way the package list does. open writes the package's prices, ids,
 * name, texts and hospital to PreferenceUitl, passes name and specialty as extras, and waits for
 * the book button to show. The first test walks the items, notice, doctor and info tabs and the
 * hospital link. The second logs in first and checks the order screen's intent and the preference
 * keys set by booking.
 */
package com.fenmebex.kangxulaile.hospitals;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.fenmebex.kangxulaile.AppRun;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.account.AccountTestSupport;
import com.fenmebex.kangxulaile.bean.Doctors;
import com.fenmebex.kangxulaile.constants.Const;
import com.fenmebex.kangxulaile.home.HospIntroduceActivity;
import com.fenmebex.kangxulaile.home.OrderAffirmActivity;
import com.fenmebex.kangxulaile.home.PhysicalInfoActivity;
import com.fenmebex.util.PreferenceUitl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The check-up package detail (PhysicalInfoActivity) and booking it. */
@RunWith(RobolectricTestRunner.class)
public class PhysicalInfoTest {

	/** Opens package 7 the way the packages list (SetMealFragment) does. */
	static PhysicalInfoActivity open() {
		Const.setBoolean();
		PreferenceUitl p = PreferenceUitl.getInstance(RuntimeEnvironment.getApplication());
		// An empty setMeal_flag matches the packages page; the hospital detail writes "hsop"
		// instead.
		p.saveString("setMeal_flag", "");
		p.saveString("setMealOldPrice", "298");
		p.saveString("setMealNewPrice", "168");
		p.saveString("setMealId", "7");
		p.saveString("hosptial_name", "深圳慈康体检中心");
		p.saveString("item_price", "168");
		p.saveString("setMealIntroduction", "入职体检套餐，由资深医生操作，安全舒适。");
		p.saveString("setMealNotice", "请提前一天预约，到院出示订单号。");
		p.saveString("projectId", "7");
		p.saveString("item_name", "入职体检套餐");
		Intent i = new Intent(RuntimeEnvironment.getApplication(), PhysicalInfoActivity.class);
		i.putExtra("setMealName", "入职体检套餐");
		i.putExtra("specialty", "通用");
		final PhysicalInfoActivity a = AppRun.start(PhysicalInfoActivity.class, i);
		// The book button becoming visible is taken as the sign that the detail has loaded.
		AppRun.waitFor(() -> a.findViewById(R.id.items_ordrsTextView).getVisibility() == View.VISIBLE, 10000);
		return a;
	}

	@Test
	public void packageDetailWithItemsNoticeDoctorsAndHospital() {
		PhysicalInfoActivity a = open();
		assertEquals("入职体检套餐", AppRun.text(a, R.id.sub_title1));
		assertEquals("168元", AppRun.text(a, R.id.phy_oldpricetypeText));
		assertEquals("298元", AppRun.text(a, R.id.items_newPriceTextView));
		assertEquals("深圳慈康体检中心", AppRun.text(a, R.id.set_meal_hospNameTextView));
		assertEquals("18岁以上人群", AppRun.text(a, R.id.applyPersonTextView));
		ListView items = (ListView) a.findViewById(R.id.setMealItemListView);
		// Each item name is its number, three spaces, then the name.
		assertEquals("[1   一般检查, 2   血常规, 3   胸部X光]", Hosp.names(items, R.id.set_meal_item_nameTextView));

		a.findViewById(R.id.physical_notice_textView).performClick();
		// The notice text is the one seeded as setMealNotice in open.
		AppRun.waitText(a, R.id.physicalnoticeTextView, "请提前一天预约，到院出示订单号。");

		a.findViewById(R.id.setmeal_doctor_textView).performClick();
		final ListView doctors = Hosp.list(a, R.id.doctorListView);
		AppRun.waitFor(() -> AppRun.rows(doctors) != null && AppRun.rows(doctors).getCount() > 0, 10000);
		assertEquals("周敏", ((Doctors) AppRun.rows(doctors).getItem(0)).getDoctorname());
		// The doctor tab hides titleLayout.
		assertEquals(View.GONE, a.findViewById(R.id.titleLayout).getVisibility());

		a.findViewById(R.id.setmeal_info_textView).performClick();
		// The info tab is selected again before the hospital name row is tapped.
		a.findViewById(R.id.hospNameLayout).performClick();
		HospIntroduceActivity hosp = AppRun.waitForActivity(HospIntroduceActivity.class, 5000);
		assertEquals("深圳慈康体检中心", AppRun.text(hosp, R.id.hosp_titleTextView));
		assertEquals("深圳市福田区福华路300号", AppRun.text(hosp, R.id.hosp_info_addressTextView));
	}

	@Test
	public void bookingGoesOnToTheOrderConfirmation() {
		// Login comes before open, so the book tap goes on to the order confirmation.
		AccountTestSupport.login();
		PhysicalInfoActivity a = open();
		a.findViewById(R.id.items_ordrsTextView).performClick();
		Intent order = AppRun.started(OrderAffirmActivity.class, 10000);
		assertEquals("physical_login", order.getStringExtra("login_flag"));
		PreferenceUitl p = PreferenceUitl.getInstance(a);
		assertEquals("physical", p.getString("order_type", ""));
		// open never seeds hospitalId, so "4" comes from the detail's loaded hospital data.
		assertEquals("4", p.getString("hospitalId", ""));
		assertEquals("7", p.getString("projectId", ""));
		assertEquals("168", p.getString("item_price", ""));
		assertEquals("入职体检套餐", p.getString("item_name", ""));
		// The address matches the one HospIntroduceActivity shows for the same hospital.
		assertEquals("深圳市福田区福华路300号", p.getString("hosptial_address", ""));
	}
}
