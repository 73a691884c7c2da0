/*
 * Hosts two pages in a ForbidViewPagerSide, a SalesZoneFragment and a ThreeEightFragment, and
 * switches between them with a two-button RadioGroup. Checking a button moves the pager to the
 * matching page and restyles both buttons. The three back controls and the back key all go through
 * toFragmentCamouflage. That method reads the "back_home" preference to decide between simply
 * finishing and reopening MainActivity. Every resume also clears the "discountId" preference.
 */
package com.fenmebex.kangxulaile.home;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenmebex.kangxulaile.MainActivity;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.constants.Common;
import com.fenmebex.kangxulaile.constants.Const;
import com.fenmebex.util.PreferenceUitl;
import com.fenmebex.util.Utility;
import com.fenmebex.view.ForbidViewPagerSide;

import java.util.ArrayList;
import java.util.List;

public class SalesZoneFragmentActivity extends FragmentActivity implements
		ViewPager.OnPageChangeListener,RadioGroup.OnCheckedChangeListener,View.OnClickListener {
	private RadioGroup group;
	private RadioButton button0, button1;
	private ForbidViewPagerSide pager;
	private PagerAdapter adapter;
	private List<Fragment> fragments;
	private PreferenceUitl mPreferenceUitl = null;
	private Button bt_call, butback;
	private RelativeLayout rv_callPhone;
	private TextView sub_back;
	/**
	 * Read from the intent extra named "fininsh_flag", spelled as it stands.
	 */
	private String finish_flag = "";
	private String back_home = "";
	public static boolean isOK = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utility.hideHeader(this);
		setContentView(R.layout.activity_sales_zone);
		initWidget();
		// initWidget must run first, because init uses the views it looks up.
		init();
	}

	private void init() {
		sub_back.setText("首页");
		mPreferenceUitl = PreferenceUitl
				.getInstance(SalesZoneFragmentActivity.this);
		group.setOnCheckedChangeListener(this);
		findViewById(R.id.reltitle_back).setOnClickListener(this);
		butback.setOnClickListener(this);
		sub_back.setOnClickListener(this);
		rv_callPhone.setOnClickListener(this);
		bt_call.setOnClickListener(this);
		adapter = new PagerAdapter(getSupportFragmentManager());
		pager.setAdapter(adapter);
		finish_flag = getIntent().getStringExtra("fininsh_flag");

	}

	// RadioGroup选中状态改变监听事件
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// radio0 shows page 0 and radio1 shows page 1. The new BitmapDrawable replaces the
		// background just set on the unchecked button, so only the checked button keeps a styled
		// background.
		switch (checkedId) {

		case R.id.radio0:
			pager.setCurrentItem(0);
			button0.setBackgroundResource(R.drawable.buttonstyle2);
			button1.setBackgroundResource(R.drawable.buttonstyle5);
			button1.setBackgroundDrawable(new BitmapDrawable());
			break;

		case R.id.radio1:
			pager.setCurrentItem(1);
			button1.setBackgroundResource(R.drawable.buttonstyle3);
			button0.setBackgroundResource(R.drawable.buttonstyle4);
			button0.setBackgroundDrawable(new BitmapDrawable());
			break;

		}
	}

	/**
	 * Unchecks both buttons and then checks the one for the index; any index other than 0 or 1
	 * leaves both unchecked.
	 */
	private void getTabState(int arg0) {
		// 根据索引设置RadioButton的选中状态
		button0.setChecked(false);
		button1.setChecked(false);
		switch (arg0) {
		case 0:
			button0.setChecked(true);
			break;
		case 1:
			button1.setChecked(true);
			break;
		}

	}

	/**
	 * Builds both fragments once, when the adapter is created, and getItem returns those same
	 * instances for indices 0 and 1.
	 */
	class PagerAdapter extends FragmentPagerAdapter {
		private List<Fragment> list_fragments = new ArrayList<Fragment>();

		public PagerAdapter(FragmentManager fm) {
			super(fm);
			list_fragments.add(new SalesZoneFragment());
			list_fragments.add(new ThreeEightFragment());
		}

		@Override
		public Fragment getItem(int arg0) {

			return list_fragments.get(arg0);
		}

		@Override
		public int getCount() {

			return list_fragments != null ? list_fragments.size() : 0;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key runs the same exit path as the on-screen back controls, and the event still
		// goes on to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			toFragmentCamouflage();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 监听返回键
	 * 
	 */
	private void toFragmentCamouflage() {
		// Only the exact value "ok" reopens MainActivity with fragid 1 after finishing; any other
		// value, including an empty one, just finishes. Both paths clear "lowest" and call
		// Const.setBoolean.
		String back_home = mPreferenceUitl.getString("back_home", "");
		mPreferenceUitl.saveString("lowest", "");
		if (back_home.equals("ok")) {
			finish();
			Intent mIntent = new Intent(SalesZoneFragmentActivity.this,
					MainActivity.class);
			mIntent.putExtra("fragid", 1);
			startActivity(mIntent);
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			Const.setBoolean();
		} else {
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			Const.setBoolean();
		}

	}

	@Override
	protected void onResume() {
		
		super.onResume();
		
		// Runs on every resume, including a return from a screen opened on top of this one.
		mPreferenceUitl.saveString("discountId", "");
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// All three back controls swap the back button image before leaving.
		case R.id.reltitle_back:
			butback.setBackgroundResource(R.drawable.unback);
			toFragmentCamouflage();
			break;
		case R.id.title_imgback:
			butback.setBackgroundResource(R.drawable.unback);
			toFragmentCamouflage();
			break;
		case R.id.sub_back:
			butback.setBackgroundResource(R.drawable.unback);
			toFragmentCamouflage();
			break;
		// The title-bar layout and the call button both open the same phone dialog.
		case R.id.relzhuce:
		case R.id.bt_call:
			Common.createPhoneDialog(SalesZoneFragmentActivity.this);
			break;

		}

	}
	public void initWidget() {

		pager = (ForbidViewPagerSide) findViewById(R.id.pager);
		sub_back = (TextView) findViewById(R.id.sub_back);
		rv_callPhone = (RelativeLayout) findViewById(R.id.relzhuce);
		bt_call = (Button)findViewById(R.id.bt_call);
		butback = (Button) findViewById(R.id.title_imgback);
		// Looks up sub_back a second time, which assigns the same view again.
		sub_back = (TextView) findViewById(R.id.sub_back);
		group = (RadioGroup) findViewById(R.id.radioGroup1);
		button0 = (RadioButton) findViewById(R.id.radio0);
		button1 = (RadioButton) findViewById(R.id.radio1);
	}
}
