package com.comm.showlife.bean;

/**
 * Read-only record of one user's invite data: uid, nickname, invited_by, is_pp, a user image and
 * the counts c_count and cc_count. Every value, counts included, is a String, and no setter or
 * constructor assigns any field.
 */
public class InviteTeamDataBean {

    private String uid;
    private String nickname;
    private String invited_by;
    private String is_pp;
    private String user_img;
    private String c_count;
    private String cc_count;

    public String getC_count() {
        return c_count;
    }

    public String getCc_count() {
        return cc_count;
    }

    public String getInvited_by() {
        return invited_by;
    }

    public String getIs_pp() {
        return is_pp;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUid() {
        return uid;
    }

    public String getUser_img() {
        return user_img;
    }

}
