/*
 * Movie main screen that sets only its layout and title bar: the title comes from a string
 * resource, and the left button finishes the activity.
 */
package com.uu.uunavi.uicell.movie;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * 电影页面：标题栏（返回）
 */
public class CellMovieMainCordova extends UIActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cell_movie_main_cordova);

		TextView title = (TextView) findViewById(R.id.top_title);
		title.setText(R.string.cell_movie_main_cordova_title);
		findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
