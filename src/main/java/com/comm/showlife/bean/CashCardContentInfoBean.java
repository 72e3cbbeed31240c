/*
 * Plain holder of two public strings, uid and token, with a no-argument constructor.
 */
package com.comm.showlife.bean;

public class CashCardContentInfoBean {
    public String uid;
    public String token;

    public CashCardContentInfoBean() {

    }
}
