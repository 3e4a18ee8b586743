/*
 * Parcelable pair of a search keyword and the chosen AMap PoiItem, so a selection can be passed
 * between Android components inside a Bundle or Intent.
 */
package com.uu.uunavi.biz.poi;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.services.core.PoiItem;

public class PoiSelection implements Parcelable {

    private String keyword;

    private PoiItem poiItem;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public PoiItem getPoiItem() {
        return poiItem;
    }

    public void setPoiItem(PoiItem poiItem) {
        this.poiItem = poiItem;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is keyword then poiItem, and createFromParcel must read in exactly this
        // order or the fields come back wrong.
        dest.writeString(keyword);
        dest.writeParcelable(poiItem, flags);
    }

    public static final Parcelable.Creator<PoiSelection> CREATOR = new Parcelable.Creator<PoiSelection>() {
        @Override
        public PoiSelection createFromParcel(Parcel source) {
            PoiSelection selection = new PoiSelection();
            selection.keyword = source.readString();
            // PoiItem's own class loader is needed for the parcel to recreate the nested
            // Parcelable.
            selection.poiItem = source.readParcelable(PoiItem.class.getClassLoader());
            return selection;
        }

        @Override
        public PoiSelection[] newArray(int size) {
            return new PoiSelection[size];
        }
    };
}
