/*
 * Shows the same two-tab institution detail screen as FindHospInfoActivity, with
 * FindHospSetMealFragment as the second tab and the activity registered with SysApplication.
 * onCreate loads the tab colours, adds the introduction fragment as currentFragment and finds the
 * views, and only then sets click listeners. addOrShowFragment hides currentFragment and then adds
 * or shows the fragment of the tapped tab. Back always finishes with a right slide and reads no
 * navigation flags.
 */
package com.fenmebex.kangxulaile.findhosp;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.bean.Hospital;
import com.fenmebex.kangxulaile.constants.Const;
import com.fenmebex.util.PreferenceUitl;
import com.fenmebex.util.SysApplication;
import com.fenmebex.util.Utility;

/**
 * 功能描述：机构详情
 */
public class FindHospInfoFragmentActivity extends FragmentActivity implements View.OnClickListener {
	private PreferenceUitl mPreferenceUitl = null;
	private RelativeLayout hosp_introduce_layout, set_meal_layout;
	private ImageView hosp_introduce_image, set_meal_image;
	private TextView hosp_introduceTextView, set_mealTextView;
	private Hospital hosp;
	private ColorStateList csl, csl_two;
	/**
	 * 碎片
	 */
	private PhyscialHospIntroduceFragment hospFragment;
	private FindHospSetMealFragment setMealFragment;
	/**
	 * 当前碎片
	 */
	private Fragment currentFragment;

	@Override
	protected void onCreate(Bundle arg0) {
		// Fragments are not restored from saved state; initTab always builds the first tab anew.
		super.onCreate(null);
		// Registers this activity in the list that SysApplication keeps.
		SysApplication.getInstance().addActivity(this);
		Utility.hideHeader(this);
		setContentView(R.layout.activity_find_hosp_info_bottom);
		csl = getBaseContext().getResources().getColorStateList(
				R.color.tab_text_color);
		// 初次进行即运行，加载颜色
		csl_two = getBaseContext().getResources().getColorStateList(
				R.color.app_color);		
		// initTab only needs R.id.content_layout from the layout, so it can run before the views
		// are looked up.
		initTab();
		initViewes();	
		// initViews must follow initViewes, since it sets listeners on the layouts that initViewes
		// finds.
		initViews();
	}

	/**
	 * 初始化
	 */
	private void initTab() {
		if (hospFragment == null) { 
			hospFragment = new PhyscialHospIntroduceFragment();
		}
		if (!hospFragment.isAdded()) {
				getSupportFragmentManager().beginTransaction().add(R.id.content_layout, hospFragment).commit();
				// This sets currentFragment; addOrShowFragment hides it on the first switch, so
				// the first tab has to be added here.
				currentFragment = hospFragment;
		}  
	}

	/**
	 * 初始化
	 */
	public void initViews() {
		hosp_introduce_layout.setOnClickListener(this);
		set_meal_layout.setOnClickListener(this);
	}
		
	/**
	 * 初始化控件
	 */
	public void initViewes() {
		csl = getBaseContext().getResources().getColorStateList(
				R.color.tab_text_color);
		// 初次进行即运行，加载颜色
		csl_two = getBaseContext().getResources().getColorStateList(
				R.color.app_color);
		hosp_introduce_image = (ImageView) findViewById(R.id.hosp_introduce_image);
		set_meal_image = (ImageView) findViewById(R.id.set_meal_image);
		mPreferenceUitl = PreferenceUitl.getInstance(this);
		hosp_introduce_layout = (RelativeLayout) findViewById(R.id.hosp_introduce_layout);
		set_meal_layout = (RelativeLayout) findViewById(R.id.set_meal_layout);
		hosp_introduceTextView = (TextView) findViewById(R.id.hosp_introduce_textView);
		set_mealTextView = (TextView) findViewById(R.id.set_meal_textView);
		// Resets check_flag in shared preferences each time this screen is created.
		mPreferenceUitl.saveString("check_flag", "");
	}
	// 返回
	private void toFragmentCamouflage() {
		// Every back press ends here: finish, slide right, then Const.setBoolean.
		finish();
		overridePendingTransition(R.anim.push_right_in,
				R.anim.push_right_out);			
		Const.setBoolean();
}
	/**
	 * 返回键监控
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		// Back is consumed by returning true, so the activity closes only through
		// toFragmentCamouflage.
		if (keyCode == KeyEvent.KEYCODE_BACK) {	
			this.toFragmentCamouflage();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//机构简介
		case R.id.hosp_introduce_layout:
			if (hospFragment == null) {
				hospFragment = new PhyscialHospIntroduceFragment();
			}
			addOrShowFragment(getSupportFragmentManager().beginTransaction(),hospFragment);			
			if (csl_two != null) {
				hosp_introduceTextView.setTextColor(csl_two);
				set_mealTextView.setTextColor(csl);
			}
			hosp_introduce_image.setImageResource(R.drawable.hosp_check);
			set_meal_image.setImageResource(R.drawable.setmeal_nocheck);
			break;
		//机构服务
		case R.id.set_meal_layout:
			// Created on the first tap of the service tab and reused on later taps.
			if (setMealFragment == null) {
				setMealFragment = new FindHospSetMealFragment();
			}
			addOrShowFragment(getSupportFragmentManager().beginTransaction(),setMealFragment);
			if (csl_two != null) {
				set_mealTextView.setTextColor(csl_two);
				hosp_introduceTextView.setTextColor(csl);
			}
			set_meal_image.setImageResource(R.drawable.setmeal_check);
			hosp_introduce_image.setImageResource(R.drawable.hosp_nocheck);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 切换显示碎片
	 * 
	 * @param transaction 碎片事务
	 * @param fragment 要显示的碎片
	 */
	private void addOrShowFragment(FragmentTransaction transaction,Fragment fragment) {
		// When the tapped tab is already shown, nothing is committed.
		if (currentFragment == fragment)
				return; 
			if (!fragment.isAdded()) { // 如果当前fragment未被添加，则添加到Fragment管理器中
				transaction.hide(currentFragment).add(R.id.content_layout, fragment).commit();
			} else {
				// A fragment that is already added is only shown, keeping the view and state it
				// had when it was hidden.
				transaction.hide(currentFragment).show(fragment).commit();
			}
			currentFragment = fragment;
		}

}
