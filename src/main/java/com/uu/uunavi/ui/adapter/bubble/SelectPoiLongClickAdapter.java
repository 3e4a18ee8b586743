/*
 * Variant of RouteSelectPoiLongClickAdapter whose onSelected hook marks the navigation session
 * active after a long-press choice is confirmed. Layout, nearby search and parcelling all come
 * from the parent, and CREATOR rebuilds this subclass so the hook is kept.
 */
package com.uu.uunavi.ui.adapter.bubble;

import android.os.Parcel;
import android.os.Parcelable;

import com.uu.uunavi.app.NaviSession;
import com.uu.uunavi.ui.base.BaseActivity;

public class SelectPoiLongClickAdapter extends RouteSelectPoiLongClickAdapter {
    public SelectPoiLongClickAdapter(LocationResultCallback listener) {
        super(listener);
    }

    /**
     * Private, so the only way to build an instance from a Parcel is through CREATOR.
     */
    private SelectPoiLongClickAdapter(Parcel in) {
        super(in);
    }

    @Override
    protected void onSelected(BaseActivity finishActivity) {
        // Runs after the parent has dispatched the location, finished the activity and registered
        // the RESULT_OK holder.
        NaviSession.getInstance().setNaviActive(true);
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Unparcelling builds this class, so the onSelected override is kept after a restore.
     */
    public static final Parcelable.Creator<RouteSelectPoiLongClickAdapter> CREATOR
            = new Parcelable.Creator<RouteSelectPoiLongClickAdapter>() {
        public RouteSelectPoiLongClickAdapter createFromParcel(Parcel in) {
            return new SelectPoiLongClickAdapter(in);
        }

        // Allocates an array typed as the parent class, which matches the declared type of
        // CREATOR.
        public RouteSelectPoiLongClickAdapter[] newArray(int size) {
            return new RouteSelectPoiLongClickAdapter[size];
        }
    };
}
