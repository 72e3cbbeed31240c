/*
 * Holds unread counters for the cart, orders by stage and messages as ints, and each one defaults
 * to 0. Apart from plain accessors, getAllOrderNum derives a sum of the five per-stage order
 * counters.
 */
package com.comm.showlife.bean;

public class UnReadCountDataBean {

    private int cart_total;
    private int order_total;
    private int order_wait_pay;
    private int order_wait_send;
    private int order_send_out;
    private int order_comment;
    private int order_succeed;
    private int msg_total;

    public int getCart_total() {
        return cart_total;
    }

    public void setCart_total(int cart_total) {
        this.cart_total = cart_total;
    }

    public int getOrder_total() {
        return order_total;
    }

    public void setOrder_total(int order_total) {
        this.order_total = order_total;
    }

    public int getOrder_wait_pay() {
        return order_wait_pay;
    }

    public void setOrder_wait_pay(int order_wait_pay) {
        this.order_wait_pay = order_wait_pay;
    }

    public int getOrder_wait_send() {
        return order_wait_send;
    }

    public void setOrder_wait_send(int order_wait_send) {
        this.order_wait_send = order_wait_send;
    }

    public int getOrder_send_out() {
        return order_send_out;
    }

    public void setOrder_send_out(int order_send_out) {
        this.order_send_out = order_send_out;
    }

    public int getOrder_comment() {
        return order_comment;
    }

    public void setOrder_comment(int order_comment) {
        this.order_comment = order_comment;
    }

    public int getOrder_succeed() {
        return order_succeed;
    }

    public void setOrder_succeed(int order_succeed) {
        this.order_succeed = order_succeed;
    }

    public int getMsg_total() {
        return msg_total;
    }

    public void setMsg_total(int msg_total) {
        this.msg_total = msg_total;
    }

    /**
     * This adds up the five stage counters on each call without storing the result. It leaves out
     * order_total, cart_total and msg_total. For example, 1, 2, 0, 3 and 4 give 10, whatever
     * order_total holds. Very large counts would wrap around under int overflow.
     */
    public int getAllOrderNum() {
        return order_wait_pay + order_wait_send + order_send_out + order_comment + order_succeed;
    }
}
