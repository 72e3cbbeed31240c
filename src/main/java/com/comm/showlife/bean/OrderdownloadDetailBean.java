/*
 * Holds one sub-order row: the gid, a name, the price and quantity, the sub-order id and status,
 * and return information. It is a plain accessor pair for each field with no derived values. Every
 * field is a string, including the numeric ones.
 */
package com.comm.showlife.bean;

public class OrderdownloadDetailBean {

    /**
     * Each field starts as null, and its getter returns null until the matching setter is called.
     */
    private String gid;
    private String suppositional_name;
    private String price;
    /**
     * Quantity and price are strings, so totals such as price times quantity need parsing by the
     * caller, and a caller must handle null or non-numeric text.
     */
    private String quantity;
    private String sub_order_status;
    private String sub_order_id;
    private String order_return_info;

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getOrder_return_info() {
        return order_return_info;
    }

    public void setOrder_return_info(String order_return_info) {
        this.order_return_info = order_return_info;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getSub_order_id() {
        return sub_order_id;
    }

    public void setSub_order_id(String sub_order_id) {
        this.sub_order_id = sub_order_id;
    }

    public String getSub_order_status() {
        return sub_order_status;
    }

    public void setSub_order_status(String sub_order_status) {
        this.sub_order_status = sub_order_status;
    }

    public String getSuppositional_name() {
        return suppositional_name;
    }

    public void setSuppositional_name(String suppositional_name) {
        this.suppositional_name = suppositional_name;
    }

}
