package com.comm.showlife.app.order.impl;

/**
 * <p/>
 * 订单状态
 */

public interface OrderType {
    //全部
    int ALL = 0;
    //待付款
    int UN_PAID = 1;
    //待发货
    int UN_DELIVERED = 2;
    //待收货
    int UN_RECEIPT = 3;
    //未评价
    int UN_EVALUATION = 4;
    //已取消
    int CANCELED = 5;
    //已完成
    int FINISHED = 6;
}
