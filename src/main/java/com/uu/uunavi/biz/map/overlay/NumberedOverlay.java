/*
 * Draws numbered map markers and keeps one highlighted marker in a separate overlay. setElements
 * turns each element into a marker numbered from 1, getting its point through the proxy, and
 * replaces the whole icon set. highlightItem draws the same number on another background into a
 * second overlay, creating and adding it to the map view on first use and reusing it after, then
 * moves the map there. clearIcons empties both and detaches the highlight overlay, so the next
 * highlight builds it again.
 */
package com.uu.uunavi.biz.map.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.bo.IconInfoBO;
import com.uu.uunavi.biz.bo.IconOverlayBO;
import com.uu.uunavi.biz.map.IDisplayElement;
import com.uu.uunavi.biz.map.MapDisplayElementProxy;
import com.uu.uunavi.ui.widget.CommonMapView;

import java.util.ArrayList;
import java.util.List;

public class NumberedOverlay extends IconOverlayBO {

	/**
	 * Kept so the highlight overlay's tap handler can forward to the listener given to the super
	 * constructor.
	 */
	private IIconTapLinstener tapListener2;
	private CommonMapView highlightMapView;
	private int currentIndex;
	private IconOverlayBO currentOverlay;

	/**
	 * Proxy for elements that carry their own point, usable as the second argument of setElements.
	 */
	private static final MapDisplayElementProxy<IDisplayElement> displayElementProxy =
			new MapDisplayElementProxy<IDisplayElement>() {
				@Override
				public GeoPoint toGeoPoint(IDisplayElement element) {
					return element.getPoint();
				}
			};

	public NumberedOverlay(Context context, IIconTapLinstener tapListener) {
		super(context, 1, tapListener);
		this.tapListener2 = tapListener;
	}

	/**
	 * Markers are numbered by list position, so the element at index 0 shows 1; an empty list
	 * passes an empty icon list to replaceIcons.
	 */
	public <T> void setElements(List<T> elements, MapDisplayElementProxy<T> getPoint) {
		int size = elements.size();
		List<IconInfoBO> icons = new ArrayList<IconInfoBO>(size);
		for(int i = 0; i < size; ++i) {
			T element = elements.get(i);
			IconInfoBO icon = new IconInfoBO();
			icon.setIcon(new BitmapDrawable(createNumberedIcon(i + 1, R.drawable.openmap_bg)), true);
			icon.setPoint(getPoint.toGeoPoint(element));
			icons.add(icon);
		}
		replaceIcons(icons);
	}

	public void highlightItem(CommonMapView mapView, int i) {
		// Out-of-range indices are ignored, leaving any earlier highlight and map position as they
		// were.
		if(i < 0 || i >= getItemCount()) {
			return;
		}
		IconInfoBO icon = getIcon(i);
		IconInfoBO newIcon = new IconInfoBO();
		newIcon.setIcon(new BitmapDrawable(createNumberedIcon(i + 1, R.drawable.openmap_current_bg)), true);
		GeoPoint point = icon.getPoint();
		newIcon.setPoint(point);
		if(currentOverlay == null) {
			currentOverlay = new IconOverlayBO(getContext(), 3, new IIconTapLinstener() {
				@Override
				public void onTap(int index) {
					// Reports currentIndex, the highlighted position in this overlay, rather than
					// the index inside the highlight overlay.
					if(tapListener2 != null)
						tapListener2.onTap(currentIndex);
				}
			});
			currentOverlay.addIcon(newIcon);
			mapView.getOverlayManager().addOverlay(currentOverlay);
		} else {
			currentOverlay.replaceIcon(newIcon);
		}

		mapView.getStatusController().moveTo(point);

		// Stored so clearIcons removes the highlight overlay from the same map view.
		highlightMapView = mapView;
		currentIndex = i;
	}

	@Override
	public void clearIcons() {
		super.clearIcons();
		if(currentOverlay != null) {
			currentOverlay.clearIcons();
			// highlightMapView is set whenever currentOverlay exists, since both are assigned in
			// highlightItem.
			highlightMapView.getOverlayManager().removeOverlay(currentOverlay);
			currentOverlay = null;
		}
	}

	private Bitmap createNumberedIcon(int index, int iconId) {
		// 获取资源中的图片
		Bitmap bitmap = BitmapFactory
				.decodeResource(getContext().getResources(), iconId);
		// A Canvas needs a mutable bitmap, so the decoded resource is copied, with ARGB_8888 when
		// it has no config, and the source is recycled; null is returned if the copy fails.
		Config bitmapConfig = bitmap.getConfig();
		Bitmap bm = bitmap.copy(
				bitmapConfig != null ? bitmapConfig : Config.ARGB_8888,
				true);
		if (!bitmap.isRecycled()) {
			bitmap.recycle();
		}
		if (bm == null) {
			return null;
		}
		Canvas canvas = new Canvas(bm);
		int textWidth = bm.getWidth();
		int textHegiht = bm.getHeight();
		// 文字
		String text = Integer.toString(index);
		// The number is centred horizontally: a 60-pixel-wide bitmap and text measuring 11 pixels
		// give left = (60 - 11) / 2 = 24.
		Paint myPaint = new Paint();
		myPaint.setColor(Color.BLACK);
		myPaint.setTextSize(20);
		myPaint.setTypeface(Typeface.DEFAULT_BOLD);
		myPaint.setAntiAlias(true);// 设置抗锯齿
		// 计算文字所占的宽度
		int length = (int) myPaint.measureText(text);

		// 计算左右平铺
		int left = (textWidth - length) / 2;
		FontMetrics fm = new FontMetrics();
		myPaint.getFontMetrics(fm);
		// 计算文字高度
		int textHegight = (int) (fm.descent - fm.ascent);
		// 计算上下平铺
		int top = (int) (fm.leading - fm.ascent + (textHegiht - textHegight)
				* 2 / 7);
		// top is the baseline: -ascent plus leading puts the text top at the bitmap top, then 2/7
		// of the spare height is added in integer math; ascent -19, descent 5, leading 0 and a
		// 70-pixel bitmap give text height 24, (70 - 24) * 2 / 7 = 13, baseline 32.
		canvas.drawText(text, left, top, myPaint);
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		return bm;
	}
}
