package com.comm.showlife.bean;

/**
 * Reply of an image upload: data is the uploaded picture reference.
 */
public class UploadBean extends PublicBean {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
