/*
 * Tests the doctor tab of MainActivity. The list shows only hospitals whose names start with 深圳,
 * sorting by score gives non-increasing scores in a different order, and sorting back restores the
 * first order. A server error on the doctor query shows a 500 toast. sortBy opens the sort popup
 * and clicks a position; doctors and names read the Doctors rows out of the adapter, skipping rows
 * of other kinds, and DoctorItemInfoTest uses them too.
 */
package com.fenmebex.kangxulaile.doctors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListAdapter;
import android.widget.ListView;

import com.fenmebex.kangxulaile.AppRun;
import com.fenmebex.kangxulaile.MainActivity;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.bean.Doctors;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The doctor tab lists the city's doctors; 按评分 orders them by score, and 按默认 brings the default order back. */
@RunWith(RobolectricTestRunner.class)
public class FindDoctorTest {

	@Test
	public void doctorTabListsAndSortsDoctors() {
		final MainActivity main = AppRun.start(MainActivity.class);
		main.findViewById(R.id.rl_doctor).performClick();
		AppRun.waitFor(() -> main.findViewById(R.id.doctroListView) != null, 5000);
		final ListView list = (ListView) main.findViewById(R.id.doctroListView);
		AppRun.waitFor(() -> doctors(list).size() > 2, 10000);
		final List<String> byDefault = names(doctors(list));
		for (Doctors d : doctors(list))
			assertTrue(d.getHospitalname(), d.getHospitalname().startsWith("深圳"));

		sortBy(main, 1);
		// The wait ends only when each score is at most the one before it, the count equals the
		// default list's and the order differs, so a list that has not reloaded yet cannot pass.
		AppRun.waitFor(() -> {
			List<Doctors> ds = doctors(list);
			for (int i = 1; i < ds.size(); i++)
				if (Double.parseDouble(ds.get(i).getScore()) > Double.parseDouble(ds.get(i - 1).getScore()))
					return false;
			return ds.size() == byDefault.size() && !names(ds).equals(byDefault);
		}, 10000);
		sortBy(main, 0);
		// A fixed idle is used instead of a wait, because the default order equals the starting
		// one and no condition could tell the reload apart.
		AppRun.idle(1500);
		assertEquals(byDefault, names(doctors(list)));

		// a failed answer shows the failure toast
		StubServer.on("doctor/querydoctorbycityandprofession", r -> {
			throw new IllegalStateException("down");
		});
		sortBy(main, 1);
		AppRun.waitFor(() -> "请求失败(500)".equals(ShadowToast.getTextOfLatestToast()), 10000);
	}

	static void sortBy(MainActivity main, int position) {
		main.findViewById(R.id.sort_layout).performClick();
		// The sort choices live in the latest PopupWindow, not in the activity's view tree.
		ListView sorts = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.yk_sort_bottom_ListView);
		sorts.performItemClick(null, position, position);
	}

	static List<Doctors> doctors(ListView list) {
		List<Doctors> ds = new ArrayList<Doctors>();
		ListAdapter a = list.getAdapter();
		for (int i = 0; a != null && i < a.getCount(); i++)
			if (a.getItem(i) instanceof Doctors)
				ds.add((Doctors) a.getItem(i));
		return ds;
	}

	static List<String> names(List<Doctors> ds) {
		List<String> names = new ArrayList<String>();
		for (Doctors d : ds)
			names.add(d.getDoctorname());
		return names;
	}
}
