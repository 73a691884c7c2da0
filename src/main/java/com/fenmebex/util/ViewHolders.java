/*
 * Subclass of ViewHolder whose get builds or reuses holders of this type, so CommonAdapteres rows
 * carry ViewHolders tags.
 */
package com.fenmebex.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * CommonAdapteres 的 ViewHolder, 成员同 ViewHolder.
 */
public class ViewHolders extends ViewHolder {

	ViewHolders(Context context, ViewGroup parent, int layoutId) {
		super(context, parent, layoutId);
	}

	static ViewHolders get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
		// A recycled row must carry a ViewHolders tag, because a plain ViewHolder tag fails this
		// cast.
		ViewHolders holder = convertView == null ? new ViewHolders(context, parent, layoutId)
				: (ViewHolders) convertView.getTag();
		holder.mPosition = position;
		return holder;
	}
}
