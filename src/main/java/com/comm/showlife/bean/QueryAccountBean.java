/*
 * Reply holder that adds the found account to what PublicBean carries. The account is a nested
 * Data object with card number, nickname and avatar, all as text.
 */
package com.comm.showlife.bean;

/**
 * Reply of my.getPayeeInfo / my.cardTransferQuery: the account found.
 */
public class QueryAccountBean extends PublicBean {

    /**
     * Null until set, so check it before reading the account.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * A static nested class, so an entry can be created without the outer reply.
     */
    public static class Data {

        /**
         * Text, so any leading zeros in the card number are kept.
         */
        private String card_no;
        private String nickname;
        private String user_img;

        public String getCard_no() {
            return card_no;
        }

        public void setCard_no(String card_no) {
            this.card_no = card_no;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getUser_img() {
            return user_img;
        }

        public void setUser_img(String user_img) {
            this.user_img = user_img;
        }
    }
}
