/*
 * Hosts the five bottom tabs and swaps their fragments in one container. onCreate finishes any
 * earlier instance so only one lives, stores a city passed in the extras in the static
 * locationCity, then maps the fragid extra to a tab index through TAB_FRAGID and shows that tab.
 * showTab hides the current fragment, shows or lazily creates the chosen one, then recolors the
 * tab labels and icons. Fragments stay in an array for reuse and are not removed while the
 * activity lives.
 */
package com.fenmebex.kangxulaile;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.fenmebex.kangxulaile.bean.Users;
import com.fenmebex.kangxulaile.finddoctor.FindDoctorFragment;
import com.fenmebex.kangxulaile.findhosp.FindHospFragment;
import com.fenmebex.kangxulaile.home.HomeFragment;
import com.fenmebex.kangxulaile.interaction.InteractionFragment;
import com.fenmebex.kangxulaile.my.MeFragment;
import com.fenmebex.util.PreferenceUitl;
import com.fenmebex.util.SysApplication;

/**
 * 主页：底部标签（首页、找医院、找医生、互动、我的）切换各Fragment
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {
	public static String locationCity;
	public static Users userlogin;
	public static int id = -1;
	/**
	 * Last created instance, kept so that a new MainActivity can finish the previous one.
	 */
	private static MainActivity current;
	/** fragid 1 首页, 2 找医院, 3 互动, 4 我的, 5 找医生 */
	private static final int[] TAB_FRAGID = { 1, 2, 5, 3, 4 };
	private int[] tabIds = { R.id.rl_home, R.id.rl_hosp, R.id.rl_doctor, R.id.rl_interaction, R.id.rl_me };
	private int[] textIds = { R.id.tv_home, R.id.tv_hosp, R.id.tv_doctor, R.id.tv_interaction, R.id.tv_me };
	private int[] checkIcons = { R.drawable.home_check, R.drawable.find_hosp_check, R.drawable.find_doctor_check,
			R.drawable.interaction_check, 0 };
	private int[] uncheckIcons = { R.drawable.home_uncheck, R.drawable.find_hosp_uncheck, R.drawable.find_doctor_uncheck,
			R.drawable.interaction_uncheck, 0 };
	private Fragment[] fragments = new Fragment[5];
	private int currentTab = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Passing null restores no saved fragment state; the fragments array starts empty and
		// showTab rebuilds the fragments.
		super.onCreate(null);
		setContentView(R.layout.activity_main);
		if (current != null && current != this) {
			current.finish();
		}
		current = this;
		SysApplication.getInstance().addActivity(this);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null && bundle.getString("city") != null) {
			locationCity = bundle.getString("city");
		}
		for (int tabId : tabIds) {
			findViewById(tabId).setOnClickListener(this);
		}
		// The default 1 maps to tab 0. For example, fragid 5 matches TAB_FRAGID index 2, the
		// doctor tab; an unmatched value leaves tab 0.
		int fragid = getIntent().getIntExtra("fragid", 1);
		int tab = 0;
		for (int i = 0; i < TAB_FRAGID.length; i++) {
			if (TAB_FRAGID[i] == fragid) {
				tab = i;
			}
		}
		showTab(tab);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (current == this) {
			current = null;
		}
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < tabIds.length; i++) {
			// A tab's index is the same in tabIds, textIds, both icon arrays and TAB_FRAGID.
			if (tabIds[i] == v.getId()) {
				showTab(i);
			}
		}
	}

	private Fragment createFragment(int tab) {
		switch (tab) {
		case 0:
			return new HomeFragment();
		case 1:
			return new FindHospFragment();
		case 2:
			return new FindDoctorFragment();
		case 3:
			return new InteractionFragment();
		default:
			return new MeFragment();
		}
	}

	private void showTab(int tab) {
		if (tab == currentTab) {
			return;
		}
		if (TAB_FRAGID[tab] == 4) {// 我的：从主页进入时自动登录
			PreferenceUitl.getInstance(this).saveString("userface_state", "main");
		}
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// currentTab is -1 before the first showTab, so nothing is hidden then.
		if (currentTab >= 0 && fragments[currentTab] != null) {
			ft.hide(fragments[currentTab]);
		}
		if (fragments[tab] == null) {
			fragments[tab] = createFragment(tab);
			ft.add(R.id.fl_content, fragments[tab]);
		} else {
			ft.show(fragments[tab]);
		}
		// Lets the switch go through even after the state has been saved, at the cost of losing it
		// on restore.
		ft.commitAllowingStateLoss();
		currentTab = tab;
		for (int i = 0; i < textIds.length; i++) {
			TextView tv = (TextView) findViewById(textIds[i]);
			tv.setTextColor(getResources().getColor(i == tab ? R.color.tab_text_pressed_color : R.color.tab_text_color));
			// The last tab has 0 in both icon arrays, so its label shows no top icon.
			tv.setCompoundDrawablesWithIntrinsicBounds(0, i == tab ? checkIcons[i] : uncheckIcons[i], 0, 0);
		}
	}
}
