/*
 * Shows five lists in a ViewPager under a row of five tab labels. A tap on a tab pages to the same
 * index, and every page change recolors the labels so the current one uses the app color; any
 * other clickable view closes the screen.
 */
package com.fenmebex.kangxulaile.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.constants.Const;
import com.fenmebex.kangxulaile.fragment.healthinformation.GynaecologySpecFragment;
import com.fenmebex.kangxulaile.fragment.healthinformation.HairdressingFragment;
import com.fenmebex.kangxulaile.fragment.healthinformation.SynthesizeFragment;
import com.fenmebex.kangxulaile.fragment.healthinformation.TCMTherapyFragment;
import com.fenmebex.kangxulaile.fragment.healthinformation.ToothSpecFragment;
import com.fenmebex.util.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * 健康资讯：综合、牙科、美容、妇产科、中医理疗五个列表
 */
public class HealthInformationActivity extends FragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
	private ViewPager vPager;
	private TextView[] tabs;
	private List<Fragment> fragments = new ArrayList<Fragment>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utility.hideHeader(this);
		setContentView(R.layout.activity_health_information);
		// Tab order must match the fragment order below, since onClick and onPageSelected both
		// pair tab i with page i.
		tabs = new TextView[] { (TextView) findViewById(R.id.tv_synthesize), (TextView) findViewById(R.id.tv_toothSpec),
				(TextView) findViewById(R.id.tv_hairdressing), (TextView) findViewById(R.id.tv_gynaecologySpec),
				(TextView) findViewById(R.id.tv_TCMTherapy) };
		for (TextView tab : tabs) {
			tab.setOnClickListener(this);
		}
		findViewById(R.id.reltitle_back).setOnClickListener(this);
		findViewById(R.id.title_imgback).setOnClickListener(this);
		findViewById(R.id.sub_back).setOnClickListener(this);
		fragments.add(new SynthesizeFragment());
		fragments.add(new ToothSpecFragment());
		fragments.add(new HairdressingFragment());
		fragments.add(new GynaecologySpecFragment());
		fragments.add(new TCMTherapyFragment());
		vPager = (ViewPager) findViewById(R.id.vPager);
		vPager.setOffscreenPageLimit(fragments.size() - 1);// 五页都保留，返回时不再重复加载
		// getItem returns the instances built above rather than new ones, so each tab keeps one
		// fragment.
		vPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int arg0) {
				return fragments.get(arg0);
			}

			@Override
			public int getCount() {
				return fragments.size();
			}
		});
		vPager.setOnPageChangeListener(this);
		// The listener is not called for the initial page, so the first tab is colored by hand.
		onPageSelected(0);
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < tabs.length; i++) {
			if (v == tabs[i]) {
				// setCurrentItem fires onPageSelected, which does the recoloring; returning here
				// keeps a tab tap from reaching finish().
				vPager.setCurrentItem(i);
				return;
			}
		}
		// Reached only by views that are not tabs, which are the three back controls registered
		// above.
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		Const.setBoolean();
	}

	@Override
	public void onPageSelected(int arg0) {
		for (int i = 0; i < tabs.length; i++) {
			// With arg0 2, only the third label gets app_color and the other four get
			// tab_text_color.
			tabs[i].setTextColor(getResources().getColor(i == arg0 ? R.color.app_color : R.color.tab_text_color));
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}
}
