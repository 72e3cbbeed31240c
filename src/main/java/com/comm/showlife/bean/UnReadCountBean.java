/*
 * Wraps a single UnReadCountDataBean together with the inherited PublicBean status fields.
 */
package com.comm.showlife.bean;

public class UnReadCountBean extends PublicBean {

    private UnReadCountDataBean data;

    public UnReadCountDataBean getData() {
        return data;
    }

    public void setData(UnReadCountDataBean data) {
        this.data = data;
    }
}
