/*
 * Holds one collected goods row. The server fields, including the price and the sales, are kept as
 * text, while check is a local selection flag.
 */
package com.comm.showlife.bean;

/**
 * One collected goods item; id is the goods id, check is set by the client.
 */
public class CollectionDataBean2 {

    private String id;
    private String thumb_pic;
    private String goods_name;
    /**
     * Text as received, so it has to be parsed before any arithmetic.
     */
    private String goods_price;
    private String sales;
    /**
     * false by default, so a freshly read page starts with nothing selected.
     */
    private boolean check;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getThumb_pic() {
        return thumb_pic;
    }

    public void setThumb_pic(String thumb_pic) {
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

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
