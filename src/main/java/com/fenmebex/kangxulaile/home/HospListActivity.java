/*
 * Hosts a two-page pager of checkup packages and hospitals, switched by a pair of radio buttons
 * instead of swiping, plus a title bar whose back and call controls share one click handler.
 * onCreate looks up the views in initWidget before init wires the listeners and the adapter, so
 * that order must be kept. Every back path, including the hardware back key, goes through
 * toFragmentCamouflage. That method reads the back_home preference and the fininsh_flag intent
 * extra to decide whether to reopen MainActivity or simply close with a slide-right animation.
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
import com.fenmebex.kangxulaile.fragment.hospfragment.HospFragment;
import com.fenmebex.util.PreferenceUitl;
import com.fenmebex.util.Utility;
import com.fenmebex.view.ForbidViewPagerSide;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 说明 体检套餐
 */
public class HospListActivity extends FragmentActivity implements ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener,
			View.OnClickListener {
	private TextView sub_back;
	private PreferenceUitl mPreferenceUitl=null;
	private RadioGroup group;
	private RadioButton button0;
	private RadioButton button1;
	private ForbidViewPagerSide pager;
	private PagerAdapter adapter;
	private List<Fragment> fragments;
	private Button butback;
	private RelativeLayout rv_callPhone;
	private Button bt_call;
	//判断是从首页还是美站
	private String finish_flag="";
	private String back_home="";
	public static boolean isOK=true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utility.hideHeader(this);
		setContentView(R.layout.activity_hosp_list);
		initWidget();
		init();
	}

	private void init() {
		sub_back.setText("首页");
		group.setOnCheckedChangeListener(this);
		findViewById(R.id.reltitle_back).setOnClickListener(this);
		butback.setOnClickListener(this);
		sub_back.setOnClickListener(this);
		rv_callPhone.setOnClickListener(this);
		bt_call.setOnClickListener(this);
		adapter = new PagerAdapter(getSupportFragmentManager());
		pager.setAdapter(adapter);
		// Read once here; toFragmentCamouflage compares it with "home" only when the back_home
		// preference is not "ok".
		finish_flag=getIntent().getStringExtra("fininsh_flag");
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
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		// radio0 selects pager page 0 (SetMealFragment) and radio1 page 1 (HospFragment), matching
		// the order in which PagerAdapter fills its list; the checked button gets its selected
		// style and the other one is restyled.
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

	public void initWidget() {
		pager = (ForbidViewPagerSide) findViewById(R.id.pager);// 全局的viewpager
		sub_back = (TextView) findViewById(R.id.sub_back);
		rv_callPhone=(RelativeLayout)findViewById(R.id.relzhuce);
		bt_call=(Button)findViewById(R.id.bt_call);
		butback=(Button)findViewById(R.id.title_imgback);
		sub_back=(TextView)findViewById(R.id.sub_back);
		group = (RadioGroup) findViewById(R.id.radioGroup1);
		button0 = (RadioButton) findViewById(R.id.radio0);
		button1 = (RadioButton) findViewById(R.id.radio1);
		
	}

	/**
	 * 改写物理返回键代码
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The custom exit runs first, and the event is then still passed to the superclass, so the
		// default back handling also proceeds.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			toFragmentCamouflage();
		}
		return super.onKeyDown(keyCode, event);
	}

	// 回主界面
	private void toFragmentCamouflage() {
		// The preference is read on every back press rather than cached, so a value written by
		// another screen after this one opened is honoured.
		mPreferenceUitl = PreferenceUitl.getInstance(this);
		back_home = mPreferenceUitl.getString("back_home", "");
		

			// back_home "ok" takes priority: this screen closes and MainActivity is started with
			// fragid 1. Otherwise a fininsh_flag of "home" just closes, and any other value also
			// just closes after two more preferences are read.
			if (back_home.equals("ok")) {
				finish();
				Intent intent1 = new Intent(HospListActivity.this, MainActivity.class);
				intent1.putExtra("fragid", 1);
				startActivity(intent1);
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				Const.setBoolean();
			}else if(finish_flag.equals("home")){
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				Const.setBoolean();
			}else {
				
				String serarch_flag=mPreferenceUitl.getString("search_hosp", "");
				String home_phyiscal=mPreferenceUitl.getString("home_phyiscal", "");
				
				if(serarch_flag.equals("search_hosp")){
				}
				if(home_phyiscal.equals("home_phyiscal")){
					
				}
				
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				Const.setBoolean();
				
			}

	
	}

	@Override
	public void onClick(View v) {
		// All three title-bar back controls take the same path, and both call controls open the
		// phone dialog from Common.
		switch (v.getId()) {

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
		case R.id.relzhuce:
            Common.createPhoneDialog(this);
            break;
		case R.id.bt_call:
            Common.createPhoneDialog(this);
            break;

		default:
			break;
		}
	}
/**
 * Builds its two fragments once in the constructor and hands the same instances back from getItem,
 * so the page count is always two.
 */
class PagerAdapter extends FragmentPagerAdapter {
	private List<Fragment> list_fragments = new ArrayList<Fragment>();


	public PagerAdapter(FragmentManager fm) {
		super(fm);
		list_fragments.add(new SetMealFragment());
		list_fragments.add(new HospFragment());
	}
	

	@Override
	public Fragment getItem(int pos) {
		return list_fragments.get(pos);
	}
	@Override
	public int getCount() {
		return list_fragments != null ? list_fragments.size() : 0;
	}

	}

}
