/*
 * Wraps a single OrderPreviewDataBean together with the inherited PublicBean status fields.
 */
package com.comm.showlife.bean;

public class OrderPreviewBean extends PublicBean {

    private OrderPreviewDataBean data;

    public OrderPreviewDataBean getData() {
        return data;
    }

    public void setData(OrderPreviewDataBean data) {
        this.data = data;
    }
}
