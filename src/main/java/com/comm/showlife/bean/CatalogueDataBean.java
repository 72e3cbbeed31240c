package com.comm.showlife.bean;

import java.util.List;

/**
 * One category of the left catalogue column, with its sub-categories (child) for the right column.
 */
public class CatalogueDataBean {

    private String id;
    private String name;
    private List<CatalogueDataBean2> child;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CatalogueDataBean2> getChild() {
        return child;
    }

    public void setChild(List<CatalogueDataBean2> child) {
        this.child = child;
    }
}
