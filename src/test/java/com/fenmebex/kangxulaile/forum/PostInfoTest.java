/*
 * Exercises the post detail screen against the stub server: header fields, the comment list with
 * nested replies, likes, follow and unfollow, replying through a popup, deleting one's own reply,
 * the share dialog and the doctor link. open starts the screen for a post id and waits for the
 * title and the comment adapter. reply fills in and sends whichever popup was shown last. comments
 * and mine read the server's records for comparison with the lists. The comment list is a static
 * field of InteractionInfoActivity, so the helpers reach it without the activity.
 */
package com.fenmebex.kangxulaile.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.fenmebex.kangxulaile.AppRun;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.account.AccountTestSupport;
import com.fenmebex.kangxulaile.finddoctor.DoctorItemInfoActivity;
import com.fenmebex.kangxulaile.interaction.InteractionInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** A post with its comments; like, follow, reply, reply to a comment, delete one's reply, share, links. */
@RunWith(RobolectricTestRunner.class)
public class PostInfoTest {

	static InteractionInfoActivity open(int postId) {
		// The post id goes in as the interaction_id extra; the method returns once the title text
		// is non-empty and the comment list has an adapter.
		final InteractionInfoActivity a = AppRun.start(InteractionInfoActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), InteractionInfoActivity.class).putExtra("interaction_id", postId));
		AppRun.waitFor(() -> AppRun.text(a, R.id.tv_item).length() > 0 && AppRun.rows(InteractionInfoActivity.commentListView) != null, 10000);
		return a;
	}

	/** Types into the reply popup shown last and sends it. */
	static void reply(String content) {
		// A popup must be showing before typing, so a reply call that runs before the tap's popup
		// appears still waits for it.
		AppRun.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
				&& shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing(), 10000);
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((EditText) p.getContentView().findViewById(R.id.input_reply_message)).setText(content);
		p.getContentView().findViewById(R.id.bt_confirm).performClick();
	}

	/**
	 * Counts the server's comments on that post; this is 0 for a post with none, as post 2 is
	 * expected to be.
	 */
	static int comments(int postId) {
		int n = 0;
		for (Object o : StubServer.list("postComments"))
			if (((JSONObject) o).getIntValue("postId") == postId)
				n++;
		return n;
	}

	@Test
	public void readLikeFollowAndReply() {
		AccountTestSupport.login();
		final InteractionInfoActivity a = open(1);
		JSONObject post = StubServer.byId("posts", 1);
		assertEquals(post.getString("postName"), AppRun.text(a, R.id.tv_item));
		assertEquals("牙牙乐", AppRun.text(a, R.id.tv_info_nickname));
		assertEquals("深圳康美口腔医院", AppRun.text(a, R.id.tv_info_hospname));
		assertEquals("李明", AppRun.text(a, R.id.tv_info_doctor));
		assertEquals(StubServer.byId("products", 2).getString("title"), AppRun.text(a, R.id.tv_info_want));
		// The poster is not followed yet, so the button reads 关注.
		assertEquals("关注", AppRun.text(a, R.id.iv_attention));
		final ListView list = InteractionInfoActivity.commentListView;
		// Each comment on post 1 is expected as one row of the outer list.
		assertEquals(comments(1), list.getCount());
		View first = AppRun.row(list, 0);
		assertEquals("请问种植牙疼吗？", AppRun.text(first, R.id.tv_content));
		assertNotNull(((ImageView) first.findViewById(R.id.iv_comment_face)).getDrawable());

		a.findViewById(R.id.ll_praise).performClick();
		// The praise text starts as 赞 and becomes the count once the like lands; a first like
		// makes it 1.
		AppRun.waitFor(() -> !AppRun.text(a, R.id.tv_info_praise).equals("赞"), 10000);
		assertEquals("1", AppRun.text(a, R.id.tv_info_praise));

		a.findViewById(R.id.rl_attention).performClick();
		AppRun.waitFor(() -> AppRun.text(a, R.id.iv_attention).equals("取消关注"), 10000);
		// Following adds exactly one focus record from user 1 to user 101 with flag 1; the second
		// tap then removes it again.
		assertEquals(1, StubServer.list("focus").stream().filter(o -> ((JSONObject) o).getIntValue("uid") == 1
				&& ((JSONObject) o).getIntValue("userId") == 101 && ((JSONObject) o).getIntValue("flag") == 1).count());
		a.findViewById(R.id.rl_attention).performClick();
		AppRun.waitFor(() -> AppRun.text(a, R.id.iv_attention).equals("关注"), 10000);

		// a reply to the post: the comments reload once, each shown once
		final int before = comments(1);
		a.findViewById(R.id.ll_comment).performClick();
		reply("种得怎么样？");
		// Both the server and the list must grow by one; the extra idle then checks that the count
		// stays at before + 1, so a second reload has not duplicated rows.
		AppRun.waitFor(() -> comments(1) == before + 1 && list.getCount() == before + 1, 10000);
		AppRun.idle(300);
		assertEquals(before + 1, list.getCount());
		// The new comment is last, at index before.
		assertEquals("种得怎么样？", AppRun.text(list, before, R.id.tv_content));

		a.findViewById(R.id.ll_share).performClick();
		// The share dialog is dismissed with its cancel button.
		AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000);
		AppRun.dialogButton("取消");

		a.findViewById(R.id.rl_doctor).performClick();
		// The post's doctor link passes doctor id 1 as a string.
		assertEquals("1", AppRun.started(DoctorItemInfoActivity.class, 5000).getStringExtra("doctorId"));
	}

	@Test
	public void replyToACommentLikeItAndDeleteTheReply() {
		AccountTestSupport.login();
		open(1);
		// Tapping the reply area of the first comment opens the reply popup for that comment.
		AppRun.row(InteractionInfoActivity.commentListView, 0).findViewById(R.id.rl_reply).performClick();
		reply("谢谢解答");
		AppRun.waitFor(() -> mine("谢谢解答") != null, 10000);
		// The reply is stored against comment 1 through messageId.
		assertEquals(1, mine("谢谢解答").getIntValue("messageId"));
		// The first comment's nested list grows to two replies: the existing one and the new one.
		AppRun.waitFor(() -> replies(AppRun.row(InteractionInfoActivity.commentListView, 0)).getCount() == 2, 10000);

		AppRun.row(InteractionInfoActivity.commentListView, 0).findViewById(R.id.rl_praise).performClick();
		// Liking the comment turns its count text into 1.
		AppRun.waitFor(() -> "1".equals(AppRun.text(InteractionInfoActivity.commentListView, 0, R.id.tv_info_reply)), 10000);

		ListView nested = replies(AppRun.row(InteractionInfoActivity.commentListView, 0));
		// Nested rows are built straight from the adapter, so visibility is checked without
		// layout; only the user's own reply, at index 1, shows the delete text.
		View own = nested.getAdapter().getView(1, null, nested);
		assertEquals(View.VISIBLE, own.findViewById(R.id.tv_del_reply).getVisibility());
		assertEquals(View.GONE, nested.getAdapter().getView(0, null, nested).findViewById(R.id.tv_del_reply).getVisibility());
		own.findViewById(R.id.tv_del_reply).performClick();
		// Deleting removes the server record, and the nested list shrinks back to one.
		AppRun.waitFor(() -> mine("谢谢解答") == null
				&& replies(AppRun.row(InteractionInfoActivity.commentListView, 0)).getCount() == 1, 10000);
		assertNull(mine("谢谢解答"));
	}

	/** A post without comments shows the no-data row under it. */
	@Test
	public void aPostWithoutCommentsShowsTheNoDataRow() {
		// No login is needed here; post 2 has no comments on the server, so the outer list holds
		// only the no-data item.
		assertEquals(0, comments(2));
		open(2);
		ListView list = InteractionInfoActivity.commentListView;
		assertEquals(1, list.getCount());
		assertEquals("数据添加中！", AppRun.rows(list).getItem(0));
	}

	/** An empty reply to a reply is not sent (the "name：" prefix alone is no content): the popup stays open. */
	@Test
	public void anEmptyReplyToAReplyIsNotSent() {
		AccountTestSupport.login();
		open(1);
		ListView nested = replies(AppRun.row(InteractionInfoActivity.commentListView, 0));
		// Clicking the nested reply starts a reply to that reply; the text is then set to empty,
		// and the app must answer with its toast and keep the popup showing.
		nested.performItemClick(nested.getAdapter().getView(0, null, nested), 0, 0);
		reply("");
		assertEquals("请输入回复内容！", ShadowToast.getTextOfLatestToast());
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
	}

	/**
	 * Each comment row holds its own nested ListView of replies under the id commentListView.
	 */
	static ListView replies(View commentRow) {
		return (ListView) commentRow.findViewById(R.id.commentListView);
	}

	/**
	 * Finds user 1's reply with exactly that content; returns null when none exists, which the
	 * delete check relies on.
	 */
	static JSONObject mine(String content) {
		for (Object o : StubServer.list("postReplies"))
			if (content.equals(((JSONObject) o).getString("content")) && ((JSONObject) o).getIntValue("userId") == 1)
				return (JSONObject) o;
		return null;
	}
}
