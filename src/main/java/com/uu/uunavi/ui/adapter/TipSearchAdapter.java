/*
 * Renders input-tip search suggestions as numbered rows. Each row shows the tip name, its
 * district, and either its distance from a fixed origin or an unknown marker. The first occurrence
 * of the keyword in the name is colored with the theme color through a span. Rows reuse a
 * generated data binding stored in the view tag, and each bind builds a new TipItemInfo for it.
 */
package com.uu.uunavi.ui.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.help.Tip;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.model.TipItemInfo;
import com.uu.uunavi.databinding.ListItemSingleTextviewBinding;
import com.uu.uunavi.util.DistanceFormatter;
import com.uu.uunavi.util.ValueUtil;
import com.uu.uunavi.util.geo.GeoUtils;

import java.util.List;

/**
 * 自定义suggest 搜索列表Adapter
 */
public class TipSearchAdapter extends BaseAdapter {
    private List<Tip> tips;

    private Context context;
    private String keyword;
    private LatLng origin;

    /**
     * The origin is fixed here; only the keyword can be changed later, through setKeyword.
     */
    public TipSearchAdapter(Context context, List<Tip> tips, double originLat, double originLng, String keyWord) {
        this.context = context;
        this.tips = tips;
        this.keyword = keyWord;
        this.origin = new LatLng(originLat, originLng);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return tips.size();
    }

    @Override
    public Object getItem(int i) {
        return tips.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItemSingleTextviewBinding binding;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            binding = DataBindingUtil.inflate(inflater, R.layout.list_item_single_textview, parent, false);
            convertView = binding.getRoot();
            convertView.setTag(binding);

        } else {
            binding = (ListItemSingleTextviewBinding)convertView.getTag();
        }

        SpannableString highLightKeyword = null;

        Tip result = tips.get(position);
        boolean isValid = GeoUtils.isValidPoint(result.getPoint());

        // For example, the name "Central Station" with keyword "Station" gives index 8 and a span
        // over characters 8 to 15. A name without the keyword is wrapped without highlighting, and
        // a blank name leaves the text null.
        String text = result.getName();
        if(ValueUtil.isNotBlank(text)){
            int index = text.indexOf(keyword);
            if(index >= 0){
                highLightKeyword = new SpannableString(text);
                ForegroundColorSpan span = new ForegroundColorSpan( this.context.getResources().getColor(R.color.theme_color));
                highLightKeyword.setSpan(span, index, index + keyword.length(), 33);
            } else {
                highLightKeyword = SpannableString.valueOf(result.getName());
            }
        }

        // A tip whose point fails GeoUtils.isValidPoint gets "未知" in place of a distance;
        // otherwise the distance to the origin is computed and formatted.
        if(!isValid) {
            binding.setItem(new TipItemInfo((position+1)+".", highLightKeyword,
                    result.getDistrict(), "未知"));
        } else {
            binding.setItem(new TipItemInfo((position+1)+".", highLightKeyword,
                    result.getDistrict(), DistanceFormatter.formatDistance(
                            DistanceFormatter.calculateDistance(GeoUtils.toLatLng(result.getPoint()), origin))));
        }

        return convertView;
    }
}
