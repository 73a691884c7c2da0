/*
 * Tests choosing a city. The app goes from FirstActivity to MainActivity, where the address row
 * opens MyLocationActivity, whose grid lists the stub server's cities. Picking one returns to the
 * home tab showing that city in two title texts and in MainActivity.locationCity. A second test
 * sets the located city and checks that its full name is shown. The city is held in static fields
 * and preferences that outlast a test, so an @After method resets them to 深圳市.
 */
package com.fenmebex.kangxulaile.home;

import static org.junit.Assert.assertEquals;

import android.widget.GridView;
import android.widget.TextView;

import com.fenmebex.kangxulaile.AppRun;
import com.fenmebex.kangxulaile.FirstActivity;
import com.fenmebex.kangxulaile.MainActivity;
import com.fenmebex.kangxulaile.MyLocationActivity;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.map.gaode.GaoDeMapManager;
import com.fenmebex.kangxulaile.model.FirstModel;
import com.fenmebex.util.PreferenceUitl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Change city from the home title's address row. */
@RunWith(RobolectricTestRunner.class)
public class MyLocationTest {

	@After
	public void backToTheLocatedCity() {
		// Clears the saved cities and the static city fields, so the next test starts in 深圳市
		// again.
		PreferenceUitl p = PreferenceUitl.getInstance(RuntimeEnvironment.getApplication());
		p.remove("location_city");
		p.remove("city");
		MainActivity.locationCity = null;
		GaoDeMapManager.newcityName = "深圳市";
	}

	@Test
	public void choosingACityReturnsToTheHomeTabShowingIt() {
		AppRun.start(FirstActivity.class);
		MainActivity main = AppRun.waitForActivity(MainActivity.class, 10000);
		// The city list, held statically by FirstModel, must contain all three stub cities before
		// the address row is tapped.
		AppRun.waitFor(() -> FirstModel.listCtiy != null && FirstModel.listCtiy.size() == 3, 10000);
		main.findViewById(R.id.ll_address).performClick();
		MyLocationActivity location = AppRun.waitForActivity(MyLocationActivity.class, 5000);
		GridView grid = (GridView) location.findViewById(R.id.all_cityGridView);
		assertEquals(3, grid.getAdapter().getCount());
		assertEquals("北京市", grid.getAdapter().getItem(1));
		// Passes no view, only position 1 and id 1.
		grid.performItemClick(null, 1, 1);

		// Picking a city returns to MainActivity, which must show 北京市 in both title texts.
		MainActivity home = AppRun.waitForActivity(MainActivity.class, 5000);
		assertEquals("北京市", MainActivity.locationCity);
		assertEquals("北京市", ((TextView) home.findViewById(R.id.tv_loaction)).getText().toString());
		assertEquals("北京市", ((TextView) home.findViewById(R.id.titleaddress)).getText().toString());
	}

	@Test
	public void theLocatedCityShowsItsWholeName() {
		GaoDeMapManager.newcityName = "乌鲁木齐市"; // the city the device is located in
		MyLocationActivity location = AppRun.start(MyLocationActivity.class);
		// The full name, 市 included, is shown.
		assertEquals("乌鲁木齐市", AppRun.text(location, R.id.current_cityTextView));
	}
}
