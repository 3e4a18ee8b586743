/*
 * Lists vehicle brands from VehicleList entries, showing each entry's code and coloring the first
 * occurrence of the current filter string in the theme color. The adapter keeps its own copy of
 * the list, which setBrands replaces, and recycles row views through BrandViewHolder.
 */
package com.uu.uunavi.ui.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.biz.vehicle.VehicleList;
import com.uu.uunavi.util.ValueUtil;

import java.util.ArrayList;

public class BrandListAdapter extends BaseAdapter {

    private ArrayList<VehicleList> brands;
    private Context context;
    private String filter = "";

    public BrandListAdapter(Context context, ArrayList<VehicleList> list) {
        this.brands = new ArrayList<VehicleList>();
        // A copy, so later changes to the caller's list do not reach the adapter until setBrands
        // is called.
        this.brands.addAll(list);
        this.context = context;
    }

    public void setBrands(ArrayList<VehicleList> list) {
        this.brands.clear();
        this.brands.addAll(list);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return brands.size();
    }

    @Override
    public Object getItem(int position) {
        return brands.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        BrandViewHolder holder = null;
        if (convertView == null) {
            holder = new BrandViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.vehicle_brand_item,
                    parent, false);
            TextView nameText = (TextView) convertView.findViewById(R.id.list_include_icon_text);

            View divider = convertView.findViewById(R.id.barnd_line);

            holder.nameText = nameText;
            holder.divider = divider;
            convertView.setTag(holder);
        } else {
            // Recycled rows reuse the views that were looked up when the row was first inflated.
            holder = (BrandViewHolder) convertView.getTag();
        }

        VehicleList brandInfo = brands.get(position);
        String brand = brandInfo.code;
        if (ValueUtil.isNotBlank(brand)) {
            SpannableString vString = null;
            // The default empty filter matches at 0 and yields a zero-length span, so nothing is
            // colored; the filter "ud" on code "Audi" is found at 1 and colors positions 1 and 2.
            int index = brand.indexOf(filter);
            if (index >= 0) {
                vString = new SpannableString(brand);
                ForegroundColorSpan whiteSpan = new ForegroundColorSpan(
                        context.getResources().getColor(R.color.theme_color));

                vString.setSpan(whiteSpan, index, index + filter.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                vString = SpannableString.valueOf(brand);
            }
            holder.nameText.setText(vString);
        } else {
            holder.nameText.setText("");
        }
        // Only the last row shows its divider line.
        if (position == brands.size() - 1) {
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            holder.divider.setVisibility(View.GONE);
        }
        return convertView;
    }

    class BrandViewHolder {
        private TextView nameText;
        private View divider;
    }

    public void setFilter(String filter) {
        // Takes effect at the next getView; it does not refresh the list by itself.
        this.filter = filter;
    }
}
