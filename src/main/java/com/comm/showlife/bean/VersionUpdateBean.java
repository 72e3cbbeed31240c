/*
 * Wraps a single VersionUpdateDataBean together with the inherited PublicBean status fields.
 */
package com.comm.showlife.bean;

public class VersionUpdateBean extends PublicBean {

    private VersionUpdateDataBean data;

    public VersionUpdateDataBean getData() {
        return data;
    }

    public void setData(VersionUpdateDataBean data) {
        this.data = data;
    }
}
