/*
 * Plain holder for the group-leader status, with a getter and setter per field and no parsing or
 * checks.
 */
package com.comm.showlife.bean;

/**
 * Payload of HeaderInfoBean: state null means no leader, "0" not joined.
 */
public class HeaderDataBean {

    /**
     * Both null and "0" are meaningful here, so calling state.equals("0") would throw in the
     * no-leader case; compare with "0".equals(state) and test null separately.
     */
    private String state;
    private String username;
    private String zone;
    private String address;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
