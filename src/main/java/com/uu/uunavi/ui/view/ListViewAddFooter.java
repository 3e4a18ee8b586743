/*
 * ListView that carries a ViolationInfoView as its footer and passes a city count and an add-city
 * listener on to it. The footer is created in the constructors and attached when an adapter is
 * first set. The view registers itself as its own scroll listener, and both scroll callbacks are
 * empty.
 */
package com.uu.uunavi.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.uu.uunavi.ui.preferences.ViolationInfoView;

/**
 * 底部带添加城市视图的ListView
 */
public class ListViewAddFooter extends ListView implements AbsListView.OnScrollListener {


    private ViolationInfoView footerView;

    private boolean footerAdded;


    public ListViewAddFooter(Context context) {
        super(context);
        initFooter(context);
    }

    public ListViewAddFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFooter(context);
    }

    private void initFooter(Context context)
    {
        // Calls super so the registration goes straight to ListView.
        super.setOnScrollListener(this);
        footerView = new ViolationInfoView(context);
    }


    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer is added once, before the first adapter is set.
        if (!footerAdded) {
            addFooterView(footerView);
            footerAdded = true;
        }
        super.setAdapter(adapter);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {

    }


    public void setFooterState(int count) {
        this.footerView.setCityCount(count);
    }

    /**
     * The footer exists from construction onward, so the listener can be set before or after
     * setAdapter.
     */
    public void setListener(ViolationInfoView.AddCityListener listener) {
        this.footerView.setAddCityListener(listener);
    }

    public void resetFooter() {
        this.footerView.removeAddCityListener();
    }

}
