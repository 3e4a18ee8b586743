/*
 * Footer for the violation-info settings list, with an add-city link and an underlined info-source
 * link. A tap on add city is forwarded to an optional AddCityListener that the owner sets or
 * removes. setCityCount updates the label and enables or disables the link against a limit of 4.
 * The source link opens WebViewActivity on the URL from ServiceUrlConfig.
 */
package com.uu.uunavi.ui.preferences;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.config.ServiceUrlConfig;
import com.uu.uunavi.ui.WebViewActivity;

/**
 * 设置页面违章信息底部界面
 *
 */
public class ViolationInfoView extends LinearLayout {

    /**
     * 添加界面模块
     */
    private LinearLayout addCityLayout;
    private TextView addCityTextView;

    /**
     * 事件接口
     */
    private AddCityListener addCityListener;

    /**
     * 构造方法
     *
     * @param context 上下文
     */
    public ViolationInfoView(final Context context) {
        super(context);

        // Inflating with a null root drops the layout root's own LayoutParams, so they are set
        // explicitly after addView: full width, with height wrapped to content.
        LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(
                R.layout.violation_info_bottom_layout, null);
        addView(view);

        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);

        addCityLayout = (LinearLayout) view.findViewById(R.id.list_view_violation_add_city);

        // 添加城市文字
        addCityTextView = (TextView) addCityLayout
                .findViewById(R.id.list_view_violation_add_city_text_view);
        addCityTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener registered, or after removeAddCityListener, taps do nothing.
                if (addCityListener != null) {
                    addCityListener.onAddCityClick();
                }
            }
        });

        // 信息源
        TextView sourceTextView = (TextView) 
                addCityLayout.findViewById(R.id.info_source_text_chengniu);
        // setFlags replaces every paint flag, so the current flags are kept and only the underline
        // is added.
        sourceTextView.getPaint().setFlags(
                sourceTextView.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        sourceTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	Intent intent = new Intent();
                intent.setClass(context, WebViewActivity.class);
                // The URL is read at click time, so a later change in ServiceUrlConfig takes effect on
                // the next click.
                intent.putExtra("webViewUrl", ServiceUrlConfig.getInstance().getInfoSourceUrl());
                context.startActivity(intent);
            }
        });
    }

    /**
     * 设置事件接口
     *
     * @param addCityListener 事件接口
     */
    public void setAddCityListener(AddCityListener addCityListener) {
        this.addCityListener = addCityListener;
    }

    /**
     * 置空事件接口
     */
    public void removeAddCityListener() {
        this.addCityListener = null;
    }

    /**
     * 设置添加城市数量
     *
     * @param count 城市数量
     */
    public void setCityCount(int count) {
    	 // The label shows the count against the limit; for example, 3 gives 添加城市(3/4) and the
    	 // link stays enabled. At exactly 4 the link is disabled, so its click listener no longer
    	 // fires.
    	 addCityTextView.setText("添加城市" + "(" + count + "/" + 4 + ")");
    	
        if (count == 4)
        {
            addCityTextView.setEnabled(false);
        } 
        else 
        {
            addCityTextView.setEnabled(true);
        }
    }

    /**
     * 添加城市事件接口
     *
     */
    public interface AddCityListener {

        /**
         * 添加城市点击事件
         */
        void onAddCityClick();
    }

}
