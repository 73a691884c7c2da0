/*
 * Lets the user request a verification code for a phone number and opens a share panel. A tap on
 * the code controls checks the phone format and the network, disables both code controls and runs
 * CodeThread on a new thread. CodeThread calls HttpsRequestMethod.getRegisterCode and posts the
 * returned JSON code and message to codehandler. There, code 0 starts the 60-second TimeCount,
 * which re-enables the controls when it ends. Any other code shows the message and re-enables them
 * at once. The back buttons and the back key all go through backPage.
 */
package com.fenmebex.kangxulaile.home;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.fenmebex.kangxulaile.BaseActivity;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.constants.Const;
import com.fenmebex.util.HttpsRequestMethod;
import com.fenmebex.util.Regular;
import com.fenmebex.util.ToastUtil;
import com.fenmebex.util.Utility;

import java.util.HashMap;

import org.json.JSONObject;

public class PrizeActivity extends BaseActivity {

	private TextView butback_img, butback_tv, tv_code, tv_apply;
	private EditText et_phone, et_code;
	private RelativeLayout reltitle_back, rl_code;
	private TimeCount time;
	/**
	 * Created on the activity's thread, so handleMessage runs there and may touch the views; what
	 * carries the server's integer code and obj its message string.
	 */
	private Handler codehandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			int what = msg.what;
			String flag = (String) msg.obj;

			// Only code 0 starts the countdown, and the controls stay disabled until
			// TimeCount.onFinish; any other code toasts the server message and unlocks both
			// controls so the user can tap again.
			if (what == 0) {
				time.start();
			} else {
				ToastUtil.makeText(PrizeActivity.this, flag);
				tv_code.setClickable(true);
				rl_code.setClickable(true);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test);
		// initWidget must run before init, because init attaches listeners to the views that
		// initWidget looks up.
		initWidget();
		init();
	}

	public void initWidget() {

		butback_img = (Button) findViewById(R.id.title_imgback);
		butback_tv = (Button) findViewById(R.id.sub_back);

		reltitle_back = (RelativeLayout) findViewById(R.id.reltitle_back);
		tv_code = (TextView) findViewById(R.id.tv_verification_code);
		et_phone = (EditText) findViewById(R.id.editText1);
		et_code = (EditText) findViewById(R.id.et_verification_code);
		rl_code = (RelativeLayout) findViewById(R.id.rl_verification_code);
		tv_apply = (TextView) findViewById(R.id.tv_apply);
	}

	/**
	 * 初始化监听
	 */
	private void init() {

		butback_img.setOnClickListener(this);
		butback_tv.setOnClickListener(this);
		reltitle_back.setOnClickListener(this);
		rl_code.setOnClickListener(this);
		tv_code.setOnClickListener(this);
		tv_apply.setOnClickListener(this);
		// 60 000 ms in total with a tick every 1 000 ms, so the label counts down in whole seconds
		// from about 60.
		time = new TimeCount(60 * 1000, 1000);// 构造CountDownTimer对象
	}

	@Override
	public void widgetClick(View v) {

		switch (v.getId()) {

		case R.id.title_imgback:
		case R.id.reltitle_back:
		case R.id.sub_back:
			backPage();
			break;
		// Shows the share panel; the callback only toasts whether sharing failed, finished or was
		// cancelled.
		case R.id.tv_apply:

			ShareSDK.initSDK(this);
			OnekeyShare oks = new OnekeyShare();
			// 关闭sso授权
			oks.disableSSOWhenAuthorize();

			// title标题，印象笔记、邮箱、信息、微信、人人网分享时使用
			oks.setTitle("安心诊所");
			// titleUrl是标题的网络链接，仅在人人网和QQ空间使用
			oks.setTitleUrl("https://www.healthapp.example/new/htmls/grab.html");
			// text是分享文本，所有平台都需要这个字段
			oks.setText("安心诊所就是信息就医平台");
			// setImageUrl是网络图片的url缩可以不传
			oks.setImageUrl("http://www.healthapp.example/fileserver/file/public/112.png");
			// url仅在微信（包括好友和朋友圈）中使用
			oks.setUrl("https://www.healthapp.example/new/htmls/grab.html");
			// comment是我对这条分享的评论，仅在人人网和QQ空间使用
			oks.setComment("抢购中");
			// site是分享此内容的网站名称，仅在QQ空间使用
			oks.setSite("安心诊所");
			// siteUrl是分享此内容的网站地址，仅在QQ空间使用
			oks.setSiteUrl("https://www.healthapp.example/new/htmls/grab.html");
			oks.setCallback(new PlatformActionListener() {

				@Override
				public void onError(Platform arg0, int arg1, Throwable arg2) {
					ToastUtil.makeText(context, "出错");

				}

				@Override
				public void onComplete(Platform arg0, int arg1,
						HashMap<String, Object> arg2) {
					ToastUtil.makeText(context, "成功");

				}

				@Override
				public void onCancel(Platform arg0, int arg1) {
					ToastUtil.makeText(context, "失败");

				}
			});
			// 启动分享GUI
			oks.show(this);
			break;
		case R.id.tv_verification_code:
		case R.id.rl_verification_code:
			// The phone format is checked before the network, so a bad number is reported even
			// when offline; only when both checks pass is a request sent.
			if (!Regular.isMobileNum(et_phone.getText().toString())) {
				ToastUtil.makeText(this, "手机号码格式不正确！");
				et_phone.requestFocus();
			} else if (!Utility.isNetworkAvailable(this)) {
				ToastUtil.makeText(this, "您现在网络不佳，请确认是否联网!");
			} else {
				// Both controls are disabled before the thread starts, so repeated taps cannot
				// send a second request while one is pending.
				tv_code.setClickable(false);
				rl_code.setClickable(false);
				new Thread(new CodeThread()).start();

			}
			break;
		default:
			break;
		}

	}

	/**
	 * 监听返回键
	 */
	private void backPage() {

		// Finishes with a slide-to-the-right animation and then calls Const.setBoolean.
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		Const.setBoolean();
	}

	@Override
	public void widgetItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	/**
	 * 定时器
	 * 
	 */
	class TimeCount extends CountDownTimer {

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			tv_code.setText("重新获取");
			tv_code.setClickable(true);
			rl_code.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Each tick also keeps both controls unclickable; with millisUntilFinished at 45 300,
			// integer division shows 45.
			tv_code.setClickable(false);
			rl_code.setClickable(false);
			tv_code.setText("剩余" + millisUntilFinished / 1000 + "秒");
		}
	}

	/**
	 * Runs the network request off the main thread and hands its parsed result to codehandler,
	 * because the views may only change on the activity's thread.
	 */
	class CodeThread implements Runnable {

		@Override
		public void run() {
			try {
				String jsoncontext = HttpsRequestMethod
						.getRegisterCode(et_phone.getText().toString());
				JSONObject obj = new JSONObject(jsoncontext);
				int code = obj.getInt("code");
				String flag = obj.getString("message");
				Message message = codehandler.obtainMessage();
				message.what = code;
				message.obj = flag;
				codehandler.sendMessage(message);

			} catch (Exception e) {
				// A failed request or a JSON parse error is only printed, and nothing is posted to
				// codehandler in that case.
				e.printStackTrace();
			}

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key takes the same backPage path as the back buttons, and the event still goes
		// on to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backPage();
		}
		return super.onKeyDown(keyCode, event);
	}
}
