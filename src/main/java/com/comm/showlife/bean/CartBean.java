/*
 * Extends PublicBean with one cart payload, a CartDataBean behind getData and setData.
 */
package com.comm.showlife.bean;

public class CartBean extends PublicBean {
    private CartDataBean data;

    public CartDataBean getData() {
        return data;
    }

    public void setData(CartDataBean data) {
        this.data = data;
    }
}
