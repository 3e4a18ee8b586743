/*
 * Plain holder for the province, city and district strings of an address, used as the component
 * part of AddrInfo. Each field stays null until its setter runs, and the final accessors cannot be
 * overridden by subclasses.
 */
package com.uu.search.addr.bean;

/**
 * 地址组成
 *
 */
public class AddressComponent {

    /**
     * 省份
     */
    private String province;

    /**
     * 城市
     */
    private String city;

    /**
     * 区县
     */
    private String district;

    public final String getProvince() {
        return province;
    }

    public final void setProvince(String province) {
        this.province = province;
    }

    public final String getCity() {
        return city;
    }

    public final void setCity(String city) {
        this.city = city;
    }

    public final String getDistrict() {
        return district;
    }

    public final void setDistrict(String district) {
        this.district = district;
    }
}
