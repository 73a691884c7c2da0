/*
 * Two-tab screen that switches a hospital introduction fragment and a purchased set meal fragment
 * inside `content_layout`. `initTab` adds the introduction fragment and makes it current. Tab
 * clicks go through `addOrShowFragment`, which hides the current fragment and adds or shows the
 * target, so each fragment is created once and kept while hidden. The tab text colours and icons
 * are swapped to mark the active tab. The back key is routed to `toFragmentCamouflage`, which
 * reads preference flags to decide whether to return to a given tab of `MainActivity` or just
 * finish.
 */
package com.fenmebex.kangxulaile.home;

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
 * @category 医院信息的底部切换卡
 */
public class HospInfoActivity extends FragmentActivity implements View.OnClickListener{
	
	private RelativeLayout hosp_introduce_layout,set_meal_layout;
	private TextView hosp_introduceTextView,set_mealTextView;
	private Fragment currentFragment,hospFragment,setMealFragment;
	private ColorStateList csl,csl_two;
	private PreferenceUitl mPreferenceUitl = null;
	private ImageView hosp_introduce_image,set_meal_image;
	private String search_flag;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Fragments are not restored from saved state; initTab always builds the first tab anew.
		super.onCreate(null);
		Utility.hideShowKeyboard(this);
		setContentView(R.layout.activity_hosp_info_bottom);
		initWidget();
		initTab();
		init();
	}
	
	/**
	 * Method  Name: initTab() <BR>
     * Description:  初始化默认Fragment<BR>
     */
	private void initTab(){
		// On a fresh activity `hospFragment` is null here. The `isAdded` check stops a second add
		// of the same fragment if this runs again.
		if (hospFragment == null) {
			hospFragment = new HospIntroduceFragment();
		}
		if(!hospFragment.isAdded()){
			getSupportFragmentManager().beginTransaction()
					.add(R.id.content_layout, hospFragment).commit();
			currentFragment = hospFragment;
		}
	}
	
	/**
	 * Method  Name: init() <BR>
     * Description:  初始化监听<BR>
     */
	public void init(){
		hosp_introduce_layout.setOnClickListener(this);
		set_meal_layout.setOnClickListener(this);
		// `csl` is the colour for the inactive tab and `csl_two` the colour for the active one.
		// They are loaded only here, so tab clicks before `init` would skip the colour change.
		csl = getBaseContext().getResources().getColorStateList(R.color.tab_text_color);
		csl_two = getBaseContext().getResources().getColorStateList(R.color.app_color);
	
		mPreferenceUitl = PreferenceUitl.getInstance(this);
		// Clears "check_flag" each time the screen opens.
		mPreferenceUitl.saveString("check_flag", "");
	}
	
	/**
	 * Method  Name: toFragmentCamouflage() <BR>
     * Description:  区别跳转Activity等<BR>
     */
	private void toFragmentCamouflage() {
		mPreferenceUitl = PreferenceUitl.getInstance(this);
		search_flag = mPreferenceUitl.getString("search_flag", "");
		String finish_flag = mPreferenceUitl.getString("back_home","");
		// The default is -1 when the key was never saved, so only an explicit 1 triggers the jump
		// to `MainActivity` tab 1.
		int order_return = mPreferenceUitl.getInt("order_return", -1);
		// This branch returns, so the finish_flag and search branches below do not run
		// after it.
		if (order_return == 1) {
			Intent intent = new Intent(this, MainActivity.class);
			intent.putExtra("fragid", 1);
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			Const.setBoolean();
			return;
		}
		// "back_home" = "ok" sends the user to `MainActivity` tab 3. The search flag and the
		// default case both just finish with the slide-right animation.
		if (finish_flag.equals("ok")) {
			finish();
			Intent intent = new Intent(this, MainActivity.class);
			intent.putExtra("fragid", 3);
			startActivity(intent);
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			Const.setBoolean();
		}
		else if ("search".equals(search_flag)) {
			finish();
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
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			
		   if (keyCode == KeyEvent.KEYCODE_BACK) {
				toFragmentCamouflage();
				// Returning true consumes the back key, so the superclass never finishes the
				// activity on its own and the navigation above is the only effect.
				return true;
			} else {
				return super.onKeyDown(keyCode, event);
			}
		}
	
	private void addOrShowFragment(FragmentTransaction transaction,
			Fragment fragment) {
		// Tapping the active tab changes nothing; the transaction the caller began is left without
		// a commit.
		if (currentFragment == fragment)
			return;
		// The first visit adds the fragment and later visits only show it. Hidden fragments stay
		// in the manager, so their views and state survive tab switches.
		if (!fragment.isAdded()) { // 如果当前fragment未被添加，则添加到Fragment管理器中
			transaction.hide(currentFragment)
					.add(R.id.content_layout, fragment).commit();
		} else {
			transaction.hide(currentFragment).show(fragment).commit();
		}
		currentFragment = fragment;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 医院介绍
		case R.id.hosp_introduce_layout:
			if (hospFragment == null) {
				hospFragment = new HospIntroduceFragment();
			}
			addOrShowFragment(getSupportFragmentManager().beginTransaction(), hospFragment);
			// The colour swap depends on `csl_two` being loaded by `init`. The icons are switched
			// whether or not it is.
			if (csl_two != null) {
				hosp_introduceTextView.setTextColor(csl_two);
				set_mealTextView.setTextColor(csl);
			}
			hosp_introduce_image.setImageResource(R.drawable.hosp_check);
			set_meal_image.setImageResource(R.drawable.setmeal_nocheck);
			break;
		// 已购套餐
		case R.id.set_meal_layout:
			if (setMealFragment == null) {
				setMealFragment = new HospSetMealFragment();
			}
			addOrShowFragment(getSupportFragmentManager().beginTransaction(), setMealFragment);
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
	 * Method  Name: initWidget() <BR>
     * Description:  初始化控件<BR>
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
