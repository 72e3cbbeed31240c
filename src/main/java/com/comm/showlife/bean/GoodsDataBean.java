package com.comm.showlife.bean;

import java.util.List;

/**
 * Pairs a GoodsInfoBean, goods_info, with a list of GoodsAttrBean entries, attr_goods. Both are
 * null until assigned, and the getters return the stored references.
 */
public class GoodsDataBean {

    private GoodsInfoBean goods_info;
    private List<GoodsAttrBean> attr_goods;

    public GoodsDataBean() {
    }

    public List<GoodsAttrBean> getAttr_goods() {
        return attr_goods;
    }

    public void setAttr_goods(List<GoodsAttrBean> attr_goods) {
        this.attr_goods = attr_goods;
    }

    public GoodsInfoBean getGoods_info() {
        return goods_info;
    }

    public void setGoods_info(GoodsInfoBean goods_info) {
        this.goods_info = goods_info;
    }
}
