/*
 * Drives the free-code grab end to end against the stub server. The home grab tile sends a
 * logged-out user to MyActivity, and the login there leads on to FreeCodesActivity, whose type and
 * district filters narrow the list through pick. A first grab opens one share sheet, and its
 * positive button unlocks the grab; the code on the success screen is then checked against the
 * record the server stored. shareSheets and grabs read shown dialogs and stub server records at
 * the moment they are called, so they can be called again at any point to recount.
 */
package com.fenmebex.kangxulaile.grab;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.fenmebex.kangxulaile.AppRun;
import com.fenmebex.kangxulaile.MainActivity;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.account.AccountTestSupport;
import com.fenmebex.kangxulaile.home.FreeCodeSuccessActivity;
import com.fenmebex.kangxulaile.home.FreeCodesActivity;
import com.fenmebex.kangxulaile.my.MyActivity;
import com.fenmebex.view.CustomDialog_three;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** The free-code grab from the home tile: log in, filter, share once, grab a code once. */
@RunWith(RobolectricTestRunner.class)
public class GrabTest {

	/**
	 * Runs as one sequence because each step needs the state the last one left: the login, the
	 * filtered list and the grab record all carry over.
	 */
	@Test
	public void grabsOneCodeAfterOneShare() {
		MainActivity main = AppRun.start(MainActivity.class);
		AppRun.waitFor(() -> ((ListView) main.findViewById(R.id.homeListView)).getCount() > 0, 10000);
		main.findViewById(R.id.rlgrab).performClick();
		MyActivity my = AppRun.waitForActivity(MyActivity.class, 5000);
		AccountTestSupport.type(my, R.id.etphonenum, AccountTestSupport.PHONE);
		AccountTestSupport.type(my, R.id.etpwd, AccountTestSupport.PWD);
		my.findViewById(R.id.btn_login).performClick();
		// Gives the login's posted work 600 ms of idle time before waiting for the next screen.
		AccountTestSupport.idleFor(600);
		FreeCodesActivity f = AppRun.waitForActivity(FreeCodesActivity.class, 10000);
		ListView list = (ListView) f.findViewById(R.id.all_item_listView);
		// today's free items of 深圳 (seed discounts)
		Grab.waitNames(list, "[超声波洗牙, 入职体检套餐]");
		// The date tab shows the stub server's date for today with its first five characters
		// dropped.
		assertEquals(StubServer.day(0).substring(5), ((TextView) f.findViewById(R.id.one_dayRadio)).getText().toString());

		f.findViewById(R.id.freeTypeTextView).performClick();
		pick(3); // 体检
		Grab.waitNames(list, "[入职体检套餐]");
		f.findViewById(R.id.free_aresTextView).performClick();
		pick(1); // 南山区
		// 南山区 has no item of the chosen type, so only the no-data row is listed.
		Grab.waitNames(list, "[此日无免费赠送！]");
		f.findViewById(R.id.free_aresTextView).performClick();
		pick(2); // 福田区
		Grab.waitNames(list, "[入职体检套餐]");

		// the first grab asks for a share; one share sheet opens and its 分享 unlocks one grab
		AppRun.click(list, 0);
		// The list tap opens a dialog; that dialog's share button is what opens the share sheet.
		ShadowDialog.getLatestDialog().findViewById(R.id.iv_btn_share).performClick();
		AppRun.waitFor(() -> shareSheets().size() == 1, 10000);
		// One sheet has shown; half a second more of idling must not bring a second one.
		AppRun.idle(500);
		assertEquals(1, shareSheets().size());
		shareSheets().get(0).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Moves the main looper four seconds ahead so work posted with a delay after the share
		// runs before the success screen is awaited.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		FreeCodeSuccessActivity ok = AppRun.waitForActivity(FreeCodeSuccessActivity.class, 10000);
		// The first stored record for user 1 and product 7 holds the code the success screen must
		// show.
		JSONObject grab = grabs().get(0);
		assertEquals(grab.getString("giftCode"), ((TextView) ok.findViewById(R.id.freecodeTextView)).getText().toString());
		// The stub server's discount with id 2 must now read num 9.
		assertEquals(9, StubServer.byId("discounts", 2).getIntValue("num"));

		// a second grab of the same item and day is refused
		AppRun.click(list, 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		// Advancing the looper is not enough on its own; the test also waits until the latest
		// dialog is a CustomDialog_three.
		AppRun.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog_three, 10000);
		// The refused grab must leave the server with just the one record.
		assertEquals(1, grabs().size());
	}

	/** Picks row i of the filter dialog and confirms. */
	static void pick(int i) {
		// Takes the dialog that the filter tap just opened, so pick must be called right after
		// that tap.
		Dialog d = ShadowDialog.getLatestDialog();
		ListView rows = (ListView) d.findViewById(R.id.dateListView);
		// Builds row i's view from the adapter instead of taking a laid-out child, and passes i as
		// both position and id, as a real row tap would.
		rows.performItemClick(rows.getAdapter().getView(i, null, rows), i, i);
		d.findViewById(R.id.confrimTextView).performClick();
	}

	/** The share stand-in's sheets shown so far. */
	static List<AlertDialog> shareSheets() {
		List<AlertDialog> out = new ArrayList<AlertDialog>();
		// Keeps only AlertDialogs still showing whose positive button reads 分享; the null check
		// comes first so a dialog without that button is skipped instead of failing on getText.
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d instanceof AlertDialog && d.isShowing() && ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE) != null
					&& "分享".contentEquals(((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).getText()))
				out.add((AlertDialog) d);
		return out;
	}

	static List<JSONObject> grabs() {
		List<JSONObject> out = new ArrayList<JSONObject>();
		// Reads the stub server's "grabs" list on every call and keeps records with userId 1 and
		// productId 7, so the size counts the grabs made so far.
		for (Object o : StubServer.list("grabs"))
			if (((JSONObject) o).getIntValue("userId") == 1 && ((JSONObject) o).getIntValue("productId") == 7)
				out.add((JSONObject) o);
		return out;
	}
}
