/*
 * Shows a map bubble for a clicked bus station. createView inflates the single-bubble layout,
 * creates a new expanded ControlVm and a PoiBubbleListener that gets the stored click condition.
 * attach passes the activity to that listener, and bind copies the station name into the label and
 * gives the listener a PoiItem at the station's location. Call setListener before createView, and
 * call bind only after createView, because bind dereferences viewModel and bubble. Only the
 * BusItem is written to and read from a Parcel.
 */
package com.uu.uunavi.ui.adapter.bubble;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.maps.model.Poi;
import com.amap.api.services.core.PoiItem;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.route.bus.BusItem;
import com.uu.uunavi.databinding.SingleBubbleBinding;
import com.uu.uunavi.ui.viewmodel.ControlVm;
import com.uu.uunavi.util.geo.GeoUtils;

public class BusStationClickAdapter implements SingleBubbleAdapter<BusItem> {

    private BusItem busItem;
    private PoiBubbleListener bubble;
    protected ControlVm viewModel;
    protected Activity activity;
    private PoiBubbleListener.ClickCondition listener;

    public BusStationClickAdapter() {
    }

    public void setBusItem(BusItem poi) {
        this.busItem = poi;
    }

    public BusItem getBusItem() {
        return this.busItem;
    }

    @Override
    public void bind() {
        if (busItem != null) {
            viewModel.label.set(busItem.getName());
            // The PoiItem is built with an empty id and snippet. Only the converted location and
            // the station name carry data for the listener.
            bubble.setPoiItem(new PoiItem("", GeoUtils.toLatLonPoint(busItem.getLocation()), busItem.getName(), ""));
        }
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SingleBubbleBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_single_bubble, container, false);
        viewModel = new ControlVm();
        viewModel.expanded.set(true);
        binding.setViewModel(viewModel);
        bubble = new PoiBubbleListener(viewModel);
        // The listener is read only here, so a later setListener call does not reach this bubble's
        // PoiBubbleListener.
        bubble.setCondition(listener);
        binding.setBubble(bubble);

        return binding.getRoot();
    }

    @Override
    public void attach(Bundle args, Activity context) {
        this.activity = context;
        // If attach runs before createView, bubble is still null and the context is skipped.
        // createView does not set it later.
        if (bubble != null) {
            bubble.setContext(activity);
        }
    }

    public void setListener(PoiBubbleListener.ClickCondition listener) {
        this.listener = listener;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(busItem, flags);
    }

    public static final Parcelable.Creator<BusStationClickAdapter> CREATOR = new Parcelable.Creator<BusStationClickAdapter>() {
        @Override
        public BusStationClickAdapter createFromParcel(Parcel source) {
            return new BusStationClickAdapter(source);
        }

        @Override
        public BusStationClickAdapter[] newArray(int size) {
            return new BusStationClickAdapter[size];
        }
    };

    /**
     * Restores only busItem. viewModel, bubble, activity and listener stay null until createView
     * and attach run again.
     */
    public BusStationClickAdapter(Parcel source) {
        busItem = source.readParcelable(Poi.class.getClassLoader());
    }
}
