/*
 * Single-line route popup showing an icon and a text, with point and highlight state read back
 * from the builder stored as the view tag. The builder has no build method, so callers pass it to
 * the public constructor.
 */
package com.uu.uunavi.ui.widget.popup.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.uunavi.R;

public class RouteBusDetailWalkPopup extends MapPopup {

    public static class RouteBusDetailWalkPopupBuilder {

        private GeoPoint point;
        private boolean highlighted;
        private Context context;
        /**
         * Stays 0 unless setIcon is called, which sets one fixed drawable.
         */
        private int iconRes;
        private String text;

        public RouteBusDetailWalkPopupBuilder(Context context) {
            this.context = context;
        }

        public final RouteBusDetailWalkPopupBuilder setIcon() {
            this.iconRes = R.drawable.detail_calc_walk;
            return this;
        }

        public final RouteBusDetailWalkPopupBuilder setText(String text) {
            this.text = text;
            return this;
        }

        public final RouteBusDetailWalkPopupBuilder setPoint(GeoPoint point) {
            this.point = point;
            return this;
        }
    }

    @Override
    public final GeoPoint getPoint() {
        RouteBusDetailWalkPopupBuilder builder = (RouteBusDetailWalkPopupBuilder) getTag();
        return builder != null ? builder.point : null;
    }

    @Override
    public final Boolean isHighlighted() {
        RouteBusDetailWalkPopupBuilder builder = (RouteBusDetailWalkPopupBuilder) getTag();
        return builder != null ? builder.highlighted : null;
    }

    /**
     * Inflates the single-line layout and fills the icon and text straight from the builder; no
     * click handling is attached.
     */
    public RouteBusDetailWalkPopup(final RouteBusDetailWalkPopupBuilder builder) {
        super(builder.context);
        final LayoutInflater inflater = LayoutInflater.from(builder.context);

        inflater.inflate(R.layout.popup_single_line, this, true);
        ((ImageView) findViewById(R.id.paopao_route_direction)).setImageResource(builder.iconRes);

        ((TextView) findViewById(R.id.paopao_common_name)).setText(builder.text);

        // Needed by getPoint and isHighlighted, which return null without it.
        setTag(builder);
    }

}
