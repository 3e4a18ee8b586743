/*
 * Shows the user's head photo full-screen. The file path comes from the "gravatarPath" intent
 * extra and is decoded by BitmapUtil at the screen's pixel size; when the path is blank, the large
 * default avatar is shown instead. In the title bar, back finishes the activity and the right
 * button calls clearAppState.
 */
package com.uu.uunavi.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.ui.base.BaseActivity;
import com.uu.uunavi.util.BitmapUtil;
import com.uu.uunavi.util.ValueUtil;

/**
 * 查看头像页面
 * 
 */
public class CheckHeadPhotoActivity extends BaseActivity {

	private ImageView photoView;
	private String gravatarPath = "";
	
	private DisplayMetrics metrics = new DisplayMetrics();
	private Bitmap bitmap;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The metrics must be filled before showHeadPhoto runs, because their width and height set
		// the decode size.
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		setContentView(R.layout.user_head_photo_check);
		initTitleBar();
		
		photoView = (ImageView) findViewById(R.id.head_photo_check_iv);
		// When the extra is absent, getStringExtra returns null, which replaces the "" default.
		gravatarPath = getIntent().getStringExtra("gravatarPath");
		
		showHeadPhoto();
	}
	
	private void showHeadPhoto(){
		if(ValueUtil.isNotBlank(gravatarPath)){
			// The decoded bitmap is kept in a field for the activity's lifetime.
			bitmap = BitmapUtil.loadBitmap(gravatarPath, metrics.widthPixels, metrics.heightPixels);
			photoView.setImageDrawable(new BitmapDrawable(bitmap));
		}else{
			photoView.setImageResource(R.drawable.user_default_gravator_big);
		}
	}
	
	private void initTitleBar() {
		RelativeLayout v = (RelativeLayout) findViewById(R.id.titleLayout);
		((TextView) v.findViewById(R.id.common_title_name)).setText(getResources().getString(R.string.checkHeadPhoto));
		
		//返回
		findViewById(R.id.common_title_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		ImageButton exitBtn = (ImageButton) findViewById(R.id.common_title_right_btn);
		exitBtn.setVisibility(View.VISIBLE);
		// The right button shows a home icon and calls BaseActivity.clearAppState instead of
		// finishing.
		exitBtn.setImageResource(R.drawable.title_home);
		exitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clearAppState();
			}
		});
	}

}
