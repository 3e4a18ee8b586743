/*
 * Drives a single map bubble for a tapped map point: createView inflates the layout and builds a
 * fresh ControlVm, attach stores the activity and loads the spinner animation, and bind fills the
 * view model from poi. When poi carries an id, bind shows the spinner, disables the three buttons
 * and starts an id search. The search listener either shows the returned PoiItem or falls back to
 * a bubble built from the raw coordinate. createView must run before bind, since bind writes to
 * viewModel and loadingIcon; attach supplies the activity that searchPoi needs and the animation
 * that bind starts. Only poi is written to a Parcel.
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.poi.PoiSearcher;
import com.uu.uunavi.databinding.SingleBubbleBinding;
import com.uu.uunavi.ui.viewmodel.ControlVm;

public class POIClickAdapter implements SingleBubbleAdapter {
    protected ImageView loadingIcon;
    protected Activity activity;
    protected ControlVm viewModel;

    /**
     * 地图点击的位置
     */
    protected Poi poi;
    /**
     * 点击位置的POI检索出的结果
     */
    protected PoiItem selectedItem;


    /**
     * Bound to the near, park and navi icons in createView and null until then, which is why each
     * setEnabled call is guarded.
     */
    private ImageView firstButton;
    private ImageView secondButton;
    private ImageView thirdButton;
    private PoiSearcher searchService;
    private Animation loadingAnimation;

    protected OnLoadListener callback;

    /**
     * Copied into viewModel.loading whenever a result or the coordinate fallback is shown; starts
     * as true.
     */
    private boolean visible = true;

    /**
     * Created in createView around that call's view model. attach only gives it the activity when
     * it already exists, so createView must come before attach for the helper to get its context.
     */
    public PoiBubbleListener bubbleHelper;
    /**
     * Handed to bubbleHelper inside createView, so setListener has to be called before createView
     * to take effect.
     */
    private PoiBubbleListener.ClickCondition listener;

    /**
     * Restores only poi and creates the search service; no callback is set on an instance built
     * this way.
     */
    public POIClickAdapter(Parcel in) {
        poi = in.readParcelable(Poi.class.getClassLoader());
        searchService = new PoiSearcher();
    }

    /**
     * The listener's onLoaded runs only after a successful id search that returned a non-null
     * PoiItem.
     */
    public POIClickAdapter(OnLoadListener listener) {
        searchService = new PoiSearcher();
        this.callback = listener;
    }

    /**
     * Casts without checking, so any non-null argument that is not a Poi throws ClassCastException
     * here.
     */
    public void setPoi(Object poi) {
        this.poi = (Poi) poi;
    }

    @Override
    public void bind() {
        // With no tapped poi nothing is reset, so the bubble keeps whatever the previous bind left
        // in the view model.
        if (poi == null) return;

        viewModel.visible.set(false);
        viewModel.editable.set(false);
        viewModel.value.set("");

        // A null or empty name falls back to a fixed placeholder label, the same one
        // showCoordinatePoi gives its synthesized item.
        String label = TextUtils.isEmpty(poi.getName()) ? "地图上的位置" : poi.getName();
        viewModel.label.set(label);

        // 有id，开始搜素
        if (!TextUtils.isEmpty(poi.getPoiId())) {
            loadingIcon.setVisibility(View.VISIBLE);
            loadingIcon.startAnimation(loadingAnimation);

            // Holds the bubble collapsed and non-interactive while the search runs;
            // onPoiItemSearched replaces these flags through one of the two show methods.
            viewModel.selected.set(true);
            viewModel.enabled.set(false);
            viewModel.expanded.set(false);
            viewModel.loading.set(false);
            if (firstButton != null) firstButton.setEnabled(false);
            if (secondButton != null) secondButton.setEnabled(false);
            if (thirdButton != null) thirdButton.setEnabled(false);
            searchPoi();
        } else {
            // Without an id there is nothing to search, so the bubble is built straight from the
            // tap coordinate.
            showCoordinatePoi();
        }
    }


    protected void searchPoi() {
        // Returns without searching when poi, its id or the activity is missing, and then the
        // listener never runs.
        if (poi == null || poi.getPoiId() == null || activity == null) return;
        searchService.searchPoiById(poi.getPoiId(), searchListener, activity);
    }

    /**
     * Only the single-item callback does any work; onPoiSearched is left empty.
     */
    private PoiSearch.OnPoiSearchListener searchListener = new PoiSearch.OnPoiSearchListener() {
        @Override
        public void onPoiSearched(PoiResult poiResult, int i) {

        }

        @Override
        public void onPoiItemSearched(PoiItem poiItem, int resultCode) {
            // The spinner is stopped before branching, so it is hidden on success and on failure
            // alike.
            loadingIcon.setVisibility(View.GONE);
            loadingIcon.clearAnimation();
            // 1000 为检索成功
            if (resultCode == 1000) {
                // A success code that comes with no item is handled like a failure: the coordinate
                // bubble is shown and onLoaded is not called.
                if (poiItem != null) {
                    showPoiItem(poiItem);
                    if (callback != null)
                        callback.onLoaded();
                } else {
                    showCoordinatePoi();
                }
            } else {
                showCoordinatePoi();
            }
        }
    };


    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle viewModel) {
        SingleBubbleBinding binding = DataBindingUtil.inflate(inflater,
                R.layout.fragment_single_bubble, container, false);
        // Each inflation gets a new view model, so values set on an earlier one are not carried
        // over.
        this.viewModel = new ControlVm();
        binding.setViewModel(this.viewModel);
        firstButton = binding.nearIcon;
        secondButton = binding.parkIcon;
        thirdButton = binding.naviIcon;
        // The arrow icon doubles as the loading spinner that bind animates.
        loadingIcon = binding.arrowIcon;
        bubbleHelper = new PoiBubbleListener(this.viewModel);
        bubbleHelper.setCondition(listener);
        binding.setBubble(bubbleHelper);
        return binding.getRoot();
    }

    @Override
    public void attach(Bundle savedInstanceState, Activity activity) {
        this.activity = activity;
        loadingAnimation = AnimationUtils.loadAnimation(activity,
                R.anim.progress_loading_animation);
        if (bubbleHelper != null) {
            bubbleHelper.setContext(this.activity);
        }
    }

    protected void showPoiItem(PoiItem item) {
        // 这里就不区分poi是否存在，只要查询出来就显示
        if (!TextUtils.isEmpty(item.getSnippet())) {
            viewModel.hint.set(item.getSnippet());
            viewModel.enabled.set(true);
        }

        // Kept for getPoiItem and passed to bubbleHelper when it exists.
        this.selectedItem = item;
        if (bubbleHelper != null) {
            bubbleHelper.setPoiItem(selectedItem);
        }

        viewModel.editable.set(false);
        viewModel.checked.set(true);

        viewModel.expanded.set(true);
        // loading mirrors the visible flag, not search progress; with the default of true it
        // becomes true once a result is shown.
        viewModel.loading.set(getVisible());
        if (firstButton != null) firstButton.setEnabled(true);
        if (secondButton != null) secondButton.setEnabled(true);
        if (thirdButton != null) thirdButton.setEnabled(true);
    }

    /**
     * Fallback display: the first button is disabled and the other two are enabled. A PoiItem with
     * empty id and snippet is built from the tap coordinate, so getPoiItem still has a value.
     */
    protected void showCoordinatePoi() {
        viewModel.selected.set(false);
        viewModel.enabled.set(false);
        viewModel.expanded.set(true);
        viewModel.loading.set(getVisible());
        viewModel.editable.set(false);

        if (firstButton != null) firstButton.setEnabled(false);
        if (secondButton != null) secondButton.setEnabled(true);
        if (thirdButton != null) thirdButton.setEnabled(true);
        if (poi != null) {
            // 根据模型数据显示POI信息
            LatLng source = poi.getCoordinate();
            // With no coordinate, selectedItem keeps its previous value, which may be null.
            if (source != null) {
                LatLonPoint point = new LatLonPoint(source.latitude, source.longitude);
                selectedItem = new PoiItem("", point, TextUtils.isEmpty(poi.getName()) ? "地图上的位置" : poi.getName(), "");
                if (bubbleHelper != null) {
                    bubbleHelper.setPoiItem(selectedItem);
                }
            }
        }

    }

    public boolean getVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setListener(PoiBubbleListener.ClickCondition listener) {
        this.listener = listener;
    }

    public PoiItem getPoiItem() {
        return selectedItem;
    }


    public interface OnLoadListener {
        void onLoaded();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only poi is written; subclasses append their own fields after calling this, and their Parcel
     * constructors read them back in the same order.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(poi, i);
    }

    /**
     * newArray delegates to a helper that allocates a plain array of the requested size.
     */
    public static final Parcelable.Creator<POIClickAdapter> CREATOR = new Parcelable.Creator<POIClickAdapter>() {
        @Override
        public POIClickAdapter createFromParcel(Parcel source) {
            return new POIClickAdapter(source);
        }

        @Override
        public POIClickAdapter[] newArray(int size) {
            return newPoiArray(size);
        }

        public POIClickAdapter[] newPoiArray(int size) {
            return new POIClickAdapter[size];
        }
    };

}
