package com.fenmebex.util;

import android.widget.ListView;

public class Utils {

	/** Jumps the list to the given row (the "back to top" button). */
	public static void setListViewPos(int pos, ListView listView) {
		listView.setSelection(pos);
	}
}
