/*
 * Holds one spec of a goods item: its sid, picture, price pair, rush marker, stock and value, with
 * every server field kept as text. flag is a local marker that the server does not send.
 */
package com.comm.showlife.bean;

/**
 * One spec of a goods item. stock is integer text; flag marks the spec the user picked.
 */
public class GoodsAttrBean {

    private String sid;
    private String pic;
    private String price;
    private String now_price;
    private String is_rush;
    /**
     * Integer text, so it has to be parsed before it is compared with a quantity.
     */
    private String stock;
    /**
     * The text of this spec.
     */
    private String value;
    /**
     * false by default, so no spec is picked until one is set.
     */
    private boolean flag;

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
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

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
