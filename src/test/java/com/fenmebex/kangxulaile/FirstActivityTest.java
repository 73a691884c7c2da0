/*
 * Robolectric tests of the splash screen against the stub server. The first checks that
 * MainActivity opens with its tab labels and that the static lists in FirstModel match the
 * server's seed file. The others check the hand-over on a repeated start and that no screen opens
 * after the splash is left early. AppRun runs the main looper while real time passes.
 */
package com.fenmebex.kangxulaile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenmebex.kangxulaile.bean.CityBean;
import com.fenmebex.kangxulaile.model.FirstModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/** The splash preloads from stubs/server and hands over to MainActivity's tabs. */
@RunWith(RobolectricTestRunner.class)
public class FirstActivityTest {

	@Test
	public void splashPreloadsAndHandsOverToMainActivity() throws Exception {
		AppRun.start(FirstActivity.class);
		MainActivity main = AppRun.waitForActivity(MainActivity.class, 10000);
		// Waits until all three static lists are non-empty, running the looper between checks,
		// before comparing them with the seed.
		AppRun.waitFor(new AppRun.Condition() {
			public boolean holds() {
				return FirstModel.cityList.size() > 0 && FirstModel.homeList.size() > 0 && FirstModel.dateList.size() > 0;
			}
		}, 10000);
		assertEquals("首页", ((TextView) main.findViewById(R.id.tv_home)).getText().toString());
		assertEquals("我的", ((TextView) main.findViewById(R.id.tv_me)).getText().toString());

		JSONObject seed = JSON.parseObject(new String(Files.readAllBytes(new File("stubs/server/seed.json").toPath()), "UTF-8"));
		JSONArray cities = seed.getJSONArray("cities");
		assertEquals(cities.size(), FirstModel.cityList.size());
		for (int i = 0; i < cities.size(); i++) {
			CityBean city = FirstModel.cityList.get(i);
			JSONArray districts = cities.getJSONObject(i).getJSONArray("valueList");
			assertEquals(cities.getJSONObject(i).getString("name"), city.getCityName());
			// Each city's district list begins with an added 全部 entry, so it is one longer than
			// the seed's valueList, and seed district 0 sits at index 1.
			assertEquals("全部", city.getCityList().get(0).getCityName());
			assertEquals(districts.size() + 1, city.getCityList().size());
			assertEquals(districts.getJSONObject(0).getString("name"), city.getCityList().get(1).getCityName());
		}
		List<String> homePaths = new ArrayList<String>();
		for (int i = 0; i < seed.getJSONArray("banners").size(); i++) {
			JSONObject b = seed.getJSONArray("banners").getJSONObject(i);
			// Only banners typed home_banner are expected in homeList, in seed order.
			if ("home_banner".equals(b.getString("type"))) {
				homePaths.add(b.getString("path"));
			}
		}
		assertEquals(homePaths.size(), FirstModel.homeList.size());
		assertEquals(homePaths.get(0), FirstModel.homeList.get(0).getPath());
		assertEquals(seed.getJSONArray("freeDates").size(), FirstModel.dateList.size());
		// Only the leading yyyy-MM-dd shape of the first date is checked.
		assertTrue(FirstModel.dateList.get(0).matches("\\d{4}-\\d{2}-\\d{2}.*"));
	}

	@Test
	public void aSecondStartInTheSameProcessHandsOverFromTheNewSplash() {
		for (int i = 0; i < 2; i++) {
			FirstActivity splash = AppRun.start(FirstActivity.class);
			AppRun.waitForActivity(MainActivity.class, 10000);
			// Each pass starts a new splash, waits for its own hand-over and checks that the
			// splash finished itself.
			assertTrue(splash.isFinishing());
		}
	}

	@Test
	public void leavingTheSplashEarlyOpensNoMainScreen() {
		StubServer.start();
		ActivityController<FirstActivity> splash = Robolectric.buildActivity(FirstActivity.class).setup();
		splash.get().onBackPressed();
		splash.pause().stop().destroy();
		// Runs the looper for 3.5 s of real time so any delayed start can fire before checking
		// that none happened.
		AppRun.idle(3500);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
