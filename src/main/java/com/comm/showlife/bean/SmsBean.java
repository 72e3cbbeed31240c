/*
 * Wraps a single SmsDataBean together with the inherited PublicBean status fields.
 */
package com.comm.showlife.bean;

public class SmsBean extends PublicBean {
    private SmsDataBean data;

    public SmsDataBean getData() {
        return data;
    }

    public void setData(SmsDataBean data) {
        this.data = data;
    }
}
