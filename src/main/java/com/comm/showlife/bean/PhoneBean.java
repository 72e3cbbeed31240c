package com.comm.showlife.bean;

/**
 * Reply of goods.contact: data is the phone number.
 */
public class PhoneBean extends PublicBean {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
