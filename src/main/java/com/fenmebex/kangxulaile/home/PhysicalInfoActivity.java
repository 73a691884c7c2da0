/*
 * Switches three tab panes in one container: info and notice are support-library fragments tracked
 * through currentFragment, while the doctor pane lives in the platform fragment manager. Panes are
 * hidden and shown rather than replaced, so each keeps its state once added. The doctor pane hides
 * the screen's title bar and the other two restore it. Every exit goes through finish(), which
 * also calls Const.setBoolean().
 */
package com.fenmebex.kangxulaile.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.constants.Const;

/**
 * 体检套餐详情：套餐信息、体检须知、专家资源
 */
public class PhysicalInfoActivity extends FragmentActivity implements View.OnClickListener {

	private View titleLayout;
	private TextView setmealInfoTextView, physicalNoticeTextView, setmealDoctorTextView;
	private Fragment currentFragment, setMealInfoFragment, physicalNoticeFragment;
	private SetMealDoctorFragment setMealDoctorFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Fragments are not restored from saved state; the info tab is always built anew.
		super.onCreate(null);
		setContentView(R.layout.activity_physical_info);
		titleLayout = findViewById(R.id.titleLayout);
		((TextView) findViewById(R.id.sub_title1)).setText(getIntent().getStringExtra("setMealName"));
		setmealInfoTextView = (TextView) findViewById(R.id.setmeal_info_textView);
		physicalNoticeTextView = (TextView) findViewById(R.id.physical_notice_textView);
		setmealDoctorTextView = (TextView) findViewById(R.id.setmeal_doctor_textView);
		findViewById(R.id.reltitle_back).setOnClickListener(this);
		findViewById(R.id.title_imgback).setOnClickListener(this);
		findViewById(R.id.sub_back).setOnClickListener(this);
		setmealInfoTextView.setOnClickListener(this);
		physicalNoticeTextView.setOnClickListener(this);
		setmealDoctorTextView.setOnClickListener(this);
		setMealInfoFragment = new SetMealInfoFragment();
		// The info pane is added at start and stays added; later switches only hide and show it.
		getSupportFragmentManager().beginTransaction().add(R.id.content_layout, setMealInfoFragment).commit();
		currentFragment = setMealInfoFragment;
		setTabColor(setmealInfoTextView);
	}

	/**
	 * Serves the two support-library panes; the doctor pane sits in the platform manager, so it is
	 * hidden there separately.
	 */
	private void showFragment(Fragment fragment, TextView tab) {
		if (setMealDoctorFragment != null) {
			getFragmentManager().beginTransaction().hide(setMealDoctorFragment).commit();
		}
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction().hide(currentFragment);
		// Adds on first display and only shows afterwards, so the notice pane is added once.
		if (!fragment.isAdded()) {
			transaction.add(R.id.content_layout, fragment).commit();
		} else {
			transaction.show(fragment).commit();
		}
		currentFragment = fragment;
		titleLayout.setVisibility(View.VISIBLE);
		setTabColor(tab);
	}

	private void setTabColor(TextView tab) {
		setmealInfoTextView.setTextColor(getResources().getColor(R.color.tab_text_color));
		physicalNoticeTextView.setTextColor(getResources().getColor(R.color.tab_text_color));
		setmealDoctorTextView.setTextColor(getResources().getColor(R.color.tab_text_color));
		tab.setTextColor(getResources().getColor(R.color.app_color));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setmeal_info_textView:
			showFragment(setMealInfoFragment, setmealInfoTextView);
			break;
		case R.id.physical_notice_textView:
			// Created lazily on the first tap and reused after that.
			if (physicalNoticeFragment == null) {
				physicalNoticeFragment = new PhysicalNoticeFragment();
			}
			showFragment(physicalNoticeFragment, physicalNoticeTextView);
			break;
		case R.id.setmeal_doctor_textView:
			// 专家资源是 android.app.Fragment，自带标题栏
			getSupportFragmentManager().beginTransaction().hide(currentFragment).commit();
			if (setMealDoctorFragment == null) {
				setMealDoctorFragment = new SetMealDoctorFragment();
				getFragmentManager().beginTransaction().add(R.id.content_layout, setMealDoctorFragment).commit();
			} else {
				getFragmentManager().beginTransaction().show(setMealDoctorFragment).commit();
			}
			// Stays hidden until showFragment runs for another tab.
			titleLayout.setVisibility(View.GONE);
			setTabColor(setmealDoctorTextView);
			break;
		// Reached by the three back controls, the only other views with this listener.
		default:
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			// Consumes the back key so the custom transition runs instead of the default one.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void finish() {
		// Overriding finish() runs Const.setBoolean() on every exit, including the back key and
		// back controls.
		super.finish();
		Const.setBoolean();
	}
}
