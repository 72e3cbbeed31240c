/*
 * Reply holder that adds the home sections to what PublicBean carries, keeping their order as
 * given. The list is null until set.
 */
package com.comm.showlife.bean;

import java.util.List;

/**
 * Reply of index.channel: the home sections.
 */
public class HomeBean extends PublicBean {

    private List<HomeDataBean> data;

    public List<HomeDataBean> getData() {
        return data;
    }

    public void setData(List<HomeDataBean> data) {
        this.data = data;
    }
}
