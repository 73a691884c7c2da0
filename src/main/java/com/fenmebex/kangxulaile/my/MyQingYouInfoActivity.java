/*
 * Shows a relative passed in the intent extra "user" as read-only text, and its edit action
 * forwards the same Relative to MyQingYouEditActivity under the same key. Leaving through the back
 * key, the title arrow, the title text or a slide gesture on SildingFinishLinearLayout finishes
 * the screen and calls Const.setBoolean(); the slide path skips the exit animation.
 */
package com.fenmebex.kangxulaile.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.fenmebex.kangxulaile.BaseActivity;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.bean.Relative;
import com.fenmebex.kangxulaile.constants.Const;
import com.fenmebex.util.SysApplication;
import com.fenmebex.view.SildingFinishLinearLayout;

public class MyQingYouInfoActivity extends BaseActivity {


	private TextView tvname;
	private TextView tvphone;
	private TextView tvsex;
	private TextView age;
	private TextView editImgBtn;
	private Button butback_img;//返回箭头
	private Button butback_tv;//返回文字
	private Button  butback;
	private TextView sub_back;
	private TextView   sub_title;
	private Relative user;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_qingyou_info);
		init();
	}
	private void init() {
		SysApplication.getInstance().addActivity(this);
		butback_img = (Button) findViewById(R.id.title_imgback);
		butback_tv = (Button) findViewById(R.id.sub_back);
		
		butback = (Button) findViewById(R.id.title_imgback);
		sub_back = (TextView) findViewById(R.id.sub_back);
		findViewById(R.id.reltitle_back).setOnClickListener(new Imgback());
		butback_img.setOnClickListener(new Imgback());
		butback_tv.setOnClickListener(new Tvback());

		tvname = (TextView) findViewById(R.id.tvname);
		tvsex = (TextView) findViewById(R.id.tvsex);
		tvphone = (TextView) findViewById(R.id.tvphone);	
		age=(TextView)findViewById(R.id.ageTextView);
		editImgBtn = (TextView) findViewById(R.id.editImgBtn);
		butback_tv.setText("我的亲友");
		Intent i = getIntent();
		Bundle bu = i.getExtras();
		// The Relative is read only when extras exist; the setText calls below need it to have
		// been found.
		if (bu != null) {
			user = (Relative) bu.getSerializable("user");
		}
		tvname.setText(user.getRealname());
		// Sex and phone are appended to "", so a null value shows as the text "null".
		tvsex.setText(user.getSex() + "");
		tvphone.setText(user.getPhone() + "");
		// An age of 0 is shown as a blank field rather than "0".
		if (user.getAge() == 0) {
			age.setText("");
		}else {
			age.setText(user.getAge() + "");
		}
		
		editImgBtn.setOnClickListener(new EditLinener());
		// Sliding the layout away finishes the screen without overridePendingTransition, unlike
		// the key and button paths.
		final SildingFinishLinearLayout mSildingFinishLayout = (SildingFinishLinearLayout) this
				.findViewById(R.id.sildingFinishLayout);
		mSildingFinishLayout
				.setOnSildingFinishListener(new SildingFinishLinearLayout.OnSildingFinishLinearLayoutListener() {

					@Override
					public void onSildingFinish() {
						MyQingYouInfoActivity.this.finish();
						Const.setBoolean();
					}
				});
		mSildingFinishLayout.setTouchView(mSildingFinishLayout);	
	}
	
	/**
	 *返回键功能
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			Const.setBoolean();
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Also attached to R.id.reltitle_back; swaps in the unpressed arrow drawable before finishing.
	 */
	class Imgback implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			butback_img.setBackgroundResource(R.drawable.unback);
			finish();
			MyQingYouInfoActivity.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			Const.setBoolean();
		}
	}
	class Tvback implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			butback_img.setBackgroundResource(R.drawable.unback);
			finish();
			MyQingYouInfoActivity.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			Const.setBoolean();
		}
	}

	/**
	 * Passes the whole Relative in a Bundle under "user", the key MyQingYouEditActivity reads, and
	 * keeps this screen on the back stack with a left-slide animation.
	 */
	class EditLinener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Intent i = new Intent(MyQingYouInfoActivity.this,
					MyQingYouEditActivity.class);
			Bundle bu = new Bundle();
			bu.putSerializable("user", user);
			i.putExtras(bu);
			startActivity(i);
			MyQingYouInfoActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

		}
	}

	@Override
	public void widgetClick(View v) {
		
	}
	@Override
	public void initWidget() {
		
	}
	@Override
	public void widgetItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}
}
