/*
 * Drives the relatives screens under Robolectric against StubServer. A logged-in user starts from
 * the placeholder row, adds a relative on the add screen, finds it in the list and on the details
 * screen, changes its phone on the edit screen and deletes it. Each screen is reached by clicking
 * and then waiting with AppRun.waitForActivity. What the edit and the delete stored is read from
 * the server's "relatives" list through relative(), not from the screens.
 */
package com.fenmebex.kangxulaile.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.fenmebex.adapter.FriendAdapter;
import com.fenmebex.kangxulaile.AppRun;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.my.MyQingYouActivity;
import com.fenmebex.kangxulaile.my.MyQingYouAddActivity;
import com.fenmebex.kangxulaile.my.MyQingYouEditActivity;
import com.fenmebex.kangxulaile.my.MyQingYouInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Relatives: add one, see it in the list and its details, change its phone, delete it. */
@RunWith(RobolectricTestRunner.class)
public class RelativesTest {

	@Test
	public void addViewEditAndDeleteARelative() {
		// relative() looks for relatives with userId 2, so its checks depend on this login being
		// that user.
		Prof.login(Prof.USER2);
		MyQingYouActivity list = AppRun.start(MyQingYouActivity.class);
		ListView lv = (ListView) list.findViewById(R.id.mListView);
		// The adapter stays null until the list request has answered, so the reads below have to
		// wait for it.
		AppRun.waitFor(() -> lv.getAdapter() != null, 10000);
		// A String placeholder as the first item means the server holds no relative for this user
		// when the test starts.
		assertEquals("请添加亲友信息！", lv.getAdapter().getItem(0));
		lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0); // the placeholder row opens nothing
		assertNull(shadowOf(list).getNextStartedActivity());

		list.findViewById(R.id.imgadd).performClick();
		MyQingYouAddActivity add = AppRun.waitForActivity(MyQingYouAddActivity.class, 10000);
		((EditText) add.findViewById(R.id.etname)).setText("赵六");
		((EditText) add.findViewById(R.id.ageEditText)).setText("35");
		((EditText) add.findViewById(R.id.etphone2)).setText("13911112222");
		add.findViewById(R.id.sexButton).performClick();
		Prof.popup(R.id.femaleTextView).performClick();
		// performClick fires on a hidden view too, so the button's visibility is checked on its
		// own.
		assertEquals(View.VISIBLE, add.findViewById(R.id.but_add).getVisibility());
		add.findViewById(R.id.but_add).performClick();

		MyQingYouActivity list2 = AppRun.waitForActivity(MyQingYouActivity.class, 10000);
		ListView lv2 = (ListView) list2.findViewById(R.id.mListView);
		// Waiting for a FriendAdapter as well as one row separates the new relative's row from the
		// earlier single placeholder row.
		Prof.waitRows(lv2, FriendAdapter.class, 1);
		assertEquals("赵六", AppRun.text(lv2, 0, R.id.tvqingyou));
		lv2.performItemClick(lv2.getAdapter().getView(0, null, lv2), 0, 0);
		MyQingYouInfoActivity info = AppRun.waitForActivity(MyQingYouInfoActivity.class, 10000);
		assertEquals("女", AppRun.text(info, R.id.tvsex));
		assertEquals("35", AppRun.text(info, R.id.ageTextView));
		assertEquals("13911112222", AppRun.text(info, R.id.tvphone));

		info.findViewById(R.id.editImgBtn).performClick();
		MyQingYouEditActivity edit = AppRun.waitForActivity(MyQingYouEditActivity.class, 10000);
		((EditText) edit.findViewById(R.id.etphone2)).setText("13922223333");
		edit.findViewById(R.id.tvedit).performClick();
		AppRun.waitForActivity(MyQingYouActivity.class, 10000);
		// The phone is checked in the server's stored record, because the screen shown after
		// saving is the list.
		assertEquals("13922223333", relative().getString("phone"));

		// The delete button is clicked on the edit activity held from before, after the save has
		// already gone back to the list.
		edit.findViewById(R.id.butdel).performClick();
		AppRun.waitForActivity(MyQingYouActivity.class, 10000);
		assertNull(relative());
	}

	/**
	 * Returns the first stored relative whose userId is 2, or null if there is none; getIntValue
	 * gives 0 when the field is missing, so such rows never match.
	 */
	private static com.alibaba.fastjson.JSONObject relative() {
		for (Object o : StubServer.list("relatives"))
			if (((com.alibaba.fastjson.JSONObject) o).getIntValue("userId") == 2)
				return (com.alibaba.fastjson.JSONObject) o;
		return null;
	}
}
