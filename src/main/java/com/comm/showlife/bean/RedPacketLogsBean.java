/*
 * Holds one red packet record, with the sender, amounts, counts, mode, status, comment and profile
 * fields. It has public fields and getters only. The amounts and counts are strings, so a caller
 * has to parse them before doing any arithmetic.
 */
package com.comm.showlife.bean;

public class RedPacketLogsBean {

    /**
     * The field is named Id with a capital letter, unlike the others, and is read through getId.
     */
    public String Id;
    public String uid;
    public String code;
    public String amount;
    public String status; //红包状态
    public String receive_uid;
    public String create_time;
    public String comment; //评论留言
    public String nickname; //昵称
    public String user_img; //头像
    /**
     * The already, surplus and total fields hold counts and amounts as strings. No code here keeps
     * them consistent with one another.
     */
    public String already_amount;
    public String already_number;
    public String max_amount;
    public String mode; //红包模式
    public String surplus_amount; //剩余的金额
    public String surplus_number; //剩余的红包数
    public String total_number; //总共红包个数
    /**
     * This nested object is null when it was never assigned, so callers must check it before
     * reading the amount or nickname.
     */
    public RedPacketReceivesBean red_packet_receives; //我领取的红包相关信息

    public RedPacketReceivesBean getRed_packet_receives() {
        return red_packet_receives;
    }

    public String getId() {
        return Id;
    }

    public String getUid() {
        return uid;
    }

    public String getCode() {
        return code;
    }

    public String getAmount() {
        return amount;
    }

    public String getStatus() {
        return status;
    }

    public String getReceive_uid() {
        return receive_uid;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getComment() {
        return comment;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUser_img() {
        return user_img;
    }

    public String getAlready_amount() {
        return already_amount;
    }

    public String getAlready_number() {
        return already_number;
    }

    public String getMax_amount() {
        return max_amount;
    }

    public String getMode() {
        return mode;
    }

    public String getSurplus_amount() {
        return surplus_amount;
    }

    public String getSurplus_number() {
        return surplus_number;
    }

    public String getTotal_number() {
        return total_number;
    }
}
