/*
 * Checks the invitation screens with the first seed user's code. The first test registers a new
 * user with that code, then logs the owner in. It expects the code on the share button, a share
 * dialog whose message ends in a link with the code and the URL-encoded name, and a record list of
 * two friends with masked phones, the new friend dated today. The second test clears the cookie
 * handler, so the requests go out without a session, and checks that no dialog appears.
 */
package com.fenmebex.kangxulaile.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.widget.ListView;

import com.fenmebex.adapter.InviteRecordAdpater;
import com.fenmebex.kangxulaile.AppRun;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.account.AccountTestSupport;
import com.fenmebex.kangxulaile.my.InviteFriendActivity;
import com.fenmebex.kangxulaile.my.InviteFriendRecordActivity;
import com.fenmebex.kangxulaile.my.MyActivity;
import com.fenmebex.kangxulaile.my.RegisterActivity;
import com.fenmebex.util.okhttp.OkHttpClientManager;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The invitation code, its share and the list of friends who registered with it. */
@RunWith(RobolectricTestRunner.class)
public class InviteTest {

	@Test
	public void codeShareAndRecord() {
		// a friend has registered with the code; the record shows the day he did
		AccountTestSupport.register(AppRun.start(RegisterActivity.class), "13900139009", "abc12345", "R10001");
		AppRun.waitForActivity(MyActivity.class, 10000);

		Prof.login(AccountTestSupport.PHONE);
		InviteFriendActivity invite = AppRun.start(InviteFriendActivity.class);
		AppRun.waitText(invite, R.id.bt_share_code, "R10001");
		invite.findViewById(R.id.bt_share_friend).performClick();
		AppRun.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000);
		String shared = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		// Uri.encode percent-encodes the name as UTF-8, so the message must hold the encoded form.
		assertTrue(shared, shared.endsWith("#/invite/new?code=R10001&name=" + Uri.encode("张三")));

		invite.findViewById(R.id.bt_attention).performClick();
		InviteFriendRecordActivity record = AppRun.waitForActivity(InviteFriendRecordActivity.class, 10000);
		ListView lv = (ListView) record.findViewById(R.id.lv_invite_record);
		// waitRows also checks the adapter's class, so the count is taken from the screen's own
		// InviteRecordAdpater.
		Prof.waitRows(lv, InviteRecordAdpater.class, 2);
		assertEquals("王五", AppRun.text(lv, 0, R.id.tv_adapter_inivte_username));
		// Phones keep their first three and last four digits, with four asterisks between.
		assertEquals("137****7001", AppRun.text(lv, 0, R.id.tv_adapter_inivte_phone));
		assertEquals("139****9009", AppRun.text(lv, 1, R.id.tv_adapter_inivte_phone));
		// The date is today's in yyyy-MM-dd form, because the friend registered earlier in this
		// same test.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), AppRun.text(lv, 1, R.id.tv_adapter_inivte_date));
	}

	/** Without a session no invitation code comes; the share answer then shows nothing and does not crash. */
	@Test
	public void shareWithoutASessionDoesNotCrash() {
		// The static cookieHandler is set to null, so requests go out without the session.
		OkHttpClientManager.cookieHandler = null;
		InviteFriendActivity invite = AppRun.start(InviteFriendActivity.class);
		invite.findViewById(R.id.bt_share_friend).performClick();
		// Waits for the pending answers, so the dialog check is not made before the share answer
		// arrives.
		AppRun.waitForAnswers(10000);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
