/*
 * Builds the main map popup: a title and description or a progress state, plus around-search,
 * set-destination, optional more and guide buttons, parking badges, and parking price and status.
 * Chained builder setters record the options, and the constructor inflates a landscape or portrait
 * layout, applies each option in turn and stores the builder as the view tag. The getters, the
 * shared click listener and copy all read that tag, and each button click forwards the builder's
 * args to the matching PopupListener method.
 */
package com.uu.uunavi.ui.widget.popup.view;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.search.poi.bean.ParkInfo;
import com.uu.uunavi.R;
import com.uu.uunavi.util.PoiUtil;

public class NormalPopup extends MapPopup implements IRotatablePopup {

    /**
     * Bit flags combined in the builder's flags; for example 0x3 sets both bits and shows both the
     * park and free badges.
     */
    public static final int FLAG_PARK = 0x1;
    public static final int FLAG_FREE = 0x2;

    public interface PopupListener {

        void onInfoClick(Object... objs);

        void onAroundSearch(Object... objs);

        void onSetDestination(Object... objs);

        void onMoreClick(Object... objs);

        void onGuideClick(Object... objs);
    }

    public static class NormalPopupBuilder {

        private GeoPoint point;
        private boolean highlighted;
        private Context context;
        private String title;
        private String description;
        private boolean loading;
        /**
         * Unlike loading, keeps the title and action buttons but shows a detail spinner in place
         * of the description.
         */
        private boolean loadingDetail;
        /**
         * Handed as the varargs array to every listener method, so each receives the same
         * elements, or null if setArgs was never called.
         */
        private Object[] args;
        private PopupListener listener;
        private boolean showMore;
        private boolean showGuideButton;
        private int flags;
        private ParkInfo parkInfo;

        public NormalPopupBuilder(Context context) {
            this.context = context;
        }

        public final NormalPopupBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public final NormalPopupBuilder setDescription(String description) {
            this.description = description;
            return this;
        }

        public final NormalPopupBuilder setLoading() {
            this.loading = true;
            return this;
        }

        public final NormalPopupBuilder setLoadingDetail() {
            this.loadingDetail = true;
            return this;
        }

        public final NormalPopupBuilder setPoint(GeoPoint point) {
            this.point = point;
            return this;
        }

        public final NormalPopupBuilder setListener(PopupListener listener) {
            this.listener = listener;
            return this;
        }

        public final NormalPopupBuilder setArgs(Object... args) {
            this.args = args;
            return this;
        }

        public final NormalPopupBuilder setShowMore(boolean showMore) {
            this.showMore = showMore;
            return this;
        }

        public final NormalPopupBuilder setFlags(int flags) {
            this.flags = flags;
            return this;
        }

        public final NormalPopupBuilder setParkInfo(ParkInfo parkInfo) {
            this.parkInfo = parkInfo;
            return this;
        }

        public final NormalPopupBuilder setHighlighted(boolean highlighted) {
            this.highlighted = highlighted;
            return this;
        }

        public final NormalPopupBuilder setShowGuideButton(boolean showGuideButton) {
            this.showGuideButton = showGuideButton;
            return this;
        }

        public final NormalPopup build() {
            return new NormalPopup(this);
        }
    }

    @Override
    public final GeoPoint getPoint() {
        NormalPopupBuilder builder = (NormalPopupBuilder) getTag();
        return builder != null ? builder.point : null;
    }

    @Override
    public final Boolean isHighlighted() {
        NormalPopupBuilder builder = (NormalPopupBuilder) getTag();
        return builder != null ? builder.highlighted : null;
    }

    /**
     * Field initializers run after the super call, so this listener is set before the constructor
     * body attaches it to buttons.
     */
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            NormalPopupBuilder builder = (NormalPopupBuilder) getTag();
            // Clicks are ignored when no builder is tagged or no listener was set.
            if (builder != null && builder.listener != null) {
                switch (v.getId()) {
                    case R.id.popup_normal_info_part:
                        builder.listener.onInfoClick(builder.args);
                        break;
                    case R.id.popup_arround_search:
                        builder.listener.onAroundSearch(builder.args);
                        break;
                    case R.id.popup_set_destination:
                        builder.listener.onSetDestination(builder.args);
                        break;
                    case R.id.popup_more:
                        builder.listener.onMoreClick(builder.args);
                        break;
                    case R.id.guide_shortcut_btn:
                        builder.listener.onGuideClick(builder.args);
                        break;
                }
            }
        }
    };

    public NormalPopup(final NormalPopupBuilder builder) {
        super(builder.context);
        final LayoutInflater inflater = LayoutInflater.from(builder.context);
        // The layout is chosen from the orientation at construction time, so a copy made after
        // rotation inflates the layout for the new orientation.
        if(builder.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            // 横屏
            inflater.inflate(R.layout.layout_normal_popup_hor, this, true);
        } else {
            inflater.inflate(R.layout.layout_normal_popup, this, true);
        }
        // In loading mode the info part is hidden and no title, description or action listeners
        // are applied, so those buttons have no handler.
        if (builder.loading) {
            View progress = findViewById(R.id.popup_normal_progress_part);
            // The null check tolerates a layout that lacks the progress view.
            if (progress != null) {
                progress.setVisibility(View.VISIBLE);
            }
            findViewById(R.id.popup_normal_info_part).setVisibility(View.INVISIBLE);
        } else {
            final TextView title = (TextView) findViewById(R.id.popup_normal_name);
            title.setText(builder.title);
            final TextView descibe = (TextView) findViewById(R.id.popup_normal_describe);
            // Detail loading disables the detail view and leaves the info part without a click
            // listener, so onInfoClick cannot fire.
            if (builder.loadingDetail) {
                findViewById(R.id.popup_normal_loading).setVisibility(View.VISIBLE);
                findViewById(R.id.popup_normal_detail).setEnabled(false);
                descibe.setVisibility(View.INVISIBLE);
            } else {
                if (!TextUtils.isEmpty(builder.description)) {
                    descibe.setText(builder.description);
                } else {
                    descibe.setVisibility(View.INVISIBLE);
                }
                findViewById(R.id.popup_normal_info_part).setOnClickListener(clickListener);
            }
            // Around-search and set-destination are wired whether or not the detail is still
            // loading.
            findViewById(R.id.popup_arround_search).setOnClickListener(clickListener);
            findViewById(R.id.popup_set_destination).setOnClickListener(clickListener);

        }
        //更多按钮
        if (builder.showMore) {
            // The more button appears and becomes clickable only when showMore is set.
            LinearLayout more = (LinearLayout) findViewById(R.id.popup_more);
            more.setVisibility(View.VISIBLE);
            more.setOnClickListener(clickListener);
        }
        // Each flag bit is tested on its own; flags 0x2 shows only the free badge.
        if ((builder.flags & FLAG_PARK) != 0) {
            findViewById(R.id.popup_normal_park).setVisibility(View.VISIBLE);
        }
        if ((builder.flags & FLAG_FREE) != 0) {
            findViewById(R.id.popup_normal_free).setVisibility(View.VISIBLE);
        }
        // Parking details are applied after the description logic and can overwrite it: a nonempty
        // price fills the price view, and a status text other than one fixed text replaces the
        // description.
        if (builder.parkInfo != null) {
            ParkInfo parkInfo = builder.parkInfo;
            if(!TextUtils.isEmpty(parkInfo.getPrice())){
                TextView price = (TextView) findViewById(R.id.popup_normal_price);
                price.setText(parkInfo.getPrice());
            }
            if(parkInfo.getRealTime() != null){
                String parkingStatusText = PoiUtil.getParkingStatusText(parkInfo.getRealTime());
                if(parkingStatusText != null && !("空位：空位不详".equals(parkingStatusText))){
                    TextView describe = (TextView) findViewById(R.id.popup_normal_describe);
                    // Only the text changes; the description's visibility stays as set above, so
                    // it remains hidden if it was made invisible earlier.
                    describe.setText(parkingStatusText);
                }
            }
        }
        if (builder.showGuideButton) {
            // The guide button gets its listener only here, so without showGuideButton
            // onGuideClick never fires.
            ImageView guideButton = (ImageView) findViewById(R.id.guide_shortcut_btn);
            guideButton.setOnClickListener(clickListener);
            guideButton.setVisibility(View.VISIBLE);
        }
        // Stored after all views are set up; the getters, click handling and copy depend on it.
        setTag(builder);
    }

    @Override
    public final MapPopup copy() {
        NormalPopupBuilder builder = (NormalPopupBuilder) getTag();
        return builder != null ? new NormalPopup(builder) : null;
    }

}
