/*
 * Floor wheel with the indoor look preset: its constructor sets the centre highlight, a foreground
 * with 2dp padding at top and bottom, and the background from app drawables, and the scrolling
 * behaviour is WheelView's.
 */
package com.uu.uunavi.ui.preferences.indoor;

import android.content.Context;
import android.util.AttributeSet;

import com.uu.uunavi.R;
import com.uu.uunavi.ui.widget.wheel.WheelView;
import com.uu.uunavi.util.display.ViewUtil;

public class FloorWheelView extends WheelView {

    public FloorWheelView(Context context) {
        this(context, null);
    }

    public FloorWheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloorWheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setCenterDrawable(getContext().getResources().getDrawable(R.drawable.indoor_floor_select_bg));
        setForegroundDrawable(getContext().getResources().getDrawable(R.drawable.indoor_floor_switcher_fg));
        setForegroundPaddingTop(ViewUtil.dipToPx(context, 2.0F));
        setForegroundPaddingBottom(ViewUtil.dipToPx(context, 2.0F));
        setBackground(R.drawable.indoor_floor_switcher_bg);

    }
}
