package com.comm.showlife.bean;

import java.util.List;

/**
 * Payload of RedPacketRobbedBean: the red packet's largest share and who received what.
 */
public class RedPacketRobbedDataBean {

    private String max_amount;
    private List<RedPacketReceivesBean> list;

    public String getMax_amount() {
        return max_amount;
    }

    public void setMax_amount(String max_amount) {
        this.max_amount = max_amount;
    }

    public List<RedPacketReceivesBean> getList() {
        return list;
    }

    public void setList(List<RedPacketReceivesBean> list) {
        this.list = list;
    }
}
