/*
 * Wraps a single WXPayDataBean together with the inherited PublicBean status fields.
 */
package com.comm.showlife.bean;

public class WXPayBean extends PublicBean {
    private WXPayDataBean data;

    public WXPayDataBean getData() {
        return data;
    }

    public void setData(WXPayDataBean data) {
        this.data = data;
    }
}
