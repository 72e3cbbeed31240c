/*
 * Stand-in for the unserved China UMS unified pay SDK (com.chinaums.pppay.unify), written from
 * the app's callers. A billing service that is not available here: sendPayRequest takes no money
 * and pays nothing, so the order stays unpaid and the app's later query of the order
 * (order.orderDetail) reports it as unpaid.
 */
package com.chinaums.pppay.unify;

import android.content.Context;
import android.util.Log;

public class UnifyPayPlugin {

    private static UnifyPayPlugin instance;

    public static synchronized UnifyPayPlugin getInstance(Context context) {
        if (instance == null) {
            instance = new UnifyPayPlugin();
        }
        return instance;
    }

    public void sendPayRequest(UnifyPayRequest request) {
        Log.w("UnifyPayPlugin", "pay channel " + request.payChannel + " is not available: nothing paid");
    }
}
