/*
 * Wraps a single RedPacketRobbedDataBean together with the inherited PublicBean status fields.
 */
package com.comm.showlife.bean;

public class RedPacketRobbedBean extends PublicBean {

    private RedPacketRobbedDataBean data;

    public RedPacketRobbedDataBean getData() {
        return data;
    }

    public void setData(RedPacketRobbedDataBean data) {
        this.data = data;
    }
}
