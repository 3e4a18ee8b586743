/*
 * Shows a paged list of hotel search results, with sort tabs, a filter panel and a map button, and
 * opens a hotel's package list when a row is tapped. onResume calls refreshList, and reload
 * compares the shared SearchSession with the lastSearch copy. When they differ, requestHotels
 * registers engineListener and asks HotelEngine to search. Results kept in results are turned into
 * adapter rows by refreshAdapter through buildItems, and finishLoad then sets the list's paging
 * gestures. Pull gestures step pageNo in onRefresh and onLoadMore, and the cancel listeners undo
 * that step. engineListener is attached in onResume and removed in onPause.
 */
package com.uu.uunavi.uicell.hotel;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvevel.android.util.GeoPoint;
import com.solvevel.android.util.LogLibrary;
import com.uu.engine.user.ImageCache;
import com.uu.engine.user.hotel.HotelEngine;
import com.uu.engine.user.hotel.entity.HotelDetail;
import com.uu.engine.user.hotel.bean.HotelResult;
import com.uu.engine.user.hotel.entity.SearchSession;
import com.uu.engine.user.hotel.entity.SortInfo;
import com.uu.lib.map.actor.ActorItem;
import com.uu.lib.uiactor.DragListView;
import com.uu.lib.uiactor.DragListViewListener;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.base.FinishActivityClickListener;
import com.uu.uunavi.uicell.base.ListCell;
import com.uu.uunavi.uicell.base.ListGroupItem;
import com.uu.uunavi.uicell.base.SimpleModeAdapter;
import com.uu.uunavi.uicommon.DensityUtil;
import com.uu.uunavi.uicommon.IMLocationHolder;
import com.uu.uunavi.uicommon.SearchArgsCache;
import com.uu.uunavi.uicommon.UIActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements DragListViewListener so the list's pull gestures arrive as onRefresh and onLoadMore.
 */
public class CellHotelSearchListResult extends UIActivity implements
		DragListViewListener {

	RelativeLayout listContainer;
	private ImageButton mapButton;
	String currentLocation;
	private LinearLayout headerLayout;
	private TextView locationText;

	DragListView listView;

	private Bitmap placeholderBitmap;
	private int thumbWidth;
	private int thumbHeight;

	private com.uu.uunavi.uicell.base.SimpleModeAdapter adapter;

	CellHotelScreen hotelScreen;
	SearchSession searchSession;
	/**
	 * Copy of the session taken when a request is sent; reload compares against it so an unchanged
	 * search on the same page is not requested twice.
	 */
	SearchSession lastSearch;
	/**
	 * One-based page number; the list's page index is always pageNo - 1, and onLoadMore will not
	 * step it past maxPage.
	 */
	int pageNo;
	int maxPage;
	String searchType;

	String sortKey = "";// service sort key

	private int sortOrder;// service sort order: 0-ascending, 1-descending

	private TextView commRateTab = null;
	private TextView distanceTab = null;
	private TextView priceTab = null;
	private TextView filterText = null;

	private ImageView filterIcon = null;
	private ImageView commRateArrow = null;
	private ImageView distanceArrow = null;
	private ImageView priceArrow = null;

	private List hotelItems = new ArrayList();

	/**
	 * Picks the branch finishLoad runs: onLoadMore sets REFRESH_STATE and onRefresh sets
	 * LOADMORE_STATE.
	 */
	int loadState = REFRESH_STATE;
	static final int REFRESH_STATE = 4;
	static final int LOADMORE_STATE = 3;

	/**
	 * True while a pull-started search is pending; both cancel listeners only roll back the page
	 * change when it is set.
	 */
	boolean loading = false;

	HotelEngine hotelEngine = HotelEngine.getInstance();

	private HotelEngineListener engineListener = new HotelEngineListener(this);

	List results = new ArrayList();
	/**
	 * Hotels whose thumbnails are queued for loading; each pull gesture cancels these loads and
	 * clears the list before searching again.
	 */
	List pendingHotels = new ArrayList();
	ImageCache imageCache = new ImageCache();

	// last price sort order
	private boolean ascending = true;

	/**
	 * Lets reload show its loading dialog only once; after the first display, later reloads run
	 * without it.
	 */
	private boolean dialogShown = true;

	/**
	 * Runs buildItems first in both branches. Action 1 keeps an existing adapter and only notifies
	 * it; any other value installs a new adapter and calls finishLoad to reset the paging gestures
	 * and close the dialog. Exceptions are logged and swallowed, so a failure leaves the old rows
	 * on screen.
	 */
	final void refreshAdapter(int action) {
		try {
			buildItems();
			if (1 == action) {
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				} else {
					adapter = new com.uu.uunavi.uicell.base.SimpleModeAdapter(
							CellHotelSearchListResult.this, hotelItems);
					listView.setAdapter(adapter);
				}
			} else {
				// rebuild the adapter and restore the paging state
				adapter = new com.uu.uunavi.uicell.base.SimpleModeAdapter(
						CellHotelSearchListResult.this, hotelItems);
				listView.setAdapter(adapter);
				finishLoad();

			}
		} catch (Exception e) {
			e.printStackTrace();
			LogLibrary.sendOnlyOnceTimeDebug(e);
		}
	}

	/**
	 * Copies a result into an ActorItem and hands it to IMLocationHolder. Long.valueOf throws on a
	 * non-numeric id; the catch only prints it, so no marker is set.
	 */
	final void addHotelMarker(HotelResult hResult) {
		try {
			ActorItem hotel = new ActorItem();
			hotel.setId(Long.valueOf(hResult.getId()).longValue());
			hotel.setAddress(hResult.getAddress());
			hotel.setLongitude(hResult.getGeoPoint().getLongitude());
			hotel.setLatitude(hResult.getGeoPoint().getLatitude());
			hotel.setName(hResult.getName());
			hotel.setCategory(hResult.getCategory());
			hotel.setDescription(hResult.getDescription());
			hotel.setZoomLevel(15);
			hotel.setShowPopup(true);
			hotel.setHotelDetail(hResult.getDetail());

			Drawable mark = this.getResources().getDrawable(
					R.drawable.image_navi_poi_icon_blue_prepoint);
			// Lifts the popup above the pin: a 40-pixel-tall pin icon gives an offset of -42.
			hotel.setOffsetY(-mark.getIntrinsicHeight() - 2);
			IMLocationHolder.setLocation(hotel);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Picking the current sort key again sets descending order (1) when it was ascending and
	 * ascending (0) when it was descending. A new key takes its order from the last price order.
	 * Paging restarts at page 1 and the search is reloaded.
	 */
	private void sortBy(String key) {
		int sortO = 0;
		String sortK = this.sortKey;

		int sortOrd = this.sortOrder;

		// sortKey starts empty, so the first tap on any tab takes the new-key branch below.
		if (sortK.equals(key)) {
			if (sortOrd == 1) {
				key = sortK;
			} else {
				sortO = 1;
				key = sortK;
			}
		} else {
			if (ascending) { // a new sort key takes the last price order
				sortO = 0;
			} else {
				sortO = 1;
			}
		}

		// Paging restarts at page 1 before the new sort is stored, so the new order is never shown
		// from the middle of the list.
		pageNo = 1;
		searchSession.setPage(pageNo);
		searchSession.setSort(key, sortO);
		reload(true);
	}

	private void reload(boolean force) {

		// Re-reads the shared session and its page each time so the comparison below uses current
		// state.
		searchSession = SearchSession.getInstance();
		pageNo = searchSession.getPage();

		// When the session matches lastSearch on the same page, nothing is requested; this is the
		// normal case when onResume fires without any change.
		if (!searchSession.isSameSearch(lastSearch)
				|| lastSearch.getPage() != pageNo) {
			// A forced reload restarts at page 1 in REFRESH_STATE, so finishLoad treats the answer
			// as a fresh first page (list index 0).
			if (force) {
				pageNo = 1;
				loadState = REFRESH_STATE;
				searchSession.setPage(pageNo);
				listView.setPageIndex(pageNo - 1);
			}

			// show the loading dialog
			if (dialogShown) {
				UIActivity.showDialog(this, this.getResources().getString(
						R.string.dialog_commom_title), this.getResources()
						.getString(R.string.dialog_commom_message), true, true,
						loadingCancelListener);
				dialogShown = false;
			}

			// The copy is taken before the request goes out, so a second reload for the same
			// session and page is skipped while this one is pending.
			lastSearch = searchSession.copy();
			requestHotels();
		}
	}

	/**
	 * show true gives a zero bottom margin and false gives 36 dp; finishLoad passes false when no
	 * further page can be loaded. A failed layout-params cast is caught and printed.
	 */
	private void setListBottomMargin(boolean show) {

		try {
			RelativeLayout.LayoutParams listParams = (RelativeLayout.LayoutParams) listView
					.getLayoutParams();
			if (!show) {
				listParams.bottomMargin = DensityUtil.dip2px(
						CellHotelSearchListResult.this, (float) 36);
			} else {
				listParams.bottomMargin = DensityUtil.dip2px(
						CellHotelSearchListResult.this, (float) 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Installed by finishLoad only on the branch where loading more is turned off.
	 */
	private void setScrollListener() {
		listView.setOnScrollListener(new ScrollListener(this));

	}

	final void hideScreen() {
		if (hotelScreen != null) {
			hotelScreen.setVisibility(View.GONE);
		}
	}

	/**
	 * Views are looked up before the list is configured. Pull-to-refresh starts off and load-more
	 * on, and reset is called last after the listeners are set.
	 */
	private void initViews() {

		initTitleBar();

		initFilterViews();

		hotelScreen = (CellHotelScreen) this
				.findViewById(R.id.filter_popup_window);

		listContainer = (RelativeLayout) this
				.findViewById(R.id.hotel_result_list_container);

		headerLayout = (LinearLayout) findViewById(R.id.hotel_result_list_header);
		locationText = (TextView) headerLayout
				.findViewById(R.id.search_location_textView);

		listView = (DragListView) this.findViewById(R.id.listMenu);

		listView.setOnItemClickListener(itemClickListener);
		listView.setDrawingCacheEnabled(false);
		listView.setScrollingCacheEnabled(false);
		listView.setDragListViewListener(this);
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(true);
		listView.reset();
	}

	private void initFilterViews() {
		this.commRateTab = (TextView) this.findViewById(R.id.comm_rate_text);
		this.distanceTab = (TextView) this.findViewById(2131559448);
		this.priceTab = (TextView) this.findViewById(R.id.price_text);

		this.filterText = (TextView) this.findViewById(R.id.filter_btn);

		this.filterIcon = (ImageView) this.findViewById(R.id.filter_btn_icon);
		this.commRateArrow = (ImageView) this
				.findViewById(R.id.comm_rate_arrow);
		this.distanceArrow = (ImageView) this.findViewById(R.id.distance_arrow);
		this.priceArrow = (ImageView) this.findViewById(R.id.price_arrow);

		this.findViewById(R.id.comm_rate_layout).setOnClickListener(
				commRateClickListener);

		this.findViewById(R.id.disatance_layout).setOnClickListener(
				distanceClickListener);

		this.findViewById(R.id.price_layout).setOnClickListener(
				priceClickListener);

		this.findViewById(R.id.filter_layout).setOnClickListener(
				filterClickListener);

	}

	private void initTitleBar() {
		RelativeLayout titleBar = (RelativeLayout) this
				.findViewById(R.id.HotelSearchresultTitleBar);

		TextView title = (TextView) titleBar
				.findViewById(R.id.HotelSearchtxtTitleBar);

		title.setText("\u8ba2\u9152\u5e97");

		ImageButton backBtn = (ImageButton) titleBar
				.findViewById(R.id.HotelSearchBtnBack);

		backBtn.setOnClickListener(new FinishActivityClickListener(this));

		mapButton = (ImageButton) titleBar
				.findViewById(R.id.HotelSearchBtnOption);

		mapButton.setImageDrawable(this.getResources().getDrawable(
				R.drawable.map_round_btn_normal));
		mapButton.setOnClickListener(mapButtonClickListener);

	}

	/**
	 * Clears loading to mark a request that did not come from a pull gesture. The listener is
	 * attached before search so a reply is not missed.
	 */
	final void requestHotels() {
		loading = false;
		hotelEngine.addListener(engineListener);
		hotelEngine.search(searchSession);
	}

	/**
	 * Rebuilds hotelItems from results on every call. Results without a detail are skipped, so a
	 * row's position can differ from its index in results, which itemClickListener allows for.
	 * Each row holds ten cells in a fixed order: image, name, minimum rate, currency unit,
	 * from-flag, comment rate, rate unit, star level, address and distance.
	 */
	private void buildItems() {
		hotelItems.clear();

		if (results != null && results.size() != 0) {
			for (int i = 0; i < results.size(); i++) {
				HotelResult property = (HotelResult) results.get(i);

				HotelDetail detail = property.getDetail();
				if (detail == null) {
					continue;
				}

				ListGroupItem item = new ListGroupItem();
				List data = new ArrayList();

				item.setLayoutId(R.layout.uucell_item_cell);
				item.setMode(11);
				// image cell
				ListCell cell = new ListCell();

				// A thumbnail that is missing or recycled in the cache is replaced by
				// placeholderBitmap, so rows can be drawn before image loading finishes.
				Bitmap bm = this.imageCache.getBitmap(detail.getImageUrl(),
						ImageCache.THUMBNAIL_SIZE);
				cell = new ListCell();
				cell.setViewId(R.id.product_image);
				cell.setType(2);
				if (bm == null || bm.isRecycled()) {
					// the image is not cached
					cell.setBitmap(placeholderBitmap);
				} else {
					cell.setBitmap(bm);
				}
				data.add(cell);

				// name cell
				cell = new ListCell();
				cell.setViewId(R.id.hotel_name);
				cell.setType(0);
				cell.setText(property.getName());
				data.add(cell);

				// hotel minimum rate cell
				cell = new ListCell();
				cell.setViewId(R.id.hotel_min_rate);
				cell.setType(0);
				// A minimum price of 0 shows a resource string instead of a number, and the
				// currency-unit and from-flag cells below are hidden for it.
				if (detail.getMinPrice() == 0) {
					cell.setText(this.getResources().getString(R.string.cny_quo));
					cell.setTextColor(this.getResources().getColor(
							R.color.color_origin_price));
				} else {
					cell.setText(DensityUtil.formatPrice(detail.getMinPrice()));
					cell.setTextColor(this.getResources().getColor(
							R.color.color_origin_price));
				}

				data.add(cell);

				// hotel minimun currency unit cell
				cell = new ListCell();
				cell.setViewId(R.id.min_rate_unit);
				cell.setType(0);
				if (detail.getMinPrice() == 0) {
					cell.setVisible(false);
				} else {
					cell.setText("\uffe5");
					cell.setVisible(true);
				}

				data.add(cell);

				// from cell
				cell = new ListCell();
				cell.setViewId(R.id.rate_from_flag);
				cell.setType(0);
				if (detail.getMinPrice() == 0) {
					cell.setVisible(false);
				} else {
					cell.setText("\u8d77");
					cell.setVisible(true);
				}

				data.add(cell);

				// comment rate cell
				cell = new ListCell();
				cell.setViewId(2131559448);
				cell.setType(0);
				// A comment rate of 0 shows empty text in the empty-level color, and the rate-unit
				// cell below is hidden.
				if (detail.getCommentRate() == 0) {
					cell.setText("");
					cell.setTextColor(this.getResources().getColor(
							R.color.color_hotel_rate_level_empty));
				} else {
					cell.setText(detail.getCommentRate() + "");
					cell.setTextColor(this.getResources().getColor(
							R.color.color_hotel_rate_level));
				}

				data.add(cell);

				// comment rate unit cell
				cell = new ListCell();
				cell.setViewId(R.id.hotel_comm_rate_unit);
				cell.setType(0);
				if (detail.getCommentRate() == 0) {
					cell.setVisible(false);
				} else {
					cell.setVisible(true);
					cell.setText("\u5206");
					cell.setTextColor(this.getResources().getColor(
							R.color.color_hotel_rate_level_empty));
				}

				data.add(cell);

				// star cell
				cell = new ListCell();
				cell.setViewId(R.id.hotel_star_level);
				cell.setType(0);
				if (detail.getStarLevel() == 0) {
					cell.setText(this.getResources()
							.getString(R.string.hotel_nostar_level));
				} else {
					cell.setText(detail.getStarName());
				}

				data.add(cell);

				// hotel address cell
				cell = new ListCell();
				cell.setViewId(R.id.hotel_address);
				cell.setType(0);
				cell.setText(property.getAddress());
				data.add(cell);

				// distance
				long uuDis = 0;
				// A distance of 0 means the result carries none, so it is computed from the
				// hotel's point to the session location. It is cut to long here and then to int
				// for formatDistance.
				if (property.getDistance() == 0) {// distance does not be provided by the
					// back service,then computing it
					GeoPoint hotelGeo = property.getGeoPoint();
					GeoPoint currentLocation = searchSession.getLocation();
					uuDis = (long) DensityUtil.getDistance(
							hotelGeo.getLongitude(), hotelGeo.getLatitude(),
							currentLocation.getLongitude(),
							currentLocation.getLatitude());
				} else {
					uuDis = (long) property.getDistance();
				}

				String dtext = DensityUtil.formatDistance((int) uuDis);

				cell = new ListCell();
				cell.setViewId(R.id.product_distance);
				cell.setType(0);
				cell.setText(dtext);
				data.add(cell);

				item.setCells(data);
				hotelItems.add(item);
			} // end hotels

		}
	}

	/**
	 * Sends the queued hotels to the engine with the thumbnail size computed in onCreate; does
	 * nothing when the queue is empty.
	 */
	protected void loadPendingImages() {
		if (pendingHotels.size() > 0) {
			hotelEngine.loadImages(pendingHotels, thumbWidth, thumbHeight);
		}
	}

	/**
	 * Cancel handler for reload's dialog: while loading is set, it steps pageNo back and detaches
	 * engineListener so a late reply is not delivered here.
	 */
	DialogInterface.OnCancelListener loadingCancelListener = new DialogInterface.OnCancelListener() {

		@Override
		public void onCancel(DialogInterface dialog) {
			if (loading) {
				pageNo--;
				loading = false;
				hotelEngine
						.removeListener(CellHotelSearchListResult.this.engineListener);
			}
		}
	};

	/**
	 * In REFRESH_STATE, pull-to-refresh is enabled only past page 1, and load-more only when this
	 * is not the last page and at least 10 results are held. For example, page 3 of 3 turns
	 * load-more off, sets the 36 dp margin and installs the scroll listener. LOADMORE_STATE always
	 * re-enables load-more. Both branches close the dialog; any other state does nothing.
	 */
	private void finishLoad() {
		if (loadState == REFRESH_STATE) {
			listView.requestFocusFromTouch();
			listView.setPageIndex(pageNo - 1);

			if (pageNo > 1) {
				listView.setPullRefreshEnable(true);
			} else {
				listView.setPullRefreshEnable(false);
			}

			if (pageNo != maxPage && results.size() >= 10) {
				listView.setPullLoadEnable(true);
				setListBottomMargin(true);
			} else {

				listView.setPullLoadEnable(false);
				setListBottomMargin(false);
				setScrollListener();
			}

			listView.stopLoadMore();
			listView.stopRefresh();

			UIActivity.closeDialog();
		} else if (loadState == LOADMORE_STATE) {
			listView.setPageIndex(pageNo - 1);
			listView.stopRefresh();
			listView.stopLoadMore();

			listView.setPullLoadEnable(true);
			setListBottomMargin(true);
			if (pageNo == 1) {
				listView.setPullRefreshEnable(false);
			} else {
				listView.setPullRefreshEnable(true);
			}

			UIActivity.closeDialog();
		}
	}

	/**
	 * Position 0 is the list header, so position 2 gives row 1. The loop counts down row over
	 * results that have a detail. With [A without detail, B, C], A is skipped, B brings row to 0
	 * and C is chosen. The range check uses results.size(), not the row count.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			if (adapter == null) {
				return;
			}
			// list positions are shifted by one for the pull-refresh header
			if (!(results != null && position >= 1 && (position - 1) < results.size())) {
				return;
			}

			HotelEngine hEngine = HotelEngine.getInstance();
			HotelResult hotel = null;
			int row = position - 1;
			for (int i = 0; i < results.size(); i++) {
				HotelResult candidate = (HotelResult) results.get(i);
				if (candidate == null || candidate.getDetail() == null) {
					continue;
				}
				if (row-- == 0) {
					hotel = candidate;
					break;
				}
			}
			if (null != hotel) {
				hEngine.setCurrentHotel(hotel);
			}

			Intent intent = new Intent(CellHotelSearchListResult.this,
					CellHotelPropertyPackageList.class);

			CellHotelSearchListResult.this.startActivity(intent);

		}
	};

	private void releaseImages() {
		this.imageCache.release();
	}

	private View.OnClickListener commRateClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			sortBy("comm_rate");
		}
	};

	private View.OnClickListener distanceClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			sortBy("distance");
		}
	};

	/**
	 * Undoes a pull gesture's page step. REFRESH_STATE comes from onLoadMore, which incremented,
	 * so the page is decremented; otherwise onRefresh decremented, so it is incremented. The page
	 * is written back to the session before engineListener is detached.
	 */
	private DialogInterface.OnCancelListener dialogCancelListener = new DialogInterface.OnCancelListener() {

		@Override
		public void onCancel(DialogInterface dialog) {
			if (loading) {
				loading = false;
				if (loadState == REFRESH_STATE) {
					pageNo--;
				} else {
					pageNo++;
				}
				searchSession.setPage(pageNo);
				HotelEngine.getInstance().removeListener(
						CellHotelSearchListResult.this.engineListener);
			}
		}
	};

	Handler handler = new ResultHandler(this);

	private View.OnClickListener priceClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			sortBy("price");
		}
	};

	private View.OnClickListener filterClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {

			hotelScreen.setVisibility(View.VISIBLE);

		}
	};

	/**
	 * searchType comes from the launching intent. Only the simple name of CellHotelSearchResult
	 * opens CellHotelSearchResultMap; any other value, including a missing extra, opens
	 * CellHotelMapResult.
	 */
	private View.OnClickListener mapButtonClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			Intent intent = null;
			if (CellHotelSearchResult.class.getSimpleName().equals(
					searchType)) {
				// from hotel search activity
				intent = new Intent(
						CellHotelSearchListResult.this,
						CellHotelSearchResultMap.class);
			} else {
				intent = new Intent(CellHotelSearchListResult.this,
						CellHotelMapResult.class);
			}
			CellHotelSearchListResult.this.startActivity(intent);

		}
	};

	/**
	 * The icon and the enabled flag always change together, so a greyed icon never accepts taps.
	 */
	final void setMapButtonState(boolean enabledMap) {
		if (enabledMap) {
			mapButton.setImageResource(R.drawable.map_round_btn_normal);
			mapButton.setEnabled(true);
		} else {
			mapButton.setImageResource(R.drawable.map_round_btn_disabled);
			mapButton.setEnabled(false);
		}
	}

	/**
	 * Copies sortKey and sortOrder from the session so the next sortBy toggles against them, then
	 * recolors tabs and arrows for the key. A key other than the three known ones leaves the sort
	 * tabs unchanged, and a null session or sort info changes nothing.
	 */
	public void updateSearchState(SearchSession ss) {
		if (ss != null && ss.getSortInfo() != null) {
			SortInfo sortInfo = ss.getSortInfo();
			sortKey = sortInfo.getKey();
			sortOrder = sortInfo.getOrder();

			if (sortKey.equals("comm_rate")) {
				distanceTab.setTextColor(this.getResources().getColor(
						R.color.color_hotel_rate_level));
				priceTab.setTextColor(this.getResources().getColor(
						R.color.font_content));
				filterText.setTextColor(this.getResources().getColor(
						R.color.font_content));

				commRateArrow.setBackgroundDrawable(this.getResources()
						.getDrawable(R.drawable.image_black_arrow));

				distanceArrow.setBackgroundDrawable(this.getResources()
						.getDrawable(R.drawable.image_gray_arrow));

				if (ascending) {
					priceArrow.setBackgroundDrawable(this.getResources()
							.getDrawable(R.drawable.image_gray_arrow));
				} else {
					priceArrow.setBackgroundDrawable(this.getResources()
							.getDrawable(R.drawable.image_gray_arrow2));
				}

			} else if (sortKey.equals("distance")) {
				distanceTab.setTextColor(this.getResources().getColor(
						R.color.font_content));
				priceTab.setTextColor(this.getResources().getColor(
						R.color.color_hotel_rate_level));
				filterText.setTextColor(this.getResources().getColor(
						R.color.font_content));

				distanceArrow.setBackgroundDrawable(this.getResources()
						.getDrawable(2130838160));

				commRateArrow.setBackgroundDrawable(this.getResources()
						.getDrawable(R.drawable.image_gray_arrow2));

				if (ascending) {
					priceArrow.setBackgroundDrawable(this.getResources()
							.getDrawable(R.drawable.image_gray_arrow));
				} else {
					priceArrow.setBackgroundDrawable(this.getResources()
							.getDrawable(R.drawable.image_gray_arrow2));
				}

			} else if (sortKey.equals("price")) {
				distanceTab.setTextColor(this.getResources().getColor(
						R.color.font_content));
				priceTab.setTextColor(this.getResources().getColor(
						R.color.font_content));
				filterText.setTextColor(this.getResources().getColor(
						R.color.color_hotel_rate_level));

				// ascending is updated only here, on the price key, so the price arrow on the
				// other tabs and sortBy's order for a new key follow the last price choice.
				if (sortOrder == 0) {
					ascending = true;
					priceArrow.setBackgroundDrawable(this.getResources()
							.getDrawable(2130838160));
				} else {
					ascending = false;
					priceArrow.setBackgroundDrawable(this.getResources()
							.getDrawable(R.drawable.image_black_arrow));
				}

				commRateArrow.setBackgroundDrawable(this.getResources()
						.getDrawable(R.drawable.image_gray_arrow2));

				distanceArrow.setBackgroundDrawable(this.getResources()
						.getDrawable(R.drawable.image_gray_arrow));
			}

			// An inactive filter with no positive filter id restores the plain color and icon;
			// anything else shows them highlighted.
			if (!ss.getFilter().isActive() && ss.getFilterId() <= 0) {
				commRateTab.setTextColor(this.getResources().getColor(
						R.color.font_content));
				filterIcon.setImageDrawable(this.getResources().getDrawable(
						R.drawable.image_filter_btn));
			} else {
				commRateTab.setTextColor(this.getResources().getColor(
						R.color.color_hotel_rate_level));
				filterIcon.setImageDrawable(this.getResources().getDrawable(
						R.drawable.image_filter_icon));
			}

		}
	}

	public void refreshList(boolean force) {
		reload(force);
	}

	/**
	 * Decodes the placeholder and converts the 120 by 80 dp thumbnail size to pixels once, before
	 * the views are built. An empty or missing location name falls back to a fixed label.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.hotel_search_result_list_main);

		this.searchType = this.getIntent().getStringExtra("searchType");

		placeholderBitmap = BitmapFactory.decodeResource(
				this.getResources(), R.drawable.image_place_holder);

		thumbWidth = DensityUtil.dip2px(this, 120.0F);
		thumbHeight = DensityUtil.dip2px(this, 80.0F);

		initViews();

		currentLocation = SearchArgsCache.getLocationName();
		if (currentLocation == null || "".equals(currentLocation)) {
			currentLocation = "\u5f53\u524d\u4f4d\u7f6e";
		}
		locationText.setText(currentLocation);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Attached here and removed in onPause, so replies that arrive while the screen is paused
		// do not reach engineListener.
		this.hotelEngine.addListener(engineListener);

		refreshList(false);

	}

	@Override
	protected void onPause() {
		this.hotelEngine.removeListener(engineListener);
		super.onPause();
	}

	@Override
	protected void onActivityFinished() {
		super.onActivityFinished();

	}

	/**
	 * The placeholder is recycled only if it is not already recycled, then the image cache is
	 * released; buildItems must not run after this.
	 */
	@Override
	protected void onDestroy() {

		if (this.placeholderBitmap != null
				&& !this.placeholderBitmap.isRecycled()) {
			this.placeholderBitmap.recycle();
		}
		this.releaseImages();
		super.onDestroy();
	}

	/**
	 * While the filter panel is visible, back closes the panel instead of leaving the screen.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean result = false;

		if (keyCode == KeyEvent.KEYCODE_BACK
				&& hotelScreen.getVisibility() == View.VISIBLE) {
			hideScreen();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	@Override
	public void onRefresh() {

		try {
			loading = true;

			// show the loading dialog
			UIActivity.showDialog(this, this.getResources().getString(
					R.string.dialog_commom_title), this.getResources()
					.getString(R.string.dialog_commom_message), true, true,
					CellHotelSearchListResult.this.dialogCancelListener);
			hotelEngine.cancelImageLoading(pendingHotels);
			pendingHotels.clear();

			loadState = LOADMORE_STATE;
			// pageNo is changed before the search runs; if the search is cancelled,
			// dialogCancelListener rolls the change back.
			pageNo--;
			// Page 1 cannot go lower: pageNo becomes 0, is restored to 1 and the dialog closes
			// without a search.
			if (pageNo < 1) {
				UIActivity.closeDialog();
				pageNo++;
			} else {
				searchSession.setPage(pageNo);
				hotelEngine.addListener(engineListener);
				hotelEngine.search(searchSession);
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogLibrary.sendOnlyOnceTimeDebug(e);
		}

	}

	/**
	 * Shows the dialog, cancels queued image loads and steps pageNo forward. With pageNo 3 and
	 * maxPage 3 the step to 4 is undone and the dialog closed without a search.
	 */
	@Override
	public void onLoadMore() {
		try {
			loading = true;
			UIActivity.showDialog(this, this.getResources().getString(
					R.string.dialog_commom_title), this.getResources()
					.getString(R.string.dialog_commom_message), true, true,
					CellHotelSearchListResult.this.dialogCancelListener);
			hotelEngine.cancelImageLoading(pendingHotels);
			pendingHotels.clear();

			loadState = REFRESH_STATE;

			pageNo++;
			if (pageNo > maxPage) {
				UIActivity.closeDialog();
				pageNo--;
			} else {
				searchSession.setPage(pageNo);
				hotelEngine.addListener(engineListener);
				hotelEngine.search(searchSession);
			}

		} catch (Exception e) {
			e.printStackTrace();
			LogLibrary.sendOnlyOnceTimeDebug(e);
		}

	}

}
