/*
 * Shows the stations of a bus line as a paged popup list and mirrors them on the map with two icon
 * overlays. One overlay draws an icon for each station: numbered when scaleLevel is below 1000, a
 * plain bus icon otherwise. The other holds a single numbered marker on the selected station.
 * createAdapter stores the content and redraws the stations before delegating; onPositionChanged
 * moves the marker and onMapScaleChanged redraws only when the scale crosses 1000. Both of those
 * read the stored content, so they need createAdapter to have run first, which showStations
 * ensures through showAdapterPopup.
 */
package com.uu.uunavi.ui.helper.popup;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.bo.IconInfoBO;
import com.uu.uunavi.biz.bo.IconOverlayBO;
import com.uu.uunavi.biz.search.bo.BusStationInfo;
import com.uu.uunavi.ui.adapter.popup.BaseContentAdapter;
import com.uu.uunavi.ui.adapter.popup.NormalContentAdapter;
import com.uu.uunavi.ui.base.MapActivity;
import com.uu.uunavi.ui.widget.popup.PopupAdapter;
import com.uu.uunavi.ui.widget.popup.PopupContent;

import java.util.ArrayList;
import java.util.List;

/**
 * 公交线路站点气泡辅助类
 */
public class SearchBusLinePopupHelper extends NormalPopupHelper{

    //气泡文案内容适配器
    private NormalContentAdapter<BusStationInfo> contentAdapter = new NormalContentAdapter() {

        public final boolean isCompactStyle() {
            return false;
        }

        public final int getIconType() {
            return 6;
        }

        public final int getIconStyle(Object data) {//气泡图标样式
            return ((BusStationInfo) data).getType();
        }

        public final boolean ignoresAlternateTitle() {
            return false;
        }

        @Override
        public final String getDescription(Object data) {
            return "";
        }

        @Override
        public final String getTitle(Object data) {
            // The station name is the title, so PositionPopupHelper-style numbering is not applied
            // here; the inherited index popup decides any prefix.
            return ((BusStationInfo) data).getName();
        }

        @Override
        public final GeoPoint getPoint(Object data) {
            return ((BusStationInfo) data).getLocation();
        }
    };

    @Override
    protected final PopupAdapter createAdapter(BaseContentAdapter adapter, PopupContent content, PopupAdapterStyle style,
            Object... os) {
        NormalContentAdapter pAdapter = (NormalContentAdapter) adapter;
        // Stored for onPositionChanged and onMapScaleChanged; the items are assumed to be
        // BusStationInfo.
        this.content=content;
        // Station icons are drawn before the popup adapter is built.
        updateStationOverlay(content);
        return
                super.createAdapter(pAdapter, content, style, os);
    }
    private PopupContent<BusStationInfo> content;
    /**
     * @param activity 预处理页面
     */
    public SearchBusLinePopupHelper(MapActivity activity) {
        super(activity);
    }

    @Override
    protected final void onPositionChanged(int position) {
        // Needs the content stored by createAdapter; after showAdapterPopup with -1 this is called
        // with 0, the first station.
        GeoPoint location = content.getItem(position).getLocation();
        // The first call creates the marker overlay and adds it to the map; later calls only
        // replace its one icon, so a single marker is ever shown.
        if (positionOverlay == null) {
            positionOverlay = new IconOverlayBO(getActivity(), 3);
            IconInfoBO marker = new IconInfoBO();
            marker.setPoint(location);
            // The number is 1-based: position 0 draws "1".
            Bitmap bitmap = createNumberedIcon(position + 1, R.drawable.openmap_current_bg);
            marker.setIcon(new BitmapDrawable(bitmap), true);
            positionOverlay.addIcon(marker);
            ((MapActivity) getActivity()).getMapView().getOverlayManager().addOverlay(positionOverlay);
        } else {
            IconInfoBO marker = new IconInfoBO();
            marker.setPoint(location);
            Bitmap bitmap  = createNumberedIcon(position + 1, R.drawable.openmap_current_bg);
            marker.setIcon(new BitmapDrawable(bitmap), true);
            positionOverlay.replaceIcon(marker);
        }
        if (positionOverlay != null) {
            ((MapActivity) getActivity()).getMapView().refresh();
        }
    }
    public final void onMapScaleChanged() // 地图缩放跨过阈值时，更新站点图标样式
    {
            // smallScale records whether the last draw used numbered icons (scaleLevel < 1000);
            // for example, last drawn at 800 then now at 1200 redraws with plain icons, while now
            // at 900 does nothing.
            double scale = ((MapActivity) getActivity()).getMapView().drawParams.scaleLevel;
            if (smallScale&&scale >= 1000) {
                updateStationOverlay(content);
            } else if (!smallScale&&scale < 1000) {
                updateStationOverlay(content);
            }
    }

    /**
     * Set by updateStationOverlay on each station it draws, from the scaleLevel read at that
     * moment.
     */
    private boolean smallScale;


    private IconOverlayBO positionOverlay;

    private IconOverlayBO stationOverlay;

    public final void showStations(PopupContent content, int lastIndex, PopupAdapterStyle style) {
        // With no extras, showAdapterPopup gets an empty array, so item popups get just the index
        // as their extra argument.
        showAdapterPopup(contentAdapter, content, lastIndex, style);
        // Runs alongside the hideLoading posted inside showAdapterPopup, so the container is shown
        // from both calls.
        hideLoading();
    }
    private IconOverlayBO.IIconTapLinstener tapListener = new IconOverlayBO.IIconTapLinstener() {
        @Override
        public final void onTap(final int i) {
            ((MapActivity) getActivity()).showPopupView(i);
        }
    };


    /**
     * 更新公交站的显示
     *
     * @param content 公交站信息
     */
    private void updateStationOverlay(PopupContent<BusStationInfo> content) {
        // The station overlay is made only once and reused on every update.
        if(stationOverlay==null) {
            stationOverlay = new IconOverlayBO(getActivity(),1,tapListener);
        }
        ((MapActivity) getActivity()).getMapView().getOverlayManager().addOverlay(stationOverlay);
        IconOverlayBO overlay = stationOverlay;
        List<BusStationInfo> stations = content.getItems();
        List<IconInfoBO> overlays = new ArrayList<IconInfoBO>();
        // A null item list gives an empty icon list, which clears the station icons.
        if (stations != null) {
            int size = stations.size();
            for (int i = 0; i < size; ++i) {
                BusStationInfo stationInfo = stations.get(i);
                IconInfoBO station = new IconInfoBO(); //绘制station
                station.setPoint(stationInfo.getLocation());
                station.setTitle(stationInfo.getName());

                // The scale is read for each station, and this branch also sets smallScale for
                // onMapScaleChanged.
                if (((MapActivity) getActivity()).getMapView().drawParams.scaleLevel < 1000) {
                    smallScale = true;
                    // Numbered by list order: the third station (i = 2) shows "3".
                    station.setIcon(new BitmapDrawable(createNumberedIcon(i + 1, R.drawable.openmap_bg)), true);
                } else {
                    smallScale = false;
                    Bitmap bitmap = BitmapFactory.decodeResource(((MapActivity) getActivity()).getResources(),
                                                                 R.drawable.route_bus_station);
                    station.setIcon(new BitmapDrawable(((MapActivity) getActivity()).getResources(), bitmap), false);
                }
                overlays.add(station);
            }

        }
        // Replaces all station icons in one call.
        overlay.replaceIcons(overlays);
        ((MapActivity) getActivity()).getMapView().refresh();
    }

    /**
     * Decodes the drawable, draws num in bold black 20px text on a mutable copy and returns the
     * copy, or null if the copy failed. Text is centered across and placed near the top: width 40
     * with text 11 wide starts at x = 14; height 50 with font height 24 gives hbegin = 26 * 2 / 7
     * = 7.
     */
    private Bitmap createNumberedIcon(int num, int id) {
        Bitmap bmp = BitmapFactory.decodeResource(((MapActivity) getActivity()).getResources(), id);
        Bitmap.Config bmpConfig = bmp.getConfig();
        // getConfig can be null for a bitmap of unknown format, so ARGB_8888 is used for the copy.
        if (bmpConfig == null) {
            bmpConfig = Bitmap.Config.ARGB_8888;
        }
        // The copy must be mutable for the Canvas to draw on it; the decoded original is recycled
        // right after.
        Bitmap bitmap = bmp.copy(bmpConfig, true);
        if (!bmp.isRecycled()) {
            bmp.recycle();
        }
        if (bitmap == null) {
            return null;
        } else {
            Canvas canvas = new Canvas(bitmap);
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            String sNum = Integer.toString(num);
            Paint mPaint = new Paint();
            mPaint.setColor(Color.BLACK);
            mPaint.setTextSize(20.0F);
            mPaint.setTypeface(Typeface.DEFAULT_BOLD);
            mPaint.setAntiAlias(true);
            int textWidth = (int) mPaint.measureText(sNum);
            int wbegin = (width - textWidth) / 2;
            Paint.FontMetrics fm = new Paint.FontMetrics();
            mPaint.getFontMetrics(fm);
            // Ascent is negative, so descent minus ascent is the full text height.
            int fontHeight = (int) (fm.descent - fm.ascent);
            int hbegin = (height - fontHeight) * 2 / 7;
            // Subtracting the negative ascent moves the baseline down so the text's top sits near
            // hbegin.
            canvas.drawText(sNum, wbegin, (int) (hbegin + fm.leading - fm.ascent), mPaint);
            canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.restore();
            return bitmap;
        }
    }


}
