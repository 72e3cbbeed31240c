/*
 * Wraps a list of OrderDataBean entries together with the inherited PublicBean status fields.
 */
package com.comm.showlife.bean;

import java.util.ArrayList;

public class OrderBean extends PublicBean {

    private ArrayList<OrderDataBean> data;

    public OrderBean() {
        super();
    }

    public ArrayList<OrderDataBean> getData() {
        return data;
    }

    public void setData(ArrayList<OrderDataBean> data) {
        this.data = data;
    }
}
