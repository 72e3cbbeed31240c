package com.comm.showlife.app.order.impl;

/**
 * 订单操作 本地标识
 */

public interface OrderStateImpl {
    //联系商家
    int ORDER_TYPE_CONTACT = 0;
    //取消订单
    int ORDER_TYPE_CANCEL = 1;
    //支付订单
    int ORDER_TYPE_PAID = 2;
    //申请退款
    int ORDER_TYPE_REFUND = 3;
    //确认收货
    int ORDER_TYPE_FINISHED = 4;
    ///删除订单
    int ORDER_TYPE_DELETE = 5;
    //评价商品
    int ORDER_TYPE_EVALUATION = 6;
    //追加评论
    int ORDER_TYPE_EVALUATION_PLUS = 7;
    //取消退款
    int ORDER_TYPE_CANCEL_REFUND = 8;
}
