package com.fenmebex.util;

import android.view.View;
import android.view.animation.AlphaAnimation;

public class ViewAnimation {

	/** A short fade-in on a tapped view. */
	public static void toVisibleAnim(View view) {
		AlphaAnimation anim = new AlphaAnimation(0.3f, 1.0f);
		anim.setDuration(300);
		view.startAnimation(anim);
	}
}
