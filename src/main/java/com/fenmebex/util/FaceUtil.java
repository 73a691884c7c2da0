package com.fenmebex.util;

import android.content.Context;
import android.text.SpannableString;
import android.widget.TextView;

public class FaceUtil {

	/** The content to show in the TextView (the app has no face images, so text as it is). */
	public static SpannableString handler(TextView textView, String content, Context context) {
		return new SpannableString(content == null ? "" : content);
	}

	/** True when the text holds an emoji (a character outside the basic plane, or a symbol). */
	public static boolean containsEmoji(String source) {
		if (source == null) {
			return false;
		}
		for (int i = 0; i < source.length(); i++) {
			char c = source.charAt(i);
			if (Character.isSurrogate(c) || (c >= 0x2600 && c <= 0x27BF)) {
				return true;
			}
		}
		return false;
	}
}
