/*
 * Holds a station's map position and name, and carries them between screens as a Parcelable. The
 * position is written and read before the name.
 */
package com.uu.uunavi.biz.route.bus;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.maps.model.LatLng;

/**
 * A bus or railway station picked on the route map: its position and name.
 */
public class BusItem implements Parcelable {

    private LatLng latLng;
    private String name;

    public BusItem(LatLng latLng, String name) {
        this.latLng = latLng;
        this.name = name;
    }

    /**
     * Reads the fields in the order writeToParcel writes them. Changing one side without the other
     * makes every later field read wrong.
     */
    private BusItem(Parcel source) {
        latLng = source.readParcelable(LatLng.class.getClassLoader());
        name = source.readString();
    }

    public String getName() {
        return name;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    /**
     * The same position, as the station bubble names it.
     */
    public LatLng getLocation() {
        return latLng;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(latLng, flags);
        dest.writeString(name);
    }

    /**
     * Android looks this field up by the name CREATOR, and it rebuilds items from a parcel through
     * the private constructor.
     */
    public static final Parcelable.Creator<BusItem> CREATOR = new Parcelable.Creator<BusItem>() {
        @Override
        public BusItem createFromParcel(Parcel source) {
            return new BusItem(source);
        }

        @Override
        public BusItem[] newArray(int size) {
            return new BusItem[size];
        }
    };
}
