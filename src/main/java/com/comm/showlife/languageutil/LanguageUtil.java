/*
 * Applies a language code to an Android context's resources by turning the code into a Locale
 * through SupportLanguageUtil. attachBaseContext picks the path by API level. On API 26 and above
 * it returns a new configuration context; below that it updates the given context's resources in
 * place and returns that same context.
 */
package com.comm.showlife.languageutil;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.util.Locale;

public class LanguageUtil {

    /**
     * 应用语言
     *
     * @param context  上下文
     * @param language 语言
     */
    public static void applyLanguage(Context context, String language) {

        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();

        // Unsupported or null codes fall back to the system preferred locale; for example "ja" is
        // not in the supported map.
        Locale locale = SupportLanguageUtil.getSupportLanguage(language);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            configuration.setLocale(locale);
        } else {
            // Below API 26 the deprecated locale field is set and then pushed with
            // updateConfiguration, which changes these Resources in place.
            configuration.locale = locale;
            DisplayMetrics metrics = resources.getDisplayMetrics();
            resources.updateConfiguration(configuration, metrics);
        }

    }

    /**
     * 该方法在Activity的attachBaseContext里调用，返回应用了语言的Context
     *
     * @param context  上下文
     * @param language 语言
     */
    public static Context attachBaseContext(Context context, String language) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26 and above the passed context is not changed and only the returned context
            // carries the locale, so the caller must use the return value.
            Context configurationContext = createConfigurationResources(context, language);
            return configurationContext;
        } else {
            applyLanguage(context, language);
            return context;
        }
    }

    /**
     * 解决更新所获取的资源路径为当前语言包路径
     *
     * @param context  上下文
     * @param language 语言，为空时使用系统首选语言
     */
    @TargetApi(Build.VERSION_CODES.O)
    private static Context createConfigurationResources(Context context, String language) {

        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();

        // An empty code goes straight to the system preferred locale. Any other unsupported code
        // reaches the same fallback inside getSupportLanguage.
        configuration.setLocale(TextUtils.isEmpty(language) ? SupportLanguageUtil.getSystemPreferredLanguage() :
                SupportLanguageUtil.getSupportLanguage(language));

        return context.createConfigurationContext(configuration);
    }
}
