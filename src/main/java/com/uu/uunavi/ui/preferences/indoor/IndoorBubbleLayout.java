/*
 * Inflates a bubble into this LinearLayout that shows a park name and a floor name for a tapped
 * indoor marker, with two buttons to set a route start or end point. Callers fill the texts, store
 * the marker's UUIDFeature with setUuidFeature, and register one OnSetBtnClickListener. A shared
 * click handler tells the two buttons apart by view id and passes the stored feature to the
 * matching callback.
 */
package com.uu.uunavi.ui.preferences.indoor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvevel.uuindoor.feature.UUIDFeature;
import com.uu.uunavi.R;

/**
 * 室内点击mark显示的气泡
 *
 */

public class IndoorBubbleLayout extends LinearLayout {


    public IndoorBubbleLayout(Context context) {
        this(context, null);
    }

    public IndoorBubbleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndoorBubbleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Passing this with attachToRoot true adds the inflated children to this layout, and the
        // returned view is this layout itself, so the lookups below search its children.
        LinearLayout root = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_indoor_bubble, this, true);
        parkNameView = (TextView) root.findViewById(R.id.park_name);
        floorNameView = (TextView) root.findViewById(R.id.floor_name);
        startPointButton = (Button) root.findViewById(R.id.set_start_point_btn);
        // clickListener is already set here even though it is declared further down, because field
        // initializers run before the constructor body.
        startPointButton.setOnClickListener(clickListener);
        endPointButton = (Button) root.findViewById(R.id.set_end_point_btn);
        endPointButton.setOnClickListener(clickListener);
    }


    private OnSetBtnClickListener setBtnListener;

    private Button startPointButton;

    private Button endPointButton;

    /**
     * Reads setBtnListener and uuidFeature only when the click happens, so both may be set or
     * replaced after construction. With no listener the click is ignored, and a null feature is
     * passed on as it is.
     */
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {

            if (v.getId() == R.id.set_start_point_btn) {
                if(setBtnListener != null){
                    setBtnListener.onStartPointClick(uuidFeature);
                }
            } else if (v.getId() == R.id.set_end_point_btn) {
                if(setBtnListener != null){
                    setBtnListener.onEndPointClick(uuidFeature);
                }
            }
        }
    };

    public interface OnSetBtnClickListener{
        void onStartPointClick(UUIDFeature feauture);
        void onEndPointClick(UUIDFeature feauture);
    }

    private TextView parkNameView;

    private TextView floorNameView;

    private UUIDFeature uuidFeature;

    public void setParkNameText(String parkName){
        parkNameView.setText(parkName);
    }

    public void setFloorNameText(String floorName){
        floorNameView.setText(floorName);
    }

    public void setUuidFeature(UUIDFeature uuidFeature){
        this.uuidFeature = uuidFeature;
    }

    public void setOnSetBtnClickListener(OnSetBtnClickListener listener){
        setBtnListener = listener;
    }
}
