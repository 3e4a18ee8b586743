/*
 * Bubble for an entry on the history layer, built on POIClickAdapter with a second mode. When
 * useBaseMode is false, setPoi expects a PoiSelection and bind fills the shared view model from
 * its PoiItem. When it is true, both calls go straight to the base class. Parceling appends the
 * holder after the base state, and the Parcel constructor reads it back in the same order.
 */
package com.uu.uunavi.ui.adapter.bubble;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.amap.api.services.core.PoiItem;
import com.uu.uunavi.biz.poi.PoiSelection;

public class HistoryLayerPopupAdapter extends POIClickAdapter {
    private boolean useBaseMode;
    private PoiSelection poiHolder;

    public HistoryLayerPopupAdapter(OnLoadListener callback) {
        super(callback);
    }

    @Override
    public void setPoi(Object poi) {
        if (useBaseMode) {
            super.setPoi(poi);
        } else {
            // Outside base mode, the argument must be a non-null PoiSelection. Any other type
            // throws ClassCastException, and null fails at getPoiItem.
            poiHolder = (PoiSelection) poi;
            selectedItem = poiHolder.getPoiItem();
        }
    }

    @Override
    public void bind() {
        if (useBaseMode) {
            super.bind();
        } else {
            // This branch runs only when the mode is already false, so the call leaves the mode
            // unchanged.
            setUseBaseMode(false);

            if (poiHolder != null) {
                PoiItem poi = poiHolder.getPoiItem();
                selectedItem = poi;
                // bubbleHelper can be null before the view exists. selectedItem is still updated
                // so the base class sees the current item.
                if (bubbleHelper != null) {
                    bubbleHelper.setPoiItem(selectedItem);
                }
                String snippet = poi.getSnippet();
                // A null or empty title or snippet is shown as an empty string rather than left at
                // an earlier value.
                viewModel.label.set(TextUtils.isEmpty(poi.getTitle()) ? "" : poi.getTitle());
                viewModel.hint.set(TextUtils.isEmpty(snippet) ? "" : snippet);
                viewModel.visible.set(false);
                viewModel.enabled.set(true);
                viewModel.expanded.set(true);
                viewModel.checked.set(true);
                viewModel.loading.set(true);
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the base class state read by super(source), then the holder (may be null).
        super.writeToParcel(dest, flags);
        dest.writeParcelable(poiHolder, flags);
    }

    public static final Parcelable.Creator<HistoryLayerPopupAdapter> CREATOR = new Parcelable.Creator<HistoryLayerPopupAdapter>() {
        @Override
        public HistoryLayerPopupAdapter createFromParcel(Parcel source) {
            return new HistoryLayerPopupAdapter(source);
        }

        @Override
        public HistoryLayerPopupAdapter[] newArray(int size) {
            return new HistoryLayerPopupAdapter[size];
        }
    };

    public HistoryLayerPopupAdapter(Parcel source) {
        super(source);
        // Must come after super(source) so the read order matches writeToParcel, where the holder
        // is written last.
        poiHolder = source.readParcelable(PoiSelection.class.getClassLoader());
    }

    public void setUseBaseMode(boolean useBaseMode) {
        this.useBaseMode = useBaseMode;
    }
}
