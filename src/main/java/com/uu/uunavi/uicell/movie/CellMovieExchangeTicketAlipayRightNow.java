/*
 * Shows the cinema held by CityManager, with its name, its address and one list row per ticket it
 * offers. onCreate reads the cinema, binds the views, sets up the title bar and then builds the
 * ticket rows into a SimpleModeAdapter.
 */
package com.uu.uunavi.uicell.movie;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.engine.user.movie.EngineUser;
import com.uu.engine.user.movie.model.Cinema;
import com.uu.engine.user.movie.beans.MovieTicket;
import com.uu.lib.uiactor.ListViewForScrollView;
import com.uu.uunavi.uicell.base.FinishActivityClickListener;
import com.uu.uunavi.uicell.base.ListCell;
import com.uu.uunavi.uicell.base.ListRow;
import com.uu.uunavi.uicell.base.SimpleModeAdapter;
import com.uu.uunavi.uicommon.CityManager;
import com.uu.uunavi.uicommon.UIActivity;

import java.util.ArrayList;
import java.util.List;

public class CellMovieExchangeTicketAlipayRightNow extends UIActivity {
  private String title;
  private String subtitle;
  private TextView titleView;
  private TextView subtitleView;
  private RatingBar ratingBar;
  private ListViewForScrollView ticketList;
  private SimpleModeAdapter adapter;
  /**
   * Cinema taken from CityManager; its tickets fill the list.
   */
  private Cinema order;
  private EngineUser orderManager = EngineUser.getInstance();
  private ArrayList items = new ArrayList();
  private View.OnClickListener backClickListener =
      new FinishActivityClickListener(this);

  private void initViews() {
    this.titleView = (TextView) this.findViewById(2131560057);
    this.titleView.setText(this.title);
    this.subtitleView = (TextView) this.findViewById(2131560060);
    this.subtitleView.setText(this.subtitle);
    this.ticketList = (ListViewForScrollView) this.findViewById(2131560062);
    this.ratingBar = (RatingBar) this.findViewById(2131560058);
  }

  private void initTitleBar() {
    RelativeLayout titleBar =
        (RelativeLayout) this.findViewById(2131560055);
    TextView title = (TextView) titleBar.findViewById(2131558832);
    title.setText("购买通兑电影票");
    ImageButton back = (ImageButton) titleBar.findViewById(2131558829);
    back.setOnClickListener(this.backClickListener);
  }

  /**
   * Each ticket becomes one row of six cells: the name, the expiry date, an exchange note, the
   * current price, the reference price and an action cell of type 3. The adapter is rebuilt over
   * items after every row, so the list ends up holding all rows. With no tickets the loop never
   * runs and no adapter is set.
   */
  private void buildTicketItems() {
    for (int i = 0; i < this.order.getTickets().size(); ++i) {
      MovieTicket ticket = (MovieTicket) this.order.getTickets().get(i);
      ListRow row = new ListRow();
      row.setLayoutId(2130903346);
      row.setType(2);
      List cellItems = new ArrayList();
      ListCell nameCell = new ListCell();
      nameCell.setViewId(2131560067);
      nameCell.setType(5);
      nameCell.setText(ticket.getName());
      cellItems.add(nameCell);
      ListCell validCell = new ListCell();
      validCell.setViewId(2131560068);
      validCell.setType(0);
      validCell.setText("有效期至：" + ticket.getExpireDate());
      cellItems.add(validCell);
      ListCell typeCell = new ListCell();
      typeCell.setViewId(2131560069);
      typeCell.setType(0);
      typeCell.setText("有效期内可在影院兑换" + ticket.getName() + "票一张");
      cellItems.add(typeCell);
      ListCell priceCell = new ListCell();
      priceCell.setViewId(2131560071);
      priceCell.setType(0);
      priceCell.setText("现价￥" + ticket.getPrice());
      cellItems.add(priceCell);
      ListCell marketCell = new ListCell();
      marketCell.setViewId(2131560072);
      marketCell.setType(0);
      marketCell.setText("市场参考价￥" + ticket.getPrice());
      cellItems.add(marketCell);
      ListCell actionCell = new ListCell();
      actionCell.setViewId(2131560070);
      actionCell.setType(3);
      cellItems.add(actionCell);
      row.setCells(cellItems);
      this.items.add(row);
      this.adapter = new SimpleModeAdapter(this, this.items);
      this.ticketList.setAdapter(this.adapter);
    }

  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(2130903345);
    // The cinema, its name and its address must be read before initViews, which writes title and
    // subtitle into the views. buildTicketItems needs ticketList, so it runs last.
    this.order = CityManager.getCinema();
    this.subtitle = CityManager.getCinema().getAddress();
    this.title = CityManager.getCinema().getName();
    this.initViews();
    this.initTitleBar();
    this.buildTicketItems();
  }
}
