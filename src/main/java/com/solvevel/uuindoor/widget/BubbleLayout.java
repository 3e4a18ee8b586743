/*
 * Bubble view that inflates its content into itself, shows a park name and a floor name, and
 * offers two buttons reporting the held feature as a route start or end point. Texts, feature and
 * listener can be set in any order; the feature is read only at click time, so a click before
 * setUuidFeature passes null.
 */
package com.solvevel.uuindoor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvevel.uuindoor.R;
import com.solvevel.uuindoor.feature.UUIDFeature;

public class BubbleLayout extends LinearLayout {

    //气泡文字
    private TextView parkNameText;
    private TextView floorNameText;

    //按钮feature数据
    private UUIDFeature uuidFeature;

    private OnSetBtnClickListener onSetBtnClickListener;

    private Button setStartPointBtn;
    private Button setEndPointBtn;

    /**
     * One handler serves both buttons by dispatching on view id; with no listener set, clicks are
     * ignored.
     */
    private OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.set_start_point_btn) {
                if (null != onSetBtnClickListener) {
                    onSetBtnClickListener.onSetStartBtnClick(uuidFeature);
                }
            } else if (v.getId() == R.id.set_end_point_btn) {
                if (null != onSetBtnClickListener) {
                    onSetBtnClickListener.onSetEndBtnClick(uuidFeature);
                }
            }
        }
    };

    public BubbleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // With attachToRoot true, inflate returns the root, so layout is this view and the child
        // lookups search its own inflated children.
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_bubble, this, true);

        parkNameText = layout.findViewById(R.id.park_name);
        floorNameText = layout.findViewById(R.id.floor_name);

        setStartPointBtn = layout.findViewById(R.id.set_start_point_btn);
        setStartPointBtn.setOnClickListener(onClickListener);

        setEndPointBtn = layout.findViewById(R.id.set_end_point_btn);
        setEndPointBtn.setOnClickListener(onClickListener);
    }

    public BubbleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleLayout(Context context) {
        this(context, null);
    }

    public void setParkNameText(String text) {
        parkNameText.setText(text);
    }

    public void setFloorNameText(String text) {
        floorNameText.setText(text);
    }

    /**
     * Only the reference is kept, so the listener receives whatever feature is held when a button
     * is pressed.
     */
    public void setUuidFeature(UUIDFeature uuidFeature) {
        this.uuidFeature = uuidFeature;
    }

    public interface OnSetBtnClickListener {
        void onSetStartBtnClick(UUIDFeature feature);
        void onSetEndBtnClick(UUIDFeature feature);
    }

    public void setOnSetBtnClickListener(OnSetBtnClickListener onSetBtnClickListener) {
        this.onSetBtnClickListener = onSetBtnClickListener;
    }
}
