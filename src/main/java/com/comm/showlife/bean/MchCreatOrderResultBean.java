/*
 * Holds the order-creation result, made of a header with RspCode and RspDesc plus a BODY with
 * OrderId and ShopperReference. It has only getters, so nothing in this code assigns its fields.
 */
package com.comm.showlife.bean;

/**
 * 描述：商城端创建订单响应结果Bean对象
 */

public class MchCreatOrderResultBean {

    private ResponseHader Response_hader;
    private BODY Body;

    public ResponseHader getResponse_hader() {
        return Response_hader;
    }

    public BODY getBody() {
        return Body;
    }

    /**
     * This is a non-static inner class, so a new instance needs an enclosing
     * MchCreatOrderResultBean.
     */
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

        private String OrderId;
        private String ShopperReference;

        public String getOrderId() {
            return OrderId;
        }

        public String getShopperReference() {
            return ShopperReference;
        }
    }

}
