/*
 * A paged list of films currently showing on the movie home page. loadPage opens a loading dialog,
 * registers loadListener and requests one page of type-1 films for the host's city. onDataLoaded
 * then builds ListRow rows from showData into itemList and binds them through one
 * SimpleModeAdapter. Paging callbacks first cancel image tasks for selectedItems, and getMaps asks
 * EngineUser to load images for them at the host's poster size.
 */
package com.uu.uunavi.uicell.movie.actor;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.uu.engine.user.ImageLoader;
import com.uu.engine.user.movie.EngineUser;
import com.uu.engine.user.movie.model.Film;
import com.uu.engine.user.movie.model.FilmSearchRequest;
import com.uu.engine.user.movie.model.FilmSearchResult;
import com.uu.lib.uiactor.DragListView;
import com.uu.lib.uiactor.DragListViewListener;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.base.ListCell;
import com.uu.uunavi.uicell.base.ListRow;
import com.uu.uunavi.uicell.base.SimpleModeAdapter;
import com.uu.uunavi.uicell.movie.CellMovieMain;
import com.uu.uunavi.uicommon.UIActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 热映影片
 */
public class MovieMainHotShowActor  extends LinearLayout implements DragListViewListener {
	CellMovieMain movieMain;
	
	EngineUser engineUser = EngineUser.getInstance();
	private HotShowLoadListener loadListener = new HotShowLoadListener(this);
	
	FilmSearchResult showData;
	
	/**
	 * The same list instance is given to the adapter. buildShowItems clears and refills it, so
	 * notifyDataSetChanged is enough to refresh.
	 */
	List itemList = new ArrayList();
	
	DragListView listView;
	SimpleModeAdapter listAdapter;
	List selectedItems = new ArrayList();
	
	/**
	 * Gives posters for rows; a null result falls back to the host's default poster.
	 */
	ImageLoader imageCache = new ImageLoader();
	
	/**
	 * Starts at 1, unlike the cinema list, so the first page counts as page 1.
	 */
	int pageIndex = 1;
	private int pageSize = 10;
	
	public MovieMainHotShowActor(Context context, AttributeSet attrs, CellMovieMain main) {
		super(context, attrs);
		
		LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.actor_movie_main_show, this, true);
        this.movieMain = main;
        
        initListView();
	}
	
	private String joinNames(List names) {
		String joinString = "";
		if(names != null) {
			for(int i=0; i<names.size(); i++) {
				String name = (String) names.get(i);
				// Every name gets a leading comma, and replaceFirst then drops the first one. For
				// example, ["A","B"] gives ",A,B" and then "A,B". An empty or null list gives "".
				joinString += "," + name;
			}
			joinString = joinString.replaceFirst(",", "");
		}
		return joinString;
	}
	
	/**
	 * Unlike the cinema list, there is no same-page guard, so every call sends a request.
	 */
	private void loadPage(int page) {
        UIActivity.showDialog(movieMain,
                 getResources().getString(R.string.menu_search),
                 getResources().getString(R.string.loading_start),
                 true, true, this.cancelListener);
        
		engineUser.addListener(loadListener);
		FilmSearchRequest request = new FilmSearchRequest();
		request.setPageIndex(page);
		request.setPageSize(pageSize);
		request.setType(1);
		request.setCityName(movieMain.cityName);
		
		engineUser.searchFilms(request);
	}
	
	private void initListView() {
		listView = (DragListView) findViewById(R.id.list_hot_show);
        listView.setScrollingCacheEnabled(false);
        listView.setDrawingCacheEnabled(false);
        listView.setDragListViewListener(this);
        // The list is reset once, when the actor is built.
        listView.reset();
	}
	
	final void updateListState() {
		listView.requestFocusFromTouch();
        int index = pageIndex - 1;
        listView.setCurrentPage(index);
        listView.stopRefresh();
        listView.stopLoadMore();
        if (pageIndex > 1) {
        	listView.setPullRefreshEnable(true);
        } else {
        	listView.setPullRefreshEnable(false);
        }
        
        // Loading more stops on the last page or when fewer than 10 films came back. showData must
        // be non-null here.
        if (pageIndex == showData.getPageCount() || showData.getFilms().size() < pageSize) {
        	listView.setPullLoadEnable(false);
        } else {
        	listView.setPullLoadEnable(true);
        }
	}
	
	final void buildShowItems() {
		try {
			itemList.clear();
			if(showData != null) {
				List shows = showData.getFilms();
				for(int i=0; i<shows.size(); i++) {
					Film show = (Film) shows.get(i);
					if(show != null) {
						ListRow row = new ListRow();
						List cells = new ArrayList();
						
						row.setLayoutId(R.layout.cell_movie_show);
						row.setType(11);
						// This cell is replaced right away at the next step.
						ListCell cell = new ListCell();
						
						Bitmap poster = imageCache.load(show.getPosterUrl(), ImageLoader.DEFAULT_MODE);
						
						//海报
						cell = new ListCell();
						cell.setId(R.id.list_cell_1);
						cell.setType(2);
						// A recycled Bitmap can't be drawn, so it is treated like a missing
						// poster.
						if (poster != null && !poster.isRecycled()) {
							cell.setImage(poster);
						} else {
							cell.setImage(movieMain.defaultPoster);
						}
						cells.add(cell);
						
						//电影名
						cell = new ListCell();
						cell.setId(R.id.list_cell_4);
						cell.setType(0);
						cell.setText(show.getName());
						cells.add(cell);
						
						//版本，3d或imax，否则隐藏，默认隐藏
						cell = new ListCell();
						cell.setId(R.id.list_cell_5);
						cell.setType(2);
						String version = show.getVersion();
						// A null version sets no icon, like any other version.
						if("3D".equalsIgnoreCase(version)) {
							cell.setIcon(R.drawable.movie_cell_3d);
						}
						else if("IMAX".equalsIgnoreCase(version)) {
							cell.setIcon(R.drawable.movie_cell_imax);
						}
						
						cells.add(cell);
						
						//评分
						cell = new ListCell();
						cell.setId(R.id.list_cell_3);
						cell.setType(0);
						// For example, a score of 8.5 shows as "8.5分".
						String score = show.getScore() + "分";
						cell.setText(score);
						cells.add(cell);
						
						//主演
						cell = new ListCell();
						cell.setId(R.id.list_cell_6);
						cell.setType(0);
						String actors = joinNames(show.getActors());
						cell.setText(actors);
						cells.add(cell);
						
						//导演
						cell = new ListCell();
						cell.setId(R.id.list_cell_7);
						cell.setType(0);
						String directors = joinNames(show.getDirectors());
						cell.setText(directors);
						cells.add(cell);
						
						//上映和购票人数
						cell = new ListCell();
						cell.setId(R.id.list_cell_9);
						cell.setType(0);
						// For example, 12 cinemas and 300 buyers give "12家影院上映,300人购票".
						String showTimes = show.getCinemaCount() + "家影院上映," + 
								show.getBuyerCount() + "人购票";
						cell.setText(showTimes);
						cells.add(cell);
						
						//购票按钮
						cell = new ListCell();
						cell.setId(R.id.list_cell_8);
						cell.setType(0);
						cell.setText("购票");
						cell.setVisible(true);
						cell.setClickListener(new HotShowBuyClick(this));
						cells.add(cell);
						
						row.setCells(cells);
						itemList.add(row);
					}
				}
			}
		} catch (Exception e) {
			// An exception stops the build, and itemList keeps only the rows made before it.
			e.printStackTrace();
		}
	}

	@Override
	public void onPrevPage() {
		try {
			// Pending image tasks for the current items are cancelled and the selection is cleared
			// before the other page is requested.
			engineUser.cancelTasks(selectedItems);
			selectedItems.clear();
			loadPage(pageIndex - 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onNextPage() {
		try {
			engineUser.cancelTasks(selectedItems);
			selectedItems.clear();
			loadPage(pageIndex + 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private DialogInterface.OnCancelListener cancelListener = new HotShowCancelListener(this);
	
	Handler imageHandler = new HotShowImageHandler(this);
	
	protected void getMaps() {
		// No request is sent when nothing is selected.
		if (selectedItems.size() > 0) {
			engineUser.loadMaps(
					selectedItems, movieMain.posterWidth, movieMain.posterHeight);
		}
	}

	public void onDataLoaded() {
    	UIActivity.closeDialog();
    	engineUser.cancelRequest();
    	// A missing result re-requests page 1; otherwise rows are built, possibly none for an empty
    	// result.
    	if(showData == null) {
    		loadPage(1);
    	} else {
			buildShowItems();
			// The adapter is created on the first result; later results only notify it, because
			// itemList is the same object.
			if (listAdapter == null) {
				listAdapter = new SimpleModeAdapter(movieMain, itemList);
				listView.setAdapter(listAdapter);
			} else {
				listAdapter.notifyDataSetChanged();
			}
    	}
	}

}
