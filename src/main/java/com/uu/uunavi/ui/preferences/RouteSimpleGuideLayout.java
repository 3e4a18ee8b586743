/*
 * Shows a turn icon and the distance to the next maneuver. The constructor picks the landscape or
 * portrait layout from the current orientation and starts with icon level 0 and empty texts.
 * updateGuide maps the turn type to a drawable level through toIconLevel and sets it only when the
 * level changes. It then shows the distance the same way as the SAPA guide view: a formatted value
 * and unit when positive, "0" "m" otherwise.
 */
package com.uu.uunavi.ui.preferences;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.common.util.DenotationUtil;
import com.uu.guide.business.route.SimpleGuideProxy;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.bo.DistInfoBO;
import com.uu.uunavi.util.DistanceUtil;

public class RouteSimpleGuideLayout extends RelativeLayout
{
    private ImageButton iconView = null;
    private TextView distView = null, distUnitView = null;
    /**
     * The last level applied to the icon. It starts at -1, which toIconLevel never returns, so the
     * first updateGuide always sets the level.
     */
    private int lastIconLevel = -1;

    /**
     * Does not inflate the layout, so the views stay null and updateGuide fails on a view built
     * this way.
     */
    public RouteSimpleGuideLayout(Context context)
    {
        super(context);
    }

    public RouteSimpleGuideLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The orientation is read once, when the view is built. A rotation changes the layout only
        // if the view is created again.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            LayoutInflater.from(context).inflate(
                    R.layout.layout_route_simple_guide_land, this, true);
        }
        else {
            LayoutInflater.from(context).inflate(
                    R.layout.layout_route_simple_guide, this, true);
        }

        iconView = (ImageButton) findViewById(R.id.SimpleGuide_Image);
        distView = (TextView) findViewById(R.id.SimpleGuide_Text);
        distUnitView = (TextView) findViewById(R.id.SimpleGuide_TextUnit);
        iconView.setImageLevel(0);
        distView.setText(DenotationUtil.empty);
        distUnitView.setText(DenotationUtil.empty);
    }

    public final void updateGuide(SimpleGuideProxy guideInfo)
    {
        int turnLevel = toIconLevel(guideInfo.getTurnType());
        // Skips setImageLevel when the level is unchanged, for example on repeated updates for the
        // same turn.
        if (lastIconLevel != turnLevel)
        {
            iconView.setImageLevel(toIconLevel(guideInfo.getTurnType()));
            lastIconLevel = turnLevel;
        }

        int distance = guideInfo.getDistanceToNext();
        // Zero and negative distances both show "0" with "m"; only positive ones go through
        // formatDistanceInfo.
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

    /**
     * Looks the turn type up in a fixed table and returns 0 for any type not listed, the same
     * level the constructor sets. Several types share a level: 24, 34 and 37 give 3; 25, 35 and 38
     * give 4; 39, 41 and 46 give 1; 40, 42 and 47 give 2; 45 and 53 give 8. For example, 230 gives
     * 22.
     */
    private static int toIconLevel(int turnType)
    {
        int ret = 0;

        switch (turnType)
        {
            case 24:
                ret = 3;
                break;

            case 25:
                ret = 4;
                break;

            case 34:
                ret = 3;
                break;

            case 35:
                ret = 4;
                break;

            case 37:
                ret = 3;
                break;

            case 38:
                ret = 4;
                break;

            case 39:
            case 41:
            case 46:
                ret = 1;
                break;

            case 40:
            case 42:
            case 47:
                ret = 2;
                break;

            case 43:
                ret = 5;
                break;

            case 44:
                ret = 6;
                break;

            case 45:
                ret = 8;
                break;

            case 52:
                ret = 7;
                break;

            case 53:
                ret = 8;
                break;

            case 230:
                ret = 22;
                break;

            case 249:
                ret = 16;
                break;

            case 250:
                ret = 15;
                break;

            case 252:
                ret = 17;
                break;

            case 255:
                ret = 14;
                break;

            default:
                break;
        }

        return ret;
    }
}
