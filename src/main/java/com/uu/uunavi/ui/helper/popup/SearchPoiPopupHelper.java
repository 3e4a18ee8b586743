/*
 * Shows POI search results on the map as numbered markers and in a paged popup, highlights the
 * item the popup is on with a second marker, and opens a detail screen when an item's info is
 * clicked. showPoiList wraps the list in a PopupContent and passes it to showAdapterPopup with no
 * extra arguments. createPopupAdapter stores that content and fills the result overlay, and
 * onPositionChanged later reads the stored content to redraw the highlight. onInfoClick expects
 * the adapter and the item as its first two arguments. It closes the popup and starts either a
 * park detail screen or a general detail screen, filled with extras read through the adapter.
 */
package com.uu.uunavi.ui.helper.popup;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.search.poi.bean.PoiInfo;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.bo.IconInfoBO;
import com.uu.uunavi.biz.bo.IconOverlayBO;
import com.uu.uunavi.ui.DetailActivity;
import com.uu.uunavi.ui.ParkDetailActivity;
import com.uu.uunavi.ui.adapter.popup.BaseContentAdapter;
import com.uu.uunavi.ui.adapter.popup.NormalContentAdapter;
import com.uu.uunavi.ui.adapter.popup.SearchPoiContentAdapter;
import com.uu.uunavi.ui.base.MapActivity;
import com.uu.uunavi.ui.widget.popup.PopupAdapter;
import com.uu.uunavi.ui.widget.popup.PopupContent;
import com.uu.uunavi.util.PoiUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchPoiPopupHelper extends PoiPopupHelper {

	/**
	 * Last index passed to onPositionChanged, returned by getSelectedIndex.
	 */
	private int selectedIndex;
	private PopupContent<PoiInfo> content;
	/**
	 * Created on the first createPopupAdapter call and reused; its icon set is replaced for each
	 * new list.
	 */
	private IconOverlayBO resultOverlay;
	/**
	 * Holds the single highlight icon; created on the first position change, then only has its
	 * icon replaced.
	 */
	private IconOverlayBO currentOverlay;

	/**
	 * The index is the icon's position in the list passed to convert, which is also its position
	 * in the popup.
	 */
	private IconOverlayBO.IIconTapLinstener tapListener = new IconOverlayBO.IIconTapLinstener() {
		
		@Override
		public void onTap(int index) {
			((MapActivity)getActivity()).showPopupView(index);
		}
	};
	
	/**
	 * Field initializers run after the super constructor returns, so getActivity() here returns
	 * whatever the base constructor stored.
	 */
	private SearchPoiContentAdapter contentAdapter = new SearchPoiContentAdapter(
			((MapActivity) getActivity()));

	public SearchPoiPopupHelper(MapActivity context) {
		super(context);
	}

	@Override
	public void onInfoClick(Object... infos) {
		@SuppressWarnings("unchecked")
		NormalContentAdapter<Object> adapter = (NormalContentAdapter<Object>) infos[0];
		Object con = infos[1];

		// The popup is dismissed before the detail screen starts.
		dismissPopup();

		Intent intent = new Intent();
		// Special types go to the park detail screen with the POI's park info. The cast is only
		// valid because the items are PoiInfo objects.
		if (PoiUtil.isSpecialType(adapter.getType(con))) {
			intent.putExtra("park_info", ((PoiInfo) con).getParkInfo());
			intent.setClass(getActivity(), ParkDetailActivity.class);
		} else {
			// General POIs go to the detail screen; FLAG_ACTIVITY_CLEAR_TOP reuses an existing
			// instance on the back stack and clears the activities above it.
			intent.setClass(getActivity(), DetailActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}

		// Coordinates are passed as the integer fields of the adapter's point.
		intent.putExtra("lat", adapter.getPoint(con).latitude);
		intent.putExtra("lon", adapter.getPoint(con).longitude);
		intent.putExtra("address", adapter.getAddress(con));
		intent.putExtra("type", adapter.getType(con));
		intent.putExtra("origin", adapter.getOrigin());

		intent.putExtra("name", adapter.getName(con));
		intent.putExtra("icon_type", adapter.getIconType(con));
		intent.putExtra("source_id", adapter.getSourceId(con));

		String tel = adapter.getPhone(con);
		// The phone extra is added only when there is a number, so a receiver's lookup of it
		// returns null for items without one.
		if (tel != null) {
			intent.putExtra("phone_number", tel);
		}

		((MapActivity) getActivity()).startActivity(intent);
	}

	public void showPoiList(List<PoiInfo> poiList, int defaultIndex, PopupAdapterStyle style) {
		// A new PopupContent wraps the list on each call, and the empty array passes no extra
		// arguments to createPopupAdapter.
		showAdapterPopup(contentAdapter, new PopupContent<PoiInfo>(poiList),
				defaultIndex, style, new Object[0]);
		hideLoading();
	}

	@Override
	protected void onPositionChanged(int index) {
		// Reads the content that createPopupAdapter stored; each PoiInfo is turned into a GeoPoint
		// from its latitude and longitude.
		PoiInfo info = content.getItem(index);
		GeoPoint p = new GeoPoint(info.getLatitude(), info.getLongitude());
		// The first call creates and registers the highlight overlay; later calls replace its one
		// icon.
		if (currentOverlay == null) {
			currentOverlay = new IconOverlayBO(getActivity(), 3);
			
			IconInfoBO icon = new IconInfoBO();
			icon.setPoint(p);
			// The label is index + 1, so index 0 shows "1", the same as that POI's result marker.
			Bitmap currentBitmap = createNumberedIcon(index + 1, R.drawable.openmap_current_bg);
			icon.setIcon(new BitmapDrawable(currentBitmap), true);
			currentOverlay.addIcon(icon);
			
			((MapActivity) getActivity()).getMapView().getOverlayManager().addOverlay(currentOverlay);
		} else {
			IconInfoBO icon  = new IconInfoBO();
			icon.setPoint(p);
			Bitmap currentBitmap = createNumberedIcon(index + 1, R.drawable.openmap_current_bg);
			icon.setIcon(new BitmapDrawable(currentBitmap), true);
			currentOverlay.replaceIcon(icon);
			
		}
		if (currentOverlay != null) {
			((MapActivity) getActivity()).getMapView().refresh();
		}
		
		// Recorded after the map refresh, so getSelectedIndex reports the item now highlighted.
		selectedIndex = index;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	@Override
	protected PopupAdapter createPopupAdapter(BaseContentAdapter contentAdapter,
			PopupContent content, PopupAdapterStyle style, Object[] args) {

		@SuppressWarnings("unchecked")
		NormalContentAdapter<Object> adapter = (NormalContentAdapter<Object>) contentAdapter;
		// Stored for onPositionChanged's index lookups.
		this.content = content;
		
		if (resultOverlay == null) {
			resultOverlay = new IconOverlayBO(getActivity(), 1, tapListener);
		}
		((MapActivity) getActivity()).getMapView().getOverlayManager().addOverlay(resultOverlay);
		// Every call rebuilds the whole icon set, with one new bitmap per POI.
		resultOverlay.replaceIcons(convert(content));
		((MapActivity) getActivity()).getMapView().refresh();
		return super.createPopupAdapter(adapter, content, style, args);
	}

	// Draws the 1-based index in bold black onto a mutable copy of the given drawable.
	private Bitmap createNumberedIcon(int index, int resourceid) {
		Bitmap original = BitmapFactory.decodeResource(
				((MapActivity) getActivity()).getResources(), resourceid);

		// A null config falls back to ARGB_8888 so that the copy can be mutable and drawn on.
		Bitmap.Config config = original.getConfig();

		Bitmap bitmap = original.copy(
				(config == null) ? Bitmap.Config.ARGB_8888 : config, true);
		// The original is released right after copying, since only the copy is drawn on and
		// returned.
		if (!original.isRecycled()) {
			original.recycle();
		}
		// A failed copy returns null, which convert and onPositionChanged pass straight into
		// BitmapDrawable.
		if (bitmap == null) {
			return null;
		}
		Canvas canvas = new Canvas(bitmap);

		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		String text = Integer.toString(index);

		int color = 0xff000000;
		float textSize = 20;

		Typeface typeface = Typeface.DEFAULT_BOLD;

		Paint paint = new Paint();
		paint.setColor(color);
		paint.setTextSize(textSize);
		paint.setTypeface(typeface);
		paint.setAntiAlias(true);

		// Centres the number: width 40 and text width 22 give (40 - 22) / 2 = 9.
		int horPadding = (width - (int) paint.measureText(text)) / 2;

		Paint.FontMetrics fontMetrics = new Paint.FontMetrics();
		paint.getFontMetrics(fontMetrics);
		int textHeight = (int) (fontMetrics.descent - fontMetrics.ascent);

		// Integer division places the text top at 2/7 of the spare height: height 60 and
		// textHeight 24 give 10, and with ascent -19 and leading 0 the baseline is 29.
		int baseline = (int) ((height - textHeight) * 2 / 7 + fontMetrics.leading - fontMetrics.ascent);

		canvas.drawText(text, horPadding, baseline, paint);

		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		return bitmap;
	}

	private List<IconInfoBO> convert(PopupContent<PoiInfo> content) {
		List<PoiInfo> items = content.getItems();
		List<IconInfoBO> icons = new ArrayList<IconInfoBO>();
		// A null item list yields no icons.
		if (items != null) {
			int count = items.size();
			for (int i = 0; i < count; i++) {
				PoiInfo poi = items.get(i);
				IconInfoBO icon = new IconInfoBO();
				icon.setPoint(new GeoPoint(poi.getLatitude(), poi.getLongitude()));
				// The marker title is the POI name alone, without the number drawn on the icon.
				icon.setTitle(poi.getName());
				// Numbers run from 1 in list order, matching the tap listener's index and the
				// highlight's index + 1.
				icon.setIcon(new BitmapDrawable(createNumberedIcon(i + 1, R.drawable.openmap_bg)), true);
				icons.add(icon);
			}
		}
		return icons;
	}
}
