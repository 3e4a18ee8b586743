/*
 * Shows the seat picker as a bundled HTML page in a WebView, with JavaScript on and a bridge named
 * "movie_select_seat". onCreate takes the seat list and the seat order from CityManager before the
 * page starts loading.
 */
package com.uu.uunavi.uicell.movie;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.engine.user.movie.model.SeatOrder;
import com.uu.uunavi.uicell.base.FinishActivityClickListener;
import com.uu.uunavi.uicommon.CityManager;
import com.uu.uunavi.uicommon.UIActivity;

import java.util.List;

public class CellMovieSelectSeat extends UIActivity
{
  private List seats;
  private SeatOrder seatInfo;
  private WebView seatWebView;
  private String filmName;

  private void initWebView()
  {
    RelativeLayout titleBar = (RelativeLayout)findViewById(2131560258);
    TextView titleText = (TextView)titleBar.findViewById(2131558832);
    ((ImageButton)titleBar.findViewById(2131558829)).setOnClickListener(new FinishActivityClickListener(this));
    this.seatWebView = ((WebView)findViewById(2131560259));
    WebSettings settings = this.seatWebView.getSettings();
    settings.setJavaScriptEnabled(true);
    // Pages without a declared charset are decoded as GBK.
    settings.setDefaultTextEncodingName("GBK");
    this.seatWebView.setWebViewClient(new SeatWebViewClient(this));
    this.seatWebView.setWebChromeClient(new SeatWebChromeClient(this));
    // Page scripts reach SeatJavascriptInterface under the name "movie_select_seat".
    this.seatWebView.addJavascriptInterface(new SeatJavascriptInterface(this), "movie_select_seat");
    this.seatWebView.loadUrl("file:///android_asset/webview/movie/selectSeat/index.html");
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(2130903380);
    this.filmName = getIntent().getStringExtra("filmName");
    this.seats = CityManager.getSeats();
    this.seatInfo = CityManager.getSeatOrder();
    initWebView();
  }
}
