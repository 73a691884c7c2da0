/*
 * Banner fragment that pages through a caller-supplied list of image views, draws a row of dot
 * indicators in a corner, and can advance itself on a timer. In cycle mode, when the pager settles
 * on either end copy, it jumps without animation to the matching real page, which makes scrolling
 * endless. onCreateView must have run before setData or setWheel, because both use the pager,
 * indicator row and handler created there. setCycle must be called before setData, since the dot
 * count and start page depend on it.
 */
package com.fenmebex.view;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenmebex.kangxulaile.bean.ADInfo;
import com.fenmebex.util.CycleViewPagerHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: CycleViewPager
 * @Description: 首页Banner轮播（布局中的fragment）。循环时views首尾各多一张：首张为最后一张图，末张为第一张图
 */
public class CycleViewPager extends Fragment implements ViewPager.OnPageChangeListener {

	private List<ImageView> imageViews = new ArrayList<ImageView>();
	private List<ADInfo> infos;
	private ImageView[] indicators;
	private LinearLayout indicatorLayout;
	private ViewPager viewPager;
	private ImageCycleViewListener mImageCycleViewListener;
	private CycleViewPagerHandler handler;
	/**
	 * Auto-advance interval in ms. The runnable reads it on each repost, so setTime takes effect
	 * from the next round.
	 */
	private int time = 5000;
	/**
	 * Index into imageViews of the shown page. In cycle mode with more than two views, it is kept
	 * between 1 and size-2 once a page is selected.
	 */
	private int currentPosition = 0;
	private boolean isCycle = false;
	private boolean isWheel = false;

	/**
	 * Reposts itself every time ms until removed, even while isWheel is off. In cycle mode with 5
	 * views, moving from index 3 lands on the end copy at index 4, which onPageSelected redirects
	 * to 1.
	 */
	private final Runnable runnable = new Runnable() {
		@Override
		public void run() {
			if (isWheel && imageViews.size() > 1) {
				viewPager.setCurrentItem((currentPosition + 1) % imageViews.size(), true);
			}
			handler.postDelayed(this, time);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		handler = new CycleViewPagerHandler(getActivity());
		FrameLayout root = new FrameLayout(getActivity());
		viewPager = new ViewPager(getActivity());
		viewPager.setOnPageChangeListener(this);
		root.addView(viewPager);
		indicatorLayout = new LinearLayout(getActivity());
		int pad = (int) (8 * getResources().getDisplayMetrics().density);
		indicatorLayout.setPadding(pad, pad, pad, pad);
		root.addView(indicatorLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT));
		return root;
	}

	public void setCycle(boolean isCycle) {
		this.isCycle = isCycle;
	}

	public boolean isCycle() {
		return isCycle;
	}

	public void setData(List<ImageView> views, List<ADInfo> list, ImageCycleViewListener listener) {
		mImageCycleViewListener = listener;
		infos = list;
		imageViews.clear();
		imageViews.addAll(views);
		// Real image count, which is two fewer in cycle mode; for example, 5 views give 3 dots. A
		// negative result gives no dots.
		int count = isCycle ? views.size() - 2 : views.size();
		indicators = new ImageView[Math.max(count, 0)];
		indicatorLayout.removeAllViews();
		int pad = (int) (3 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < indicators.length; i++) {
			indicators[i] = new ImageView(getActivity());
			indicators[i].setPadding(pad, 0, pad, 0);
			indicatorLayout.addView(indicators[i]);
		}
		for (ImageView view : imageViews) {
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mImageCycleViewListener != null && indicators.length > 0) {
						// Maps the pager index to infos, which holds only real images, so in cycle
						// mode index 1 is infos[0]. The listener still receives the unmapped pager
						// index.
						int position = isCycle ? currentPosition - 1 : currentPosition;
						mImageCycleViewListener.onImageClick(infos.get(position), currentPosition, v);
					}
				}
			});
		}
		viewPager.setAdapter(new ViewPagerAdapter());
		// Cycle mode starts on index 1, the first real image, when there is more than one view.
		currentPosition = isCycle && views.size() > 1 ? 1 : 0;
		viewPager.setCurrentItem(currentPosition, false);
		setIndicator(0);
	}

	public void setWheel(boolean isWheel) {
		this.isWheel = isWheel;
		// Removing the runnable first keeps a repeated call from running two timers at once.
		handler.removeCallbacks(runnable);
		if (isWheel) {
			handler.postDelayed(runnable, time);
		}
	}

	public void setTime(int time) {
		this.time = time;
	}

	public void setIndicatorCenter() {
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) indicatorLayout.getLayoutParams();
		params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		indicatorLayout.setLayoutParams(params);
	}

	public ViewPager getViewPager() {
		return viewPager;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops the timer so it no longer drives a pager whose view has been destroyed.
		handler.removeCallbacks(runnable);
	}

	@Override
	public void onPageSelected(int arg0) {
		// In cycle mode with more than two views, landing on index 0 maps to size-2 and landing on
		// the last index maps to 1; for example, with 5 views, index 4 becomes 1 and the first dot
		// lights. The jump itself waits for the scroll to go idle so the swipe animation can
		// finish.
		int max = imageViews.size() - 1;
		currentPosition = arg0;
		if (isCycle && max > 1) {
			if (arg0 == 0) {
				currentPosition = max - 1;
			} else if (arg0 == max) {
				currentPosition = 1;
			}
			setIndicator(currentPosition - 1);
		} else {
			setIndicator(currentPosition);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// Once scrolling stops, snaps without animation to the position that onPageSelected chose
		// if the pager still sits on an end copy.
		if (state == ViewPager.SCROLL_STATE_IDLE && viewPager.getCurrentItem() != currentPosition) {
			viewPager.setCurrentItem(currentPosition, false);
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	private void setIndicator(int selectedPosition) {
		for (int i = 0; i < indicators.length; i++) {
			GradientDrawable dot = new GradientDrawable();
			dot.setShape(GradientDrawable.OVAL);
			dot.setColor(i == selectedPosition ? Color.WHITE : 0x80ffffff);
			// The dot diameter equals the indicator row's padding, 8 dp. The selected dot is
			// opaque white and the others are half-transparent white.
			dot.setSize(indicatorLayout.getPaddingTop(), indicatorLayout.getPaddingTop());
			indicators[i].setImageDrawable(dot);
		}
	}

	/**
	 * Each page is the caller's ImageView itself, added when instantiated and removed when paged
	 * out, so a view must have no other parent when its page is created.
	 */
	private class ViewPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return imageViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView v = imageViews.get(position);
			container.addView(v);
			return v;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	/**
	 * 轮播图点击监听
	 */
	public interface ImageCycleViewListener {
		void onImageClick(ADInfo info, int position, View imageView);
	}
}
