package com.comm.showlife.bean;

/**
 * Plain holder of public strings for uid, token, amount, phone and time; the amount is text, not a
 * number.
 */
public class CashCardTransferBean {
    public String uid;
    public String token;
    public String amount;
    public String phone;
    public String time;

    public CashCardTransferBean() {

    }
}
