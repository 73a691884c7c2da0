/*
 * Drives the specialty list under Robolectric from the home beauty tile. SubjectActivity loads its
 * rows asynchronously, so each filter step (subject chips, the sort popup, the area popup) is
 * followed by a wait on the list's titles, which the titles helper from HomeFragmentTest reads.
 * popupList only reaches the popup opened most recently, so it must run right after the click that
 * opens it. The second test swaps the static FirstModel.cityList for an empty list and puts the
 * saved list back in finally.
 */
package com.fenmebex.kangxulaile.home;

import static com.fenmebex.kangxulaile.home.HomeFragmentTest.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.fenmebex.adapter.HorizontalListView;
import com.fenmebex.kangxulaile.AppRun;
import com.fenmebex.kangxulaile.FirstActivity;
import com.fenmebex.kangxulaile.MainActivity;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.bean.CityBean;
import com.fenmebex.kangxulaile.bean.HospItem;
import com.fenmebex.kangxulaile.model.FirstModel;
import com.fenmebex.util.ACache;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The specialty list from a home tile, with its subject, sort and area filters. */
@RunWith(RobolectricTestRunner.class)
public class SubjectTest {

	/**
	 * Finds the view by id in the content of the latest PopupWindow the shadowed application
	 * recorded, and casts it to a ListView.
	 */
	static ListView popupList(int id) {
		return (ListView) org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
	}

	@Test
	public void beautyTileListsItemsBySubjectSortAndArea() {
		AppRun.start(FirstActivity.class);
		MainActivity main = AppRun.waitForActivity(MainActivity.class, 10000);
		main.findViewById(R.id.yxLinearLayout).performClick();
		SubjectActivity s = AppRun.waitForActivity(SubjectActivity.class, 5000);
		final ListView list = (ListView) s.findViewById(R.id.yk_subject_listView);
		final HorizontalListView chips = (HorizontalListView) s.findViewById(R.id.horizon_listview);
		// Waits for both the two rows and the chip adapter, because the asserts below read both.
		AppRun.waitFor(() -> titles(list).size() == 2 && chips.getAdapter() != null, 10000);
		assertEquals("医学美容", ((TextView) s.findViewById(R.id.sub_title1)).getText().toString());
		assertEquals(Arrays.asList("双眼皮（全切）", "激光祛斑"), titles(list));
		// the footer is hidden once the page is shown (RefreshListView measured it)
		list.setSelection(list.getCount() - 1);
		AppRun.idle(100);
		// getCount() counts the footer too, so getCount() - 1 scrolls to it; its negative top
		// padding is what hides it.
		assertTrue(list.getChildAt(list.getChildCount() - 1).getPaddingTop() < 0);
		// Chip index 2 is 祛斑, which the click below relies on.
		assertEquals("祛斑", chips.getAdapter().getItem(2));

		// A null view with position and id 2 selects that chip, narrowing the list to the one
		// freckle item.
		chips.performItemClick(null, 2, 2);
		AppRun.waitFor(() -> titles(list).equals(Arrays.asList("激光祛斑")), 10000);
		// Chip 0 brings back both items, so the sort step has two rows to reorder.
		chips.performItemClick(null, 0, 0);
		AppRun.waitFor(() -> titles(list).size() == 2, 10000);
		s.findViewById(R.id.yk_class_layout).performClick();
		popupList(R.id.yk_sort_bottom_ListView).performItemClick(null, 1, 1); // 价格升序
		// Ascending price puts 激光祛斑 first, the reverse of the default order.
		AppRun.waitFor(() -> titles(list).equals(Arrays.asList("激光祛斑", "双眼皮（全切）")), 10000);
		assertEquals("价格升序", ((TextView) s.findViewById(R.id.yk_class_textView)).getText().toString());

		s.findViewById(R.id.yk_wage_layout).performClick();
		ListView areas = popupList(R.id.area_bottom_ListView);
		assertEquals("南山区", areas.getAdapter().getItem(1));
		areas.performItemClick(null, 1, 1);
		// With 南山区 the wait reads adapter item 1 directly, since the no-data text is a plain
		// string, not an item with a title.
		AppRun.waitFor(() -> "数据添加中!".equals(list.getAdapter().getItem(1)), 10000);
		s.findViewById(R.id.yk_wage_layout).performClick();
		// The area popup is opened again before this pick, because popupList reads only the latest
		// popup.
		popupList(R.id.area_bottom_ListView).performItemClick(null, 2, 2); // 福田区
		AppRun.waitFor(() -> titles(list).size() == 2, 10000);

		list.performItemClick(list.getChildAt(1), 1, 1);
		ItemInfoActivity item = AppRun.waitForActivity(ItemInfoActivity.class, 5000);
		// The detail gets the tapped row as a HospItem under "itemBeans", here id 5.
		assertEquals(5, ((HospItem) item.getIntent().getSerializableExtra("itemBeans")).getId());
	}

	/** Without the splash's cities the screen fetches them itself; the first page is still listed once. */
	@Test
	public void withoutTheSplashCitiesTheFirstPageIsListedOnce() {
		// MainActivity is started directly, so the splash never fills FirstModel.cityList.
		MainActivity main = AppRun.start(MainActivity.class);
		List<CityBean> splash = FirstModel.cityList;
		FirstModel.cityList = new ArrayList<CityBean>();
		try {
			main.findViewById(R.id.yxLinearLayout).performClick();
			SubjectActivity s = AppRun.waitForActivity(SubjectActivity.class, 5000);
			// The "allCitys" cache entry being written marks that the screen fetched the cities
			// itself.
			AppRun.waitFor(() -> ACache.get(s).getAsString("allCitys") != null, 10000); // the cities are in
			// Pending replies are let through before the assert, so a second copy of the first
			// page would show up as repeated titles.
			AppRun.waitForAnswers(10000);
			assertEquals(Arrays.asList("双眼皮（全切）", "激光祛斑"), titles((ListView) s.findViewById(R.id.yk_subject_listView)));
		} finally {
			FirstModel.cityList = splash;
		}
	}
}
