/*
 * Language codes used as lookup keys. SupportLanguageUtil maps only ENGLISH and SIMPLIFIED_CHINESE
 * to locales, so every other code here resolves to the system preferred locale.
 */
package com.comm.showlife.languageutil;

public class LanguageConstants {

    /**
     * 簡體中文
     */
    public static final String SIMPLIFIED_CHINESE = "zh";
    /**
     * 繁體中文
     */
    public static final String TRADITIONAL_CHINESE = "zh-hant";
    /**
     * 英文
     */
    public static final String ENGLISH = "en";

    /**
     * 日语
     */
    public static final String JAPAN = "ja";

    /**
     * 法语
     */
    public static final String FRANCE = "fr";

    /**
     * 意大利语
     */
    public static final String ITALIAN = "it";

    /**
     * 德语
     */
    public static final String GERMAN = "de";

}
