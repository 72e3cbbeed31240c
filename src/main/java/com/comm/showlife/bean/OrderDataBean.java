/*
 * Holds one order, covering its money, state, delivery details and the list of line items in
 * order_detail. Most values are kept exactly as stored, and amounts are strings. Two getters are
 * derived from order_detail instead: getItemType chooses a layout type from the item count, and
 * getQuantity sums the item quantities when no total was stored. Both read order_detail, so that
 * list must be set before either one is called.
 */
package com.comm.showlife.bean;

import java.util.ArrayList;

public class OrderDataBean {

    private String order_id;// 订单号
    private String money;// 金额
    private int quantity; // 数量
    private int trade_state; // 交易状态
    private int refund_state; // 退货状态
    private int pay_type; // 支付方式
    private String rt;
    /**
     * rest_time is a long and defaults to 0 when it was never set.
     */
    private long rest_time;
    private int itemType; // 订单item类型
    /**
     * isPaidItem and paidText have setters, so a caller sets them on the bean. Nothing here fills
     * them in from the order state.
     */
    private boolean isPaidItem;
    private String paidText;
    private String receipt_time; //收货时间
    private String address; // 地址
    private String consignee; // 收货人
    private String phone; // 手机号
    private String post_fee; // 运费
    private String pre_tax_money;
    private String discount;//购物折扣
    private String buyer_remark;//留言
    private String singapore_money; // 新币价

    public String getBuyer_remark() {
        return buyer_remark;
    }

    public void setBuyer_remark(String buyer_remark) {
        this.buyer_remark = buyer_remark;
    }

    public String getPost_fee() {
        return post_fee;
    }

    public void setPost_fee(String post_fee) {
        this.post_fee = post_fee;
    }

    public String getSingapore_money() {
        return singapore_money;
    }

    public void setSingapore_money(String singapore_money) {
        this.singapore_money = singapore_money;
    }

    /**
     * This is the source for both getItemType and getQuantity. Each of them dereferences it, so it
     * must be non-null before they are called, even when it is empty.
     */
    private ArrayList<OrderDetailBean> order_detail; // 订单列表

    public String getPaidText() {
        return paidText;
    }

    public void setPaidText(String paidText) {
        this.paidText = paidText;
    }

    public boolean isPaidItem() {
        return isPaidItem;
    }

    public void setPaidItem(boolean paidItem) {
        isPaidItem = paidItem;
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

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    /**
     * This recomputes the value on every call and writes it back into itemType, so any stored
     * value is ignored. Two or more details give 1, while one detail or an empty list gives 0.
     */
    public int getItemType() {
        itemType = order_detail.size() > 1 ? 1 : 0;
        return itemType;
    }

    /**
     * A nonzero stored quantity is returned as it is. At 0, the method adds up each detail's
     * quantity and keeps the total. For example, details with 2 and 3 give 5, and later calls
     * return 5 without adding again. If the details add up to 0, every call adds them again.
     */
    public int getQuantity() {
        if (quantity == 0)
            for (OrderDetailBean bean : order_detail)
                quantity += bean.getQuantity();
        return quantity;
    }
    /**
     * Order identifiers and amounts such as money, post_fee, discount and pre_tax_money are
     * strings, so any arithmetic first needs parsing by the caller.
     */
    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getPre_tax_money() {
        return pre_tax_money;
    }

    public void setPre_tax_money(String pre_tax_money) {
        this.pre_tax_money = pre_tax_money;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public int getTrade_state() {
        return trade_state;
    }

    public void setTrade_state(int trade_state) {
        this.trade_state = trade_state;
    }

    public int getRefund_state() {
        return refund_state;
    }

    public void setRefund_state(int refund_state) {
        this.refund_state = refund_state;
    }

    public int getPay_type() {
        return pay_type;
    }

    public void setPay_type(int pay_type) {
        this.pay_type = pay_type;
    }

    public String getRt() {
        return rt;
    }

    public void setRt(String rt) {
        this.rt = rt;
    }

    public long getRest_time() {
        return rest_time;
    }

    public void setRest_time(long rest_time) {
        this.rest_time = rest_time;
    }

    public String getReceipt_time() {
        return receipt_time;
    }

    public void setReceipt_time(String receipt_time) {
        this.receipt_time = receipt_time;
    }

    public ArrayList<OrderDetailBean> getOrder_detail() {
        return order_detail;
    }

    public void setOrder_detail(ArrayList<OrderDetailBean> order_detail) {
        this.order_detail = order_detail;
    }
}
