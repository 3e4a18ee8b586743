/*
 * Shows road areas from a nationwide road search on the map as numbered markers and in a paged
 * popup, with a second marker highlighting the item the popup is on. setKeyword must come before
 * showContent, because both the popup names and the marker titles are built as keyword + "-" +
 * area name. createPopupAdapter stores the content, fills the result overlay and refreshes the
 * map. onPositionChanged then reads that stored content to redraw the highlight for the new index.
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
import com.uu.uunavi.biz.search.bo.NationwideRoadAreaInfo;
import com.uu.uunavi.ui.adapter.popup.BaseContentAdapter;
import com.uu.uunavi.ui.adapter.popup.NormalContentAdapter;
import com.uu.uunavi.ui.base.MapActivity;
import com.uu.uunavi.ui.widget.popup.PopupAdapter;
import com.uu.uunavi.ui.widget.popup.PopupContent;

import java.util.ArrayList;
import java.util.List;

public class SearchNationwideRoadPopupHelper extends NormalPopupHelper {

	/**
	 * Created once on the first createPopupAdapter call; each new result list replaces all of its
	 * icons.
	 */
	private IconOverlayBO resultOverlay;
	/**
	 * Holds one highlight icon, created on the first position change and replaced on later ones.
	 */
	private IconOverlayBO currentOverlay;

	/**
	 * The index is the marker's list position, so the activity opens the popup on the matching
	 * result.
	 */
	private IconOverlayBO.IIconTapLinstener tapListener = new IconOverlayBO.IIconTapLinstener() {

		@Override
		public void onTap(int index) {
			((MapActivity) getActivity()).showPopupView(index);
		}
	};

	private PopupContent<NationwideRoadAreaInfo> content;

	/**
	 * Describes each area to the popup: its own address and point, type 0, origin 3, no detail
	 * page, navigation allowed.
	 */
	private NormalContentAdapter<NationwideRoadAreaInfo> contentAdapter = new NormalContentAdapter<NationwideRoadAreaInfo>() {

		@Override
		public int getOrigin() {
			return 3;
		}

		@Override
		public String getAddress(NationwideRoadAreaInfo i) {
			return i.getAddress();
		}

		@Override
		public int getType(NationwideRoadAreaInfo i) {
			return 0;
		}

		@Override
		public String getName(NationwideRoadAreaInfo i) {
			// An unset keyword is concatenated as "null", giving names like "null-<area>".
			return keyword + "-" + i.getName();
		}

		@Override
		public GeoPoint getPoint(NationwideRoadAreaInfo i) {
			return i.getPoint();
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

	/**
	 * Read only when names and titles are built, so a change affects only later popups and icon
	 * sets.
	 */
	private String keyword;

	public SearchNationwideRoadPopupHelper(MapActivity context) {
		super(context);
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	@Override
	protected void onPositionChanged(int index) {
		// Reads the content that createPopupAdapter stored; index is zero-based.
		GeoPoint p = content.getItem(index).getPoint();
		// The first call creates and registers the highlight overlay; later calls only replace its
		// single icon.
		if (currentOverlay == null) {
			currentOverlay = new IconOverlayBO(getActivity(), 3);

			IconInfoBO icon = new IconInfoBO();
			icon.setPoint(p);
			// The label is index + 1, so index 2 shows "3", matching the number on that area's
			// result marker.
			Bitmap currentBitmap = createNumberedIcon(index + 1,
					R.drawable.openmap_current_bg);
			icon.setIcon(new BitmapDrawable(currentBitmap), true);
			currentOverlay.addIcon(icon);

			((MapActivity) getActivity()).getMapView().getOverlayManager()
					.addOverlay(currentOverlay);
		} else {
			IconInfoBO icon = new IconInfoBO();
			icon.setPoint(p);
			Bitmap currentBitmap = createNumberedIcon(index + 1,
					R.drawable.openmap_current_bg);
			icon.setIcon(new BitmapDrawable(currentBitmap), true);
			currentOverlay.replaceIcon(icon);

		}
		if (currentOverlay != null) {
			((MapActivity) getActivity()).getMapView().refresh();
		}
	}

	public void showContent(PopupContent<NationwideRoadAreaInfo> crossList,
			int defaultIndex, PopupAdapterStyle style) {
		// Hides the loading indicator only after the popup has been set up.
		showAdapterPopup(contentAdapter, crossList, defaultIndex, style);
		hideLoading();
	}

	@Override
	protected PopupAdapter createPopupAdapter(BaseContentAdapter contentAdapter,
			PopupContent content, PopupAdapterStyle style, Object[] args) {
		
		@SuppressWarnings("unchecked")
		NormalContentAdapter<Object> adapter = (NormalContentAdapter<Object>) contentAdapter;
		
		// Stored for onPositionChanged to look up the selected area.
		this.content = content;
		if (resultOverlay == null) {
			resultOverlay = new IconOverlayBO(getActivity(), 1, tapListener);
		}
		((MapActivity) getActivity()).getMapView().getOverlayManager().addOverlay(resultOverlay);
		// Replaces all result icons at once with a fresh set built from the new content.
		resultOverlay.replaceIcons(convert(content));
		((MapActivity) getActivity()).getMapView().refresh();
		return super.createPopupAdapter(adapter, content, style, args);
	}

	// Draws the 1-based index in bold black onto a mutable copy of the given drawable.
	private Bitmap createNumberedIcon(int index, int resourceid) {
		Bitmap original = BitmapFactory.decodeResource(
				((MapActivity) getActivity()).getResources(), resourceid);

		// A null config falls back to ARGB_8888 so that a mutable copy can still be made.
		Bitmap.Config config = original.getConfig();

		Bitmap bitmap = original.copy(
				(config == null) ? Bitmap.Config.ARGB_8888 : config, true);
		// The decoded original is released as soon as the drawable copy exists.
		if (!original.isRecycled()) {
			original.recycle();
		}
		// If copy fails, null is returned and the caller wraps it as is.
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

		// Horizontal centring: width 40 and text width 22 give a left offset of 9.
		int horPadding = (width - (int) paint.measureText(text)) / 2;

		Paint.FontMetrics fontMetrics = new Paint.FontMetrics();
		paint.getFontMetrics(fontMetrics);
		int textHeight = (int) (fontMetrics.descent - fontMetrics.ascent);

		// The text top sits at 2/7 of the free height, using integer division: height 60 and
		// textHeight 24 give 10, and with ascent -19 the baseline is 29.
		int baseline = (int) ((height - textHeight) * 2 / 7 + fontMetrics.leading - fontMetrics.ascent);

		canvas.drawText(text, horPadding, baseline, paint);

		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		return bitmap;
	}

	private List<IconInfoBO> convert(PopupContent<NationwideRoadAreaInfo> content) {
		List<NationwideRoadAreaInfo> items = content.getItems();
		List<IconInfoBO> icons = new ArrayList<IconInfoBO>();
		if (items != null) {
			int count = items.size();
			// Icons are numbered from 1 in list order, the same order the tap listener's index
			// refers to.
			for (int i = 0 ; i < count; i++) {
				NationwideRoadAreaInfo area = items.get(i);
				IconInfoBO icon = new IconInfoBO();
				icon.setPoint(area.getPoint());
				// The title uses the same keyword + "-" + name form as the popup's getName.
				icon.setTitle(keyword + "-" + area.getName());
				icon.setIcon(new BitmapDrawable(createNumberedIcon(i + 1, R.drawable.openmap_bg)), true);
				icons.add(icon);
			}
		}
		return icons;
	}
}
