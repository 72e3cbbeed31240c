/*
 * Wraps a list of MessageDataBean items and adds the status fields that PublicBean supplies.
 */
package com.comm.showlife.bean;

import java.util.ArrayList;

public class MessageBean extends PublicBean {

    private ArrayList<MessageDataBean> data;

    public MessageBean() {
        super();
    }

    public ArrayList<MessageDataBean> getData() {
        return data;
    }

    public void setData(ArrayList<MessageDataBean> data) {
        this.data = data;
    }
}
