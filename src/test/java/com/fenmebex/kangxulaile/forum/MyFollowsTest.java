/*
 * Checks the three follow lists of the follows screen (users, doctors, items) against the stub
 * server's focus records. follow and unfollowAll call the server's focus endpoints directly.
 * followed reads which ids user 1 follows with a given flag. waitRows waits until a list has an
 * adapter and an exact count. Flag 1 is used for users, 2 for doctors and 3 for items, matching
 * the tabs the tests open.
 */
package com.fenmebex.kangxulaile.forum;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSONObject;
import com.fenmebex.kangxulaile.AppRun;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.account.AccountTestSupport;
import com.fenmebex.kangxulaile.finddoctor.DoctorItemInfoActivity;
import com.fenmebex.kangxulaile.home.ItemInfoActivity;
import com.fenmebex.kangxulaile.interaction.MyAttentionFragment;
import com.fenmebex.kangxulaile.interaction.MyAttentionFramgentActivity;
import com.fenmebex.kangxulaile.interaction.MyDoctorAttentionFragment;
import com.fenmebex.kangxulaile.interaction.MyItemAttentionFragment;
import com.fenmebex.util.okhttp.OkHttpClientManager.Param;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** My follows (users, doctors, items) with unfollow. */
@RunWith(RobolectricTestRunner.class)
public class MyFollowsTest {

	/**
	 * Sends the focus request as the logged-in user; id can be an Integer or a value taken from
	 * product JSON, since it is joined into a string.
	 */
	static void follow(Object id, int flag) {
		Forum.call("post/focus", new Param("userId", id + ""), new Param("flag", flag + ""));
	}

	/** Ids the seed user follows with that flag, in the server's order. */
	static List<Integer> followed(int flag) {
		List<Integer> out = new ArrayList<Integer>();
		// Yields an empty list when user 1 follows nothing with that flag.
		for (Object o : StubServer.list("focus"))
			if (((JSONObject) o).getIntValue("uid") == 1 && ((JSONObject) o).getIntValue("flag") == flag)
				out.add(((JSONObject) o).getIntValue("userId"));
		return out;
	}

	/**
	 * Runs after each test so that follows made there do not carry over; every flag from 1 to 3 is
	 * cleared.
	 */
	@After
	public void unfollowAll() {
		for (int flag = 1; flag <= 3; flag++)
			for (Integer id : followed(flag))
				Forum.call("post/cacelFocus", new Param("userId", id + ""), new Param("flag", flag + ""));
	}

	static MyAttentionFramgentActivity open() {
		return AppRun.start(MyAttentionFramgentActivity.class);
	}

	static void waitRows(final ListView list, final int n) {
		// The adapter check comes first, so the count is compared only once a list is bound; n
		// must match exactly.
		AppRun.waitFor(() -> list.getAdapter() != null && list.getCount() == n, 10000);
	}

	@Test
	public void usersAndDoctorsCanBeUnfollowed() {
		AccountTestSupport.login();
		follow(101, 1);
		follow(1, 2);
		follow(2, 2);
		MyAttentionFramgentActivity a = open();
		// Only user 101 is followed with flag 1, so one row is expected.
		waitRows(MyAttentionFragment.lv_attention, 1);
		assertEquals("牙牙乐", AppRun.text(MyAttentionFragment.lv_attention, 0, R.id.tv_attention_my));
		AppRun.row(MyAttentionFragment.lv_attention, 0).findViewById(R.id.ibt_my_attention).performClick();
		// Besides the server record going away, the list must stop using an AttentionAdapter once
		// the last user follow is gone.
		AppRun.waitFor(() -> followed(1).isEmpty() && !(AppRun.rows(MyAttentionFragment.lv_attention) instanceof com.fenmebex.adapter.AttentionAdapter), 10000);

		a.findViewById(R.id.tab_2).performClick();
		// Doctor ids come in the server's order, which the list is expected to follow for row 0.
		List<Integer> doctors = followed(2);
		waitRows(MyDoctorAttentionFragment.lv_attention, doctors.size());
		assertEquals(StubServer.byId("doctors", doctors.get(0)).getString("doctorname"),
				AppRun.text(MyDoctorAttentionFragment.lv_attention, 0, R.id.tv_attention_doctor));
		// unfollow the first; the row now first opens the doctor shown there
		AppRun.row(MyDoctorAttentionFragment.lv_attention, 0).findViewById(R.id.ibt_my_attention).performClick();
		// The list is expected to hold one row fewer after the unfollow.
		waitRows(MyDoctorAttentionFragment.lv_attention, doctors.size() - 1);
		AppRun.click(MyDoctorAttentionFragment.lv_attention, 0);
		Intent open = AppRun.started(DoctorItemInfoActivity.class, 5000);
		// With doctors.get(0) removed, row 0 must open doctors.get(1); the id travels as a string
		// and doctorId_flag is 3.
		assertEquals(doctors.get(1) + "", open.getStringExtra("doctorId"));
		assertEquals(3, open.getIntExtra("doctorId_flag", 0));
	}

	/** Item follows page past the first ten; a row opens its item (with its hospital's name) after an unfollow. */
	@Test
	public void itemFollowsPageAndOpenTheRightItem() {
		AccountTestSupport.login();
		// Every product is followed with flag 3, so the list can span more than one page of ten.
		for (Object p : StubServer.list("products"))
			follow(((JSONObject) p).get("id"), 3);
		final List<Integer> items = followed(3);
		MyAttentionFramgentActivity a = open();
		a.findViewById(R.id.tab_3).performClick();
		// The first page shows up to 10 rows; with, say, 14 follows it shows 10, and after the
		// drag it shows 14, with a cap of 20.
		waitRows(MyItemAttentionFragment.lv_attention, Math.min(10, items.size()));
		AppRun.idle(100);
		Forum.dragToBottom((ScrollView) MyItemAttentionFragment.lv_attention.getParent());
		waitRows(MyItemAttentionFragment.lv_attention, Math.min(20, items.size()));

		AppRun.row(MyItemAttentionFragment.lv_attention, 0).findViewById(R.id.ibt_my_attention).performClick();
		// Waits for the server to drop one follow, then expects the list to hold every remaining
		// follow.
		AppRun.waitFor(() -> followed(3).size() == items.size() - 1, 10000);
		waitRows(MyItemAttentionFragment.lv_attention, items.size() - 1);
		AppRun.click(MyItemAttentionFragment.lv_attention, 0);
		Intent open = AppRun.started(ItemInfoActivity.class, 5000);
		// items.get(1) is the item that moves into row 0 once items.get(0) is unfollowed; its
		// hospital name is looked up through hospitalId.
		JSONObject item = StubServer.byId("products", items.get(1));
		assertEquals(item.getString("id"), open.getStringExtra("item_id"));
		assertEquals(StubServer.byId("hospitals", item.get("hospitalId")).getString("name"), open.getStringExtra("hosp_name"));
	}
}
