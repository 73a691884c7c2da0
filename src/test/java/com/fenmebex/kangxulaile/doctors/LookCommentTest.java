/*
 * Checks the paged review list of LookCommentActivity for doctor 1, with the comment pref set to
 * doctorcomment. The first page must hold ten rows, and its first row must be the newest of that
 * doctor's reviews in the stub's reviews list. A scroll to the end followed by an idle state must
 * raise the count to every review of that doctor.
 */
package com.fenmebex.kangxulaile.doctors;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AbsListView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.fenmebex.kangxulaile.AppRun;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.bean.CommentBean;
import com.fenmebex.kangxulaile.my.LookCommentActivity;
import com.fenmebex.util.PreferenceUitl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** A doctor's reviews, newest first, ten a page; scrolling to the end loads the rest. */
@RunWith(RobolectricTestRunner.class)
public class LookCommentTest {

	@Test
	public void reviewsArePaged() {
		PreferenceUitl.getInstance(RuntimeEnvironment.getApplication()).saveString("comment", "doctorcomment");
		final LookCommentActivity look = AppRun.start(LookCommentActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), LookCommentActivity.class).putExtra("Id", "1"));
		final ListView list = (ListView) look.findViewById(R.id.doctor_commentListView);
		AppRun.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10, 10000);
		JSONObject newest = null;
		// newest and total are computed from the server state, so the test does not depend on how
		// many reviews the stub holds.
		int total = 0;
		for (Object o : StubServer.list("reviews")) {
			JSONObject v = (JSONObject) o;
			if (v.getIntValue("doctorId") == 1) {
				total++;
				if (newest == null || v.getLongValue("createtime") > newest.getLongValue("createtime"))
					newest = v;
			}
		}
		CommentBean first = (CommentBean) list.getAdapter().getItem(0);
		assertEquals(newest.getString("appraise"), first.getCommentContent());
		assertEquals(newest.getString("user_realname"), first.getCommentPerson());

		AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
		// onScroll with first row 0, 10 visible and 10 in total tells the listener that the last
		// row is on screen; the idle state change that follows asks for the next page.
		scroll.onScroll(list, 0, 10, 10);
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		final int all = total;
		AppRun.waitFor(() -> list.getAdapter().getCount() == all, 10000);
	}
}
