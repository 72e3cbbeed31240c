/*
 * Adds the address list of the reply to what PublicBean carries; data stays null if the reply has
 * none.
 */
package com.comm.showlife.bean;

import java.util.List;

/**
 * Reply of my.addressList: the user's addresses.
 */
public class AddressBean extends PublicBean {

    private List<AddressDataBean> data;

    public List<AddressDataBean> getData() {
        return data;
    }

    public void setData(List<AddressDataBean> data) {
        this.data = data;
    }
}
