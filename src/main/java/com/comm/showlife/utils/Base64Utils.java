/*
 * Converts between UTF-8 text and single-line Base64. Null input or an encoding exception gives an
 * empty string.
 */
package com.comm.showlife.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * base64转换
 */
public class Base64Utils {
	
	/**把字符串转换成base64*/
	public static String getBase64(String str){
		String result = "";
        if (str != null) {
            try {
                // NO_WRAP leaves out line breaks, so the output is one continuous line.
                result = new String(Base64.encode(str.getBytes("utf-8"), Base64.NO_WRAP), "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return result;
	}
	
	/**把base64转换成字符串*/
	public static String getFromBase64(String code){
		String result = "";
        if (code != null) {
            try {
            	// Malformed Base64 makes android.util.Base64.decode throw
            	// IllegalArgumentException, which is not caught here.
            	result = new String(Base64.decode(code, Base64.NO_WRAP), "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return result;
	}
}
