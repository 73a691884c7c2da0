/*
 * Hosts two tabbed pages, the user's posts and replies, in a ViewPager, with two radio buttons as
 * tab labels and a cursor image that slides under the selected tab. init reads an optional
 * serialized user from the launching intent, wires the back buttons, then places the cursor,
 * colors the labels and builds the pager. initImageView must run before InitViewPager, because the
 * page listener reads offset and bmpW when it is constructed. Tapping a label or swiping a page
 * both recolor the labels. The back button or back key saves three preference flags and finishes
 * with a slide-right transition.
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
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenmebex.kangxulaile.BaseFragmentActivity;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.bean.Users;
import com.fenmebex.kangxulaile.constants.Const;
import com.fenmebex.util.PreferenceUitl;
import com.fenmebex.util.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能说明：我的帖子页面
 */
public class MyPostFragmentActivity extends BaseFragmentActivity {

	private Button butback_img, butback_tv;
	ViewPager viewpager;
	private List<Fragment> fragments;
	private ImageView imageView;
	/**
	 * Pixel width of the tab_selected_bg bitmap, used as the cursor width and in the slide
	 * distance.
	 */
	private int bmpW; // 游标宽度
	/**
	 * Left margin that centers the cursor inside a quarter-screen slot; also half the gap between
	 * slots.
	 */
	private int offset = 0; // 动画图片偏移量
	/**
	 * Page the cursor currently sits under, used as the start point of the next slide animation.
	 */
	private int currIndex = 0; // 当前页卡编号
	private RadioButton issueRadio, replyRadio;
	private int selectedColor, unSelectedColor;
	/**
	 * Replaced by the intent's "user" extra whenever the intent carries extras; it becomes null if
	 * the extras lack that key.
	 */
	private Users user = new Users();
	private PreferenceUitl mPreferenceUtil;
	private TextView sub_title;// 标题文字
	private final static int pageSize = 4;
	private RelativeLayout reltitle_back,rl_issue;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_issue_post);
		initView();
		init();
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

	@Override
	public void initView() {
		issueRadio = (RadioButton)findViewById(R.id.one_dayRadio);
		replyRadio = (RadioButton)findViewById(R.id.two_dayRadio);
		viewpager = (ViewPager)findViewById(R.id.vp_post);
		imageView = (ImageView)findViewById(R.id.cursor);
		//返回
		butback_img = ((Button)findViewById(R.id.title_imgback));
		butback_tv = ((Button)findViewById(R.id.sub_back));
	}

	@Override
	public void init() {
		mPreferenceUtil = PreferenceUitl.getInstance(this);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			user = (Users) bundle.getSerializable("user");
		}
		// The radio listeners set here are replaced by the MyOnClickListener instances in
		// initTextView, since a view keeps only its last click listener.
		butback_img.setOnClickListener(this);
		butback_tv.setOnClickListener(this);
		issueRadio.setOnClickListener(this);
		replyRadio.setOnClickListener(this);
		
		initImageView();
		initTextView();
		// 构建需要切换的Fragment集合
		InitViewPager();
	}
	
	/**
	 * 功能说明：构建需要切换的Fragment集合
	 */
	private void InitViewPager() {
		fragments = new ArrayList<Fragment>();
		fragments.add(new MyIssuePostFragment());
		fragments.add(new MyReplyPostFragment());
		// 给ViewPager设置适配器
		viewpager.setAdapter(new myPagerAdapter(getSupportFragmentManager(), fragments));
		viewpager.setCurrentItem(0);//设置当前显示标签页为第一页
		viewpager.setOnPageChangeListener(new MyOnPageChangeListener());//页面变化时的监听器
	}

	/**
	 * 功能说明：标题颜色控制
	 */
	private void initTextView() {
		//字体颜色初始化
		selectedColor = getResources().getColor(R.color.app_color);
		unSelectedColor = getResources().getColor(R.color.interaction_tab);
		//设置字体颜色及显示的文字内容
		issueRadio.setTextColor(selectedColor);
		replyRadio.setTextColor(unSelectedColor);
		issueRadio.setText(R.string.my_issue_post);
		replyRadio.setText(R.string.my_reply);
		//设置监听事件
		issueRadio.setOnClickListener(new MyOnClickListener(0));
		replyRadio.setOnClickListener(new MyOnClickListener(1));
	}
	
	/**
	 * 功能说明：底部的可移动下划线
	 */
	private void initImageView() {
		// 获取默认图片的宽度，并作为动画图片的宽度
		bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.tab_selected_bg).getWidth();
		int screenW = Utility.sWidth;// 获取分辨率宽度
		// Centers the cursor in the first quarter of the screen; for example, a 1080 px screen and
		// a 200 px bitmap give (270 - 200) / 2 = 35. A bitmap wider than a quarter of the screen
		// makes this negative.
		offset = (screenW / 4 - bmpW) / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		imageView.setImageMatrix(matrix);// 设置动画初始位置
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			toFragmentCamouflage();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Writes three preference flags before finishing; Const.setBoolean still runs after finish,
	 * because finish only schedules the activity's close.
	 */
	private void toFragmentCamouflage() {
		mPreferenceUtil.saveString("one_login", "success");//保存登录成功的标志
		mPreferenceUtil.saveString("order_state", "two");
		mPreferenceUtil.saveString("back_home", "ok");
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		Const.setBoolean();
	}
	
	// ViewPager切换监听方法
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * Distance between adjacent cursor slots; with the numbers above, 35 * 2 + 200 = 270, one
		 * quarter of the screen.
		 */
		int one = offset * 2	+ bmpW;// 页卡1 -> 页卡2 偏移量
		int two = one * 2;

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		// 页面跳转完后监听
		@Override
		public void onPageSelected(int index) {
			// Slides from the old page's slot to the new one; going from page 0 to page 1 moves
			// from 0 to 270 px, on top of the matrix offset.
			Animation animation = new TranslateAnimation(one * currIndex, one * index, 0, 0);// 创建平移动画
			// Updated only after the animation is built, so the start point still uses the
			// previous page.
			currIndex = index;
			animation.setFillAfter(true);// 想要图片停在动画的最后一帧，所以要将fillAfter设置成true
			animation.setDuration(300);// 动画时长
			imageView.startAnimation(animation);// 开始执行动画
			switch (index) {
			case 0:
				//第一个标签页改变文字的颜色
				issueRadio.setTextColor(selectedColor);
				replyRadio.setTextColor(unSelectedColor);
				break;
			case 1:
				//第二个标签页改变文字的颜色
				replyRadio.setTextColor(selectedColor);
				issueRadio.setTextColor(unSelectedColor);
				break;
			}
		}

	}

	/**
	 * 适配器
	 */
	class myPagerAdapter extends FragmentPagerAdapter {

		private List<Fragment> fragmentList;

		public myPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
			super(fm);
			this.fragmentList = fragmentList;
		}

		@Override
		public Fragment getItem(int position) {
			// Returns null only when the list is null or empty; getCount then reports 0 pages.
			return (fragmentList==null||fragmentList.size()==0) ? null : fragmentList.get(position);
		}

		@Override
		public int getCount() {
			return fragmentList == null ? 0 : fragmentList.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// No titles are supplied; the radio buttons act as the page labels.
			return null;
		}
	}

	/**
	 * 类说明: 标签1、标签2的点击监听器
	 */
	private class MyOnClickListener implements View.OnClickListener {
		private int index = 0;
		public MyOnClickListener(int i) {
			index = i;
		}
		@Override
		public void onClick(View v) {
			switch (index) {
			case 0:
				//设置第一个标签页显示文字的颜色
				issueRadio.setTextColor(selectedColor);
				replyRadio.setTextColor(unSelectedColor);
				break;
			case 1:
				//设置第二个标签页显示文字的颜色
				replyRadio.setTextColor(selectedColor);
				issueRadio.setTextColor(unSelectedColor);
				break;

			default:
				break;
			}
			// If the page actually changes, onPageSelected runs as well, which animates the cursor
			// and sets the same colors again.
			viewpager.setCurrentItem(index);
		}
	}
}
