/*
 * Binds the layout, configures the drag list with this activity as its listener, then opens a
 * progress dialog and asks loadData for rows; later pages are requested through onLoadMore.
 */
package com.uu.uunavi.ui;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.databinding.VehicleOutListBinding;
import com.uu.uunavi.ui.base.BaseActivity;
import com.uu.uunavi.ui.widget.draglist.DragListView;
import com.uu.uunavi.util.geo.ProgressDialogUtils;

public class VehicleOutListActivity extends BaseActivity implements DragListView.DragListListener {
    private VehicleOutListBinding binding;
    private String title = null;
    /**
     * Guards onLoadMore so the list asks loadData only once until this flag is reset elsewhere.
     */
    public boolean loading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before initViews, which reaches the list through
        // binding.vehicleOutList.
        binding = DataBindingUtil.setContentView(this, R.layout.vehicle_out_list);
        initViews();
        showLoading();
        initData();
    }

    private void showLoading() {
        ProgressDialogUtils.showDialog(this, getResources()
                        .getString(R.string.pleawse_wait), getResources()
                        .getString(R.string.data_downloading), true, false,
                null);
        loadData();
    }

    private void initViews() {

        findViewById(R.id.common_title_back).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

        TextView title = (TextView) findViewById(R.id.common_title_name);
        title.setText(getResources().getString(R.string.car_out_list));

        binding.vehicleOutList.setDragListViewListener(this);
        binding.vehicleOutList.setPullRefreshEnable(false);
        binding.vehicleOutList.setLoadType(1);
        binding.vehicleOutList.stopLoadMore();
        // When the list has no rows it shows the reservation empty layout instead.
        binding.vehicleOutList.setEmptyView(findViewById(R.id.reservation_empty_layout));
    }

    private void initData() {
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        if (!loading) {
            loadData();
            // The flag is set only after loadData returns, so an exception from loadData leaves it
            // false and the next load-more event tries again.
            loading = true;
        }
    }

    private void loadData() {
    }

}
