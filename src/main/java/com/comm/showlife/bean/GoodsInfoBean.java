/*
 * Holds the detail of one goods item as it arrives. Every field is text except goods_pic, a list
 * of strings. Prices, sales and stock have to be parsed by the code that uses them, and
 * goods_content is kept as raw HTML.
 */
package com.comm.showlife.bean;

import java.util.List;

/**
 * Goods detail; is_rush is "1" for a rush item, goods_content is HTML.
 */
public class GoodsInfoBean {

    private String goods_id;
    private String goods_name;
    /**
     * getGoods_pic hands out this same list object, so changes made through it change the bean.
     */
    private List<String> goods_pic;
    /**
     * Text rather than a boolean; "1" marks a rush item.
     */
    private String is_rush;
    private String rush_price;
    private String goods_price;
    private String goods_sales;
    /**
     * Integer text like the other counts, so it has to be parsed before it is compared with a
     * quantity.
     */
    private String goods_stock;
    /**
     * Stored as raw HTML and not parsed here.
     */
    private String goods_content;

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

    public List<String> getGoods_pic() {
        return goods_pic;
    }

    public void setGoods_pic(List<String> goods_pic) {
        this.goods_pic = goods_pic;
    }

    public String getIs_rush() {
        return is_rush;
    }

    public void setIs_rush(String is_rush) {
        this.is_rush = is_rush;
    }

    public String getRush_price() {
        return rush_price;
    }

    public void setRush_price(String rush_price) {
        this.rush_price = rush_price;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public String getGoods_sales() {
        return goods_sales;
    }

    public void setGoods_sales(String goods_sales) {
        this.goods_sales = goods_sales;
    }

    public String getGoods_stock() {
        return goods_stock;
    }

    public void setGoods_stock(String goods_stock) {
        this.goods_stock = goods_stock;
    }

    public String getGoods_content() {
        return goods_content;
    }

    public void setGoods_content(String goods_content) {
        this.goods_content = goods_content;
    }
}
