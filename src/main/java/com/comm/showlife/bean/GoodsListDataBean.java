package com.comm.showlife.bean;

import java.util.List;

/**
 * Wraps a list of GoodsListDataBean2 entries under goods. The list is null until setGoods is
 * called or the field is filled some other way.
 */
public class GoodsListDataBean {

    private List<GoodsListDataBean2> goods;

    public GoodsListDataBean() {
    }

    public List<GoodsListDataBean2> getGoods() {
        return goods;
    }

    public void setGoods(List<GoodsListDataBean2> goods) {
        this.goods = goods;
    }

}
