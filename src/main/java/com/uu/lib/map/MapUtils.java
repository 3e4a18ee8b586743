/*
 * Map helpers for grid pages. They save scale and centre into MapStateStore, build marker bitmaps
 * and overlay items, tune footprint arrow spacing and clear marker overlays. Marker bitmaps start
 * from a decoded resource copied into a mutable ARGB_8888 bitmap, so drawing never touches the
 * decoded image. Numbered icons and POI overlay items both go through createMarkerBitmap and then
 * createTextMarker.
 */
package com.uu.lib.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;

import com.solvevel.android.maps.MapView;
import com.solvevel.android.maps.SimpleIconOverlay;
import com.solvevel.android.search.beans.PoiInfo;
import com.solvevel.android.util.GeoPoint;
import com.uu.lib.overlay.CinemaMarkerOverlay;
import com.uu.lib.overlay.MapOverlayItem;
import com.uu.uunavi.R;
import com.uu.uunavi.uicommon.MapStateStore;

import java.util.ArrayList;
import java.util.List;

/**
 * 格子地图页面的地图工具：保存比例尺，做标注图标（带序号、带文字、换颜色）
 */
public class MapUtils {

	/** 保存当前比例尺，下次打开地图时恢复 */
	public static void saveMapScale(double scale) {
		MapStateStore.saveMapScale(scale);
	}

	/**
	 * 地图页面重设、清掉或刷新自己的图层时重画地图（layer 是页面的图层号，不是比例尺级别：
	 * 页面恢复的比例尺留着，地图上长按、点选按它换算）
	 */
	public static void refreshLayers(Context context, MapView mapView, int layer) {
		mapView.requestRender();
	}

	/** 离开地图页时记下中心点和比例尺，下一个地图页从这里开始 */
	public static void saveMapState(MapView mapView) {
		if (mapView == null) {
			return;
		}
		GeoPoint center = mapView.getMapCenter();
		// The centre is saved only when the view reports one, but the scale is always saved, so a
		// missing centre keeps the previous coordinates next to a new scale.
		if (center != null) {
			MapStateStore.setLatitude(center.getLatitude());
			MapStateStore.setLongitude(center.getLongitude());
		}
		MapStateStore.setScale(mapView.getMapScale());
	}

	/**
	 * 带序号的标注图标：在资源 resId 的图标上写 index + 1（列表第 index 项）
	 */
	public static Bitmap createMarkerBitmap(Context context, int index, int resId) {
		// This converts the zero-based index to a one-based label, so index 0 draws "1".
		return createTextMarker(context, String.valueOf(index + 1), resId);
	}

	/** 带序号的标注图标，同 {@link #createMarkerBitmap} */
	public static Bitmap createIndexIcon(Context context, int index, int resId) {
		return createMarkerBitmap(context, index, resId);
	}

	/**
	 * 在资源 resId 的图标上居中写一行文字（过长时截短）
	 */
	public static Bitmap createTextMarker(Context context, String text, int resId) {
		// A Canvas can draw only on a mutable bitmap, so the decoded icon is copied first.
		Bitmap bitmap = loadMutable(context, resId);
		// With no text, the plain icon copy is returned as it is.
		if (text == null || text.length() == 0) {
			return bitmap;
		}
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
		paint.setTextAlign(Paint.Align.CENTER);
		// Text height is 40% of the icon height, so a 50-pixel icon gets 20-pixel text.
		paint.setTextSize(bitmap.getHeight() / 2.5f);
		String shown = text;
		// Characters are trimmed from the end until the text fits 90% of the icon width, keeping
		// at least one even if it still overflows. On a 40-pixel-wide icon, "123" stays whole only
		// if it measures 36 pixels or less.
		while (shown.length() > 1 && paint.measureText(shown) > bitmap.getWidth() * 0.9f) {
			shown = shown.substring(0, shown.length() - 1);
		}
		// 图标上半部分的中间（大头针的圆头处）
		float y = bitmap.getHeight() * 0.45f - (paint.descent() + paint.ascent()) / 2;
		canvas.drawText(shown, bitmap.getWidth() / 2f, y, paint);
		return bitmap;
	}

	/**
	 * 换成颜色 color（如 "#FF8800"）的标注图标，形状取资源 resId 的图标
	 */
	public static Bitmap createColorMarkerBitmap(Context context, String color, int resId) {
		Bitmap src = BitmapFactory.decodeResource(context.getResources(), resId);
		// Drawing onto a fresh blank bitmap of the same size leaves the decoded resource
		// unchanged.
		Bitmap bitmap = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// SRC_ATOP keeps the icon's alpha and replaces its colour, so the shape stays and only the
		// colour changes; parseColor throws IllegalArgumentException on a string it cannot read.
		paint.setColorFilter(new PorterDuffColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_ATOP));
		canvas.drawBitmap(src, 0, 0, paint);
		return bitmap;
	}

	private static Bitmap loadMutable(Context context, int resId) {
		Bitmap src = BitmapFactory.decodeResource(context.getResources(), resId);
		return src.copy(Bitmap.Config.ARGB_8888, true);
	}

	/**
	 * 检索结果的地点做成地图标注：第 i 个用带序号 i + 1 的蓝色图标，标题为地点名称
	 */
	public static List<MapOverlayItem> toOverlayItems(Context context, List poiList) {
		List<MapOverlayItem> items = new ArrayList<MapOverlayItem>();
		if (poiList == null) {
			return items;
		}
		for (int i = 0; i < poiList.size(); i++) {
			// Every element must be a PoiInfo, and each one gets a marker because no position
			// check is made.
			PoiInfo poi = (PoiInfo) poiList.get(i);
			MapOverlayItem item = new MapOverlayItem();
			// The POI's lat and lon are used as given, with no unit conversion.
			item.setPoint(new GeoPoint(poi.getLat(), poi.getLon()));
			item.setTitle(poi.getName());
			item.setMarker(new BitmapDrawable(context.getResources(),
					createMarkerBitmap(context, i, R.drawable.poi_blue_item)), true);
			items.add(item);
		}
		return items;
	}

	/** 清掉地图上各标注层（{@link CinemaMarkerOverlay}）的标注，图层本身留在地图上 */
	/**
	 * 比例尺变了时调整足迹方向标的疏密：比例尺（米）每比 50 大一倍，方向标隔开的点数加倍，
	 * 放大到 50 米及以下时每个点都画。返回当前比例尺，下次比较用
	 */
	public static int updateIconScale(double mapScale, int lastScale, SimpleIconOverlay overlay) {
		// The cast truncates, e.g. 812.7 becomes 812, and that truncated value is both compared
		// and returned.
		int scale = (int) mapScale;
		// With no overlay or an unchanged scale nothing is set, but the scale is still returned so
		// the caller can keep it for the next comparison.
		if (overlay != null && scale != lastScale) {
			int skip = 1;
			// This halves scale / 50 until it reaches 1, doubling skip each time. Scale 400 gives
			// 8 → 4 → 2 → 1 and skip 8, scale 100 gives skip 2, and scale 99 gives 99 / 50 = 1 and
			// skip 1.
			for (int s = scale / 50; s > 1; s /= 2) {
				skip *= 2;
			}
			overlay.setSkipCount(skip);
		}
		return scale;
	}

	/**
	 * Textures are kept here, unlike MapMarkers.clearMarkers, which also frees them.
	 */
	public static void clearOverlays(MapView mapView) {
		if (mapView == null) {
			return;
		}
		// The list's lock is held while looping, as in MapMarkers, so other code that locks the
		// list cannot change it meanwhile.
		synchronized (mapView.getOverlays()) {
			for (Object overlay : mapView.getOverlays()) {
				if (overlay instanceof CinemaMarkerOverlay) {
					((CinemaMarkerOverlay) overlay).clearItems();
				}
			}
		}
		mapView.requestRender();
	}
}
