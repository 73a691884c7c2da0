/*
 * Books a time with a doctor from the doctor detail screen. The test seeds the prefs of a
 * logged-in user plus the doctor_flag and doctorId the detail reads, starts DoctorItemInfoActivity
 * with a serialized Doctors, and taps the 预约 button of the first item row. On DoctorItemActivity
 * it picks the second day tab and then the second time on that day's page, which it finds through
 * two. It checks the date label and the saved schId, and after submit it checks that an
 * OrderAffirmActivity intent was started and that the order prefs were set.
 */
package com.fenmebex.kangxulaile.doctors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fenmebex.kangxulaile.AppRun;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.bean.Doctors;
import com.fenmebex.kangxulaile.finddoctor.DoctorItemActivity;
import com.fenmebex.kangxulaile.finddoctor.DoctorItemInfoActivity;
import com.fenmebex.kangxulaile.home.OrderAffirmActivity;
import com.fenmebex.util.PreferenceUitl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** An item's "预约" on the doctor detail opens the schedule; a day and a time are picked and the order confirmation opens. */
@RunWith(RobolectricTestRunner.class)
public class BookDoctorTest {

	@Test
	public void pickDayAndTimeThenConfirm() {
		DoctorItemInfoTest.loggedIn();
		PreferenceUitl prefs = PreferenceUitl.getInstance(RuntimeEnvironment.getApplication());
		prefs.saveInt("doctor_flag", 1);
		prefs.saveInt("doctorId", 1);
		Doctors doctor = new Doctors();
		doctor.setId(1);
		doctor.setDoctorname("李明");
		Bundle bundle = new Bundle();
		bundle.putSerializable("doctor", doctor);
		final DoctorItemInfoActivity info = AppRun.start(DoctorItemInfoActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), DoctorItemInfoActivity.class).putExtra("doctorId_flag", 1).putExtras(bundle));
		final ListView items = (ListView) info.findViewById(R.id.doctor_item_listView);
		AppRun.waitFor(() -> items.getAdapter() != null, 10000);
		// The row view is built through the adapter directly, because the test needs the orders
		// button inside the row rather than a click on the row.
		items.getAdapter().getView(0, null, items).findViewById(R.id.orders).performClick();

		final DoctorItemActivity book = AppRun.waitForActivity(DoctorItemActivity.class, 5000);
		final RadioGroup days = (RadioGroup) book.findViewById(R.id.rg_nav_contents);
		// Three day buttons are awaited; child 1 is the second day and is labelled with
		// StubServer.day(2) minus its first five characters.
		AppRun.waitFor(() -> days.getChildCount() == 3, 10000);
		assertEquals(StubServer.day(2).substring(5), ((TextView) days.getChildAt(1)).getText().toString());
		days.getChildAt(1).performClick();
		// The pager builds the page for that day, so its fragment and view may not exist right
		// after the click; hence the wait.
		AppRun.waitFor(() -> two(book) != null && two(book).getView() != null, 5000);
		ListView times = (ListView) two(book).getView().findViewById(R.id.date_listView);
		// Position 1 is the 10:30 slot, which the asserts below tie to schId 6.
		times.performItemClick(null, 1, 1);
		// the picked row keeps its check mark however often it is bound again (a layout pass, a scroll)
		for (int i = 0; i < 2; i++)
			assertNotNull(AppRun.row(times, 1).findViewById(R.id.list_child_im2).getBackground());

		TextView date = (TextView) book.findViewById(R.id.order_dateTextView);
		assertEquals(StubServer.day(2) + "  10:30", date.getText().toString());
		assertEquals(6, prefs.getInt("schId", 0));
		book.findViewById(R.id.confrim_submit).performClick();
		Intent next = null;
		// Started intents are polled from the shadow queue; an intent for any other activity is
		// dropped, and polling goes on until an OrderAffirmActivity intent appears or 10 s pass.
		long end = System.currentTimeMillis() + 10000;
		while (next == null && System.currentTimeMillis() < end) {
			AppRun.idle(100);
			next = shadowOf(book).getNextStartedActivity();
			if (next != null && !OrderAffirmActivity.class.getName().equals(next.getComponent().getClassName()))
				next = null;
		}
		assertTrue(next != null);
		assertEquals("finddoctor_login", next.getStringExtra("login_flag"));
		assertEquals(StubServer.day(2) + "  10:30", prefs.getString("order_date", ""));
		assertEquals("超声波洗牙", prefs.getString("item_name", ""));
	}

	/** The day page 2, as FragmentPagerAdapter tags it. */
	static Fragment two(DoctorItemActivity book) {
		// FragmentPagerAdapter tags each page android:switcher:<pager id>:<position>, and position
		// 1 is the second day tab clicked in the test.
		return book.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.mViewPager + ":1");
	}
}
