/*
 * Extends PublicBean with a list of CouponDataBean entries. getData returns the stored list
 * reference, or null if it was never set.
 */
package com.comm.showlife.bean;

import java.util.List;

public class CouponBean extends PublicBean {
    private List<CouponDataBean> data;

    public List<CouponDataBean> getData() {
        return data;
    }

    public void setData(List<CouponDataBean> data) {
        this.data = data;
    }
}
