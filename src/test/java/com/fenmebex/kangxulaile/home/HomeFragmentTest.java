/*
 * Tests the home tab of MainActivity. Its static helpers, which the other home tests also use,
 * wait for the home data, read list titles and queued activity starts, tap banners, and save the
 * preferences that a remembered login leaves. The tests here check the recommended list, where
 * each banner leads, the title bar fading on scroll, pull-to-refresh, and the grab tile's
 * auto-login.
 */
package com.fenmebex.kangxulaile.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenmebex.kangxulaile.AppRun;
import com.fenmebex.kangxulaile.MainActivity;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.bean.HospItem;
import com.fenmebex.kangxulaile.interaction.FatherFestivalActivity;
import com.fenmebex.kangxulaile.my.InviteFriendActivity;
import com.fenmebex.util.PreferenceUitl;
import com.fenmebex.view.CycleViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home tab of MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

	static MainActivity startHome() {
		final MainActivity main = AppRun.start(MainActivity.class);
		final ListView list = (ListView) main.findViewById(R.id.homeListView);
		// Waits for the list's data and for the banner fragment and its pager adapter, since these
		// load separately and banner returns null until the fragment is found.
		AppRun.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0 && banner(main) != null
				&& banner(main).getViewPager().getAdapter() != null, 10000);
		return main;
	}

	static CycleViewPager banner(MainActivity main) {
		return (CycleViewPager) main.getSupportFragmentManager().findFragmentById(R.id.fragment_cycle_viewpager_content);
	}

	/** The titles of the items a list shows (header, footer and no-data rows left out). */
	static java.util.List<String> titles(ListView list) {
		java.util.List<String> out = new java.util.ArrayList<String>();
		// Re-reads the adapter on each pass, and a null adapter gives an empty result; rows of
		// other types are skipped, so a list showing only its no-data row also gives an empty
		// result.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			Object o = list.getAdapter().getItem(i);
			if (o instanceof HospItem) {
				out.add(((HospItem) o).getTitle());
			} else if (o instanceof com.fenmebex.kangxulaile.bean.HealthBean) {
				out.add(((com.fenmebex.kangxulaile.bean.HealthBean) o).getTitle());
			}
		}
		return out;
	}

	/** The class of the next activity started (without creating it). */
	static String nextStarted() {
		android.content.Intent i = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// Returns null when no start is queued; each call takes the next intent off the queue, so
		// two calls never see the same start.
		return i == null ? null : i.getComponent().getClassName();
	}

	/** Taps the banner at index i (flags in the seed: 0, 98, 99, 100). */
	static void tapBanner(MainActivity main, int i) {
		CycleViewPager c = banner(main);
		// Pager position i + 1 holds banner i, since the pager has one extra page before the first
		// banner (6 pages for 4 banners, as the test below checks); the click then goes to the
		// pager's child 0.
		c.getViewPager().setCurrentItem(i + 1, false);
		c.getViewPager().getChildAt(0).performClick();
	}

	/** The seed user saved for auto-login, as a login with "remember me" leaves it. */
	static void rememberSeedUser(MainActivity main) {
		PreferenceUitl p = PreferenceUitl.getInstance(main);
		// These three keys are what the tests treat as a remembered login; the logged-in user is
		// then expected to have id 1.
		p.saveString("auto_login", "auto_login");
		p.saveString("username", "13800138000");
		p.saveString("userpwd", "123456");
	}

	@Test
	public void homeShowsBannersAndTheRecommendedItemsOfTheCity() {
		MainActivity main = startHome();
		ListView list = (ListView) main.findViewById(R.id.homeListView);
		// recommended products of hospitals in 深圳 (seed): 1, 2, 4, 6, 7
		assertEquals(5, list.getAdapter().getCount());
		assertEquals("超声波洗牙", ((HospItem) list.getAdapter().getItem(0)).getTitle());
		assertEquals("深圳市", ((TextView) main.findViewById(R.id.tv_loaction)).getText().toString());
		// Four banners plus two extra pages of the cycling pager.
		assertEquals(4 + 2, banner(main).getViewPager().getAdapter().getCount());

		tapBanner(main, 0); // flag 0: nothing happens
		tapBanner(main, 2);
		// Banner 2, with flag 99, opens the lottery page; banner 3, with flag 100, opens the
		// activity zone.
		AppRun.waitForActivity(LotteryRegisterActivity.class, 5000);
		tapBanner(main, 3);
		assertEquals("100", AppRun.waitForActivity(FatherFestivalActivity.class, 5000).getIntent().getStringExtra("flag"));

		rememberSeedUser(main);
		// Banner 1, with flag 98, is tapped only after the remembered user is saved; the wait lets
		// the auto-login finish before the invite screen's start is read, and
		// HomeFragment.userlogin then holds user 1.
		tapBanner(main, 1);
		AppRun.waitFor(() -> InviteFriendActivity.class.getName().equals(nextStarted()), 10000);
		assertEquals(1, HomeFragment.userlogin.getId());
	}

	@Test
	public void scrollingFadesInTheTitleAndPullingDownReloads() {
		MainActivity main = startHome();
		View title = main.findViewById(R.id.rl_title);
		assertEquals(View.GONE, title.getVisibility());
		// The title bar is hidden at the top and shown once the scroll view is 300 px down.
		main.findViewById(R.id.item_info_scrollView).scrollTo(0, 300);
		assertEquals(View.VISIBLE, title.getVisibility());
		main.findViewById(R.id.item_info_scrollView).scrollTo(0, 0);
		assertEquals(View.GONE, title.getVisibility());

		final ListView list = (ListView) main.findViewById(R.id.homeListView);
		View pull = main.findViewById(R.id.refresh_root);
		long t = SystemClock.uptimeMillis();
		// A synthetic drag from y 10 down to y 400 on the refresh root, all at one timestamp, is
		// enough to start the reload.
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 100, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 400, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 400, 0));
		// The list is emptied at once on release and refilled with the five items when the answer
		// arrives.
		assertEquals(0, list.getAdapter().getCount());
		AppRun.waitFor(() -> list.getAdapter().getCount() == 5, 10000);
		TextView header = (TextView) ((android.view.ViewGroup) pull).getChildAt(0);
		assertEquals("下拉刷新", header.getText().toString());
		// The header is back to its idle text with zero height, so the pull has fully ended.
		assertTrue(header.getLayoutParams().height == 0);
	}

	@Test
	public void theGrabTileLogsInASavedUser() {
		MainActivity main = startHome();
		rememberSeedUser(main);
		main.findViewById(R.id.rlgrab).performClick();
		// With a remembered user, the grab tile goes straight to FreeCodesActivity instead of the
		// login screen.
		AppRun.waitFor(() -> FreeCodesActivity.class.getName().equals(nextStarted()), 10000);
	}
}
