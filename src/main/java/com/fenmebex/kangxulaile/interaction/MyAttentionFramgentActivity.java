/*
 * Shows three attention lists in a ViewPager under three tab labels, with a cursor image under the
 * tabs that slides to the selected one. onCreate finds the views first, then init reads an
 * optional serialized user from the launching intent, sets colors and listeners, positions the
 * cursor, fills the tab labels and builds the pager. A tab click sets the pager's page, and the
 * page-change listener then recolors the labels and animates the cursor, so both paths end in the
 * same state. Leaving through either back button or the back key writes two preference strings,
 * then finishes with a slide-out transition.
 */
package com.fenmebex.kangxulaile.interaction;

import android.content.Intent;
import android.graphics.Bitmap;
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

public class MyAttentionFramgentActivity extends BaseFragmentActivity{
	private List<Fragment> fragments;
	private Button attention ;
	private ViewPager viewPager;
	private TextView butback_img,butback_tv,sub_title;
	private int selectedColor,unSelectedColor;
	private TextView doctor,my,item;			//	三个选项卡
	private ImageView imageView;
	private PreferenceUitl mPreferenceUtil;	
	/**
	 * Left margin in pixels that centers the cursor bitmap inside one third of the screen;
	 * initImageView sets it, and MyOnPageChangeListener reads it when it is constructed.
	 */
	private int offset = 0;
	/**
	 * Page the cursor currently sits under; onPageSelected animates from this value and then
	 * overwrites it.
	 */
	private int currIndex = 0;
	private int bmpW;
	/**
	 * Replaced by the "user" extra when the intent carries extras; otherwise it stays a new empty
	 * Users.
	 */
	private Users user = new Users();
	/**
	 * Number of tabs; the screen width is divided by this to place the cursor.
	 */
	private static final int pageSize = 3;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_attention);
		// initView must run first, because init sets text and listeners on the views that initView
		// looks up.
		initView();
		init();
	}
	@Override
	public void init() {
		mPreferenceUtil = PreferenceUitl.getInstance(this);		
		Intent intent = getIntent();
		Bundle bundleObject = intent.getExtras();
		if(bundleObject!=null){
			user = (Users) bundleObject.getSerializable("user");
		}
		sub_title.setText("我的关注");
		mPreferenceUtil.remove("interaction_tab"); 					//	移除选项
		selectedColor = getResources().getColor(R.color.app_color);			//	选中颜色
		unSelectedColor = getResources().getColor(R.color.interaction_tab);	//	未选中颜色
		butback_img.setOnClickListener(this);
		butback_tv.setOnClickListener(this);
		attention.setVisibility(View.GONE);
		// initImageView has to run before InitViewPager, because the page-change listener created
		// there computes its step width from offset and bmpW when it is constructed.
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
		}
	}

	private void InitViewPager() {
		//	初始化fragment
	    fragments = new ArrayList<Fragment>();  	//	添加要展示的fragment
	    // List order fixes the page indices: 0 is MyAttentionFragment, 1 the doctor list and 2 the
	    // item list. This is why the tab_1, tab_2 and tab_3 labels get listeners with indices 0, 1
	    // and 2.
	    fragments.add(new MyAttentionFragment());
		fragments.add(new MyDoctorAttentionFragment());
		fragments.add(new MyItemAttentionFragment());
		//	适配器
		viewPager.setAdapter(new myPagerAdapter(getSupportFragmentManager(), fragments));
		//	默认显示第一个
		viewPager.setCurrentItem(0); 
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}


	private void initTextView() {
	    doctor.setTextColor(unSelectedColor);
	    // Page 0 is shown first, so its label starts out selected.
	    my.setTextColor(selectedColor);
	    item.setTextColor(unSelectedColor);

	    doctor.setText(R.string.doctor_attention);
	    my.setText(R.string.my_attention); 
	    item.setText(R.string.item_attention);	

	    doctor.setOnClickListener(new MyOnClickListener(1));
	    my.setOnClickListener(new MyOnClickListener(0));
	    item.setOnClickListener(new MyOnClickListener(2));
	}
	//	对ImageView进行移位
	private void initImageView() {
		Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.tab_selected_bg);
		bmpW = bmp.getWidth();
		int screenW =  Utility.sWidth;
		// Example: a 1080 px screen and a 120 px bitmap give (360 - 120) / 2 = 120 px, which
		// centers the cursor in the first third.
		offset = (screenW / pageSize - bmpW)/2; 	//	计算偏移量
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		// The matrix only shifts the drawn image; later moves are done by the page-change
		// animation, not by changing this matrix.
		imageView.setImageMatrix(matrix);
	}

	@Override
	public void initView() {
		attention = (Button) findViewById(R.id.bt_attention);
		sub_title = (TextView) findViewById(R.id.sub_title1);
		butback_img = (Button) findViewById(R.id.title_imgback);
		butback_tv = (Button) findViewById(R.id.sub_back);
	    doctor = (TextView) findViewById(R.id.tab_2);
		my = (TextView) findViewById(R.id.tab_1);
		item = (TextView) findViewById(R.id.tab_3);
		imageView = (ImageView) findViewById(R.id.cursor);
		viewPager = (ViewPager) findViewById(R.id.interactionViewPager);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			toFragmentCamouflage();
		}
		// After the preferences are written and finish is called, the back key still goes on to
		// the base class.
		return super.onKeyDown(keyCode,event);
	} 
	private void toFragmentCamouflage() {
		mPreferenceUtil.saveString("one_login", "success");
    	mPreferenceUtil.saveString("order_state", "two");
    	this.finish();
    	overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    	Const.setBoolean();
	}
	class myPagerAdapter extends FragmentPagerAdapter{
	    private List<Fragment> fragmentList;
	
	    public myPagerAdapter(FragmentManager fm,List<Fragment> fragments){
	    	super(fm);
	    	this.fragmentList = fragments;
	    }
		@Override
		public Fragment getItem(int position) {
				// Returns null instead of throwing when no fragment list was given or the list is
				// empty.
				return (fragmentList == null || fragmentList.size() == 0) ? null : fragmentList.get(position);
		}
		@Override
		public CharSequence getPageTitle(int position) {
			// No page titles; the tab labels are separate TextViews.
			return null;
		}   
        @Override
        public int getCount() {
                return fragmentList==null?0:fragmentList.size();
        }
	}
	//	切换选项卡
	private class MyOnClickListener implements View.OnClickListener {
	    private int index = 0;
	    public MyOnClickListener(int i) {
	        index = i;
	    }
	    @Override
	    public void onClick(View v) {
	        switch (index) {
	        case 0:
	        	doctor.setTextColor(unSelectedColor);
	        	my.setTextColor(selectedColor);
	    	    item.setTextColor(unSelectedColor);
	       		break;
	        case 1:
	        	my.setTextColor(unSelectedColor);
        		doctor.setTextColor(selectedColor);
        		item.setTextColor(unSelectedColor);
	       		break;
	        case 2:
	        	item.setTextColor(selectedColor);
        		doctor.setTextColor(unSelectedColor);
        		my.setTextColor(unSelectedColor);
	       		break;
	        }
	        // Changing the page also fires onPageSelected, which animates the cursor and sets the
	        // same label colors again.
	        viewPager.setCurrentItem(index);
	    }
}
	
	//	下面的横线移动以及颜色变化
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * Distance between two tab slots: the margin on both sides plus the bitmap width, e.g. 120
		 * * 2 + 120 = 360 px. It is computed once, when the listener is created, so offset and
		 * bmpW must already be set.
		 */
		int one = offset * 2 + bmpW;			// 页卡1  -->  页卡2 偏移量
	    int two = one * 2; 					// 页卡1  -->  页卡3 偏移量
	    @Override
		public void onPageScrollStateChanged(int position) {
	    }
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
		@Override
		public void onPageSelected(int selectPage) {
			// Slides from the old slot to the new one, e.g. from page 0 to page 2 with one = 360
			// it moves from 0 to 720 px. currIndex is updated only after it is read here.
			Animation animation = new TranslateAnimation(one * currIndex, one * selectPage, 0, 0);
			currIndex = selectPage;
			animation.setFillAfter(true);			//	True:图片停在动画结束位置
			animation.setDuration(300);
			imageView.startAnimation(animation);
	        switch (selectPage) {
	             case 0:
	         		doctor.setTextColor(unSelectedColor);
	         		my.setTextColor(selectedColor);
	         	    item.setTextColor(unSelectedColor);
	         		break;
	             case 1:
					 my.setTextColor(unSelectedColor);
	         		doctor.setTextColor(selectedColor);
	         		item.setTextColor(unSelectedColor);
	         		break;
	             case 2:
					 item.setTextColor(selectedColor);
	         		doctor.setTextColor(unSelectedColor);
	         		my.setTextColor(unSelectedColor);
	         		break;
	           }
	     }
	}
}
