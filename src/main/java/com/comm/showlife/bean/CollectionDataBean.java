package com.comm.showlife.bean;

import java.util.ArrayList;

/**
 * Payload of CollectionBean: one page of collected goods.
 */
public class CollectionDataBean {

    private ArrayList<CollectionDataBean2> list;

    public ArrayList<CollectionDataBean2> getList() {
        return list;
    }

    public void setList(ArrayList<CollectionDataBean2> list) {
        this.list = list;
    }
}
