/*
 * Shows a paged list of upcoming films for the parent cell's city inside a DragListView. loadPage
 * opens a cancelable loading dialog, registers the data callback with the shared service and sends
 * a search. showData turns the current searchResult into rows through buildItemList, creating the
 * adapter on first use. updatePaging matches the list's pull gestures to pageIndex and the
 * result's page count. onRefresh and onLoadMore cancel pending poster loads before requesting the
 * neighbouring page, and rows are rebuilt from scratch each time, so only one page is listed.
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

public class MovieMainUpcomingActor extends LinearLayout implements DragListViewListener {
    CellMovieMain cell;
    /**
     * One service instance is used for searching, registering the callback, and loading and
     * cancelling posters.
     */
    EngineUser movieService = EngineUser.getInstance();
    private UpcomingDataCallback callback = new UpcomingDataCallback(this);
    SimpleModeAdapter adapter;
    FilmSearchResult searchResult;
    /**
     * Rows given to the adapter; buildItemList empties and refills this same list, so the adapter
     * made in showData sees new rows after notifyDataSetChanged.
     */
    List items = new ArrayList();
    /**
     * Poster ids passed to loadPosters by getMaps; they are cancelled and the list emptied before
     * each page change.
     */
    List mapIds = new ArrayList();
    ImageLoader imageLoader = new ImageLoader();
    /**
     * The 1-based page being shown; onRefresh and onLoadMore request the page on either side of
     * it.
     */
    int pageIndex = 1;
    /**
     * Sent as the request's page size and also used by updatePaging: a page with fewer films than
     * this counts as the last one.
     */
    private int pageSize = 10;
    DragListView listView;
    private DialogInterface.OnCancelListener cancelListener = new UpcomingCancelListener(this);
    Handler handler = new UpcomingHandler(this);

    /**
     * Joins the strings by putting a comma before each and then removing the first comma: [A, B]
     * gives ",A,B" and then "A,B". Null or empty input gives an empty string, and a null element
     * shows as the text null.
     */
    private String joinItems(List source) {
        String result = "";
        if (source != null) {
            for (int i = 0; i < source.size(); i++) {
                result = String.valueOf(result) + "," + ((String) source.get(i));
            }
            result = result.replaceFirst(",", "");
        }
        return result;
    }

    /**
     * The callback is registered before search is called so the response has a listener; request
     * type 2 is sent with the parent cell's city.
     */
    private void loadPage(int page) {
        UIActivity.showDialog(this.cell, getResources().getString(R.string.loading_title), getResources().getString(R.string.loading_message), true, true, this.cancelListener);
        this.movieService.addCallback(this.callback);
        FilmSearchRequest request = new FilmSearchRequest();
        request.setPage(page);
        request.setPageSize(this.pageSize);
        request.setRequestType(2);
        request.setCity(this.cell.cityName);
        this.movieService.search(request);
    }

    public MovieMainUpcomingActor(Context context, AttributeSet attrs, CellMovieMain parent) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.cell_movie_upcoming, this, true);
        this.cell = parent;
        initListView();
    }

    private void initListView() {
        // Turns off the scrolling and drawing caches and sends pull refresh and load-more events
        // to this actor before init runs.
        this.listView = (DragListView) findViewById(R.id.list_upcoming);
        this.listView.setScrollingCacheEnabled(false);
        this.listView.setDrawingCacheEnabled(false);
        this.listView.setDragListViewListener(this);
        this.listView.init();
    }

    /**
     * Refills items with one row per non-null film in searchResult, with cells for the poster,
     * name, format icon, language, actors, directors and release date. A null searchResult leaves
     * items empty; an exception stops the loop and keeps the rows built so far.
     */
    final void buildItemList() {
        try {
            this.items.clear();
            if (this.searchResult != null) {
                List films = this.searchResult.films();
                for (int i = 0; i < films.size(); i++) {
                    Film film = (Film) films.get(i);
                    if (film != null) {
                        ListRow row = new ListRow();
                        List cells = new ArrayList();
                        row.setLayoutRes(R.layout.list_item_movie_upcoming);
                        row.setViewType(11);
                        new ListCell();
                        Bitmap posterBitmap = this.imageLoader.loadBitmap(film.posterUrl(), ImageLoader.DEFAULT_OPTIONS);
                        ListCell iconCell = new ListCell();
                        iconCell.setViewId(R.id.btnPoster);
                        iconCell.setKind(2);
                        // The cell's default poster is used when the loader has no bitmap or it
                        // was recycled, so every row has an image.
                        if (posterBitmap == null || posterBitmap.isRecycled()) {
                            iconCell.setBitmap(this.cell.defaultPoster);
                        } else {
                            iconCell.setBitmap(posterBitmap);
                        }
                        cells.add(iconCell);
                        ListCell nameCell = new ListCell();
                        nameCell.setViewId(R.id.textName);
                        nameCell.setKind(0);
                        nameCell.setText(film.name());
                        cells.add(nameCell);
                        ListCell formatCell = new ListCell();
                        formatCell.setViewId(R.id.imgFormat);
                        formatCell.setKind(2);
                        // The match ignores case; any other format leaves this cell with no icon
                        // set.
                        if ("3D".equalsIgnoreCase(film.format())) {
                            formatCell.setIcon(R.drawable.movie_format_3d);
                        } else if ("IMAX".equalsIgnoreCase(film.format())) {
                            formatCell.setIcon(R.drawable.movie_format_imax);
                        }
                        cells.add(formatCell);
                        ListCell speaketCell = new ListCell();
                        speaketCell.setViewId(R.id.textSpeaker);
                        speaketCell.setKind(0);
                        speaketCell.setText(film.language());
                        cells.add(speaketCell);
                        ListCell actorCell = new ListCell();
                        actorCell.setViewId(R.id.textActor);
                        actorCell.setKind(0);
                        actorCell.setText(joinItems(film.actors()));
                        cells.add(actorCell);
                        ListCell directCell = new ListCell();
                        directCell.setViewId(R.id.textDirector);
                        directCell.setKind(0);
                        directCell.setText(joinItems(film.directors()));
                        cells.add(directCell);
                        ListCell releaseCell = new ListCell();
                        releaseCell.setViewId(R.id.textReleaseDate);
                        releaseCell.setKind(0);
                        // The release date is followed by a fixed suffix; a null date shows as the
                        // text null.
                        releaseCell.setText(String.valueOf(film.releaseDate()) + "上映");
                        cells.add(releaseCell);
                        row.setCells(cells);
                        this.items.add(row);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Passes pageIndex - 1 to the list and stops any running refresh or load-more. Pull refresh is
     * enabled only after page 1. Load-more is disabled on the last page or when the page returned
     * fewer than pageSize films. Example: page 2 of 5 with 10 films enables both gestures; with 4
     * films, load-more is disabled.
     */
    final void updatePaging() {
        try {
            this.listView.requestFocusFromTouch();
            this.listView.setCurrentPage(this.pageIndex - 1);
            this.listView.stopRefresh();
            this.listView.stopLoadMore();
            if (this.pageIndex > 1) {
                this.listView.setPullRefreshEnable(true);
            } else {
                this.listView.setPullRefreshEnable(false);
            }
            if (this.pageIndex == this.searchResult.pageCount() || this.searchResult.films().size() < this.pageSize) {
                this.listView.setPullLoadEnable(false);
            } else {
                this.listView.setPullLoadEnable(true);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onRefresh() {
        try {
            // Pending posters for the page being left are cancelled and their ids cleared;
            // pageIndex is not changed here, so on page 3 this asks for page 2.
            this.movieService.cancelPosters(this.mapIds);
            this.mapIds.clear();
            loadPage(this.pageIndex - 1);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onLoadMore() {
        try {
            this.movieService.cancelPosters(this.mapIds);
            this.mapIds.clear();
            // Mirrors onRefresh in the other direction: on page 2 this asks for page 3.
            loadPage(this.pageIndex + 1);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Closes the loading dialog. With no result it requests page 1; an empty page shows an empty
     * list. The adapter is created once, and later calls only notify it.
     */
    public void showData() {
        UIActivity.closeDialog();
        this.movieService.clearLoading();
        if (this.searchResult == null) {
            loadPage(1);
            return;
        }
        buildItemList();
        if (this.adapter == null) {
            this.adapter = new SimpleModeAdapter(this.cell, this.items);
            this.listView.setAdapter(this.adapter);
            return;
        }
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Requests the queued ids at the parent cell's poster size; an empty list sends nothing.
     */
    protected void getMaps() {
        if (this.mapIds.size() > 0) {
            this.movieService.loadPosters(this.mapIds, this.cell.posterWidth, this.cell.posterHeight);
        }
    }
}
