/*
 * Carries what an order list item needs for a delete-type action: refund and trade state, list
 * position, order type and an action type. The valid action types are the constants in
 * OrderDelType.
 */
package com.comm.showlife.bean;

public class OrderAdapterItemDelBean {

    /**
     * These four fields start at -1 so that a value that was never set differs from a real state
     * or index of 0.
     */
    private int refund_state = -1;
    private int trade_state = -1;
    private int position = -1;
    private int orderType = -1;
    private int type;


    public int getRefund_state() {
        return refund_state;
    }

    public void setRefund_state(int refund_state) {
        this.refund_state = refund_state;
    }

    public int getTrade_state() {
        return trade_state;
    }

    public void setTrade_state(int trade_state) {
        this.trade_state = trade_state;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * The action codes run from 0 to 4. Because type has no initializer it starts at 0, which
     * matches CANCEL.
     */
    public interface OrderDelType {
        int CANCEL = 0;
        int DELETE = 1;
        int AFFIRM = 2;
        int CANCEL_REFUND = 3;
        int REFUNDING = 4;
    }
}
