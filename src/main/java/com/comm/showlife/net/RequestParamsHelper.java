/*
 * Builds, once, the common parameters sent with requests: app version code, device model, MAC, OS
 * release and the fixed type "android". They are kept as a map for POST and as a URL query string
 * for GET. The first call to postParams or getParams builds both forms. Every later call returns
 * the same map and string, so the values reflect the moment of that first call.
 */
package com.comm.showlife.net;

import android.os.Build;

import com.comm.showlife.App;
import com.comm.showlife.utils.DLog;
import com.comm.showlife.utils.Device;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 用于请求的时候获取通用的请求参数
 */
public class RequestParamsHelper {

    private final String TAG = this.getClass().getSimpleName();
    private static RequestParamsHelper helper;
    /**
     * The same map instance is handed to every caller, so entries added by one caller appear in
     * later postParams results but not in the query string, which is never rebuilt.
     */
    private Map<String, String> map;
    private StringBuilder sb;

    public static RequestParamsHelper getInstance() {
        if (helper == null) {
            helper = new RequestParamsHelper();
        }
        return helper;
    }

    /**
     * 获取通用的Post请求参数Map
     */
    public Map<String, String> postParams() {
        if (map == null) {
            init();
        }
        return map;
    }

    /**
     * 获取通用的Get请求参数
     */
    public String getParams() {
        if (map == null) {
            init();
        }
        return sb.toString();
    }

    /**
     * Rebuilds both forms only when either one is missing.
     */
    private void init() {
        if (map == null || sb == null) {
            map = new HashMap<String, String>();
            map.put("appVersion", String.valueOf(Device.getVersionCode(App.getAppContext())));
            map.put("device", Build.MODEL);
            map.put("mac", Device.getDeviceMac());
            map.put("osVersion", Build.VERSION.RELEASE);
            map.put("osType", "android");

            sb = new StringBuilder();
            // Keys are appended as they are and values are URL-encoded, in HashMap order. For
            // example, the result could be "?osType=android&device=Pixel".
            sb.append("?");
            if (map != null && map.size() != 0) {
                for (Map.Entry<String, String> en : map.entrySet()) {
                    try {
                        sb.append(en.getKey()).append("=").append(URLEncoder.encode(en.getValue(), "utf-8"));
                    } catch (UnsupportedEncodingException e1) {
                        e1.printStackTrace();
                    }
                    sb.append("&");
                }
                // Removes the trailing "&" left by the loop; the map always has five entries here,
                // so the string never ends in a bare "?".
                sb.deleteCharAt(sb.length() - 1);
            }
            DLog.e(TAG, sb.toString());
        }
    }

}
