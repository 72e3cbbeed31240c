package com.comm.showlife.bean;

/**
 * Payload of CollectionStateBean: is_collect is "1" when the goods is collected.
 */
public class CollectionStateDataBean {

    private String is_collect;

    public String getIs_collect() {
        return is_collect;
    }

    public void setIs_collect(String is_collect) {
        this.is_collect = is_collect;
    }
}
