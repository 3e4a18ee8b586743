/*
 * Lists parking lots with a numbered name, an address followed by any free-space text, and a
 * price, reusing each row's data binding from its tag. A lot whose state equals its position is
 * highlighted once. The detail link passes the lot to ParkDetailActivity through
 * ActiveRouteHolder.
 */
package com.uu.uunavi.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.uu.uunavi.R;
import com.uu.uunavi.app.ActiveRouteHolder;
import com.uu.uunavi.biz.model.ParkingDetail;
import com.uu.uunavi.biz.model.SpaceStatus;
import com.uu.uunavi.databinding.MainParkListItemBinding;
import com.uu.uunavi.ui.ParkDetailActivity;
import com.uu.uunavi.util.TextUtil;
import com.uu.uunavi.util.ValueUtil;

import java.util.ArrayList;

/**
 * 停车场详情的适配器
 */
public class ParkListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference; the detail click reads it again at click time.
     */
    private ArrayList<ParkingDetail> parks;

    public ParkListAdapter(Context context, ArrayList<ParkingDetail> parks) {
        this.context = context;
        this.parks = parks;
    }

    @Override
    public int getCount() {
        return parks.size();
    }

    @Override
    public Object getItem(int position) {
        return parks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MainParkListItemBinding binding;

        if (convertView == null) {
            binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.main_park_list_item, parent, false);
            convertView = binding.getRoot();
            convertView.setTag(binding);
        } else {
            binding = (MainParkListItemBinding) convertView.getTag();
        }

        ParkingDetail park = parks.get(position);

        // State works as a one-shot highlight marker: a lot with state 2 at position 2 is drawn
        // with the selected colour and reset to -1, so its next bind uses the normal background.
        if (park.getState() == position) {
            binding.rootLayout.setBackgroundColor(context.getResources().getColor(R.color.list_selected_color));
            park.setState(-1);
        } else {

            binding.rootLayout.setBackgroundColor(context.getResources().getColor(R.color.page_bg_color));
        }
        binding.nameText.setText(ValueUtil.isNotBlank(park.getName()) ? (position + 1) + "." + park.getName() : "");

        String address = "";
        if (ValueUtil.isNotBlank(park.getAddress())) {
            address = park.getAddress();
        } else {
            // Parts chain only forward: city carries the province only when the city is non-blank,
            // and district carries both only when the district is non-blank, e.g. province P, city
            // C and a blank district give an empty address.
            String province = ValueUtil.isNotBlank(park.getProvince()) ? park.getProvince() : "";
            String city = ValueUtil.isNotBlank(park.getCity()) ? province + park.getCity() : "";
            String district = ValueUtil.isNotBlank(park.getDistrict()) ? city + park.getDistrict() : "";

            address = district;
            // The composed address is written back to the lot so later binds take the first
            // branch.
            park.setAddress(district);
        }
        // 设置停车场停车位信息
        SpaceStatus freeSpaceStatus = park.getSpaceStatus();
        if (freeSpaceStatus != null) {
            String freeSpace = TextUtil.formatSpaceStatus(freeSpaceStatus);
            if (freeSpace != null) {
                // Free-space text is appended only when the formatter returns something other than
                // this fixed placeholder.
                if (!freeSpace.equals("空位：空位不详")) {
                    address += freeSpace;
                }
            }
        }

        binding.addressText.setText(address);
        binding.parkIdText.setText(park.getId());

        String price = park.getPrice();
        if (ValueUtil.isNotBlank(price)) {
            binding.priceText.setText(price);

        } else {
            binding.priceText.setText("");
        }

        // position is final, so the click reads the lot at this index when tapped.
        binding.detailText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActiveRouteHolder.setActiveRoute(parks.get(position));
                Intent intent = new Intent(context, ParkDetailActivity.class);
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}
