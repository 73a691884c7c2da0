/*
 * Hosts three message fragments in a ViewPager under a row of three tab labels and a sliding
 * cursor image. init reads an optional serialized user, sets colors and back listeners, then
 * builds the cursor offset, the labels and the pager in that order. initImageView must run before
 * InitViewPager, because MyOnPageChangeListener reads offset and bmpW when it is constructed.
 * Tapping a label recolors the labels and switches page; a page change animates the cursor and
 * recolors them again. The back button or back key saves preference flags and finishes.
 */
package com.fenmebex.kangxulaile.interaction;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenmebex.kangxulaile.BaseFragmentActivity;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.bean.Users;
import com.fenmebex.kangxulaile.constants.Const;
import com.fenmebex.util.PreferenceUitl;
import com.fenmebex.util.Utility;

import java.util.ArrayList;
import java.util.List;

public class MyMessageFragmentActivity extends BaseFragmentActivity {
	private TextView my_reply;
	private TextView doctor_reply;
	private TextView system_inform;
	private ImageView imageView;
	private ViewPager viewPager;
	private int currIndex = 0;
	// 位置偏移量
	private int offset = 0;
	/**
	 * Pixel width of the cursor bitmap; combined with offset to get the distance from one tab to
	 * the next.
	 */
	private int bmpW;
	// 选中颜色
	private int selectedColor;
	// 未选中颜色
	private int unSelectedColor;
	// fragment列表
	private List<Fragment> fragments;
	/**
	 * Number of tabs; the screen width divided by this gives each tab's width.
	 */
	private static final int pageSize = 3;
	private TextView sub_title, butback_img, butback_tv;
	private PreferenceUitl mPreferenceUtil;
	private Button attention;
	private Users user = new Users();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_attention);
		initView();
		init();
	}

	@Override
	public void init() {

		mPreferenceUtil = PreferenceUitl.getInstance(this);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			user = (Users) bundle.getSerializable("user");
		}
		sub_title.setText("我的消息");
		// Clears the stored "interaction_tab" preference each time the screen is set up.
		mPreferenceUtil.remove("interaction_tab");

		this.selectedColor = getResources().getColor(R.color.app_color);
		this.unSelectedColor = getResources().getColor(R.color.interaction_tab);
		butback_img.setOnClickListener(this);
		butback_tv.setOnClickListener(this);
		attention.setVisibility(View.GONE);
		initImageView();
		initTextView();
		InitViewPager();
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.title_imgback:
		case R.id.sub_back:
			toFragmentCamouflage();
			break;
		default:
			break;
		}
	}

	private void InitViewPager() {
		fragments = new ArrayList<Fragment>();
		// List order 0, 1, 2 must match the indices given to MyOnClickListener and the page
		// indices in onPageSelected.
		fragments.add(new MyUserReplyFragment());// 我的回复
		fragments.add(new MyDoctorReplyFragment());// 医生回复
		fragments.add(new MyInformSystemFragment());// 系统通知
		// Created after initImageView, so its field initializers capture the computed offset and
		// bmpW.
		ViewPager.OnPageChangeListener onPageChangeListener = new MyOnPageChangeListener();
		viewPager.setAdapter(new myPagerAdapter(getSupportFragmentManager(),
				fragments));
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(onPageChangeListener);
	}

	private void initTextView() {
		doctor_reply.setTextColor(unSelectedColor);
		my_reply.setTextColor(selectedColor);
		system_inform.setTextColor(unSelectedColor);
		doctor_reply.setText(R.string.doctor_reply);
		my_reply.setText(R.string.my_reply);
		system_inform.setText(R.string.system_inform);
		doctor_reply.setOnClickListener(new MyOnClickListener(1));
		my_reply.setOnClickListener(new MyOnClickListener(0));
		system_inform.setOnClickListener(new MyOnClickListener(2));
	}

	private void initImageView() {
		bmpW = BitmapFactory
				.decodeResource(getResources(), R.drawable.tab_selected_bg)
				.getWidth();// 获取图片宽度
		int screenW = Utility.sWidth;// 获取分辨率宽度
		// With a 1080-pixel screen and a 200-pixel bitmap, each tab is 360 wide and offset is
		// (360-200)/2 = 80, centering the cursor under the first tab.
		offset = (screenW / pageSize - bmpW) / 2;// 计算偏移量
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		imageView.setImageMatrix(matrix);// 设置动画初始位置
	}

	@Override
	public void initView() {
		attention = (Button) findViewById(R.id.bt_attention);
		sub_title = (TextView) findViewById(R.id.sub_title1);
		butback_img = (Button) findViewById(R.id.title_imgback);
		butback_tv = (Button) findViewById(R.id.sub_back);
		doctor_reply = (TextView) findViewById(R.id.tab_2);
		my_reply = (TextView) findViewById(R.id.tab_1);
		system_inform = (TextView) findViewById(R.id.tab_3);
		imageView = (ImageView) findViewById(R.id.cursor);
		viewPager = (ViewPager) findViewById(R.id.interactionViewPager);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The screen is finished here, then the key is still passed to super.
			toFragmentCamouflage();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 保存返回标志后关闭当前页面
	 */
	private void toFragmentCamouflage() {
		// Flags are saved before finishing so screens resumed afterwards can read them.
		mPreferenceUtil.saveString("one_login", "success");
		mPreferenceUtil.saveString("order_state", "two");
		mPreferenceUtil.saveString("back_home", "ok");
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		Const.setBoolean();
	}

	class myPagerAdapter extends FragmentPagerAdapter {

		private List<Fragment> fragmentList;

		public myPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
			super(fm);
			this.fragmentList = fragmentList;
		}

		@Override
		public Fragment getItem(int position) {
			// An empty or null list yields null rather than an index error.
			return fragmentList == null || fragmentList.size() == 0 ? null
					: fragmentList.get(position);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return null;
		}

		@Override
		public int getCount() {
			return fragmentList == null ? 0 : fragmentList.size();
		}

	}

	private class MyOnClickListener implements View.OnClickListener {

		/**
		 * Fixed at construction; selects which label is highlighted and which page is shown.
		 */
		private int index = 0;

		public MyOnClickListener(int position) {
			this.index = position;
		}

		@Override
		public void onClick(View v) {
			switch (index) {
			case 0:
				doctor_reply.setTextColor(unSelectedColor);
				my_reply.setTextColor(selectedColor);
				system_inform.setTextColor(unSelectedColor);
				break;
			case 1:
				my_reply.setTextColor(unSelectedColor);
				doctor_reply.setTextColor(selectedColor);
				system_inform.setTextColor(unSelectedColor);
				break;
			case 2:
				system_inform.setTextColor(selectedColor);
				doctor_reply.setTextColor(unSelectedColor);
				my_reply.setTextColor(unSelectedColor);
				break;
			}
			// Changing page also fires onPageSelected, which applies the same colors and moves the
			// cursor.
			viewPager.setCurrentItem(index);
		}
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * Distance between cursor positions of adjacent tabs, equal to one tab width; with the
		 * numbers above, 80*2+200 = 360.
		 */
		int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
		int two = one * 2;// 页卡1 -> 页卡3 偏移量

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int index) {
			// Slides from the current tab's position to the chosen one; going from tab 0 to tab 2
			// moves from 0 to 720 pixels.
			Animation animation = new TranslateAnimation(one * currIndex, one
					* index, 0, 0);
			// Stored so the next animation starts from where this one ends.
			currIndex = index;
			// Without fillAfter the cursor would snap back to its first position when the
			// animation ends.
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(300);
			imageView.startAnimation(animation);
			switch (index) {
			case 0:
				doctor_reply.setTextColor(unSelectedColor);
				my_reply.setTextColor(selectedColor);
				system_inform.setTextColor(unSelectedColor);
				break;
			case 1:
				my_reply.setTextColor(unSelectedColor);
				doctor_reply.setTextColor(selectedColor);
				system_inform.setTextColor(unSelectedColor);
				break;
			case 2:
				system_inform.setTextColor(selectedColor);
				doctor_reply.setTextColor(unSelectedColor);
				my_reply.setTextColor(unSelectedColor);
				break;
			}
		}
	}
}
