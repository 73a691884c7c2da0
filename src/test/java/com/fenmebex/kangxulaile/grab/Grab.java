package com.fenmebex.kangxulaile.grab;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Adapter;
import android.widget.ListView;

import com.fenmebex.kangxulaile.AppRun;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.bean.Doctors;
import com.fenmebex.kangxulaile.bean.Hospital;
import com.fenmebex.kangxulaile.bean.HospItem;
import com.fenmebex.kangxulaile.home.SearchActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Test helpers for the grab and search screens: the names a list shows, the search tabs. */
class Grab {

	static String names(ListView list) {
		List<String> out = new ArrayList<String>();
		Adapter a = AppRun.rows(list);
		for (int i = 0; a != null && i < a.getCount(); i++) {
			Object o = a.getItem(i);
			out.add(o instanceof HospItem ? ((HospItem) o).getTitle() : o instanceof Doctors ? ((Doctors) o).getDoctorname()
					: o instanceof Hospital ? ((Hospital) o).getName() : String.valueOf(o));
		}
		return out.toString();
	}

	static void waitNames(final ListView list, final String names) {
		try {
			AppRun.waitFor(() -> names.equals(names(list)), 10000);
		} catch (AssertionError e) {
			throw new AssertionError("expected " + names + " but was " + names(list));
		}
	}

	/**
	 * Robolectric's TabHost only records its tabs' intents; this runs them as TabHost's LocalActivityManager
	 * does: a tab's activity is made when first shown, the tab left is paused and the one shown resumed.
	 */
	static class Tabs {
		final SearchActivity host;
		final Map<Integer, ActivityController<? extends Activity>> made = new HashMap<Integer, ActivityController<? extends Activity>>();
		ActivityController<? extends Activity> shown;

		Tabs(SearchActivity host) {
			this.host = host;
		}

		@SuppressWarnings("unchecked")
		Activity show(int i) throws ClassNotFoundException {
			host.getTabHost().setCurrentTab(i);
			if (shown != null)
				shown.pause();
			shown = made.get(i);
			if (shown == null) {
				Intent intent = shadowOf(shadowOf(host.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
				Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
				made.put(i, shown = Robolectric.buildActivity(cls, intent).setup());
			} else
				shown.resume();
			return shown.get();
		}

		ListView list(int i) throws ClassNotFoundException {
			return (ListView) show(i).findViewById(R.id.searchListView);
		}
	}
}
