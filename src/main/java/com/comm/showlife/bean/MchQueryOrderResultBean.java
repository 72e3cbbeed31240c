/*
 * Holds the order-query result, made of a response header plus a BODY with the order id and two
 * int status codes. Both nested classes are non-static and have only getters.
 */
package com.comm.showlife.bean;

public class MchQueryOrderResultBean {

    private ResponseHader Response_hader;
    private BODY Body;

    public ResponseHader getResponse_hader() {
        return Response_hader;
    }

    public BODY getBody() {
        return Body;
    }

    public class ResponseHader {
        private String RspCode;
        private String RspDesc;

        public String getRspCode() {
            return RspCode;
        }

        public String getRspDesc() {
            return RspDesc;
        }
    }

    public class BODY {
        /**
         * PayStatus and OrderStatus are ints, so each reads 0 when it was never filled.
         */
        private int PayStatus;
        private String OrderId;
        private int OrderStatus;

        public String getOrderId() {
            return OrderId;
        }

        public int getPayStatus() {
            return PayStatus;
        }

        public int getOrderStatus() {
            return OrderStatus;
        }
    }

}
