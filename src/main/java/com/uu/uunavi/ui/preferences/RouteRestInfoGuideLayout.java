/*
 * Shows a time and a remaining distance from a RestRouteGuideProxy. The attribute constructor
 * inflates the layout and finds the three text views, and showRestInfo fills them.
 */
package com.uu.uunavi.ui.preferences;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.guide.bean.RestRouteGuideProxy;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.bo.DistInfoBO;
import com.uu.uunavi.util.DistanceUtil;
import com.uu.uunavi.util.UICommonUtil;

public class RouteRestInfoGuideLayout extends RelativeLayout
{
    private TextView timeView = null, distView = null, distUnitView = null;
    private LinearLayout layout = null;

    /**
     * Does not inflate the layout, so the text views stay null and showRestInfo can only be used
     * after the attribute constructor.
     */
    public RouteRestInfoGuideLayout(Context context) {
        super(context);
    }

    public RouteRestInfoGuideLayout(Context context, AttributeSet attr)
    {
        super(context, attr);
        LayoutInflater.from(context)
                .inflate(R.layout.layout_route_rest_info, this, true);
        timeView = (TextView) findViewById(R.id.RestInfoActor_Text_time);
        distView = (TextView) findViewById(R.id.RestInfoActor_Text_dist);
        distUnitView = (TextView) findViewById(R.id.RestInfoActor_Text_dist_unit);
        layout = (LinearLayout) findViewById(R.id.RestInfoActor_Layout);
    }

    public final void showRestInfo(RestRouteGuideProxy guideInfo)
    {
        // The time text comes from formatDuration applied to getNextTurnDistance, as the code
        // passes it.
        timeView.setText(UICommonUtil.formatDuration(guideInfo.getNextTurnDistance()));
        // formatDistanceInfo splits the remaining distance into a value and a unit, which go into
        // two separate views.
        DistInfoBO distInfoBO = DistanceUtil.formatDistanceInfo(guideInfo.getRemainingDistance());
        distView.setText(distInfoBO.getValue());
        distUnitView.setText(distInfoBO.getUnit());
    }

}
