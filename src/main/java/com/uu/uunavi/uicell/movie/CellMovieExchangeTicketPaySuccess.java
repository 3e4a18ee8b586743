/*
 * Payment result screen that shows the ticket type, cinema name, count and a code, all taken from
 * intent extras. Its detail view is wired to DetailClickListener.
 */
package com.uu.uunavi.uicell.movie;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.uunavi.uicell.base.FinishActivityClickListener;
import com.uu.uunavi.uicommon.UIActivity;

public class CellMovieExchangeTicketPaySuccess extends UIActivity {
  private TextView typeView;
  private TextView cinemaNameView;
  private TextView countView;
  private TextView codeView;
  private TextView detailView;
  private String type;
  private String cinemaName;
  private String code;
  private int count;
  private View.OnClickListener backClickListener =
      new FinishActivityClickListener(this);

  private void showResult() {
    this.typeView.setText(this.type);
    this.cinemaNameView.setText(this.cinemaName);
    this.codeView.setText(this.code);
    this.countView.setText("(共" + this.count + "张)");
  }

  private void initViews() {
    this.typeView = (TextView) this.findViewById(2131560125);
    this.cinemaNameView = (TextView) this.findViewById(2131560075);
    this.countView = (TextView) this.findViewById(2131560127);
    this.codeView = (TextView) this.findViewById(2131560129);
    this.detailView = (TextView) this.findViewById(2131560130);
    this.detailView.setOnClickListener(new DetailClickListener(this));
  }

  private void initTitleBar() {
    RelativeLayout titleBar =
        (RelativeLayout) this.findViewById(2131560018);
    TextView title = (TextView) titleBar.findViewById(2131558832);
    title.setText("支付结果");
    ImageButton back = (ImageButton) titleBar.findViewById(2131558829);
    back.setOnClickListener(this.backClickListener);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(2130903351);
    this.type = this.getIntent().getStringExtra("type");
    // This screen reads the cinema name under the key cinemaName, while the pay screen reads
    // cinema_name, so a sender must use this key.
    this.cinemaName = this.getIntent().getStringExtra("cinemaName");
    // A missing count defaults to 0 and shows as (共0张).
    this.count = this.getIntent().getIntExtra("count", 0);
    this.code = this.getIntent().getStringExtra("code");
    // The views are looked up before showResult writes into them.
    this.initViews();
    this.initTitleBar();
    this.showResult();
  }
}
