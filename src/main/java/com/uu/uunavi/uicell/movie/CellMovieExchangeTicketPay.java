/*
 * Payment screen for an exchange-ticket order passed entirely through intent extras: type, cinema,
 * time, unit price, count, phone, total and trade number. onCreate reads the extras, binds the
 * views and writes the order text; the pay button is handled by PayClickListener. On each resume
 * it registers its listener with EngineUser and requests the poster URL from the extras if
 * imageCache does not hold it. onDestroy cancels that request and clears the cache.
 */
package com.uu.uunavi.uicell.movie;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.engine.user.ImageLoader;
import com.uu.engine.user.movie.EngineUser;
import com.uu.uunavi.uicell.base.FinishActivityClickListener;
import com.uu.uunavi.uicommon.CommonGeoUtils;
import com.uu.uunavi.uicommon.PageNavigator;
import com.uu.uunavi.uicommon.UIActivity;

import java.util.ArrayList;
import java.util.List;

public class CellMovieExchangeTicketPay extends UIActivity {
  ImageView posterView;
  private TextView typeView;
  private TextView cinemaNameView;
  private TextView timeView;
  private TextView priceView;
  private TextView countView;
  private TextView phoneView;
  private TextView totalPriceView;
  private TextView payButton;
  int count;
  String phone;
  double totalPrice;
  private String price;
  private String time;
  String cinemaName;
  String type;
  private String posterUrl;
  /**
   * Trade number from the out_trade_no extra; it is not shown on screen.
   */
  String outTradeNo;
  String remark;
  EngineUser orderManager = EngineUser.getInstance();
  ImageLoader imageCache = new ImageLoader();
  private List urls = new ArrayList();
  /**
   * Listener registered with orderManager on each resume.
   */
  private PosterLoadListener accountListener =
      new PosterLoadListener(this);
  private View.OnClickListener backClickListener =
      new FinishActivityClickListener(this);

  /**
   * Makes the same single-poster request as the order screen: a cleared list with at most one URL,
   * sent only when the poster is not cached, with sizes of 120 and 80 dip in pixels. A null
   * posterUrl sends an empty request, and exceptions are printed and ignored.
   */
  private void loadPoster() {
    try {
      this.urls.clear();
      String imgUrl = this.posterUrl;
      if ((imgUrl != null) && (!this.urls.contains(imgUrl))
          && (this.imageCache.getBitmap(imgUrl,
                                        ImageLoader.DEFAULT_CACHE) == null)) {
        this.urls.add(this.posterUrl);
      }

      this.orderManager.requestImages(this.urls,
                                      CommonGeoUtils.dipToPx(this, 120.0F),
                                      CommonGeoUtils.dipToPx(this, 80.0F));
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  private void clearImageCache() {
    this.imageCache.clear();
  }

  /**
   * Prices get a ￥ prefix. totalPrice is a double, so 35 prints as ￥35.0, while count prints as a
   * plain integer.
   */
  private void showOrderInfo() {
    this.typeView.setText(this.type);
    this.cinemaNameView.setText(this.cinemaName);
    this.timeView.setText(this.time);
    this.priceView.setText("￥" + this.price);
    this.countView.setText(String.valueOf(this.count));
    this.phoneView.setText(this.phone);
    this.totalPriceView.setText("￥" + this.totalPrice);
  }

  private void initViews() {
    this.posterView =
        (ImageView) this.findViewById(2131560132);
    this.typeView = (TextView) this.findViewById(2131560125);
    this.cinemaNameView = (TextView) this.findViewById(2131560142);
    this.timeView = (TextView) this.findViewById(2131559054);
    this.priceView = (TextView) this.findViewById(2131560133);
    this.countView = (TextView) this.findViewById(2131560143);
    this.phoneView = (TextView) this.findViewById(2131560145);
    this.totalPriceView =
        (TextView) this.findViewById(2131560039);
    this.payButton = (TextView) this.findViewById(2131560148);
    this.payButton.setOnClickListener(new PayClickListener(this));
  }

  private void initTitleBar() {
    RelativeLayout titleBar =
        (RelativeLayout) this.findViewById(2131560018);
    TextView title = (TextView) titleBar.findViewById(2131558832);
    title.setText("支付");
    ImageButton back = (ImageButton) titleBar.findViewById(2131558829);
    back.setOnClickListener(this.backClickListener);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(2130903353);
    this.cinemaName = this.getIntent().getStringExtra("cinema_name");
    this.phone = this.getIntent().getStringExtra("phone");
    // Missing numeric extras default to 0, so a missing count shows 0 and a missing total shows
    // ￥0.0.
    this.totalPrice = this.getIntent().getDoubleExtra("totalPrice", 0.0D);
    this.count = this.getIntent().getIntExtra("count", 0);
    this.time = this.getIntent().getStringExtra("time");
    this.price = this.getIntent().getStringExtra("price");
    this.type = this.getIntent().getStringExtra("type");
    // The poster URL arrives under the key bitmap.
    this.posterUrl =
        this.getIntent().getStringExtra("bitmap");
    this.outTradeNo = this.getIntent().getStringExtra("out_trade_no");
    // initViews must come before showOrderInfo, which writes into the views it looks up.
    this.initViews();
    this.initTitleBar();
    this.showOrderInfo();
  }

  @Override
  protected void onDestroy() {
    // Asks the user page to refresh before leaving, then cancels the poster request and clears the
    // bitmaps.
    PageNavigator.refreshPage("com.uu.uunavi.uicell.user.CellUserMyUU");
    this.orderManager.cancelImages(this.urls);
    this.clearImageCache();
    super.onDestroy();
  }

  @Override
  protected void onResume() {
    // Cancels an earlier request and registers the listener before the new poster request is made.
    this.orderManager.cancelImages(this.urls);
    this.orderManager.setListener(this.accountListener);
    this.loadPoster();
    super.onResume();
  }
}
