package com.fenmebex.kangxulaile.profile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.fenmebex.kangxulaile.AppRun;
import com.fenmebex.kangxulaile.account.AccountTestSupport;
import com.fenmebex.kangxulaile.bean.Users;

import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** Test helpers for the profile screens: log in, read the server's state, tap in popups. */
class Prof {
	/** The second seed user, whose data these tests change (the first stays as other tests expect it). */
	static final String USER2 = "13700137001";

	static Users login(String phone) {
		return AccountTestSupport.login(phone, AccountTestSupport.PWD);
	}

	static JSONObject user(int id) {
		return StubServer.byId("users", id);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void waitText(final Activity a, final int id, final String s) {
		try {
			AppRun.waitFor(() -> s.equals(text(a, id)), 10000);
		} catch (AssertionError e) {
			throw new AssertionError("expected " + s + " but was " + text(a, id));
		}
	}

	/** A view of the popup window shown last. */
	static View popup(int id) {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
	}

	/** The intent the screen started last for a result. */
	static Intent forResult(Activity a) {
		return shadowOf(a).getNextStartedActivityForResult().intent;
	}

	/** The list's own adapter (inside the header wrapper, if any). */
	static Adapter rows(ListView list) {
		Adapter a = list.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/** Waits until the list shows n rows of the screen's own adapter. */
	static void waitRows(final ListView list, final Class<?> adapter, final int n) {
		AppRun.waitFor(() -> adapter.isInstance(rows(list)) && rows(list).getCount() == n, 10000);
	}

	/** The text of view id in data row i of a list. */
	static String row(ListView list, int i, int id) {
		return ((TextView) rows(list).getView(i, null, list).findViewById(id)).getText().toString();
	}

	/** The view under root showing exactly this text. */
	static View byText(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString()))
			return root;
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View v = byText(((ViewGroup) root).getChildAt(i), text);
			if (v != null)
				return v;
		}
		return null;
	}
}
