package com.comm.showlife.bean;

import java.util.List;

/**
 * One home item shape that different blocks each fill only in part. It has goods fields (name,
 * price, sales, a goods list, order count), category and section fields, rush fields with st and
 * et times, titles, messages and cart or pay tips with plain and _en variants, version,
 * android_url, paydomain, and the live and paying flags. Every value is a String except live,
 * isPaying and the goods list, so numbers must be parsed by callers. Only the st and et getters
 * hold logic, and each one rewrites its field in place.
 */
public class HomeInfoBean {


    /**
     * goods_name : 芒果挂壁车厘子
     * goods_price : 188
     * sales : 1710
     * id : 10048
     */

    private String goods_name;
    /**
     * Price and sales stay strings, so sorting them as numbers or adding them up needs parsing
     * first.
     */
    private String goods_price;
    private String sales;
    //*营销
    private String id;

    private String pic;
    /**
     * live and isPaying are the only primitive fields, and both default to false.
     */
    private boolean live;
    private String url;
    private String type;

    //景点分区
    private String name;
    private String cat_id;
    private String pid;
    private String has_child;

    //轮播
    private String et;
    private String st;

    private String main_title;

    /**
     * Null until set; getGoods returns the stored list, not a copy.
     */
    private List<HomeGoodsBean> goods;
    private String order_count;

    private String android_url;

    private String version;

    private String message;
    private String message_en;
    private String sub_title;
    private String paydomain;
    private String time;

    private String section_id;

    private String rush_id;
    private String rushText;
    private String rushStateText;

    //提示
    private String cart_tip;
    private String pay_tip;
    private String cart_tip_en;
    private String pay_tip_en;

    /**
     * The accessor pair is isPaying and setPaying, which exposes the property as paying.
     */
    private boolean isPaying;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRushStateText() {
        return rushStateText;
    }

    public void setRushStateText(String rushStateText) {
        this.rushStateText = rushStateText;
    }

    public String getRushText() {
        return rushText;
    }

    public void setRushText(String rushText) {
        this.rushText = rushText;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCat_id() {
        return cat_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getHas_child() {
        return has_child;
    }

    public void setHas_child(String has_child) {
        this.has_child = has_child;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRush_id() {
        return rush_id;
    }

    public void setRush_id(String rush_id) {
        this.rush_id = rush_id;
    }

    // Timestamps in seconds (10 digits) are widened to milliseconds
    public String getSt() {
        // length counts characters, not digits, so any 10-character string gets the suffix, even
        // one that is not numeric. The result is stored back into st, so the widening happens
        // once: 1234567890 becomes 1234567890000 on the first call, and later calls see 13
        // characters and return it unchanged. Any other length, such as 13, passes through
        // untouched. A null st throws NullPointerException.
        if (st.length() == 10) {
            st += "000";
        }
        return st;
    }

    /**
     * Stores st as given; a 10-character value set here is widened again on the next getSt call.
     */
    public void setSt(String st) {
        this.st = st;
    }

    /**
     * Applies the same rule as getSt to et: only a 10-character value gains three zeros, the
     * change is written back into et, and a null et throws NullPointerException.
     */
    public String getEt() {
        if (et.length() == 10) {
            et += "000";
        }
        return et;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Stores et as given, so a 10-character value set here is widened on the next getEt call.
     */
    public void setEt(String et) {
        this.et = et;
    }

    public String getSection_id() {
        return section_id;
    }

    public void setSection_id(String section_id) {
        this.section_id = section_id;
    }

    public String getMain_title() {
        return main_title;
    }

    public void setMain_title(String main_title) {
        this.main_title = main_title;
    }

    public String getSub_title() {
        return sub_title;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public List<HomeGoodsBean> getGoods() {
        return goods;
    }

    public void setGoods(List<HomeGoodsBean> goods) {
        this.goods = goods;
    }

    public boolean isPaying() {
        return isPaying;
    }

    public void setPaying(boolean paying) {
        isPaying = paying;
    }

    public String getOrder_count() {
        return order_count;
    }

    public void setOrder_count(String order_count) {
        this.order_count = order_count;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getPaydomain() {
        return paydomain;
    }

    /**
     * The parameter is spelled payDomain, but it is stored in the field paydomain.
     */
    public void setPaydomain(String payDomain) {
        this.paydomain = payDomain;
    }

    public boolean isLive() {
        return live;
    }

    public void setLive(boolean live) {
        this.live = live;
    }

    public String getAndroid_url() {
        return android_url;
    }

    public void setAndroid_url(String android_url) {
        this.android_url = android_url;
    }

    public String getMessage_en() {
        return message_en;
    }

    public void setMessage_en(String message_en) {
        this.message_en = message_en;
    }

    public String getCart_tip() {
        return cart_tip;
    }

    public void setCart_tip(String cart_tip) {
        this.cart_tip = cart_tip;
    }

    public String getCart_tip_en() {
        return cart_tip_en;
    }

    public void setCart_tip_en(String cart_tip_en) {
        this.cart_tip_en = cart_tip_en;
    }

    public String getPay_tip() {
        return pay_tip;
    }

    public void setPay_tip(String pay_tip) {
        this.pay_tip = pay_tip;
    }

    public String getPay_tip_en() {
        return pay_tip_en;
    }

    public void setPay_tip_en(String pay_tip_en) {
        this.pay_tip_en = pay_tip_en;
    }

}
