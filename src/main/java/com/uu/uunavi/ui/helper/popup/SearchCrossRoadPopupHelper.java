/*
 * Shows road-intersection search results on the map as numbered markers and in a paged popup, with
 * a second marker highlighting the item the popup is on. showContent hands the list and the
 * adapter below to the base class's showAdapterPopup and then hides the loading indicator.
 * createPopupAdapter stores the content, fills the result overlay with one numbered icon per item
 * and refreshes the map. onPositionChanged reads that stored content, so createPopupAdapter must
 * have run first. It then redraws the highlight marker for the new index and records that index.
 * Tapping a result marker asks the activity to show the popup at that index.
 */
package com.uu.uunavi.ui.helper.popup;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.bo.IconInfoBO;
import com.uu.uunavi.biz.bo.IconOverlayBO;
import com.uu.uunavi.biz.search.bo.CrossRoadInfo;
import com.uu.uunavi.ui.adapter.popup.BaseContentAdapter;
import com.uu.uunavi.ui.adapter.popup.NormalContentAdapter;
import com.uu.uunavi.ui.base.MapActivity;
import com.uu.uunavi.ui.widget.popup.PopupAdapter;
import com.uu.uunavi.ui.widget.popup.PopupContent;

import java.util.ArrayList;
import java.util.List;

public class SearchCrossRoadPopupHelper extends NormalPopupHelper {

	/**
	 * Created on the first createPopupAdapter call and reused after that; replaceIcons swaps in
	 * the whole icon set for each new result list.
	 */
	private IconOverlayBO resultOverlay;
	/**
	 * Holds the single highlight icon; it is created on the first onPositionChanged call and after
	 * that only has its icon replaced.
	 */
	private IconOverlayBO currentOverlay;
	
	/**
	 * Passes the tapped icon's index to the activity; it matches the list position because convert
	 * adds icons in list order.
	 */
	private IconOverlayBO.IIconTapLinstener tapListener = new IconOverlayBO.IIconTapLinstener() {
		
		@Override
		public void onTap(int index) {
			((MapActivity)getActivity()).showPopupView(index);
		}
	};
	
	private int selectedIndex;
	
	private PopupContent<CrossRoadInfo> content;
	
	/**
	 * Describes each intersection to the popup: empty address, type 0, origin 3, no detail page,
	 * navigation allowed.
	 */
	private NormalContentAdapter<CrossRoadInfo> contentAdapter = new NormalContentAdapter<CrossRoadInfo>() {

		@Override
		public String getAddress(CrossRoadInfo i) {
			return "";
		}

		@Override
		public int getType(CrossRoadInfo i) {
			return 0;
		}

		@Override
		public String getName(CrossRoadInfo i) {
			// Fills the string resource with the road name and then the cross name; convert builds
			// icon titles the same way, so the popup name and the marker title match.
			return String.format(((MapActivity) getActivity()).getString(R.string.search_cross_road_result_title_str), 
					i.getRoadName(), i.getCrossName());
		}

		@Override
		public GeoPoint getPoint(CrossRoadInfo i) {
			return i.getLocation();
		}

		@Override
		public int getOrigin() {
			return 3;
		}

		@Override
		public boolean canShowDetail() {
			return false;
		}

		@Override
		public boolean canNavigate() {
			return true;
		}
		
	};
	
	public SearchCrossRoadPopupHelper(MapActivity context) {
		super(context);
	}
	
	@Override
	protected void onPositionChanged(int index) {
		// index is zero-based into the content that createPopupAdapter stored.
		GeoPoint p = content.getItem(index).getLocation();
		// The first call creates and registers the highlight overlay; later calls replace its one
		// icon, so the map never shows two highlights from this helper.
		if (currentOverlay == null) {
			currentOverlay = new IconOverlayBO(getActivity(), 3);
			
			IconInfoBO icon = new IconInfoBO();
			icon.setPoint(p);
			// The label is index + 1, so index 0 shows "1", the same number convert gave that
			// result's marker.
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
		
		// Stored so that getSelectedIndex reports the item the popup last moved to.
		selectedIndex = index;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}
	
	public void showContent(PopupContent<CrossRoadInfo> crossList, 
			int defaultIndex, PopupAdapterStyle style) {
		showAdapterPopup(contentAdapter, crossList, defaultIndex, style);
		hideLoading();
	}
	
	@Override
	protected PopupAdapter createPopupAdapter(BaseContentAdapter contentAdapter,
			PopupContent content, PopupAdapterStyle style, Object[] args) {
		
		@SuppressWarnings("unchecked")
		NormalContentAdapter<Object> adapter = (NormalContentAdapter<Object>) contentAdapter;
		// Stored for onPositionChanged, which looks up items by index.
		this.content = content;
		if (resultOverlay == null) {
			resultOverlay = new IconOverlayBO(getActivity(), 1, tapListener);
		}
		((MapActivity) getActivity()).getMapView().getOverlayManager().addOverlay(resultOverlay);
		// Rebuilds every result icon on each call, decoding and drawing a new bitmap for each
		// item.
		resultOverlay.replaceIcons(convert(content));
		((MapActivity) getActivity()).getMapView().refresh();
		return super.createPopupAdapter(adapter, content, style, args);
	}
	
	// Draws the 1-based index in bold black onto a mutable copy of the given drawable.
	private Bitmap createNumberedIcon(int index, int resourceid) {
		Bitmap original = BitmapFactory.decodeResource(
				((MapActivity) getActivity()).getResources(), resourceid);

		// getConfig can return null for some decoded formats; ARGB_8888 is then used so that a
		// mutable copy can still be made.
		Bitmap.Config config = original.getConfig();

		// The copy is mutable so the Canvas below can draw on it; the decoded resource bitmap is
		// not mutable.
		Bitmap bitmap = original.copy(
				(config == null) ? Bitmap.Config.ARGB_8888 : config, true);
		// The original is needed only to make the copy, so it is released at once.
		if (!original.isRecycled()) {
			original.recycle();
		}
		// copy returns null if it fails; callers then wrap null in their BitmapDrawable.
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

		// Centres the text horizontally: an icon 40 wide with text measuring 22 gives (40 - 22) /
		// 2 = 9.
		int horPadding = (width - (int) paint.measureText(text)) / 2;

		Paint.FontMetrics fontMetrics = new Paint.FontMetrics();
		paint.getFontMetrics(fontMetrics);
		int textHeight = (int) (fontMetrics.descent - fontMetrics.ascent);

		// Puts the top of the text at 2/7 of the spare height, using integer division. For
		// example, height 60, ascent -19, descent 5 and leading 0 give textHeight 24, then 36 * 2
		// / 7 = 10, so baseline = 10 + 19 = 29.
		int baseline = (int) ((height - textHeight) * 2 / 7 + fontMetrics.leading - fontMetrics.ascent);

		canvas.drawText(text, horPadding, baseline, paint);

		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		return bitmap;
	}
	
	private List<IconInfoBO> convert(PopupContent<CrossRoadInfo> content) {
		List<CrossRoadInfo> items = content.getItems();
		List<IconInfoBO> icons = new ArrayList<IconInfoBO>();
		// A null item list gives an empty icon list.
		if (items != null) {
			int count = items.size();
			for (int i = 0 ; i < count; i++) {
				CrossRoadInfo cross = items.get(i);
				IconInfoBO icon = new IconInfoBO();
				icon.setPoint(cross.getLocation());
				icon.setTitle(String.format(((MapActivity) getActivity()).getString(R.string.search_cross_road_result_title_str), 
						cross.getRoadName(), cross.getCrossName()));
				// Numbers start at 1 and follow list order, which matches the index + 1 used for
				// the highlight.
				icon.setIcon(new BitmapDrawable(createNumberedIcon(i + 1, R.drawable.openmap_bg)), true);
				icons.add(icon);
			}
		}
		return icons;
	}
}
