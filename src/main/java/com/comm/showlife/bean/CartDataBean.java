package com.comm.showlife.bean;

import java.util.List;

/**
 * Payload of CartBean: the cart lines.
 */
public class CartDataBean {

    private List<CartDataBean2> list;

    public List<CartDataBean2> getList() {
        return list;
    }

    public void setList(List<CartDataBean2> list) {
        this.list = list;
    }
}
