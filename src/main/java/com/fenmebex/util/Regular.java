/*
 * Checks text against regular expressions for mobile numbers, passwords, real names and emails.
 * Each check is false for null.
 */
package com.fenmebex.util;

public class Regular {

	public static boolean isMobileNum(String mobiles) {
		// Requires 11 digits: a 1, then 3 to 9, then nine more. A second digit of 2 fails.
		return mobiles != null && mobiles.matches("^1[3-9]\\d{9}$");
	}

	/** 8-16 characters with at least two of: digits, letters, other marks. */
	public static boolean isPassword(String pwd) {
		if (pwd == null || !pwd.matches("^\\S{8,16}$")) {
			return false;
		}
		int kinds = 0;
		if (pwd.matches(".*\\d.*")) {
			kinds++;
		}
		if (pwd.matches(".*[a-zA-Z].*")) {
			kinds++;
		}
		// Anything that is not an ASCII letter or digit counts as a mark. For example, abcd1234
		// has two kinds and passes, while abcdefgh has one kind and fails.
		if (pwd.matches(".*[^a-zA-Z0-9].*")) {
			kinds++;
		}
		return kinds >= 2;
	}

	public static boolean isRealName(String name) {
		return name != null && name.matches("^[\\u4e00-\\u9fa5a-zA-Z·]{2,20}$");
	}

	public static boolean isEmail(String email) {
		return email != null && email.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	}
}
