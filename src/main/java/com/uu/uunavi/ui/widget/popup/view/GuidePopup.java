/*
 * Builds a popup showing a title, an optional description or a loading indicator, and a shortcut
 * button that reports the builder's args to its listener. Chained builder setters collect the
 * settings, and the constructor inflates the layout, fills it from the builder and stores the
 * builder as the view tag. getPoint, isHighlighted, the click listener and copy all read that tag
 * back, so every later lookup sees the same builder instance.
 */
package com.uu.uunavi.ui.widget.popup.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.uunavi.R;

public class GuidePopup extends MapPopup implements IRotatablePopup {

    public interface PopupListener {
        void onAction(Object... objs);
    }

    public static class GuidePopupBuilder {

        private GeoPoint point;
        private boolean highlighted;
        private Context context;
        private String title;
        private String description;
        private boolean loading;
        /**
         * Passed to onAction as the varargs array itself, so the listener receives these same
         * elements, or null if setArgs was never called.
         */
        private Object[] args;
        private PopupListener listener;

        public GuidePopupBuilder(Context context) {
            this.context = context;
        }

        public final GuidePopupBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public final GuidePopupBuilder setDescription(String description) {
            this.description = description;
            return this;
        }

        /**
         * Only switches loading on; nothing on the builder turns it back off.
         */
        public final GuidePopupBuilder setLoading() {
            this.loading = true;
            return this;
        }

        public final GuidePopupBuilder setPoint(GeoPoint point) {
            this.point = point;
            return this;
        }

        public final GuidePopupBuilder setListener(PopupListener listener) {
            this.listener = listener;
            return this;
        }

        public final GuidePopupBuilder setArgs(Object... args) {
            this.args = args;
            return this;
        }

        public final GuidePopup build() {
            return new GuidePopup(this);
        }

    }

    @Override
    public final GeoPoint getPoint() {
        GuidePopupBuilder builder = (GuidePopupBuilder) getTag();
        return builder != null ? builder.point : null;
    }

    @Override
    public final Boolean isHighlighted() {
        GuidePopupBuilder builder = (GuidePopupBuilder) getTag();
        return builder != null ? builder.highlighted : null;
    }

    /**
     * Instance field initializers run after the super call, so this listener exists before the
     * constructor body attaches it to the button.
     */
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            GuidePopupBuilder builder = (GuidePopupBuilder) getTag();
            if (builder != null && builder.listener != null) {
                // Only the shortcut button is given this listener, so its id is the only one
                // handled.
                switch (v.getId()) {
                    case R.id.guide_shortcut_btn:
                        builder.listener.onAction(builder.args);
                        break;
                }
            }
        }
    };

    public GuidePopup(final GuidePopupBuilder builder) {
        super(builder.context);
        final LayoutInflater inflater = LayoutInflater.from(builder.context);
        inflater.inflate(R.layout.layout_shortcut_guide_popup, this, true);
        final TextView title = (TextView) findViewById(R.id.popup_guide_name);
        title.setText(builder.title);

        final TextView descibe = (TextView) findViewById(R.id.popup_guide_describe);
        // Loading takes precedence over the description: the spinner shows and the description is
        // hidden even if one was set.
        if (builder.loading) {
            findViewById(R.id.popup_guide_loading).setVisibility(View.VISIBLE);
            descibe.setVisibility(View.INVISIBLE);
        } else {
            if (!TextUtils.isEmpty(builder.description)) {
                descibe.setText(builder.description);
            } else {
                descibe.setVisibility(View.INVISIBLE);
            }
        }
        findViewById(R.id.guide_shortcut_btn).setOnClickListener(clickListener);
        setTag(builder);
    }

    @Override
    public final MapPopup copy() {
        GuidePopupBuilder builder = (GuidePopupBuilder) getTag();
        return builder != null ? new GuidePopup(builder) : null;
    }
}
