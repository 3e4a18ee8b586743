/*
 * Shows the item list of the globally selected brand, one row per item labelled with the item's
 * id, and sends the tapped item back to the starting screen. onCreate builds the views, points the
 * brands field at the global item list and then calls updateAdapter, which creates the adapter on
 * its first call. The adapter reads rows from the brands field while the click handler reads the
 * global list, so both depend on the same list reference. Any row tap ends the screen, with or
 * without a result.
 */
package com.uu.uunavi.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.biz.vehicle.VehicleList;
import com.uu.uunavi.model.AppGlobals;
import com.uu.uunavi.ui.base.BaseActivity;
import com.uu.uunavi.util.ValueUtil;

import java.util.ArrayList;

/**
 * Lists the models of AppGlobals.currentBrand and returns the picked one to the caller through
 * setResult, then finishes.
 */
public class VehicleBrandModelActivity extends BaseActivity {
    private ListView brandListView;
    private VehicleBrandAdapter brandAdapter;
    /**
     * Starts empty but is replaced in onCreate by a reference to the global item list; if that
     * list is null no adapter is ever set and the list stays blank.
     */
    private ArrayList<VehicleList.Item> brands = new ArrayList<VehicleList.Item>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.vehicle_brand_model);
        initViews();

        brands = AppGlobals.currentBrand.items;

        updateAdapter();


    }


    /**
     * 更新界面信息
     */
    private void initViews() {
        TextView titleName = (TextView) findViewById(R.id.common_title_name);
        titleName.setText(R.string.vehicle_brand_model_title);

        ImageButton backBtn = (ImageButton) findViewById(R.id.common_title_back);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VehicleBrandModelActivity.this.finish();
            }
        });

        ImageButton title_right_resetBtn = (ImageButton) findViewById(R.id.common_title_right_btn);
        title_right_resetBtn.setVisibility(View.VISIBLE);
        title_right_resetBtn.setImageResource(R.drawable.title_home);
        title_right_resetBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                clearAppState();
            }
        });

        // initViews here wires the title bar, brand label and list click
        // handling, and must run before updateAdapter because it assigns brandListView.
        TextView brand = (TextView) findViewById(R.id.vehicle_brand_model_brand_text);
        brand.setText(AppGlobals.currentBrand.code);

        brandListView = (ListView) this.findViewById(R.id.vehicle_brand_model_list_view);
        brandListView.setScrollingCacheEnabled(false);
        brandListView.setDrawingCacheEnabled(false);
        brandListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Reads AppGlobals.currentBrand.items directly rather than the brands field;
                    // both point to the same list only as long as the global is not replaced while
                    // this screen is open.
                    VehicleList.Item item = AppGlobals.currentBrand.items.get(position);
                    Intent value = new Intent();
                    // Result extras: "brand" carries the brand code, "model" the item's id and
                    // "code" the item's name; the receiving screen must read these exact keys.
                    value.putExtra("brand", AppGlobals.currentBrand.code);
                    value.putExtra("model", item.id);
                    value.putExtra("code", item.name);
                    setResult(RESULT_OK, value);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
            }
        });
    }

    /**
     * Creates and attaches the adapter on the first call and only asks it to redraw on later ones;
     * with a null list it does nothing, which keeps getCount from dereferencing null.
     */
    private void updateAdapter() {
        if (brands != null) {
            if (brandAdapter == null) {
                brandAdapter = new VehicleBrandAdapter();
                brandListView.setAdapter(brandAdapter);
            } else {
                brandAdapter.notifyDataSetChanged();
            }
        }

    }

    private class VehicleBrandAdapter extends BaseAdapter {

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

            // Row ids are plain positions, so they change if the list order changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // A row layout is inflated only when no old view is offered, and its two child views
            // are cached in a ViewHolder stored as the view's tag, so later reuse skips
            // findViewById.
            if (convertView == null) {
                holder = new ViewHolder();

                convertView = LayoutInflater.from(VehicleBrandModelActivity.this).inflate(R.layout.vehicle_brand_item, parent, false);
                TextView textView = (TextView) convertView.findViewById(R.id.list_include_icon_text);
                View lineView = convertView.findViewById(R.id.barnd_line);
                holder.textView = textView;
                holder.lineView = lineView;
                convertView.setTag(holder);

            } else {

                holder = (ViewHolder) convertView
                        .getTag();
            }

            // Rows show the item's id, not its name; a blank id sets empty text explicitly so a
            // recycled row does not keep the label of the row it showed before.
            String lable = brands.get(position).id;
            if (ValueUtil.isNotBlank(lable))
                holder.textView.setText(lable);
            else
                holder.textView.setText("");

            // The separator is visible only under the last row: with 5 items only position 4 shows
            // it. The GONE branch is needed because a recycled last-row view would otherwise carry
            // its visible line into the middle of the list.
            if (position == brands.size() - 1) {
                holder.lineView.setVisibility(View.VISIBLE);
            } else {
                holder.lineView.setVisibility(View.GONE);
            }

            return convertView;
        }

        class ViewHolder {
            private TextView textView;
            private View lineView;
        }
    }

}
