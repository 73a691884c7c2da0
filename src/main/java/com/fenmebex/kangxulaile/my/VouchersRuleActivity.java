/*
 * Shows the voucher usage rules by loading a web page into a WebView; the title buttons and the
 * back key each close the screen.
 */
package com.fenmebex.kangxulaile.my;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.fenmebex.kangxulaile.BaseActivity;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.constants.Const;
import com.fenmebex.util.SysApplication;

/**
 * 代金券规则
 */
public class VouchersRuleActivity extends BaseActivity {

	private Button butback_img, butback_tv;
	private TextView subject_title;
	private WebView wv_voucherRule;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Registers with SysApplication before calling super.onCreate, unlike the other two
		// screens, which call super first.
		SysApplication.getInstance().addActivity(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vouches_rule);
		initWidget();
		init();
	}

	@Override
	public void initWidget() {
		wv_voucherRule = (WebView) findViewById(R.id.wv_voucherRule);
		butback_img = (Button) findViewById(R.id.title_imgback);
		butback_tv = (Button) findViewById(R.id.sub_back);
		subject_title = (TextView) findViewById(R.id.sub_title1);
	}

	private void init() {
		subject_title.setText("使用规则");

		butback_img.setOnClickListener(this);
		butback_tv.setOnClickListener(this);
		// 获取网页地址获取该网络资源
		wv_voucherRule.getSettings().setJavaScriptEnabled(true);
		// JavaScript is enabled before loadUrl so the page's scripts can run once it loads.
		wv_voucherRule.loadUrl("https://www.healthapp.example/mobile/htmls/index.html#/invite/new");
	}

	@Override
	public void widgetClick(View v) {
		// Both title buttons lead to the same close path.
		switch (v.getId()) {
		case R.id.title_imgback:
			toFragmentCamouflage();
			break;
		case R.id.sub_back:
			toFragmentCamouflage();
			break;
		default:
			break;
		}
	}

	@Override
	public void widgetItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key closes through the same path and still passes the event to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			toFragmentCamouflage();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 关闭当前页面
	 */
	private void toFragmentCamouflage() {
		// Finishes with a right-slide animation and Const.setBoolean(), matching the exits of the
		// other screens.
		finish();
		this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		Const.setBoolean();
	}
}
