/*
 * Shows the details of one seat-selection ticket read from CityManager and reveals the status
 * section that matches its status text. onCreate fetches the ticket; initViews then finds the five
 * status layouts and fills the fields shared by every status, initTitleBar wires the back button,
 * and updateStatusViews picks which layouts to show. updateStatusViews relies on the layout
 * references set in initViews, so that order has to stay.
 */
package com.uu.uunavi.uicell.movie;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.engine.user.movie.model.SelectTicket;
import com.uu.uunavi.R;
import com.uu.uunavi.uicommon.CityManager;
import com.uu.uunavi.uicommon.CommonGeoUtils;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * 选座票界面.
 */
public class CellMovieOrderSelectTicketInfo extends UIActivity {
	private TextView titleText;
	private TextView cinemaText;
	private TextView hallText;
	private TextView seatText;
	private TextView timeText;
	private TextView priceText;
	private TextView amountText;
	private TextView statusText;
	private TextView distanceText;
	private TextView codeText;
	private TextView validityText;
	private TextView refundText;
	private TextView refundDoneText;

	private String servicePhone = "4000000000";

	private View.OnClickListener backClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};

	private SelectTicket ticket;

	private RelativeLayout refundingLayout;
	private RelativeLayout refundedLayout;
	private RelativeLayout pendingRefundLayout;
	private RelativeLayout usedLayout;
	private RelativeLayout unusedLayout;

	/**
	 * Compares the status with fixed status strings: unused shows the order code and validity;
	 * pending refund shows its layout; refunding and refunded show their layout with a message
	 * naming the refunded amount; used shows the code and validity plus a countdown to the show
	 * start; confirming hides all five layouts. Any other status changes nothing, and a null
	 * status throws on the first equals call.
	 */
	private void updateStatusViews() {
		if (ticket.getStatus().equals("未使用")) {
			unusedLayout.setVisibility(View.VISIBLE);
			codeText = (TextView) findViewById(R.id.tv_movieorderseat_orderecode_value);
			codeText.setText(ticket.getOrderCode());

			validityText = (TextView) findViewById(R.id.tv_movieorderseat_orderticketvalidity);
			validityText.setText(ticket.getValidity());
		} else if (ticket.getStatus().equals("待退款")) {
            pendingRefundLayout.setVisibility(View.VISIBLE);
		} else if (ticket.getStatus().equals("退款中")) {
			refundingLayout.setVisibility(View.VISIBLE);
			refundText = (TextView) findViewById(R.id.tv_movieorderseat_refundtip);
			refundText.setText("退款" + ticket.getAmount() + "元,正在返至您的支付宝账户中");
		} else if (ticket.getStatus().equals("已退款")) {
			refundedLayout.setVisibility(View.VISIBLE);
			refundDoneText = (TextView) findViewById(R.id.tv_movieorderseat_refundtip_done);
			refundDoneText.setText("退款" + ticket.getAmount() + "元,已经返至您的支付宝账户中,请注意查收");
		} else if (ticket.getStatus().equals("已使用")) {
			// A used ticket still shows the order code block, with the used layout made visible
			// alongside it.
			unusedLayout.setVisibility(View.VISIBLE);
			codeText = (TextView) findViewById(R.id.tv_movieorderseat_orderecode_value);
			codeText.setText(ticket.getOrderCode());

			validityText = (TextView) findViewById(R.id.tv_movieorderseat_orderticketvalidity);
			validityText.setText(ticket.getValidity());

			usedLayout.setVisibility(View.VISIBLE);
			distanceText = (TextView) findViewById(R.id.tv_movieorderticket_time);
			// parseTime gives the showing's time as a long so it can be subtracted from the
			// current clock in milliseconds.
			long startTime = CommonGeoUtils.parseTime(ticket.getShowing().getShowTime());
			// Show start minus current time: positive before the show begins, e.g. 30 minutes
			// before start gives 1,800,000 ms.
			long intervalTime = startTime - System.currentTimeMillis();
			distanceText.setText("距离开场:" + CommonGeoUtils.formatDuration(intervalTime));
		} else if(ticket.getStatus().equals("确认中")){
			// A confirming ticket shows only the shared fields, because every status layout is
			// hidden.
			unusedLayout.setVisibility(View.GONE);
			pendingRefundLayout.setVisibility(View.GONE);
			refundingLayout.setVisibility(View.GONE);
			refundedLayout.setVisibility(View.GONE);
			usedLayout.setVisibility(View.GONE);
		}

	}

	private void initTitleBar() {
		RelativeLayout titleBar = (RelativeLayout) findViewById(R.id.rl_movieorder_ticket_title);

		TextView titleText = (TextView) titleBar.findViewById(R.id.titleText);
		titleText.setText("选座票详情");

		ImageButton backBtn = (ImageButton) titleBar.findViewById(R.id.btn_back);
		backBtn.setOnClickListener(backClickListener);
	}

	/**
	 * Fills the shared fields by what they show, not by field name: cinemaText gets the movie
	 * name, priceText the cinema name, amountText the amount and statusText the status text.
	 */
	private void initViews() {
		refundingLayout = (RelativeLayout) findViewById(R.id.ll_movieorderseat_refunding);
		refundedLayout = (RelativeLayout) findViewById(R.id.ll_movieorderseat_refunded);
		pendingRefundLayout = (RelativeLayout) findViewById(R.id.ll_movieorderseat_to_refund);
		usedLayout = (RelativeLayout) findViewById((R.id.ll_movieorderticket_used));
		unusedLayout = (RelativeLayout) findViewById(R.id.ll_movieorderseat_unused);

		titleText = (TextView) findViewById(R.id.tv_movieorderseat_title);
		titleText.setText(ticket.getTitle());

		cinemaText = (TextView) findViewById(R.id.tv_movieorder_moviename_value);
		cinemaText.setText(ticket.getMovie().getName());

		hallText = (TextView) findViewById(R.id.tv_movieorderticket_hall_value);
		hallText.setText(ticket.getHallName());

		seatText = (TextView) findViewById(R.id.tv_movieorderticket_seat_value);
		seatText.setText(ticket.getShowing().getSeats());

		timeText = (TextView) findViewById(R.id.tv_movieorderticket_time_value);
		timeText.setText(ticket.getPlayTime());

		priceText = (TextView) findViewById(R.id.tv_movieorder_cinema_value);
		priceText.setText(ticket.getCinemaName());

		amountText = (TextView) findViewById(R.id.tv_movieorder_price_value);
		amountText.setText(ticket.getAmount());

		statusText = (TextView) findViewById(R.id.tv_movieorder_time_value);
		statusText.setText(ticket.getStatus());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.movie_order_seatorder);
		// The ticket must be in CityManager before this screen starts; every later step reads it.
		ticket = CityManager.getSelectTicket();

		initViews();
		initTitleBar();
		updateStatusViews();
	}

    

    
	
}
