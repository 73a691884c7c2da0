/*
 * Loads any saved draft from preferences on start, validates and posts it with the send button
 * disabled while a request is in flight, and writes the text back in onPause until a send
 * succeeds. Success clears both draft keys, sets isSend and closes the screen; failure re-enables
 * the button and shows the server message.
 */
package com.fenmebex.kangxulaile.home;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.okhttp.Request;
import com.fenmebex.kangxulaile.BaseActivity;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.bean.SendConsult;
import com.fenmebex.util.HttpRequestURL;
import com.fenmebex.util.PreferenceUitl;
import com.fenmebex.util.SysApplication;
import com.fenmebex.util.ToastUtil;
import com.fenmebex.util.Utility;
import com.fenmebex.util.okhttp.OkHttpClientManager;

/**
 * 咨询医生：向pref consult_doctorId的医生提问，reply_flag为2时继续咨询（无标题）
 */
public class ConsultDoctorActivity extends BaseActivity {
	private EditText titleEdit, contentEdit;
	private Button sendBtn, butback_img, butback_tv;
	private TextView sub_title;
	private PreferenceUitl mPreferenceUitl;
	private String doctorId;
	private int reply_flag;
	/** 发送成功后不再保存草稿 */
	private boolean isSend = false;

	OkHttpClientManager.ResultCallback<SendConsult> sendBack = new OkHttpClientManager.ResultCallback<SendConsult>() {
		@Override
		public void onResponse(SendConsult response) {
			// Success is judged by the static OkHttpClientManager.code set for this response, not
			// by the SendConsult body, which has no fields.
			if (OkHttpClientManager.code == 0) {
				// Set before finish(): finishing runs onPause, which would otherwise write the
				// sent text back as a draft right after the keys are removed.
				isSend = true;
				mPreferenceUitl.remove("consult_title");
				mPreferenceUitl.remove("consult_content");
				ToastUtil.makeText(ConsultDoctorActivity.this, "咨询已发送");
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			} else {
				ToastUtil.makeText(ConsultDoctorActivity.this, OkHttpClientManager.message + "");
			}
			// Re-enabled on both outcomes so a rejected send can be retried.
			sendBtn.setEnabled(true);
		}

		@Override
		public void onError(Request request, Exception e) {
			sendBtn.setEnabled(true);
			Toast.makeText(ConsultDoctorActivity.this, request.toString(), Toast.LENGTH_SHORT).show();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_consult_doctor);
		SysApplication.getInstance().addActivity(this);
		initWidget();
	}

	@Override
	public void initWidget() {
		mPreferenceUitl = PreferenceUitl.getInstance(this);
		// Empty when nothing was saved; the request then goes out with an empty doctorId.
		doctorId = mPreferenceUitl.getString("consult_doctorId", "");
		// Any value other than 2, including the default 1 when the extra is missing, means a new
		// consultation with a title.
		reply_flag = getIntent().getIntExtra("reply_flag", 1);
		titleEdit = (EditText) findViewById(R.id.consult_titleEditText);
		contentEdit = (EditText) findViewById(R.id.consult_contentEditText);
		sendBtn = (Button) findViewById(R.id.send_button);
		butback_img = (Button) findViewById(R.id.title_imgback);
		butback_tv = (Button) findViewById(R.id.sub_back);
		sub_title = (TextView) findViewById(R.id.sub_title1);
		if (reply_flag == 2) {
			sub_title.setText("继续咨询");
			titleEdit.setVisibility(View.GONE);
		} else {
			// A saved title is restored only for new consultations; follow-up mode leaves the
			// stored title for the next new one.
			titleEdit.setText(mPreferenceUitl.getString("consult_title", ""));
		}
		contentEdit.setText(mPreferenceUitl.getString("consult_content", ""));
		sendBtn.setOnClickListener(this);
		butback_img.setOnClickListener(this);
		butback_tv.setOnClickListener(this);
		findViewById(R.id.reltitle_back).setOnClickListener(this);
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.reltitle_back:
		case R.id.title_imgback:
		case R.id.sub_back:
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		case R.id.send_button:
			String title = titleEdit.getText().toString().trim();
			String content = contentEdit.getText().toString().trim();
			// Checks run in the order title, content, network, so only the first failing rule is
			// reported; text is trimmed, so whitespace alone counts as empty.
			if (reply_flag != 2 && "".equals(title)) {
				ToastUtil.makeText(this, "标题不能为空!");
			} else if ("".equals(content)) {
				ToastUtil.makeText(this, "内容不能为空!");
			} else if (!Utility.isNetworkAvailable(this)) {
				ToastUtil.makeText(this, "您现在网络不佳，请确认是否联网!");
			} else {
				// Stays disabled until a callback fires, which keeps a second tap from posting the
				// same consultation twice.
				sendBtn.setEnabled(false);
				// map is reused across requests, so it is emptied before the three fields are put
				// in.
				map.clear();
				map.put("doctorId", doctorId);
				map.put("title", reply_flag == 2 ? "" : title);
				map.put("content", content);
				OkHttpClientManager.postAsync(HttpRequestURL.sendConsult, sendBack, map);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 未发送时保存草稿
		if (!isSend) {
			// Follow-up mode never overwrites the stored title, because its field is hidden and
			// unused.
			if (reply_flag != 2) {
				mPreferenceUitl.saveString("consult_title", titleEdit.getText().toString());
			}
			mPreferenceUitl.saveString("consult_content", contentEdit.getText().toString());
		}
	}

	@Override
	public void widgetItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
}
