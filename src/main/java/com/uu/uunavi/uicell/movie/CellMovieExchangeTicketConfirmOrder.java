/*
 * Order form for an exchange ticket at the cinema held by CityManager. The intent extras pick the
 * ticket by type and the film whose poster is shown. The user sets a count with the increase and
 * decrease buttons or the count field. The phone field is prefilled from a logged-in account with
 * a bound phone. On resume the screen registers its listener with EngineUser and requests the
 * poster if it is not cached; on destroy it cancels that request, unregisters and clears the
 * cache.
 */
package com.uu.uunavi.uicell.movie;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.engine.user.ImageLoader;
import com.uu.engine.user.account.AccountManager;
import com.uu.engine.user.account.beans.UserAccount;
import com.uu.engine.user.movie.EngineUser;
import com.uu.engine.user.movie.model.Cinema;
import com.uu.engine.user.movie.beans.CinemaFilm;
import com.uu.engine.user.movie.beans.MovieTicket;
import com.uu.uunavi.uicell.base.FinishActivityClickListener;
import com.uu.uunavi.uicommon.CityManager;
import com.uu.uunavi.uicommon.CommonGeoUtils;
import com.uu.uunavi.uicommon.PageNavigator;
import com.uu.uunavi.uicommon.UIActivity;

import java.util.ArrayList;
import java.util.List;

public class CellMovieExchangeTicketConfirmOrder extends UIActivity {
  Cinema order;
  MovieTicket ticket;
  ImageView filmPoster;
  private TextView titleView;
  private TextView cinemaView;
  private TextView dateView;
  private TextView priceView;
  ImageView increaseButton;
  ImageView decreaseButton;
  EditText countEdit;
  EditText phoneEdit;
  TextView totalPriceView;
  private TextView submitButton;
  String phone;
  double totalPrice;
  /**
   * Index into the cinema's film list, from the filmIndex extra, default 0.
   */
  int filmIndex;
  EngineUser orderManager = EngineUser.getInstance();
  ImageLoader imageCache = new ImageLoader();
  private ExchangeOrderUserListener orderUserListener =
      new ExchangeOrderUserListener(this);
  private List urls = new ArrayList();
  /**
   * Ticket count, starting at 1; updateCountButtons reads it to enable or disable decreasing.
   */
  int count = 1;
  private View.OnClickListener submitClickListener =
      new FinishActivityClickListener(this);
  private TextWatcher countWatcher =
      new CountWatcher(this);

  /**
   * Requests the selected film's poster only when imageCache lacks it, with sizes of 120 and 80
   * dip converted to pixels. The list is cleared first, so it holds at most this one URL. Any
   * exception, such as one from a film index past the list, is printed and ignored.
   */
  private void loadPoster() {
    try {
      this.urls.clear();
      String imgUrl = ((CinemaFilm) this.order.getFilms().get(this.filmIndex))
          .getImageUrl();
      if ((imgUrl != null) && (!this.urls.contains(imgUrl))
          && (this.imageCache.getBitmap(imgUrl,
                                        ImageLoader.DEFAULT_CACHE) == null)) {
        this.urls.add(((CinemaFilm) this.order.getFilms()
            .get(this.filmIndex)).getImageUrl());
      }

      this.orderManager.requestImages(this.urls,
                                      CommonGeoUtils.dipToPx(this, 120.0F),
                                      CommonGeoUtils.dipToPx(this, 80.0F));
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  /**
   * At a count of 1 or below, the decrease button is disabled and shows another drawable, so it
   * cannot step the count under 1. At 2 or more it is enabled again.
   */
  final void updateCountButtons() {
    if (this.count <= 1) {
      this.decreaseButton.setEnabled(false);
      this.decreaseButton.setImageDrawable(this.getResources()
                                               .getDrawable(2130838913));
    } else {
      this.decreaseButton.setEnabled(true);
      this.decreaseButton.setImageDrawable(this.getResources()
                                               .getDrawable(2130838911));
    }

  }

  private void clearImageCache() {
    this.imageCache.clear();
  }

  private void initTitleBar() {
    RelativeLayout titleBar =
        (RelativeLayout) this.findViewById(2131560018);
    TextView title = (TextView) titleBar.findViewById(2131558832);
    title.setText("提交订单");
    ImageButton back = (ImageButton) titleBar.findViewById(2131558829);
    back.setOnClickListener(this.submitClickListener);
  }

  /**
   * The poster is set here only if it is already cached; otherwise nothing is set on the view
   * here.
   */
  private void initViews() {
    this.filmPoster =
        (ImageView) this.findViewById(2131560132);
    Bitmap bitmap = this.imageCache
        .getBitmap(((CinemaFilm) this.order.getFilms()
                       .get(this.filmIndex)).getImageUrl(),
                   ImageLoader.DEFAULT_CACHE);
    if (bitmap != null) {
      this.filmPoster.setImageBitmap(bitmap);
    }

    this.titleView = (TextView) this.findViewById(2131560125);
    this.titleView.setText(this.ticket.getName());
    this.cinemaView = (TextView) this.findViewById(2131560075);
    this.cinemaView.setText(this.order.getName());
    this.dateView = (TextView) this.findViewById(2131560134);
    this.dateView.setText(this.ticket.getExpireDate());
    this.priceView = (TextView) this.findViewById(2131560133);
    this.priceView.setText(this.ticket.getPrice());
    this.increaseButton =
        (ImageView) this.findViewById(2131559088);
    this.increaseButton.setOnClickListener(new IncreaseClickListener(this));
    this.decreaseButton =
        (ImageView) this.findViewById(2131560136);
    this.decreaseButton.setOnClickListener(new DecreaseClickListener(this));
    this.countEdit =
        (EditText) this.findViewById(2131559087);
    // The watcher is attached before the initial count is written, so it also sees that first
    // value.
    this.countEdit.addTextChangedListener(this.countWatcher);
    this.countEdit.setText("" + this.count);
    this.phoneEdit =
        (EditText) this.findViewById(2131559089);
    this.totalPriceView =
        (TextView) this.findViewById(2131560039);
    this.submitButton =
        (TextView) this.findViewById(2131560140);
    this.submitButton
        .setOnClickListener(new SubmitButtonClickListener(this));
  }

  /**
   * Fills the phone field only for an account that is logged in, has a phone and has it bound. In
   * every other case phone and the field are left unchanged.
   */
  private void fillPhone() {
    UserAccount account = AccountManager.getInstance().getCurrentUser();
    if (account != null) {
      if (account.isLogin() && account.hasPhone() && account.isPhoneBound()) {
        this.phone = account.getPhone();
        this.phoneEdit.setText(this.phone);
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(2130903352);

    try {
      // Both extras default to 0 when absent.
      int ticketType = this.getIntent().getIntExtra("ticketType", 0);
      this.filmIndex = this.getIntent().getIntExtra("filmIndex", 0);
      this.order = CityManager.getCinema();
      this.ticket = this.order.getTicket(ticketType);
      // finish() does not end onCreate, so the setup below still runs. Any exception it throws
      // lands in the catch, which also finishes the activity.
      if (this.ticket == null) {
        this.finish();
      }

      this.initViews();
      this.initTitleBar();
      this.updateCountButtons();
      this.fillPhone();
    } catch (Exception e) {
      e.printStackTrace();
      this.finish();
    }

  }

  @Override
  protected void onDestroy() {
    // Asks PageNavigator to refresh the page named by this class string before the screen goes
    // away.
    PageNavigator.refreshPage("com.uu.uunavi.uicell.user.CellUserMyUU");
    this.orderManager.cancelImages(this.urls);
    this.orderManager.removeListener(this.orderUserListener);
    this.clearImageCache();
    super.onDestroy();
  }

  @Override
  protected void onResume() {
    // Drops requests from an earlier visit and registers the listener before asking for the poster
    // again.
    this.orderManager.cancelImages(this.urls);
    this.orderManager.setListener(this.orderUserListener);
    this.loadPoster();
    this.updateCountButtons();
    // The phone is refilled only when the field is empty, so a number the user typed survives a
    // pause.
    if (this.phoneEdit.getText().toString().equals("")) {
      this.fillPhone();
    }

    super.onResume();
  }
}
