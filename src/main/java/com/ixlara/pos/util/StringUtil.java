/*
 * Removes a string's last nine characters, returning an empty string for null or shorter input.
 */
package com.ixlara.pos.util;

/**
 * 字符串处理
 */

public class StringUtil {
	public static String trimLastNineChars(String str){
		String result = "";
		try {
			result = str.substring(0, str.length()-9);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
}
