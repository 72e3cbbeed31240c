/*
 * Wraps a list of OrderdownloadDetailBean rows together with the inherited PublicBean status
 * fields.
 */
package com.comm.showlife.bean;

import java.util.List;

public class OrderdownloadBean extends PublicBean {

    private List<OrderdownloadDetailBean> data;

    public List<OrderdownloadDetailBean> getData() {
        return data;
    }

    public void setData(List<OrderdownloadDetailBean> data) {
        this.data = data;
    }
}
