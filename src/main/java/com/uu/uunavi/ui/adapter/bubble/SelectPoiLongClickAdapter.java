package com.uu.uunavi.ui.adapter.bubble;

import android.os.Parcel;
import android.os.Parcelable;

import com.uu.uunavi.app.NaviSession;
import com.uu.uunavi.ui.base.BaseActivity;

/**
 * Long-press picker that also sets the navigation session active when a point is confirmed.
 */
public class SelectPoiLongClickAdapter extends RouteSelectPoiLongClickAdapter {
    public SelectPoiLongClickAdapter(LocationResultCallback listener) {
        super(listener);
    }

    @Override
    protected void onSelected(BaseActivity finishActivity) {
        NaviSession.getInstance().setNaviActive(true);
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(currentPoi, i);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Unparcelling builds the parent class, so the onSelected override is lost after a restore.
     */
    public static final Parcelable.Creator<RouteSelectPoiLongClickAdapter> CREATOR
            = new Parcelable.Creator<RouteSelectPoiLongClickAdapter>() {
        public RouteSelectPoiLongClickAdapter createFromParcel(Parcel in) {
            return new RouteSelectPoiLongClickAdapter(in);
        }

        public RouteSelectPoiLongClickAdapter[] newArray(int size) {
            return new RouteSelectPoiLongClickAdapter[size];
        }
    };
}
