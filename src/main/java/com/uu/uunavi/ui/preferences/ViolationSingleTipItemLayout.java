/*
 * Status line under the violation query screen that switches between three states: a plain tip, a
 * loading spinner, and a tip with a refresh button. Each setter rewrites the same text view and
 * toggles the spinner and the button so that one state shows at a time. Tapping refresh first
 * switches to loading and then calls RefreshListener.onRefresh. The listener therefore only has to
 * start the reload and later call setSingleTip or setRefreshTip with the result.
 */
package com.uu.uunavi.ui.preferences;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.uunavi.R;

/**
 * 查违章界面的下边的文字提示, 有三种情况: <br>
 * 1. 文字提示<br>
 * 2. 正在加载<br>
 * 3. 刷新
 */
public class ViolationSingleTipItemLayout extends RelativeLayout {

    private TextView showLoading;
    private ProgressBar loadingBar;
    private ImageButton refreshButton;
    /**
     * May be null; a refresh tap still switches to loading without it.
     */
    private RefreshListener itemListener;

    public ViolationSingleTipItemLayout(Context context) {
        super(context);
        initView(context);
    }

    public ViolationSingleTipItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void setItemListener(RefreshListener mItemListener) {
        this.itemListener = mItemListener;
    }

    public interface RefreshListener {
        void onRefresh();
    }

    /**
     * The text view only changes text and colour here; the size stays 17 in every state.
     */
    public void showLoading(){
        showLoading.setText("请稍后");
        showLoading.setTextSize(17f);
        showLoading.setTextColor(getResources().getColor(R.color.title_sub_text_color));
        refreshButton.setVisibility(View.GONE);
        loadingBar.setVisibility(View.VISIBLE);
    }

    public void setSingleTip(String tip) {
        // Tips that contain 恭喜 get the theme colour, and all others get the sub-title colour. tip
        // must not be null, since contains is called on it.
        if (tip.contains("恭喜")) {
            showLoading.setTextSize(17f);
            showLoading.setTextColor(getResources().getColor(R.color.theme_color));
        } else {
            showLoading.setTextSize(17f);
            showLoading.setTextColor(getResources().getColor(R.color.title_sub_text_color));
        }
        showLoading.setText(tip);
        refreshButton.setVisibility(View.GONE);
        loadingBar.setVisibility(View.GONE);
    }


    /**
     * This is the only state that shows the refresh button; the spinner is hidden.
     */
    public void setRefreshTip(String tip){
        showLoading.setText(tip);
        showLoading.setTextSize(17f);
        showLoading.setTextColor(getResources().getColor(R.color.title_sub_text_color));
        refreshButton.setVisibility(View.VISIBLE);
        loadingBar.setVisibility(View.GONE);
    }

    private void initView(Context context){
        LayoutInflater.from(context).inflate(R.layout.violation_single_tip_layout, this, true);
        showLoading = (TextView) findViewById(R.id.violation_single_tip_text);
        loadingBar = (ProgressBar) findViewById(R.id.violation_single_tip_loading);
        refreshButton = (ImageButton) findViewById(R.id.violation_single_tip_refresh_button);
        refreshButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Loading is shown before the callback, so the refresh button is gone at once and
                // cannot be tapped again while the listener works.
                showLoading();
                if (itemListener != null) {
                    itemListener.onRefresh();
                }
            }
        });
    }
}
