/*
 * Holds an address picked on a map: province, city and district, a place name, detailed text,
 * coordinates and a selected flag. Every field is mutable through setters except the coordinates.
 * Location fixes its latitude and longitude at construction.
 */
package com.base.model;

/**
 * 地图选点的地址
 */
public class Address {
    private String province;
    private String city;
    private String district;
    /**
     * 地点名称
     */
    private String name;
    /**
     * 详细地址
     */
    private String detail;
    /**
     * May stay null until set. Location has no setters, so changing the coordinates means
     * assigning a new Location.
     */
    private Location location;
    /**
     * Defaults to false for a new instance.
     */
    private boolean selected;

    public Address() {
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * 经纬度
     */
    public static class Location {
        private final double lat;
        private final double lng;

        /**
         * Both values are final, so a Location never changes after it is built.
         */
        public Location(double lat, double lng) {
            this.lat = lat;
            this.lng = lng;
        }

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }
    }
}
