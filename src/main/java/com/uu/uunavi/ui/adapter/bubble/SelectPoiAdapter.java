package com.uu.uunavi.ui.adapter.bubble;

import android.os.Parcel;
import android.os.Parcelable;

import com.uu.uunavi.app.NaviSession;
import com.uu.uunavi.ui.base.BaseActivity;

/**
 * Same picker as RouteSelectPoiAdapter, but confirming also sets the navigation session active.
 */
public class SelectPoiAdapter extends RouteSelectPoiAdapter {
    public SelectPoiAdapter(OnLoadListener listener) {
        super(listener);
    }

    @Override
    protected void onSelected(BaseActivity finishActivity) {
        NaviSession.getInstance().setNaviActive(true);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(selectedPoi, i);
    }

    /**
     * Unparcelling builds a RouteSelectPoiAdapter, not this class, so the onSelected override is
     * lost.
     */
    public static final Parcelable.Creator<RouteSelectPoiAdapter> CREATOR
            = new Parcelable.Creator<RouteSelectPoiAdapter>() {
        public RouteSelectPoiAdapter createFromParcel(Parcel in) {
            return new RouteSelectPoiAdapter(in);
        }

        public RouteSelectPoiAdapter[] newArray(int size) {
            return new RouteSelectPoiAdapter[size];
        }
    };
}
