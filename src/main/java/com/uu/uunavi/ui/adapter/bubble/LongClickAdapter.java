/*
 * Resolves a long-pressed map point to a nearby place name and shows it in a bubble. createView
 * builds the binding, the view model and the button and spinner references. attach stores the
 * activity, loads the spinner animation and gives the context to the bubble listener. bind shows a
 * placeholder label and a spinner, disables the buttons and starts a nearby POI search. The search
 * listener then calls either showPoi, with an item pinned to the pressed coordinates, or
 * showLocationFailed. The expected order is setLocation and setListener, then createView, attach
 * and bind. Only the location is written to a Parcel.
 */
package com.uu.uunavi.ui.adapter.bubble;

import android.app.Activity;
import android.content.Context;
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
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.poi.PoiSearcher;
import com.uu.uunavi.databinding.SingleBubbleBinding;
import com.uu.uunavi.ui.viewmodel.ControlVm;
import com.uu.uunavi.util.geo.GeoUtils;

import java.util.ArrayList;

public class LongClickAdapter implements SingleBubbleAdapter {
    /**
     * The item the bubble currently shows, set by showPoi or showLocationFailed. It stays null
     * until a search result arrives.
     */
    protected PoiItem currentPoi;
    protected LatLng location;
    protected ImageView loadingIcon;
    private Animation loadingAnimation;
    private PoiSearcher poiSearcher;
    protected Context context;
    protected LocationResultCallback callback;
    protected ControlVm viewModel;
    private PoiBubbleListener bubble;
    private ImageView leftButton, centerButton, rightButton;
    /**
     * Defaults to true. The value is copied into viewModel.loading each time a result or failure
     * is shown.
     */
    private boolean showAction = true;
    private PoiBubbleListener.ClickCondition listener;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(location, flags);
    }

    public static final Parcelable.Creator<LongClickAdapter> CREATOR = new Parcelable.Creator<LongClickAdapter>() {
        @Override
        public LongClickAdapter createFromParcel(Parcel source) {
            return new LongClickAdapter(source);
        }

        @Override
        public LongClickAdapter[] newArray(int size) {
            return new LongClickAdapter[size];
        }
    };

    /**
     * Only the location is restored; a new poiSearcher is created and callback stays null.
     */
    public LongClickAdapter(Parcel source) {
        location = source.readParcelable(LatLng.class.getClassLoader());
        this.poiSearcher = new PoiSearcher();
    }

    /**
     * The callback is told when a search resolves to a place; it is not told about failures.
     */
    public LongClickAdapter(LocationResultCallback callback) {
        this.poiSearcher = new PoiSearcher();
        this.callback = callback;
    }

    /**
     * Throws ClassCastException unless the argument is a LatLng or null.
     */
    public void setLocation(Object location) {
        this.location = (LatLng) location;
    }

    @Override
    public void bind() {
        // Placeholder title shown while searching. The same text is reused as the title when no
        // place name is found.
        viewModel.label.set("地图上的位置");
        loadingIcon.setVisibility(View.VISIBLE);
        // loadingAnimation is loaded in attach, so attach must run before bind for the spinner to
        // animate.
        loadingIcon.startAnimation(loadingAnimation);
        viewModel.selected.set(true);
        viewModel.enabled.set(false);
        viewModel.editable.set(false);
        viewModel.expanded.set(false);
        viewModel.loading.set(false);
        if (leftButton != null) {
            leftButton.setEnabled(false);
        }
        if (centerButton != null) {
            centerButton.setEnabled(false);
        }
        if (rightButton != null) {
            rightButton.setEnabled(false);
        }
        // searchNearby does nothing when location or context is null. In that case the spinner
        // keeps turning and all buttons stay disabled.
        searchNearby();
    }

    protected void searchNearby() {
        if (location != null) {
            if (context != null) {
                // Searches around the pressed point with a radius argument of 500. Results come
                // back through poiSearchListener, which uses only the first item.
                poiSearcher.searchPoiNearby("", "", "", 1, 3, GeoUtils.toLatLonPoint(location), 500, true, false, poiSearchListener, context);
            }
        }
    }

    private void applyPoiDetails(PoiItem detail) {
        PoiItem result = detail;
        result.setCityCode(detail.getCityCode());
        result.setTel(detail.getTel());
        result.setTypeCode(detail.getTypeCode());
        result.setTypeDes(detail.getTypeDes());
        result.setDirection(detail.getDirection());
    }

    /**
     * Fallback display: the left button is disabled while the center and right buttons are
     * enabled. When location is null, currentPoi keeps its previous value.
     */
    protected void showLocationFailed() {
        viewModel.selected.set(false);
        viewModel.enabled.set(false);
        viewModel.editable.set(false);
        viewModel.expanded.set(true);
        viewModel.loading.set(getShowAction());
        if (leftButton != null) {
            leftButton.setEnabled(false);
        }
        if (centerButton != null) {
            centerButton.setEnabled(true);
        }
        if (rightButton != null) {
            rightButton.setEnabled(true);
        }
        if (location != null) {
            LatLonPoint latLonPoint = new LatLonPoint(location.latitude, location.longitude);
            // Builds a PoiItem at the raw pressed coordinates with the placeholder title, so the
            // buttons still have a target to act on.
            currentPoi = new PoiItem("", latLonPoint, "地图上的位置", "");
            if (bubble != null) {
                bubble.setPoiItem(currentPoi);
            }
        }
    }

    /**
     * The hint is updated only for a non-empty snippet. For an empty snippet, enabled turns false
     * and the earlier hint text stays in the view model.
     */
    protected void showPoi(PoiItem poi) {
        viewModel.label.set(poi.getTitle());
        if (!TextUtils.isEmpty(poi.getSnippet())) {
            viewModel.hint.set(poi.getSnippet());
            viewModel.enabled.set(true);
        } else {
            viewModel.enabled.set(false);
        }
        currentPoi = poi;
        if (bubble != null) {
            bubble.setPoiItem(currentPoi);
        }
        viewModel.expanded.set(true);
        viewModel.loading.set(getShowAction());
        if (leftButton != null) {
            leftButton.setEnabled(true);
        }
        if (centerButton != null) {
            centerButton.setEnabled(true);
        }
        if (rightButton != null) {
            rightButton.setEnabled(true);
        }
        viewModel.editable.set(false);
        viewModel.checked.set(true);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SingleBubbleBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_single_bubble, container, false);
        viewModel = new ControlVm();
        binding.setViewModel(viewModel);

        // The three binding icons act as the left, center and right buttons that each display
        // state enables or disables.
        leftButton = binding.nearIcon;
        centerButton = binding.parkIcon;
        rightButton = binding.naviIcon;
        loadingIcon = binding.arrowIcon;
        bubble = new PoiBubbleListener(viewModel);
        bubble.setCondition(listener);
        binding.setBubble(bubble);

        return binding.getRoot();
    }

    @Override
    public void attach(Bundle args, Activity context) {
        this.context = context;
        loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.progress_loading_animation);
        if (bubble != null) {
            bubble.setContext(this.context);
        }
    }

    public boolean getShowAction() {
        return showAction;
    }

    public void setShowAction(boolean showAction) {
        this.showAction = showAction;
    }

    public void setListener(PoiBubbleListener.ClickCondition listener) {
        this.listener = listener;
    }

    public PoiItem getCurrentPoi() {
        return this.currentPoi;
    }

    /**
     * Created as a field initializer, so it exists before any search starts. Every result path
     * ends in either showPoi or showLocationFailed.
     */
    private PoiSearch.OnPoiSearchListener poiSearchListener = new PoiSearch.OnPoiSearchListener() {
        @Override
        public void onPoiItemSearched(PoiItem poiItem, int rCode) {

        }

        @Override
        public void onPoiSearched(PoiResult poiResult, int rCode) {
            // The spinner is stopped first so that success and every failure path leave it hidden.
            loadingIcon.setVisibility(View.GONE);
            loadingIcon.clearAnimation();
            // Any result code other than 1000 goes to showLocationFailed. A null result, an empty
            // list or a null first item does the same.
            if (rCode == 1000) {
                if (poiResult != null) {
                    ArrayList<PoiItem> items = poiResult.getPois();
                    if (items != null && items.size() > 0) {
                        PoiItem item = items.get(0);
                        if (item != null) {
                            // The item keeps the found place's id, title and snippet, but its
                            // coordinates are replaced with the pressed point so the bubble stays
                            // where the user pressed.
                            PoiItem tmpItem = new PoiItem(item.getPoiId(),
                                    new LatLonPoint(location.latitude, location.longitude), item.getTitle(),
                                    item.getSnippet());
                            if (!TextUtils.isEmpty(tmpItem.getTitle())) {
                                // A distance of 0 keeps the title unchanged. Any other distance
                                // appends a suffix, so a place titled "X" found 35 away shows as
                                // "X（附近）".
                                if (item.getDistance() == 0) {
                                    applyPoiDetails(tmpItem);
                                } else {
                                    tmpItem = new PoiItem(tmpItem.getPoiId(),
                                            new LatLonPoint(location.latitude, location.longitude),
                                            tmpItem.getTitle() + "（附近）", tmpItem.getSnippet());
                                }
                            } else {
                                // If the found place has no title, the placeholder text is used
                                // and the snippet is kept.
                                tmpItem = new PoiItem(tmpItem.getPoiId(),
                                        new LatLonPoint(location.latitude, location.longitude), "地图上的位置",
                                        tmpItem.getSnippet());
                            }
                            showPoi(tmpItem);
                            if (callback != null) {
                                // Fires only on this success path. The callback is null after
                                // restoring from a Parcel.
                                callback.onLocationResolved();
                            }
                        } else {
                            showLocationFailed();
                        }

                    } else {
                        showLocationFailed();
                    }
                } else {
                    showLocationFailed();
                }
            } else {
                showLocationFailed();
            }
        }
    };

    /**
     * Lets the owner of the adapter react once a pressed point has been matched to a place.
     */
    public interface LocationResultCallback {
        void onLocationResolved();
    }
}
