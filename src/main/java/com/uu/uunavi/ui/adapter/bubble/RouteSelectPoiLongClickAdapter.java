/*
 * Route-selection bubble for a long-pressed map point, built on LongClickAdapter. bind puts the
 * bubble in a collapsed searching state and starts searchNearby. The showPoi override fills the
 * label, hint and enabled flag from the found item and stores it as currentPoi. Its confirm
 * handler follows the same steps as RouteSelectPoiAdapter's but reads currentPoi and context from
 * the parent. It parcels no state of its own.
 */
package com.uu.uunavi.ui.adapter.bubble;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.model.ParkingLocation;
import com.uu.uunavi.app.SearchCache;
import com.uu.uunavi.databinding.FragmentRoutePopupBinding;
import com.uu.uunavi.ui.RouteSelectPoiActivity;
import com.uu.uunavi.ui.SearchResultActivity;
import com.uu.uunavi.ui.base.ActivityResultHolder;
import com.uu.uunavi.ui.base.BaseActivity;
import com.uu.uunavi.ui.viewmodel.ControlVm;
import com.uu.uunavi.util.route2.RouteSlotDispatcher;
import com.uu.uunavi.util.geo.ToastUtils;

import java.util.ArrayList;

public class RouteSelectPoiLongClickAdapter extends LongClickAdapter {
    /**
     * Caches currentPoi even when it is null. For a non-null item it dispatches a ParkingLocation,
     * finishes the activity, registers a RESULT_OK holder for the two activity classes, and calls
     * onSelected last.
     */
    private View.OnClickListener confirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            SearchCache.PoiHolder.setPoi(currentPoi);
            if (currentPoi != null) {
                ParkingLocation location = new ParkingLocation();
                LatLonPoint point = currentPoi.getLatLonPoint();
                location.setLocation(new NaviLatLng(point.getLatitude(), point.getLongitude()));
                location.setParkingName(currentPoi.getTitle());
                location.setAddress(currentPoi.getSnippet());
                RouteSlotDispatcher.dispatch(location);
                // The parent's context must be a BaseActivity for this cast to succeed.
                BaseActivity finishActivity = (BaseActivity)context;
                finishActivity.finish();

                ArrayList<ActivityResultHolder> list = new ArrayList<>();
                ActivityResultHolder holder = new ActivityResultHolder();
                holder.setResultCode(Activity.RESULT_OK);
                list.add(holder);
                finishActivity.addExemptActivitiesWithResult(list, RouteSelectPoiActivity.class, SearchResultActivity.class);
                onSelected(finishActivity);
            } else {
                ToastUtils.showMessage(view.getContext(), "数据错误");
            }
        }
    };

    /**
     * Empty hook that runs after the activity is finished; subclasses override it.
     */
    protected void onSelected(BaseActivity finishActivity) {

    }

    public RouteSelectPoiLongClickAdapter(LocationResultCallback callback) {
        super(callback);
    }

    @Override
    public void setLocation(Object position) {
        super.setLocation(position);
    }

    @Override
    public void bind() {
        // 名称及描述用来显示
        viewModel.label.set("地图上的位置");
        // Selected but disabled and collapsed until showPoi fills in the result; the placeholder
        // label is replaced there by the item title.
        viewModel.selected.set(true);
        viewModel.enabled.set(false);

        viewModel.expanded.set(false);

        // Starts the parent's nearby search each time bind runs.
        searchNearby();
    }

    @Override
    protected void showPoi(PoiItem poi) {
        // currentPoi is what the confirm handler reads.
        this.currentPoi = poi;
        // 只有选中的POI状态需展开
        viewModel.expanded.set(true);
        viewModel.label.set(poi.getTitle());

        // Unlike the other adapters, a blank snippet clears the hint and disables the bubble, so
        // an address from an earlier result does not linger.
        if (!TextUtils.isEmpty(poi.getSnippet())) {
            viewModel.hint.set(poi.getSnippet());
            viewModel.enabled.set(true);
        } else {
            viewModel.hint.set("");
            viewModel.enabled.set(false);
        }
    }


    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle viewModel) {
        // Same route popup layout as RouteSelectPoiAdapter; the icon image serves as the spinner.
        FragmentRoutePopupBinding binding = DataBindingUtil.inflate(inflater,
                R.layout.fragment_route_popup, container, false);
        this.viewModel = new ControlVm();

        this.viewModel.expanded.set(false);
        binding.setViewModel(this.viewModel);
        // 查询的时候有个转圈标识符
        this.loadingIcon = binding.iconImage;

        binding.actionText.setOnClickListener(confirmClickListener);
        return binding.getRoot();
    }



    /**
     * Reads back only what the parent wrote, since writeToParcel adds nothing.
     */
    public RouteSelectPoiLongClickAdapter(Parcel in) {
        super(in);
    }


    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<RouteSelectPoiLongClickAdapter> CREATOR = new Parcelable.Creator<RouteSelectPoiLongClickAdapter>() {
        @Override
        public RouteSelectPoiLongClickAdapter createFromParcel(Parcel source) {
            return new RouteSelectPoiLongClickAdapter(source);
        }

        @Override
        public RouteSelectPoiLongClickAdapter[] newArray(int size) {
            return newPoiArray(size);
        }

        public RouteSelectPoiLongClickAdapter[] newPoiArray(int size) {
            return new RouteSelectPoiLongClickAdapter[size];
        }
    };
}
