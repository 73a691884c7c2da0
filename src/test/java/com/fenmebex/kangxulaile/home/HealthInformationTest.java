/*
 * Tests HealthInformationActivity, reached from the home tile. Each ViewPager page is a fragment
 * with its own RefreshListView, which list reaches through the pager's FragmentPagerAdapter after
 * switching to that page. One test opens and shares a dental article. The other scrolls the
 * general list to its bottom to load the second page, then checks that leaving the page and coming
 * back keeps each article once.
 */
package com.fenmebex.kangxulaile.home;

import static com.fenmebex.kangxulaile.home.HomeFragmentTest.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.support.v4.view.ViewPager;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenmebex.kangxulaile.AppRun;
import com.fenmebex.kangxulaile.MainActivity;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.view.xlistview.RefreshListView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Health information from the home tile: five lists, an article and its share. */
@RunWith(RobolectricTestRunner.class)
public class HealthInformationTest {

	/**
	 * Switches without animation and idles 100 ms so the page's fragment has its view by the time
	 * getView is read.
	 */
	static RefreshListView list(HealthInformationActivity h, int page) {
		ViewPager pager = (ViewPager) h.findViewById(R.id.vPager);
		pager.setCurrentItem(page, false); // as when the page's scroll has ended
		AppRun.idle(100);
		android.support.v4.app.FragmentPagerAdapter a = (android.support.v4.app.FragmentPagerAdapter) pager.getAdapter();
		return (RefreshListView) a.getItem(page).getView().findViewById(R.id.gynaecologyspecListView);
	}

	@Test
	public void tabsListArticlesOfTheirTypeAndAnArticleIsShared() {
		MainActivity main = HomeFragmentTest.startHome();
		main.findViewById(R.id.jkLinearLayout).performClick();
		HealthInformationActivity h = AppRun.waitForActivity(HealthInformationActivity.class, 5000);
		h.findViewById(R.id.tv_toothSpec).performClick();
		final ListView tooth = list(h, 1);
		// The dental tab lists two articles.
		AppRun.waitFor(() -> titles(tooth).size() == 2, 10000);
		assertEquals(Arrays.asList("洗牙会伤害牙齿吗", "每天刷牙的正确方法"), titles(tooth));

		tooth.performItemClick(tooth.getChildAt(1), 1, 1);
		final ToothSpecInfoActivity info = AppRun.waitForActivity(ToothSpecInfoActivity.class, 5000);
		// Position 1 shows 洗牙会伤害牙齿吗, the first title listed, and its itemid extra is "2".
		assertEquals("2", info.getIntent().getStringExtra("itemid"));
		AppRun.waitFor(() -> "洗牙会伤害牙齿吗".equals(((TextView) info.findViewById(R.id.health_titleTextView)).getText().toString()), 10000);
		assertEquals("牙科", ((TextView) info.findViewById(R.id.sub_title1)).getText().toString());
		assertTrue(((TextView) info.findViewById(R.id.health_contentTextView)).getText().toString().contains("洗牙会伤害牙齿吗："));
		info.findViewById(R.id.butshare).performClick();
		// The share button opens an AlertDialog; confirming it must end in the 回调成功！ toast.
		AlertDialog share = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		share.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppRun.idle(100);
		assertEquals("回调成功！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void loadingMoreAsksOnceForTheNextPage() {
		MainActivity main = HomeFragmentTest.startHome();
		main.findViewById(R.id.jkLinearLayout).performClick();
		HealthInformationActivity h = AppRun.waitForActivity(HealthInformationActivity.class, 5000);
		final RefreshListView general = list(h, 0); // 综合: six articles, five a page
		AppRun.waitFor(() -> titles(general).size() == 5, 10000);
		assertEquals("读懂体检报告的关键指标", titles(general).get(0));
		// Selects the last row so the list sits at its bottom before the scroll state changes.
		general.setSelection(general.getCount() - 1);
		AppRun.idle(200);
		// the list stops at the bottom twice before the next page arrives
		general.onScrollStateChanged(general, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		general.onScrollStateChanged(general, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		AppRun.waitFor(() -> titles(general).size() >= 6, 10000);
		AppRun.idle(1000);
		// After the sixth article arrives, another second of idling must not bring a duplicate
		// page, so the count must be exactly six.
		assertEquals(6, titles(general).size());
		assertEquals("体检前的准备", titles(general).get(5));
		list(h, 4); // 综合 → 中医理疗 → 综合: each article once
		RefreshListView back = list(h, 0);
		// Back on page 0, the list must still hold six rows, none added twice when the page
		// reloads.
		AppRun.idle(1000);
		assertEquals(6, titles(back).size());
	}
}
