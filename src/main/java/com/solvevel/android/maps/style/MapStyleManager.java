/*
 * Builds and caches text styles per style id and scale level, shared through
 * DataManager.styleManager after init. getStyle looks up a key under the map's lock and creates
 * missing entries with makeStyle, which reads the static day, newMapStyle and density values. Each
 * setter changes one value, clears the cache so later lookups rebuild, and asks for a redraw.
 */
package com.solvevel.android.maps.style;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;

import com.solvevel.android.maps.TextureCache;
import com.solvevel.android.maps.datamanage.DataManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 地图注记风格：按风格号和比例尺给出 TextStyle，分白天、黑夜两套颜色，新旧两版地图的图标目录不同。
 * 风格号的低 16 位里，0x4900 是文字带背景图的注记，0xC600、0xC680、0xC700、0xC780 是沿路排的文字，
 * 其余为普通注记；图标点的风格号即图标类型，图标图片为 "icons/风格号.png"（没有该图时为 null）。
 */
public class MapStyleManager {
	private static boolean newMapStyle = true;
	private static boolean day = true;
	private static float density = 1.0f;

	private final Map styles = new HashMap();

	public static void init(Context context) {
		density = context.getResources().getDisplayMetrics().density;
		DataManager.styleManager = new MapStyleManager();
	}

	public static void setNewMapStyle(boolean bNewMap) {
		newMapStyle = bNewMap;
		resetStyles();
	}

	public static void setDayOrNight(boolean isDay) {
		day = isDay;
		resetStyles();
	}

	private static void resetStyles() {
		if (DataManager.styleManager != null) {
			// Uses the same lock as getStyle, so a clear cannot interleave with a lookup that is
			// building an entry.
			synchronized (DataManager.styleManager.styles) {
				DataManager.styleManager.styles.clear();
			}
			DataManager.redrawRequired = true;
		}
	}

	/**
	 * 风格号 styleId 在比例尺 level 下的风格；比例尺越小（越细）字越大
	 */
	public TextStyle getStyle(short styleId, int level) {
		// The key uses the signed short: id 0xC600 gives "-14848@500" while makeStyle sees code
		// 50688.
		String key = styleId + "@" + level;
		synchronized (styles) {
			TextStyle style = (TextStyle) styles.get(key);
			if (style == null) {
				style = makeStyle(styleId, level);
				styles.put(key, style);
			}
			return style;
		}
	}

	private TextStyle makeStyle(short styleId, int level) {
		int code = styleId & 0xFFFF;
		// With density 2.0, level 500 gives 28 px and level 501 gives 24 px.
		float textSize = (level <= 500 ? 14 : 12) * density;
		TextStyle style = new TextStyle(code, textSize, day ? Color.rgb(0x33, 0x33, 0x33) : Color.rgb(0xEE, 0xEE, 0xEE));
		style.outline = new Paint();
		style.outline.setColor(day ? Color.WHITE : Color.BLACK);
		style.paddingX = (int) (3 * density);
		style.paddingY = (int) (2 * density);
		if (code == 0x4900) {
			style.fillMode = 1;
			style.imageKey = (newMapStyle ? "images/label/" : "images/label_old/") + "road_sign.png";
			style.outline = null;
			style.textColor = Color.WHITE;
		} else {
			style.bitmap = TextureCache.getInstance().getBitmap(
					(newMapStyle ? "icons/" : "icons_old/") + code + ".png");
		}
		return style;
	}
}
