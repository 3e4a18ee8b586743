/*
 * Builds the track-line list screen shown inside a CollectionMyTrackActivity. It inflates its
 * layout into itself, wires up a ListView, and switches between a have-result panel and a
 * no-result panel. A TrackLineLayoutHelper, created with both the activity and this layout,
 * supplies the row list and the long-press option dialog. refreshAdapter and showNoResultView post
 * their view changes through runOnUiThread, so any thread may call them. The adapter is built on
 * the first refresh from helper.getRowList(); later refreshes only call notifyDataSetChanged and
 * never fetch the list again.
 */
package com.uu.uunavi.ui.preferences;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.uu.uunavi.R;
import com.uu.uunavi.ui.CollectionMyTrackActivity;
import com.uu.uunavi.ui.TrackLineMapActivity;
import com.uu.uunavi.ui.adapter.SimpleModeAdapter;
import com.uu.uunavi.ui.helper.TrackLineLayoutHelper;

public class TrackLineLayout extends LinearLayout {

    private CollectionMyTrackActivity activity;
    public TrackLineLayoutHelper helper;
    // 数据适配器
    private SimpleModeAdapter adapter;
    // 轨迹线ListView
    private ListView listView;
    private LinearLayout noResultLayout;
    private LinearLayout haveResultLayout;

    public TrackLineLayout(CollectionMyTrackActivity activity) {
        super(activity);
        // Inflating with attachToRoot set to true adds the layout's views as children of this
        // LinearLayout, which is why the plain findViewById calls below find them.
        LayoutInflater.from(activity).inflate(R.layout.track_line_layout, this,
                true);
        this.activity = activity;
        helper = new TrackLineLayoutHelper(this.activity, this);

        // 轨迹线
        listView = (ListView) findViewById(R.id.track_line_list);
        listView.setScrollingCacheEnabled(false);
        listView.setDrawingCacheEnabled(false);
        // Both listener fields are set by field initializers, which run before the constructor
        // body, so they are already non-null when they are attached here.
        listView.setOnItemClickListener(clickListener);
        listView.setOnItemLongClickListener(longClickListener);
        listView.setHeaderDividersEnabled(false);
        listView.setFooterDividersEnabled(false);

        haveResultLayout = (LinearLayout) findViewById(R.id.track_line_record_have_result);
        noResultLayout = (LinearLayout) findViewById(R.id.track_line_record_no_result);
    }

    /**
     * 没有轨迹线
     */
    public final void showNoResultView() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any exception from the visibility changes is printed and swallowed inside the
                // posted runnable instead of being thrown on the UI thread.
                try {
                    haveResultLayout.setVisibility(View.GONE);
                    noResultLayout.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 刷新轨迹数据
     */
    public final void refreshAdapter() {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                 haveResultLayout.setVisibility(View.VISIBLE);
                 noResultLayout.setVisibility(View.GONE);
                 // The adapter is created only once and bound to the row list obtained at that
                 // moment; every later call reuses it and just signals a data change.
                 if (adapter == null) {
                     adapter = new SimpleModeAdapter(activity, helper.getRowList());
                     listView.setAdapter(adapter);
                 } else {
                     adapter.notifyDataSetChanged();
                 }
             }
        });
    }

    /**
     * 长按轨迹线时弹出菜单
     */
    private AdapterView.OnItemLongClickListener longClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view,
                int position, long id) {
            helper.showOptionDialog(position);
            // Returning true consumes the long press, so the ordinary item click does not also
            // fire and open the map.
            return true;
        }
    };

    /**
     * 点击轨迹线查看轨迹详情
     */
    private AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            Intent intent = new Intent();
            // Only the clicked row's zero-based position travels, under the key "position"; no
            // track data is put in the intent, and no header views are added here that would shift
            // the index.
            intent.putExtra("position", position);
            intent.setClass(activity, TrackLineMapActivity.class);
            activity.startActivity(intent);
        }
    };
}
