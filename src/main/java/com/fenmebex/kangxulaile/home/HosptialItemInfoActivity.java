/*
 * Shows a detail screen with a fixed title and lets the user leave it through three title-bar
 * controls or the hardware back key. Each of these exits finishes the activity with the
 * slide-right animation and calls Const.setBoolean. onCreate must call initWidget before init and
 * buidListener, because both of them use the views it looks up.
 */
package com.fenmebex.kangxulaile.home;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.fenmebex.kangxulaile.BaseActivity;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.constants.Const;
import com.fenmebex.util.SysApplication;

public class HosptialItemInfoActivity extends BaseActivity{
	
	private TextView hospItemInfo;
	private TextView sub_title;
	private TextView butback_img,butback_tv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hosptial_item_info);
		initWidget();
		init();
		buidListener();
	}
	private void init() {
		SysApplication.getInstance().addActivity(this);
		sub_title.setText("详情");
		
	}
	
	private void buidListener() {
		// The activity itself is the listener; the three ids registered here are the cases
		// widgetClick handles.
		findViewById(R.id.reltitle_back).setOnClickListener(this);
		butback_img.setOnClickListener(this);
		butback_tv.setOnClickListener(this);
	}
	/**
	 * 改写物理返回键代码*/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Closes with the custom animation, then still hands the key event to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			Const.setBoolean();
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void initWidget() {
		hospItemInfo = (TextView) findViewById(R.id.hosp_infoText);
		sub_title = (TextView) findViewById(R.id.sub_title1);
		butback_img = (Button) findViewById(R.id.title_imgback);
		butback_tv = (Button) findViewById(R.id.sub_back);
	}
	
	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		// All three back controls reset the back button's background and then exit in the same
		// way.
		case R.id.reltitle_back:
			butback_img.setBackgroundResource(R.drawable.unback);
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			Const.setBoolean();
			break;
		case R.id.title_imgback:
			butback_img.setBackgroundResource(R.drawable.unback);
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			Const.setBoolean();
			break;
		case R.id.sub_back:
			butback_img.setBackgroundResource(R.drawable.unback);
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			Const.setBoolean();
			break;

		default:
			break;
		}
		
	}

	@Override
	public void widgetItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}

}
