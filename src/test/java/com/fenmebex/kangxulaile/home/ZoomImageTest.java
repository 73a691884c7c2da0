/*
 * Checks the hospital image viewer. One test opens it from an item's detail and checks the
 * "hospUrl" array it receives, the pager's page count and the counter. The other starts it with an
 * array of two nulls and expects the placeholder text instead.
 */
package com.fenmebex.kangxulaile.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.fenmebex.kangxulaile.AppRun;
import com.fenmebex.kangxulaile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The image viewer from the item detail's hospital pictures. */
@RunWith(RobolectricTestRunner.class)
public class ZoomImageTest {

	@Test
	public void hospitalPicturesOpenInTheViewer() {
		final ItemInfoActivity a = ItemInfoTest.openFirstItem();
		// The fixed idle gives the gallery reply time to arrive before the picture is tapped.
		AppRun.idle(1500); // the hospital's gallery reply
		a.findViewById(R.id.item_hospImageViewOne).performClick();
		ZoomImageActivity z = AppRun.waitForActivity(ZoomImageActivity.class, 5000);
		String[] urls = z.getIntent().getStringArrayExtra("hospUrl");
		assertEquals("http://api.clinic.example/upload/hospital/1.jpg", urls[0]);
		assertEquals("http://api.clinic.example/upload/hospital/1_hall.jpg", urls[1]);
		assertEquals(2, ((ViewPager) z.findViewById(R.id.viewpager)).getAdapter().getCount());
		assertEquals("1", ((TextView) z.findViewById(R.id.count)).getText().toString());
		// Together the two views read "1/2": the first of two pages.
		assertEquals("/2", ((TextView) z.findViewById(R.id.total)).getText().toString());
	}

	@Test
	public void aHospitalWithoutPicturesShowsThePlaceholder() {
		// what ItemInfoActivity passes when neither the logo nor a gallery image loaded
		ZoomImageActivity z = AppRun.start(ZoomImageActivity.class, new Intent().putExtra("hospUrl", new String[2]));
		// new String[2] holds two nulls, so the count view shows the placeholder rather than a
		// page number.
		assertEquals("图片添加中!", ((TextView) z.findViewById(R.id.count)).getText().toString());
	}
}
