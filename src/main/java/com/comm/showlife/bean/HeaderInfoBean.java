package com.comm.showlife.bean;

/**
 * Extends PublicBean with one HeaderDataBean payload; the no-argument constructor leaves it empty,
 * and setData fills it.
 */
public class HeaderInfoBean extends PublicBean {

    private HeaderDataBean data;

    public HeaderInfoBean() {
    }

    public HeaderDataBean getData() {
        return data;
    }

    public void setData(HeaderDataBean data) {
        this.data = data;
    }
}
