/*
 * Lets the user rate a hospital after a checkup order on three star bars and add a text comment,
 * then posts the review. Each RatingBar listener stores twice its star value in a score field. The
 * submit button checks that the comment is not blank and that the network is up, then commentHosp
 * sends the order id, the three scores and the trimmed text. The response's "code" string goes to
 * handler, which opens the order list on "0" and otherwise shows a failure toast. Each back path
 * (title image, title text, back key) finishes with a right-slide animation and calls
 * Const.setBoolean().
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

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

/**
 * 体检评论
 */

public class TiJianCommentActivity extends BaseActivity {
	/**
	 * butback_img and butback_tv are declared as TextView but looked up as Button, which works
	 * because Button extends TextView.
	 */
	private TextView butback_img, butback_tv, sub_title;
	private RatingBar equipment_ratBar, attitude_ratBar, environment_ratBar;
	private EditText commentEdit;
	private Button sumbit;
	// 设备评分
	private float equipmentScore = 5;
	// 服务态度评分
	private float attitudeScore = 5;
	// 就医环境评分
	private float environmentScore = 5;
	private RelativeLayout sumbitRelativelayout;
	/**
	 * Order being reviewed, read from the launching Intent's "orderId" extra and sent as the
	 * orderId body parameter.
	 */
	private String orderId;
	private List<NameValuePair> nameViewPairs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_tijian_comment);
		init();
	}

	private void init() {
		SysApplication.getInstance().addActivity(this);
		orderId = this.getIntent().getStringExtra("orderId");
		butback_img = (Button) findViewById(R.id.title_imgback);
		butback_tv = (Button) findViewById(R.id.sub_back);
		sub_title = (TextView) findViewById(R.id.sub_title1);
		equipment_ratBar = (RatingBar) findViewById(R.id.equipment_ratBar);
		attitude_ratBar = (RatingBar) findViewById(R.id.attitude_ratBar);
		environment_ratBar = (RatingBar) findViewById(R.id.environment_ratBar);
		commentEdit = (EditText) findViewById(R.id.comment_content);
		sumbit = (Button) findViewById(R.id.sumbit_comment);
		sumbitRelativelayout = (RelativeLayout) findViewById(R.id.sumbitRelativelayout);
		sub_title.setText("评价医院");
		// The whole reltitle_back bar gets the same Imgback behaviour as the back image, so
		// tapping anywhere on it also closes the screen.
		findViewById(R.id.reltitle_back).setOnClickListener(new Imgback());
		butback_img.setOnClickListener(new Imgback());
		butback_tv.setOnClickListener(new Tvback());
		environment_ratBar.setOnRatingBarChangeListener(new EnvironmentRatingBarListener());
		equipment_ratBar.setOnRatingBarChangeListener(new CurativeRatingBarListener());
		attitude_ratBar.setOnRatingBarChangeListener(new AttitudeRatingBarListener());
		sumbit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The press animation runs before validation, so it plays even when submission is
				// refused.
				ViewAnimation.toVisibleAnim(sumbitRelativelayout);
				// Empty or all-blank text is rejected locally and no request is made.
				if ("".equals(commentEdit.getText().toString().trim())
						|| commentEdit.getText().toString().trim() == null) {
					ToastUtil.makeText(TiJianCommentActivity.this, "评论内容不能为空!");
				} else {
					// The network is checked only after the text passes, so a blank comment while
					// offline shows the empty-text message.
					if (!Utility.isNetworkAvailable(TiJianCommentActivity.this)) {
						ToastUtil.makeText(TiJianCommentActivity.this, "您现在网络不佳，请确认是否联网!");
					} else {
						commentHosp();
					}
				}

			}
		});
	}

	// 评价医院
	class EnvironmentRatingBarListener implements RatingBar.OnRatingBarChangeListener {
		@Override
		public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
			// Scores are kept on a 10-point scale: a 3.5-star rating becomes 7.0. Each score field
			// keeps its initial 5 until its own bar changes.
			environmentScore = rating;
			environmentScore = environmentScore * 2;
		}
	}

	class CurativeRatingBarListener implements RatingBar.OnRatingBarChangeListener {
		@Override
		public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

			System.out.println("RatingBar --->" + rating);
			equipmentScore = rating;
			equipmentScore = equipmentScore * 2;
		}
	}

	class AttitudeRatingBarListener implements RatingBar.OnRatingBarChangeListener {
		@Override
		public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

			System.out.println("RatingBar --->" + rating);
			attitudeScore = rating;
			attitudeScore = attitudeScore * 2;
		}
	}

	public void commentHosp() {
		HttpUtils hu = new HttpUtils();
		// Scores become strings by concatenation, so a 4-star equipment rating is sent as
		// facility=8.0.
		requsetParams.addBodyParameter("orderId", orderId);
		requsetParams.addBodyParameter("facility", equipmentScore + "");
		requsetParams.addBodyParameter("attitude", attitudeScore + "");
		requsetParams.addBodyParameter("environment", environmentScore + "");
		requsetParams.addBodyParameter("appraise", commentEdit.getText().toString().trim());
		// The POST is asynchronous, so the result arrives in the callback below rather than as a
		// return value.
		hu.send(HttpRequest.HttpMethod.POST, "https://biz.healthapp.example/review/reviewhospital", requsetParams,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String code = responseInfo.result;
						JSONObject obj;
						try {
							obj = new JSONObject(code);
							// getString throws if "code" is absent, which lands in the catch and
							// is reported as a failure.
							String orderCode = obj.getString("code");// 获取服务器响应码
							Message msg = new Message();
							msg.obj = orderCode;
							handler.sendMessage(msg);
						} catch (Exception e) {
							e.printStackTrace();
							// This message carries no obj, so handleMessage sees a null code and
							// shows the failure toast. handler never reads arg1.
							Message msg = handler.obtainMessage();
							msg.arg1 = 1;
							handler.sendMessage(msg);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Network failures show the library's message directly and never reach
						// handler.
						Toast.makeText(TiJianCommentActivity.this, msg, Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * Created on the main thread along with the activity, so handleMessage runs there and can
	 * start activities and show toasts.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			String code = (String) msg.obj;
			// Only the server code "0" counts as success. This screen is not finished after it
			// starts the order list.
			if ("0".equals(code)) {
				Intent intent = new Intent(TiJianCommentActivity.this, OrderListFragmentActivity.class);
				startActivity(intent);
			} else {
				ToastUtil.makeText(TiJianCommentActivity.this, "评价失败！");
			}
		};
	};

	@Override
	public void widgetClick(View v) {

	}

	@Override
	public void widgetItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	public void initWidget() {
	}

	/**
	 * Imgback and Tvback behave the same way: each resets the back image, closes the screen,
	 * slides it out to the right and calls Const.setBoolean().
	 */
	class Imgback implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			butback_img.setBackgroundResource(R.drawable.unback);
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			Const.setBoolean();
		}
	}

	class Tvback implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			butback_img.setBackgroundResource(R.drawable.unback);
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			Const.setBoolean();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes the screen here and still passes the event to super, so the
		// default handling also runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			Const.setBoolean();
		}
		return super.onKeyDown(keyCode, event);
	}

}
