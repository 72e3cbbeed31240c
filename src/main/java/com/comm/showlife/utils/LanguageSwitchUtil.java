/*
 * Keeps the app's chosen UI language in the shared AppModel and applies it to Android resource
 * configurations. One lazily created instance caches the current language code and Locale in
 * fields that every method reads and rewrites. switchAppLanguage shows a picker whose OK button
 * passes the chosen tag to the private switchLanguage, which updates the Configuration, stores the
 * code and restarts MainActivity in a fresh task. switchLanguage() applies the stored choice to
 * the application resources without a restart, and switchLanguage(Activity) only flips the stored
 * code between Chinese and English before restarting.
 */
package com.comm.showlife.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;

import com.comm.showlife.App;
import com.comm.showlife.R;
import com.comm.showlife.app.home.ui.MainActivity;
import com.comm.showlife.model.AppModel;

import java.util.Locale;

public class LanguageSwitchUtil {

    /**
     * Working copy of the language code; dialog clicks overwrite it before the model is updated,
     * and getLanguage reads it as a cache.
     */
    private String language;
    /**
     * Last Locale applied by a switch method; null until one has run.
     */
    private Locale locale;
    private static LanguageSwitchUtil instance;

    private LanguageSwitchUtil() {
    }

    public static LanguageSwitchUtil getInstance() {
        if (instance == null){
            instance = new LanguageSwitchUtil();
        }
        return instance;
    }

    public Locale getLocale(){
        // Falls back to the JVM default locale only when no switch method has run yet; later calls
        // keep returning that cached value.
        if (locale == null){
            locale = Locale.getDefault();
        }
        return locale;
    }

    public void switchAppLanguage(final Activity activity) {
        AppModel model = App.getAppController().getModel();
        language = model.getLanguage();
        // A first launch has no stored code, so Chinese ("zh") becomes the default and is saved at
        // once.
        if (language == null) {
            language = Locale.CHINESE.getLanguage();
            model.setLanguage(language);
        }
        final String[] texts = activity.getResources().getStringArray(R.array.language_list);
        final String[] tags = activity.getResources().getStringArray(R.array.language_locale_list);
        // texts and tags are read as parallel arrays, so row i shows texts[i] and stands for
        // tags[i]. For example, with tags {"zh","en"} and code "en" the loop leaves checkedItem at
        // 1; with no match the first row stays checked, and a duplicated tag selects its last
        // occurrence.
        int checkedItem = 0;
        for (int i = 0; i < tags.length; i++) {
            if (language.equals(tags[i])){
                checkedItem = i;
            }
        }
        new AlertDialog.Builder(activity)
                .setSingleChoiceItems(texts, checkedItem, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only records the pick; nothing is applied until OK, so tapping rows and
                        // then cancelling leaves the app unchanged.
                        language = tags[which];
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Restores the field from the model so a discarded pick does not linger
                        // for getLanguage.
                        language = App.getAppController().getModel().getLanguage();
                    }
                })
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // If no row was tapped, language still holds the code read at the start,
                        // so the call returns early.
                        switchLanguage(activity, language);
                    }

                })
                .show();
    }

    private void switchLanguage(Activity activity, String language) {
        // Skips all work, including the restart, when the chosen code is already the stored one.
        if (language.equals(App.getAppController().getModel().getLanguage())) {
            return;
        }
        Resources resources = activity.getResources();
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();
        // Only "zh" and "en" map to fixed locales; any other tag falls back to the device default,
        // so the stored code becomes that default's language.
        if (language.equals("zh")) {
            configuration.locale = Locale.CHINESE;
        } else if (language.equals("en")) {
            configuration.locale = Locale.ENGLISH;
        } else {
            configuration.locale = Locale.getDefault();
        }
        // Stores the code of the locale actually applied, not the tag that was passed in.
        language = configuration.locale.getLanguage();
        App.getAppController().getModel().setLanguage(language);
        language = App.getAppController().getModel().getLanguage();
        locale = configuration.locale;
        DLog.e("LanguageChangeUtil","selected language = "+language);
        // The configuration is updated before the restart so the new MainActivity inflates its
        // strings in the new locale; the CLEAR_TASK flag leaves it as the only activity in its
        // task.
        resources.updateConfiguration(configuration, dm);
        activity.sendBroadcast(new Intent(Configs.ACTION_FINISH_ACTIVITY));
        activity.finish();
        Intent intent = new Intent(activity, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    public void switchLanguage() {
        // Android N and later expose a locale list, so its first entry is taken as the system's
        // primary language; older versions have only the single locale field.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            locale = App.getAppContext().getResources().getConfiguration().getLocales().get(0);
        }else {
            locale = App.getAppContext().getResources().getConfiguration().locale;
        }
        String systemLanguage = locale.getLanguage();
        AppModel model = App.getAppController().getModel();
        language = model.getLanguage();
        // A stored code is overridden only when the system is English, so an English device forces
        // English even if Chinese was chosen. Example: stored "zh" with system "en" applies
        // English; stored "en" with system "fr" keeps English.
        if (language == null) {
            language = Locale.CHINESE.getLanguage();
            model.setLanguage(language);
        }else if (systemLanguage.equals(Locale.ENGLISH.getLanguage())){
            language = systemLanguage;
        }
        Resources resources = App.getAppContext().getResources();
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();
        if (language.equals("zh")) {
            configuration.locale = Locale.CHINESE;
        } else if (language.equals("en")) {
            configuration.locale = Locale.ENGLISH;
        } else {
            configuration.locale = Locale.getDefault();
        }
        model.setLanguage(configuration.locale.getLanguage());
        language = model.getLanguage();
        locale = configuration.locale;
        DLog.e("LanguageChangeUtil","selected language = "+language);
        App.getAppContext().sendBroadcast(new Intent(Configs.ACTION_FINISH_ACTIVITY));
        // Applies to the application-wide resources without restarting any activity, so only views
        // created afterwards pick up the new strings.
        resources.updateConfiguration(configuration, dm);
    }

    /**
     * 中英文切换显示
     * @param activity
     */
    public void switchLanguage(Activity activity) {
        // Toggles only the stored code; unlike the other switch methods it leaves the resource
        // Configuration and the locale field untouched, and a code that is neither "zh" nor "en"
        // stays as it is.
        AppModel model = App.getAppController().getModel();
        language = model.getLanguage();
        if (language.equals(Locale.CHINESE.getLanguage())) {
            model.setLanguage(Locale.ENGLISH.getLanguage());
        } else if (language.equals(Locale.ENGLISH.getLanguage())) {
            model.setLanguage(Locale.CHINESE.getLanguage());
        }
        language = model.getLanguage();
        App.getAppContext().sendBroadcast(new Intent(Configs.ACTION_FINISH_ACTIVITY));
        activity.finish();
        Intent intent = new Intent(activity, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    public String getLanguage() {
        // Loads from the model only while the field is null; after that the cached field is
        // returned even if the model changes elsewhere.
        if (language == null) {
            language = App.getAppController().getModel().getLanguage();
        }
        return language;
    }

    public boolean isEnglishLanguage() {
        if (language == null) {
            language = App.getAppController().getModel().getLanguage();
        }
        // Compares against "en" and shares the same lazy cache as getLanguage.
        return language.equals(Locale.ENGLISH.getLanguage());
    }

}
