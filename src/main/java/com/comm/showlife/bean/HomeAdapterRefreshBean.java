package com.comm.showlife.bean;

/**
 * Carries one boolean fixed in the constructor. There is no setter, so sending the other value
 * needs a new instance.
 */
public class HomeAdapterRefreshBean {

    /**
     *  data ---> true 更新数据
     *  data ---> false 数据置换
     */
    private boolean isRefreshData;

    public HomeAdapterRefreshBean(boolean isRefreshData) {
        this.isRefreshData = isRefreshData;
    }

    public boolean isRefreshData() {
        return isRefreshData;
    }
}
