/*
 * One goods comment: a nickname, a user image, an is_unknown flag, describe, service and logistic
 * values, text content, a ut string and a list of picture strings. Every value is a String except
 * pics. getViewType turns the picture list into a two-way choice, so pics must be filled before a
 * view type is asked for.
 */
package com.comm.showlife.bean;

import java.util.List;

public class GoodsCommentItemBean {

    /**
     * nickname : ""
     * user_img : ""
     * is_unknown : 0
     * describe : 5
     * service : 5
     * logistic : 5
     * content : "描述："
     * ut : "2019-9-2"
     */
    private String nickname;
    private String user_img;
    private String is_unknown;
    private String describe;
    private String service;
    private String logistic;
    private String content;
    private String ut;
    private List<String> pics;

    /**
     * Returns 0 when pics is empty and 1 when it holds at least one entry, for example 0 for []
     * and 1 for [a, b]. A null pics throws NullPointerException, because isEmpty is called on it
     * directly.
     */
    public int getViewType() {
        return pics.isEmpty() ? 0 : 1;
    }

    public List<String> getPics() {
        return pics;
    }

    public void setPics(List<String> pics) {
        this.pics = pics;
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

    public String getIs_unknown() {
        return is_unknown;
    }

    public void setIs_unknown(String is_unknown) {
        this.is_unknown = is_unknown;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getLogistic() {
        return logistic;
    }

    public void setLogistic(String logistic) {
        this.logistic = logistic;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUt() {
        return ut;
    }

    public void setUt(String ut) {
        this.ut = ut;
    }
}
