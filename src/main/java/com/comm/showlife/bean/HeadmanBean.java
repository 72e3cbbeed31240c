package com.comm.showlife.bean;

/**
 * Extends PublicBean with a single HeadmanData payload behind getData and setData.
 */
public class HeadmanBean extends PublicBean {

    private HeadmanData data;

    public HeadmanData getData() {
        return data;
    }

    public void setData(HeadmanData data) {
        this.data = data;
    }
}
