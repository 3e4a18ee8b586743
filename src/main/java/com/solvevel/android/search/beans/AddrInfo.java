/*
 * Holds a reverse-geocoding result: the point that was looked up, an integer admin code and the
 * address components. Each is stored and returned by reference through its accessors.
 */
package com.solvevel.android.search.beans;

import com.solvevel.android.util.GeoPoint;

/**
 * 逆地理编码结果
 *
 */
public class AddrInfo {
    private GeoPoint point;
    private int adminCode;
    private AddressComponent addressComponents;

    public AddressComponent getAddressComponents() {
        return addressComponents;
    }

    /**
     * The accessors use the name admin_code while the field is adminCode, so callers must use the
     * underscore names.
     */
    public int getAdmin_code() {
        return adminCode;
    }

    public GeoPoint getPoint() {
        return point;
    }

    public void setAddressComponents(AddressComponent addressComponents) {
        this.addressComponents = addressComponents;
    }

    public void setAdmin_code(int admin_code) {
        this.adminCode = admin_code;
    }

    public void setPoint(GeoPoint point) {
        this.point = point;
    }

}
