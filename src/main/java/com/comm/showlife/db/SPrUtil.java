/*
 * Wraps one private SharedPreferences file, named after the app_root_name string, behind a lazily
 * created singleton with synchronized typed save and load methods. String values are encoded with
 * Des2 under a key built from a fixed prefix and the app root name before storing, and decoded on
 * load; ints, longs, booleans and lists are stored as plain preference values. Each write commits
 * synchronously and returns whether the commit succeeded.
 */
package com.comm.showlife.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.comm.showlife.App;
import com.comm.showlife.R;
import com.comm.showlife.utils.Des2;

import java.util.List;
import java.util.Map;

public class SPrUtil {

	private static SPrUtil instance;
	private static SharedPreferences sharedpreferences;
	private final static int MODE = Context.MODE_PRIVATE;

	/**
	 * Both constants are computed when the class loads, so App.getAppContext() must already return
	 * a context by then.
	 */
	private static final String MAK = "YOUR_DES_KEY_PREFIX"+ App.getAppContext().getString(R.string.app_root_name);

	private static final String SPR_FILE_NAME = App.getAppContext().getString(R.string.app_root_name);
	
	public static synchronized SPrUtil getInstance(Context context) {

		// A context passed after the first call is ignored; the file is opened once.
		if (instance == null) {
			instance = new SPrUtil(context, SPR_FILE_NAME);
		}
		return instance;
	}

	private SPrUtil(Context context, String sprFN) {
		sharedpreferences = context.getSharedPreferences(sprFN, MODE);
	}


	/**
	 * 保存数据的方法，我们需要拿到保存数据的具体类型，然后根据类型调用不同的保存方法
	 */
	public synchronized boolean save(String key, String object) {

		SharedPreferences.Editor editor = sharedpreferences.edit();
		if (object == null) {
			// Null is saved as an encoded empty string, which load maps back to null.
			object = "";
		}
		try {
			object = Des2.encode(MAK, object);
			editor.putString(key, object);
		} catch (Exception e) {
			// If encoding fails, the plain value is written instead.
			editor.putString(key, object);
			e.printStackTrace();
		}
		return editor.commit();
	}

	public synchronized String load(String key) {
		String str = null;
		try {
			str = sharedpreferences.getString(key, null);
			// A missing or empty stored value is not decoded; both end up as null.
			if (str == null || "".equals(str)) {
			} else {
				// If decoding throws, str still holds the raw stored text, and that is returned.
				str = Des2.decodeValue(MAK, str);
			}
			if ("".equals(str))
				str = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	public synchronized boolean save(String key, int obj) {
		SharedPreferences.Editor editor = sharedpreferences.edit();
		editor.putInt(key, obj);
		return editor.commit();
	}

	public synchronized int loadInt(String key) {
		return sharedpreferences.getInt(key, 0);
	}

	public synchronized boolean save(String key, Long obj) {
		SharedPreferences.Editor editor = sharedpreferences.edit();
		editor.putLong(key, obj);
		return editor.commit();
	}

	public synchronized long loadLong(String key) {
		return sharedpreferences.getLong(key, 0);
	}

	public synchronized boolean save(String key, Boolean bol) {
		SharedPreferences.Editor editor = sharedpreferences.edit();
		editor.putBoolean(key, bol);
		return editor.commit();
	}

	public synchronized boolean loadBoolean(String key) {
		return sharedpreferences.getBoolean(key, false);
	}

	public synchronized boolean loadFirstBoolean(String key) {
		return sharedpreferences.getBoolean(key, true);
	}

	/**
	 * 保存List
	 */
	public synchronized boolean saveAll(String tag, List<?> datalist) {
		// An empty list writes nothing and reports false.
		if (datalist.size() < 1) {
			return false;
		}
		SharedPreferences.Editor editor = sharedpreferences.edit();
		// Only the first element's type picks the branch; elements go under keys tag0, tag1 and so
		// on, e.g. tag "city" with two strings gives keys city0 and city1.
		if (datalist.get(0) instanceof String) {
			for (int i = 0; i < datalist.size(); i++) {
				editor.putString(tag + i, (String) datalist.get(i));
			}
		} else if (datalist.get(0) instanceof Long) {
			for (int i = 0; i < datalist.size(); i++) {
				editor.putLong(tag + i, (Long) datalist.get(i));
			}
		} else if (datalist.get(0) instanceof Float) {
			for (int i = 0; i < datalist.size(); i++) {
				editor.putFloat(tag + i, (Float) datalist.get(i));
			}
		} else if (datalist.get(0) instanceof Integer) {
			for (int i = 0; i < datalist.size(); i++) {
				// Integers are widened and stored as longs, so they must be read back as longs.
				editor.putLong(tag + i, (Integer) datalist.get(i));
			}
		} else if (datalist.get(0) instanceof Boolean) {
			for (int i = 0; i < datalist.size(); i++) {
				editor.putBoolean(tag + i, (Boolean) datalist.get(i));
			}
		}
		return editor.commit();
	}

	/**
	 * desc:获取保存的数据
	 */
	public synchronized Map<String, ?> loadAll(String key) {
		return sharedpreferences.getAll();
	}

	public synchronized boolean removeKey(String key) {
		SharedPreferences.Editor editor = sharedpreferences.edit();
		editor.remove(key);
		return editor.commit();
	}

	public synchronized boolean removeAllKey() {
		SharedPreferences.Editor editor = sharedpreferences.edit();
		editor.clear();
		return editor.commit();
	}


}
