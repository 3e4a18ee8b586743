/*
 * Shows a distance with its unit, starting with both texts empty. showDistance formats a positive
 * distance and shows "0" "m" otherwise. showNone shows a fixed word and clears the unit.
 */
package com.uu.uunavi.ui.preferences;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.common.util.DenotationUtil;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.bo.DistInfoBO;
import com.uu.uunavi.util.DistanceUtil;

public class RouteSAPASimpleGuideLayout extends RelativeLayout
{
    TextView distView = null;

    private TextView distUnitView = null;

    /**
     * Does not inflate the layout, so the text views stay null and both show methods fail on a
     * view built this way.
     */
    public RouteSAPASimpleGuideLayout(Context context)
    {
        super(context);
    }

    public RouteSAPASimpleGuideLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        LayoutInflater.from(context).inflate(
                R.layout.layout_route_sapa_simple_guide, this, true);

        distView = (TextView) findViewById(R.id.SAPASimpleGuide_SATextDist);
        distUnitView = (TextView) findViewById(R.id.SAPASimpleGuide_SATextDistUnit);
        distView.setText(DenotationUtil.empty);
        distUnitView.setText(DenotationUtil.empty);
    }

    public final void showDistance(int distance)
    {
        // Zero and negative values both take the else branch; for example 0 or -5 both show "0"
        // with "m". Only positive distances go through formatDistanceInfo.
        if (distance > 0)
        {
            DistInfoBO distInfoBO = DistanceUtil.formatDistanceInfo(distance);
            distView.setText(distInfoBO.getValue());
            distUnitView.setText(distInfoBO.getUnit());
        }
        else
        {
            distView.setText("0");
            distUnitView.setText("m");
        }
    }
    
    public final void showNone()
    {
        // Shows a fixed word in place of a number and clears the unit.
        distView.setText("无");
        distUnitView.setText(DenotationUtil.empty);
    }
}
