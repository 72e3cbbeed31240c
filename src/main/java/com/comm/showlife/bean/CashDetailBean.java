/*
 * Extends PublicBean with a list of CashCardLogsBean records. getData returns the stored list
 * itself, so changes to that list change this bean.
 */
package com.comm.showlife.bean;

import java.util.ArrayList;

public class CashDetailBean extends PublicBean {

    private ArrayList<CashCardLogsBean> data;

    public ArrayList<CashCardLogsBean> getData() {
        return data;
    }

    public void setData(ArrayList<CashCardLogsBean> data) {
        this.data = data;
    }
}
