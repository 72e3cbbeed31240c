/*
 * Extends PublicBean with a list of GoodsCommentItemBean comments in data. getData returns that
 * list itself, not a copy.
 */
package com.comm.showlife.bean;

import java.util.List;

public class GoodsCommentBean extends PublicBean {

    private List<GoodsCommentItemBean> data;

    public List<GoodsCommentItemBean> getData() {
        return data;
    }

    public void setData(List<GoodsCommentItemBean> data) {
        this.data = data;
    }
}
