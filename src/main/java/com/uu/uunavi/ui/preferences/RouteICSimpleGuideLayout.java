/*
 * Inflates the simple guide layout and clears its distance and unit texts to DenotationUtil.empty
 * when it is built.
 */
package com.uu.uunavi.ui.preferences;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.common.util.DenotationUtil;
import com.uu.uunavi.R;

public class RouteICSimpleGuideLayout extends RelativeLayout
{
    private TextView distView = null, distUnitView = null;
    private RelativeLayout layout = null;
    /**
     * Only the attribute-set constructor exists, so this view is created from layout XML.
     */
    public RouteICSimpleGuideLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        LayoutInflater.from(context).inflate(R.layout.layout_route_ic_simple_guide, this, true);
        distView = (TextView) findViewById(R.id.ICSimpleGuide_TextDist);
        distUnitView = (TextView) findViewById(R.id.ICSimpleGuide_TextDistUnit);
        layout = (RelativeLayout) findViewById(R.id.ICSimpleGuide_Layout);

        distView.setText(DenotationUtil.empty);
        distUnitView.setText(DenotationUtil.empty);
    }
}
