/*
 * Drives the forum tab of the main activity against the stub server and checks what the category
 * fragments hold in their static lists. The first test logs in, adds a flag 1 post, then follows
 * page loading, category switching, opening a row and deleting that post. The second test pages
 * the third category through the view pager. Expected row counts come from count, which reads the
 * stub server's posts directly, so they follow whatever the server data holds.
 */
package com.fenmebex.kangxulaile.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSONObject;
import com.fenmebex.kangxulaile.AppRun;
import com.fenmebex.kangxulaile.MainActivity;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.account.AccountTestSupport;
import com.fenmebex.kangxulaile.interaction.BegBeautyFragment;
import com.fenmebex.kangxulaile.interaction.InteractionInfoActivity;
import com.fenmebex.kangxulaile.interaction.LookToothFragment;
import com.fenmebex.kangxulaile.interaction.PregnancyAccrueFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.StubServer;

/** The forum tab, its three category lists with paging, and deleting one's own post. */
@RunWith(RobolectricTestRunner.class)
public class ForumTabTest {

	@Test
	public void categoriesArePagedAndOwnPostCanBeDeleted() {
		AccountTestSupport.login();
		JSONObject mine = Forum.newPost("我的看牙帖", 1);
		MainActivity main = AppRun.start(MainActivity.class);
		main.findViewById(R.id.rl_interaction).performClick();
		// The first page is three rows; the fresh post is newest, so it is expected in row 0.
		AppRun.waitFor(() -> LookToothFragment.totalInteractionList.size() == 3, 10000);
		List<String> titles = Forum.texts(LookToothFragment.lookToothListView, R.id.tv_title);
		assertEquals("我的看牙帖", titles.get(0));
		// Row 0 is the test user's own post; the first row by someone else is taken as 1, or as 2
		// when row 1 also belongs to user 1.
		int others = LookToothFragment.totalInteractionList.get(1).getUserId() == 1 ? 2 : 1;
		View own = AppRun.row(LookToothFragment.lookToothListView, 0), other = AppRun.row(LookToothFragment.lookToothListView, others);
		assertEquals(View.VISIBLE, own.findViewById(R.id.tv_del_post).getVisibility());
		assertEquals(View.GONE, other.findViewById(R.id.tv_del_post).getVisibility());

		// scrolling to the bottom loads page 2
		Forum.dragToBottom((ScrollView) LookToothFragment.lookToothListView.getParent());
		AppRun.waitFor(() -> LookToothFragment.totalInteractionList.size() > 3, 10000);
		// Two pages of three give at most 6 rows; with, say, 4 flag 1 posts on the server the list
		// shows 4.
		assertEquals(Math.min(6, count(1)), LookToothFragment.lookToothListView.getCount());

		// the second tab loads its category when shown
		main.findViewById(R.id.tab_2).performClick();
		AppRun.waitFor(() -> BegBeautyFragment.totalInteractionList.size() > 0, 10000);
		// The second category's rows carry the 术美 flag label.
		assertEquals("术美", BegBeautyFragment.totalInteractionList.get(0).getFlagStr());

		// a row opens the post
		AppRun.click(LookToothFragment.lookToothListView, 1);
		// The started intent carries the post id under interaction_id; it is compared with the
		// list entry at the clicked index.
		assertEquals(LookToothFragment.totalInteractionList.get(1).getId(),
				AppRun.started(InteractionInfoActivity.class, 5000).getIntExtra("interaction_id", 0));

		AppRun.row(LookToothFragment.lookToothListView, 0).findViewById(R.id.tv_del_post).performClick();
		AppRun.dialogButton("确认");
		// Once the delete is confirmed in the dialog, the list reloads and its first row no longer
		// has the deleted title.
		AppRun.waitFor(() -> !"我的看牙帖".equals(LookToothFragment.totalInteractionList.get(0).getPostName()), 10000);
		assertNull(Forum.post("我的看牙帖"));
		// The post was created on the server with a positive id, so the missing post above was
		// really deleted and not never created.
		assertTrue(mine.getIntValue("id") > 0);
	}

	/** PregnancyAccrueFragment built a new adapter per page and attached only the first. */
	@Test
	public void pregnancyTabShowsItsSecondPage() {
		// Runs without logging in; the third category is reached by setting the pager to item 2
		// instead of clicking a tab.
		MainActivity main = AppRun.start(MainActivity.class);
		main.findViewById(R.id.rl_interaction).performClick();
		AppRun.idle(100);
		((ViewPager) main.findViewById(R.id.interactionViewPager)).setCurrentItem(2);
		AppRun.waitFor(() -> PregnancyAccrueFragment.totalInteractionList.size() == 3, 10000);
		assertEquals("孕生", PregnancyAccrueFragment.totalInteractionList.get(0).getFlagStr());
		Forum.dragToBottom((ScrollView) PregnancyAccrueFragment.lookToothListView.getParent());
		AppRun.waitFor(() -> PregnancyAccrueFragment.totalInteractionList.size() > 3, 10000);
		AppRun.idle(100);
		// Uses the same two-page bound as the first test, here for flag 3.
		assertEquals(Math.min(6, count(3)), PregnancyAccrueFragment.lookToothListView.getCount());
	}

	/**
	 * Counts the stub server's posts whose flag equals the argument; returns 0 when none match.
	 */
	static int count(int flag) {
		int n = 0;
		for (Object o : StubServer.list("posts"))
			if (((JSONObject) o).getIntValue("flag") == flag)
				n++;
		return n;
	}
}
