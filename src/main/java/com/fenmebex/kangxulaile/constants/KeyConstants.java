package com.fenmebex.kangxulaile.constants;

/**
 * 
 * <pre>
 * 功能：只存放key、value的静态常量
 * </pre>
 */
public class KeyConstants {

	/**
	 * 找专科key
	 */
	public static final String KEY_zhuanke = "KEY_zhuanke";
	/**
	 * 妇科
	 */
	public static final String VALUE_fuke = "4";
	/**
	 * 美容科
	 */
	public static final String VALUE_meirong = "3";
	/**
	 * 体检科
	 */
	public static final String VALUE_tijian = "5";
	/**
	 * 综医科
	 */
	public static final String VALUE_zongyi = "6";

	/**
	 * 健康
	 */
	public static final String VALUE_jiankang = "7";

	/**
	 * 牙科
	 */
	public static final String VALUE_yake = "2";
}
