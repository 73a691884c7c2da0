/*
 * Withdraws the second user's balance of 10.00 to Alipay. The first attempt, with no account
 * bound, must only show a toast. The account is then bound through ModifyAccountActivity, started
 * with the extras the profile row uses. The second attempt goes through a confirm dialog, after
 * which the balance reads 0.00, the pending line shows 10元, and the server's dealMoney is 10.
 */
package com.fenmebex.kangxulaile.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.fenmebex.kangxulaile.AppRun;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.bean.Users;
import com.fenmebex.kangxulaile.my.ModifyAccountActivity;
import com.fenmebex.kangxulaile.my.MyBalanceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The balance, withdrawing to an unbound and then to a bound Alipay account. */
@RunWith(RobolectricTestRunner.class)
public class BalanceTest {

	@Test
	public void withdrawTheBalanceToTheBoundAlipayAccount() {
		Users u = Prof.login(Prof.USER2);
		MyBalanceActivity b = AppRun.start(MyBalanceActivity.class, new Intent().putExtra("userSet", u));
		AppRun.waitText(b, R.id.tv_balance, "10.00");
		b.findViewById(R.id.bt_attention).performClick();
		// The withdraw button opens a popup window, and the Alipay row is found in the latest
		// popup's content view.
		Prof.popup(R.id.rl_alipay).performClick();
		AppRun.waitFor(() -> "请先绑定支付宝帐号".equals(ShadowToast.getTextOfLatestToast()), 10000);

		// bound as the profile screen's 支付宝帐号 row does
		ModifyAccountActivity bind = AppRun.start(ModifyAccountActivity.class, new Intent().putExtra("title", "支付宝帐号")
				.putExtra("input", "请输入支付宝帐号").putExtra("hit", "").putExtra("user_age", "26"));
		((EditText) bind.findViewById(R.id.input_contentTextView)).setText("xiaowang@pay.example");
		bind.findViewById(R.id.but_confirm).performClick();
		// Waits for the bind screen to finish before the withdrawal is tried again.
		AppRun.waitFor(() -> bind.isFinishing(), 10000);

		b.findViewById(R.id.bt_attention).performClick();
		Prof.popup(R.id.rl_alipay).performClick();
		AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != null, 10000);
		// The button is matched on its exact text, which has two spaces.
		AppRun.dialogButton("确  定");
		AppRun.waitText(b, R.id.tv_balance, "0.00");
		assertEquals(View.VISIBLE, b.findViewById(R.id.tv_dealMoney).getVisibility());
		assertTrue(AppRun.text(b, R.id.tv_dealMoney).contains("10元"));
		assertEquals(10, Prof.user(2).getIntValue("dealMoney"));
	}
}
