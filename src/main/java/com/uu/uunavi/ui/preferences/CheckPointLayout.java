/*
 * Presents check-point records as a list and forwards clicks and long presses by position to
 * CheckPointLayoutHelper, which it creates with the hosting activity and itself. The helper owns
 * the row list and the item handling. This view only binds that list to the ListView and switches
 * between the result and no-result layouts.
 */
package com.uu.uunavi.ui.preferences;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.uu.uunavi.R;
import com.uu.uunavi.ui.CollectionMyTrackActivity;
import com.uu.uunavi.ui.adapter.SimpleModeAdapter;
import com.uu.uunavi.ui.helper.CheckPointLayoutHelper;

/**
 * CheckPointLayout 检查点页面
 */
public class CheckPointLayout extends LinearLayout {
    private CollectionMyTrackActivity activity;
    private ListView listView;
    private SimpleModeAdapter adapter;
    private LinearLayout noResultLayout;
    public CheckPointLayoutHelper helper;
    private LinearLayout hasResultLayout;

    public CheckPointLayout(CollectionMyTrackActivity context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.check_point_layout,
                this, true);
        this.activity = context;
        // Created before the list is wired up, so the listeners below can rely on helper being
        // set.
        helper = new CheckPointLayoutHelper(activity, this);

        listView = (ListView) findViewById(R.id.check_point_list_view);
        listView.setScrollingCacheEnabled(false);
        listView.setDrawingCacheEnabled(false);
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnItemLongClickListener(itemLongClickListener);
        listView.setFooterDividersEnabled(false);
        listView.setHeaderDividersEnabled(false);

        noResultLayout = (LinearLayout) findViewById(R.id.check_point_record_no_result);
        hasResultLayout = (LinearLayout) findViewById(R.id.check_point_record_have_result);
    }

    /**
     * updateAdapter 刷新adapter
     */
    public final void updateAdapter() {
        // The adapter is bound to the list getRowList returns on the first call; later calls only
        // notify, so the helper must keep updating that same list object.
        if (adapter == null) {
            adapter = new SimpleModeAdapter(activity, helper.getRowList());
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * showNoResult 显示无数据
     */
    public final void showNoResult() {
        // Posted to the UI thread so that it can be called from a worker thread; it hides the
        // result layout and shows the empty one.
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    hasResultLayout.setVisibility(View.GONE);
                    noResultLayout.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 点击事件
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            // Only the row position is passed; the helper maps it to its own data.
            helper.openMap(position);
        }
    };

    /**
     * 长按事件
     */
    private AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view,
                int position, long id) {
            helper.showOptions(position);
            // Returning true consumes the long press so no ordinary click follows.
            return true;
        }
    };
}
