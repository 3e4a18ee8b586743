/*
 * Activity that pages through the picture messages of one person or group chat, lets the user zoom
 * the current picture, and copies its full-size file into the DCIM/Camera album. onCreate takes
 * the chat type, code, message id and small-picture path from intent extras, loads and sorts the
 * matching message list, and picks the start page. initViews then measures the screen, builds the
 * pager and registers the gesture handlers. Zooming works through shared fields: setZoom turns a
 * scale into srcRect and dstRect, and renderBigImage draws sourceBitmap through them into a
 * screen-sized bitmap for the current page view, found by the tag string of currentIndex.
 * Orientation changes free the adapter and that bitmap, then rerun initViews.
 */
package com.uu.uunavi.uicell.im;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.solvevel.android.maps.gesture.GestureController;
import com.solvevel.android.maps.gesture.MultiTouchGestureDetector;
import com.uu.engine.common.io.IoUtils;
import com.uu.engine.user.im.ImChatManager;
import com.uu.engine.user.im.bean.vo.ChatMessage;
import com.uu.engine.user.im.bean.vo.Picture;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.base.FinishActivityClickListener;
import com.uu.uunavi.uicell.im.actor.IMMainPhotoViewPagerItem;
import com.uu.uunavi.uicell.im.base.CellIMBase;
import com.uu.uunavi.uicell.im.util.ChatUtils;
import com.uu.uunavi.uicommon.DensityUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Displays the photos of a chat in a ViewPager, with zoom and saving to the album.
 */
public class CellIMChatPhotoLook extends CellIMBase {
	private final int modeFirst = 1;
	private final int modeSecond = 2;

	// Page navigation
	private TextView pageIndicator;
	/**
	 * Zero-based position in messages of the shown page; its string form is also the tag used to
	 * find that page's view in the pager.
	 */
	int currentIndex;
	int pageCount;

	// Image presentation
	PhotoPagerAdapter pagerAdapter;
	ViewPager viewPager;
	/**
	 * Raw list of ChatMessage whose content is cast to Picture wherever paths are read.
	 */
	ArrayList messages;
	/**
	 * Keyed by page index; setZoom does nothing unless the entry for currentIndex is a Boolean
	 * that is true.
	 */
	public SparseArray loadedFlags = new SparseArray();
	
	// Screen dimensions
	private DisplayMetrics displayMetrics = new DisplayMetrics();
	/**
	 * screenHeight excludes the status bar, so both values describe the area the zoomed image is
	 * centred in.
	 */
	int screenWidth;
	int screenHeight;
	
	// Gesture handling
	private GestureController gestureController;
	
	// Image state
	boolean scaled = false;
	
	/**
	 * Bitmap of the current page from the adapter; its size sets imageWidth and imageHeight in
	 * showPage.
	 */
	Bitmap sourceBitmap;
	
	// Scale gesture tracking
	float lastScale;
	
	/**
	 * imageWidth and imageHeight are the natural size of sourceBitmap; scaledWidth and
	 * scaledHeight are the size it is currently drawn at.
	 */
	int imageWidth;
	int imageHeight;
	int scaledWidth;
	int scaledHeight;
	
	// Image cropping/viewport
	int cropLeft;
	int cropRight;
	int cropTop;
	int cropBottom;
	private int offscreenLimit = 2;
	
	// Rendering resources
	public float zoomScale = 1.0f;
	/**
	 * Screen-sized render target, reused until it is recycled.
	 */
	private Bitmap bigBitmap;
	Paint paint = new Paint();
	Rect srcRect;
	RectF dstRect;
	
	String uuCode;

	// Chat types
	private final String typePerson = "person";
	private final String typeGroup = "group";
	private Timer autoTimer = null;
	private TimerTask autoTimerTask = null;
	boolean busy = false;
	int chatType = -1; // -1 = unknown, 0 = person, 1 = group

	
	/**
	 * Updates the page indicator text showing current page position
	 */
	final void updatePageIndicator(int currentPage, int totalPages) {
		// The int sum is evaluated before the string join, so page index 0 of 5 reads "1/5".
		String indicatorText = currentPage + 1 + "/" + totalPages;
		pageIndicator.setText(indicatorText);
	}
	
	/**
	 * Sets the busy state on the currently displayed image
	 */
	private void setBigImageBusy(boolean isBusy) {
		try {
			// Returns null when the page view is not attached to the pager, in which case nothing
			// is changed.
			IMMainPhotoViewPagerItem currentItem = (IMMainPhotoViewPagerItem) viewPager.findViewWithTag("" + currentIndex);
			if (currentItem != null) {
				currentItem.busy = isBusy;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private View.OnClickListener clickListener = new FinishActivityClickListener(this);
	
	/**
	 * Initializes all UI views and sets up listeners
	 */
	private void initViews() {
		// Get screen dimensions
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels - DensityUtil.getStatusBarHeight(this);
		
		// Initialize page indicator
		pageIndicator = (TextView) findViewById(R.id.chat_pic_look_piotprogress);
		
		// Setup back button
		ImageButton backButton = (ImageButton) findViewById(R.id.head_left_returnImageButton);
		backButton.setOnClickListener(new FinishActivityClickListener(this));

		// Initialize image pager
		viewPager = (ViewPager) findViewById(R.id.chat_pic_viewpager);
		// The adapter must exist before showPage, which asks it for the page bitmap.
		setupPager();
		viewPager.setOnPageChangeListener(pageChangeListener);
		showPage(currentIndex);
		updatePageIndicator(currentIndex, pageCount);
		
		// Initialize drawing resources
		paint.setFilterBitmap(true);

		// Setup gesture detection
		gestureController = new GestureController();
		gestureController.registerSingleTouchGesture(gestureListener);
		gestureController.registerMutliTouchGesture(multiTouchListener, 1);
	}
	
	private ViewPager.OnPageChangeListener pageChangeListener = new PhotoPageChangeListener(this);
	
	/**
	 * Clears the zooming state of the currently displayed item
	 */
	final void resetItemState() {
		try {
			IMMainPhotoViewPagerItem currentItem = (IMMainPhotoViewPagerItem) viewPager.findViewWithTag("" + currentIndex);
			if (currentItem != null) {
				currentItem.zooming = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Renders the image to the bitmap for display
	 */
	final synchronized void renderBigImage() {
		try {
			// Create bitmap if needed
			if (bigBitmap == null || bigBitmap.isRecycled()) {
				bigBitmap = Bitmap.createBitmap(screenWidth, screenHeight,
						Bitmap.Config.ARGB_8888);
			}
			
			Canvas canvas = new Canvas(bigBitmap);
			// Clears to transparent so a smaller dstRect leaves no pixels from the previous frame.
			canvas.drawColor(0, PorterDuff.Mode.CLEAR);

			// Draw the source bitmap with current transformations
			if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
				// Scales the srcRect part of the source into dstRect on the screen-sized canvas.
				canvas.drawBitmap(sourceBitmap, srcRect, dstRect, paint);
				
				IMMainPhotoViewPagerItem currentItem = (IMMainPhotoViewPagerItem) viewPager
						.findViewWithTag("" + currentIndex);
				currentItem.setBigImageViewBitmap(bigBitmap);
			}

		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			showToast("系统内存不足");
			finish();
		}
	}
	
	/**
	 * Saves the currently displayed image to the device's camera album
	 */
	public void saveImageToAlbum() throws IOException {
		File destinationFile;
		FileInputStream inputStream;
		FileOutputStream outputStream;
		ChatMessage currentMessage = (ChatMessage) messages
				.get(currentIndex);
		// The name is stamped to the second, so two saves within one second target the same file,
		// and the second copy overwrites the first.
		String dateStamp = new SimpleDateFormat("yyyyMMddHHmmss")
				.format(new Date());
		String fileName = "UU" + dateStamp + ".jpg";
		String sourceFilePath = null;

		// Get source file path
		if (currentMessage.getContent() != null) {
			try {
				// A content object that is not a Picture throws here; the catch leaves the path
				// null and nothing is saved or reported.
				Picture pic = (Picture) currentMessage.getContent();

				if (pic != null)
					sourceFilePath = pic.getLocalBigPicturePath();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// With no local big-picture path the method returns without any notice to the user.
		if (sourceFilePath != null) {
			// Check storage state
			String storageState = Environment.getExternalStorageState();
			if (!Environment.MEDIA_MOUNTED.equals(storageState)) {
				// The notifier is posted with runOnUiThread, so the user still sees the result
				// when this method runs off the UI thread.
				runOnUiThread(new SaveFailedNotifier(this));
			} else {
				File albumDir = new File(
						android.os.Environment.getExternalStorageDirectory()
								+ "/DCIM/Camera");

				if (!albumDir.exists()) {
					albumDir.mkdirs();
				}
				destinationFile = new File(albumDir.getPath() + "/"
						+ fileName);
				
				if (!destinationFile.exists()) {
					destinationFile.createNewFile();
				}
				int bufferSize = 0;
				// Copies the file in 50 KB chunks; read returns -1 at end of file.
				byte[] buffer = new byte[50 * 1024];
				inputStream = null;
				outputStream = null;
				// An IOException from opening or copying reaches the caller after the finally
				// block closes both streams, and the success notice and media scan are skipped.
				try {
					inputStream = new FileInputStream(sourceFilePath);
					outputStream = new FileOutputStream(destinationFile);
					while (-1 != (bufferSize = inputStream.read(buffer))) {
						outputStream.write(buffer, 0, bufferSize);
					}
					outputStream.flush();

				} finally {
					IoUtils.closeQuietly(inputStream);
					IoUtils.closeQuietly(outputStream);
				}

				runOnUiThread(new PhotoSavedNotifier(this, destinationFile));

				// Asks the media scanner to index the new file so gallery apps can list it.
				Intent scanIntent = new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
								.parse("file://" + destinationFile.getPath()));
				sendBroadcast(scanIntent);
			}
		}

	}
	
	public void setZoom(float scale) {
		try {
			zoomScale = scale;

		if (loadedFlags.get(currentIndex) != null) {
		if (((Boolean) loadedFlags.get(currentIndex)).booleanValue()) {
			// Defaults to the whole image at the origin; for scale of 1 or more dstRect stays this
			// size and only the source is cropped.
			srcRect = new Rect(0, 0, imageWidth, imageHeight);
			dstRect = new RectF(0, 0, imageWidth, imageHeight);
			scaledWidth = (int) (imageWidth * scale);
			scaledHeight = (int) (imageHeight * scale);
				if(scale >= 1.0f) {
					// For a 1000-pixel-wide image at scale 2, cropLeft = (1000 - 500) / 2 = 250
					// and cropRight = 750, so the middle half fills the full width.
					cropLeft = (int) ((imageWidth - imageWidth / scale) / 2);
					cropRight = (int) (imageWidth - (imageWidth - imageWidth / scale) / 2);
					cropTop = (int) ((imageHeight - imageHeight / scale) / 2);
					cropBottom = (int) (imageHeight - (imageHeight - imageHeight / scale) / 2);
					srcRect = new Rect(cropLeft, cropTop, cropRight, cropBottom);
				} else {
					cropLeft = 0;
					cropRight = imageWidth;
					cropTop = 0;
					cropBottom = imageHeight;
					// The differences are halved in integer arithmetic before becoming floats;
					// with a 1080-pixel screen and scale 0.5 of a 1000-pixel image, left = 290 and
					// right = 790, centring the shrunk image.
					float left = (screenWidth - scaledWidth ) / 2;
					float right = (screenWidth + scaledWidth ) / 2;
					float top = (screenHeight - scaledHeight ) / 2;
					float bottom = (screenHeight + scaledHeight ) / 2;
					dstRect = new RectF(left, top, right, bottom);
				}
				// Renders first, then clears the page item's zooming flag.
				renderBigImage();
				resetItemState();
		}
		}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void showPage(int index) {
		ChatMessage msg = null;
		// Bitmap lookup uses currentIndex, not the index argument; an out-of-range index passes a
		// null message to the adapter.
		if(currentIndex>=0&&currentIndex<messages.size()){
			msg = (ChatMessage)messages.get(currentIndex);
		}
		String key = ""+currentIndex;
		sourceBitmap = pagerAdapter.getBigBitmap(key, msg);
		
		// When no usable bitmap comes back, the image size fields keep their previous values.
		if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
			imageWidth = sourceBitmap.getWidth();
			scaledWidth = imageWidth;
			cropRight = imageWidth;
			imageHeight = sourceBitmap.getHeight();
			scaledHeight = imageHeight;
		}
		viewPager.setCurrentItem(index);
	}

	public void setupPager() {
		// A fresh adapter is built when none exists or it is empty; otherwise the existing one is
		// only told its data changed.
		if (pagerAdapter == null || pagerAdapter.getCount() == 0) {
			pagerAdapter = new PhotoPagerAdapter(this);
			viewPager.setAdapter(pagerAdapter);
		} else {
			refreshPager();
		}
	}

	public void refreshPager() {
		pagerAdapter.notifyDataSetChanged();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Both orientations do the same work: the adapter is set to null so setupPager builds a
		// new one, and bigBitmap is freed so renderBigImage allocates it again at the new screen
		// size.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setContentView(R.layout.cell_im_layout_chat_pic_look);
			// Recycle adapter in landscape mode
			if (pagerAdapter != null) {
				pagerAdapter.release();
				pagerAdapter = null;
			}
			// Recycle big image in landscape mode
			if (bigBitmap != null && !bigBitmap.isRecycled()) {
				bigBitmap.recycle();
				bigBitmap = null;
			}
			initViews();
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			setContentView(R.layout.cell_im_layout_chat_pic_look);
			// Recycle adapter in portrait mode
			if (pagerAdapter != null) {
				pagerAdapter.release();
				pagerAdapter = null;
			}
			// Recycle big image in portrait mode
			if (bigBitmap != null && !bigBitmap.isRecycled()) {
				bigBitmap.recycle();
				bigBitmap = null;
			}
			initViews();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cell_im_layout_chat_pic_look);

		String messageId = getIntent().getStringExtra("id");
		uuCode = getIntent().getStringExtra("uucode");
		String chatType = getIntent().getStringExtra("type");
		String smallPicturePath = getIntent().getStringExtra("path");

		// A missing or unknown type leaves messages null.
		if (chatType != null) {
			if (typePerson.equals(chatType)) {
				this.chatType = 0;
				messages = ImChatManager.getInstance().getPersonPictureMessages(uuCode);

			} else if (typeGroup.equals(chatType)) {
				this.chatType = 1;
				messages = ImChatManager.getInstance().getGroupPictureMessages(uuCode);
			}
		}
		
		ChatUtils.sortMessages(messages);
		// With no list, pageCount stays 0 and an empty list is used so later size checks work.
		if (messages != null) {
			pageCount = messages.size();
			boolean found = false;
			// The loop does not stop early, so the last message with a matching id wins; with no
			// match currentIndex stays 0.
			for (int i = 0; i < pageCount; i++) {
				ChatMessage message = (ChatMessage) messages
						.get(i);
				String targetId = message.getId();
				if (targetId.equals(messageId)) {
					currentIndex = i;
					found = true;
				}
			}

			// Fallback match by the local small-picture path, again keeping the last match.
			if (!found) {
				if (smallPicturePath != null) {
					for (int j = 0; j < pageCount; j++) {
						ChatMessage message = (ChatMessage) messages
								.get(j);
						String localSmallPath = ((Picture) message.getContent())
								.getLocalSmallPicturePath();
						if (smallPicturePath.equals(localSmallPath)) {
							currentIndex = j;
						}
					}
				}
			}
		} else {
			messages = new ArrayList<ChatMessage>();
		}

		initViews();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the adapter's resources, the message list and both bitmaps when the activity ends.
		if (pagerAdapter != null) {
			pagerAdapter.release();
		}
		pagerAdapter = null;
		messages.clear();
		messages = null;
		if (bigBitmap != null && !bigBitmap.isRecycled()) {
			bigBitmap.recycle();
			bigBitmap = null;
		}
		if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
			sourceBitmap.recycle();
			sourceBitmap = null;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		try {
			// Every event reaches the gesture controller first, so pinch and single-touch handling
			// run before the release check.
			gestureController.onTouchEvent(event);
			if (event.getAction() == MotionEvent.ACTION_UP) {
				if (zoomScale < 1.0f) { // Step the shrunken image back up to its original size
					// The current shrink factor as a float ratio. A 1000-wide image shrunk to 400
					// gives 0.4, and the loop below then runs about 6 steps up towards 1.
					float chazhi = (float) scaledWidth / imageWidth ;
					// ci is the count of whole 0.1 steps left to 1; with chazhi 0.35 it is 6,
					// drawing frames at about 0.45, 0.55 up to 0.95.
					int ci = (int) ((1.0f - chazhi) / 0.1f);
					for (int i = 1; i <= ci; i++) {
						// Each step redraws the whole frame synchronously on the touch thread. The
						// step factor starts just above chazhi, the current shrink factor.
						float scaleX = 0.1f * i + chazhi;
						
						cropLeft = 0;
						cropRight = imageWidth;
						cropTop = 0;
						cropBottom = imageHeight;
						scaledWidth = (int) (scaleX * imageWidth);
						scaledHeight = (int) (scaleX * imageHeight);
						float left = (screenWidth - scaledWidth ) / 2;
						float right = (screenWidth + scaledWidth ) / 2;
						float top = (screenHeight - scaledHeight ) / 2;
						float bottom = (screenHeight + scaledHeight ) / 2;
						dstRect = new RectF(left, top, right, bottom);
						renderBigImage();
					}
					// After the steps, the size state returns to natural, and the page shows
					// sourceBitmap itself rather than the rendered bigBitmap.
					zoomScale = 1.0f;
					scaledWidth = imageWidth;
					scaledHeight = imageHeight;
					IMMainPhotoViewPagerItem item = (IMMainPhotoViewPagerItem) viewPager.findViewWithTag("" + currentIndex);
					item.setBigImageViewBitmap(sourceBitmap);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Always returns false, whether or not a gesture was handled.
		return false;
	}
	
	/**
	 * Gesture listener for single touch interactions
	 */
	private GestureDetector.OnGestureListener gestureListener = new PhotoGestureListener(this);

	/**
	 * Gesture listener for multi-touch interactions
	 */
	private MultiTouchGestureDetector.IMultiGestureListener multiTouchListener = new PhotoMultiTouchListener(this);
}
