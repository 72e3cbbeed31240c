/*
 * Extends PublicBean with one CollectionStateDataBean payload in data, which stays null until
 * setData assigns it.
 */
package com.comm.showlife.bean;

public class CollectionStateBean extends PublicBean {
    private CollectionStateDataBean data;

    public CollectionStateDataBean getData() {
        return data;
    }

    public void setData(CollectionStateDataBean data) {
        this.data = data;
    }
}
