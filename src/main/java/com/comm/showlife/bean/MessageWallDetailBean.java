/*
 * Wraps a single MessageWallDataBean together with the inherited PublicBean status fields.
 */
package com.comm.showlife.bean;

public class MessageWallDetailBean extends PublicBean {

    private MessageWallDataBean data;

    public MessageWallDataBean getData() {
        return data;
    }

    public void setData(MessageWallDataBean data) {
        this.data = data;
    }
}
