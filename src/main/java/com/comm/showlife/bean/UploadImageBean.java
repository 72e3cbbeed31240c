/*
 * Wraps a single UploadImageDataBean together with the inherited PublicBean status fields.
 */
package com.comm.showlife.bean;

public class UploadImageBean extends PublicBean {

    private UploadImageDataBean data;

    public UploadImageDataBean getData() {
        return data;
    }

    public void setData(UploadImageDataBean data) {
        this.data = data;
    }
}
