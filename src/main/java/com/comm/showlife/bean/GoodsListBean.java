package com.comm.showlife.bean;

/**
 * Extends PublicBean with one GoodsListDataBean payload exposed by getData and setData.
 */
public class GoodsListBean extends PublicBean {

    private GoodsListDataBean data;

    public GoodsListDataBean getData() {
        return data;
    }

    public void setData(GoodsListDataBean data) {
        this.data = data;
    }
}
