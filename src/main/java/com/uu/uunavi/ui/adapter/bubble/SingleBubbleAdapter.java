package com.uu.uunavi.ui.adapter.bubble;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 泡泡适配器
 */
public interface SingleBubbleAdapter<DataType> extends Parcelable {
    /**
     * 创建泡泡中显示的view
     */
    View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * 设置泡泡数据
     */
    void bind();

    /**
     * 绑定宿主Activity
     */
    void attach(Bundle savedInstanceState, Activity activity);
}
