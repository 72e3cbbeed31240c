/*
 * Plain holder of public strings for uid, token, name, phone, code, card number and task id.
 */
package com.comm.showlife.bean;

public class CashCardDataBean {
    public String uid;
    public String token;
    public String name;
    public String phone;
    public String code;
    public String cardNo;
    public String task_id;

    public CashCardDataBean() {

    }
}
