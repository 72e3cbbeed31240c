package com.comm.showlife.bean;

import java.util.List;

/**
 * Extends PublicBean with a list of GoodsSearchDataBean results. getData returns the stored list
 * itself, and null before anything is set.
 */
public class GoodsSearchBean extends PublicBean {

    private List<GoodsSearchDataBean> data;

    public List<GoodsSearchDataBean> getData() {
        return data;
    }

    public void setData(List<GoodsSearchDataBean> data) {
        this.data = data;
    }
}
