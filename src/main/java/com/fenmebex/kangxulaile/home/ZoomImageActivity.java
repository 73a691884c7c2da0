/*
 * Shows up to three images from the "hospUrl" string-array extra as swipeable pages, each built by
 * EnlargeFragment from one URL, with a "current/total" counter and a back button. onCreate binds
 * the views, then initData copies the URLs into imgUrl, which the pager adapter reads. When no
 * usable URL is left, the pager is never given an adapter and a placeholder text shows instead.
 * The start page comes from ItemInfoActivity.index, and each page change updates the counter and
 * calls resetImage on the newly shown image view.
 */
package com.fenmebex.kangxulaile.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.fragment.photo.EnlargeFragment;
import com.fenmebex.util.Utility;
import com.fenmebex.view.ZoomableImageView;

public class ZoomImageActivity extends FragmentActivity implements OnPageChangeListener, OnClickListener {

	private ViewPager viewPager;
	private TextView total, count;
	private ImageView backImage;
	private int lastPositon;
	/**
	 * Raw array from the intent; imgUrl holds the copy that the adapter pages over.
	 */
	private String[] imgUrls = null;

	private String[] imgUrl = null;

	/**
	 * Reads imgUrl at call time, so it is only attached to the pager once imgUrl is known to be
	 * non-null.
	 */
	private FragmentStatePagerAdapter fragmentPagerAdp = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
		@Override
		public int getCount() {
			return imgUrl.length;
		}

		@Override
		public Fragment getItem(int position) {
			return EnlargeFragment.newInstance(imgUrl[position]);
		}
		
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zoom_image);
		// initView must run first because initData writes to the views it looks up.
		initView();
		initData();
	}

	private void initView() {
		total = (TextView) findViewById(R.id.total);
		count = (TextView) findViewById(R.id.count);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		backImage = (ImageView) findViewById(R.id.imageView1);
	}

	private void initData() {

		Intent intent = getIntent();
		imgUrls = intent.getExtras().getStringArray("hospUrl");

		// Only arrays of one to three entries are copied; a longer array leaves imgUrl null, which
		// leads to the placeholder branch below.
		if (imgUrls.length == 1) {
			if (!"".equals(imgUrls[0]) || !"null".equals(imgUrls[0])
					|| imgUrls[0] != null) {
				imgUrl = new String[1];
				imgUrl[0] = imgUrls[0];
			}
		} else if (imgUrls.length == 2) {
			imgUrl = new String[2];
			imgUrl[0] = imgUrls[0];
			imgUrl[1] = imgUrls[1];
		} else if (imgUrls.length == 3) {
			imgUrl = new String[3];
			imgUrl[0] = imgUrls[0];
			imgUrl[1] = imgUrls[1];
			imgUrl[2] = imgUrls[2];
		}
		// If every entry is empty, "null" or null, imgUrl is cleared and the placeholder text is
		// shown instead.
		if (("".equals(imgUrls[0]) || "null".equals(imgUrls[0])
				|| imgUrls[0] == null)
				&& (imgUrls.length < 2 || "".equals(imgUrls[1]) || "null".equals(imgUrls[1])
						|| imgUrls[1] == null)
				&& (imgUrls.length < 3 || Utility.isStrNull(imgUrls[2]))) {
			imgUrl = null;
		}

		if (imgUrl != null) {
			viewPager.setAdapter(fragmentPagerAdp);
			// Opens on the page index held in ItemInfoActivity's static field, so that value must
			// be set before this screen starts.
			viewPager.setCurrentItem(ItemInfoActivity.index);
			total.setText("/" + imgUrl.length);
			// The counter is 1-based: with three images, index 0 shows "1" next to "/3".
			count.setText((ItemInfoActivity.index + 1) + "");
			viewPager.setOnPageChangeListener(this);
		} else {
			count.setText("图片添加中!");
		}

		backImage.setOnClickListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 监控/拦截/屏蔽返回键
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		count.setText((position + 1) + "");

		// Skips the lookup when the same page is selected again; otherwise it finds the page's
		// view tagged with its URL string, calls resetImage on it and records the position.
		if (position != lastPositon) {
			ZoomableImageView img = (ZoomableImageView) viewPager
					.findViewWithTag(String.valueOf(imgUrl[position]));
			img.resetImage();
			lastPositon = position;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView1:
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;

		default:
			break;
		}
	}

}
