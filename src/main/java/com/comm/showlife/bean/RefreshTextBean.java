/*
 * Holds one has_child string, which is given at construction and can be replaced later.
 */
package com.comm.showlife.bean;

public class RefreshTextBean {
    private String has_child;

    public RefreshTextBean(String has_child) {
        this.has_child = has_child;
    }

    public String getHas_child() {
        return has_child;
    }

    /**
     * The setter returns this so that a change can be chained onto construction.
     */
    public RefreshTextBean setHas_child(String has_child) {
        this.has_child = has_child;
        return this;
    }
}
