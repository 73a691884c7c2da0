// Stand-in for ShareSDK: nothing to set up, since the stand-in share sheet (OnekeyShare) talks to no platform.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	public static void initSDK(Context context) {
	}
}
