/*
 * Validates mobile numbers and email addresses by regular expression; null input returns false
 * instead of throwing.
 */
package com.fenmebex.kangxulaile.constants;

public class ClassPathResource {

	public static boolean isMobileNO(String mobiles) {
		return mobiles != null && mobiles.matches("^1[3-9]\\d{9}$");
	}

	public static boolean isEmail(String email) {
		return email != null && email.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	}
}
