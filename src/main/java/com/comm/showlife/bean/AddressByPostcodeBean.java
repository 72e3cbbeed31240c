/*
 * Plain holder of the geocoder reply. lng and lat are kept as text for callers to parse, and they
 * are meaningful only while isResult returns true.
 */
package com.comm.showlife.bean;

/**
 * Reply of the postcode geocoder: result tells whether lng/lat were found.
 */
public class AddressByPostcodeBean {

    private boolean result;
    private String lng;
    private String lat;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }
}
