/*
 * Lists select orders page by page in a DragListView, each row showing movie, cinema, session
 * start time, tickets, price and seats. requestData opens a cancelable loading dialog, registers
 * the callback with the shared service and requests pageIndex with size 10. getMovieSelectData
 * builds rows from orders, and refreshPaging rebinds the adapter and sets pull gestures from
 * pageIndex and pageCount. Posters come from the image loader's cache, loadPosterImages fetches
 * missing ones through the service, and cancelPosterLoading stops that batch.
 */
package com.uu.uunavi.uicell.movie.actor;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.uu.engine.user.ImageLoader;
import com.uu.engine.user.movie.EngineUser;
import com.uu.engine.user.movie.model.MovieInfo;
import com.uu.engine.user.movie.model.SelectOrder;
import com.uu.lib.uiactor.DragListView;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.base.ListCell;
import com.uu.uunavi.uicell.base.ListRow;
import com.uu.uunavi.uicell.base.SimpleModeAdapter;
import com.uu.uunavi.uicell.movie.CellMovieOrder;
import com.uu.uunavi.uicommon.CommonGeoUtils;
import com.uu.uunavi.uicommon.UIActivity;

import java.util.ArrayList;
import java.util.List;

public class MovieOrderSelectActor extends LinearLayout {
    private final int pageSize = 10;
    private SelectDataCallback dataCallback;
    DragListView listView;
    private DialogInterface.OnCancelListener loadCancelListener;
    ImageLoader imageLoader;
    EngineUser movieService;
    /**
     * Total page count, starting at 1; refreshPaging decides the pull gestures by comparing
     * pageIndex with it.
     */
    int pageCount;
    int pageIndex;
    DialogInterface.OnCancelListener cancelListener;
    CellMovieOrder cell;
    Handler handler;
    private AdapterView.OnItemLongClickListener itemLongClickListener;
    private AdapterView.OnItemClickListener itemClickListener;
    private SimpleModeAdapter adapter;
    /**
     * The URLs sent by the last loadPosterImages call, kept so that cancelPosterLoading can cancel
     * the same batch.
     */
    private List imageUrls;
    List orders;
    private List items;

    /**
     * Both pull gestures start disabled, and only refreshPaging turns them on once the page count
     * is above 1.
     */
    private void initListView() {
        this.listView = (DragListView) findViewById(R.id.list_selection);
        this.listView.setOnItemLongClickListener(this.itemLongClickListener);
        this.listView.setOnItemClickListener(this.itemClickListener);
        this.listView.setScrollingCacheEnabled(false);
        this.listView.setDrawingCacheEnabled(false);
        this.listView.setScrollingCacheEnabled(false);
        this.listView.setPullRefreshEnable(false);
        this.listView.setPullLoadEnable(false);
        this.listView.init();
    }

    /**
     * The dialog is cancelable, and the callback is registered before the request so the reply can
     * reach this actor; the literal 10 equals the pageSize field.
     */
    final void requestData() {
        UIActivity.showDialog(this.cell, getResources().getString(R.string.loading_title), getResources().getString(R.string.movie_order_loading_message), true, true, this.cancelListener);
        this.movieService.addCallback(this.dataCallback);
        this.movieService.requestSelectOrders(this.pageIndex, 10);
    }

    /**
     * Builds one row per order and does nothing when orders is null or empty. The poster cell
     * needs both movie info and a usable cached bitmap. The name line is empty without movie info.
     */
    final void getMovieSelectData() {
        if (this.orders != null && this.orders.size() != 0) {
            this.items.clear();
            for (int i = 0; i < this.orders.size(); i++) {
                SelectOrder order = (SelectOrder) this.orders.get(i);
                ListRow row = new ListRow();
                row.setLayoutRes(R.layout.list_item_movie_order_reservation);
                row.setViewType(2);
                List cells = new ArrayList();
                new ListCell();
                MovieInfo movie = order.movieInfo();
                if (movie != null) {
                    Bitmap posterBitmap = this.imageLoader.loadBitmap(movie.posterUrl(), ImageLoader.DEFAULT_OPTIONS);
                    if (posterBitmap != null && !posterBitmap.isRecycled()) {
                        ListCell icon = new ListCell();
                        icon.setViewId(R.id.imgSelectIcon);
                        icon.setKind(2);
                        icon.setBitmap(posterBitmap);
                        cells.add(icon);
                    }
                }
                ListCell name = new ListCell();
                name.setViewId(R.id.textSelectName);
                name.setKind(0);
                name.setText(movie != null ? movie.name() : "");
                cells.add(name);
                ListCell cinemaName = new ListCell();
                cinemaName.setViewId(R.id.textSelectCinemaName);
                cinemaName.setKind(0);
                cinemaName.setText(order.cinemaName());
                cells.add(cinemaName);
                ListCell time = new ListCell();
                time.setViewId(R.id.textTime);
                time.setKind(0);
                // The start time comes from the order's session.
                time.setText(order.session().startTime());
                cells.add(time);
                ListCell ticket = new ListCell();
                ticket.setViewId(R.id.textSelectTicket);
                ticket.setKind(0);
                // The ticket count gets a fixed suffix, and the price below gets a currency sign
                // in front.
                ticket.setText(String.valueOf(order.ticketCount()) + "张");
                cells.add(ticket);
                ListCell price = new ListCell();
                price.setViewId(R.id.textSelectPrice);
                price.setKind(0);
                price.setText("￥" + order.price());
                cells.add(price);
                ListCell orderNum = new ListCell();
                orderNum.setViewId(R.id.textSelectOrderNum);
                orderNum.setKind(0);
                // The textSelectOrderNum view shows the order's seats text.
                orderNum.setText(order.seats());
                cells.add(orderNum);
                row.setCells(cells);
                this.items.add(row);
                this.adapter = new SimpleModeAdapter(this.cell, this.items);
                this.listView.setAdapter(this.adapter);
                refreshPaging();
            }
        }
    }

    /**
     * Binds a new adapter over items and moves the list to pageIndex - 1. A single page disables
     * both gestures, the first page allows only load-more, the last page only refresh, and a
     * middle page both. Example: pageCount 3 with pageIndex 2 enables both.
     */
    final void refreshPaging() {
        this.adapter = new SimpleModeAdapter(this.cell, this.items);
        this.listView.setAdapter(this.adapter);
        this.listView.setCurrentPage(this.pageIndex - 1);
        this.listView.stopRefresh();
        this.listView.stopLoadMore();
        if (this.pageCount == 1) {
            this.listView.setPullRefreshEnable(false);
            this.listView.setPullLoadEnable(false);
        } else if (this.pageIndex == 1) {
            this.listView.setPullRefreshEnable(false);
            this.listView.setPullLoadEnable(true);
        } else if (this.pageIndex == this.pageCount) {
            this.listView.setPullRefreshEnable(true);
            this.listView.setPullLoadEnable(false);
        } else if (this.pageIndex != this.pageCount) {
            this.listView.setPullRefreshEnable(true);
            this.listView.setPullLoadEnable(true);
        }
    }

    /**
     * State and listeners are built before the layout is inflated and initListView runs, since
     * initListView attaches the click and long-click listeners and needs them non-null.
     */
    public MovieOrderSelectActor(Context context, AttributeSet attrs, CellMovieOrder parent) {
        super(context, attrs);
        this.imageLoader = new ImageLoader();
        this.pageIndex = 1;
        this.pageCount = 1;
        this.movieService = EngineUser.getInstance();
        this.items = new ArrayList();
        this.orders = new ArrayList();
        this.dataCallback = new SelectDataCallback(this);
        this.imageUrls = new ArrayList();
        this.itemClickListener = new SelectItemClickListener(this);
        this.itemLongClickListener = new SelectItemLongClickListener(this);
        this.cancelListener = new SelectCancelListener(this);
        this.loadCancelListener = new SelectCancelListener(this);
        this.handler = new SelectHandler(this);
        LayoutInflater.from(context).inflate(R.layout.cell_movie_order_selection, this, true);
        this.cell = parent;
        initListView();
    }

    /**
     * Queues each movie poster URL once, skipping null URLs and ones already cached, then requests
     * them at 120 by 80 dp in pixels. Orders without movie info are skipped.
     */
    public void loadPosterImages() {
        this.imageUrls.clear();
        for (int i = 0; i < this.orders.size(); i++) {
            MovieInfo movie = ((SelectOrder) this.orders.get(i)).movieInfo();
            String url = movie == null ? null : movie.posterUrl();
            if (!(url == null || this.imageUrls.contains(url) || this.imageLoader.loadBitmap(url, ImageLoader.DEFAULT_OPTIONS) != null)) {
                this.imageUrls.add(url);
            }
        }
        this.movieService.loadPosters(this.imageUrls, CommonGeoUtils.dpToPx(this.cell, 120.0f), CommonGeoUtils.dpToPx(this.cell, 80.0f));
    }

    /**
     * Sends a request only when no orders are held; once a page is loaded, further calls do
     * nothing.
     */
    public void loadIfEmpty() {
        if (this.orders == null || this.orders.size() == 0) {
            requestData();
        }
    }

    /**
     * Cancels only the URLs from the last loadPosterImages call.
     */
    public void cancelPosterLoading() {
        this.movieService.cancelPosters(this.imageUrls);
    }

    /**
     * Drops the image loader's cached bitmaps, after which getMovieSelectData adds no poster cells
     * until posters are loaded again.
     */
    public void clearImageCache() {
        this.imageLoader.clearCache();
    }
}
