/*
 * Plain holder for the seven WeChat pay parameters, all text, with a getter and setter each.
 * Nothing here builds, checks or signs them.
 */
package com.comm.showlife.bean;

/**
 * WeChat pay parameters, filled by the client from the pay.pay reply.
 */
public class WXPayDataBean {

    private String appId;
    private String partnerId;
    private String prepayId;
    private String nonceStr;
    /**
     * Text rather than a number, so the value is handed on exactly as it was set.
     */
    private String timeStamp;
    /**
     * A field cannot be named package, because that is a reserved word in Java.
     */
    private String packageValue;
    /**
     * Stored unchanged, so the setter must receive the exact value that goes with the other six
     * fields.
     */
    private String paySign;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public void setPackageValue(String packageValue) {
        this.packageValue = packageValue;
    }

    public String getPaySign() {
        return paySign;
    }

    public void setPaySign(String paySign) {
        this.paySign = paySign;
    }
}
