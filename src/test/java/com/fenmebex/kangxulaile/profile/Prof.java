package com.fenmebex.kangxulaile.profile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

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

	/** A view of the popup window shown last. */
	static View popup(int id) {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
	}

	/** The intent the screen started last for a result. */
	static Intent forResult(Activity a) {
		return shadowOf(a).getNextStartedActivityForResult().intent;
	}

	/** Waits until the list shows n rows of the screen's own adapter. */
	static void waitRows(final ListView list, final Class<?> adapter, final int n) {
		AppRun.waitFor(() -> adapter.isInstance(AppRun.rows(list)) && AppRun.rows(list).getCount() == n, 10000);
	}
}
