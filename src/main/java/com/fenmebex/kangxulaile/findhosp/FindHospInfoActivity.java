/*
 * Shows an institution's details as two tabs, an introduction fragment and a set-meal fragment,
 * both placed in R.id.content_layout and switched by tapping the two bottom layouts. onCreate
 * looks up the views, adds the introduction fragment as currentFragment, then sets the listeners
 * and loads the tab colours. addOrShowFragment hides currentFragment and then adds or shows the
 * chosen fragment, so each tab keeps its state between switches. The back key leaves through
 * toFragmentCamouflage, which picks where to go from values read through PreferenceUitl.
 */
package com.fenmebex.kangxulaile.findhosp;

import android.content.Intent;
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

import com.fenmebex.kangxulaile.MainActivity;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.constants.Const;
import com.fenmebex.util.PreferenceUitl;
import com.fenmebex.util.Utility;

/**
 * 功能描述：机构详情
 */
public class FindHospInfoActivity extends FragmentActivity implements
		View.OnClickListener {
    private PreferenceUitl mPreferenceUitl = null;
	private RelativeLayout hosp_introduce_layout, set_meal_layout;
	private ImageView hosp_introduce_image, set_meal_image;
	private TextView hosp_introduceTextView, set_mealTextView;
	/**
	 * csl is the unselected tab text colour and csl_two the selected one; both stay null until
	 * init runs.
	 */
	private ColorStateList csl, csl_two;
	/**
	 * 碎片
	 */
	private PhyscialHospIntroduceFragment hospFragment;
	private PhysicalHospSetMealFragment setMealFragment;
	/**
	 * 当前碎片
	 */
	private Fragment currentFragment;
	private String search_flag;
	@Override
	protected void onCreate(Bundle arg0) {
		// Fragments are not restored from saved state; initTab always builds the first tab anew.
		super.onCreate(null);
		Utility.hideShowKeyboard(this);
		setContentView(R.layout.activity_hosp_info_bottom);
		// initWidget must run before init, because init sets click listeners on the layouts that
		// initWidget finds.
		initWidget();
		// initTab sets currentFragment, which addOrShowFragment hides on the first tab switch, so
		// the first tab must be added here.
		initTab();
		init();
	}

	/**
	 * 初始化
	 */
	private void initTab() {
		if (hospFragment == null) {
			hospFragment = new PhyscialHospIntroduceFragment();
		}
		if (!hospFragment.isAdded()) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.content_layout, hospFragment).commit();
			// On a new activity hospFragment has just been created, so this branch runs and
			// currentFragment is set.
			currentFragment = hospFragment;
		}
	}

	/**
	 * 初始化
	 */
	public void init() {
		hosp_introduce_layout.setOnClickListener(this);
		set_meal_layout.setOnClickListener(this);
		csl = getBaseContext().getResources().getColorStateList(
				R.color.tab_text_color);
		// 初次进行即运行，加载颜色
		csl_two = getBaseContext().getResources().getColorStateList(
				R.color.app_color);	 
		mPreferenceUitl = PreferenceUitl.getInstance(this);
		// Clears check_flag in shared preferences each time this screen is created.
		mPreferenceUitl.saveString("check_flag", "");
	}
	/**
	 * 回退
	 */
	
	private void toFragmentCamouflage() {
		mPreferenceUitl = PreferenceUitl.getInstance(this);
		search_flag = mPreferenceUitl.getString("search_flag", "");
		String finish_flag = mPreferenceUitl.getString("back_home", "");
		// -1 is the default when order_return was never stored, so the checks below decide
		// instead.
		int order_return = mPreferenceUitl.getInt("order_return", -1);
		// This branch returns, so the back_home and search checks below are skipped after it.
		if(order_return == 1){//订单回退
			Intent it=new Intent(this,MainActivity.class);
			it.putExtra("fragid", 1);
			startActivity(it);
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			Const.setBoolean();
			return;
		}
		// Here finish runs before startActivity, and MainActivity opens with fragid 3 instead of
		// the 1 used for order returns.
		if(finish_flag.equals("ok")){//点击三级机构回退键
			finish();
			Intent it=new Intent(this,MainActivity.class);
			it.putExtra("fragid", 3);
			startActivity(it);
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			Const.setBoolean();
		}else if("search".equals(search_flag)){//如果为搜索进来点击回退键
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			Const.setBoolean();
		}else{//正常回退
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			Const.setBoolean();
		}
	}
	/**
	 * 返回键监控
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		// Returning true consumes the back key, so the default handling does not also finish the
		// activity; toFragmentCamouflage does that itself.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.toFragmentCamouflage();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	
	/**
	 * 切换显示碎片
	 * 
	 * @param transaction
	 *            碎片事务
	 * @param fragment
	 *            要显示的碎片
	 */
	private void addOrShowFragment(FragmentTransaction transaction,
			Fragment fragment) {
		// Tapping the tab already shown returns here, and the transaction begun by the caller is
		// never committed.
		if (currentFragment == fragment)
			return;

		if (!fragment.isAdded()) { // 如果当前fragment未被添加，则添加到Fragment管理器中
			// Hiding instead of replacing keeps the hidden fragment's view and state, so switching
			// back shows it as it was left.
			transaction.hide(currentFragment).add(R.id.content_layout, fragment)
					.commit();
		} else {
			transaction.hide(currentFragment).show(fragment).commit();
		}

		// Set after the commit so that the next switch hides this fragment.
		currentFragment = fragment;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 机构简介
		case R.id.hosp_introduce_layout:
			if (hospFragment == null) {
				hospFragment = new PhyscialHospIntroduceFragment();
			}
			addOrShowFragment(getSupportFragmentManager().beginTransaction(),
					hospFragment);
			// Colours are swapped only after init has loaded csl_two; csl is loaded in the same
			// call.
			if (csl_two != null) {
				hosp_introduceTextView.setTextColor(csl_two);
				set_mealTextView.setTextColor(csl);
			}
			hosp_introduce_image.setImageResource(R.drawable.hosp_check);
			set_meal_image.setImageResource(R.drawable.setmeal_nocheck);
			break;
		// 机构服务
		case R.id.set_meal_layout:
			// The set-meal fragment is created on its first tap and reused on later taps.
			if (setMealFragment == null) {
				setMealFragment = new PhysicalHospSetMealFragment();
			}
			addOrShowFragment(getSupportFragmentManager().beginTransaction(),
					setMealFragment);
			if (csl_two != null) {
				hosp_introduceTextView.setTextColor(csl);
				set_mealTextView.setTextColor(csl_two);
			}
			set_meal_image.setImageResource(R.drawable.setmeal_check);
			hosp_introduce_image.setImageResource(R.drawable.hosp_nocheck);
			break;
		default:
			break;
		}
	}

	/**
	 * 控件初始化
	 */
	public void initWidget() {
		hosp_introduce_image = (ImageView) findViewById(R.id.hosp_introduce_image);
		set_meal_image = (ImageView) findViewById(R.id.set_meal_image);
		hosp_introduce_layout = (RelativeLayout) findViewById(R.id.hosp_introduce_layout);
		set_meal_layout = (RelativeLayout) findViewById(R.id.set_meal_layout);
		hosp_introduceTextView = (TextView) findViewById(R.id.hosp_introduce_textView);
		set_mealTextView = (TextView) findViewById(R.id.set_meal_textView);
	}

}
