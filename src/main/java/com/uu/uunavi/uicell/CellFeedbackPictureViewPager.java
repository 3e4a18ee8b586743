/*
 * Shows the pictures of one feedback session in a ViewPager, opening at the message whose id comes
 * in the intent extra "id". FeedbackDao supplies the messages for the ids held in FeedbackSession.
 * Package-private fields such as items, currentIndex, pageBitmap, srcRect, dstRect and viewState
 * are shared with the adapter and listener objects, which each take this activity. renderPage
 * draws the current bitmap into one screen-sized canvas bitmap. bindItem shows a text or audio
 * bar, saveBigPicture copies the big picture to the camera folder, and audio stops when the screen
 * pauses, hides or goes to the background.
 */
package com.uu.uunavi.uicell;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvevel.android.maps.gesture.GestureController;
import com.solvevel.android.maps.gesture.MultiTouchGestureDetector;
import com.uu.engine.business.feedback.AudioPlayListener;
import com.uu.engine.business.feedback.FeedbackAudioPlayer;
import com.uu.engine.business.feedback.FeedbackDao;
import com.uu.engine.business.feedback.FeedbackSession;
import com.uu.engine.business.feedback.FeedbackStatus;
import com.uu.engine.business.feedback.bean.FeedbackMessage;
import com.uu.engine.common.io.IoUtils;
import com.uu.lib.common.AudioBarUtils;
import com.uu.lib.uiactor.FeedbakViewPagerActorItem;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.base.FinishActivityClickListener;
import com.uu.uunavi.uicommon.BusNameParser;
import com.uu.uunavi.uicommon.UIActivity;
import com.uu.uunavi.uicell.base.GlobalApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class CellFeedbackPictureViewPager extends UIActivity
{
	/**
	 * Usable screen size, set in onCreate: the full width, and the height minus the status bar.
	 * renderPage sizes its canvas bitmap from these.
	 */
	int screenWidth;
	int screenHeight;
	private DisplayMetrics metrics = new DisplayMetrics();

	ArrayList items;

	ViewPager viewPager;
	FeedbackPicturePagerAdapter pictureAdapter;
	
	/**
	 * Bitmap of the current page; onCreate copies its size into the base, image and display
	 * dimensions.
	 */
	Bitmap pageBitmap;
	
	int baseWidth;
	int baseHeight;
	int imageWidth;
	int imageHeight;
	
	/**
	 * The source region of pageBitmap and the target region on the canvas that renderPage scales
	 * it into.
	 */
	Rect srcRect;
	RectF dstRect;
	
	int displayWidth;
	int displayHeight;
	
	int touchDownX;
	int touchDownY;
	private Bitmap canvasBitmap;
	public SparseArray viewCache = new SparseArray();
	private Cursor cursor = null;
	int currentIndex;
	int itemCount;

	float minScale;

	Paint paint = new Paint();

	boolean zooming = false;
	float zoomScale = 1;
	/**
	 * bindItem resets this to 1 whenever a text message is bound.
	 */
	int textLines = 1;
	
	private RelativeLayout audioLayout;
	private RelativeLayout textLayout;
	RelativeLayout tipLayout;
	
	AnimationDrawable loadingAnimation;
	ImageView playIcon;
	private ImageView downloadIcon;
	private TextView audioLengthText;
	TextView textView;
	String localAudioPath;
	private String textContent;
	private int audioLength;
	private TextView titleText;
	
	GestureController gestureController;
	
	public FeedbackAudioPlayer audioPlayer;
	boolean playing = false;
	/**
	 * stopAudio compares this with the player's playing index to decide whether to clear playing.
	 */
	int audioIndex = 1;
	
	private final int modeNone = 1;
	private final int modeZoom = 2;
	int defaultIndex = 2;
	
	private final int modeDefault = 1;
	private final int modeDrag = 2;
	/**
	 * Starts in modeDefault, and bindItem returns it to modeDefault for each bound message.
	 */
	int viewState = modeDefault;

	private View.OnClickListener saveListener = new FeedbackPictureSaveClickListener(this);

	private ViewPager.OnPageChangeListener pageListener = new FeedbackPicturePageChangeListener(this);

	private GestureDetector.OnGestureListener gestureListener = new FeedbackPictureGestureListener(this);

	private MultiTouchGestureDetector.IMultiGestureListener multiTouchListener = new FeedbackPictureMultiGestureListener(this);

	private View.OnClickListener audioClickListener = new FeedbackAudioClickListener(this);

	private View.OnClickListener textClickListener = new FeedbackTextClickListener(this);

	private AudioPlayListener playerListener = new PictureAudioPlayListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		// The status bar height is subtracted; for example, 1920 pixels with a 75 pixel status bar
		// leaves 1845.
		screenHeight = metrics.heightPixels - BusNameParser.getStatusBarHeight(this);
		
		String id = getIntent().getStringExtra("id");
		
		setContentView(R.layout.feedback_picture_viewpager);
		
		this.tipLayout = (RelativeLayout) findViewById(R.id.picture_txt_layout);
		this.audioLayout = (RelativeLayout) findViewById(R.id.feedback_item_audio_layout);
		this.playIcon = (ImageView) findViewById(R.id.feedback_item_audio_play_img);
		this.downloadIcon = (ImageView) findViewById(R.id.feedback_item_audio_download);
		this.audioLengthText = (TextView) findViewById(R.id.feedback_item_audio_length_text);
		this.textLayout = (RelativeLayout) findViewById(R.id.feedback_item_txt_layout);
		this.textView = (TextView) findViewById(R.id.feedback_item_text);
		this.audioLayout.setOnClickListener(audioClickListener);
		this.textLayout.setOnClickListener(textClickListener);

		// 获得数据
		
		items = FeedbackDao.queryMessages(FeedbackSession.userId, FeedbackSession.targetId, FeedbackSession.sessionType);
		// The loop does not stop at a match, so with duplicate ids the last one wins. With no
		// match, currentIndex stays 0 and nothing is bound.
		itemCount = items.size();
		for(int i = 0; i< itemCount; i++)
		{
			FeedbackMessage item = (FeedbackMessage)items.get(i);
			if(item.getId().equals(id))
			{
				currentIndex = i;
				
				bindItem(item);
				
			}
		}
	
		titleText = (TextView) findViewById(2131427506);

		ImageButton backButton = (ImageButton) findViewById(2131427505);
		backButton.setOnClickListener(new FinishActivityClickListener(this));


		ImageButton actionButton = (ImageButton) findViewById(R.id.action_btn);
		actionButton.setOnClickListener(saveListener);

		viewPager = (ViewPager) findViewById(R.id.image_viewpager);

		// On a new instance pictureAdapter is null, so the first branch creates the adapter and
		// sets it on the pager.
		if (pictureAdapter == null || pictureAdapter.getCount() == 0)
		{
			pictureAdapter = new FeedbackPicturePagerAdapter(this);
			viewPager.setAdapter(pictureAdapter);
		} else
		{
			pictureAdapter.notifyDataSetChanged();
		}
		viewPager.setOnTouchListener(new FeedbackPictureTouchListener(this));
		
		viewPager.setOnPageChangeListener(pageListener);

		
		// The page key is the index as a string, for example index 3 gives "3"; renderPage looks
		// up the page view by the same string.
		int in = currentIndex;
		FeedbackMessage item = (FeedbackMessage) items.get(in);
		String key = in+"";
		pageBitmap = pictureAdapter.loadBitmap(key, item);
		// A null or recycled bitmap leaves the size fields at 0; displayHeight is not set here in
		// either case.
		if (pageBitmap != null && pageBitmap.isRecycled() == false)
		{
			int width = pageBitmap.getWidth();
			imageWidth = width;
			baseWidth = width;
			displayWidth = width;
			baseHeight = imageHeight = pageBitmap.getHeight();
		}
		viewPager.setCurrentItem(in);
		updateTitle(in, itemCount);
		

		paint.setFilterBitmap(true);
		
		// Single-touch and multi-touch gestures are both routed through one GestureController.
		gestureController = new GestureController();
		gestureController.registerSingleTouchGesture(gestureListener);
		gestureController.registerMutliTouchGesture(multiTouchListener, 1);

		audioPlayer = new FeedbackAudioPlayer();
		audioPlayer.setListener(playerListener);
		
	}

	// 把当前页的大图复制到相册目录
	static void saveBigPicture(CellFeedbackPictureViewPager pager) throws IOException
	{
		// Works on the current page only. The path comes from the local_big key of the message's
		// JSON detail. A missing detail, a missing key or unparsable JSON leaves localPath null,
		// and the method returns without saving or telling the user.
		FeedbackMessage item = (FeedbackMessage) pager.items.get(pager.currentIndex);
		// The name is UU plus the current time to the second plus .jpg.
		String fileName = "UU" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg";
		String localPath;
		if (item.getDetail() != null && !"".equals(item.getDetail()))
		{
			try
			{
				JSONObject jsonObj = new JSONObject(item.getDetail());
				if (jsonObj.has("local_big"))
				{
					localPath = jsonObj.getString("local_big");
				} else
				{
					localPath = null;
				}
			} catch (Exception e)
			{
				e.printStackTrace();
				localPath = null;
			}
		} else
		{
			localPath = null;
		}
		if (localPath != null)
		{
			// "mounted" is the state Environment reports for mounted storage. Otherwise the user
			// is told through a runnable posted to the UI thread, and nothing is written.
			if (!Environment.getExternalStorageState().equals("mounted"))
			{
				pager.runOnUiThread(new StorageUnmountedRunnable(pager));
			} else
			{
				File dir = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");
				if (!dir.exists())
				{
					dir.mkdirs();
				}
				File file = new File(dir.getPath() + "/" + fileName);
				if (!file.exists())
				{
					file.createNewFile();
				}
				FileOutputStream output = null;
				FileInputStream input = null;
				try
				{
					input = new FileInputStream(localPath);
					output = new FileOutputStream(file);
					// Copies in 51200-byte (50 KB) chunks until read returns -1 at end of file.
					byte[] buffer = new byte[51200];
					while (true)
					{
						int read = input.read(buffer);
						if (-1 == read)
						{
							break;
						}
						output.write(buffer, 0, read);
					}
					output.flush();
				} catch (IOException e)
				{
					// A failed copy leaves no partial file behind.
					IoUtils.close(output);
					file.delete();
					throw e;
				} finally
				{
					IoUtils.close(input);
					IoUtils.close(output);
				}
				// Success is also reported through runOnUiThread, so this method can run on a
				// thread other than the UI thread.
				pager.runOnUiThread(new PictureSavedRunnable(pager, file));
				// This broadcast asks the media scanner to scan the new picture so it appears in the
				// gallery.
				pager.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
			}
		}
	}

	/**
	 * Gives code outside this class a way to call the private bindItem.
	 */
	static void bindItem(CellFeedbackPictureViewPager pager, FeedbackMessage item)
	{
		pager.bindItem(item);
	}

	/**
	 * Synchronized, so two calls on this activity never draw into the shared canvasBitmap at once.
	 * The canvas bitmap is created once at screen size and then reused, and each call first clears
	 * it to transparent.
	 */
	final synchronized void renderPage()
	{
		if(canvasBitmap == null || canvasBitmap.isRecycled())
			canvasBitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(canvasBitmap);
		canvas.drawColor(0x00000000, PorterDuff.Mode.CLEAR);
		// With no usable page bitmap, the method returns after clearing and does not touch the
		// page view.
		if (pageBitmap == null || pageBitmap.isRecycled())
		{
			return;
		}

		// drawBitmap scales the srcRect part of pageBitmap into dstRect; a null srcRect would draw
		// the whole bitmap.
		canvas.drawBitmap(pageBitmap, srcRect, dstRect, paint);
		
		// Each call wraps the same canvas bitmap in a new BitmapDrawable and sets it as the
		// background of the page tagged with currentIndex.
		FeedbakViewPagerActorItem item = (FeedbakViewPagerActorItem)viewPager.findViewWithTag(""+currentIndex);
		if(canvasBitmap != null)
			item.imageView.setBackgroundDrawable(new BitmapDrawable(canvasBitmap));
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		// 大图路径为占位值时清空
		for (FeedbackMessage pageItem : (ArrayList<FeedbackMessage>)items)
		{
			if (pageItem.getDetail() == null)
			{
				continue;
			}
			try
			{
				JSONObject jsonObj = new JSONObject(pageItem.getDetail());
				if (jsonObj.has("local_big"))
				{
					String localPath = jsonObj.getString("local_big");
					if (FeedbackStatus.PLACEHOLDER_PATH.equals(localPath))
					{
						// Putting null removes the local_big key from the JSON, and the rewritten
						// detail is stored back under the message id.
						jsonObj.put("local_big", null);
						FeedbackDao.updateDetail(jsonObj.toString(), pageItem.getId());
					}
				}
				
			} catch (JSONException e)
			{
				// A detail that fails to parse only skips that message; the loop goes on.
				e.printStackTrace();
			}

		}
		if(audioPlayer !=null)
		{
			audioPlayer.release();

		}
		if (cursor != null)
		{
			cursor.close();
		}
		pictureAdapter.release();
		pictureAdapter = null;
		items.clear();
		items = null;
		// The canvas bitmap is recycled here; renderPage would create a new one if it were called
		// again.
		if(canvasBitmap != null && canvasBitmap.isRecycled() == false)
		{
			canvasBitmap.recycle();
			canvasBitmap = null;
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Unlike stopAudio, pausing clears playing whatever index the player is on.
		if (audioPlayer != null && audioPlayer.isPlaying())
		{
			playing = false;
			audioPlayer.stop();
			playIcon.setImageResource(R.drawable.ic_vioce_play_default);
		}
	}

	@Override
	public final void dealScreen(boolean visible)
	{
		super.dealScreen(visible);
		// Audio stops only when the screen becomes hidden; becoming visible does not restart it.
		if (!visible)
		{
			stopAudio();
		}
	}

	@Override
	protected final void GotoBackGround()
	{
		super.GotoBackGround();
		// Audio stops only if the application flag shows the background state once the base method
		// has run.
		if (GlobalApplication.isBackground)
		{
			stopAudio();
		}
	}

	@Override
	protected final void ExitWithHalf()
	{
		super.ExitWithHalf();
		stopAudio();
	}
	
	private void stopAudio()
	{
		if (audioPlayer !=null && audioPlayer.isPlaying())
		{
			
			// playing is cleared only when the player is on audioIndex; the player is stopped and
			// the icon reset in both cases.
			if (audioIndex == audioPlayer.getPlayingIndex())
			{
				playing = false;
			}

			audioPlayer.stop();
			playIcon.setImageResource(R.drawable.ic_vioce_play_default);

		}
	}

	final void updateTitle(int index, int count)
	{		
		// The index is zero-based and shown one-based; for example, index 2 of 5 gives 查看图片(3-5).
		String showStr = "查看图片(" + (index+1) + "-" + count + ")";
		titleText.setText(showStr);		
	}
	
	private void bindItem(FeedbackMessage item)
	{
		// Every bind returns to the default view state and hides the tip layout. Types other than
		// 4, 5 and 6 change nothing else, so the audio and text bars keep their previous
		// visibility.
		viewState = modeDefault;
		tipLayout.setVisibility(View.GONE);
		switch (item.getType())
		{
		// 图片
		case 4:
		{
			audioLayout.setVisibility(View.GONE);
			textLayout.setVisibility(View.GONE);
			this.downloadIcon.setVisibility(View.GONE);
			break;
		}	
		// 文字
		case 5:
		{
			audioLayout.setVisibility(View.GONE);
			textLayout.setVisibility(View.VISIBLE);
			this.downloadIcon.setVisibility(View.GONE);
			// Reset so that text from a previous message never carries over.
			textContent = "";
			
			if (item.getDetail() == null || "".equals(item.getDetail())==true )
			{
				
			}
			else
			{
				// 解析json字符串
				try
				{
					JSONObject jsonObj = new JSONObject(item.getDetail());
					if (jsonObj.has("text"))
					{
						textContent = jsonObj.getString("text");
					}
				} catch (Exception e)
				{
					e.printStackTrace();
				} 

			}
			
			// If the detail has no text, textContent stays empty.
			textView.setText(textContent);
			textLines = 1;
			// The text shows in at most two lines with an ellipsis at the end.
			textView.setMaxLines(2);
			textView.setEllipsize(TextUtils.TruncateAt.END);
			break;
		}
		
		// 语音
		case 6:
		{
			audioLayout.setVisibility(View.VISIBLE);
			textLayout.setVisibility(View.GONE);
			// The download icon stays visible unless a local_audio path is found in the detail.
			this.downloadIcon.setVisibility(View.VISIBLE);
			localAudioPath = "";
			audioLength = 0;
			// 解析json字符串
			if (item.getDetail() == null || "".equals(item.getDetail())==true )
			{
				
			}
			else
			{
				try
				{
					JSONObject jsonObj = new JSONObject(item.getDetail());
					if (jsonObj.has("local_audio"))
					{
						localAudioPath = jsonObj.getString("local_audio");
						//音频已下载
						this.downloadIcon.setVisibility(View.GONE);
						
					}
					if (jsonObj.has("audio_len"))
					{
						audioLength = jsonObj.getInt("audio_len");
					}
					
				} catch (Exception e)
				{
					e.printStackTrace();
				} 

			}
			// audioLength stays 0 if audio_len is absent. The bar width scales
			// with the length.
			this.audioLengthText.setText(audioLength + "''");
			// The label appends two apostrophes to the length, for example 12 gives 12'';
			// AudioBarUtils gives the bar's pixel width for the same length.
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)this.audioLayout.getLayoutParams();
			layoutParams.width = AudioBarUtils.getAudioBarWidth(this, audioLength);
			this.audioLayout.setLayoutParams(layoutParams);
			break;
		}
		}
	}
}
