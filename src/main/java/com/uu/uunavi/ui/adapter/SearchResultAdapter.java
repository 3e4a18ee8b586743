/*
 * Shows POI search results as numbered, data-bound rows. Each PoiSelection's PoiItem gives the
 * title and address, and the selection's own keyword fills the last field. When highlighting is on
 * and the adapter's keyword occurs in a title, its first occurrence is drawn in the theme color.
 * Rows reuse the binding stored as the view's tag.
 */
package com.uu.uunavi.ui.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.amap.api.services.core.PoiItem;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.model.TipItemInfo;
import com.uu.uunavi.biz.poi.PoiSelection;
import com.uu.uunavi.databinding.ListItemSingleTextviewBinding;
import com.uu.uunavi.util.ValueUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchResultAdapter extends BaseAdapter {

    private Context context;
    private List<PoiSelection> poiItems;
    private String keyword;
    /**
     * Off by default; setHighlightEnabled changes only rows drawn after the call.
     */
    private boolean highlightEnabled;

    public SearchResultAdapter(Context context, ArrayList<PoiSelection> poiItems, String keyword) {
        this.context = context;
        this.poiItems = poiItems;
        this.keyword = keyword;
    }

    public void setHighlightEnabled(boolean highlightEnabled) {
        this.highlightEnabled = highlightEnabled;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return poiItems.size();
    }

    @Override
    public Object getItem(int position) {
        return poiItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItemSingleTextviewBinding binding;

        if (convertView == null) {
            binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                    R.layout.list_item_single_textview, parent, false);
            convertView = binding.getRoot();
            convertView.setTag(binding);
        } else {
            binding = (ListItemSingleTextviewBinding) convertView.getTag();
        }

        PoiItem item = poiItems.get(position).getPoiItem();
        // Stays null for a blank title, so such a row gets a null title text.
        SpannableString span = null;
        String title = item.getTitle();
        if (ValueUtil.isNotBlank(title)) {
            if (ValueUtil.isNotBlank(keyword)) {
                // The title "北京站" with the keyword "北京" and highlighting on gives start 0 and
                // colors characters 0 to 2; with highlighting off, the plain title is used.
                int start = title.indexOf(keyword);
                if (start >= 0 && highlightEnabled) {
                    span = new SpannableString(title);
                    span.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.theme_color)), start,
                            title.indexOf(keyword) + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    span = SpannableString.valueOf(item.getTitle());
                }
            } else {
                span = SpannableString.valueOf(item.getTitle());
            }
        }

        String address;
        // Without a snippet, the address is the city name joined directly to the getAdName value,
        // with no separator.
        if (ValueUtil.isNotBlank(item.getSnippet())) {
            address = item.getSnippet();
        } else {
            address = item.getCityName() + item.getAdName();
        }

        // Numbering starts at 1, so position 0 shows "1."; a blank selection keyword shows "未知"
        // instead.
        if (!ValueUtil.isNotBlank(poiItems.get(position).getKeyword())) {
            binding.setItem(new TipItemInfo(position + 1 + ".", span, address, "未知"));
        } else {
            binding.setItem(new TipItemInfo(position + 1 + ".", span, address, poiItems.get(position).getKeyword()));
        }

        return convertView;
    }

}
