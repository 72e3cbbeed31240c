/*
 * Wraps a single RedEnvelopeDataBean together with the inherited PublicBean status fields.
 */
package com.comm.showlife.bean;

public class RedEnvelopeBean extends PublicBean {
    private RedEnvelopeDataBean data;

    public RedEnvelopeDataBean getData() {
        return data;
    }

    public void setData(RedEnvelopeDataBean data) {
        this.data = data;
    }
}
