/*
 * Validates strings as mobile numbers or digit-only text with regular expressions.
 */
package com.comm.showlife.utils;

import java.util.regex.Pattern;

public class PhoneNumberUtils {

	public static boolean isMobileNum(String phoneNumber) {
		// The whole string must be 11 digits: 1, then 3, 5 or 8, then nine more.
		String regExp = "[1][358]\\d{9}";
		return phoneNumber.matches(regExp);
	}

	/***
	 * 是否全为数字组成
	 */

	public static boolean isNumeric(String str) {
		// The star also accepts an empty string, which returns true.
		Pattern pattern = Pattern.compile("[0-9]*");
		if (pattern.matcher(str).matches() == false) {
			return false;
		} else {
			return true;
		}
	}

}
