/*
 * Shows the paged list of users who praised a mood, or forwarded it when the isPraise extra is
 * false, which here only switches the title text. onCreate reuses a list handed over through
 * FirstRunFlag when one is set, otherwise it requests the first page from MoodManager with the
 * current time in seconds; moodListener stays registered with MoodManager until onDestroy. Further
 * pages are requested in onLoadMore with the created_time of the last item as the cursor, and
 * refreshAdapter shows praiseList, creating the adapter on first use.
 */
package com.uu.uunavi.uicell.aroundThing.mood;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.engine.user.account.AccountManager;
import com.uu.engine.user.aroundthing.mood.MoodManager;
import com.uu.engine.user.aroundthing.mood.bean.MoodPraise;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.aroundThing.mood.actor.DragListViewListener;
import com.uu.uunavi.uicell.aroundThing.mood.actor.MoodPraiseMeList;
import com.uu.uunavi.uicell.aroundThing.mood.adapter.MoodPraiseMeAdapter;
import com.uu.uunavi.uicell.base.FinishActivityClickListener;
import com.uu.uunavi.uicell.im.base.CellIMBase;
import com.uu.uunavi.uicommon.FirstRunFlag;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示赞我的列表
 */
public class CellMoodPraiseMeList extends CellIMBase implements DragListViewListener {

    /**
     * A MoodPraiseMeList drag list; this activity is set as its DragListViewListener, so
     * onLoadMore and the other callbacks are invoked from it.
     */
    MoodPraiseMeList listView;
    AccountManager accountManager = AccountManager.getInstance();
    /**
     * Replaced by the shared list in onCreate when one exists; the adapter is later built over
     * whichever list is current then.
     */
    List praiseList = new ArrayList();
    String moodId;
    /**
     * Cursor sent with the last load-more request.
     */
    private double lastCreatedTime;
    private MoodManager moodManager = MoodManager.getInstance();
    private com.uu.uunavi.uicell.aroundThing.mood.adapter.MoodPraiseMeAdapter praiseAdapter;

    // 每页显示的数目
    final int pageSize = 15;
    /**
     * From the isPraise extra, false when absent; it only chooses the title string.
     */
    private boolean isPraise;

    /** moodManager回调监听 */
    private PraiseListMoodListener moodListener = new PraiseListMoodListener(this);

    // 监听赞列表中的点击事件
    private AdapterView.OnItemClickListener itemClickListener = new PraiseUserItemClickListener(this);

    /**
     * initiate the title bar
     */
    private void initTitleBar() {
        RelativeLayout titleView = (RelativeLayout) this.findViewById(R.id.mood_titlebar_praise);

        // 左侧返回按钮
        ImageButton cellBtn = (ImageButton) titleView.findViewById(R.id.title_back_btn);
        cellBtn.setOnClickListener(new FinishActivityClickListener(this));

        // 右侧按钮
        cellBtn = (ImageButton) titleView.findViewById(R.id.titlebar_right_btn);
        cellBtn.setVisibility(View.VISIBLE);
        // The right button is shown and gets PraiseListHomeClickListener.
        cellBtn.setOnClickListener(new PraiseListHomeClickListener(this));

        // 标题设定
        TextView titleText = (TextView) titleView
                .findViewById(R.id.titlebar_label);
        // Reads isPraise, so initTitleBar must run after onCreate has set it from the intent.
        if (isPraise) {
            titleText.setText(this.getResources().getString(R.string.mood_praise_me_titlebar));
        } else {
            titleText.setText(this.getResources().getString(R.string.mood_forward_me_titlebar));
        }

        titleText.setTextColor(this.getResources().getColor(R.color.im_title_bar_font_color));
    }

    /**
     * initiate list view
     */
    private void initListView() {
        // Runs after the shared list is read, because load-more is enabled from praiseList's size.
        listView = (MoodPraiseMeList) this.findViewById(R.id.list_mood_praiseme);

        listView.setDragListViewListener(this);
        listView.setHeaderDividersEnabled(false);
        listView.hideHeaderHint();
        listView.setScrollingCacheEnabled(false);
        listView.setDrawingCacheEnabled(false);

        // 禁止顶部下拉刷新
        listView.setPullRefreshEnable(false);

        // Load-more is offered only when the starting list holds a full page: 15 shared items turn
        // it on, 14 or an empty list leave it off, so a screen that starts by requesting from the
        // network has it off at this point.
        if (praiseList.size() < pageSize) {
            // 不显示加载view
            listView.setPullLoadEnable(false);
        } else {
            // 需要加载下一页
            listView.setPullLoadEnable(true);
        }

        // 添加点击监听
        listView.setOnItemClickListener(itemClickListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.around_cell_mood_mylist_layout);

        // get from intent
        moodId = getIntent().getStringExtra("mood_id");// 动态id
        isPraise = getIntent().getBooleanExtra("isPraise", false);// 页面类型
        // get from share data
        if (FirstRunFlag.getSharedList() != null) {
            // praiseList becomes whatever FirstRunFlag returns; onDestroy sets the shared list
            // back to null.
            praiseList = FirstRunFlag.getSharedList();
        }

        // 设置回调监听
        moodManager.addListener(moodListener);

        // 初始化列表
        initListView();

        // 初始化标题栏
        initTitleBar();

        // Data already at hand is shown at once; otherwise the first page is requested from
        // MoodManager.
        if (praiseList != null && praiseList.size() > 0) {
            refreshAdapter();
        } else {
            // The time is in seconds with a fraction, for example 2500 ms becomes 2.5, and serves
            // as the starting cursor.
            moodManager.requestPraiseList(moodId, System.currentTimeMillis() / 1000.0);
        }
    }

    /**
     * Removes the listener so this screen stops getting MoodManager callbacks, and clears the
     * shared list so a later screen does not reuse it.
     */
    @Override
    protected void onDestroy() {
        // 解除回调监听
        moodManager.removeListener(moodListener);

        // 清除内在中保存的信息
        FirstRunFlag.setSharedList(null);

        super.onDestroy();
    }

    /**
     * Left empty; pull-to-refresh is turned off in initListView.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // 用之前数据的最后一条的createTime向下拉动加载更多
        if (praiseList != null && praiseList.size() > 0) {
            // Example: if the last item's created_time is 120.0, the next request passes 120.0; a
            // null or empty list sends no request.
            lastCreatedTime = ((MoodPraise) praiseList
                    .get(praiseList.size() - 1)).getCreated_time();
            moodManager.requestPraiseList(moodId, lastCreatedTime);
        }
    }

    @Override
    public void onScrollStart() {
        // 不需要实现

    }

    @Override
    public void onScrollIdle() {
        // 不需要实现

    }

    /**
     * 刷新数据列表(封装方法)
     */
    final void refreshAdapter() {
        // A null or empty list returns without creating or updating an adapter.
        if (praiseList == null || praiseList.size() <= 0) {
            return;
        }

        // set the adapter
        if (praiseAdapter == null) {
            // create
            praiseAdapter = new com.uu.uunavi.uicell.aroundThing.mood.adapter.MoodPraiseMeAdapter(this, praiseList);
            // The adapter is bound to praiseList when created; later calls only notify, so new
            // pages must be added into that same list object.
            listView.setAdapter(praiseAdapter);
        } else {
            // update
            praiseAdapter.notifyDataSetChanged();
        }
    }

}
