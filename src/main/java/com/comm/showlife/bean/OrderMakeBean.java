/*
 * Wraps a single OrderMakeDataBean together with the inherited PublicBean status fields.
 */
package com.comm.showlife.bean;

public class OrderMakeBean extends PublicBean {

    private OrderMakeDataBean data;

    public OrderMakeDataBean getData() {
        return data;
    }

    public void setData(OrderMakeDataBean data) {
        this.data = data;
    }
}
