/*
 * Hosts two tabs, a hospital introduction and a set-meal page, as fragments in content_layout,
 * showing one and hiding the other. initTab puts the introduction up first and reuses any
 * fragments the fragment manager already holds under their class-name tags. Clicks on the two tab
 * layouts then swap fragments through addOrShowFragment and restyle the tab text and icons.
 * currentFragment records the visible fragment and must be set before any tab click. The back key
 * closes the page with a right-slide animation.
 */
package com.fenmebex.kangxulaile.search;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.constants.Const;
import com.fenmebex.kangxulaile.findhosp.FindHospIntroduceFragment;
import com.fenmebex.kangxulaile.findhosp.FindHospSetMealFragment;
import com.fenmebex.util.PreferenceUitl;
import com.fenmebex.util.SysApplication;
import com.fenmebex.util.Utility;

public class SearchFindHospInfoActivity extends FragmentActivity implements View.OnClickListener {

	private RelativeLayout hosp_introduce_layout, set_meal_layout;
	private FindHospIntroduceFragment hospFragment;// 医院介绍
	private FindHospSetMealFragment setMealFragment;// 套餐内容
	private ImageView hosp_introduce_image, set_meal_image;
	private TextView hosp_introduceTextView, set_mealTextView;
	/**
	 * The fragment now shown; addOrShowFragment hides it before showing another, so it must be
	 * non-null once initTab has run.
	 */
	private Fragment currentFragment;
	/**
	 * csl is the normal tab text colour and csl_two the selected one.
	 */
	private ColorStateList csl, csl_two;
	private PreferenceUitl mPreferenceUitl = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		Utility.hideHeader(this);
		setContentView(R.layout.activity_find_hosp_info_bottom);
		csl = getBaseContext().getResources().getColorStateList(
				R.color.tab_text_color);
		csl_two = getBaseContext().getResources().getColorStateList(
				R.color.app_color);
		// initTab runs before initViewes sets the tab listeners, so currentFragment is already
		// assigned when the first click arrives.
		initTab();
		initViewes();
	}

	private void initTab() {
		FragmentManager fm = getSupportFragmentManager();
		// After the activity is recreated, the fragment manager may still hold both fragments
		// under their class-name tags, so they are looked up before any new one is made.
		if (hospFragment == null) {
			hospFragment = (FindHospIntroduceFragment) fm
					.findFragmentByTag(FindHospIntroduceFragment.class.getName());
		}
		if (setMealFragment == null) {
			setMealFragment = (FindHospSetMealFragment) fm
					.findFragmentByTag(FindHospSetMealFragment.class.getName());
		}
		if (hospFragment == null) {
			hospFragment = new FindHospIntroduceFragment();
		}
		// A new introduction fragment is added. A restored one is shown with the set-meal fragment
		// hidden, so the introduction is the visible tab at start in both cases.
		if (!hospFragment.isAdded()) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.content_layout, hospFragment,
							FindHospIntroduceFragment.class.getName()).commit();
			currentFragment = hospFragment;
		} else {
			FragmentTransaction ft = fm.beginTransaction().show(hospFragment);
			if (setMealFragment != null && setMealFragment.isAdded()) {
				ft.hide(setMealFragment);
			}
			ft.commit();
			currentFragment = hospFragment;
		}
	}

	public void initViewes() {
		csl = getBaseContext().getResources().getColorStateList(
				R.color.tab_text_color);
		csl_two = getBaseContext().getResources().getColorStateList(
				R.color.app_color);

		hosp_introduce_image = (ImageView) findViewById(R.id.hosp_introduce_image);
		set_meal_image = (ImageView) findViewById(R.id.set_meal_image);
		mPreferenceUitl = PreferenceUitl.getInstance(this);
		hosp_introduce_layout = (RelativeLayout) findViewById(R.id.hosp_introduce_layout);
		set_meal_layout = (RelativeLayout) findViewById(R.id.set_meal_layout);

		hosp_introduceTextView = (TextView) findViewById(R.id.hosp_introduce_textView);
		set_mealTextView = (TextView) findViewById(R.id.set_meal_textView);
		
		// Clears the check_flag preference each time this page is set up.
		mPreferenceUitl.saveString("check_flag", "");

		hosp_introduce_layout.setOnClickListener(this);
		set_meal_layout.setOnClickListener(this);

	}
	
	/**
	 * 关闭当前页面
	 */
	private void toFragmentCamouflage() {
		mPreferenceUitl = PreferenceUitl.getInstance(this);
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		Const.setBoolean();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			toFragmentCamouflage();
			// Returning true consumes the back key, so the superclass does not handle it after
			// finish.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		// A transaction is opened on every click; when the tapped tab is already shown,
		// addOrShowFragment returns without committing it.
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		switch (v.getId()) {
		case R.id.hosp_introduce_layout:
			if (null == hospFragment) {
				hospFragment = new FindHospIntroduceFragment();
			}
			addOrShowFragment(transaction, hospFragment);

			if (null != csl_two) {
				hosp_introduceTextView.setTextColor(csl_two);
				set_mealTextView.setTextColor(csl);
			}
			hosp_introduce_image.setImageResource(R.drawable.hosp_check);
			set_meal_image.setImageResource(R.drawable.setmeal_nocheck);
			break;
		case R.id.set_meal_layout:
			if (null == setMealFragment) {
				setMealFragment = new FindHospSetMealFragment();
			}
			addOrShowFragment(transaction, setMealFragment);

			if (null != csl_two) {
				set_mealTextView.setTextColor(csl_two);
				hosp_introduceTextView.setTextColor(csl);
			}
			set_meal_image.setImageResource(R.drawable.setmeal_check);
			hosp_introduce_image.setImageResource(R.drawable.hosp_nocheck);
			break;
		}
	}

	private void addOrShowFragment(FragmentTransaction transaction, Fragment fr) {
		// Tapping the visible tab does nothing, which also keeps the current fragment from being
		// hidden.
		if (currentFragment == fr)
			return;
		// The first use of a fragment adds it under its class-name tag, the same tag initTab
		// searches for; later uses only show it again.
		if (!fr.isAdded()) {
			transaction.hide(currentFragment)
					.add(R.id.content_layout, fr, fr.getClass().getName())
					.commit();
		} else {
			transaction.hide(currentFragment).show(fr).commit();
		}
		currentFragment = fr;
	}
}
