/*
 * Plain holder for one goods line of an order or preview, with a getter and setter per field.
 * Prices and the rush flag are text, quantity and state are ints, and checked is a boolean.
 */
package com.comm.showlife.bean;

/**
 * One goods line of an order or order preview; checked is set by the client.
 */
public class OrderDetailBean {

    private String goods_id;
    private String goods_name;
    private String sid;
    /**
     * Two prices are kept side by side, price and now_price, and nothing here decides which one
     * applies.
     */
    private String price;
    private String now_price;
    /**
     * The rush flag is text rather than a boolean, so it has to be compared as a String.
     */
    private String is_rush;
    /**
     * Being an int, quantity reads 0 when unset. A line total, such as now_price "12.5" times 2
     * giving 25.0, needs the price parsed first.
     */
    private int quantity;
    private String sub_pic;
    private String value;
    /**
     * An int, so it reads 0 whenever it has not been set.
     */
    private int state;
    /**
     * Starts false for every line, so nothing is selected until setChecked(true) is called.
     */
    private boolean checked;

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getNow_price() {
        return now_price;
    }

    public void setNow_price(String now_price) {
        this.now_price = now_price;
    }

    public String getIs_rush() {
        return is_rush;
    }

    public void setIs_rush(String is_rush) {
        this.is_rush = is_rush;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getSub_pic() {
        return sub_pic;
    }

    public void setSub_pic(String sub_pic) {
        this.sub_pic = sub_pic;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
