/*
 * Shows POI search results on the map as numbered markers tied to a swipeable popup, and can ask
 * the user about parking before running the popup's action. When the popup adapter is built, the
 * content list is stored and one numbered marker per item goes into a shared result overlay.
 * Paging the popup draws the selected item's number on a separate highlight overlay and records
 * the index. Taps on result markers go back to the activity to open the popup at that index, so
 * marker order must match item order.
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
import com.uu.search.SearchModule;
import com.uu.search.poi.PoiExactlyRequire;
import com.uu.search.poi.PoiSearchListener;
import com.uu.search.poi.bean.ChildPoiInfo;
import com.uu.search.poi.bean.PoiInfo;
import com.uu.search.poi.bean.PoiNormalResult;
import com.uu.search.poi.bean.PoiSearchResult;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.bo.IconInfoBO;
import com.uu.uunavi.biz.bo.IconOverlayBO;
import com.uu.uunavi.ui.NormandyApplication;
import com.uu.uunavi.ui.RouteGuideActivity;
import com.uu.uunavi.ui.adapter.popup.BaseContentAdapter;
import com.uu.uunavi.ui.adapter.popup.NormalContentAdapter;
import com.uu.uunavi.ui.adapter.popup.SearchPoiContentAdapter;
import com.uu.uunavi.ui.base.MapActivity;
import com.uu.uunavi.ui.view.SelectParkDestDialog;
import com.uu.uunavi.ui.widget.popup.PopupAdapter;
import com.uu.uunavi.ui.widget.popup.PopupContent;

import java.util.ArrayList;
import java.util.List;

public class SearchRoutePoiPopupHelper extends PositionPopupHelper {
	/**
	 * Last position reported to onPositionChanged; stays 0 until the popup first moves.
	 */
	private int selectedIndex;
	private IconOverlayBO resultOverlay;
	private IconOverlayBO currentOverlay;
	/**
	 * Set in createPopupAdapter and read by onPositionChanged, so a popup must be built before any
	 * position change.
	 */
	private PopupContent<PoiInfo> content;
	
	private SearchPoiContentAdapter adapter;
	/**
	 * When false, onAction skips the parking lookup and always runs the parent action.
	 */
	private boolean searchEnabled=true;

	public SearchRoutePoiPopupHelper(MapActivity activity) {
		super(activity);
		adapter = new SearchPoiContentAdapter((MapActivity) getActivity());
	}
	@Override
	protected PopupAdapter createPopupAdapter(BaseContentAdapter adapter,
			PopupContent content, PopupAdapterStyle adStyle,
			Object[] extraArgs) {
		NormalContentAdapter normalContentAdapter = (NormalContentAdapter) adapter;
		this.content = content;
		
		// The result overlay is created once and reused; each later call swaps its icons through
		// replaceIcons.
		if (resultOverlay == null) {
			resultOverlay = new IconOverlayBO(getActivity(), 1,tapListener);
		}
		((MapActivity)getActivity()).getMapView().getOverlayManager().addOverlay(resultOverlay);
		List items = content.getItems();
		List<IconInfoBO> icons = new ArrayList<IconInfoBO>();
		if (items != null) {
			int size = items.size();
			// Labels start at 1, so items at indexes 0, 1, 2 get markers numbered 1, 2, 3,
			// matching the item order that tapListener's index relies on.
			for (int i = 0; i < size; i++) {
				PoiInfo poiInfo = (PoiInfo) items.get(i);
				IconInfoBO iconInfoBO = new IconInfoBO();
				iconInfoBO.setPoint(new GeoPoint(poiInfo.getLatitude(),poiInfo.getLongitude()));
				iconInfoBO.setTitle(poiInfo.getName());
				iconInfoBO.setIcon(new BitmapDrawable(createNumberedIcon(i+1,R.drawable.openmap_bg)), true);
				icons.add(iconInfoBO);
			}
		}
		resultOverlay.replaceIcons(icons);
		((MapActivity)getActivity()).getMapView().refresh();
		
		return super.createPopupAdapter(normalContentAdapter, content, adStyle, extraArgs);
	}
	
	/**
	 * The tapped icon's index is passed straight to the activity as a popup position, which holds
	 * because icons were added in content order.
	 */
	private IconOverlayBO.IIconTapLinstener tapListener = new IconOverlayBO.IIconTapLinstener() {
		
		@Override
		public void onTap(int index) {
			((MapActivity)getActivity()).showPopupView(index);
		}
	};
	/**
	 * Builds the popup at the given starting index, then clears the loading indicator.
	 */
	public void showSearchResults(List<PoiInfo> items,int index,PopupAdapterStyle adStyle) {
		PopupContent<PoiInfo> content = new PopupContent<PoiInfo>(items);
		showAdapterPopup(adapter, content, index, adStyle);
		hideLoading();
	}

	@Override
	protected void onPositionChanged(int pos) {
		PoiInfo poiInfo = content.getItem(pos);
		GeoPoint point = new GeoPoint(poiInfo.getLatitude(),poiInfo.getLongitude());
		
		// The highlight overlay is created and registered on the first position change; later
		// changes only swap its single icon.
		if (currentOverlay == null) {
			currentOverlay = new IconOverlayBO(getActivity(), 3);
			IconInfoBO iconInfoBO = new IconInfoBO();
			iconInfoBO.setPoint(point);
			// Same numbering as the result markers: position 0 shows "1", drawn on the highlight
			// background.
			Bitmap bitmapIcon=createNumberedIcon(pos+1,R.drawable.openmap_current_bg);
			iconInfoBO.setIcon(new BitmapDrawable(bitmapIcon), true);
			currentOverlay.addIcon(iconInfoBO);
			((MapActivity)getActivity()).getMapView().getOverlayManager().addOverlay(currentOverlay);
		}else {
			IconInfoBO iconInfoBO = new IconInfoBO();
			iconInfoBO.setPoint(point);
			Bitmap bitmapIcon=createNumberedIcon(pos+1,R.drawable.openmap_current_bg);
			iconInfoBO.setIcon(new BitmapDrawable(bitmapIcon), true);
			currentOverlay.replaceIcon(iconInfoBO);
		}
		if (currentOverlay!=null) {
			((MapActivity)getActivity()).getMapView().refresh();
		}		
		
		selectedIndex = pos;
	}
	
	public int getSelectedIndex() {
		return this.selectedIndex;
	}

	@Override
	public void onAction(Object... params){
	    // params[1] must be a PoiInfo; bit 1 of the adapter's flags decides whether the parking
	    // lookup runs.
	    final PoiInfo info = (PoiInfo) params[1];
	    final Object[] actionParams = params;
		if (searchEnabled && (SearchPoiContentAdapter.computeFlags(info) & 1) != 0) {

			showProgressDialog(getActivity(), ((MapActivity) getActivity())
					.getResources().getString(R.string.pleawse_wait),
					((MapActivity) getActivity()).getResources().getString(R.string.data_downloading), false, null);

			// The exact search runs off the UI thread; every branch of the result posts back with
			// runOnUiThread before touching the dialog or the parent action.
			new Thread(new Runnable() {

				@Override
				public void run() {
					PoiExactlyRequire poiExactlyRequire = new PoiExactlyRequire();

					// The adapter's id for this item has to be a decimal integer string for
					// Integer.parseInt.
					poiExactlyRequire.setPoiId(Integer.parseInt(adapter
							.getId(info)));
					SearchModule searchModule = SearchModule.getInstance();
					searchModule.searchPoi(poiExactlyRequire,
							new PoiSearchListener() {

								@Override
								public void onResult(int state,
										PoiSearchResult result) {
									PoiNormalResult poiNResult = (PoiNormalResult) result;

									dismissProgressDialog();
                                    // The progress dialog is dismissed before the state is
                                    // checked. On a failed state, an empty list or no child POIs,
                                    // the default item click is run instead.
                                    if (state == 0) {
                                        if (!poiNResult.getResults().isEmpty()) {
                                            // Only the first result is checked for child parking
                                            // POIs.
                                            final List<ChildPoiInfo> list = ((PoiInfo) poiNResult.getResults().get(0)).getParkings();
                                            if (list != null) {
                                                if (list.size() > 0) {
                                                    ((MapActivity)getActivity()).runOnUiThread(new Runnable(){
														@Override
														public void run() {
															// The parking dialog is shown only while this
															// activity is on top; otherwise the earlier return
															// means neither the dialog nor the parent action
															// runs.
															if (RouteGuideActivity.isActivityOnTop(NormandyApplication.appContext,((MapActivity)getActivity()).getComponentName().getClassName())) {
									                            SelectParkDestDialog dialog = new SelectParkDestDialog(getActivity(),adapter.getItemName(info)
									                            	,
									                            	new SelectParkDestDialog.ParkDestListener() {

																		@Override
																		public void onSelected(boolean isUUparkDest) {
																			// The parent action gets this helper's adapter and
																			// the item, not the original params. Choosing the
																			// parking destination first attaches the found
																			// parking list to the item.
																			Object[] params  = {adapter,info};
									                            			if(isUUparkDest){
																				info.setParkings(list);
									                            			}
									                            			
									                            			SearchRoutePoiPopupHelper.super.onAction(params);
																		
																		}
																	});
									                            dialog.show();
																
															}
														}
                                                    	
                                                    });
                                                    // Returning here skips the default parent action
                                                    // below, which otherwise runs for a failed state, no
                                                    // results or no parkings.
                                                    return;

									             
                                                }
                                            }
                                        }
                                    }
                                    ((MapActivity)getActivity()).runOnUiThread(new Runnable(){
                                        @Override
                                        public void run() {
                                            SearchRoutePoiPopupHelper.super.onAction(actionParams);
                                        }
                                    });
								}
							});
				}
			}).start();
		}else {
			super.onAction(params);
		}
	}

	/**
	 * Draws a number in bold black on a copy of a background drawable and returns the mutable copy
	 * used for a marker.
	 */
	private Bitmap createNumberedIcon(int num,int bgRes){
		Bitmap bitmap =  BitmapFactory.decodeResource(((MapActivity)getActivity()).getResources(), bgRes);
		Bitmap.Config bitmapConfig = bitmap.getConfig();
		// A decoded bitmap can report a null config, so ARGB_8888 is used for the copy.
		if(bitmapConfig == null){
			bitmapConfig = Bitmap.Config.ARGB_8888;
		}
		// A Canvas needs a mutable bitmap, so the decoded one is copied with mutable set to true
		// and the original is recycled.
		Bitmap mutableBitmap = bitmap.copy(bitmapConfig, true);
		if (!bitmap.isRecycled()) {
			bitmap.recycle();
		}
		bitmap = mutableBitmap;
		if (bitmap != null) {
			Canvas canvas =new Canvas(bitmap);
			
			int bitmapWidth = bitmap.getWidth();
			int bitmapHeight = bitmap.getHeight();
			String text = Integer.toString(num);
			
			Paint paint =new Paint();
			paint.setColor(Color.BLACK);
			
			paint.setTextSize(20);
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setAntiAlias(true);
			int textWidth = (int)paint.measureText(text);
			int textHeight = 0;
			Paint.FontMetrics fm = new Paint.FontMetrics();  
			  paint.getFontMetrics(fm);  
			textHeight = (int)(fm.descent-fm.ascent);
			// Horizontal centring: a 60 px wide background with 12 px wide text starts the text at
			// x = 24. Vertically, integer math puts the text top about two sevenths of the free
			// height down, for example (70 - 23) * 2 / 7 = 13 px, and subtracting the negative
			// ascent turns that top into a baseline.
			canvas.drawText(text,  
					(int)((bitmapWidth - textWidth) / 2) ,
					(int)((bitmapHeight - textHeight) * 2 / 7 + fm.leading - fm.ascent)		//向上偏移使得在箭头指引点
					, paint);
			
			canvas.save(Canvas.ALL_SAVE_FLAG);
			canvas.restore();
		}
		return bitmap;
	}
	
	
	public void setSearchEnabled(boolean enabled) {
		this.searchEnabled = enabled;
	}
}
