/*
 * Shows the payment result page with the film name, cinema name and code passed in the intent. A
 * home button opens the home page through HomePageClickListener, and the title-bar back button
 * finishes this activity.
 */
package com.uu.uunavi.uicell.movie;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.uicell.base.FinishActivityClickListener;
import com.uu.uunavi.uicell.user.HomePageClickListener;
import com.uu.uunavi.uicommon.UIActivity;

public class CellMovieSelectSeatTicketPaySuccess extends UIActivity {
	private TextView movieNameView,cinemaNameView,codeView,homeButton;
	private String movieName,cinemaName;
	private String code;
	private void bindViews(){
		movieNameView = (TextView)findViewById(R.id.text_film_name);
		movieNameView.setText(movieName);
		cinemaNameView = (TextView)findViewById(R.id.text_cinema);
		cinemaNameView.setText(cinemaName);
		codeView = (TextView)findViewById(R.id.text_pay_code);
		// The code extra is shown exactly as passed, with no formatting.
		codeView.setText(code);
		homeButton = (TextView)findViewById(R.id.button_go_home);
		homeButton.setOnClickListener(new HomePageClickListener(this));
    } 
	 private void setupTitleBar() {		
			RelativeLayout titleView;
			titleView = (RelativeLayout) findViewById(R.id.movie_title_bar);
			((TextView)titleView.findViewById(R.id.title_text_tv)).setText("支付结果");
			
			ImageButton backView = (ImageButton) titleView.findViewById(R.id.navi_home);
			backView.setOnClickListener(backClickListener);
			
		} 
	    private View.OnClickListener backClickListener = new FinishActivityClickListener(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must define every view id that bindViews and setupTitleBar look up.
		setContentView(R.layout.page_movie_select_seat_ticket_pay_sucsess);
		movieName = getIntent().getStringExtra("movieName");
		cinemaName = getIntent().getStringExtra("cinemaName");
		code = getIntent().getStringExtra("code");
		// The extras are read first because bindViews copies them into the views.
		bindViews();
		setupTitleBar();
	}

}
