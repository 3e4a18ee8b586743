/*
 * Fills a bubble popup for a RecordCarInfo using data binding. createView inflates the
 * record_car_popup layout with a FlagVm, attach supplies the activity, setCarInfo supplies the
 * car, and bind wires a CarBubbleClickListener. bind shows the description area only when the
 * description is not blank. Only carInfo travels through a Parcel, so after recreation through
 * CREATOR, createView and attach must run again before bind does anything.
 */
package com.uu.uunavi.ui.adapter;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.uu.uunavi.R;
import com.uu.uunavi.databinding.RecordCarPopupBinding;
import com.uu.uunavi.ui.adapter.bubble.CarBubbleClickListener;
import com.uu.uunavi.ui.adapter.bubble.SingleBubbleAdapter;
import com.uu.uunavi.ui.viewmodel.FlagVm;
import com.uu.uunavi.ui.viewmodel.RecordCarInfo;
import com.uu.uunavi.util.ValueUtil;

public class RecordCarPopupAdapter implements SingleBubbleAdapter {
    private RecordCarInfo carInfo;
    private Activity activity;
    private CarBubbleClickListener bubble;
    private RecordCarPopupBinding binding;
    private FlagVm viewModel;


    public static final Parcelable.Creator<RecordCarPopupAdapter> CREATOR = new Parcelable.Creator<RecordCarPopupAdapter>() {
        @Override
        public RecordCarPopupAdapter createFromParcel(Parcel in) {
            return new RecordCarPopupAdapter(in);
        }

        @Override
        public RecordCarPopupAdapter[] newArray(int size) {
            return new RecordCarPopupAdapter[size];
        }
    };

    public void setCarInfo(Object carInfo) {
        this.carInfo = (RecordCarInfo) carInfo;
        // Dropping the listener makes the next bind build one for the new car.
        this.bubble = null;
    }

    @Override
    public void bind() {
        // bind does nothing until both setCarInfo and createView have run.
        if (null == carInfo || null == binding) {
            return;
        }

        // The click listener is created on the first bind after createView or setCarInfo and keeps
        // the carInfo it was built with.
        if (null == bubble) {
            bubble = new CarBubbleClickListener(carInfo);
            binding.setBubbleItem(bubble);
            // The listener gets the activity passed to attach, or null if attach has not run yet.
            bubble.setActivity(activity);
        }

        boolean visible = ValueUtil.isNotBlank(carInfo.getDescription());
        viewModel.visible.set(visible);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.record_car_popup_layout, container, false);
        // A new binding needs its own listener, so the next bind sets one on it.
        bubble = null;
        viewModel = new FlagVm();
        binding.setViewModel(viewModel);
        return binding.getRoot();
    }

    @Override
    public void attach(Bundle args, Activity activity) {
        this.activity = activity;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(carInfo, flags);
    }

    public RecordCarPopupAdapter(Parcel in) {
        carInfo = in.readParcelable(RecordCarInfo.class.getClassLoader());
    }

    public RecordCarPopupAdapter() {
    }
}
