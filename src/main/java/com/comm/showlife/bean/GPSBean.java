/*
 * Plain holder of the IP-location reply. lat and lon are text that callers have to parse, and they
 * mean something only when status equals "success".
 */
package com.comm.showlife.bean;

/**
 * Reply of the IP-location service; status "success" means lat/lon are set.
 */
public class GPSBean {

    private String status;
    /**
     * Text as received; this class does no checking.
     */
    private String country;
    private String lat;
    private String lon;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }
}
