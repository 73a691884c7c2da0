/*
 * Tests DoctorListActivity, which lists the doctors of the item whose itemId and zkid are in the
 * prefs. The first test picks the second doctor, picks the first time on the detail's schedule and
 * polls for the order confirmation intent. The second uses an item that no doctor does and checks
 * that its placeholder row starts nothing.
 */
package com.fenmebex.kangxulaile.doctors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fenmebex.kangxulaile.AppRun;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.bean.Doctors;
import com.fenmebex.kangxulaile.home.DoctorInfoActivity;
import com.fenmebex.kangxulaile.home.DoctorListActivity;
import com.fenmebex.kangxulaile.home.OrderAffirmActivity;
import com.fenmebex.util.PreferenceUitl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The doctors of an item (as the item detail's 选医生 opens them), a doctor with the schedule, and booking a time. */
@RunWith(RobolectricTestRunner.class)
public class DoctorListTest {

	@Test
	public void itemDoctorsThenScheduleAndBook() {
		DoctorItemInfoTest.loggedIn();
		PreferenceUitl prefs = PreferenceUitl.getInstance(RuntimeEnvironment.getApplication());
		prefs.saveString("itemId", "1");
		prefs.saveString("zkid", "2");
		final DoctorListActivity list = AppRun.start(DoctorListActivity.class);
		final ListView doctors = (ListView) list.findViewById(R.id.doctorlist);
		// The adapter can hold a String placeholder instead of doctors, so the wait requires a
		// Doctors first item.
		AppRun.waitFor(() -> doctors.getAdapter() != null && doctors.getAdapter().getItem(0) instanceof Doctors, 10000);
		assertEquals(2, doctors.getAdapter().getCount());
		assertEquals("王芳", ((Doctors) doctors.getAdapter().getItem(1)).getDoctorname());
		// Position 1 is 王芳, the second of the two doctors.
		doctors.performItemClick(null, 1, 1);

		final DoctorInfoActivity info = AppRun.waitForActivity(DoctorInfoActivity.class, 5000);
		assertEquals("王芳", ((TextView) info.findViewById(R.id.dInfo_nameText)).getText().toString());
		final RadioGroup days = (RadioGroup) info.findViewById(R.id.rg_nav_contents);
		AppRun.waitFor(() -> days.getChildCount() == 3, 10000);
		// The time list exists only once the day page has been built.
		AppRun.waitFor(() -> info.findViewById(R.id.date_listView) != null, 5000);
		((ListView) info.findViewById(R.id.date_listView)).performItemClick(null, 0, 0);
		assertEquals(StubServer.day(1) + "  09:00", ((TextView) info.findViewById(R.id.order_dateTextView)).getText().toString());
		assertEquals(13, prefs.getInt("schId", 0));

		info.findViewById(R.id.confrim_submits).performClick();
		Intent next = null;
		long end = System.currentTimeMillis() + 10000;
		// Unlike BookDoctorTest, the first started intent is taken as it is; an intent for a
		// different activity fails the class-name assert.
		while (next == null && System.currentTimeMillis() < end) {
			AppRun.idle(100);
			next = shadowOf(info).getNextStartedActivity();
		}
		assertTrue(next != null);
		assertEquals(OrderAffirmActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("doctorInfo_login", next.getStringExtra("login_flag"));
		assertEquals("王芳", prefs.getString("doctor_name", ""));
	}

	@Test
	public void theNoDoctorRowOfAnItemWithoutDoctorsOpensNothing() {
		PreferenceUitl prefs = PreferenceUitl.getInstance(RuntimeEnvironment.getApplication());
		prefs.saveString("itemId", "9"); // 女性专项体检: no doctor does it
		prefs.saveString("zkid", "5");
		// Set before the activity is created; as a static it keeps its value across activities in
		// the test JVM.
		DoctorListActivity.isOK = true;
		final DoctorListActivity list = AppRun.start(DoctorListActivity.class);
		final ListView doctors = (ListView) list.findViewById(R.id.doctorlist);
		// The only row is the String 敬请期待排班医生！; it is matched with equals because getItem returns
		// that String instead of a Doctors.
		AppRun.waitFor(() -> doctors.getAdapter() != null && "敬请期待排班医生！".equals(doctors.getAdapter().getItem(0)), 10000);
		doctors.performItemClick(null, 0, 0);
		// Null means the click queued no activity intent.
		assertNull(shadowOf(list).getNextStartedActivity());
	}
}
