/*
 * Holds the screen size in static fields that initScreent fills and other code reads, and reads
 * the app's versionCode and the wlan0 hardware address. Both readers catch their own errors and
 * return 0 or "" instead of throwing.
 */
package com.comm.showlife.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Screen size and app/device facts.
 */
public class Device {

    /**
     * Screen size in pixels, filled by initScreent.
     */
    public static int screenWidth;
    /**
     * Both screen fields stay 0 until initScreent has run and change only when it is called again.
     */
    public static int screenHeight;

    public static void initScreent(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    /**
     * The app's versionCode, 0 if it cannot be read.
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * The wifi MAC address as "aa:bb:cc:dd:ee:ff", or "" when the device has none.
     */
    public static String getDeviceMac() {
        try {
            // Every interface is visited, but only the first one named wlan0 that reports an
            // address is formatted and returned.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = ni.getHardwareAddress();
                if (!"wlan0".equalsIgnoreCase(ni.getName()) || mac == null) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    // Each byte becomes two lowercase hex digits and a colon, so 0x0A then 0xFF
                    // gives "0a:ff:".
                    sb.append(String.format("%02x:", b));
                }
                // Drops the trailing colon; an empty address array skips this and returns "".
                if (sb.length() > 0) {
                    sb.deleteCharAt(sb.length() - 1);
                }
                return sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when no wlan0 interface has an address or when listing the interfaces throws.
        return "";
    }
}
