/*
 * Holds one received red packet with its amount, creation time, nickname and avatar. It has public
 * string fields with getters only.
 */
package com.comm.showlife.bean;

public class RedPacketReceivesBean {

    public String amount;
    public String create_time;
    public String user_img;
    public String nickname;

    public String getAmount() {
        return amount;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUser_img() {
        return user_img;
    }

}
