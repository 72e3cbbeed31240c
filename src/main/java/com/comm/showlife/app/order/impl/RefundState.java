package com.comm.showlife.app.order.impl;

/**
 * <p/>
 * 退款状态
 */
public interface RefundState {
    /**
     * Codes run 0 to 3, from no refund through refund success.
     */
    int REFUND_UN_REFUND = 0; //未退款
    int REFUND_REFUNDING = 1; //退款中
    int REFUND_FAILED = 2; //退款失败
    int REFUND_SUCCESS = 3; //退款成功
}
