/*
 * Wraps the list of group leaders near a place. Each entry is a nested LIST object holding the
 * name, phone, zone, address and distance as text, with plain getters and setters.
 */
package com.comm.showlife.bean;

import java.util.List;

/**
 * Payload of NearbyHeadmanBean: the group leaders near a place. distance is in metres.
 */
public class NearbyHeadmanData {

    /**
     * The list is null until set; check it before iterating.
     */
    private List<LIST> list;

    public List<LIST> getList() {
        return list;
    }

    public void setList(List<LIST> list) {
        this.list = list;
    }

    /**
     * A static nested class, so an entry can be created without an enclosing NearbyHeadmanData.
     */
    public static class LIST {

        private String username;
        private String phone;
        private String zone;
        private String address;
        /**
         * Text, so parse it before arithmetic. For example, "1500" metres divided by 1000 gives
         * 1.5 km.
         */
        private String distance;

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

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }
    }
}
