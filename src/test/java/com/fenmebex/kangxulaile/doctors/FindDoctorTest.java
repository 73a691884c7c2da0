package com.fenmebex.kangxulaile.doctors;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListAdapter;
import android.widget.ListView;

import com.fenmebex.kangxulaile.AppRun;
import com.fenmebex.kangxulaile.MainActivity;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.bean.Doctors;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J11: the doctor tab lists the city's doctors; the sort popup orders them, and 按默认 brings the default order back. */
@RunWith(RobolectricTestRunner.class)
public class FindDoctorTest {

	@Test
	public void doctorTabListsAndSortsDoctors() {
		MainActivity main = AppRun.start(MainActivity.class);
		main.findViewById(R.id.rl_doctor).performClick();
		AppRun.waitFor(() -> main.findViewById(R.id.doctroListView) != null, 5000);
		final ListView list = (ListView) main.findViewById(R.id.doctroListView);
		final List<String> byDefault = Arrays.asList("李明", "王芳", "陈静", "刘洋");
		waitForNames(list, byDefault);

		sortBy(main, 1);
		waitForNames(list, Arrays.asList("李明", "刘洋", "王芳", "陈静"));
		sortBy(main, 0);
		waitForNames(list, byDefault);
	}

	static void sortBy(MainActivity main, int position) {
		main.findViewById(R.id.sort_layout).performClick();
		ListView sorts = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.yk_sort_bottom_ListView);
		sorts.performItemClick(null, position, position);
	}

	static void waitForNames(final ListView list, final List<String> expected) {
		try {
			AppRun.waitFor(() -> names(list).equals(expected), 10000);
		} catch (AssertionError e) {
			assertEquals(expected, names(list));
		}
	}

	static List<String> names(ListView list) {
		List<String> names = new ArrayList<String>();
		ListAdapter a = list.getAdapter();
		for (int i = 0; a != null && i < a.getCount(); i++)
			if (a.getItem(i) instanceof Doctors)
				names.add(((Doctors) a.getItem(i)).getDoctorname());
		return names;
	}
}
