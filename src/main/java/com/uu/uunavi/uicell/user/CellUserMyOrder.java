/*
 * Shows the my-orders page: a title bar and three order rows (all, pending, unpaid). onCreate sets
 * the layout, then wires the rows, then the title bar. Each row gets its own
 * MyOrderAllClickListener built with this activity. The title bar's back button finishes the
 * activity and its right button shares.
 */
package com.uu.uunavi.uicell.user;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * 
 * <p>我的订单页面</p>
 * class: com.uu.uunavi.uicell.user.CellUserMyOrder.java
 **/
public class CellUserMyOrder extends UIActivity {
    /** 全部订单 */
    private RelativeLayout layoutAll;
    /** 待处理订单 */
    private RelativeLayout layoutPending;
    /** 未付款订单 */
    private RelativeLayout layoutUnpaid;

    /** 初始化订单条目 */
    private void initOrderEntries() {
        /* 全部 */
        layoutAll = (RelativeLayout) findViewById(R.id.layout_my_order_all);
        // All three rows are given the same listener type, each as a separate instance made from
        // this activity.
        layoutAll.setOnClickListener(new MyOrderAllClickListener(this));
        /* 待处理 */
        layoutPending = (RelativeLayout) findViewById(R.id.cell_my_order_pending);
        layoutPending.setOnClickListener(new MyOrderAllClickListener(this));
        /* 未付款 */
        layoutUnpaid = (RelativeLayout) findViewById(R.id.layout_my_order_unpaid);
        layoutUnpaid.setOnClickListener(new MyOrderAllClickListener(this));
    }

    /** 初始化标题栏 */
    private void initTitleBar() {
        // Title views are looked up inside this page's own topbar, cell_travel_my_order_topbar.
        RelativeLayout mTitleBar = (RelativeLayout) findViewById(R.id.cell_travel_my_order_topbar);
        TextView title = (TextView) mTitleBar.findViewById(R.id.TitleBarTextView);
        title.setText("我的订单");
        ImageButton mBackBtn = (ImageButton) mTitleBar.findViewById(R.id.back_btn);
        mBackBtn.setOnClickListener(backClickListener);
        ImageButton shareButton = (ImageButton) mTitleBar.findViewById(R.id.default_rigth_button);
        shareButton.setImageDrawable(getResources().getDrawable(R.drawable.share));
        //添加点击事件
        shareButton.setOnClickListener(new MyUUShareClickListener(this));
    }

    /** 返回按钮监听 */
    private OnClickListener backClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initOrderEntries and initTitleBar both search this layout, so it has to be set first.
        setContentView(R.layout.cell_user_my_order_activity);
        initOrderEntries();
        initTitleBar();
    }
}
