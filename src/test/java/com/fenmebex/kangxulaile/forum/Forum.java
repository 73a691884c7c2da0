package com.fenmebex.kangxulaile.forum;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSONObject;
import com.fenmebex.kangxulaile.AppRun;
import com.fenmebex.util.okhttp.OkHttpClientManager;
import com.fenmebex.util.okhttp.OkHttpClientManager.Param;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** Test helpers for the forum screens: rows of their lists, server calls as the app makes them. */
class Forum {
	static final String API = "https://api.clinic-app.example/";
	static final String IMG = "http://biz.clinic-app.example/upload/post/";

	static List<String> texts(ListView list, int id) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; AppRun.rows(list) != null && i < AppRun.rows(list).getCount(); i++)
			out.add(AppRun.text(list, i, id));
		return out;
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
		if (root instanceof ListView && adapter.isInstance(AppRun.rows((ListView) root)))
			return (ListView) root;
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			ListView l = listOf(((ViewGroup) root).getChildAt(i), adapter);
			if (l != null)
				return l;
		}
		return null;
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
