/*
 * Collects a feedback type, a text and a phone number or email, checks them locally and posts
 * them; a successful reply closes the screen. The type is picked in a single-choice dialog built
 * from R.array.feedback, and its chosen label is kept in choose and shown in tvfeedback. submit
 * copies tvfeedback, the content and the contact into fields that feedBack then puts into map. A
 * watcher on the content field shows how many of num characters remain and trims typing past that
 * limit. Server replies reach the feedBack callback and, on code 0, feedbackHandler.
 */
package com.fenmebex.kangxulaile.my;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.okhttp.Request;
import com.fenmebex.kangxulaile.BaseActivity;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.bean.Users;
import com.fenmebex.kangxulaile.constants.ClassPathResource;
import com.fenmebex.kangxulaile.constants.Const;
import com.fenmebex.util.SysApplication;
import com.fenmebex.util.ToastUtil;
import com.fenmebex.util.Utility;
import com.fenmebex.util.okhttp.OkHttpClientManager;
import com.fenmebex.view.SildingFinishLinearLayout;

public class SetFeedbackActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView sub_title, sub_back, tvfeedback, feedbackTextView;
	private EditText etaddcontent, etphoneoremail;
	/**
	 * choose starts empty, so the first dialog preselects index 0.
	 */
	private String choose = "", addcontent, feedback;
	private Button butsubit, butback_img, butback_tv;
	private String phoneoremail;
	private RelativeLayout relfeedback;
	private Message message;
	/**
	 * Content limit of 150 characters, used both for the remaining-count text and for trimming.
	 */
	int num = 150;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_feedback);

		init();

	}

	/**
	 * 初始化
	 */
	private void init() {
		SysApplication.getInstance().addActivity(this);
		sub_back = (TextView) findViewById(R.id.sub_back);
		sub_title = (TextView) findViewById(R.id.sub_title1);
		feedbackTextView = (TextView) findViewById(R.id.feedbackTextView);

		butback_img = (Button) findViewById(R.id.title_imgback);
		butback_tv = (Button) findViewById(R.id.sub_back);
		findViewById(R.id.reltitle_back).setOnClickListener(new Imgback());
		butback_img.setOnClickListener(new Imgback());
		butback_tv.setOnClickListener(new Tvback());
		sub_back.setText("设置");
		sub_title.setText("意见反馈");
		butsubit = (Button) findViewById(R.id.but_confirm);
		// The shared title confirm button is reused as the submit button.
		butsubit.setTextSize(16);
		butsubit.setText("提交");
		butsubit.setVisibility(View.VISIBLE);
		relfeedback = (RelativeLayout) findViewById(R.id.relfeedback);
		etaddcontent = (EditText) findViewById(R.id.etadd_content);
		etphoneoremail = (EditText) findViewById(R.id.etphone);
		tvfeedback = (TextView) findViewById(R.id.tvfeedbacktype);
		relfeedback.setOnClickListener(this);
		butsubit.setOnClickListener(this);

		/**
		 * 手势滑动关闭当前页面
		 */
		SildingFinishLinearLayout mSildingFinishLayout = (SildingFinishLinearLayout) findViewById(R.id.sildingFinishLayout);
		mSildingFinishLayout
				.setOnSildingFinishListener(new SildingFinishLinearLayout.OnSildingFinishLinearLayoutListener() {

					@Override
					public void onSildingFinish() {
						SetFeedbackActivity.this.finish();
						Const.setBoolean();
					}
				});

		mSildingFinishLayout.setTouchView(mSildingFinishLayout);

		etaddcontent.addTextChangedListener(new TextWatcher() {

			// temp holds the full text from the latest onTextChanged so afterTextChanged can test
			// its length.
			private CharSequence temp;
			private int selectionStart;
			private int selectionEnd;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				temp = s;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Example: 140 characters show 10 remaining; at 151 it shows -1 until the trim
				// below, whose setText fires this watcher again and redraws the count as 0.
				int number = num - s.length();
				feedbackTextView.setText("还可以输入" + number + "个字");

				selectionStart = etaddcontent.getSelectionStart();
				selectionEnd = etaddcontent.getSelectionEnd();

				// Trim the character just typed once the limit is exceeded
				if (temp.length() > num) {
					// With the cursor at 151 and no selection, this deletes the range 150 to 151,
					// the character just typed.
					s.delete(selectionStart - 1, selectionEnd);
					int tempSelection = selectionEnd;
					etaddcontent.setText(s);
					etaddcontent.setSelection(tempSelection);
				}
			}
		});

	}

	private void feedBack() {

		map.put("type", feedback);
		map.put("advice", addcontent);
		map.put("contact", phoneoremail);

		// Asynchronous post; the reply goes to the feedBack callback.
		OkHttpClientManager.postAsync("https://service.example/inf/advice/add", feedBack, map);
	}

	OkHttpClientManager.ResultCallback<Users> feedBack = new OkHttpClientManager.ResultCallback<Users>() {

		@Override
		public void onError(Request request, Exception e) {
			// Only reports the request description; submit disables nothing, so nothing needs
			// resetting.
			Toast.makeText(SetFeedbackActivity.this, request.toString(),
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onResponse(Users response) {
			// As on the password screen, the status is read from OkHttpClientManager's static code
			// and message; 0 goes through feedbackHandler, and anything else shows the server
			// message at once.
			if (OkHttpClientManager.code == 0) {
				Message message = feedbackHandler.obtainMessage();
				message.what = OkHttpClientManager.code;
				message.obj = OkHttpClientManager.message;
				feedbackHandler.sendMessage(message);
			} else {
				ToastUtil.makeText(SetFeedbackActivity.this,
						OkHttpClientManager.message.toString());
			}

		}
	};

	private Handler feedbackHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				// Success closes the screen with the same right-slide animation as the back paths.
				SetFeedbackActivity.this.finish();
				SetFeedbackActivity.this.overridePendingTransition(
						R.anim.push_right_in, R.anim.push_right_out);
			} else {
				ToastUtil.makeText(SetFeedbackActivity.this, msg.obj.toString());
			}

		}
	};

	/**
	 * 单选框对话框
	 */
	private void SimpleDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		ChoiceOnClickListener onclick = new ChoiceOnClickListener();
		// The seven labels map to indexes 0 through 6 of R.array.feedback; any other value,
		// including the initial empty choose, preselects 0.
		if (choose.equals("功能意见")) {
			builder.setSingleChoiceItems(R.array.feedback, 0, onclick);
		} else if (choose.equals("页面意见")) {
			builder.setSingleChoiceItems(R.array.feedback, 1, onclick);
		} else if (choose.equals("你的新需求")) {
			builder.setSingleChoiceItems(R.array.feedback, 2, onclick);
		} else if (choose.equals("操作意见")) {
			builder.setSingleChoiceItems(R.array.feedback, 3, onclick);
		} else if (choose.equals("流程问题")) {
			builder.setSingleChoiceItems(R.array.feedback, 4, onclick);
		} else if (choose.equals("BUG反馈")) {
			builder.setSingleChoiceItems(R.array.feedback, 5, onclick);
		} else if (choose.equals("其他")) {
			builder.setSingleChoiceItems(R.array.feedback, 6, onclick);
		} else {
			builder.setSingleChoiceItems(R.array.feedback, 0, onclick);
		}

		// Only the confirm button commits a choice: it reads the row index last recorded by
		// onclick and stores that array entry in choose and tvfeedback.
		DialogInterface.OnClickListener butonclick = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				int choiceWhich = onclick.getWhich();
				choose = getResources()
						.getStringArray(R.array.feedback)[choiceWhich];
				tvfeedback.setText(choose);
			}
		};
		builder.setPositiveButton("确定", butonclick);
		Dialog dialog = builder.create();
		dialog.show();

	}

	/**
	 * Records the last tapped row index; a new instance is made for each dialog, so it starts at
	 * 0.
	 */
	private class ChoiceOnClickListener implements DialogInterface.OnClickListener {

		private int which = 0;

		@Override
		public void onClick(DialogInterface dialogInterface, int which) {
			this.which = which;

		}

		public int getWhich() {
			return which;
		}
	}

	class Imgback implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			butback_img.setBackgroundResource(R.drawable.unback);
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			Const.setBoolean();
		}

	}

	class Tvback implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			butback_img.setBackgroundResource(R.drawable.unback);
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			Const.setBoolean();
		}
	}

	@Override
	public void onClick(View view) {
		// Only the type row and the submit button are registered with this listener.
		switch (view.getId()) {
		case R.id.relfeedback:
			SimpleDialog();
			break;
		case R.id.but_confirm:
			submit();
			break;
		}

	}

	/**
	 * 提交意见
	 */
	private void submit() {
		// Checks run in order, and the first failure shows a message and stops: empty type, empty
		// content, empty contact, contact format, then network.
		feedback = tvfeedback.getText().toString();
		addcontent = etaddcontent.getText().toString();
		phoneoremail = etphoneoremail.getText().toString();
		if (feedback.equals("") || feedback == null) {
			ToastUtil.makeText(SetFeedbackActivity.this, "反馈类型不能为空");
		}

		else if (addcontent.equals("") || addcontent == null) {
			ToastUtil.makeText(SetFeedbackActivity.this, "反馈内容不能这空");
		} else if (phoneoremail.equals("") || phoneoremail == null) {
			ToastUtil.makeText(SetFeedbackActivity.this, "手机号或邮箱号不能为空");
			etphoneoremail.requestFocus();
		} else if (!ClassPathResource.isMobileNO(phoneoremail)
				&& !ClassPathResource.isEmail(phoneoremail)) {
			ToastUtil
					.makeText(SetFeedbackActivity.this, "手机号或email格式不正确");
			etphoneoremail.requestFocus();
		} else if (!Utility.isNetworkAvailable(this)) {
			ToastUtil.makeText(SetFeedbackActivity.this, "您现在网络不佳，请确认是否联网!");
		}

		else {
			feedBack();
		}
	}

	/**
	 * 返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Finishes and plays the right-slide animation, then still passes the key to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			Const.setBoolean();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void initWidget() {
	}

	@Override
	public void widgetClick(View v) {
	}

	@Override
	public void widgetItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}
}
