/*
 * Wraps android.util.Log so that each level can be switched off. A call logs if debug mode is on
 * or that level's release flag is on; otherwise it returns 0 and writes nothing. Every flag starts
 * true, so everything is logged until setDebugMode(false) clears them all. makeLogTag builds
 * prefixed tags within the 23-character limit.
 */
package com.comm.showlife.utils;

import android.util.Log;

import com.comm.showlife.App;

/**
 * Helper class for logging
 */
public final class DLog {
    /**
     * Evaluated when DLog is first loaded, so App.getInstance() must already return an instance
     * before any DLog use.
     */
    public static final String TAG = App.getInstance().getPackageName();
    private static final String LOG_PREFIX = "frogdr_";
    /**
     * Android's limit for log tag length on older API levels.
     */
    private static final int MAX_LOG_TAG_LENGTH = 23;
    private static boolean mbDebugMode = true;
    private static boolean mbLogDInRelease = true;
    private static boolean mbLogVInRelease = true;
    private static boolean mbLogIInRelease = true;
    private static boolean mbLogWInRelease = true;
    private static boolean mbLogEInRelease = true;

    private static final int LOG_PREFIX_LENGTH = LOG_PREFIX.length();

    /**
     * Sets all six flags to the same value. Since a level is silenced only when both its gates are
     * false, false silences every level and true restores every level.
     */
    public static void setDebugMode(boolean bDebugMode) {
        setInDebugMode(bDebugMode);
        setLogDInRelease(bDebugMode);
        setLogVInRelease(bDebugMode);
        setLogIInRelease(bDebugMode);
        setLogWInRelease(bDebugMode);
        setLogEInRelease(bDebugMode);
    }

    public static String makeLogTag(String str) {
        // The prefix "frogdr_" is 7 characters, leaving 16. A 16-character name passes whole (23
        // total). A 20-character name is cut to 15, giving 22. A null str throws here.
        if (str.length() > MAX_LOG_TAG_LENGTH - LOG_PREFIX_LENGTH) {
            return LOG_PREFIX + str.substring(0, MAX_LOG_TAG_LENGTH - LOG_PREFIX_LENGTH - 1);
        }

        return LOG_PREFIX + str;
    }

    public static String makeLogTag(Class cls) {
        // Anonymous classes have an empty simple name, which yields just the prefix.
        return makeLogTag(cls.getSimpleName());
    }

    public static void setInDebugMode(boolean bDebugMode) {
        // On its own this does not silence logging while the per-level release flags are still
        // true.
        mbDebugMode = bDebugMode;
    }

    public static void setLogDInRelease(boolean bDebugMode) {
        mbLogDInRelease = bDebugMode;
    }

    public static void setLogVInRelease(boolean bDebugMode) {
        mbLogVInRelease = bDebugMode;
    }

    public static void setLogIInRelease(boolean bDebugMode) {
        mbLogIInRelease = bDebugMode;
    }

    public static void setLogWInRelease(boolean bDebugMode) {
        mbLogWInRelease = bDebugMode;
    }

    public static void setLogEInRelease(boolean bDebugMode) {
        mbLogEInRelease = bDebugMode;
    }

    public static boolean isInDebugMode() {
        return mbDebugMode;
    }

    public static int d(String tag, String msg) {
        // The non-zero result is the byte count returned by Log.d; 0 means the call was
        // suppressed.
        if (!mbDebugMode && !mbLogDInRelease)
            return 0;

        return Log.d(tag, msg);
    }

    public static int d(String msg) {
        if (!mbDebugMode && !mbLogDInRelease)
            return 0;

        // Uses the package-name TAG, not a makeLogTag tag.
        return Log.d(TAG, msg);
    }

    public static int d(String tag, String msg, Throwable t) {
        if (!mbDebugMode && !mbLogDInRelease)
            return 0;

        return Log.d(tag, msg, t);
    }

    public static int i(String tag, String msg) {
        if (!mbDebugMode && !mbLogIInRelease)
            return 0;

        return Log.i(tag, msg);
    }

    public static int i(String msg) {
        if (!mbDebugMode && !mbLogIInRelease)
            return 0;

        return Log.i(TAG, msg);
    }

    public static int i(String tag, String msg, Throwable t) {
        if (!mbDebugMode && !mbLogIInRelease)
            return 0;

        return Log.i(tag, msg, t);
    }

    public static int v(String tag, String msg) {
        // Verbose uses its own flag, independent of debug's.
        if (!mbDebugMode && !mbLogVInRelease)
            return 0;

        return Log.v(tag, msg);
    }

    public static int v(String msg) {
        if (!mbDebugMode && !mbLogVInRelease)
            return 0;

        return Log.v(TAG, msg);
    }

    public static int v(String tag, String msg, Throwable t) {
        if (!mbDebugMode && !mbLogVInRelease)
            return 0;

        return Log.v(tag, msg, t);
    }

    public static int w(String tag, String msg) {
        // Warnings are suppressed only when both gates are false, the same rule as the other
        // levels.
        if (!mbDebugMode && !mbLogWInRelease)
            return 0;

        return Log.w(tag, msg);
    }

    public static int w(String msg) {
        if (!mbDebugMode && !mbLogWInRelease)
            return 0;

        return Log.w(TAG, msg);
    }

    public static int w(String tag, String msg, Throwable t) {
        if (!mbDebugMode && !mbLogWInRelease)
            return 0;

        return Log.w(tag, msg, t);
    }

    public static int e(String tag, String msg) {
        if (!mbDebugMode && !mbLogEInRelease)
            return 0;

        return Log.e(tag, msg);
    }

    public static int e(String msg) {
        if (!mbDebugMode && !mbLogEInRelease)
            return 0;

        return Log.e(TAG, msg);
    }

    public static int e(String tag, String msg, Throwable t) {
        // The throwable's stack trace is written with the message only when this gate passes.
        if (!mbDebugMode && !mbLogEInRelease)
            return 0;

        return Log.e(tag, msg, t);
    }
}
