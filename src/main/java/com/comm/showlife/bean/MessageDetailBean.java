/*
 * Wraps a single MessageDataBean together with the inherited PublicBean status fields.
 */
package com.comm.showlife.bean;

public class MessageDetailBean extends PublicBean {

    private MessageDataBean data;

    public MessageDataBean getData() {
        return data;
    }

    public void setData(MessageDataBean data) {
        this.data = data;
    }
}
