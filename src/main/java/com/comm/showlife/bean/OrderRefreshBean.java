/*
 * Holds one flag that says whether order views should refresh.
 */
package com.comm.showlife.bean;

public class OrderRefreshBean {

    private boolean orderRefresh;

    public boolean isOrderRefresh() {
        return orderRefresh;
    }

    /**
     * The setter returns this so that creation and setting can be chained in one expression.
     */
    public OrderRefreshBean setOrderRefresh(boolean orderRefresh) {
        this.orderRefresh = orderRefresh;
        return this;
    }
}
