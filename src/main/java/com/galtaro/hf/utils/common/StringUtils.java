/*
 * Treats null, empty and whitespace-only strings, meaning whatever trim strips to nothing, as
 * blank.
 */
package com.galtaro.hf.utils.common;

/**
 * 字符串工具类.
 */
public class StringUtils {

	/**
	 * 判断字符串是否为null或空白.
	 */
	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}
}
