/*
 * Maps one cart line of the server reply. Prices, quantity and stock stay text, and callers parse
 * them. state is the only numeric field, and checked is a local selection flag that is not part of
 * the reply. external_type is the key by which lines are put into CartPlatformBean groups.
 */
package com.comm.showlife.bean;

/**
 * One cart line. quantity and stock are integer text; state 0 marks an invalid line; checked is set by the client.
 */
public class CartDataBean2 {

    private String sid;
    private String goods_id;
    private String goods_name;
    private String price;
    private String now_price;
    private String is_rush;
    /**
     * Integer text; parsing is left to the code that reads it, so a non-number fails there rather
     * than here.
     */
    private String quantity;
    /**
     * Integer text like quantity, so both have to be parsed before they can be compared.
     */
    private String stock;
    /**
     * An int, so a line whose state is never set keeps the Java default of 0, which counts as
     * invalid.
     */
    private int state;
    /**
     * Lines with equal values here end up in the same CartPlatformBean.
     */
    private String external_type;
    private String sub_pic;
    private String value;
    /**
     * false by default, so each line starts unselected.
     */
    private boolean checked;

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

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

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getExternal_type() {
        return external_type;
    }

    public void setExternal_type(String external_type) {
        this.external_type = external_type;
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

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
