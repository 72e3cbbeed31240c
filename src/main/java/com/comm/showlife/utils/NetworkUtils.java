/*
 * Reports the device's connection type from ConnectivityManager, with getNetType as the single
 * source for the Wi-Fi, mobile and availability checks, and isLinkedNetwork as a separate check of
 * the active network.
 */
package com.comm.showlife.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.comm.showlife.App;

public class NetworkUtils {

	public static boolean isWifi(Context context) {
		return "2".equals(getNetType(context)[0]);
	}

	public static boolean isMobile(Context context) {
		return "1".equals(getNetType(context)[0]);
	}

	public static boolean isNetAvailable(Context context) {
		// Runs the full lookup twice whenever the first result is not mobile.
		return "1".equals(getNetType(context)[0]) || "2".equals(getNetType(context)[0]);
	}
	public static boolean isLinkedNetwork() {
		boolean flag = false;
		try {
			// Any failure here is caught and reported as not connected.
			ConnectivityManager manager = ((ConnectivityManager) App.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE));
			if (manager.getActiveNetworkInfo() != null && manager.getActiveNetworkInfo().isConnected()) {
				flag = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return flag;
	}


	public static String[] getNetType(Context context) {
		// Index 0 holds "2" for Wi-Fi, "1" for mobile or "Unknown"; index 1 holds the mobile
		// subtype name and stays "Unknown" otherwise.
		String[] value = { "Unknown", "Unknown" };

		if (context.getPackageManager().checkPermission(android.Manifest.permission.ACCESS_NETWORK_STATE, context.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
			value[0] = "Unknown";
			return value;
		}

		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (cm == null) {
			value[0] = "Unknown";
			return value;
		}

		// Wi-Fi is checked first, so when both links are connected the result is Wi-Fi with no
		// subtype.
		NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED) {
			value[0] = "2";
			return value;
		} else {
			networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED) {
				value[0] = "1";
				value[1] = networkInfo.getSubtypeName();
			}
		}
		return value;
	}

}
