package com.comm.showlife.app.order.impl;

/**
 * <p/>
 * <p/>
 * 订单信息状态
 */
public interface TradeState {
    /**
     * Codes start at 1; no constant here is defined for 0.
     */
    int TRADE_GOOD_UN_PAY = 1;  //未支付
    int TRADE_GOOD_WAIT_RECEIPT = 2;    //待收货
    int TRADE_GOOD_RECEIPT = 3; //已收货
    int TRADE_GOOD_FINISH = 4;  //完成交易
    int TRADE_GOOD_CLOSE = 5;   //已关闭
    int TRADE_GOOD_COMMENT = 6; //评价
}
