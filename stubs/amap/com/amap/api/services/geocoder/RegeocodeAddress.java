/*
 * Stand-in for com.amap.api.services.geocoder.RegeocodeAddress (AMap search SDK).
 * Why: the served AMap jars need AMap's servers and Android-only native parts. Written from the
 * app's caller (module.location.presenter.LocationPresenter).
 */
package com.amap.api.services.geocoder;

/**
 * 逆地理编码得到的地址。Every field is a String and never null ("" when unknown).
 * getStreetNumber returns the street and number as text, as the app reads it.
 */
public class RegeocodeAddress {

    private final String formatAddress;
    private final String province;
    private final String city;
    private final String district;
    private final String township;
    private final String neighborhood;
    private final String building;
    private final String streetNumber;
    private final String cityCode;
    private final String adCode;
    private final String towncode;

    RegeocodeAddress(String formatAddress, String province, String city, String district, String township,
                     String neighborhood, String building, String streetNumber, String cityCode,
                     String adCode, String towncode) {
        this.formatAddress = formatAddress;
        this.province = province;
        this.city = city;
        this.district = district;
        this.township = township;
        this.neighborhood = neighborhood;
        this.building = building;
        this.streetNumber = streetNumber;
        this.cityCode = cityCode;
        this.adCode = adCode;
        this.towncode = towncode;
    }

    public String getFormatAddress() {
        return formatAddress;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getTownship() {
        return township;
    }

    public String getNeighborhood() {
        return neighborhood;
    }

    public String getBuilding() {
        return building;
    }

    public String getStreetNumber() {
        return streetNumber;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getTowncode() {
        return towncode;
    }

    @Override
    public String toString() {
        return formatAddress;
    }
}
