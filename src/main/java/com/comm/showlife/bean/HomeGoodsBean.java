/*
 * Plain holder for a goods card on the home screen, with a getter and setter per field. All values
 * are text, and nothing is checked or converted.
 */
package com.comm.showlife.bean;

/**
 * One goods item of a home rush slot or section; a '-' in label marks a line break.
 */
public class HomeGoodsBean {

    private String id;
    private String pic;
    private String goods_name;
    private String goods_price;
    /**
     * A second price is held beside goods_price, so a card can show both the normal price and the
     * rush price.
     */
    private String rush_price;
    /**
     * Splitting on '-' gives one line per piece: "New-Arrival" becomes "New" and "Arrival", and a
     * label without '-' stays a single line.
     */
    private String label;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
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

    public String getRush_price() {
        return rush_price;
    }

    public void setRush_price(String rush_price) {
        this.rush_price = rush_price;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
