/*
 * Walks the doctor detail screen from three entries and counts follows in the stub server's focus
 * list. loggedIn seeds the prefs an auto-login user has and is also used by BookDoctorTest and
 * DoctorListTest. follows counts the focus records of uid 1 for a doctor that have flag 2. The
 * test opens the detail as the doctor list does, follows, and checks the consult button. It then
 * reopens the same doctor from the doctor tab and with doctorId_flag 3, checking each time that
 * the button text matches the server's record.
 */
package com.fenmebex.kangxulaile.doctors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.fenmebex.kangxulaile.AppRun;
import com.fenmebex.kangxulaile.MainActivity;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.bean.Doctors;
import com.fenmebex.kangxulaile.finddoctor.DoctorItemInfoActivity;
import com.fenmebex.kangxulaile.home.ConsultDoctorActivity;
import com.fenmebex.util.PreferenceUitl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** Doctor detail from the doctor list: profile, items, consult; follow there, then unfollow from the followed-doctors entry. */
@RunWith(RobolectricTestRunner.class)
public class DoctorItemInfoTest {

	/** The prefs a logged-in user has after MyActivity (auto-login). */
	static void loggedIn() {
		// Only stores prefs; no request is made here.
		PreferenceUitl p = PreferenceUitl.getInstance(RuntimeEnvironment.getApplication());
		p.saveString("auto_login", "auto_login");
		p.saveString("username", "13800138000");
		p.saveString("userpwd", "123456");
	}

	/**
	 * Counts records rather than testing whether one exists, so a duplicate follow record gives 2
	 * and fails the equality checks.
	 */
	static int follows(int doctorId) {
		int n = 0;
		for (Object o : StubServer.list("focus")) {
			JSONObject f = (JSONObject) o;
			if (f.getIntValue("uid") == 1 && f.getIntValue("userId") == doctorId && f.getIntValue("flag") == 2)
				n++;
		}
		return n;
	}

	@Test
	public void doctorDetailShowsItemsFollowsAndConsults() {
		loggedIn();
		// as FindDoctorFragment starts it
		PreferenceUitl.getInstance(RuntimeEnvironment.getApplication()).saveInt("doctor_flag", 1);
		PreferenceUitl.getInstance(RuntimeEnvironment.getApplication()).saveInt("doctorId", 1);
		Doctors doctor = new Doctors();
		doctor.setId(1);
		doctor.setDoctorname("李明");
		Bundle bundle = new Bundle();
		bundle.putSerializable("doctor", doctor);
		bundle.putInt("doctor_flag", 1);
		// doctorId_flag 1 with a serialized Doctors in the extras is how the doctor list opens
		// this screen.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoctorItemInfoActivity.class)
				.putExtra("doctorId_flag", 1).putExtras(bundle);
		final DoctorItemInfoActivity info = AppRun.start(DoctorItemInfoActivity.class, intent);
		final ListView items = (ListView) info.findViewById(R.id.doctor_item_listView);
		AppRun.waitFor(() -> items.getAdapter() != null, 10000);
		assertEquals(2, items.getAdapter().getCount());
		// The Doctors extra carries only an id and a name, so the hospital name shown here was
		// filled in from the screen's own request.
		assertEquals("深圳康美口腔医院", ((TextView) info.findViewById(R.id.dInfo_hospitalText)).getText().toString());

		final TextView attention = (TextView) info.findViewById(R.id.iv_attention);
		assertEquals("关注", attention.getText().toString());
		attention.performClick();
		AppRun.waitFor(() -> "取消关注".equals(attention.getText().toString()), 10000);
		assertEquals(1, follows(1));

		info.findViewById(R.id.btn_consult_doctor).performClick();
		// getNextStartedActivity reads the intent the click queued; the consult screen itself is
		// not run here.
		Intent started = shadowOf(info).getNextStartedActivity();
		assertEquals(ConsultDoctorActivity.class.getName(), started.getComponent().getClassName());
		// The consult screen gets the doctor id through the consult_doctorId pref, stored as a
		// string.
		assertEquals("1", PreferenceUitl.getInstance(info).getString("consult_doctorId", ""));

		// opened again from the doctor tab, the row carries the followed state, and one tap unfollows
		final MainActivity main = AppRun.start(MainActivity.class);
		main.findViewById(R.id.rl_doctor).performClick();
		AppRun.waitFor(() -> main.findViewById(R.id.doctroListView) != null, 5000);
		final ListView list = (ListView) main.findViewById(R.id.doctroListView);
		AppRun.waitFor(() -> FindDoctorTest.doctors(list).size() > 0, 10000);
		// Clicks only the row holding doctor 1; the list can hold rows of other kinds, hence the
		// instanceof check.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (list.getAdapter().getItem(i) instanceof Doctors && ((Doctors) list.getAdapter().getItem(i)).getId() == 1)
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
		final TextView attention2 = (TextView) AppRun.waitForActivity(DoctorItemInfoActivity.class, 10000).findViewById(R.id.iv_attention);
		AppRun.waitFor(() -> "取消关注".equals(attention2.getText().toString()), 10000);
		attention2.performClick();
		AppRun.waitFor(() -> "关注".equals(attention2.getText().toString()), 10000);
		// Unfollowing from this entry removes the record; following again right after restores
		// exactly one, so the flag-3 part starts in the followed state.
		assertEquals(0, follows(1));
		attention2.performClick();
		AppRun.waitFor(() -> follows(1) == 1, 10000);

		// from the followed doctors (flag 3) the followed state shows, and unfollowing works
		final DoctorItemInfoActivity followed = AppRun.start(DoctorItemInfoActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), DoctorItemInfoActivity.class).putExtra("doctorId_flag", 3)
						.putExtra("doctorId", "1"));
		final TextView attention3 = (TextView) followed.findViewById(R.id.iv_attention);
		AppRun.waitFor(() -> "取消关注".equals(attention3.getText().toString()), 10000);
		attention3.performClick();
		AppRun.waitFor(() -> "关注".equals(attention3.getText().toString()), 10000);
		assertTrue(follows(1) == 0);
	}
}
