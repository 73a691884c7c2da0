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
import com.fenmebex.kangxulaile.interaction.InteractionInfoActivity;
import com.fenmebex.kangxulaile.interaction.MyPostFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J48: my posts (deleting one by tapping its button in the list) and my replies. */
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
		assertEquals("我的新帖", AppRun.text(posts, 0, R.id.tv_title));

		// a finger tap on the row's delete button (the list no longer takes every touch)
		AppRun.idle(100);
		View del = null;
		for (int i = 0; i < posts.getChildCount(); i++) {
			View row = posts.getChildAt(i);
			if (row.findViewById(R.id.tv_title) != null && "我的新帖".equals(AppRun.text(row, R.id.tv_title)))
				del = row.findViewById(R.id.tv_del_post);
		}
		assertEquals(View.VISIBLE, del.getVisibility());
		Forum.touch(posts, del);
		AppRun.idle(300);
		AppRun.dialogButton("确认");
		AppRun.waitFor(() -> Forum.post("我的新帖") == null
				&& !Forum.texts(posts, R.id.tv_title).contains("我的新帖"), 10000);
		assertNull(Forum.post("我的新帖"));

		a.findViewById(R.id.two_dayRadio).performClick();
		AppRun.waitFor(() -> Forum.listOf(root, MyCommentListAdapter.class) != null, 10000);
		ListView replies = Forum.listOf(root, MyCommentListAdapter.class);
		int i = Forum.texts(replies, R.id.tv_form_post).indexOf("针对贴子:种植牙三个月回访");
		assertTrue(Forum.texts(replies, R.id.tv_content).contains("回复我:感谢分享，很有用。"));
		AppRun.click(replies, i);
		assertEquals(1, AppRun.started(InteractionInfoActivity.class, 5000).getIntExtra("interaction_id", 0));
	}
}
