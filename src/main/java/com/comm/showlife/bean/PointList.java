/*
 * Holds one points-log entry with its ids, type, amount, balance, mark, icon and creation time. It
 * extends PublicBean, so it also carries code, state and msg.
 */
package com.comm.showlife.bean;

public class PointList extends PublicBean {

    /**
     * These fields are public and have getters but no setters, so callers either assign them
     * directly or read the values already stored.
     */
    public String id;
    public String uid;
    public String diff_type;
    public String amount;
    public String balance; // 余额
    public String mark; // 标记
    public String img; // 图标
    public String created_at; // 创建时间

    public PointList() {
    }

    public String getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public String getDiff_type() {
        return diff_type;
    }

    public String getAmount() {
        return amount;
    }

    public String getBalance() {
        return balance;
    }

    public String getMark() {
        return mark;
    }

    public String getImg() {
        return img;
    }

    public String getCreated_at() {
        return created_at;
    }
}
