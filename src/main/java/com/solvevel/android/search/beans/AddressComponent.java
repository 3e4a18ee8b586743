/*
 * Holds the administrative parts of a reverse-geocoded address as five strings and builds an area
 * name from the first three. Setters store values as given, so any field may be null.
 */
package com.solvevel.android.search.beans;

import android.text.TextUtils;

/**
 * 逆地理中的行政区划信息
 *
 */
public class AddressComponent {
    private String province;
    private String city;
    private String district;
    private String street;
    private String streetNumber;

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getProvince() {
        return province;
    }

    public String getStreet() {
        return street;
    }

    public String getStreetNumber() {
        return streetNumber;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setStreetNumber(String streetNumber) {
        this.streetNumber = streetNumber;
    }

    /**
     * Joins province, city and district in that order with no separator, skipping any that
     * TextUtils.isEmpty reports as null or empty. Street and street number are never included. For
     * province "P", city null and district "D" the result is "PD"; with all three empty it is an
     * empty string.
     */
    public String toAreaName() {
        StringBuffer sb = new StringBuffer();
        if (!TextUtils.isEmpty(province)) {
            sb.append(province);
        }
        if (!TextUtils.isEmpty(city)) {
            sb.append(city);
        }
        if (!TextUtils.isEmpty(district)) {
            sb.append(district);
        }
        return sb.toString();
    }

}
