/*
 * Movie detail screen: the title bar's left button finishes the activity, and a text view shows
 * the pushed message's extra string.
 */
package com.uu.uunavi.uicell.movie;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * 电影详情页面：标题栏（返回）和推送消息的内容
 */
public class CellMovieDetail extends UIActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cell_movie_detail);

		TextView title = (TextView) findViewById(R.id.top_title);
		title.setText(R.string.cell_movie_detail_title);
		findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 推送消息带来的内容（extra），与 uucode、type、style 一同交来
		TextView message = (TextView) findViewById(R.id.movie_detail_message);
		// The null check makes the view show an empty string when the intent carries no extra.
		String text = getIntent().getStringExtra("extra");
		message.setText(text == null ? "" : text);
	}
}
