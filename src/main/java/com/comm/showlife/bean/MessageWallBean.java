/*
 * Wraps a list of MessageWallDataBean items together with the inherited PublicBean status fields.
 */
package com.comm.showlife.bean;

import java.util.ArrayList;

public class MessageWallBean extends PublicBean {

    private ArrayList<MessageWallDataBean> data;

    public ArrayList<MessageWallDataBean> getData() {
        return data;
    }

    public void setData(ArrayList<MessageWallDataBean> data) {
        this.data = data;
    }
}
