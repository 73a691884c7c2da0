/*
 * Handler subclass that only keeps the Context passed to its constructor; it overrides no message
 * handling.
 */
package com.fenmebex.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;

/**
 * 
 * @ClassName: CycleViewPagerHandler 
 * @Description: 首页Banner条Handler
 */
@SuppressLint("HandlerLeak")
public class CycleViewPagerHandler extends Handler {
    Context context;
	public CycleViewPagerHandler(Context context) {
		this.context = context;
	}	
}
