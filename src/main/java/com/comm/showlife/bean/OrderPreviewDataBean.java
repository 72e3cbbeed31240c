/*
 * Holds everything an order preview shows: the goods lines, the default address fields, the
 * amounts, the group leader and the coupons that can be used. Each field has a getter and setter,
 * and nothing is computed here. Amounts are doubles, but tax is text, so tax needs parsing before
 * it can join any sum.
 */
package com.comm.showlife.bean;

import java.util.List;

/**
 * Payload of OrderPreviewBean: lines, default address, totals, leader and usable coupons.
 */
public class OrderPreviewDataBean {

    /**
     * The getter returns the same list, so toggling a line's checked flag through it changes this
     * preview's data.
     */
    private List<OrderDetailBean> order_detail;
    /**
     * The address fields are null when no address was set, so check address_id before showing or
     * sending them.
     */
    private String address_id;
    private String consignee;
    private String phone;
    private String address;
    private String postcode;
    /**
     * The three amounts are doubles, so each reads 0.0 when unset and can carry binary rounding
     * error; format them to two decimals for display.
     */
    private double singapore_money;
    private double money;
    private double postage;
    /**
     * Unlike the amounts above, tax is text.
     */
    private String tax;
    /**
     * Null when no leader is bound to the preview.
     */
    private HEADMAN headman;
    /**
     * The usable coupons, or null when unset.
     */
    private List<CouponDataBean> activity;

    public List<OrderDetailBean> getOrder_detail() {
        return order_detail;
    }

    public void setOrder_detail(List<OrderDetailBean> order_detail) {
        this.order_detail = order_detail;
    }

    public String getAddress_id() {
        return address_id;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public double getSingapore_money() {
        return singapore_money;
    }

    public void setSingapore_money(double singapore_money) {
        this.singapore_money = singapore_money;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public double getPostage() {
        return postage;
    }

    public void setPostage(double postage) {
        this.postage = postage;
    }

    public String getTax() {
        return tax;
    }

    public void setTax(String tax) {
        this.tax = tax;
    }

    public HEADMAN getHeadman() {
        return headman;
    }

    public void setHeadman(HEADMAN headman) {
        this.headman = headman;
    }

    public List<CouponDataBean> getActivity() {
        return activity;
    }

    public void setActivity(List<CouponDataBean> activity) {
        this.activity = activity;
    }
}
