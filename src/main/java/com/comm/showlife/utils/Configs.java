/*
 * Holds the page size, a broadcast action name and two-decimal number formatting.
 */
package com.comm.showlife.utils;

import java.text.DecimalFormat;

/**
 * 基本配置数据
 */
public class Configs {

	public static final int REQUEST_NUM = 20;
    public static final String ACTION_FINISH_ACTIVITY = "action_finish_activity";

    private static DecimalFormat df = new DecimalFormat("0.00");

    /**
     * Example: 3.456 gives "3.46", and 5 gives "5.00".
     */
    public static String getWalletFormat(double price){
        // 0.00 只显示2位小数
        String ret = df.format(price);
        return ret;
    }
    public static String getWalletFormat(String price){
        // 0.00 只显示2位小数
        String ret = df.format(Double.parseDouble(price));
        return ret;
    }
    /**
     * Returns a new instance on each call, unlike the shared df.
     */
    public static DecimalFormat getDecimalFormat(){
        return new DecimalFormat("0.00");
    }
    public static DecimalFormat getIntFormat(){
        return new DecimalFormat("0");
    }
}
