/*
 * Wraps a list of RedPacketLogsBean entries together with the inherited PublicBean status fields.
 */
package com.comm.showlife.bean;

import java.util.ArrayList;

public class RedPacketDetailBean extends PublicBean {

    private ArrayList<RedPacketLogsBean> data;

    public ArrayList<RedPacketLogsBean> getData() {
        return data;
    }

    public void setData(ArrayList<RedPacketLogsBean> data) {
        this.data = data;
    }
}
