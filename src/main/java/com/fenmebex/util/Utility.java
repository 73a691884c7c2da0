/*
 * Gathers static helpers for the app's screens: empty-text checks, network state, date formatting,
 * keyboard hiding, dialogs, margins and folding long text. It also holds the shared step that
 * merges a fetched page into a pull-to-refresh list. onRefereshLoad keeps the latest page in the
 * static pagingList and hands it to Common.refreshHide with 10. decodeScaledFace first reads only
 * the picture's bounds to choose a power-of-two sample size, then decodes.
 */
package com.fenmebex.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenmebex.kangxulaile.constants.Common;
import com.fenmebex.view.xlistview.RefreshListView;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Utility {

	/** Screen size in px, set at the splash. */
	public static int sWidth;
	public static int height;
	/** The page handled by the last onRefereshLoad. */
	@SuppressWarnings("rawtypes")
	public static List pagingList = new ArrayList();

	public static boolean isStrNull(String str) {
		// The literal text "null" counts as empty too, alongside null and "".
		return str == null || "".equals(str) || "null".equals(str);
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		// Reports a connection only when an active network exists and is connected right now.
		return info != null && info.isConnected();
	}

	/** Shows the given lines (e.g. "数据添加中！") in place of the list's rows. */
	public static void initNoDataSet(ListView listView, Context context, List<String> noDataList) {
		// This replaces the list's adapter, so rows only show again after the caller's adapter is
		// set back, as onRefereshLoad does for page 1.
		listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, noDataList));
	}

	public static LinearLayout.LayoutParams initDataLayout() {
		return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}

	public static Double formatDecimal(double d) {
		// BigDecimal.valueOf uses the double's shortest decimal text, so rounding half up works on
		// the written digits. For example, 2.675 gives 2.68, where rounding the binary value times
		// 100 would give 2.67.
		return BigDecimal.valueOf(d).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	public static String getTimeByMsec(long msec) {
		// Creates a new formatter on each call and uses the device's default time zone and locale.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(msec));
	}

	public static String getTimeByTime(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
	}

	public static String getTimeByDate(long time) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
	}

	/** A date given as milliseconds is shown as month-day time; other text as it is. */
	public static String getTimeByMonth(String time) {
		// Only all-digit text is parsed as epoch milliseconds. More than 19 digits throws
		// NumberFormatException from parseLong.
		if (time != null && time.matches("\\d+")) {
			return new SimpleDateFormat("MM-dd HH:mm").format(new Date(Long.parseLong(time)));
		}
		return time;
	}

	/** Call before setContentView. */
	public static void hideHeader(Activity activity) {
		activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	public static void hideShowKeyboard(Context context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm == null) {
			return;
		}
		// With an Activity, hides the keyboard from the focused view's window and does nothing if
		// nothing has focus. Any other context toggles the keyboard instead, which shows it when
		// it was hidden.
		if (context instanceof Activity) {
			View focus = ((Activity) context).getCurrentFocus();
			if (focus != null) {
				imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
			}
		} else {
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/** Once laid out: folds the text to maxLines and shows the "more" view, when it is longer. */
	public static void setTextViewShowHide(final TextView textView, final View moreView, final int maxLines) {
		textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Before layout the TextView has no Layout and so no reliable line count, so the
				// listener stays until one exists.
				if (textView.getLayout() == null) {
					return;
				}
				// Removed on the first laid-out pass, so the fold is decided once and the relayout
				// caused by setMaxLines does not decide it again.
				textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				if (textView.getLineCount() > maxLines) {
					textView.setMaxLines(maxLines);
					moreView.setVisibility(View.VISIBLE);
				} else {
					moreView.setVisibility(View.GONE);
				}
			}
		});
	}

	public static void createDialog(Context context, String message) {
		// The button has no listener, so it only closes the dialog.
		new AlertDialog.Builder(context).setMessage(message).setPositiveButton("确定", null).create().show();
	}

	public static void setMargins(View view, int left, int top, int right, int bottom) {
		// Views whose layout params carry no margins are left unchanged.
		if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
			p.setMargins(left, top, right, bottom);
			view.requestLayout();
		}
	}

	/**
	 * Merges one page into the list: "down" starts over, page 1 attaches the adapter, an empty
	 * result shows msg, then the header/footer are hidden and the dialog closed.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static void onRefereshLoad(Context context, int currentPage, String loadFlag, List totalList,
			List pageList, BaseAdapter adapter, RefreshListView listView, List list, String msg,
			Dialog dialog, int position) {
		// A pull-down refresh drops the old rows before the new page is added. Any other flag
		// appends.
		if ("down".equals(loadFlag)) {
			totalList.clear();
		}
		// A null page counts as empty and is still stored in pagingList for refreshHide.
		pagingList = list == null ? new ArrayList() : list;
		totalList.addAll(pagingList);
		// Page 1, or a list with no adapter yet, gets the caller's adapter. This also replaces a
		// no-data adapter shown earlier.
		if (currentPage == 1 || listView.getAdapter() == null) {
			listView.setAdapter(adapter);
		}
		// With no rows at all, msg is shown as the only line in place of the adapter.
		if (totalList.size() < 1) {
			List<String> noData = new ArrayList<String>();
			noData.add(msg);
			initNoDataSet(listView, context, noData);
		} else {
			adapter.notifyDataSetChanged();
			// After a load-more, the list jumps to position so the reader keeps their place.
			if ("load".equals(loadFlag)) {
				listView.setSelection(position);
			}
		}
		Common.refreshHide(pagingList, listView, loadFlag, 10);
		// A null or already closed dialog is skipped.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/** Decodes the picture at path scaled down by powers of two to about the size of face. */
	public static Bitmap decodeScaledFace(String path, ImageView face) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// This first decode only fills outWidth and outHeight and allocates no pixels.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		// Aims at the larger side of the view. Before layout both sides are 0, so the screen width
		// is used instead.
		int target = Math.max(face.getWidth(), face.getHeight());
		if (target <= 0) {
			target = face.getResources().getDisplayMetrics().widthPixels;
		}
		int sample = 1;
		// Doubles the sample while one more halving still leaves both sides at least target. For
		// example, 4000×3000 with target 1080 allows 2000×1500 but not 1000×750, so sample is 2.
		while (opts.outWidth / (sample * 2) >= target && opts.outHeight / (sample * 2) >= target) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, opts);
	}
}
