/*
 * Builds the downloads page: a list of running tasks, a list of finished records and an
 * empty-state message. The constructor inflates the layout into this view and binds both lists
 * with their item click listeners; refresh then rebuilds the lists through runnables run on the UI
 * thread, tasks first. updateEmptyView decides from taskItems and recordItems whether the empty
 * message shows.
 */
package com.uu.uunavi.uicell.offline;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.uicell.base.SimpleModeAdapter;

import java.util.ArrayList;
import java.util.List;

public class MapOfflineDownloadActor extends LinearLayout {

    List taskItems;
    List recordItems;
    Context context;
    boolean initialized = false;
    SimpleModeAdapter taskAdapter;
    SimpleModeAdapter recordAdapter;
    PauseAreaClickListener pauseClickListener;
    DeleteAreaClickListener deleteClickListener;
    UpdateAreaClickListener updateClickListener;
    LinearLayout taskLayout;
    LinearLayout recordLayout;
    ListView taskList;
    ListView recordList;
    ArrayList taskData = new ArrayList();
    ArrayList recordData = new ArrayList();
    RelativeLayout emptyLayout;
    private TextView emptyText;
    /**
     * Both item listeners exist before initViews uses them, since field initializers run ahead of
     * the constructor body.
     */
    private AdapterView.OnItemClickListener taskItemClickListener = new PauseTaskItemClickListener(this);
    private AdapterView.OnItemClickListener recordItemClickListener = new UpdateRecordItemClickListener(this);
    OnClickListener clearClickListener = new ClearRecordsClickListener(this);

    public MapOfflineDownloadActor(Context context) {
        super(context);
        this.context = context;
        // Inflating into this must come first, as every findViewById in initViews searches the
        // inflated children.
        LayoutInflater.from(context).inflate(R.layout.offline_downloader_main, this, true);
        initViews();
    }

    /**
     * The message shows only when both item lists are null or empty; one item in either list hides
     * it.
     */
    final void updateEmptyView() {
        if (((this.taskItems != null) && (this.taskItems.size() > 0)) || ((this.recordItems != null) && (this.recordItems.size() > 0)))
            emptyLayout.setVisibility(View.GONE);
        else {
            emptyLayout.setVisibility(View.VISIBLE);
            emptyText.setText("还没有下载记录");
        }
    }

    private void initViews() {
        ScrollView scrollView = (ScrollView) findViewById(R.id.mainScrollView1);
        // Starts the page scrolled to the top.
        scrollView.scrollTo(0, 0);
        this.emptyLayout = ((RelativeLayout) findViewById(R.id.emptyLayout1));
        this.emptyText = ((TextView) this.emptyLayout.findViewById(R.id.offline_emptyView_textView));
        this.taskLayout = ((LinearLayout) findViewById(R.id.offlineTaskLayout1));
        this.taskList = ((ListView) findViewById(R.id.offlineTaskList1));
        this.taskList.setScrollingCacheEnabled(false);
        this.taskList.setDrawingCacheEnabled(false);
        this.taskList.setOnItemClickListener(this.taskItemClickListener);
        this.taskList.setFocusable(false);
        this.recordLayout = ((LinearLayout) findViewById(R.id.offlineRecordsLayout1));
        this.recordList = ((ListView) findViewById(R.id.offlineRecordHistort1));
        this.recordList.setScrollingCacheEnabled(false);
        this.recordList.setDrawingCacheEnabled(false);
        this.recordList.setOnItemClickListener(this.recordItemClickListener);
        this.recordList.setFocusable(false);
    }

    /**
     * Called on the UI thread, both runnables run at once; from another thread both are queued,
     * still tasks before records.
     */
    public void refresh() {
        refreshTaskList();
        refreshRecordList();
    }

    public void refreshTaskList() {
        ((Activity) this.context).runOnUiThread(new DownloadingListRunnable(this));
    }

    public void refreshRecordList() {
        ((Activity) this.context).runOnUiThread(new DownloadedListRunnable(this));
    }
}
