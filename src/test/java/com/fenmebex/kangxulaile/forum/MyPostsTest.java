/*
 * Checks the my-posts screen: the user's own posts with a delete button per row, the my-replies
 * tab, and that deleting a post reloads the category it belongs to. Posts are created through
 * Forum.newPost with a flag, and lists are found by adapter type. delButton finds a row's delete
 * view among the rows currently laid out.
 */
package com.fenmebex.kangxulaile.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.fenmebex.adapter.InteractionAdapter;
import com.fenmebex.adapter.MyCommentListAdapter;
import com.fenmebex.kangxulaile.AppRun;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.account.AccountTestSupport;
import com.fenmebex.kangxulaile.bean.InteractionBean;
import com.fenmebex.kangxulaile.interaction.InteractionInfoActivity;
import com.fenmebex.kangxulaile.interaction.LookToothFragment;
import com.fenmebex.kangxulaile.interaction.MyPostFragmentActivity;
import com.fenmebex.kangxulaile.interaction.PregnancyAccrueFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My posts (deleting one by tapping its button in the list) and my replies. */
@RunWith(RobolectricTestRunner.class)
public class MyPostsTest {

	@Test
	public void myPostsAndReplies() {
		AccountTestSupport.login();
		Forum.newPost("我的新帖", 3);
		final MyPostFragmentActivity a = AppRun.start(MyPostFragmentActivity.class);
		final View root = a.getWindow().getDecorView();
		AppRun.waitFor(() -> Forum.listOf(root, InteractionAdapter.class) != null
				&& AppRun.rows(Forum.listOf(root, InteractionAdapter.class)).getCount() > 0, 10000);
		final ListView posts = Forum.listOf(root, InteractionAdapter.class);
		// The new post is the newest, so it is expected first.
		assertEquals("我的新帖", AppRun.text(posts, 0, R.id.tv_title));

		// a finger tap on the row's delete button (the list no longer takes every touch)
		AppRun.idle(100);
		View del = delButton(posts, "我的新帖");
		assertEquals(View.VISIBLE, del.getVisibility());
		// Forum.touch delivers the tap through the list, so it reaches the button only if the list
		// passes the touch on to the child.
		Forum.touch(posts, del);
		AppRun.idle(300);
		AppRun.dialogButton("确认");
		// Both the server record and the shown titles must lose the post; either check alone could
		// pass while the other still lags.
		AppRun.waitFor(() -> Forum.post("我的新帖") == null
				&& !Forum.texts(posts, R.id.tv_title).contains("我的新帖"), 10000);
		assertNull(Forum.post("我的新帖"));

		// The second radio button switches to my replies, whose list uses MyCommentListAdapter.
		a.findViewById(R.id.two_dayRadio).performClick();
		AppRun.waitFor(() -> Forum.listOf(root, MyCommentListAdapter.class) != null, 10000);
		ListView replies = Forum.listOf(root, MyCommentListAdapter.class);
		int i = Forum.texts(replies, R.id.tv_form_post).indexOf("针对贴子:种植牙三个月回访");
		assertTrue(Forum.texts(replies, R.id.tv_content).contains("回复我:感谢分享，很有用。"));
		AppRun.click(replies, i);
		// The reply found above belongs to post 1.
		assertEquals(1, AppRun.started(InteractionInfoActivity.class, 5000).getIntExtra("interaction_id", 0));
	}

	/** Deleting a 孕生 post reloads page 1 of 孕生, not of the category of the row bound last (a 看牙 one). */
	@Test
	public void deletingAPostReloadsItsOwnCategory() {
		AccountTestSupport.login();
		Forum.newPost("看牙一", 1);
		Forum.newPost("看牙二", 1);
		Forum.newPost("孕生删", 3);
		// Both category lists are static, so they are emptied first; any rows present after the
		// delete come from the reload.
		LookToothFragment.totalInteractionList.clear();
		PregnancyAccrueFragment.totalInteractionList.clear();
		final MyPostFragmentActivity a = AppRun.start(MyPostFragmentActivity.class);
		final View root = a.getWindow().getDecorView();
		AppRun.waitFor(() -> Forum.listOf(root, InteractionAdapter.class) != null
				&& AppRun.rows(Forum.listOf(root, InteractionAdapter.class)).getCount() == 3, 10000);
		final ListView posts = Forum.listOf(root, InteractionAdapter.class);
		AppRun.idle(100);
		assertEquals("看牙一", AppRun.text(posts, 2, R.id.tv_title)); // bound last (page 1: 3 rows, newest first)
		Forum.touch(posts, delButton(posts, "孕生删"));
		AppRun.idle(300);
		AppRun.dialogButton("确认");
		// Waits until either category list fills. The 看牙 list must stay empty and every loaded row
		// must be 孕生, which shows the reload asked for the deleted post's category.
		AppRun.waitFor(() -> LookToothFragment.totalInteractionList.size() + PregnancyAccrueFragment.totalInteractionList.size() > 0, 10000);
		assertEquals(0, LookToothFragment.totalInteractionList.size());
		for (InteractionBean p : PregnancyAccrueFragment.totalInteractionList)
			assertEquals("孕生", p.getFlagStr());
	}

	/** The delete button of the shown row with that title. */
	static View delButton(ListView posts, String title) {
		// Only children currently attached are searched, so the row must be on screen; rows
		// without a title view are passed over, and null is returned when no shown row matches.
		for (int i = 0; i < posts.getChildCount(); i++) {
			View row = posts.getChildAt(i);
			if (row.findViewById(R.id.tv_title) != null && title.equals(AppRun.text(row, R.id.tv_title)))
				return row.findViewById(R.id.tv_del_post);
		}
		return null;
	}
}
