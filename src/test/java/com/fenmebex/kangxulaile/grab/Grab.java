package com.fenmebex.kangxulaile.grab;

import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.fenmebex.kangxulaile.AppRun;
import com.fenmebex.kangxulaile.bean.Doctors;
import com.fenmebex.kangxulaile.bean.Hospital;
import com.fenmebex.kangxulaile.bean.HospItem;

import java.util.ArrayList;
import java.util.List;

/** Test helpers for the grab and search screens: the names a list shows, tapping a row. */
class Grab {

	static Adapter rows(ListView list) {
		Adapter a = list.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	static String names(ListView list) {
		List<String> out = new ArrayList<String>();
		Adapter a = rows(list);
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

	/** Taps data row i (after the list's headers). */
	static void tap(ListView list, int i) {
		int p = i + list.getHeaderViewsCount();
		list.performItemClick(list.getAdapter().getView(p, null, list), p, p);
	}
}
