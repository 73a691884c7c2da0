/*
 * Logs in and opens the user's consultation list, then waits for the 咨询李明 row and for
 * FirstModelImpl.proList to hold six professions. It filters by profession through the popup,
 * opens the thread and sends a message. titles skips every row whose item is not a Consult, so the
 * no-data row gives an empty list.
 */
package com.fenmebex.kangxulaile.orders;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.fenmebex.kangxulaile.AppRun;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.account.AccountTestSupport;
import com.fenmebex.kangxulaile.bean.Consult;
import com.fenmebex.kangxulaile.bean.Users;
import com.fenmebex.kangxulaile.my.ConsultActivity;
import com.fenmebex.kangxulaile.my.MyConsultActivity;
import com.fenmebex.kangxulaile.model.impl.FirstModelImpl;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** My consultations, filtered by profession; a thread, where a sent message shows. */
@RunWith(RobolectricTestRunner.class)
public class ConsultTest {

	@Test
	public void aConsultationFoundByProfessionGetsAMessage() throws Exception {
		Users u = AccountTestSupport.login();
		MyConsultActivity mine = AppRun.start(MyConsultActivity.class, new Intent().putExtra("user", u));
		ListView list = (ListView) mine.findViewById(R.id.all_consult_listView);
		// proList is awaited too, since the popup's rows are read right after it opens.
		AppRun.waitFor(() -> titles(list).contains("咨询李明") && FirstModelImpl.proList.size() == 6, 10000);

		// 专业分类: 体检 has no consultation, 牙科 keeps the dental one
		mine.findViewById(R.id.type_class_layout).performClick();
		ListView types = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.yk_sort_bottom_ListView);
		assertEquals("体检", types.getAdapter().getItem(4));
		types.performItemClick(null, 4, 4);
		// After 体检, item 0 turns into a String, the no-data row.
		AppRun.waitFor(() -> list.getAdapter().getItem(0) instanceof String, 10000);
		mine.findViewById(R.id.type_class_layout).performClick();
		// The same popup list is reused; row 1 brings back the dental consultation.
		types.performItemClick(null, 1, 1);
		AppRun.waitFor(() -> titles(list).contains("咨询李明"), 10000);

		// The index from titles equals the adapter position only while every row is a Consult, as
		// here after the filter.
		list.performItemClick(null, titles(list).indexOf("咨询李明"), 0);
		ConsultActivity thread = AppRun.waitForActivity(ConsultActivity.class, 10000);
		ListView msgs = (ListView) thread.findViewById(R.id.consult_contentListView);
		// At least two messages are awaited, so the thread is loaded before sending.
		AppRun.waitFor(() -> msgs.getAdapter() != null && msgs.getAdapter().getCount() >= 2, 10000);
		((EditText) thread.findViewById(R.id.consult_contextEditText)).setText("敏感好些了，还要复诊吗？");
		thread.findViewById(R.id.sendBtn).performClick();
		// The sent text is expected at row 0, so the newest message shows at the top.
		AppRun.waitFor(() -> msgs.getAdapter().getCount() > 0 && "敏感好些了，还要复诊吗？".equals(AppRun.text(msgs, 0, R.id.sendContentTextView)), 10000);
	}

	/** The titles of the rows; none while the list shows its no-data row. */
	static List<String> titles(ListView list) {
		// The adapter is re-read on each pass and a null adapter ends the loop, so an unloaded
		// list gives an empty result.
		List<String> out = new ArrayList<String>();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
			if (list.getAdapter().getItem(i) instanceof Consult)
				out.add(AppRun.text(list, i, R.id.consult_title_textView));
		return out;
	}
}
