/*
 * Reply holder that adds the found merchant to what PublicBean carries, as a nested Data object
 * whose avatar, name and rate are all text.
 */
package com.comm.showlife.bean;

/**
 * Reply of league.getStore: the merchant and its discount rate (decimal text, e.g. "0.95").
 */
public class QueryMerchantBean extends PublicBean {

    /**
     * Null until set, so check it before reading.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {

        private String avatar;
        private String store_name;
        /**
         * This is text, so parse it before any arithmetic. new BigDecimal("0.95") keeps the value
         * exact, while a double holds only a nearby binary fraction.
         */
        private String discount_rate;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getStore_name() {
            return store_name;
        }

        public void setStore_name(String store_name) {
            this.store_name = store_name;
        }

        public String getDiscount_rate() {
            return discount_rate;
        }

        public void setDiscount_rate(String discount_rate) {
            this.discount_rate = discount_rate;
        }
    }
}
