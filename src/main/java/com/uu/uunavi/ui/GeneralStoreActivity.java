/*
 * Lists the stores held in ResultListHolder and opens the map screen for a tapped store. The list
 * is read once in onCreate and handed to StoreListAdapter. A row tap passes its position as the
 * "position" extra, which GeneralStoreMapActivity uses as an index into the same holder list, so
 * both screens must see the same list.
 */
package com.uu.uunavi.ui;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.app.ResultListHolder;
import com.uu.uunavi.biz.product.model.ParkingInfo;
import com.uu.uunavi.databinding.GeneralStoreLayoutBinding;
import com.uu.uunavi.ui.adapter.StoreListAdapter;
import com.uu.uunavi.ui.base.BaseActivity;

import java.util.ArrayList;

public class GeneralStoreActivity extends BaseActivity {

    private GeneralStoreLayoutBinding binding;
    private StoreListAdapter adapter;
    private ArrayList<ParkingInfo> stores;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.general_store_layout);
        stores = ResultListHolder.getList();
        setupViews();

        refreshAdapter();
    }

    /**
     * The first call builds the adapter and attaches it to the list. Later calls only notify the
     * existing adapter, so they reflect changes made to this same stores list instance.
     */
    private void refreshAdapter() {
        if (adapter == null) {
            adapter = new StoreListAdapter(this, stores);
            binding.storeListView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void setupViews() {
        findViewById(R.id.common_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.common_title_name)).setText(getResources().getString(R.string.general_store));
        binding.storeListView.setOnItemClickListener(itemClickListener);
        // The empty layout takes the list's place whenever the adapter reports no rows.
        binding.storeListView.setEmptyView(findViewById(R.id.favorite_empty_layout));
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(GeneralStoreActivity.this, GeneralStoreMapActivity.class);
            // Position 0 is the first store, which the map screen labels 1.
            intent.putExtra("position", position);
            startActivity(intent);
        }
    };


}
