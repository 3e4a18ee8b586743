/*
 * Builds a popup for confirming a chosen position: a title, an optional description or loading
 * indicator, a confirm button and park or free badges. Builder setters record the options, and the
 * constructor inflates the layout, applies them and stores the builder as the view tag, which the
 * getters and the click listener read. Tapping either the info part or confirm reports the
 * builder's args through onAction.
 */
package com.uu.uunavi.ui.widget.popup.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.uunavi.R;

public class SelectPositionPopup extends MapPopup {

    /**
     * Same bit values as NormalPopup's flags, shown with the same badge view ids; flags 0x3 shows
     * both badges.
     */
    public static final int FLAG_PARK = 0x1;
    public static final int FLAG_FREE = 0x2;

    public interface PopupListener {
        void onAction(Object... objs);
    }


    public static class SelectPositionPopupBuilder {

        private GeoPoint point;
        private boolean highlighted;
        private Context context;
        private String title;
        private String description;
        private boolean loading;
        /**
         * Passed as the varargs array itself, so onAction sees these elements, or null if setArgs
         * was never called.
         */
        private Object[] args;
        private PopupListener listener;
        private int flags;

        public SelectPositionPopupBuilder(Context context) {
            this.context = context;
        }

        public final SelectPositionPopupBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public final SelectPositionPopupBuilder setDescription(String description) {
            this.description = description;
            return this;
        }

        public final SelectPositionPopupBuilder setLoading() {
            this.loading = true;
            return this;
        }

        public final SelectPositionPopupBuilder setPoint(GeoPoint point) {
            this.point = point;
            return this;
        }

        public final SelectPositionPopupBuilder setListener(PopupListener listener) {
            this.listener = listener;
            return this;
        }

        public final SelectPositionPopupBuilder setArgs(Object... args) {
            this.args = args;
            return this;
        }

        public final SelectPositionPopupBuilder setFlags(int flags) {
            this.flags = flags;
            return this;
        }

        public final SelectPositionPopup build() {
            return new SelectPositionPopup(this);
        }
    }

    @Override
    public final GeoPoint getPoint() {
        SelectPositionPopupBuilder builder = (SelectPositionPopupBuilder) getTag();
        return builder != null ? builder.point : null;
    }

    @Override
    public final Boolean isHighlighted() {
        SelectPositionPopupBuilder builder = (SelectPositionPopupBuilder) getTag();
        return builder != null ? builder.highlighted : null;
    }

    /**
     * Assigned by a field initializer, which runs after the super call and before the constructor
     * body wires the buttons.
     */
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            SelectPositionPopupBuilder builder = (SelectPositionPopupBuilder) getTag();
            if (builder != null && builder.listener != null) {
                switch (v.getId()) {
                    // Both ids fall through to the same action, so tapping the info part acts like
                    // confirm.
                    case R.id.popup_select_position_info_part:
                    case R.id.popup_select_position_confirm:
                        builder.listener.onAction(builder.args);
                        break;
                }
            }
        }
    };

    public SelectPositionPopup(final SelectPositionPopupBuilder builder) {
        super(builder.context);
        final LayoutInflater inflater = LayoutInflater.from(builder.context);
        inflater.inflate(R.layout.layout_select_position_popup, this, true);
        final TextView title = (TextView) findViewById(R.id.popup_select_position_name);
        title.setText(builder.title);

        final TextView descibe = (TextView) findViewById(R.id.popup_select_position_describe);
        // While loading, confirm is disabled and neither confirm nor the info part gets a
        // listener, so no action can fire from this popup.
        if (builder.loading) {
            findViewById(R.id.popup_select_position_loading).setVisibility(View.VISIBLE);
            findViewById(R.id.popup_select_position_confirm).setEnabled(false);
            descibe.setVisibility(View.INVISIBLE);
        } else {
            if (!TextUtils.isEmpty(builder.description)) {
                descibe.setText(builder.description);
            } else {
                // With no description the view is hidden but keeps its space in the layout.
                descibe.setVisibility(View.INVISIBLE);
            }
            findViewById(R.id.popup_select_position_confirm).setOnClickListener(clickListener);
            findViewById(R.id.popup_select_position_info_part).setOnClickListener(clickListener);
        }
        // Badges are applied in both modes, after the loading logic.
        if ((builder.flags & FLAG_PARK) != 0) {
            findViewById(R.id.popup_normal_park).setVisibility(View.VISIBLE);
        }
        if ((builder.flags & FLAG_FREE) != 0) {
            findViewById(R.id.popup_normal_free).setVisibility(View.VISIBLE);
        }
        // Required by getPoint, isHighlighted and the click listener, which treat a missing tag as
        // null or as no action.
        setTag(builder);
    }
}
