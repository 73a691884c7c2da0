/*
 * Walks the three tabs of the messages screen as the logged-in user: replies to me, doctors'
 * answers and system notices. Each list is found by the type of adapter it holds, through
 * Forum.listOf on the window's root view. The test therefore waits until a list with that adapter
 * exists before reading it.
 */
package com.fenmebex.kangxulaile.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.fenmebex.adapter.DoctorReplyAdapter;
import com.fenmebex.adapter.MyCommentListAdapter;
import com.fenmebex.kangxulaile.AppRun;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.account.AccountTestSupport;
import com.fenmebex.kangxulaile.home.ConsultDoctorActivity;
import com.fenmebex.kangxulaile.interaction.InteractionInfoActivity;
import com.fenmebex.kangxulaile.interaction.MyMessageFragmentActivity;
import com.fenmebex.util.PreferenceUitl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My messages: replies to me, doctors' answers (a row goes on consulting) and system notices. */
@RunWith(RobolectricTestRunner.class)
public class MyMessagesTest {

	@Test
	public void repliesDoctorAnswersAndNotices() {
		AccountTestSupport.login();
		final MyMessageFragmentActivity a = AppRun.start(MyMessageFragmentActivity.class);
		final View root = a.getWindow().getDecorView();
		AppRun.waitFor(() -> Forum.listOf(root, MyCommentListAdapter.class) != null, 10000);
		ListView toMe = Forum.listOf(root, MyCommentListAdapter.class);
		// The row is located by its content text, so the check does not depend on the order of
		// replies.
		int i = Forum.texts(toMe, R.id.tv_content).indexOf("回复我:这家医院环境怎么样？");
		assertEquals("牙牙乐", AppRun.text(toMe, i, R.id.tv_nickName));
		AppRun.click(toMe, i);
		// That reply belongs to post 4, which opening the row must pass as interaction_id.
		assertEquals(4, AppRun.started(InteractionInfoActivity.class, 5000).getIntExtra("interaction_id", 0));

		a.findViewById(R.id.tab_2).performClick();
		AppRun.waitFor(() -> Forum.listOf(root, DoctorReplyAdapter.class) != null, 10000);
		ListView doctors = Forum.listOf(root, DoctorReplyAdapter.class);
		View row = AppRun.row(doctors, 0);
		assertEquals("医生   李明", AppRun.text(row, R.id.tv_nickName));
		assertEquals("回复我:可使用抗敏感牙膏，两周内避免冷热刺激。", AppRun.text(row, R.id.tv_content));
		assertEquals("针对问题:洗牙后牙齿敏感怎么办？", AppRun.text(row, R.id.tv_form_post));
		AppRun.click(doctors, 0);
		Intent consult = AppRun.started(ConsultDoctorActivity.class, 5000);
		// A doctor's answer opens the consult screen with reply_flag 2 and stores doctor id 1 in
		// preferences under consult_doctorId.
		assertEquals(2, consult.getIntExtra("reply_flag", 0));
		assertEquals("1", PreferenceUitl.getInstance(a).getString("consult_doctorId", ""));

		((ViewPager) a.findViewById(R.id.interactionViewPager)).setCurrentItem(2);
		AppRun.waitFor(() -> Forum.listOf(root, ArrayAdapter.class) != null, 10000);
		assertTrue(AppRun.rows(Forum.listOf(root, ArrayAdapter.class)).getItem(0).equals("暂无信息！"));
	}
}
