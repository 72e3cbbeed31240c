/*
 * Extends PublicBean with a single CollectionDataBean payload, read and replaced through getData
 * and setData.
 */
package com.comm.showlife.bean;

public class CollectionBean extends PublicBean {
    private CollectionDataBean data;

    public CollectionDataBean getData() {
        return data;
    }

    public void setData(CollectionDataBean data) {
        this.data = data;
    }
}
