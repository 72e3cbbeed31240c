package com.comm.showlife.bean;

/**
 * A group leader bound to the user or to an order preview.
 */
public class HEADMAN {

    private String username;
    private String phone;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
