/*
 * Shows one page of cinema search results as selectable markers on a map and lets the user step
 * between them, loading the neighbouring page when stepping past either end. onCreate reads the
 * stored result from CityManager, initViews sizes the bubble list, and onMapLoaded draws the
 * markers once and opens the selected one. createPaopaoActor and onModeSwitched both read
 * curPageIndex and totalPages, the first to set each bubble's previous/next arrows, the second to
 * request another page through userEngine. The back key hands the page last viewed back to the
 * caller.
 */
package com.uu.uunavi.uicell.movie;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.uu.engine.user.movie.EngineUser;
import com.uu.engine.user.movie.model.Cinema;
import com.uu.engine.user.movie.model.CinemaList;
import com.uu.engine.user.movie.model.FilmSearchRequest;
import com.uu.lib.map.MapHelper;
import com.uu.lib.map.MapUtils;
import com.uu.lib.map.actor.ActorItem;
import com.uu.lib.overlay.MarkerOverlay;
import com.uu.lib.overlay.OverlayEventListener;
import com.uu.lib.uiactor.PaopaoActor;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.base.CellMarkViewBase;
import com.uu.uunavi.uicommon.CityManager;
import com.uu.uunavi.uicommon.MarkerFormatter;
import com.uu.uunavi.uicommon.UIActivity;

public class CellMovieMainCinemaResultMap extends CellMarkViewBase {
	/**
	 * Page of cinemas being drawn; its list supplies the marker data, the bubble count and the
	 * index bound checked in onMapLoaded.
	 */
	CinemaList cinemaResult;// 查询影院结果
	/**
	 * 影院结果的标记叠加层.
	 */
	private MarkerOverlay overlay;

	EngineUser userEngine = EngineUser.getInstance();

	private CinemaSearchCallback engineCallback = new CinemaSearchCallback(this);

	/**
	 * Starts at 4; onModeSwitched sets it to 3 before loading the previous page and to 4 before
	 * loading the next one.
	 */
	int navDirection = 4;

	private String cityName;

	/**
	 * 传递进来的是加载地图还是加载列表.
	 */
	private boolean mapShown = false;

	/**
	 * 在地图上展示pin的时候会用到,结果列表的当前页数.
	 */
	int curPageIndex = 1;

	/**
	 * 结果总页数.
	 */
	private int totalPages = 0;

	/**
	 * Creates the overlay lazily and adds it to the map only when it is not already there, so
	 * repeated calls reuse one overlay instead of stacking copies; its items are then replaced
	 * with markers for the current cinemas and a redraw is requested. Needs cinemaResult to be
	 * non-null.
	 */
	void refreshOverlay() {
		if (overlay == null) {
			// 创建标记管理器
			overlay = new MarkerOverlay(this, 23, mapListener);
		}

		// 标记管理器未加入MapView则加入
		if (mapView.containsOverlay(overlay) == false) {
			mapView.addOverlay(overlay);
		}
		overlay.setItems(MapHelper.buildMarkers(this, cinemaResult.getCinemas()));
		mapView.requestRender();
	}

	OverlayEventListener mapListener = new CinemaMapListener(this);

	/**
	 * 获取影院结果Marker.
	 * 
	 * @param position
	 *            - 当前marker在结果集中的下标.
	 */
	@Override
	public PaopaoActor createPaopaoActor(int position) {
		PaopaoActor actor = null;
		boolean prevExist = false;
		boolean nextExist = false;
		try {

			if (cinemaResult != null) {

				// Example: on page 1 of 3 with 10 cinemas, position 0 gets only a next arrow,
				// positions 1 to 8 get both, and position 9 gets both because later pages exist;
				// if page 1 is also the last page, position 9 gets only a previous arrow. A page
				// with one cinema gets no arrows on page 1 and only a previous arrow on later
				// pages.
				if (curPageIndex == 1) {
					if (cinemaResult.getCinemas().size() == 1) {
						// 只剩一条数据,前一条和下一条都没有
						prevExist = false;
						nextExist = false;
					} else if (position == 0) {
						// 当页第一个,前一条没有
						prevExist = false;
						nextExist = true;
					} else if (position == cinemaResult.getCinemas().size() - 1) {
						// 当页最后一个,
                        nextExist = true;
						if (curPageIndex == totalPages) {
							// 第一页就是最后一页
							nextExist = false;
							prevExist = true;
						} else {
							prevExist = true;
						}
					} else {
						prevExist = true;
						nextExist = true;
					}
				} else {
					if (cinemaResult.getCinemas().size() == 1) {
						// 只剩一条数据,只有前一条
						prevExist = true;
						nextExist = false;
					} else if (position == 0) {
						// 当页第一个,前一条有
						prevExist = true;
						nextExist = true;
					} else if (position == cinemaResult.getCinemas().size() - 1) {
						// 当页最后一个,
						nextExist = true;
						if (curPageIndex == totalPages) {
							// 最后一页
							nextExist = false;
							prevExist = true;
						} else {
							prevExist = true;
						}
					} else {
						prevExist = true;
						nextExist = true;
					}
				}

				actor = new PaopaoActor(this, prevExist, nextExist);
				ActorItem marker = new ActorItem();
				// position indexes the current page's list directly; the marker copies the
				// cinema's id, coordinates, name and address and keeps the Cinema itself as its
				// data.
				Cinema cinema = (Cinema) cinemaResult.getCinemas().get(position);
				marker.setId(Long.valueOf(cinema.getId()).longValue());
				marker.setLongitude(cinema.getLocation().getLongitude());
				marker.setLatitude(cinema.getLocation().getLatitude());

				marker.setName(cinema.getName());
				marker.setIndex(position);
				marker.setSelectable(true);
				marker.setData(cinema);

				marker.setAddress(cinema.getAddress());
				marker.setActorType(1);
				marker.setShowDetail(true);

				// 将Marker设置成格式化后的
                MarkerFormatter.format(marker);

                actor.showItem(1, marker);
				actor.setListener(paopaoListener);
			}

		} catch (Exception e) {
			// Any failure is printed and swallowed; the method then returns null, or the actor if
			// it was already constructed.
			e.printStackTrace();
		}

		return actor;
	}

	/**
	 * 返回按钮KEYCODE处理.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handle = false;
		// Back returns the page being viewed under pageNo with result code -1
		// (Activity.RESULT_OK), so the caller can follow the paging done here, then closes the
		// screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.putExtra("pageNo", curPageIndex);
			setResult(-1, intent);
			finish();
			handle = true;
		} else {
			handle = super.onKeyDown(keyCode, event);
		}
		return handle;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.movie_cinemaresult_map);

		cityName = this.getIntent().getStringExtra("cityName");
		// Falls back to 0 when the extra is missing, while the field itself starts at 1.
		curPageIndex = this.getIntent().getIntExtra("curPageIndex", 0);
		selectedActorId = this.getIntent().getIntExtra("position", 0);
		mapShown = this.getIntent().getBooleanExtra("showmap", false);

		cinemaResult = CityManager.getCinemaResult();
		// Without a stored result there is nothing to draw, so the screen closes before initViews
		// runs.
		if (cinemaResult == null) {
			finish();
			return;
		}

		totalPages = cinemaResult.getTotalPages();
		initViews();
	}

	@Override
	protected void onDestroy() {
		userEngine.removeListener(engineCallback);
		super.onDestroy();
	}

	/**
	 * 首次显示时添加影院标记并定位到当前项.
	 */
	@Override
	protected void onMapLoaded() {
		super.onMapLoaded();
		// mapShown starts from the showmap extra and is set true afterwards, so the markers are
		// placed at most once; a caller passing true skips this block.
		if (!mapShown) {
			refreshOverlay();

			if (cinemaResult != null
					&& cinemaResult.getCinemas().size() > selectedActorId) {
				showActor(selectedActorId);
			}

			refreshActiveLayer();

			mapShown = true;
		}

	}

	/**
	 * 地图加载
	 */
	@Override
	protected void initViews() {
		if (cinemaResult != null) {
			// popupCount must be set before super.initViews(), which sizes the bubble list from it
			popupCount = cinemaResult.getCinemas().size();
		}
		super.initViews();
		mapView.isMapPickUp(true);
		mapView.isMapLongPressPickUp(true);

		setSelectedActorId(selectedActorId);
	}

	/**
	 * 设置地图显示级别.
	 */
	@Override
	protected void applyAlternateMapView() {
		if (mapView != null) {
			MapUtils.refreshLayers(this, mapView, 10);
		}
	}

	public void loadPage(int pageIndex) {
		// Shows a cancelable progress dialog tied to cancelListener, registers engineCallback,
		// then asks the engine for the given page of cinemas in cityName, ten per page.
		showDialog(this, getResources().getString(2131428144), getResources()
				.getString(2131427485), true, true, cancelListener);

		userEngine.setCallback(engineCallback);
		FilmSearchRequest request = new FilmSearchRequest();
		request.setPageIndex(pageIndex);
		request.setPageSize(10);
		request.setCityName(cityName);

		userEngine.searchCinemas(request);

	}

	private DialogInterface.OnCancelListener cancelListener = new CinemaSearchCancelListener(this);

	/**
	 * 切换的时候需要增加loading\request
	 * 
	 */
	@Override
	public void onModeSwitched(boolean toNext) {
		try {
			boolean isLast = false;
			// Example: on page 3 of 3 at index 9, a forward step sets isLast and loads nothing.
			if (curPageIndex == totalPages) {
				isLast = true;
			}
			switch (selectedActorId) {
			case 0:
				if (curPageIndex > 1 && !toNext) {
					// 当页第一个,加载上一页的数据
					navDirection = 3;
					loadPage(curPageIndex - 1);
				}
				break;

			// With the page size of 10 used by loadPage, index 9 is the last marker of a full
			// page, so only there does a forward step load the next page; at index 0 a backward
			// step loads the previous one. Other indices send no request here.
			case 9:
				if (!isLast && toNext) {

					navDirection = 4;
					loadPage(curPageIndex + 1);
				}

				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			UIActivity.closeDialog();
		}

	}

}
