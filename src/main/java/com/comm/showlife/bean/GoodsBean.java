/*
 * Extends PublicBean with one GoodsDataBean payload, reached through getData and setData and null
 * until assigned.
 */
package com.comm.showlife.bean;

public class GoodsBean extends PublicBean {

    private GoodsDataBean data;

    public GoodsBean() {
    }

    public GoodsDataBean getData() {
        return data;
    }

    public void setData(GoodsDataBean data) {
        this.data = data;
    }
}
