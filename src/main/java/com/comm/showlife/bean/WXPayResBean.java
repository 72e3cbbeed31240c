/*
 * Holds a single integer payment result code, set at construction and changeable through its
 * setter.
 */
package com.comm.showlife.bean;

public class WXPayResBean {

    private int payCode;

    public WXPayResBean(int payCode) {
        this.payCode = payCode;
    }

    public int getPayCode() {
        return payCode;
    }

    public void setPayCode(int payCode) {
        this.payCode = payCode;
    }
}
