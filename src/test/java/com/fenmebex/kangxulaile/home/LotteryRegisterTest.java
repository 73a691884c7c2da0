/*
 * Opens the lottery page from home banner 2 and checks the URL its WebView loads. It then calls
 * the page's JavaScript bridge methods directly by reflection, as the page's script would.
 * openShare must open a share dialog titled with its first argument, and restarting the activity
 * afterwards must load openJS(1) into the page. goBackHome must finish the activity.
 */
package com.fenmebex.kangxulaile.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.webkit.WebView;

import com.fenmebex.kangxulaile.AppRun;
import com.fenmebex.kangxulaile.MainActivity;
import com.fenmebex.kangxulaile.R;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The lottery page that home banner 99 opens, and its JavaScript bridge. */
@RunWith(RobolectricTestRunner.class)
public class LotteryRegisterTest {

	@Test
	public void pageLoadsAndItsBridgeSharesAndGoesHome() throws Exception {
		MainActivity main = HomeFragmentTest.startHome();
		HomeFragmentTest.tapBanner(main, 2);
		final LotteryRegisterActivity a = AppRun.waitForActivity(LotteryRegisterActivity.class, 5000);
		WebView web = (WebView) a.findViewById(R.id.webView);
		assertEquals("https://www.health-app.example/mobile/htmls/index.html#/draw/register?type=android", shadowOf(web).getLastLoadedUrl());

		Object bridge = shadowOf(web).getJavascriptInterface("jsInterface");
		// Looks up the method by name and parameter types on the object the WebView recorded under
		// "jsInterface"; setAccessible lets invoke reach it even if the class is not public.
		Method openShare = bridge.getClass().getMethod("openShare", String.class, String.class, String.class, String.class);
		openShare.setAccessible(true);
		openShare.invoke(bridge, "抽奖", "来抽奖吧", "https://www.health-app.example/draw", "https://www.health-app.example/a.png");
		AppRun.idle(100);
		AlertDialog share = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// The sheet's title is openShare's first argument.
		assertEquals("抽奖", shadowOf(share).getTitle().toString());
		share.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// back from the share sheet the page is told so
		new android.app.Instrumentation().callActivityOnStart(a);
		// Restarting the activity must load javascript:openJS(1) into the page.
		assertEquals("javascript:openJS(1)", shadowOf(web).getLastLoadedUrl());

		Method goBackHome = bridge.getClass().getMethod("goBackHome");
		goBackHome.setAccessible(true);
		goBackHome.invoke(bridge);
		// goBackHome finishes the activity.
		assertTrue(a.isFinishing());
	}
}
