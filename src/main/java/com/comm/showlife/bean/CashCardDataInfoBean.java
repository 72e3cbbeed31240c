/*
 * Plain holder of public fields for receivables and pay codes, a nickname, phone, amount, card
 * number and a list of CashCardLogsBean entries.
 */
package com.comm.showlife.bean;

import java.util.List;

public class CashCardDataInfoBean {
    public String receivables_code;
    public String nickname;
    public String phone;
    public List<CashCardLogsBean> card_logs;
    public String amount;
    public String card_no;
    public String paycode;

    public CashCardDataInfoBean() {

    }
}
