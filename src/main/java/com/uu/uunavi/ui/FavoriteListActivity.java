/*
 * Shows the saved favorite parkings, newest first, and lets the user open one or delete entries in
 * edit mode. Each onResume clears the in-memory list, reloads it from the DAO and refreshes the
 * adapter, so changes made elsewhere appear on return. Tapping a row in normal mode fetches that
 * parking's details over the network. A successful reply stores them in ActiveRouteHolder and
 * opens ParkDetailActivity. The title button toggles edit mode, and it is disabled, forcing edit
 * mode off, whenever the list is empty.
 */
package com.uu.uunavi.ui;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.uu.uunavi.FavoriteEntity;
import com.uu.uunavi.R;
import com.uu.uunavi.app.ActiveRouteHolder;
import com.uu.uunavi.biz.dao.FavoriteEntityDao;
import com.uu.uunavi.biz.model.ParkingDetail;
import com.uu.uunavi.config.ServiceUrlConfig;
import com.uu.uunavi.databinding.FavoriteListLayoutBinding;
import com.uu.uunavi.network.RequestQueueManager;
import com.uu.uunavi.ui.adapter.FavoriteAdapter;
import com.uu.uunavi.ui.base.BaseActivity;
import com.uu.uunavi.util.geo.ProgressDialogUtils;
import com.uu.uunavi.util.geo.ToastUtils;
import com.uu.uunavi.util.net.JsonRequest;
import com.uu.uunavi.util.net.RequestConfig;
import com.uu.uunavi.util.net.ResponseWrapper;
import com.uu.uunavi.util.ValueUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏
 */
public class FavoriteListActivity extends BaseActivity {

    private FavoriteAdapter adapter;
    private TextView rightTitleView;
    private FavoriteListLayoutBinding binding;
    /**
     * Backs both the adapter and the row positions; every removal must go through this list before
     * refreshList runs.
     */
    private ArrayList<FavoriteEntity> favorites = new ArrayList<>();
    /**
     * Toggled by the title button and read by deleteListener and refreshList. updateEditButton
     * forces it to false when the list is empty.
     */
    private boolean editMode;

    private FavoriteAdapter.OnItemClickListener deleteListener = new FavoriteAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            // Adapter item clicks are ignored outside edit mode; in normal mode rows open through
            // itemClickListener instead.
            if (editMode) {
                // The database row is deleted using the entity before it is removed from the list;
                // the index would no longer point at it afterwards.
                deleteFavorite(favorites.get(position));
                favorites.remove(position);
                refreshList();
            }
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            openParkDetail(position);
        }
    };

    private void loadParkDetail(String id) {
        ProgressDialogUtils.showDialog(this, getResources().getString(R.string.pleawse_wait),
                getResources().getString(R.string.retrieving_data), true, false, null);
        // Example: a park id of "42" requests the server URL followed by "/parkings/42".
        String url = ServiceUrlConfig.getInstance().getServerUrl() + "/parkings/" + id;
        RequestConfig config = new RequestConfig();
        config.setUrl(url);
        config.setMethod(0);
        JsonRequest<ParkingDetail> jr = new JsonRequest<>(config, ParkingDetail.class,
                new ResponseWrapper.ResponseCallback<ParkingDetail>() {
                    @Override
                    public void onResponse(ResponseWrapper<ParkingDetail> wrapper) {
                        ProgressDialogUtils.dismissDialog();
                        ParkingDetail result = wrapper.getData();
                        // Success and error both close the dialog; a reply with no data closes it
                        // and stays on this screen silently.
                        if (result != null) {
                            ActiveRouteHolder.setActiveRoute(result);
                            Intent intent = new Intent(FavoriteListActivity.this,
                                    ParkDetailActivity.class);
                            startActivity(intent);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ProgressDialogUtils.dismissDialog();
                ToastUtils.showMessage(FavoriteListActivity.this, "获取停车场信息失败");
            }
        });
        RequestQueueManager.getInstance().addToRequestQueue(jr);
    }

    private void openParkDetail(int position) {
        String id = favorites.get(position).getParkId();
        loadParkDetail(id);
    }

    private void deleteFavorite(final FavoriteEntity entity) {
        FavoriteEntityDao dao = getDaoSession().getFavoriteEntityDao();
        dao.delete(entity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.favorite_list_layout);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing first keeps entries from doubling each time the screen resumes.
        favorites.clear();
        loadFavorites();
        refreshList();
    }

    private void loadFavorites() {
        FavoriteEntityDao dao = getDaoSession().getFavoriteEntityDao();
        List<FavoriteEntity> entities = dao.queryBuilder()
                .orderDesc(FavoriteEntityDao.Properties.FavoriteTime).list();
        if (ValueUtil.isNotEmptyList(entities)) {
            favorites.addAll(entities);
        }
    }

    private void initViews() {
        View back = findViewById(R.id.common_title_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = (TextView) findViewById(R.id.common_title_name);
        title.setText(getResources().getString(R.string.favorite));
        rightTitleView = (TextView) findViewById(R.id.common_title_right_textview);
        rightTitleView.setVisibility(View.VISIBLE);
        rightTitleView.setText("编辑");
        rightTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the mode and its label, then refreshList passes the new mode to the
                // adapter.
                if (editMode) {
                    editMode = false;
                    rightTitleView.setText("编辑");
                } else {
                    editMode = true;
                    rightTitleView.setText("完成");
                }
                refreshList();
            }
        });
        binding.favoriteListView.setOnItemClickListener(itemClickListener);
        // The empty layout is shown by the list view whenever the adapter has no rows.
        binding.favoriteListView.setEmptyView(findViewById(R.id.favorite_empty_layout));
    }

    private void refreshList() {
        // The adapter is created once, on the first refresh, with this activity's list and delete
        // listener. Later calls only update its mode and notify it of changes.
        if (adapter == null) {
            adapter = new FavoriteAdapter(this, favorites);
            adapter.setSelectionMode(editMode);
            adapter.setOnItemClickListener(deleteListener);
            binding.favoriteListView.setAdapter(adapter);
        } else {
            adapter.setSelectionMode(editMode);
            adapter.notifyDataSetChanged();
        }
        updateEditButton();
    }

    private void updateEditButton() {
        // After the last favorite is deleted, this branch turns edit mode off, disables the button
        // and resets its label.
        if (ValueUtil.isNotEmptyList(favorites)) {
            rightTitleView.setEnabled(true);
            rightTitleView.setTextColor(getResources().getColor(R.color.theme_color));
        } else {
            editMode = false;
            rightTitleView.setEnabled(false);
            rightTitleView.setTextColor(getResources().getColor(R.color.hint_color));
            rightTitleView.setText("编辑");
        }
    }

}
