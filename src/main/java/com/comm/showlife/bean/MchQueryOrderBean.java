/*
 * Holds the order-query request: a wrapper whose static BODY carries only the OrderId to look up.
 */
package com.comm.showlife.bean;

public class MchQueryOrderBean {

    public BODY Body;

    public BODY getBody() {
        return Body;
    }

    public void setBody(BODY body) {
        Body = body;
    }

    public static class BODY {
        private String OrderId;

        public String getOrderId() {
            return OrderId;
        }

        public void setOrderId(String orderId) {
            OrderId = orderId;
        }
    }
}
