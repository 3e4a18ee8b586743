/*
 * Bubble used when choosing a place for a route. In list mode it shows a PoiItem handed in
 * directly; in single mode it searches a tapped Poi by id once and then leaves single mode. The
 * action text confirms the choice: it caches the item, dispatches it as a ParkingLocation,
 * finishes the activity and records a RESULT_OK for two activity classes, then calls the
 * onSelected hook that subclasses override. selectedPoi is the value the confirm handler acts on,
 * and it is parcelled after the parent's poi.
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

public class RouteSelectPoiAdapter extends POIClickAdapter {
    /**
     * SearchCache receives selectedPoi even when it is null; only a non-null item is dispatched
     * and finishes the activity.
     */
    private View.OnClickListener confirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            SearchCache.PoiHolder.setPoi(selectedPoi);
            if (selectedPoi != null) {
                ParkingLocation location = new ParkingLocation();
                LatLonPoint point = selectedPoi.getLatLonPoint();
                // The item's latitude and longitude are copied into a navigation coordinate for
                // the dispatched location.
                location.setLocation(new NaviLatLng(point.getLatitude(), point.getLongitude()));
                location.setParkingName(selectedPoi.getTitle());
                location.setAddress(selectedPoi.getSnippet());
                RouteSlotDispatcher.dispatch(location);
                // The hosting activity has to be a BaseActivity for this cast to succeed.
                BaseActivity finishActivity = (BaseActivity)activity;
                finishActivity.finish();

                ArrayList<ActivityResultHolder> list = new ArrayList<>();
                ActivityResultHolder holder = new ActivityResultHolder();
                holder.setResultCode(Activity.RESULT_OK);
                list.add(holder);
                // Called after finish(); these two activity classes are handed to
                // addExemptActivitiesWithResult with a RESULT_OK holder.
                finishActivity.addExemptActivitiesWithResult(list, RouteSelectPoiActivity.class, SearchResultActivity.class);
                onSelected(finishActivity);
            } else {
                ToastUtils.showMessage(view.getContext(), "数据错误");
            }
        }
    };

    /**
     * Empty hook that runs last, after the activity has been finished; subclasses override it to
     * act on the confirmed choice.
     */
    protected void onSelected(BaseActivity finishActivity) {

    }

    /**
     * 是单一搜索模式
     */
    private boolean singleMode;
    /**
     * 已确定选择的地点
     */
    public PoiItem selectedPoi;

    /**
     * In single mode the argument must be a Poi, otherwise a PoiItem, so setSingleMode has to be
     * called before setPoi.
     */
    @Override
    public void setPoi(Object poi) {
        if (singleMode) {
            super.setPoi(poi);
        } else {
            selectedPoi = (PoiItem) poi;
        }
    }

    @Override
    public void bind() {
        // List mode needs no lookup and fills the bubble straight from selectedPoi; a null
        // selectedPoi leaves the view model untouched.
        if (!singleMode) {
            if (selectedPoi != null) {
                // 名称及描述用来显示
                viewModel.label.set(!TextUtils.isEmpty(selectedPoi.getTitle())
                        ? selectedPoi.getTitle() : "");
                // 地址信息
                String address = selectedPoi.getCityName() + selectedPoi.getSnippet();
                // City name and snippet are joined with no separator into one address line.
                viewModel.hint.set(address);

                // 不需要从接口查询，POI附近数据已经有了
                viewModel.selected.set(false);
                viewModel.enabled.set(true);

                // 列表中选中的POI是需要展开的
                viewModel.expanded.set(true);
            }
        } else {
            // Unlike the parent, an empty name gives an empty label, and no spinner or button
            // state is changed here.
            if (poi != null) {
                String label = TextUtils.isEmpty(poi.getName()) ? "" : poi.getName();
                viewModel.label.set(label);

                // 有id，开始搜素
                if (!TextUtils.isEmpty(poi.getPoiId())) {

                    viewModel.selected.set(true);
                    viewModel.enabled.set(false);
                    viewModel.expanded.set(false);
                }
            }
            // 立即开始搜索
            searchPoi();
        }
    }

    @Override
    protected void searchPoi() {
        // The id search runs only in single mode, and the flag is cleared either way, so a later
        // bind on the same instance takes the list-mode path.
        if (singleMode) {
            super.searchPoi();
        }
        // 搜索后退出单一搜索模式
        setSingleMode(false);
    }


    @Override
    protected void showPoiItem(PoiItem poiItem) {
        // Replaces the parent's display completely: selectedItem, the buttons and bubbleHelper are
        // not touched. A failed search goes to the parent's showCoordinatePoi, which leaves
        // selectedPoi unchanged.
        this.selectedPoi = poiItem;
        // 只有选中的POI状态需展开
        viewModel.expanded.set(true);
        if (!TextUtils.isEmpty(poiItem.getSnippet())) {
            viewModel.hint.set(poiItem.getSnippet());
            viewModel.enabled.set(true);
        }
    }

    public RouteSelectPoiAdapter(OnLoadListener listener) {
        super(listener);

    }


    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle viewModel) {
        // Uses the route popup layout and sets no buttons or bubbleHelper, so the parent's null
        // checks skip them.
        FragmentRoutePopupBinding binding = DataBindingUtil.inflate(inflater,
                R.layout.fragment_route_popup, container, false);
        this.viewModel = new ControlVm();

        // Starts collapsed until bind or a search result expands it.
        this.viewModel.expanded.set(false);
        binding.setViewModel(this.viewModel);
        binding.actionText.setOnClickListener(confirmClickListener);
        // 查询的时候有个转圈标识符
        this.loadingIcon = binding.iconImage;
        return binding.getRoot();
    }


    /**
     * Reads a POI and then a PoiItem, in the order writeToParcel writes them.
     */
    public RouteSelectPoiAdapter(Parcel in) {
        super(in);
        selectedPoi = in.readParcelable(PoiItem.class.getClassLoader());
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Appends selectedPoi after the parent's poi, matching the read order of the Parcel
        // constructor.
        super.writeToParcel(parcel, i);
        parcel.writeParcelable(selectedPoi, i);
    }

    public static final Parcelable.Creator<RouteSelectPoiAdapter> CREATOR = new Parcelable.Creator<RouteSelectPoiAdapter>() {
        @Override
        public RouteSelectPoiAdapter createFromParcel(Parcel source) {
            return new RouteSelectPoiAdapter(source);
        }

        @Override
        public RouteSelectPoiAdapter[] newArray(int size) {
            return newPoiArray(size);
        }

        public RouteSelectPoiAdapter[] newPoiArray(int size) {
            return new RouteSelectPoiAdapter[size];
        }
    };

    public void setSingleMode(boolean singleFlag) {
        singleMode = singleFlag;
    }
}
