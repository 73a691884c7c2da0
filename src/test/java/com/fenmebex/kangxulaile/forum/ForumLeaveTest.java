/*
 * Checks that destroying the main activity while the forum tab's post list request is still
 * unanswered leaves the list fragment's static view and adapter fields null once the answer
 * arrives. The stub server's handler blocks on a latch, so the activity is torn down first and the
 * answer comes after.
 */
package com.fenmebex.kangxulaile.forum;

import static org.junit.Assert.assertNull;

import com.fenmebex.kangxulaile.AppRun;
import com.fenmebex.kangxulaile.MainActivity;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.interaction.LookToothFragment;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/** Leaving the app while the forum tab's lists load (a class of its own, as it holds back the list answers). */
@RunWith(RobolectricTestRunner.class)
public class ForumLeaveTest {

	@Test
	public void leavingWhileTheListLoadsLetsGoOfTheScreen() {
		StubServer.start();
		final CountDownLatch left = new CountDownLatch(1);
		// The handler blocks on the latch, so the list answer cannot reach the app until the
		// activity is gone; it then answers with an empty list.
		StubServer.on("post/postList", r -> {
			left.await();
			return new ArrayList<Object>();
		});
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		main.get().findViewById(R.id.rl_interaction).performClick();
		AppRun.idle(100);
		// The full teardown must happen before countDown, or the answer would land on a live
		// screen and the check would prove nothing.
		main.pause().stop().destroy();
		left.countDown();
		AppRun.waitForAnswers(10000);
		// Static fields outlive the activity, so they are checked here rather than through the
		// destroyed views.
		assertNull(LookToothFragment.lookToothListView);
		assertNull(LookToothFragment.adapter);
	}
}
