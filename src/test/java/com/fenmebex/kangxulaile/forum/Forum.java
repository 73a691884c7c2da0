package com.fenmebex.kangxulaile.forum;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.fenmebex.kangxulaile.AppRun;
import com.fenmebex.util.okhttp.OkHttpClientManager;
import com.fenmebex.util.okhttp.OkHttpClientManager.Param;
import com.squareup.okhttp.Request;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** Test helpers for the forum screens: rows of their lists, taps in dialogs, server calls as the app makes them. */
class Forum {
	static final String API = "https://api.clinic-app.example/";
	static final String IMG = "http://biz.clinic-app.example/upload/post/";

	static Adapter rows(ListView list) {
		Adapter a = list.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/** Row i of the list's adapter, freshly bound. */
	static View row(ListView list, int i) {
		return rows(list).getView(i, null, list);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static List<String> texts(ListView list, int id) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; rows(list) != null && i < rows(list).getCount(); i++)
			out.add(text(row(list, i), id));
		return out;
	}

	/** Taps data row i (after the header rows). */
	static void click(ListView list, int i) {
		int pos = i + list.getHeaderViewsCount();
		list.performItemClick(list.getAdapter().getView(pos, null, list), pos, list.getAdapter().getItemId(pos));
	}

	/** Taps the button with that text in the dialog shown last. */
	static void dialogButton(String label) {
		Dialog d = ShadowDialog.getLatestDialog();
		View b = find(d.getWindow().getDecorView(), label);
		if (b == null)
			throw new AssertionError("no button " + label);
		b.performClick();
	}

	static View find(View v, String label) {
		if (v instanceof TextView && label.equals(((TextView) v).getText().toString()))
			return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View f = find(((ViewGroup) v).getChildAt(i), label);
			if (f != null)
				return f;
		}
		return null;
	}

	/** A drag on the scroll view ending at its bottom, as the forum lists take "load more". */
	static void dragToBottom(ScrollView s) {
		s.scrollTo(0, 100000);
		long t = SystemClock.uptimeMillis();
		s.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 10, 0));
		s.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 10, 10, 0));
	}

	/** A tap at the middle of view v, sent to the list that holds it. */
	static void touch(ListView list, View v) {
		int[] l = new int[2], b = new int[2];
		list.getLocationInWindow(l);
		v.getLocationInWindow(b);
		float x = b[0] - l[0] + v.getWidth() / 2f, y = b[1] - l[1] + v.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** The list under root whose rows come from an adapter of that class (null if none yet). */
	static ListView listOf(View root, Class<?> adapter) {
		if (root instanceof ListView && adapter.isInstance(rows((ListView) root)))
			return (ListView) root;
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			ListView l = listOf(((ViewGroup) root).getChildAt(i), adapter);
			if (l != null)
				return l;
		}
		return null;
	}

	/** The intent of the next started screen of that class (the screen itself is not made). */
	static Intent started(final Class<?> cls) {
		final Intent[] found = new Intent[1];
		AppRun.waitFor(() -> {
			for (Intent i; found[0] == null && (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;)
				if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName()))
					found[0] = i;
			return found[0] != null;
		}, 5000);
		return found[0];
	}

	/** Calls a path with the app's client (and its session), as the screens do; answers the raw text. */
	static String call(String path, Param... params) {
		final String[] out = new String[1];
		OkHttpClientManager.postAsync(API + path, new OkHttpClientManager.ResultCallback<String>() {
			public void onResponse(String response) {
				out[0] = response;
			}

			public void onError(Request request, Exception e) {
				out[0] = "error " + e;
			}
		}, params);
		AppRun.waitFor(() -> out[0] != null, 10000);
		return out[0];
	}

	/** A new casual post of the logged-in user; answers it from the server's state. */
	static JSONObject newPost(String title, int flag) {
		call("post/addPostSay1", new Param("postName", title), new Param("postContent", title + "的内容"),
				new Param("postFlags", "2"), new Param("flag", flag + ""));
		return post(title);
	}

	static JSONObject post(String title) {
		for (Object o : StubServer.list("posts"))
			if (title.equals(((JSONObject) o).getString("postName")))
				return (JSONObject) o;
		return null;
	}
}
