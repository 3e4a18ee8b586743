/*
 * Variant of RouteSelectPoiAdapter whose onSelected hook marks the navigation session active once
 * a place is confirmed; everything else, including parcelling, comes from the parent.
 */
package com.uu.uunavi.ui.adapter.bubble;

import android.os.Parcel;
import android.os.Parcelable;

import com.uu.uunavi.app.NaviSession;
import com.uu.uunavi.ui.base.BaseActivity;

public class SelectPoiAdapter extends RouteSelectPoiAdapter {
    public SelectPoiAdapter(OnLoadListener listener) {
        super(listener);
    }

    /**
     * Private, so the only way to build an instance from a Parcel is through CREATOR.
     */
    private SelectPoiAdapter(Parcel in) {
        super(in);
    }

    @Override
    protected void onSelected(BaseActivity finishActivity) {
        // Runs after the parent has dispatched the location and finished the activity.
        NaviSession.getInstance().setNaviActive(true);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
    }

    /**
     * Unparcelling builds this class, so the onSelected override is
     * kept.
     */
    public static final Parcelable.Creator<RouteSelectPoiAdapter> CREATOR
            = new Parcelable.Creator<RouteSelectPoiAdapter>() {
        public RouteSelectPoiAdapter createFromParcel(Parcel in) {
            return new SelectPoiAdapter(in);
        }

        public RouteSelectPoiAdapter[] newArray(int size) {
            return new SelectPoiAdapter[size];
        }
    };
}
