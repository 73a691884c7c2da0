/*
 * Opens FatherFestivalActivity directly with flag 100, as home banner 100 would. It checks the
 * screen's title and the three items it lists in order, then checks that tapping an item starts
 * SearchItemInfoActivity.
 */
package com.fenmebex.kangxulaile.home;

import static com.fenmebex.kangxulaile.home.HomeFragmentTest.titles;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.fenmebex.kangxulaile.AppRun;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.interaction.FatherFestivalActivity;
import com.fenmebex.kangxulaile.search.SearchItemInfoActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The activity zone that home banner 100 opens. */
@RunWith(RobolectricTestRunner.class)
public class FatherFestivalTest {

	@Test
	public void activityZoneListsTheItemsOfTheActivity() {
		FatherFestivalActivity a = AppRun.start(FatherFestivalActivity.class, new Intent().putExtra("flag", "100"));
		final ListView list = (ListView) a.findViewById(R.id.lv_father_festival);
		// Waits on the count because the items arrive from the stub server after the screen
		// starts.
		AppRun.waitFor(() -> titles(list).size() == 3, 10000);
		assertEquals("活动专区", ((TextView) a.findViewById(R.id.sub_title1)).getText().toString());
		assertEquals(Arrays.asList("种植牙（进口种植体）", "中老年全面体检", "中医推拿（60分钟）"), titles(list));
		// Taps the second row; only the class of the intent it starts is compared.
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertEquals(SearchItemInfoActivity.class.getName(), HomeFragmentTest.nextStarted());
	}
}
