/*
 * Writes posts through the app's own screens and checks what the stub server stores. The
 * casual-chat test goes from the forum tab's write button to the category chooser and the chat
 * form, then expects the post in the second category list. The diary test picks an order from a
 * dialog and three photos, each through pick. pick answers the gallery request with a uri that
 * picture has registered with Robolectric's content resolver. The stored image paths are compared
 * with Forum.IMG, the post id and a prefix per photo slot.
 */
package com.fenmebex.kangxulaile.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.fenmebex.kangxulaile.AppRun;
import com.fenmebex.kangxulaile.MainActivity;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.account.AccountTestSupport;
import com.fenmebex.kangxulaile.interaction.BegBeautyFragment;
import com.fenmebex.kangxulaile.interaction.CasualChatActivity;
import com.fenmebex.kangxulaile.interaction.PostMessageActivity;
import com.fenmebex.kangxulaile.interaction.WriteDiaryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import stubserver.StubServer;

/** Writing a post from the forum tab; it then shows in its category. */
@RunWith(RobolectricTestRunner.class)
public class WritePostTest {

	@Test
	public void casualChatPostShowsInItsCategory() {
		AccountTestSupport.login();
		MainActivity main = AppRun.start(MainActivity.class);
		main.findViewById(R.id.rl_interaction).performClick();
		AppRun.idle(100);
		main.findViewById(R.id.rl_invitation).performClick();
		PostMessageActivity choose = AppRun.waitForActivity(PostMessageActivity.class, 5000);
		choose.findViewById(R.id.iv_casual_chat).performClick();
		CasualChatActivity chat = AppRun.waitForActivity(CasualChatActivity.class, 5000);
		((EditText) chat.findViewById(R.id.titleEditText)).setText("闲聊求美");
		((EditText) chat.findViewById(R.id.contextEditText)).setText("大家好，想了解祛斑。");
		// The second radio button selects flag 2, which the server record and the second tab's
		// list then show.
		chat.findViewById(R.id.two_dayRadio).performClick();
		chat.findViewById(R.id.rl_issue).performClick();

		// Sending returns to the main activity; the server must then hold the post as user 1's,
		// with no pictures in list1.
		MainActivity back = AppRun.waitForActivity(MainActivity.class, 10000);
		JSONObject post = Forum.post("闲聊求美");
		assertNotNull(post);
		assertEquals(2, post.getIntValue("flag"));
		assertEquals(1, post.getIntValue("userId"));
		assertEquals(0, post.getJSONArray("list1").size());
		back.findViewById(R.id.tab_2).performClick();
		// The newest post heads the second category list.
		AppRun.waitFor(() -> BegBeautyFragment.totalInteractionList.size() > 0
				&& "闲聊求美".equals(BegBeautyFragment.totalInteractionList.get(0).getPostName()), 10000);
	}

	/** A picture in the gallery: the path MediaStore gives for its uri, and its bytes. */
	static Uri picture(String name) throws Exception {
		// The file sits in its own temp directory, so its path is unique per call; it holds three
		// bytes.
		final File f = new File(Files.createTempDirectory("gallery").toFile(), name);
		Files.write(f.toPath(), new byte[] { 1, 2, 3 });
		Uri uri = Uri.parse("content://gallery.example/images/" + name);
		// The fake cursor answers any column name with index 0, always reports a first row and
		// returns the file's path, so a path lookup on this uri yields f.
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(uri, new BaseCursor() {
			public int getColumnIndexOrThrow(String column) {
				return 0;
			}

			public boolean moveToFirst() {
				return true;
			}

			public String getString(int i) {
				return f.getPath();
			}

			// deactivate and close do nothing and isClosed reports false, so the cursor stays
			// usable after a close call.
			public void deactivate() {
			}

			public void close() {
			}

			public boolean isClosed() {
				return false;
			}
		});
		// The same three bytes are also served as the uri's input stream, for code that opens the
		// uri instead of the path.
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(new byte[] { 1, 2, 3 }));
		return uri;
	}

	static void pick(WriteDiaryActivity a, int slot, Uri uri) {
		// Tapping a photo slot shows a popup; its photo entry starts an activity for result, which
		// is answered right away with RESULT_OK and the uri as data.
		a.findViewById(slot).performClick();
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		p.getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
		Intent get = shadowOf(a).getNextStartedActivityForResult().intent;
		shadowOf(a).receiveResult(get, Activity.RESULT_OK, new Intent().setData(uri));
	}

	/** A diary with an order and before/after photos; the first "after" photo goes as p1. */
	@Test
	public void diaryWithOrderAndPhotos() throws Exception {
		AccountTestSupport.login();
		PostMessageActivity choose = AppRun.start(PostMessageActivity.class);
		choose.findViewById(R.id.iv_wirte_diary).performClick();
		final WriteDiaryActivity a = AppRun.waitForActivity(WriteDiaryActivity.class, 10000);
		// The tap is repeated on every check until an AlertDialog is showing.
		AppRun.waitFor(() -> {
			a.findViewById(R.id.rl_check_item).performClick();
			return ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing();
		}, 10000);
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		ListView orders = (ListView) d.findViewById(R.id.dateListView);
		// The first order is chosen and confirmed; the product title it puts on the form is kept
		// for comparison with the server's productId.
		orders.performItemClick(orders.getAdapter().getView(0, null, orders), 0, 0);
		d.findViewById(R.id.confrimTextView).performClick();
		String product = ((TextView) a.findViewById(R.id.tv_info_item)).getText().toString();

		pick(a, R.id.iv_before_one, picture("before1.jpg"));
		pick(a, R.id.iv_after_one, picture("after1.jpg"));
		pick(a, R.id.iv_after_two, picture("after2.jpg"));
		((EditText) a.findViewById(R.id.titleEditText)).setText("洗牙日记");
		((EditText) a.findViewById(R.id.contextEditText)).setText("洗完很清爽。");
		// The third radio button selects flag 3.
		a.findViewById(R.id.three_dayRadio).performClick();
		a.findViewById(R.id.rl_issue).performClick();
		AppRun.waitForActivity(MainActivity.class, 10000);

		JSONObject post = Forum.post("洗牙日记");
		assertEquals(3, post.getIntValue("flag"));
		assertEquals(product, StubServer.byId("products", post.get("productId")).getString("title"));
		// The single before photo is stored as img1_ plus its file name; with post id 7 the
		// expected text is Forum.IMG followed by 7/img1_before1.jpg inside brackets, with quotes
		// stripped from the JSON.
		assertEquals("[" + Forum.IMG + post.get("id") + "/img1_before1.jpg]", post.getJSONArray("list1").toString().replace("\"", ""));
		// The after photos are numbered in the order they were picked: p1_after1.jpg, then
		// p2_after2.jpg.
		assertEquals(Forum.IMG + post.get("id") + "/p1_after1.jpg", post.getJSONArray("list2").getString(0));
		assertEquals(Forum.IMG + post.get("id") + "/p2_after2.jpg", post.getJSONArray("list2").getString(1));
	}
}
