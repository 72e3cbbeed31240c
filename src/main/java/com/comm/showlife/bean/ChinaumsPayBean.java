/*
 * Plain request body for the pre-order call. Because the field names are the JSON keys, renaming a
 * field changes what is sent. Every field except totalAmount is text.
 */
package com.comm.showlife.bean;

/**
 * Request body of the China UMS pre-order; field names are the JSON names. totalAmount is in cents.
 */
public class ChinaumsPayBean {

    /**
     * Text, so its format is set by whoever fills it in; this class does no checking.
     */
    private String requestTimestamp;
    private String mid;
    private String tid;
    private String subAppId;
    private String instMid;
    private String merOrderId;
    /**
     * An int of cents, so a price of 12.34 is sent as 1234; amounts above 2147483647 cents do not
     * fit.
     */
    private int totalAmount;
    private String tradeType;
    private String notifyUrl;

    public String getRequestTimestamp() {
        return requestTimestamp;
    }

    public void setRequestTimestamp(String requestTimestamp) {
        this.requestTimestamp = requestTimestamp;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getSubAppId() {
        return subAppId;
    }

    public void setSubAppId(String subAppId) {
        this.subAppId = subAppId;
    }

    public String getInstMid() {
        return instMid;
    }

    public void setInstMid(String instMid) {
        this.instMid = instMid;
    }

    public String getMerOrderId() {
        return merOrderId;
    }

    public void setMerOrderId(String merOrderId) {
        this.merOrderId = merOrderId;
    }

    public int getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(int totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getTradeType() {
        return tradeType;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }
}
