/*
 * Holds a list of PointList entries.
 */
package com.comm.showlife.bean;

import java.util.ArrayList;

public class PointsLogsBean extends PublicBean {

    public ArrayList<PointList> list;

    public PointsLogsBean() {
    }

    /**
     * getData and setData read and write the public field list.
     */
    public ArrayList<PointList> getData() {
        return list;
    }

    public void setData(ArrayList<PointList> data) {
        this.list = data;
    }
}
