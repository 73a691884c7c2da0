package com.fenmebex.util;

public class TextSetType {

	/** Full-width brackets and punctuation to plain ones, special marks dropped. */
	public static String stringFilter(String str) {
		if (str == null) {
			return null;
		}
		str = str.replaceAll("【", "[").replaceAll("】", "]").replaceAll("！", "!").replaceAll("：", ":");
		return str.replaceAll("[『』]", "").trim();
	}

	/** Half-width characters to full-width, so mixed text lines up. */
	public static String ToDBC(String input) {
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == 32) {
				c[i] = (char) 12288;
			} else if (c[i] > 32 && c[i] < 127) {
				c[i] = (char) (c[i] + 65248);
			}
		}
		return new String(c);
	}
}
