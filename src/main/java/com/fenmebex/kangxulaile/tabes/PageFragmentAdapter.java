/*
 * Pager adapter that returns fragments from a caller-supplied list by position, so the list's
 * order and size define the pages.
 */
package com.fenmebex.kangxulaile.tabes;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 日期页的Fragment适配器
 */
public class PageFragmentAdapter extends FragmentPagerAdapter {
	/**
	 * The caller's list is kept as given, and getCount reads its size each time.
	 */
	private List<Fragment> fragmentList;

	public PageFragmentAdapter(FragmentManager fm, List<Fragment> fragmentList) {
		super(fm);
		this.fragmentList = fragmentList;
	}

	@Override
	public Fragment getItem(int position) {
		return fragmentList.get(position);
	}

	@Override
	public int getCount() {
		return fragmentList.size();
	}
}
