/*
 * Holds the order-creation request as a wrapper whose single BODY carries every order field.
 * Callers build a BODY, fill it through its setters and attach it with setBody. Fields that are
 * never set stay at Java defaults: 0 for Category and Price, and null for each string.
 */
package com.comm.showlife.bean;

/**
 * 描述：商城端创建订单Bean对象
 */

public class MchCreatOrderBean {

    /**
     * This is public and also has an accessor pair, so it can be read or replaced directly without
     * going through getBody or setBody.
     */
    public BODY Body;

    public BODY getBody() {
        return Body;
    }

    /**
     * This stores the given reference as it is, and a null clears the body.
     */
    public void setBody(BODY body) {
        Body = body;
    }

    /**
     * Because this class is static, a BODY can be created on its own with new
     * MchCreatOrderBean.BODY() before any wrapper exists.
     */
    public static class BODY {
        /**
         * If setCategory is never called, this stays at 0, so a category of 0 cannot be told apart
         * from one that was never set.
         */
        private int Category;
        /**
         * 价格
         */
        private float Price;
        /**
         * 来源
         */
        private String Source;
        /**
         * 商户号
         */
        private String MerchantId;
        /**
         *  商户生成订单号
         */
        private String OutTradeNo;
        /**
         * 商户生成的PayType
         */
        private String PayType;
        /**
         * 商户生成的Goods
         */
        private String Goods;
        /**
         * 币种
         */
        private String Currency;
        /**
         * 填写交易附言
         */
        private String Remark;

        /**
         * 买家ID
         */
        private String ShopperReference;

        public int getCategory() {
            return Category;
        }

        public void setCategory(int category) {
            Category = category;
        }

        public float getPrice() {
            return Price;
        }

        /**
         * The price is a float, so a decimal amount such as 19.99 is stored as the nearest binary
         * value. Any rounding for display or comparison has to happen outside this class.
         */
        public void setPrice(float price) {
            Price = price;
        }

        public String getSource() {
            return Source;
        }

        public void setSource(String source) {
            Source = source;
        }

        public String getMerchantId() {
            return MerchantId;
        }

        public void setMerchantId(String merchantId) {
            MerchantId = merchantId;
        }

        public String getOutTradeNo() {
            return OutTradeNo;
        }

        public void setOutTradeNo(String outTradeNo) {
            OutTradeNo = outTradeNo;
        }

        public String getPayType() {
            return PayType;
        }

        public void setPayType(String payType) {
            PayType = payType;
        }

        public String getGoods() {
            return Goods;
        }

        public void setGoods(String goods) {
            Goods = goods;
        }

        public String getCurrency() {
            return Currency;
        }

        public void setCurrency(String currency) {
            Currency = currency;
        }

        public String getRemark() {
            return Remark;
        }

        public void setRemark(String remark) {
            Remark = remark;
        }

        public String getShopperReference() {
            return ShopperReference;
        }

        public void setShopperReference(String shopperReference) {
            ShopperReference = shopperReference;
        }
    }
}
