/*
 * Wraps one private SharedPreferences file named config; the Memory methods use the App instance
 * as context and the others take the caller's context, but all read and write the same file. Every
 * write calls commit, so it is saved synchronously before the method returns.
 */
package com.comm.showlife.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.comm.showlife.App;

/**
 * ClassName: PrefUtils
 * Function: SharedPreference 工具类，封装对SharedPreference的相关操作
 */
public class PrefUtils {

	private static final String TAG = PrefUtils.class.getSimpleName();

	private static final String NAME = "config";

	/**
	 * Reassigned on every call rather than cached, so it always comes from the context of the
	 * latest call.
	 */
	private static SharedPreferences sp = null;

	public static String getMemoryString(String key) {
		// A missing key returns an empty string.
		return getString(App.getInstance(), key, "");
	}

	public static String getMemoryStringUser(String key, String uid) {
		// uid is only the default: the value stored under key is returned, or uid when key is
		// absent.
		return getString(App.getInstance(), key, uid);
	}

	public static void setMemoryString(String key, String value) {
		putString(App.getInstance(), key, value);
	}

	public static Boolean getMemoryBoolean(String key, Boolean defValue) {
		return getBoolean(App.getInstance(), key, defValue);
	}

	public static void setMemoryBoolean(String key, Boolean value) {
		putBoolean(App.getInstance(), key, value);
	}

	public static int getMemoryInt(String key) {
		// A missing key returns 0.
		return getInt(App.getInstance(), key, 0);
	}

	public static void setMemoryInt(String key, int value) {
		putInt(App.getInstance(), key, value);
	}

	public static void putInt(Context context, String key, int value) {
		sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		sp.edit().putInt(key, value).commit();
	}

	public static int getInt(Context context, String key, int defValue) {
		sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		return sp.getInt(key, defValue);
	}

	public static void putString(Context context, String key, String value) {
		sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		sp.edit().putString(key, value).commit();
	}

	public static String getString(Context context, String key, String defValue) {
		sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		return sp.getString(key, defValue);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		sp.edit().putBoolean(key, value).commit();
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		return sp.getBoolean(key, defValue);
	}

	public static boolean isContainKey(Context context, String key) {
		sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		// Tests presence through getAll, so it is true for a key of any stored type, while the
		// typed getters only fall back to their defaults.
		return sp.getAll().containsKey(key);
	}

}
