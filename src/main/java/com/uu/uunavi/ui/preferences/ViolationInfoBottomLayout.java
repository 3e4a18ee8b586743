/*
 * Footer view for the violation list, with an add-city button that shows a count out of four and
 * an underlined source link that opens a page in WebViewActivity. Clicks on the add-city text go
 * to an optional OnAddCityListener, which the owner sets and clears; with no listener set, a click
 * does nothing. setCityCount rewrites the label and disables the button once the count reaches
 * four.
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
import com.uu.uunavi.ui.WebViewActivity;

public class ViolationInfoBottomLayout extends LinearLayout {

    private LinearLayout addCityLayout;
    private TextView addCityText;

    private OnAddCityListener cityListener;

    public ViolationInfoBottomLayout(Context context) {
        super(context);
        // The layout is inflated with a null parent and added by hand, so the XML root's layout
        // params are dropped; that is why they are set explicitly right after.
        LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.violation_info_bottom_layout, null);
        addView(view);

        view.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));

        addCityLayout = (LinearLayout) view.findViewById(R.id.list_view_violation_add_city);
        // Both the add-city text and the source link are looked up inside addCityLayout, so each
        // must be a descendant of that layout in the XML.
        addCityText = (TextView) addCityLayout.findViewById(R.id.list_view_violation_add_city_text_view);

        addCityText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cityListener != null) {
                    cityListener.onAddCityClick();
                }
            }
        });
        // 信息来源文字加下划线，点击打开网页
        TextView promotions = (TextView) addCityLayout.findViewById(R.id.info_source_text_chengniu);
        // OR-ing the underline flag into the existing paint flags keeps any flags already set,
        // such as anti-aliasing.
        promotions.getPaint().setFlags(promotions.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG); //下划线
        promotions.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, WebViewActivity.class);
                // The page address reaches WebViewActivity under the "webViewUrl" extra key.
                intent.putExtra("webViewUrl", "http://www.chengniu.com/home/youyou/");
                context.startActivity(intent);

            }
        });

    }


    public final void setCityListener(OnAddCityListener listener) {
        this.cityListener = listener;
    }


    public final void clearCityListener() {
        this.cityListener = null;
    }

    /**
     * Both branches write the same label; for example, size 2 gives 添加城市(2/4). Only exactly 4
     * disables the text, so a size above 4 leaves it enabled.
     */
    public final void setCityCount(int size) {
        if (size == 4) {
            addCityText.setText("添加城市(" + size + "/4)");
            addCityText.setEnabled(false);
        } else {
            addCityText.setText("添加城市(" + size + "/4)");
            addCityText.setEnabled(true);
        }
    }

    public static interface OnAddCityListener {
        public void onAddCityClick();
    }
}
