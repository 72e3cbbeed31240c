/*
 * Adds the common fields and an MD5 signature to a request parameter map in place. sign builds a
 * URL-encoded query string from every entry, hashes it, then removes app_key and adds the hash as
 * sign, so the key takes part in the signature but is not sent.
 */
package com.comm.showlife.utils;

import com.comm.showlife.App;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.Map;

import org.apache.http.util.TextUtils;

public class RequestSignUtil {

    public static final int INDEX_NOT_FOUND = -1;

    public static void sign(Map<String, Object> params) {
        sign(params, true, true);
    }

    public static void sign(Map<String, Object> params, boolean hasUid, boolean hasToken) {
        // Token and uid are optional per call; the one-argument sign includes both.
        if (hasToken) {
            params.put("token", App.getInstance().getToken());
        }
        if (hasUid) {
            params.put("uid", App.getInstance().getUid());
        }
        params.put("app_key", "YOUR_APP_KEY");
        // Timestamp in milliseconds, so each call signs different content.
        params.put("time", System.currentTimeMillis());
        params.put("language", getLanguage());
        // The string follows the map's iteration order, so the hash depends on which Map type the
        // caller passes.
        StringBuilder paramsBuilder = new StringBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            try {
                paramsBuilder.append(URLEncoder.encode(entry.getKey(), "utf-8"));
                paramsBuilder.append("=");
                paramsBuilder.append(URLEncoder.encode(String.valueOf(entry.getValue()), "utf-8"));
                paramsBuilder.append("&");
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }

        }
        String paramsString = paramsBuilder.toString();
        // Example: entries a=1 and b=2 build "a=1&b=2&", and stripping the last & gives "a=1&b=2"
        // before hashing.
        if (paramsString.endsWith("&")) {
            paramsString = substringBeforeLast(paramsString, "&");
        }
        String sign = MD5Util.hash(paramsString).toLowerCase();
        // Removed only after hashing; sign itself is added last so it is not part of its own
        // input.
        params.remove("app_key");
        params.put("sign", sign);
    }

    private static String getLanguage() {
        // The request uses "cn" rather than the "zh" stored by LanguageSwitchUtil, and every
        // non-English code maps to it.
        if (LanguageSwitchUtil.getInstance().getLanguage().equals(Locale.ENGLISH.getLanguage())) {
            return Locale.ENGLISH.getLanguage();
        }
        return "cn";
    }

    public static String substringBeforeLast(String str, String separator) {
        // Returns the input unchanged when either argument is empty or the separator is absent.
        if (TextUtils.isEmpty(str) || TextUtils.isEmpty(separator)) {
            return str;
        }
        int pos = str.lastIndexOf(separator);
        if (pos == INDEX_NOT_FOUND) {
            return str;
        }
        return str.substring(0, pos);
    }

}
