package com.comm.showlife.app.facepay.Util.PopMessage;

import com.comm.showlife.utils.DLog;
import com.comm.showlife.utils.ToastUtil;

/**
 * Toasts and debug log lines.
 */
public class PopMessageUtil {

    public static void Log(String msg) {
        DLog.i(String.valueOf(msg));
    }

    public static void showToastShort(String msg) {
        ToastUtil.showToastOfShort(msg);
    }

    public static void showToastLong(String msg) {
        ToastUtil.showToastOfLong(msg);
    }
}
