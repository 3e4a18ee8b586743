/*
 * Shows movie collections as a paged list with pull gestures, three collections per row, and
 * switches to an empty layout when there are no rows. On each resume it registers dataListener
 * with the shared EngineUser, shows a cancelable progress dialog and requests the current page of
 * collections. buildAdapterItems turns orders into rows, and refreshListState rebinds the adapter
 * and decides which pull directions are allowed from currentPage and totalPages. loadCoverImages
 * asks for covers that imageCache does not hold yet. onRefresh moves back one page and onLoadMore
 * moves forward one page.
 */
package com.uu.uunavi.uicell.movie;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.engine.user.ImageLoader;
import com.uu.engine.user.movie.EngineUser;
import com.uu.engine.user.movie.beans.MovieCollection;
import com.uu.lib.uiactor.DragListView;
import com.uu.lib.uiactor.DragListViewListener;
import com.uu.uunavi.uicell.base.FinishActivityClickListener;
import com.uu.uunavi.util.ListHelper;
import com.uu.uunavi.uicell.base.ListCell;
import com.uu.uunavi.uicell.base.ListRow;
import com.uu.uunavi.uicell.base.SimpleModeAdapter;
import com.uu.uunavi.uicommon.CommonGeoUtils;
import com.uu.uunavi.uicommon.UIActivity;

import java.util.ArrayList;
import java.util.List;

public class CellMovieCollectionInfo extends UIActivity implements DragListViewListener {
  DragListView dragListView;
  private SimpleModeAdapter adapter;
  private RelativeLayout emptyLayout;
  private Button actionButton;
  ListHelper helper;
  private RelativeLayout firstRowLayout;
  private RelativeLayout secondRowLayout;
  private RelativeLayout thirdRowLayout;
  /**
   * 1-based number of the page currently shown; refreshListState hands currentPage - 1 to the list
   * as its page index.
   */
  int currentPage = 1;
  /**
   * Page count, compared with currentPage to pick the enabled pull gestures and to stop onLoadMore
   * past the last page.
   */
  int totalPages = 1;
  private final int pageSize = 15;
  /**
   * Rows bound to SimpleModeAdapter; each ListRow covers up to three entries of orders.
   */
  ArrayList items = new ArrayList();
  /**
   * Collections of the current page, read by index as MovieCollection.
   */
  List orders = new ArrayList();
  EngineUser orderManager = EngineUser.getInstance();
  private DataListener dataListener = new DataListener(this);
  ImageLoader imageCache = new ImageLoader();
  /**
   * URLs of the last image request, kept so onResume and onDestroy can cancel them.
   */
  private List loadedUrls = new ArrayList();
  private View.OnClickListener buttonClickListener = new CollectionEmptyClickListener(this);
  DialogInterface.OnCancelListener cancelListener = new CollectionCancelListener(this);
  private View.OnClickListener backClickListener = new FinishActivityClickListener(this);
  private DialogInterface.OnCancelListener nextPageCancelListener = new NextPageCancelListener(this);
  DialogInterface.OnCancelListener loadCancelListener = new CollectionCancelListener(this);
  Handler handler = new CollectionHandler(this);

  /**
   * Collects distinct, non-null cover URLs that imageCache does not hold yet, then requests them
   * from orderManager with sizes of 120 and 80 dip converted to pixels. Example: URLs A, A, B with
   * B already cached give a request for A alone. If every cover is cached, the request list is
   * empty.
   */
  final void loadCoverImages() {
    // Cleared first so the list holds only this call's request.
    this.loadedUrls.clear();

    for (int i = 0; i < this.orders.size(); ++i) {
      String imgUrl = ((MovieCollection) this.orders.get(i)).getImageUrl();
      if ((imgUrl != null)
          && (!this.loadedUrls.contains(imgUrl))
          && (this.imageCache.getBitmap(imgUrl,
                                        ImageLoader.DEFAULT_CACHE) == null)) {
        this.loadedUrls.add(((MovieCollection) this.orders.get(i)).getImageUrl());
      }
    }

    this.orderManager.requestImages(this.loadedUrls,
                                    CommonGeoUtils.dipToPx(this, 120.0F),
                                    CommonGeoUtils.dipToPx(this, 80.0F));
  }

  // Each list row shows up to three collections side by side.
  final void buildAdapterItems() {
    MovieCollection order;
    // Cell type given to bitmap cells; the row itself also takes this type.
    int imgWeight = 2;

    // The loop advances by three, because the body ends with i += 2 and the header adds one more.
    // Example: 7 orders give rows starting at 0, 3 and 6, and the last row fills only its first
    // slot and hides the other two.
    for (int i = 0; i < this.orders.size(); ++i) {
      // Cell type given to the clickable slot containers; text cells use type 0.
      int clickType = 5;
      order = (MovieCollection) this.orders.get(i);
      ListRow row = new ListRow();
      row.setLayoutId(2130903350);
      row.setType(imgWeight);
      ArrayList cellItems = new ArrayList();
      new ListCell();

      // An image cell is added only when the cover is already cached and not recycled, so an
      // uncached cover leaves the slot without any bitmap cell.
      Bitmap cell = this.imageCache.getBitmap(order.getImageUrl(),
                                              ImageLoader.DEFAULT_CACHE);
      if ((cell != null) && (!cell.isRecycled())) {
        ListCell newContentCell = new ListCell();
        newContentCell.setViewId(2131560112);
        newContentCell.setType(imgWeight);
        newContentCell.setBitmap(cell);
        cellItems.add(newContentCell);
      }

      ListCell newContentCell1 = new ListCell();
      // Click handler bound to this slot's own collection.
      FirstRowClickListener newDateCell1 = new FirstRowClickListener(this,
                                                                     order);
      // Same view id that initViews looks up as firstRowLayout; the second and third slots
      // likewise reuse the ids of secondRowLayout and thirdRowLayout.
      newContentCell1.setViewId(2131560111);
      newContentCell1.setType(clickType);
      newContentCell1.setClickListener(newDateCell1);
      cellItems.add(newContentCell1);
      ListCell newDateCell2 = new ListCell();
      newDateCell2.setViewId(2131560113);
      newDateCell2.setType(0);
      newDateCell2.setText(order.getName());
      cellItems.add(newDateCell2);
      ListCell newPriceCell = new ListCell();
      newPriceCell.setViewId(2131560114);
      newPriceCell.setType(0);
      newPriceCell.setText(order.getDescription());
      cellItems.add(newPriceCell);
      // The second slot is filled only if another order follows; otherwise a single hidden
      // container cell is added, with no image or text.
      if (i + 1 < this.orders.size()) {
        MovieCollection order1 = (MovieCollection) this.orders.get(i + 1);
        new ListCell();

        Bitmap cell1 = this.imageCache.getBitmap(order1.getImageUrl(),
                                                 ImageLoader.DEFAULT_CACHE);
        if ((cell1 != null) && (!cell1.isRecycled())) {
          ListCell newContentCell2 = new ListCell();
          newContentCell2.setViewId(2131560116);
          newContentCell2.setType(imgWeight);
          newContentCell2.setBitmap(cell1);
          cellItems.add(newContentCell2);
        }

        ListCell newContentCell3 = new ListCell();
        SecondRowClickListener newDateCell21 = new SecondRowClickListener(this,
                                                                          order1);
        newContentCell3.setViewId(2131560115);
        newContentCell3.setType(clickType);
        newContentCell3.setClickListener(newDateCell21);
        cellItems.add(newContentCell3);
        ListCell newDateCell22 = new ListCell();
        newDateCell22.setViewId(2131560117);
        newDateCell22.setType(0);
        newDateCell22.setText(order1.getName());
        cellItems.add(newDateCell22);
        ListCell newPriceCell1 = new ListCell();
        newPriceCell1.setViewId(2131560118);
        newPriceCell1.setType(0);
        newPriceCell1.setText(order1.getDescription());
        cellItems.add(newPriceCell1);
      } else {
        ListCell newContentCell4 = new ListCell();
        newContentCell4.setViewId(2131560115);
        newContentCell4.setType(clickType);
        newContentCell4.setVisible(false);
        cellItems.add(newContentCell4);
      }

      // The third slot follows the same rule and needs two more orders after i.
      if (i + 2 < this.orders.size()) {
        MovieCollection order2 = (MovieCollection) this.orders.get(i + 2);
        new ListCell();

        Bitmap cell2 = this.imageCache.getBitmap(order2.getImageUrl(),
                                                 ImageLoader.DEFAULT_CACHE);
        if ((cell2 != null) && (!cell2.isRecycled())) {
          ListCell newContentCell5 = new ListCell();
          newContentCell5.setViewId(2131560120);
          newContentCell5.setType(imgWeight);
          newContentCell5.setBitmap(cell2);
          cellItems.add(newContentCell5);
        }

        ListCell newContentCell6 = new ListCell();
        ThirdRowClickListener newDateCell23 = new ThirdRowClickListener(this,
                                                                        order2);
        newContentCell6.setViewId(2131560119);
        newContentCell6.setType(clickType);
        newContentCell6.setClickListener(newDateCell23);
        cellItems.add(newContentCell6);
        ListCell newDateCell24 = new ListCell();
        newDateCell24.setViewId(2131560121);
        newDateCell24.setType(0);
        newDateCell24.setText(order2.getName());
        cellItems.add(newDateCell24);
        ListCell newPriceCell2 = new ListCell();
        newPriceCell2.setViewId(2131560122);
        newPriceCell2.setType(0);
        newPriceCell2.setText(order2.getDescription());
        cellItems.add(newPriceCell2);
      } else {
        ListCell newContentCell7 = new ListCell();
        newContentCell7.setViewId(2131560119);
        newContentCell7.setType(clickType);
        newContentCell7.setVisible(false);
        cellItems.add(newContentCell7);
      }

      row.setCells(cellItems);
      // Rows are appended to items, which this method does not clear.
      this.items.add(row);
      i += 2;
    }

    this.adapter = new SimpleModeAdapter(this, this.items);
    this.dragListView.setAdapter(this.adapter);
    // Rebinds the adapter and resets the pull state and the list page index for the current page.
    this.refreshListState();
  }

  /**
   * Shows the list when items has rows and the empty layout otherwise; 8 and 0 are View.GONE and
   * View.VISIBLE.
   */
  void updateEmptyState() {
    if (this.items.size() == 0) {
      this.dragListView.setVisibility(8);
      this.emptyLayout.setVisibility(0);
    } else {
      this.dragListView.setVisibility(0);
      this.emptyLayout.setVisibility(8);
    }

  }

  /**
   * Must run after setContentView in onCreate, since every lookup reads the inflated layout.
   */
  private void initViews() {
    this.firstRowLayout = (RelativeLayout) this.findViewById(2131560111);
    this.secondRowLayout = (RelativeLayout) this.findViewById(2131560115);
    this.thirdRowLayout = (RelativeLayout) this.findViewById(2131560119);
    this.dragListView = (DragListView) this.findViewById(2131560194);
    this.emptyLayout = (RelativeLayout) this.findViewById(2131560195);
    this.actionButton = (Button) this.findViewById(2131560197);
    this.actionButton.setOnClickListener(this.buttonClickListener);
    // Called before any data arrives, so items is empty and the empty layout shows first.
    this.updateEmptyState();
  }

  private void initTitleBar() {
    RelativeLayout titleBar = (RelativeLayout) this.findViewById(2131560193);
    TextView title = (TextView) titleBar.findViewById(2131558832);
    title.setText("电影");
    ImageButton back = (ImageButton) titleBar.findViewById(2131558829);
    back.setOnClickListener(this.backClickListener);
  }

  /**
   * Creates a fresh adapter over items and ends any refresh or load-more animation. It then picks
   * the allowed pulls: pull refresh goes to the previous page and pull load to the next. Example
   * with totalPages 3: page 1 allows only load, page 2 allows both, and page 3 allows only
   * refresh. A single page allows neither.
   */
  final void refreshListState() {
    this.adapter = new SimpleModeAdapter(this, this.items);
    this.dragListView.setAdapter(this.adapter);
    // The list's page index is zero-based, so page 1 maps to 0.
    this.dragListView.setPageIndex(this.currentPage - 1);
    this.dragListView.stopRefresh();
    this.dragListView.stopLoadMore();
    if (this.totalPages == 1) {
      this.dragListView.setPullRefreshEnable(false);
      this.dragListView.setPullLoadEnable(false);
    } else if (this.currentPage == 1) {
      this.dragListView.setPullRefreshEnable(false);
      this.dragListView.setPullLoadEnable(true);
    } else if (this.currentPage == this.totalPages) {
      this.dragListView.setPullRefreshEnable(true);
      this.dragListView.setPullLoadEnable(false);
    } else if (this.currentPage != this.totalPages) {
      this.dragListView.setPullRefreshEnable(true);
      this.dragListView.setPullLoadEnable(true);
    }
  }

  /**
   * Shows a cancelable progress dialog, then requests page currentPage at 15 entries per page.
   * dataListener must already be registered, as onResume does before calling this.
   */
  final void loadOrders() {
    UIActivity.showDialog(this,
                          this.getResources().getString(2131428144),
                          this.getResources().getString(2131427484),
                          true,
                          true,
                          this.loadCancelListener);
    this.orderManager.requestCollections(this.currentPage, 15);
  }

  private void clearImageCache() {
    this.imageCache.clear();
  }

  @Override
  public void onRefresh() {
    --this.currentPage;
    if (this.currentPage < 1) {
      ++this.currentPage;
    } else {
      this.orderManager.requestCollections(this.currentPage, 15);
    }

  }

  @Override
  public void onLoadMore() {
    UIActivity.showDialog(this,
                          this.getResources().getString(2131428144),
                          this.getResources().getString(2131427484),
                          true,
                          true,
                          this.nextPageCancelListener);
    ++this.currentPage;
    if (this.currentPage > this.totalPages) {
      UIActivity.closeDialog();
      --this.currentPage;
    } else {
      this.orderManager.requestCollections(this.currentPage, 15);
    }

  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    super.setContentView(2130903365);
    this.initTitleBar();
    this.initViews();
  }

  @Override
  protected void onDestroy() {
    // Cancels pending cover requests, releases the engine and drops cached bitmaps before the
    // activity goes away.
    this.orderManager.cancelImages(this.loadedUrls);
    this.orderManager.release();
    this.clearImageCache();
    super.onDestroy();
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  protected void onResume() {
    // Cancels requests left from an earlier visit and registers dataListener before loadOrders, so
    // the new response reaches this screen. The current page is reloaded on every resume.
    this.orderManager.cancelImages(this.loadedUrls);
    this.orderManager.setListener(this.dataListener);
    this.loadOrders();
    super.onResume();
  }
}
