/*
 * Holds the eagerly created, process-wide online and debug flags. Setting online mode forces debug
 * mode to its opposite and passes that value on to DLog, so whichever of setOnlineMode or
 * setDebugMode runs last decides debug logging.
 */
package com.comm.showlife.controller;

import com.comm.showlife.utils.DLog;

/**
 * 配置APP配置参数.
 */
public class AppOptions {

    private static AppOptions instance = new AppOptions();

    private boolean isOnline;
    private boolean isDebug;


    private AppOptions() {
    }

    public static AppOptions getInstance() {
        return instance;
    }

    public void setDebugMode(boolean debugMode) {
        isDebug = debugMode;
        DLog.setDebugMode(debugMode);
    }

    public boolean getDebugMode() {
        return isDebug;
    }

    public boolean getOnlineMode() {
        return isOnline;
    }

    public void setOnlineMode(boolean onlineMode) {
        isOnline = onlineMode;
        setDebugMode(!isOnline);
        setLeakCanaryMode(!isOnline);
    }

    public void setLeakCanaryMode(boolean debugMode) {

    }
}
