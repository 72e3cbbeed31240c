/*
 * Plain holder for one goods item of a keyword search, with a getter and setter per field and no
 * checks. Unlike GoodsListDataBean2, its key field is goods_id rather than id, and it has no stock
 * field.
 */
package com.comm.showlife.bean;

import java.util.List;

/**
 * One goods item of a keyword search; thumb_pic is a list of image URLs.
 */
public class GoodsSearchDataBean {

    private String goods_id;
    /**
     * The getter and setter hand over the same List reference, so a caller's changes show through
     * the bean. The list is null until set and may also be empty, so check both before reading the
     * first image.
     */
    private List<String> thumb_pic;
    private String goods_name;
    private String goods_price;
    private String sales;

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public List<String> getThumb_pic() {
        return thumb_pic;
    }

    public void setThumb_pic(List<String> thumb_pic) {
        this.thumb_pic = thumb_pic;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public String getSales() {
        return sales;
    }

    public void setSales(String sales) {
        this.sales = sales;
    }
}
