/*
 * Hosts three tab fragments in a ViewPager under three text tabs, with a cursor image that slides
 * beneath the selected tab. The inflated view is cached on the fragment, so setup runs only on the
 * first onCreateView. Later calls detach the cached view from its old parent and return it. Tab
 * taps and page swipes both recolour the tabs, and a page change also moves the cursor. The
 * invitation area and icon each open the message-posting screen.
 */
package com.fenmebex.kangxulaile.interaction;

import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenmebex.kangxulaile.BaseFragment;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.util.PreferenceUitl;
import com.fenmebex.util.Utility;

import java.util.ArrayList;
import java.util.List;

public class InteractionFragment extends BaseFragment {
	private View view;
	private RelativeLayout rl_invitation;
	private ImageView iv_invitation;
	private TextView lookTooth, surgrayBeathy,pregnancyAccrue;
	private int selectedColor, unSelectedColor;
	private ViewPager viewPager;
	private int offset = 0;// 动画图片偏移量
	/**
	 * Index of the page the cursor now sits under; read as the animation start and then updated on
	 * each page change.
	 */
	private int currIndex = 0;// 当前页卡编号
	private int bmpW;// 动画图片宽度
	private ImageView imageView;
	private List<Fragment> fragments;
	private PreferenceUitl mPreferenceUtil;
	/**
	 * Also passed as the offscreen page limit, so all three pages stay alive while swiping.
	 */
	private static final int pageSize = 3;//Fragment个数
	ViewPager viewpage;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A cached view may still belong to the previous container and must be removed before it
		// can be returned again.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		} else {
			view = inflater.inflate(R.layout.fragment_interaction, container,
					false);
			initWidget(view);
			init();
		}
		return view;
	}

	@Override
	public void initWidget(View view) {
		rl_invitation= (RelativeLayout) view.findViewById(R.id.rl_invitation);
		iv_invitation = (ImageView) view.findViewById(R.id.iv_invitation);
		viewPager = (ViewPager) view.findViewById(R.id.interactionViewPager);
		lookTooth = (TextView) view.findViewById(R.id.tab_1);
		surgrayBeathy = (TextView) view.findViewById(R.id.tab_2);
		pregnancyAccrue = (TextView) view.findViewById(R.id.tab_3);
		imageView = (ImageView) view.findViewById(R.id.cursor);
	}

	@Override
	public void init() {
		viewPager.setOffscreenPageLimit(pageSize);
		mPreferenceUtil = PreferenceUitl.getInstance(getActivity());
		// Clears any stored tab choice each time the fragment is first set up.
		mPreferenceUtil.remove("interaction_tab");
		selectedColor = getResources().getColor(R.color.app_color);
		unSelectedColor = getResources().getColor(R.color.interaction_tab);
		
		rl_invitation.setOnClickListener(this);
		iv_invitation.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				openActivity(PostMessageActivity.class);
			}
		});
		
		// The cursor size and offset must be known before InitViewPager, because the page listener
		// reads offset and bmpW when it is constructed.
		initImageView();
		initTextView();
		InitViewPager();
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.rl_invitation:
			openActivity(PostMessageActivity.class);
			break;
		}
	}

	@Override
	public void widgetItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	private void InitViewPager() {
		fragments = new ArrayList<Fragment>();
		fragments.add(new LookToothFragment());
		fragments.add(new BegBeautyFragment());
		fragments.add(new PregnancyAccrueFragment());
		// Pages are managed by the activity's support fragment manager, not a child manager of
		// this fragment.
		viewPager.setAdapter(new myPagerAdapter(getActivity()
				.getSupportFragmentManager(), fragments));
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	private void initTextView() {
		lookTooth.setTextColor(selectedColor);
		surgrayBeathy.setTextColor(unSelectedColor);
		pregnancyAccrue.setTextColor(unSelectedColor);

		lookTooth.setText(R.string.look_tooth);
		surgrayBeathy.setText(R.string.beg_beauty);
		pregnancyAccrue.setText(R.string.pregnancyAccrue);

		// Each listener carries its tab index, which picks the colours and the page to show.
		lookTooth.setOnClickListener(new MyOnClickListener(0));
		surgrayBeathy.setOnClickListener(new MyOnClickListener(1));
		pregnancyAccrue.setOnClickListener(new MyOnClickListener(2));
	}

	private void initImageView() {
		bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.tab_selected_bg).getWidth();
		int screenW = Utility.sWidth;
		// Centres the cursor in one third of the screen, e.g. width 1080 and bitmap 200 give (360
		// - 200) / 2 = 80.
		offset = (screenW / 3 - bmpW) / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		imageView.setImageMatrix(matrix);
	}

	/**
	 * 关联viewpager的adapter
	 */
	class myPagerAdapter extends FragmentPagerAdapter {
		private List<Fragment> fragmentList;

		public myPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
			super(fm);
			this.fragmentList = fragmentList;
		}

		@Override
		public Fragment getItem(int position) {
			// Returns null for an empty or null list; otherwise position must be within the list.
			return fragmentList == null || fragmentList.size() == 0 ? null
					: fragmentList.get(position);
		}

		@Override
		public int getCount() {
			return fragmentList == null ? 0 : fragmentList.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return null;
		}
	}

	/**
	 * 顶部滑动按钮
	 */
	private class MyOnClickListener implements View.OnClickListener {
		/**
		 * Tab index 0 to 2, matching the page order in InitViewPager.
		 */
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			switch (index) {
			case 0:
				lookTooth.setTextColor(selectedColor);
				surgrayBeathy.setTextColor(unSelectedColor);
				pregnancyAccrue.setTextColor(unSelectedColor);
				break;
			case 1:
				surgrayBeathy.setTextColor(selectedColor);
				lookTooth.setTextColor(unSelectedColor);
				pregnancyAccrue.setTextColor(unSelectedColor);
				break;
			case 2:
				pregnancyAccrue.setTextColor(selectedColor);
				lookTooth.setTextColor(unSelectedColor);
				surgrayBeathy.setTextColor(unSelectedColor);
				break;
			default:
				break;
			}
			// Changing the page also fires onPageSelected, which moves the cursor and sets the
			// colours again.
			viewPager.setCurrentItem(index);
		}
	}

	/**
	 * 页卡切换监听
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * One tab width: with offset 80 and bitmap 200 this is 360, i.e. a third of a 1080-pixel
		 * screen.
		 */
		int one = offset * 2 + bmpW;// 相邻页卡间的移动距离
		int two = one * 2;// 相隔两个页卡的移动距离

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int index) {
			// Moves from the old tab's position to the new one, e.g. from 0 to 720 when jumping
			// from page 0 to page 2.
			Animation animation = new TranslateAnimation(one * currIndex, one
					* index, 0, 0);
			// Stored before the animation runs so the next change starts from this page.
			currIndex = index;
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(300);
			imageView.startAnimation(animation);
			switch (index) {
			case 0:
				lookTooth.setTextColor(selectedColor);
				surgrayBeathy.setTextColor(unSelectedColor);
				pregnancyAccrue.setTextColor(unSelectedColor);
				break;
			case 1:
				surgrayBeathy.setTextColor(selectedColor);
				lookTooth.setTextColor(unSelectedColor);
				pregnancyAccrue.setTextColor(unSelectedColor);
				break;
			case 2:
				pregnancyAccrue.setTextColor(selectedColor);
				lookTooth.setTextColor(unSelectedColor);
				surgrayBeathy.setTextColor(unSelectedColor);
				break;
			default:
				break;
			}
		}
	}

}
