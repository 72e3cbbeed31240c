package com.comm.showlife.bean;

/**
 * Payload of UploadImageBean: the new avatar URL.
 */
public class UploadImageDataBean {

    private String user_img;

    public String getUser_img() {
        return user_img;
    }

    public void setUser_img(String user_img) {
        this.user_img = user_img;
    }
}
