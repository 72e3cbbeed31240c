/*
 * Maps language codes to the locales the app supports and falls back to the device's preferred
 * locale for any other code.
 */
package com.comm.showlife.languageutil;

import android.os.Build;
import android.os.LocaleList;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SupportLanguageUtil {

    /**
     * 支持的语言
     * <p>
     * zh：普通中文，不包括繁体中文
     */
    private static Map<String, Locale> mSupportLanguages = new HashMap<String, Locale>(2) {
        {
            // These are the only two entries. The other LanguageConstants codes are not keys here,
            // so they fall back.
            put(LanguageConstants.ENGLISH, Locale.ENGLISH);
            put(LanguageConstants.SIMPLIFIED_CHINESE, Locale.SIMPLIFIED_CHINESE);
        }
    };

    /**
     * 檢查是否是支持的語言
     *
     * @param language 語言
     */
    public static boolean isSupportLanguage(String language) {
        // A null code returns false, because HashMap accepts a lookup with a null key.
        return mSupportLanguages.containsKey(language);
    }

    /**
     * 獲取支持的語言，不支持時返回系統首選語言
     *
     * @param language 語言
     */
    public static Locale getSupportLanguage(String language) {
        if (isSupportLanguage(language)) {
            return mSupportLanguages.get(language);
        } else {
            return getSystemPreferredLanguage();
        }
    }

    /**
     * 獲取系統首選語言
     */
    public static Locale getSystemPreferredLanguage() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26 and above this is the first locale in the user's ordered list; earlier
            // versions have only the single default locale.
            return LocaleList.getDefault().get(0);
        } else {
            return Locale.getDefault();
        }
    }

}
