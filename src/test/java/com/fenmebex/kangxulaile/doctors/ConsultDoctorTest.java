/*
 * Sends a consultation to a doctor, then a follow-up in the same consultation, and checks both
 * against the stub server's stored lists. The test logs in through UserModel.login directly and
 * waits until the callback sees code 0. It then sets consult_doctorId to 3 and uses
 * ConsultDoctorActivity first for a new question and then, with reply_flag 2, for a follow-up.
 * messages gathers the content of every consultMessages entry whose orderId matches the
 * consultation.
 */
package com.fenmebex.kangxulaile.doctors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.fenmebex.kangxulaile.AppRun;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.bean.Consult;
import com.fenmebex.kangxulaile.bean.Users;
import com.fenmebex.kangxulaile.home.ConsultDoctorActivity;
import com.fenmebex.kangxulaile.model.UserModel;
import com.fenmebex.kangxulaile.my.MyConsultActivity;
import com.fenmebex.util.PreferenceUitl;
import com.fenmebex.util.okhttp.OkHttpClientManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** A question to a doctor reaches the server and shows in my consultations; from a doctor's reply it goes on in the same one. */
@RunWith(RobolectricTestRunner.class)
public class ConsultDoctorTest {

	@Test
	public void askDoctorThenContinue() {
		StubServer.start();
		// A one-element array lets the anonymous callback set the flag that the waiting lambda
		// reads.
		final boolean[] in = new boolean[1];
		UserModel.login("13800138000", "123456", 3, new OkHttpClientManager.ResultCallback<Users>() {
			public void onResponse(Users u) {
				// Only a response with OkHttpClientManager.code 0 counts as logged in; onError
				// leaves the flag false.
				in[0] = OkHttpClientManager.code == 0;
			}

			public void onError(com.squareup.okhttp.Request request, Exception e) {
			}
		});
		AppRun.waitFor(() -> in[0], 10000);
		PreferenceUitl.getInstance(RuntimeEnvironment.getApplication()).saveString("consult_doctorId", "3");

		ConsultDoctorActivity ask = AppRun.start(ConsultDoctorActivity.class);
		((EditText) ask.findViewById(R.id.consult_titleEditText)).setText("双眼皮恢复期");
		((EditText) ask.findViewById(R.id.consult_contentEditText)).setText("术后多久可以化妆？");
		ask.findViewById(R.id.send_button).performClick();
		AppRun.waitFor(ask::isFinishing, 10000);
		JSONObject consult = null;
		// The typed title is stored as productname; if several consults match, the last one wins.
		for (Object o : StubServer.list("consults"))
			if ("双眼皮恢复期".equals(((JSONObject) o).getString("productname")))
				consult = (JSONObject) o;
		assertEquals(3, consult.getIntValue("doctorId"));
		assertEquals("深圳丽人医学美容医院", consult.getString("hospitalname"));
		assertEquals(1, messages(consult).size());

		final MyConsultActivity mine = AppRun.start(MyConsultActivity.class);
		final ListView rows = (ListView) mine.findViewById(R.id.all_consult_listView);
		// Waits until the first row is this consultation, not merely until any adapter is set.
		AppRun.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItem(0) instanceof Consult
				&& "双眼皮恢复期".equals(((Consult) rows.getAdapter().getItem(0)).getProductname()), 10000);

		ConsultDoctorActivity more = AppRun.start(ConsultDoctorActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ConsultDoctorActivity.class).putExtra("reply_flag", 2));
		// With reply_flag 2 the title field is hidden and only the content is sent.
		assertEquals(View.GONE, more.findViewById(R.id.consult_titleEditText).getVisibility());
		((EditText) more.findViewById(R.id.consult_contentEditText)).setText("可以戴隐形眼镜吗？");
		more.findViewById(R.id.send_button).performClick();
		AppRun.waitFor(more::isFinishing, 10000);
		List<String> said = messages(consult);
		// Two messages under the same orderId show that the follow-up joined the existing
		// consultation instead of starting a new one.
		assertEquals(2, said.size());
		assertTrue(said.contains("可以戴隐形眼镜吗？"));
	}

	static List<String> messages(JSONObject consult) {
		List<String> out = new ArrayList<String>();
		for (Object o : StubServer.list("consultMessages"))
			if (consult.getString("orderId").equals(((JSONObject) o).getString("orderId")))
				out.add(((JSONObject) o).getString("content"));
		return out;
	}
}
