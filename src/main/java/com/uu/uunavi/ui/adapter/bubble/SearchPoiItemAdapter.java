/*
 * Bubble for an entry picked from a POI search result list. In list mode it shows a PoiSelection's
 * item, address and keyword without any network lookup. In single mode it defers to
 * POIClickAdapter's tap-and-search flow. The mode decides both how setPoi casts its argument and
 * which bind path runs. The PoiSelection is parcelled after the parent's poi.
 */
package com.uu.uunavi.ui.adapter.bubble;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.amap.api.services.core.PoiItem;
import com.uu.uunavi.biz.poi.PoiSelection;
import com.uu.uunavi.util.ValueUtil;

public class SearchPoiItemAdapter extends POIClickAdapter {

    @Override
    public void setPoi(Object poi) {
        // In list mode the argument must be a PoiSelection; its item becomes selectedItem at once,
        // so getPoiItem works even before bind.
        if (singleMode) {
            super.setPoi(poi);
        } else {
            this.searchResult = (PoiSelection) poi;
            selectedItem = searchResult.getPoiItem();
        }
    }

    private PoiSelection searchResult;

    /**
     * 是单一搜索模式
     */
    private boolean singleMode;

    @Override
    public void bind() {
        if (singleMode) {
            super.bind();
        } else {
            setSingleMode(false);
            if (searchResult != null) {
                // 在列表模式下只是需要显示一下这个位置的POI信息
                PoiItem item = searchResult.getPoiItem();
                selectedItem = item;

                // bubbleHelper exists only after createView, hence the null check.
                if (bubbleHelper != null) {
                    bubbleHelper.setPoiItem(selectedItem);
                }
                // 地址信息
                String address;
                // The city name is prefixed only when it is not blank, giving city plus snippet;
                // otherwise the snippet stands alone, and an empty address becomes an empty hint.
                if (ValueUtil.isNotBlank(item.getCityName())) {
                    address = item.getCityName() + item.getSnippet();
                } else {
                    address = item.getSnippet();
                }
                // 名称及描述用来显示
                viewModel.label.set(!TextUtils.isEmpty(item.getTitle())
                        ? item.getTitle() : "");
                viewModel.hint.set(TextUtils.isEmpty(address) ? "" : address);

                // The keyword row is shown only when the selection carries a non-blank keyword.
                if (ValueUtil.isNotBlank(searchResult.getKeyword())) {
                    viewModel.visible.set(true);
                    viewModel.value.set(searchResult.getKeyword());
                } else {
                    viewModel.visible.set(false);
                }

                // 不需要从接口查询，POI附近数据已经有了
                viewModel.enabled.set(true);

                // 列表中选中的POI是需要展开的
                viewModel.expanded.set(true);
                viewModel.checked.set(true);
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Writes the parent's state and then the PoiSelection, in the order the Parcel
        // constructor reads them.
        super.writeToParcel(parcel, i);
        parcel.writeParcelable(this.searchResult, i);
    }

    public SearchPoiItemAdapter(OnLoadListener listener) {
        super(listener);
    }

    /**
     * Reads the PoiSelection after the parent's poi, in the order writeToParcel wrote them.
     */
    public SearchPoiItemAdapter(Parcel in) {
        super(in);
        searchResult = in.readParcelable(PoiSelection.class.getClassLoader());
    }

    public void setSingleMode(boolean singleMode) {
        this.singleMode = singleMode;
    }

    public static final Parcelable.Creator<SearchPoiItemAdapter> CREATOR = new Parcelable.Creator<SearchPoiItemAdapter>() {
        @Override
        public SearchPoiItemAdapter createFromParcel(Parcel source) {
            return new SearchPoiItemAdapter(source);
        }

        @Override
        public SearchPoiItemAdapter[] newArray(int size) {
            return newPoiArray(size);
        }

        public SearchPoiItemAdapter[] newPoiArray(int size) {
            return new SearchPoiItemAdapter[size];
        }
    };
}
