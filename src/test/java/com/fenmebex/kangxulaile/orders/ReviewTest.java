/*
 * Reviews two seeded orders from the wait-for-review tab. Order KX202406030002 opens the check-up
 * review screen and KX202405290001 the doctor review screen; each is submitted, and the test
 * follows it back to the list. Both orders must then have status 5 on the server. The last stored
 * review must carry the doctor text, doctor id 1 and the rating the doctor screen showed.
 */
package com.fenmebex.kangxulaile.orders;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.fenmebex.kangxulaile.AppRun;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.account.AccountTestSupport;
import com.fenmebex.kangxulaile.my.CommentActivity;
import com.fenmebex.kangxulaile.my.OrderListFragmentActivity;
import com.fenmebex.kangxulaile.my.TiJianCommentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** From the 待评价 tab, a doctor's order is reviewed in CommentActivity and a check-up in TiJianCommentActivity. */
@RunWith(RobolectricTestRunner.class)
public class ReviewTest {

	@Test
	public void doctorAndCheckupOrdersAreReviewed() throws Exception {
		AccountTestSupport.login();
		// open(4) saves the review tab pref; that tab's list is fragment index 3.
		ListView waitComment = Ord.tab(Ord.open(4), 3);

		AppRun.row(waitComment, Ord.row(waitComment, "KX202406030002")).findViewById(R.id.commentBtn).performClick();
		TiJianCommentActivity hosp = AppRun.waitForActivity(TiJianCommentActivity.class, 10000);
		((EditText) hosp.findViewById(R.id.comment_content)).setText("体检流程很顺畅");
		hosp.findViewById(R.id.sumbit_comment).performClick();
		AppRun.waitForActivity(OrderListFragmentActivity.class, 10000);

		AppRun.row(waitComment, Ord.row(waitComment, "KX202405290001")).findViewById(R.id.commentBtn).performClick();
		CommentActivity doctor = AppRun.waitForActivity(CommentActivity.class, 10000);
		((EditText) doctor.findViewById(R.id.comment_content)).setText("李医生很耐心");
		// The rating is read before submitting and left unchanged; "%.1f" later formats it with
		// one decimal, so 4.0 becomes "4.0".
		float shown = ((RatingBar) doctor.findViewById(R.id.curative_ratBar)).getRating();
		doctor.findViewById(R.id.sumbit_comment).performClick();
		AppRun.waitForActivity(OrderListFragmentActivity.class, 10000);

		assertEquals(5, Ord.order(1).getIntValue("status"));
		assertEquals(5, Ord.order(2).getIntValue("status"));
		// The doctor review is submitted second, so it is the last entry in the reviews list.
		JSONObject last = (JSONObject) StubServer.list("reviews").get(StubServer.list("reviews").size() - 1);
		assertEquals("李医生很耐心", last.getString("appraise"));
		assertEquals(1, last.getIntValue("doctorId"));
		assertEquals(String.format("%.1f", shown), last.getString("totalscore")); // the bars left as shown send what they show
	}
}
