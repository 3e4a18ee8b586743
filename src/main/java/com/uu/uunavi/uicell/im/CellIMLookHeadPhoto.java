/*
 * Displays an avatar full screen and lets the user zoom and pan it by redrawing a crop of
 * sourceBitmap into a reusable screen-sized buffer. onCreate measures the screen without the
 * status bar and takes either a gravatar path (for the FROM_MY_UU action) or the current user's
 * local small avatar. It then decodes photoPath through loadSourceImage, registers the gesture
 * listeners and calls loadImages to choose what to show. Zoom and pan state lives in shared fields
 * (zoomScale, the crop window, scaledWidth/scaledHeight), written by applyZoom, the scroll
 * listener and the touch-up snapping, and turned into srcRect/dstRect for redrawBitmap. Display
 * moves from a placeholder with spinner or a local fallback to a final image or default photo,
 * with imageLoaded keeping a fallback from covering a final image.
 */
package com.uu.uunavi.uicell.im;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.solvevel.android.maps.gesture.GestureController;
import com.solvevel.android.maps.gesture.MultiTouchGestureDetector;
import com.uu.engine.common.util.BitmapUtil;
import com.uu.engine.common.io.IoUtils;
import com.uu.engine.user.common.UserConstants;
import com.uu.engine.user.im.ImContactManager;
import com.uu.engine.user.im.bean.vo.User;
import com.uu.engine.user.im.util.StringUtils;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.im.base.CellIMBase;
import com.uu.uunavi.uicell.im.util.AvatarImageLoader;
import com.uu.uunavi.uicell.im.util.ChatUtils;
import com.uu.uunavi.uicell.im.util.CurrentUserHolder;
import com.uu.uunavi.uicommon.DensityUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CellIMLookHeadPhoto extends CellIMBase implements View.OnClickListener {
	private Paint paint = new Paint();

	/**
	 * Current zoom factor: 1 shows the whole image, above 1 a centred or panned crop, below 1 a
	 * shrunken image centred on the screen.
	 */
	public float zoomScale = 1;
	int screenWidth;
	int screenHeight;
	/**
	 * Pixel size of sourceBitmap, set by loadSourceImage and 0 until a decode succeeds; every crop
	 * and scale bound is computed from these two fields.
	 */
	int imageWidth;
	int imageHeight;
	/**
	 * Image size multiplied by zoomScale; handleTouchEvent takes the starting ratio of its
	 * zoom-back steps from scaledWidth.
	 */
	int scaledWidth;
	int scaledHeight;
	/**
	 * Crop window in image pixels, the part of sourceBitmap copied through srcRect when zoomed in.
	 */
	int cropLeft;
	int cropRight;
	int cropTop;
	int cropBottom;

	private ImageView photoView;
	private ImageView placeholderView;
	private ImageView loadingIndicator;

	private String localAvatarPath;
	private String gravatarPath;
	private boolean fromMyUu = false;

	Bitmap sourceBitmap;
	/**
	 * Screen-sized ARGB_8888 frame buffer, reused by redrawBitmap and recreated only when missing
	 * or recycled.
	 */
	private Bitmap displayBitmap;
	private Bitmap remoteBitmap = null;
	private Bitmap localBitmap = null;

	private DisplayMetrics displayMetrics = new DisplayMetrics();

	AvatarImageLoader photoLoader = new AvatarImageLoader();

	private ViewPager photoPager;
	private GestureController gestureController;
	GestureDetector gestureDetector;
	PhotoLoadTask pendingTask;
	User currentUser;
	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	};

	String photoPath;
	/**
	 * Set by showPlaceholder; loadImages checks it to switch to the default photo when the user
	 * has no server gravatar.
	 */
	boolean placeholderShown = false;
	/**
	 * Set once a final image or the default photo is shown; showFallbackImage checks it so a later
	 * fallback cannot replace them.
	 */
	private boolean imageLoaded;
	/**
	 * Becomes true on any touch event other than up; the snapping on release in initGestures runs
	 * only once it is set.
	 */
	public boolean initialized;

	private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {

		@Override
		public boolean onLongClick(View v) {
			return true;
		}
	};

	private GestureDetector.OnGestureListener singleTouchListener = new GestureDetector.OnGestureListener() {
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// Panning only applies while zoomed in. The window moves by the scroll distance
			// divided by 1.5, then each edge is clamped inside the image; e.g. with width 600 and
			// zoom 2, cropLeft stays within 0..300 and cropRight within 300..600. The crop then
			// fills the whole screen.
			if (zoomScale > 1) {
				cropLeft += (int) (distanceX / 1.5f);
				cropRight += (int) (distanceX / 1.5f);
				cropTop += (int) (distanceY / 1.5f);
				cropBottom += (int) (distanceY / 1.5f);

				cropLeft = cropLeft < 0 ? 0 : cropLeft;
				cropLeft = cropLeft > imageWidth - imageWidth / zoomScale ? (int) (imageWidth - imageWidth / zoomScale) : cropLeft;
				cropRight = cropRight < imageWidth / zoomScale ? (int) (imageWidth / zoomScale) : cropRight;
				cropRight = cropRight > imageWidth ? imageWidth : cropRight;
				cropTop = cropTop < 0 ? 0 : cropTop;
				cropTop = cropTop > (imageHeight - imageHeight / zoomScale) ? (int) (imageHeight - imageHeight / zoomScale) : cropTop;
				cropBottom = cropBottom < imageHeight / zoomScale ? (int) (imageHeight / zoomScale) : cropBottom;
				cropBottom = cropBottom > imageHeight ? imageHeight : cropBottom;

				srcRect = new Rect(cropLeft, cropTop, cropRight, cropBottom);
				dstRect = new RectF(0, 0, screenWidth, screenHeight);

				redrawBitmap();
			}
			return false;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onDown(MotionEvent e) {
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {

		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) {

		}

	};

	private MultiTouchGestureDetector.IMultiGestureListener multiTouchListener = new PhotoMultiGestureListener(this);

	Rect srcRect;
	RectF dstRect;
	float zoomLevel;

	/**
	 * @param event
	 * @return
	 */
	private boolean handleTouchEvent(MotionEvent event) {
		// Feeds the event to gestureController, which drives the scroll listener and the
		// multi-touch listener; exceptions are printed and swallowed, and false is always
		// returned.
		try {
			gestureController.onTouchEvent(event);
			// after zooming out below full size, step the image back up before restoring it
			if (event.getAction() == 1 && zoomScale < 1) {
				// Action 1 is ACTION_UP. E.g. imageWidth 400 and scaledWidth 200 give ratio 0.5
				// and 5 steps, redrawing the image centred at 0.6, 0.7, 0.8, 0.9 and 1.0 of its
				// size; the state is then reset to zoom 1 and sourceBitmap itself is shown.
				float ratio = (float) scaledWidth / imageWidth;
				int steps = (int) ((1f - ratio) / 0.1f);
				for (int step = 1; step <= steps; step++) {
					float z = step * 0.1f + ratio;
					cropLeft = 0;
					cropRight = imageWidth;
					cropTop = 0;
					cropBottom = imageHeight;
					scaledWidth = (int) (imageWidth * z);
					scaledHeight = (int) (z * imageHeight);
					float left = (screenWidth - scaledWidth) / 2;
					float right = (screenWidth + scaledWidth) / 2;
					float top = (screenHeight - scaledHeight) / 2;
					float bottom = (screenHeight + scaledHeight) / 2;
					dstRect = new RectF(left, top, right, bottom);

					redrawBitmap();

				}
				zoomScale = 1;
				scaledWidth = imageWidth;
				scaledHeight = imageHeight;
				showImage(sourceBitmap);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Returns null for an empty path; on OutOfMemoryError it finishes the activity and also
	 * returns null.
	 */
	private Bitmap loadLocalBitmap(String filePath) {
		Bitmap bitmap = null;
		try {
			if (StringUtils.isNotEmpty(filePath)) {
				bitmap = photoLoader.loadBitmap(this, filePath, -1);
				return bitmap;
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			runOnUiThread(new Runnable() {

				@Override
				public void run() {

				}
			});
			finish();
		}
		return bitmap;

	}

	private void initGestures() {

		// Plain gestures go to PhotoGestureListener, separately from the GestureController
		// listeners fed in handleTouchEvent.
		gestureDetector = new GestureDetector(new PhotoGestureListener(this));
		photoView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Every event passes through both detectors before the snapping below; returning
				// true consumes the event for the view.
				handleTouchEvent(event);
				gestureDetector.onTouchEvent(event);
				if (event == null) {
					initialized = false;
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					if (initialized) {
						// On release, a zoom above 1.5 is pulled back to 1.5 with the whole image
						// drawn centred at 1.5 times its size, dropping any pan; a zoom below 1 is
						// reset to the whole image at natural size.
						if (zoomScale > 1.5f) {
							zoomScale = 1.5f;
							cropLeft = 0;
							cropRight = imageWidth;
							cropTop = 0;
							cropBottom = imageHeight;
							scaledWidth = (int) (imageWidth * zoomScale);
							scaledHeight = (int) (imageHeight * zoomScale);
							srcRect = new Rect(cropLeft, cropTop, cropRight, cropBottom);
							dstRect = new RectF((screenWidth - scaledWidth) / 2, (screenHeight - scaledHeight) / 2, (screenWidth + scaledWidth) / 2, (screenHeight + scaledHeight) / 2);
							redrawBitmap();
						} else if (zoomScale < 1) {
							zoomScale = 1;
							cropLeft = 0;
							cropRight = imageWidth;
							cropTop = 0;
							cropBottom = imageHeight;
							scaledWidth = (int) (imageWidth * zoomScale);
							scaledHeight = (int) (imageHeight * zoomScale);
							srcRect = new Rect(cropLeft, cropTop, cropRight, cropBottom);
							dstRect = new RectF((screenWidth - scaledWidth) / 2, (screenHeight - scaledHeight) / 2, (screenWidth + scaledWidth) / 2, (screenHeight + scaledHeight) / 2);
							redrawBitmap();
						}
					}

				} else {
					initialized = true;
				}
				return true;
			}
		});
	}

	/**
	 * 重新绘制显示的bitmap
	 */
	final synchronized void redrawBitmap() {
		// Synchronized so two callers never draw into the shared buffer at once. The buffer is
		// cleared to transparent each time so no earlier frame shows around a smaller dstRect;
		// nothing is shown when sourceBitmap is missing or recycled.
		try {
			if (displayBitmap == null || displayBitmap.isRecycled()) {
				displayBitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
			}
			Canvas canvas = new Canvas(displayBitmap);
			canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
				canvas.drawBitmap(sourceBitmap, srcRect, dstRect, paint);
				showImage(displayBitmap);
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			runOnUiThread(new Runnable() {

				@Override
				public void run() {

				}
			});
			finish();
		}
	}

	/**
	 * 保存图片
	 * @throws IOException
	 */
	final void saveImageToGallery() throws IOException {
		// Uses gravatarPath in the FROM_MY_UU case when it is set, else photoPath; returns
		// silently when neither gives a path.
		String saveUrl = photoPath;
		if (fromMyUu && StringUtils.isNotEmpty(gravatarPath)) {
			saveUrl = gravatarPath;
		}
		if (saveUrl == null || "".equals(saveUrl))
			return;
		SimpleDateFormat sdf = new SimpleDateFormat("");
		String fileName = "";
		// The name is the current time formatted by sdf plus ".jpg"; an existing file of that name
		// is overwritten.
		fileName += sdf.format(new Date());
		fileName += ".jpg";

		// Without mounted external storage nothing is written.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {

				}
			});
		} else {
			File appDir = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");
			if (!appDir.exists()) {
				appDir.mkdirs();
			}
			File file = new File(appDir.getPath() + "/" + fileName);
			if (!file.exists()) {
				file.createNewFile();
			}
			FileInputStream is = null;
			FileOutputStream os = null;
			// Copies raw bytes in 50 KB chunks, so the saved file keeps the source encoding rather
			// than the displayed bitmap; both streams are closed in finally and an IOException
			// still reaches the caller.
			try {
				is = new FileInputStream(saveUrl);
				os = new FileOutputStream(file);
				int count;
				byte[] buffer = new byte[1024 * 50];
				while ((count = is.read(buffer)) != -1) {
					os.write(buffer, 0, count);
				}
				os.flush();
			} finally {
				IoUtils.closeQuietly(is);
				IoUtils.closeQuietly(os);
			}
			runOnUiThread(new Runnable() {

				@Override
				public void run() {

				}
			});
			// Asks the media scanner to index the new file so gallery apps can list it.
			Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getPath()));
			sendBroadcast(intent);
		}
	}

	/**
	 * Prefers the gravatar path over the local avatar and decodes only one of them.
	 */
	private void loadImages() {
		try {
			if (StringUtils.isNotEmpty(gravatarPath)) {
				remoteBitmap = decodeImage(gravatarPath);
			} else if (StringUtils.isNotEmpty(localAvatarPath)) {
				localBitmap = loadLocalBitmap(localAvatarPath);
			}
			// A decoded gravatar is final. Otherwise the local avatar shows as a fallback, or the
			// placeholder when there is none; then a user outside FROM_MY_UU without a server
			// gravatar gets the default photo if the placeholder is up, FROM_MY_UU without a path
			// gets the default photo, and any other case asks ImContactManager to load the
			// gravatar into GravatarDownloadCallback.
			if (remoteBitmap != null) {
				showImage(remoteBitmap);
			} else {
				if (localBitmap != null) {
					showFallbackImage(localBitmap);
				} else {
					showPlaceholder();
				}
				if (!fromMyUu && (currentUser == null || !StringUtils.isNotEmpty(currentUser.getServerGravatar()))) {
					if (placeholderShown) {
						showDefaultPhoto();
					}
				} else if (fromMyUu && !StringUtils.isNotEmpty(gravatarPath)) {
					showDefaultPhoto();
				} else {
					ImContactManager.getInstance().loadGravatar(currentUser, new GravatarDownloadCallback(this));
				}
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			runOnUiThread(new Runnable() {

				@Override
				public void run() {

				}
			});
			finish();
		}
	}

	public Bitmap decodeImage(String path) {
		// The default gravatar path becomes the bundled default_avatar drawn at its own size in
		// the centre of a transparent screen-sized bitmap. Any other non-empty path is decoded,
		// sampled down first when either side exceeds ChatUtils.MAX_IMAGE_SIZE, and scaled to the
		// screen by BitmapUtil.scaleToFit. A null or empty path returns null.
		Bitmap resultBitmap = null;
		try {
			if (path != null && UserConstants.DEFAULT_GRAVATAR_PATH.equals(path)) {
				Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.default_avatar);
				// if drawing runs out of memory, the undrawn resource bitmap is returned
				resultBitmap = bm;
				int bitmapWidth = bm.getWidth();
				int bitmapHeight = bm.getHeight();
				Bitmap framedBitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(framedBitmap);
				canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
				canvas.drawBitmap(bm, new Rect(0, 0, bm.getWidth(), bm.getHeight()), new RectF((screenWidth - bitmapWidth) / 2, (screenHeight - bitmapHeight) / 2, (screenWidth + bitmapWidth) / 2,
						(screenHeight + bitmapHeight) / 2), paint);
				// The resource bitmap is recycled only after it has been drawn into framedBitmap,
				// which is what gets returned.
				bm.recycle();
				resultBitmap = framedBitmap;
			} else if (path != null && !"".equals(path) && !UserConstants.DEFAULT_GRAVATAR_PATH.equals(path)) {
				BitmapFactory.Options options = BitmapUtil.decodeBounds(path);
				if (options.outHeight > ChatUtils.MAX_IMAGE_SIZE || options.outWidth > ChatUtils.MAX_IMAGE_SIZE) {
					Bitmap sourceBitmap = BitmapUtil.decodeSampled(path, ChatUtils.MAX_IMAGE_SIZE);
					byte[] bytes = BitmapUtil.toByteArray(sourceBitmap);
					resultBitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(bytes));
					if (resultBitmap != null) {
						resultBitmap = BitmapUtil.scaleToFit(resultBitmap, screenWidth, screenHeight);
					}
				} else {
					resultBitmap = BitmapFactory.decodeFile(path);
					if (resultBitmap != null) {
						resultBitmap = BitmapUtil.scaleToFit(resultBitmap, screenWidth, screenHeight);
					}
				}
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
				}
			});
			finish();
		}
		return resultBitmap;
	}

	public void loadSourceImage() {
		try {
			// Records the decoded size as the unzoomed state: scaledWidth/scaledHeight equal the
			// image size and cropRight the full width. If decoding gives no bitmap these fields
			// keep their previous values.
			sourceBitmap = decodeImage(photoPath);
			if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
				imageWidth = sourceBitmap.getWidth();
				scaledWidth = imageWidth;
				cropRight = imageWidth;
				imageHeight = sourceBitmap.getHeight();
				scaledHeight = imageHeight;
			}
			photoPager.setCurrentItem(0);
		} catch (OutOfMemoryError e) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {

				}
			});
			finish();
		}

	}

	/**
	 * 控件缩放
	 * 
	 * @param zoom
	 * 
	 */
	public void applyZoom(float zoom) {
		try {
			zoomScale = zoom;
			// At zoom 1 or more, a centred crop of width imageWidth/zoom is drawn into an
			// image-sized rectangle at the buffer's origin; e.g. width 800 at zoom 2 gives
			// cropLeft 200 and cropRight 600. Below 1 the whole image goes into a centred
			// rectangle; e.g. screen width 1080, width 800, zoom 0.5 give 340 to 740. Centring
			// uses integer division before conversion to float.
			srcRect = new Rect(0, 0, imageWidth, imageHeight);
			dstRect = new RectF(0, 0, imageWidth, imageHeight);
			scaledWidth = (int) (imageWidth * zoom);
			scaledHeight = (int) (imageHeight * zoom);
			if (zoom >= 1) {
				cropLeft = (int) ((imageWidth - imageWidth / zoom) / 2);
				cropRight = (int) (imageWidth - (imageWidth - imageWidth / zoom) / 2);
				cropTop = (int) ((imageHeight - imageHeight / zoom) / 2);
				cropBottom = (int) (imageHeight - (imageHeight - imageHeight / zoom) / 2);
				srcRect = new Rect(cropLeft, cropTop, cropRight, cropBottom);
			} else {
				cropLeft = 0;
				cropRight = imageWidth;
				cropTop = 0;
				cropBottom = imageHeight;
				float left = (screenWidth - scaledWidth) / 2;
				float right = (screenWidth + scaledWidth) / 2;
				float top = (screenHeight - scaledHeight) / 2;
				float bottom = (screenHeight + scaledHeight) / 2;
				dstRect = new RectF(left, top, right, bottom);
			}
			redrawBitmap();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void showImage(Bitmap bitmap) {
		// Null is ignored. Marks the image as final, stops the spinner and swaps the placeholder
		// view for the photo view.
		if (bitmap != null) {
			try {
				hideLoadingIndicator();
				imageLoaded = true;
				photoView.setImageBitmap(bitmap);
				photoView.setVisibility(View.VISIBLE);
				placeholderView.setVisibility(View.GONE);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				runOnUiThread(new Runnable() {

					@Override
					public void run() {

					}
				});
				finish();
			}
		}
	}

	public void showLoadingIndicator() {
		if (loadingIndicator != null) {
			loadingIndicator.setVisibility(View.VISIBLE);
			loadingIndicator.setImageResource(R.drawable.default_ptr_rotate);
			ChatUtils.startLoadingAnimation(loadingIndicator);
		}
	}

	public void showFallbackImage(Bitmap bitmap) {
		try {
			// Only before a final image: shows the bitmap in the placeholder view with the spinner
			// running, so loading still appears to be in progress.
			if (!imageLoaded && bitmap != null) {
				showLoadingIndicator();
				placeholderView.setImageBitmap(bitmap);
				photoView.setVisibility(View.GONE);
				placeholderView.setVisibility(View.VISIBLE);
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			runOnUiThread(new Runnable() {

				@Override
				public void run() {

				}
			});
			finish();
		}
	}

	public void hideLoadingIndicator() {
		if (loadingIndicator != null) {
			loadingIndicator.setVisibility(View.GONE);
			loadingIndicator.clearAnimation();
		}
	}

	public void showPlaceholder() {
		try {
			// Shows default_head_photo in the placeholder view and records that in
			// placeholderShown for loadImages.
			showLoadingIndicator();
			placeholderShown = true;
			photoView.setVisibility(View.GONE);
			placeholderView.setVisibility(View.VISIBLE);
			placeholderView.setImageResource(R.drawable.default_head_photo);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			runOnUiThread(new Runnable() {

				@Override
				public void run() {

				}
			});
			finish();
		}
	}

	public void showDefaultPhoto() {
		try {
			// Final state: default_head_photo in the photo view, spinner stopped and imageLoaded
			// set, so later fallbacks are ignored.
			hideLoadingIndicator();
			imageLoaded = true;
			photoView.setImageResource(R.drawable.default_head_photo);
			photoView.setVisibility(View.VISIBLE);
			placeholderView.setVisibility(View.GONE);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			runOnUiThread(new Runnable() {
				@Override
				public void run() {

				}
			});
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// A tap on the placeholder closes the viewer.
		case R.id.imageview_placeholder:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.im_look_headphoto);
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		screenWidth = displayMetrics.widthPixels;
		// Usable height leaves out the status bar; the frame buffer and every centring calculation
		// use these two values.
		screenHeight = displayMetrics.heightPixels - DensityUtil.getStatusBarHeight(this);
		placeholderView = (ImageView) findViewById(R.id.imageview_placeholder);
		photoView = (ImageView) findViewById(R.id.imageview);
		loadingIndicator = (ImageView) findViewById(R.id.loading);
		placeholderView.setOnClickListener(this);
		String act = getIntent().getAction();
		// FROM_MY_UU supplies an explicit gravatar path; otherwise the avatar comes from the
		// current user, and localAvatarPath stays unset when there is none.
		if ("FROM_MY_UU".equals(act)) {
			fromMyUu = true;
			gravatarPath = getIntent().getStringExtra("gravatarPath");
		} else {
			currentUser = CurrentUserHolder.getCurrentUser();
			if (currentUser != null) {
				localAvatarPath = currentUser.getLocalSmallGravatar();

			}
		}
		photoPager = (ViewPager) findViewById(R.id.imageviewpager);
		photoPager.setOnPageChangeListener(pageChangeListener);
		loadSourceImage();
		// Filtering smooths the bitmap when redrawBitmap scales it.
		paint.setFilterBitmap(true);
		gestureController = new GestureController();
		gestureController.registerSingleTouchGesture(singleTouchListener);
		gestureController.registerMutliTouchGesture(multiTouchListener, 1);
		photoView.setOnLongClickListener(longClickListener);
		initGestures();

		if (fromMyUu) {
			loadImages();
		} else {
			loadImages();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Recycles each bitmap this activity holds, skipping any already recycled.
		if (remoteBitmap != null && !remoteBitmap.isRecycled()) {
			remoteBitmap.recycle();
		}
		if (localBitmap != null && !localBitmap.isRecycled()) {
			localBitmap.recycle();
		}
		if (displayBitmap != null && !displayBitmap.isRecycled()) {
			displayBitmap.recycle();
		}
		if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
			sourceBitmap.recycle();
		}
	}

}
