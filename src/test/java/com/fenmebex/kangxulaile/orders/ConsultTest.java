package com.fenmebex.kangxulaile.orders;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.fenmebex.kangxulaile.AppRun;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.account.AccountTestSupport;
import com.fenmebex.kangxulaile.bean.Users;
import com.fenmebex.kangxulaile.my.ConsultActivity;
import com.fenmebex.kangxulaile.my.MyConsultActivity;
import com.fenmebex.kangxulaile.model.impl.FirstModelImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J38: my consultations, filtered by profession; a thread, where a sent message shows. */
@RunWith(RobolectricTestRunner.class)
public class ConsultTest {

	@Test
	public void aConsultationFoundByProfessionGetsAMessage() throws Exception {
		Users u = AccountTestSupport.login();
		MyConsultActivity mine = AppRun.start(MyConsultActivity.class, new Intent().putExtra("user", u));
		ListView list = (ListView) mine.findViewById(R.id.all_consult_listView);
		AppRun.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1 && FirstModelImpl.proList.size() == 6, 10000);

		// 专业分类: 牙科 keeps the dental consultation, 体检 has none
		mine.findViewById(R.id.type_class_layout).performClick();
		ListView types = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.yk_sort_bottom_ListView);
		assertEquals("牙科", types.getAdapter().getItem(1));
		types.performItemClick(null, 4, 4);
		AppRun.waitFor(() -> list.getAdapter().getItem(0) instanceof String, 10000);
		mine.findViewById(R.id.type_class_layout).performClick();
		types.performItemClick(null, 1, 1);
		AppRun.waitFor(() -> list.getAdapter().getCount() == 1 && !(list.getAdapter().getItem(0) instanceof String), 10000);
		assertEquals("咨询李明", Ord.rowText(list, 0, R.id.consult_title_textView));

		list.performItemClick(null, 0, 0);
		ConsultActivity thread = AppRun.waitForActivity(ConsultActivity.class, 10000);
		ListView msgs = (ListView) thread.findViewById(R.id.consult_contentListView);
		AppRun.waitFor(() -> msgs.getAdapter() != null && msgs.getAdapter().getCount() == 2, 10000);
		((EditText) thread.findViewById(R.id.consult_contextEditText)).setText("敏感好些了，还要复诊吗？");
		thread.findViewById(R.id.sendBtn).performClick();
		AppRun.waitFor(() -> msgs.getAdapter().getCount() == 3, 10000);
		assertEquals("敏感好些了，还要复诊吗？", Ord.rowText(msgs, 0, R.id.sendContentTextView));
	}
}
