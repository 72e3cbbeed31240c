/*
 * Wraps a PointsLogsBean together with the inherited PublicBean status fields.
 */
package com.comm.showlife.bean;

public class PointsDetailBean extends PublicBean {

    private PointsLogsBean data;

    public PointsLogsBean getData() {
        return data;
    }

    public void setData(PointsLogsBean data) {
        this.data = data;
    }
}
