/*
 * Wraps a single OrderDataBean together with the inherited PublicBean status fields.
 */
package com.comm.showlife.bean;

public class OrderDetailBean2 extends PublicBean {

    private OrderDataBean data;

    public OrderDataBean getData() {
        return data;
    }

    public void setData(OrderDataBean data) {
        this.data = data;
    }
}
