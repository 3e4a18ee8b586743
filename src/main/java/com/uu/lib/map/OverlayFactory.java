/*
 * Builds popup overlays whose content is up to three lines of text in fixed sizes. The builder
 * collects strings, turning null into empty, and build hands them to TextContent. TextContent then
 * reports its size from the same line list and sizes that it uses to draw. Each built popup is
 * placed at the point given to create.
 */
package com.uu.lib.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;

import com.solvevel.android.maps.PopupContent;
import com.solvevel.android.maps.PopupOverlay;
import com.solvevel.android.util.GeoPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图上的文字弹出框：标题（可带一个标签）一行，下面是说明和详情各一行，空的行不画。
 * create(context, point).setTexts(...).build() 得到放在 point 处的弹出框。
 */
public class OverlayFactory {

	/**
	 * These sizes are used directly as pixel text sizes and line heights, with no density scaling.
	 */
	private static final int TITLE_SIZE = 16;

	private static final int TEXT_SIZE = 13;

	private static final int PADDING = 6;

	public static Builder create(Context context, GeoPoint point) {
		return new Builder(context, point);
	}

	public static class Builder {

		private final Context context;

		private final GeoPoint point;

		private String title = "";

		private String tag = "";

		private String info = "";

		private String detail = "";

		Builder(Context context, GeoPoint point) {
			this.context = context;
			this.point = point;
		}

		public Builder setTitle(String title) {
			// Null becomes "", so build never puts the text "null" into the title.
			this.title = title == null ? "" : title;
			return this;
		}

		public Builder setTexts(String title, String tag, String info, String detail) {
			setTitle(title);
			this.tag = tag == null ? "" : tag;
			this.info = info == null ? "" : info;
			this.detail = detail == null ? "" : detail;
			return this;
		}

		public PopupOverlay build() {
			PopupOverlay overlay = new PopupOverlay(context, point);
			// The tag is appended right after the title with no separator, so "Cafe" and "(new)"
			// give "Cafe(new)".
			overlay.setContent(new TextContent(title + tag, info, detail));
			return overlay;
		}
	}

	/** 几行文字：第一行是标题 */
	static class TextContent extends PopupContent {

		private final List<String> lines = new ArrayList<String>();

		private final Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		TextContent(String title, String info, String detail) {
			lines.add(title);
			if (!TextUtils.isEmpty(info)) {
				lines.add(info);
			}
			if (!TextUtils.isEmpty(detail)) {
				lines.add(detail);
			}
			titlePaint.setTextSize(TITLE_SIZE);
			titlePaint.setColor(Color.BLACK);
			titlePaint.setFakeBoldText(true);
			textPaint.setTextSize(TEXT_SIZE);
			textPaint.setColor(Color.DKGRAY);
		}

		private Paint paintOf(int line) {
			return line == 0 ? titlePaint : textPaint;
		}

		@Override
		public int getIdealWidth() {
			float width = 0;
			for (int i = 0; i < lines.size(); i++) {
				width = Math.max(width, paintOf(i).measureText(lines.get(i)));
			}
			// The widest line is rounded up, then padding is added on both sides.
			return (int) Math.ceil(width) + PADDING * 2;
		}

		@Override
		public int getIdealHeight() {
			// The height is one title line, one text line per further line, and padding above,
			// between and below. For three lines that is 16 + 2 × 13 + 6 × 4 = 66 pixels.
			return TITLE_SIZE + (lines.size() - 1) * TEXT_SIZE + PADDING * (lines.size() + 1);
		}

		@Override
		public void prepareContent(int width, int height) {
		}

		@Override
		public void drawContent(Canvas canvas, int left, int top) {
			int y = top + PADDING;
			for (int i = 0; i < lines.size(); i++) {
				Paint paint = paintOf(i);
				// The baseline moves down by the text size before each line and by the padding
				// after it, matching the height formula.
				y += (int) paint.getTextSize();
				canvas.drawText(lines.get(i), left + PADDING, y, paint);
				y += PADDING;
			}
		}

		@Override
		public TouchStatus onTouch(int x, int y, Rect rect) {
			// The popup reports itself untouchable for every touch.
			return TouchStatus.NO_TOUCH_UNTOUCHABLE;
		}

		@Override
		public void onClicked() {
		}
	}
}
