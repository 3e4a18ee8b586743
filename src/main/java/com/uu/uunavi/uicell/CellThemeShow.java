/*
 * Shows a swipeable series of theme images bundled in the app's assets, and closes after the last
 * one. onCreate records the screen metrics, finds the pager and calls loadThemeImages. That method
 * opens every file in the theme asset folder in name order and hands the streams to
 * createPageViews. createPageViews decodes each stream to a bitmap, wraps it in a page layout and
 * keeps the bitmap in bitmaps so onDestroy can recycle it. The last page carries an enter button
 * that finishes the activity; with no pages, the activity finishes at once.
 */
package com.uu.uunavi.uicell;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.uu.engine.common.util.BitmapUtil;
import com.uu.lib.uiactor.ViewPagerActor;
import com.uu.uunavi.R;
import com.uu.uunavi.uicommon.UIActivity;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 主题皮肤展示
 */
public class CellThemeShow extends UIActivity {
	private ViewPagerActor viewPager;
	private int pageCount;
	/**
	 * Set to true when the base class reports that the user session expired or was kicked out;
	 * because it is static, it outlives this activity.
	 */
	public static boolean loggedOut = false;
	/**
	 * Holds every decoded bitmap. The pages draw from them, so they are recycled only in
	 * onDestroy.
	 */
	public List bitmaps = new ArrayList();
	/**
	 * Filled in onCreate and read by createPageViews to choose the button background.
	 */
	private DisplayMetrics dm = new DisplayMetrics();

	/**
	 * 加载皮肤图片
	 */
	private void loadThemeImages() {
		List imageInputStreams = new ArrayList();
		InputStream inputStream = null;
		try {
			// A local copy of the metrics supplies the decode size; the field of the same name is
			// not used in this method.
			DisplayMetrics dm = new DisplayMetrics();
			this.getWindowManager().getDefaultDisplay().getMetrics(dm);
			int width = dm.widthPixels;
			int height = dm.heightPixels;

			try {
				List fileNames = Arrays.asList(this.getAssets().list("uulife"
						+ File.separator + "resource" + File.separator
						+ "stheme"));
				// Sorted ignoring case so page order follows file names, for example a.png, B.png,
				// c.png.
				Collections.sort(fileNames, new Comparator<Object>() {
					@Override
					public int compare(Object lhs, Object rhs) {
						return ((String) lhs).compareToIgnoreCase((String) rhs);
					}

				});
				for (int i = 0; i < fileNames.size(); i++) {
					inputStream = (this.getAssets().open(
							"uulife" + File.separator + "resource"
									+ File.separator + "stheme"
									+ File.separator + (String) fileNames.get(i)));
					imageInputStreams.add(inputStream);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// 1.创建滑动图片信息
			ArrayList array = createPageViews(imageInputStreams, width, height);
			pageCount = array.size();
			if (pageCount == 0) {
				finish();
				return;
			} else {
				this.viewPager.setViews(array);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Every stream is closed here whether or not page creation succeeded, because the
			// bitmaps are already decoded by this point.
			if (imageInputStreams != null) {
				for (Object obj : imageInputStreams) {
					try {
						if (obj instanceof InputStream) {
							InputStream input = (InputStream) obj;
							input.close();
						}
					} catch (Exception e) {
					}
				}
				imageInputStreams = null;
			}
		}
	}

	private void initViews() {
		viewPager = (ViewPagerActor) this.findViewById(R.id.viewpager);
	}

	/**
	 * 1.创建需要滑动的view
	 */
	public ArrayList createPageViews(List inputStreams, int width, int height) {
		ArrayList views = new ArrayList();
		try {
			int count = inputStreams.size();
			if (count > 0) {
				for (int i = 0; i < inputStreams.size(); i++) {
					// Decodes to fit the screen size. A null result skips that stream without
					// adding a page.
					Bitmap bitmap = BitmapUtil.decodeBitmap((InputStream) inputStreams.get(i),
							width, height);
					if (bitmap != null) {
						bitmaps.add(bitmap);
						BitmapDrawable bitmapDrawable = new BitmapDrawable(
								bitmap);
						View view = LayoutInflater.from(this).inflate(
								R.layout.layout_theme_show, null, false);
						LinearLayout viewContainter = (LinearLayout) view
								.findViewById(R.id.llayout_viewcontainer);
						// The stream index sets the drawable level of the container background, so
						// each page can select a different background level.
						viewContainter.getBackground().setLevel(i);
						LinearLayout buttonContainter = (LinearLayout) view
								.findViewById(R.id.llayout_buttoncontainer);
						ImageView imageView = (ImageView) view
								.findViewById(R.id.iv_show);
						imageView.setBackgroundDrawable(bitmapDrawable);

						// Scaled up only when the bitmap is smaller than the screen in both
						// directions, by the smaller of the two ratios so it still fits. For
						// example, a 720x1280 screen and a 360x600 bitmap give ratios of 2.0 and
						// about 2.13, so the view is 720x1200. Otherwise the view takes the
						// bitmap's own size.
						if (width > bitmap.getWidth()
								&& height > bitmap.getHeight()) {
							float scaleWidth = (width * 1.0f)
									/ bitmap.getWidth();
							float scaleHeight = (height * 1.0f)
									/ bitmap.getHeight();
							if (scaleWidth < scaleHeight) {
								imageView
										.setLayoutParams(new LinearLayout.LayoutParams(
												width, (int) (bitmap
														.getHeight() * scaleWidth)));
							} else {
								imageView
										.setLayoutParams(new LinearLayout.LayoutParams(
												(int) (bitmap.getWidth() * scaleHeight),
												height));
							}
						} else {
							imageView
									.setLayoutParams(new LinearLayout.LayoutParams(
											bitmap.getWidth(), bitmap
													.getHeight()));
						}

						// The enter button goes on the page built from the last stream; if that
						// stream decodes to null, no page shows it.
						if (i == inputStreams.size() - 1) {
							buttonContainter.setVisibility(View.VISIBLE);
							Button button = (Button) view
									.findViewById(R.id.btn_enter);
							button.setOnClickListener(buttonClickListener);
							// Screens with a height/width ratio below 1.6 and a height over 800
							// pixels use another button background. For example, height 1024 and
							// width 768 give 1.33 and qualify, while height 1280 and width 800
							// give exactly 1.6 and do not.
							if (dm.heightPixels / (float) dm.widthPixels < 1.6f
									&& dm.heightPixels > 800) {
								button.setBackgroundResource(R.drawable.bg_theme_btn);
							}
						} else {
							buttonContainter.setVisibility(View.GONE);
						}
						views.add(view);
					}
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return views;
	}

	View.OnClickListener buttonClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			finish();
		}
	};

	@Override
	protected void dealUserExpired() {
		loggedOut = true;
	}

	@Override
	protected void dealUserKickedOut() {
		loggedOut = true;
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_themeshow);

		// Metrics and the pager must be ready before loadThemeImages, which uses both.
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		initViews();
		loadThemeImages();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			if (bitmaps != null) {
				for (Object obj : bitmaps) {
					if (obj instanceof Bitmap) {
						Bitmap bitmap = (Bitmap) obj;
						if (bitmap != null) {
							// Skips bitmaps that are already recycled.
							if (!bitmap.isRecycled()) {
								bitmap.recycle();
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false without calling the superclass, so the default Activity key-down handling
		// runs for no key.
		return false;
	}
}
