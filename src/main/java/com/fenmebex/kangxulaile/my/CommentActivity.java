/*
 * Lets the user rate a doctor for an order and submit a written review. Four RatingBar listeners
 * store each rating, doubled, into a float field. The submit button checks that the comment is not
 * blank and that the network is up, then passes the order id from the launching Intent, the four
 * scores and the trimmed text to comment(). comment() posts these as body parameters with xUtils
 * HttpUtils and forwards the response's "code" field through a Handler as msg.arg1. The Handler
 * opens OrderListFragmentActivity on 0 and shows a failure toast otherwise. The back views and the
 * back key finish with the push-right transition and Const.setBoolean().
 */
package com.fenmebex.kangxulaile.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.fenmebex.kangxulaile.BaseActivity;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.constants.Const;
import com.fenmebex.util.SysApplication;
import com.fenmebex.util.ToastUtil;
import com.fenmebex.util.Utility;
import com.fenmebex.util.ViewAnimation;

import org.json.JSONObject;

/**
 * 页面功能，负责页面订单评价
 */
public class CommentActivity extends BaseActivity {

	private TextView butback_img;
	private TextView sub_title;
	private TextView butback_tv;
	private RatingBar curative_ratBar;
	private RatingBar attitude_ratBar;
	private RatingBar environment_ratBar;
	private RatingBar leechcraft_ratBar;//各项评分元素声明
	private EditText commentEdit;//评论内容输入框
	private Button sumbit;//各项评价上传
	private RelativeLayout sumbitRelativelayout;

	private String orderId;//问诊单订单号
	/**
	 * Each score starts at 5 and is sent unchanged if its bar is never moved. Once that bar's
	 * listener fires, the field becomes the bar rating times two, so 4 stars gives 8.0.
	 */
	private float curativeScore = 5, attitudeScore = 5, environmentScore = 5,
			leechcraftScore = 5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_comment);// 加载布局文件
		init();// 调用页面初始化函数
	}

	// 页面初始化函数
	private void init() {
		SysApplication.getInstance().addActivity(this);
		// The order id is read once from the "orderId" Intent extra and reused for every submit on
		// this page.
		orderId = getIntent().getStringExtra("orderId");
		butback_img = (Button) findViewById(R.id.title_imgback);
		butback_tv = (Button) findViewById(R.id.sub_back);
		sub_title = (TextView) findViewById(R.id.sub_title1);

		curative_ratBar = (RatingBar) findViewById(R.id.curative_ratBar);
		attitude_ratBar = (RatingBar) findViewById(R.id.attitude_ratBar);
		environment_ratBar = (RatingBar) findViewById(R.id.environment_ratBar);
		leechcraft_ratBar = (RatingBar) findViewById(R.id.leechcraft_ratBar);

		commentEdit = (EditText) findViewById(R.id.comment_content);
		sumbit = (Button) findViewById(R.id.sumbit_comment);
		sumbitRelativelayout = (RelativeLayout) findViewById(R.id.sumbitRelativelayout);

		sub_title.setText("评价医生");
		findViewById(R.id.reltitle_back).setOnClickListener(new Imgback());
		butback_img.setOnClickListener(new Imgback());
		butback_tv.setOnClickListener(new Tvback());

		// 设置各项评分的监听器
		environment_ratBar
				.setOnRatingBarChangeListener(new EnvironmentRatingBarListener());
		curative_ratBar
				.setOnRatingBarChangeListener(new CurativeRatingBarListener());
		attitude_ratBar
				.setOnRatingBarChangeListener(new AttitudeRatingBarListener());
		leechcraft_ratBar
				.setOnRatingBarChangeListener(new LeechcraftRatingBarListener());

		// 点击提交按钮发表评论
		sumbit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The animation on sumbitRelativelayout runs on every tap, before the blank and
				// network checks.
				ViewAnimation.toVisibleAnim(sumbitRelativelayout);
				// 判断评论是否为空
				if ("".equals(commentEdit.getText().toString().trim())
					|| commentEdit.getText().toString().trim() == null) {
					// A comment made only of whitespace counts as empty, because the text is
					// trimmed before the comparison with "".
					ToastUtil.makeText(CommentActivity.this, "评论内容不能为空!");
				} else {
					// The network check happens before any request is built; when it fails,
					// nothing is sent.
					if (!Utility.isNetworkAvailable(CommentActivity.this)) {
						// 网络未链接 提示用户联网
						ToastUtil
								.makeText(CommentActivity.this, "您现在网络不佳，请确认是否联网!");
					} else {
						// The score fields are passed, not the listener arguments, so the values
						// sent are the doubled ones as of this tap.
						comment(orderId, curativeScore, attitudeScore,
								environmentScore, leechcraftScore, commentEdit
										.getText().toString().trim());//则进行发表评价操作
					}
				}
			}
		});
	}

	/**
	 * 将订单号、各评分、评论内容提交到服务器，对医生进行评价
	 * @param orderId 订单号
	 * @param curativeScore 疗效评分
	 * @param attitude 服务态度评分
	 * @param environmentScore 就医环境评分
	 * @param leechcraftScore 医术评分
	 * @param appraise 评论内容
	 */
	public void comment(String orderId, float curativeScore, float attitude,
			float environmentScore, float leechcraftScore, String appraise) {
		// A fresh HttpUtils is made on each call, and the six body parameters are added to the
		// inherited requsetParams object that is then sent.
		HttpUtils hu = new HttpUtils();
		requsetParams.addBodyParameter("orderId", orderId);
		requsetParams
				.addBodyParameter("effect", String.valueOf(curativeScore));
		requsetParams.addBodyParameter("attitude", String.valueOf(attitude));
		requsetParams.addBodyParameter("environment",
				String.valueOf(environmentScore));
		requsetParams.addBodyParameter("leechcraft",
				String.valueOf(leechcraftScore));
		requsetParams.addBodyParameter("appraise", appraise);
		// Scores are sent as String.valueOf of a float, so a score of 8 goes out as "8.0".
		hu.send(HttpRequest.HttpMethod.POST, "https://api.service.example/review/reviewdoctor",
				CommentActivity.this.requsetParams, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						
						String jsoncontent = responseInfo.result;
						try {
							// A body that is not JSON, or a missing or non-numeric "code", throws
							// here and falls through to the catch below.
							JSONObject json = new JSONObject(jsoncontent);
							int code = json.getInt("code");//检测评价结果是否成功
							// The parsed code is passed to the Handler as arg1 instead of acting
							// on the UI inside this callback.
							Message msg = handler.obtainMessage();
							msg.arg1 = code;
							handler.sendMessage(msg);
						} catch (Exception e) {
							e.printStackTrace();
							// A parse failure is reported as code 1, which the handler treats like
							// any non-zero code: it shows the failure toast.
							Message msg = handler.obtainMessage();
							msg.arg1 = 1;
							handler.sendMessage(msg);//异常处理
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// On a transport failure, the library's message is shown directly and the
						// handler is not involved.
						Toast.makeText(CommentActivity.this, msg,
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	// 发表评论后对评价对应做出相应的相应处理
	private Handler handler = new Handler() {
		// Reads the status from arg1; only 0 counts as success.
		public void handleMessage(Message msg) {
			int code = msg.arg1;//评论状态码
			if (code == 0) {//code为0则评价成功
				// On success the order list page is started, but this activity is not finished
				// here.
				Intent intent = new Intent(CommentActivity.this,
						OrderListFragmentActivity.class);//同时跳转到我的订单页面
				startActivity(intent);
			} else {
				ToastUtil.makeText(CommentActivity.this, "评价失败！");
			}
		}
	};

	// 疗效评分
	class CurativeRatingBarListener implements RatingBar.OnRatingBarChangeListener {
		@Override
		public void onRatingChanged(RatingBar ratingBar, float rating,
				boolean fromUser) {
			// Logs the raw rating to stdout before doubling it; the environment and skill
			// listeners do not log.
			System.out.println("RatingBar --->" + rating);
			// Stores twice the raw bar value, so a rating of 3.5 becomes 7.0 and a half-star step
			// becomes a full point.
			curativeScore = rating;
			curativeScore = curativeScore * 2;
		}
	}

	// 服务态度评分
	class AttitudeRatingBarListener implements RatingBar.OnRatingBarChangeListener {
		@Override
		public void onRatingChanged(RatingBar ratingBar, float rating,
				boolean fromUser) {
			System.out.println("RatingBar --->" + rating);
			attitudeScore = rating;
			attitudeScore = attitudeScore * 2;
		}
	}

	// 环境评分
	class EnvironmentRatingBarListener implements RatingBar.OnRatingBarChangeListener {
		@Override
		public void onRatingChanged(RatingBar ratingBar, float rating,
				boolean fromUser) {
			// Same doubling as the other listeners, without logging; a rating of 2.5 becomes 5.0.
			environmentScore = rating;
			environmentScore = environmentScore * 2;
		}
	}

	// 医术评分
	class LeechcraftRatingBarListener implements RatingBar.OnRatingBarChangeListener {
		@Override
		public void onRatingChanged(RatingBar ratingBar, float rating,
				boolean fromUser) {
			leechcraftScore = rating;
			leechcraftScore = leechcraftScore * 2;
		}
	}

	/**
	 * Imgback and Tvback have identical bodies. Each swaps the back button background to unback,
	 * finishes, plays the push-right animation and calls Const.setBoolean().
	 */
	class Imgback implements View.OnClickListener {
		public void onClick(View arg0) {
			butback_img.setBackgroundResource(R.drawable.unback);
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			Const.setBoolean();
		}
	}

	class Tvback implements View.OnClickListener {
		public void onClick(View arg0) {
			butback_img.setBackgroundResource(R.drawable.unback);
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			Const.setBoolean();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is intercepted. After finishing, the event still goes to
		// super.onKeyDown, and that result is returned.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			Const.setBoolean();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * These BaseActivity hooks are left empty; all wiring happens in init().
	 */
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
