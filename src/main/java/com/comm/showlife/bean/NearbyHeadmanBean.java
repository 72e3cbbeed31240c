/*
 * Wraps a single NearbyHeadmanData together with the inherited PublicBean status fields.
 */
package com.comm.showlife.bean;

public class NearbyHeadmanBean extends PublicBean {

    private NearbyHeadmanData data;

    public NearbyHeadmanData getData() {
        return data;
    }

    public void setData(NearbyHeadmanData data) {
        this.data = data;
    }
}
