/*
 * Holds a walking step's map position, instruction text and direction icon id, and carries them
 * between screens as a Parcelable.
 */
package com.uu.uunavi.biz.route.bus;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.maps.model.LatLng;

/**
 * A walking step picked on the route map: its position, instruction and direction icon.
 */
public class WalkItem implements Parcelable {

    private LatLng latLng;
    private String description;
    private int directionIcon;

    public WalkItem(LatLng latLng, String description, int directionIcon) {
        this.latLng = latLng;
        this.description = description;
        this.directionIcon = directionIcon;
    }

    /**
     * Reads the position, then the description, then the icon, in the order writeToParcel writes
     * them. The two methods must stay in step, or the later fields read wrong.
     */
    private WalkItem(Parcel source) {
        latLng = source.readParcelable(LatLng.class.getClassLoader());
        description = source.readString();
        directionIcon = source.readInt();
    }

    public String getDescription() {
        return description;
    }

    public int getDirectionIcon() {
        return directionIcon;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(latLng, flags);
        dest.writeString(description);
        dest.writeInt(directionIcon);
    }

    /**
     * Android finds this creator by the name CREATOR and uses it to rebuild items, and arrays of
     * them, from a parcel.
     */
    public static final Parcelable.Creator<WalkItem> CREATOR = new Parcelable.Creator<WalkItem>() {
        @Override
        public WalkItem createFromParcel(Parcel source) {
            return new WalkItem(source);
        }

        @Override
        public WalkItem[] newArray(int size) {
            return new WalkItem[size];
        }
    };
}
