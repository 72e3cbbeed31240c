/*
 * Stand-in for the unserved China UMS unified pay SDK (com.chinaums.pppay.unify), written from
 * the app's callers: the request the app hands to UnifyPayPlugin.
 */
package com.chinaums.pppay.unify;

public class UnifyPayRequest {
    public String payChannel;
    public String payData;
}
