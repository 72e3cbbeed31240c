/*
 * Extends PublicBean with an ArrayList of CatalogueDataBean entries in data. The getter hands back
 * that same list, which is null until set.
 */
package com.comm.showlife.bean;

import java.util.ArrayList;

public class CatalogueBean extends PublicBean {
    private ArrayList<CatalogueDataBean> data;

    public ArrayList<CatalogueDataBean> getData() {
        return data;
    }

    public void setData(ArrayList<CatalogueDataBean> data) {
        this.data = data;
    }


}
