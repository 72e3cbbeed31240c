/*
 * Plain holder for the signed-in user's profile, token, bound leader and amounts, with a getter
 * and setter per field and no checks. Only uid is a number here; the amounts stay text.
 */
package com.comm.showlife.bean;

/**
 * The logged-in user. points and balance are numeric text.
 */
public class UserDataBean {

    /**
     * A primitive long, so it reads 0 rather than null when unset.
     */
    private long uid;
    /**
     * Kept as given; nothing in this class checks or refreshes it.
     */
    private String token;
    private String nickname;
    private String user_img;
    private String phone;
    /**
     * Null when the user has no leader bound.
     */
    private HEADMAN headman;
    /**
     * card_amount, balance and points are all text, so they must be parsed before comparison or
     * arithmetic. Comparing "9" with "10" as Strings puts "10" first.
     */
    private String card_amount;
    private String balance;
    private String points;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public HEADMAN getHeadman() {
        return headman;
    }

    public void setHeadman(HEADMAN headman) {
        this.headman = headman;
    }

    public String getCard_amount() {
        return card_amount;
    }

    public void setCard_amount(String card_amount) {
        this.card_amount = card_amount;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }
}
