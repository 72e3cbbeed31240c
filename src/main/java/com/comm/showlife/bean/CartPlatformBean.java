/*
 * Groups the cart lines of one platform under one header. The list starts empty and grows only
 * through addList, and getList returns that same list object, so changes made through it change
 * the group. checked holds the selection of the group as a whole.
 */
package com.comm.showlife.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of cart lines of one platform (external_type), built by CartAdapter. postion is the
 * adapter position of the group's first line.
 */
public class CartPlatformBean {

    private String external_type;
    /**
     * An adapter position, so it must be set again whenever the lines before the group change.
     */
    private int postion;
    private String name;
    private String time;
    private boolean checked;
    /**
     * Created here, so getList never returns null, even for a group with no lines.
     */
    private List<CartDataBean2> list = new ArrayList<>();

    public String getExternal_type() {
        return external_type;
    }

    public void setExternal_type(String external_type) {
        this.external_type = external_type;
    }

    public int getPostion() {
        return postion;
    }

    public void setPostion(int postion) {
        this.postion = postion;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public List<CartDataBean2> getList() {
        return list;
    }

    public void addList(CartDataBean2 bean) {
        list.add(bean);
    }
}
