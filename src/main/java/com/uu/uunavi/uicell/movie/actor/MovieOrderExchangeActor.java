/*
 * Lists the user's exchange orders page by page in a DragListView, with item click and long-click
 * handling. requestData opens a cancelable loading dialog, registers the callback and asks the
 * service for pageIndex with page size 10. getMovieExchangeData turns orders into rows, and
 * refreshPaging rebinds the adapter and sets pull gestures from pageIndex and pageCount. Poster
 * bitmaps are read from the image loader's cache; loadPosterImages asks the service for those not
 * yet cached, and cancelPosterLoading and clearImageCache release that work.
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
import com.uu.engine.user.movie.model.ExchangeOrder;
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

public class MovieOrderExchangeActor extends LinearLayout {
    private final int pageSize = 10;
    private ExchangeDataCallback dataCallback;
    DragListView listView;
    private DialogInterface.OnCancelListener loadCancelListener;
    ImageLoader imageLoader;
    EngineUser movieService;
    /**
     * Total page count, starting at 1; refreshPaging compares pageIndex against it.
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
     * The URLs sent by the last loadPosterImages call; cancelPosterLoading cancels this same
     * batch.
     */
    private List imageUrls;
    List orders;
    private List items;

    /**
     * Attaches both item listeners, turns off the caches, and disables both pull gestures until
     * refreshPaging enables them for data with more than one page.
     */
    private void initListView() {
        this.listView = (DragListView) findViewById(R.id.list_exchange);
        this.listView.setOnItemLongClickListener(this.itemLongClickListener);
        this.listView.setOnItemClickListener(this.itemClickListener);
        this.listView.setScrollingCacheEnabled(false);
        this.listView.setDrawingCacheEnabled(false);
        this.listView.setScrollingCacheEnabled(false);
        this.listView.setPullRefreshEnable(false);
        this.listView.setPullLoadEnable(false);
        this.listView.init();
    }

    final void requestData() {
        UIActivity.showDialog(this.cell, getResources().getString(R.string.loading_title), getResources().getString(R.string.movie_order_loading_message), true, true, this.cancelListener);
        this.movieService.addCallback(this.dataCallback);
        // The page size of 10 here is written as a literal and equals the pageSize field.
        this.movieService.requestExchangeOrders(this.pageIndex, 10);
    }

    /**
     * Null or empty orders leave items and the adapter as they were. Otherwise items is rebuilt
     * with one row per order. The poster cell is added only when its bitmap is cached and not
     * recycled, so rows without a cached poster have no image cell.
     */
    final void getMovieExchangeData() {
        if (this.orders != null && this.orders.size() != 0) {
            this.items.clear();
            for (int i = 0; i < this.orders.size(); i++) {
                ExchangeOrder order = (ExchangeOrder) this.orders.get(i);
                ListRow row = new ListRow();
                row.setLayoutRes(R.layout.list_item_movie_order_reservation);
                row.setViewType(2);
                List cells = new ArrayList();
                new ListCell();
                Bitmap posterBitmap = this.imageLoader.loadBitmap(order.posterUrl(), ImageLoader.DEFAULT_OPTIONS);
                if (posterBitmap != null && !posterBitmap.isRecycled()) {
                    ListCell icon = new ListCell();
                    icon.setViewId(R.id.imgIcon);
                    icon.setKind(2);
                    icon.setBitmap(posterBitmap);
                    cells.add(icon);
                }
                ListCell name = new ListCell();
                name.setViewId(R.id.textExchangeName);
                name.setKind(0);
                name.setText(order.title());
                cells.add(name);
                ListCell address = new ListCell();
                address.setViewId(R.id.textCinemaName);
                address.setKind(0);
                address.setText(order.cinemaName());
                cells.add(address);
                ListCell ticket = new ListCell();
                ticket.setViewId(R.id.textTicket);
                ticket.setKind(0);
                // The ticket count gets a fixed suffix, and the price below gets a currency sign
                // in front.
                ticket.setText(String.valueOf(order.ticketCount()) + "张");
                cells.add(ticket);
                ListCell price = new ListCell();
                price.setViewId(R.id.textPrice);
                price.setKind(0);
                price.setText("￥" + order.price());
                cells.add(price);
                ListCell orderNum = new ListCell();
                orderNum.setViewId(R.id.textOrderNum);
                orderNum.setKind(0);
                orderNum.setText(order.remark());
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
     * both gestures, the first page allows only load-more, the last page allows only refresh, and
     * a middle page allows both. Example: pageCount 4 with pageIndex 4 allows only refresh.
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
     * The listeners and state are created before inflating and calling initListView, because
     * initListView attaches itemClickListener and itemLongClickListener, which would otherwise
     * still be null.
     */
    public MovieOrderExchangeActor(Context context, AttributeSet attrs, CellMovieOrder parent) {
        super(context, attrs);
        this.imageLoader = new ImageLoader();
        this.pageIndex = 1;
        this.pageCount = 1;
        this.movieService = EngineUser.getInstance();
        this.items = new ArrayList();
        this.orders = new ArrayList();
        this.dataCallback = new ExchangeDataCallback(this);
        this.imageUrls = new ArrayList();
        this.itemClickListener = new ExchangeItemClickListener(this);
        this.itemLongClickListener = new ExchangeItemLongClickListener(this);
        this.cancelListener = new ExchangeCancelListener(this);
        this.loadCancelListener = new ExchangeCancelListener(this);
        this.handler = new ExchangeHandler(this);
        LayoutInflater.from(context).inflate(R.layout.cell_movie_order_exchange, this, true);
        this.cell = parent;
        initListView();
    }

    /**
     * Queues each non-null poster URL once, skipping any the image loader already holds. It then
     * asks the service for them at 120 by 80 dp converted to pixels, and makes the call even when
     * nothing was queued.
     */
    public void loadPosterImages() {
        this.imageUrls.clear();
        for (int i = 0; i < this.orders.size(); i++) {
            String url = ((ExchangeOrder) this.orders.get(i)).posterUrl();
            if (!(url == null || this.imageUrls.contains(url) || this.imageLoader.loadBitmap(url, ImageLoader.DEFAULT_OPTIONS) != null)) {
                this.imageUrls.add(((ExchangeOrder) this.orders.get(i)).posterUrl());
            }
        }
        this.movieService.loadPosters(this.imageUrls, CommonGeoUtils.dpToPx(this.cell, 120.0f), CommonGeoUtils.dpToPx(this.cell, 80.0f));
    }

    /**
     * Requests data only while no orders are held, so later calls after a load send nothing.
     */
    public void loadIfEmpty() {
        if (this.orders == null || this.orders.size() == 0) {
            requestData();
        }
    }

    /**
     * Cancels the URLs queued by the last loadPosterImages call.
     */
    public void cancelPosterLoading() {
        this.movieService.cancelPosters(this.imageUrls);
    }

    public void clearImageCache() {
        this.imageLoader.clearCache();
    }
}
