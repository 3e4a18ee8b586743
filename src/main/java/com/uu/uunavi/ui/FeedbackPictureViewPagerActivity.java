/*
 * Shows stored feedback records one per ViewPager page. Each page displays the record's large
 * picture, and an overlay shows a playable voice clip or collapsible text, depending on the
 * record's level. Each record's parentName holds a JSON string whose keys local_big, local_audio,
 * audio_len and text decide what is shown. If a page has no local picture path, it asks
 * FeedbackManager to download the picture and patches the in-memory record when the result
 * arrives. Swiping updates currentIndex, the title and the overlay, and stops playback. The
 * title's right button copies the current picture to external storage on a worker thread.
 */
package com.uu.uunavi.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.feedback.AudioPlayer;
import com.uu.uunavi.biz.feedback.DbFacade;
import com.uu.uunavi.biz.feedback.FeedbackManager;
import com.uu.uunavi.biz.search.model.PlaceRecord;
import com.uu.uunavi.model.AppState;
import com.uu.uunavi.ui.base.BaseActivity;
import com.uu.uunavi.ui.preferences.FeedbackImagePageItem;
import com.uu.uunavi.ui.viewmodel.SizeCalculator;
import com.uu.uunavi.util.StreamUtil;
import com.uu.uunavi.util.ValueUtil;
import com.uu.uunavi.util.geo.ToastUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

public class FeedbackPictureViewPagerActivity extends BaseActivity
{
    /** 图片查看viewpager */
	private ViewPager viewPager;
	
	/** 语音的layout **/
	private RelativeLayout audioLayout;
	/**
	 * Icon inside the voice overlay. While a clip plays it holds the animated drawable, and every
	 * stop path puts back the static feedback_voice_animation_other3 frame.
	 */
	private ImageView audioImageView;

	/** 文本的layout **/
	private RelativeLayout textLayout;
	
	/** 文本控件 **/
	private TextView textView;
	
	/** 语音加载失败的imageview **/
	private ImageView audioFailedImageView;
	
	/** 语音时长控件 **/
	private TextView audioTimeView;
	
	/* 标题层按钮 */
	private RelativeLayout titleLayout;
	/**
	 * Starts with the fixed title set in initTitleBar, then is overwritten by the page counter
	 * from updatePageTitle.
	 */
	private TextView titleNameView;
	
	/* 语音加载地址 */
	private String audioUrl;
	
	/* 语音时长 */
	private int audioLength;
	
	/* 语音播放 */
	public AudioPlayer audioPlayer;
	/**
	 * Set true only when the click handler starts a URL. It is cleared by each stop path here, and
	 * the click handler reads it to choose between starting and stopping.
	 */
	private boolean isAudioPlaying;
	/**
	 * Frames taken from audioImageView right after the animated drawable is set. The animation is
	 * started from a one-shot pre-draw listener.
	 */
	private AnimationDrawable audioAnimation;
	
	/* 文本内容 */
	private String textContent;

	/** 反馈意见来源数据源 */
	private ArrayList<PlaceRecord> feedbackItems;

	/* viewpager适配器 */
	private FeedbackImagePagerAdapter pagerAdapter;
	/**
	 * Built once in initImageOptions and handed to every page view. It turns on memory caching,
	 * applies no down-scaling, and decodes as ARGB_8888 at 4 bytes per pixel.
	 */
	private DisplayImageOptions displayOptions;

	/* 图片加载, 使用Universal Image Loader  */
	private ImageLoader imageLoader;

	/* 当前位置 */
	public int currentIndex;

	/* 总共反馈意见数量 */
	public int itemCount;
	
	/**
	 * Value 1 serves two roles: it is the only value contentType is ever given, and it is the
	 * media id that audioListener compares against.
	 */
	private final int STATE_A = 1;//语音：正在播放或者语音：未播放
	private final int STATE_B = 2;//语音：播放停止
	
	//当前内容类型 
	private int contentType = STATE_A;
	
	/**
	 * Compared with the mediaId passed to onPlaybackComplete, so only completions reporting id 1
	 * trigger the stop and the closing sound.
	 */
	private int audioPlayId = STATE_A;
	
	//播放时的流
	private int audioStreamType = 2;
	
	/**
	 * Collapsed text shows at most 2 lines with an end ellipsis. showItem resets to this state for
	 * every text record.
	 */
	private final int STATE_C = 1;//文本内容：未展开 
	/**
	 * Expanded text allows up to 100 lines with no ellipsis. textClickListener flips between the
	 * two states on each tap.
	 */
	private final int STATE_D = 2;//文本内容：已展开 
	
	//文本框是否展开的状态
	private int textExpandState = STATE_C;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.feedback_picture_viewpager);

		// This extra is matched against each record's getName() to pick the starting page.
		String message = getIntent().getStringExtra("id");

		initTitleBar();

		findViews();

		initImageOptions();

		// Views must already exist here, because loadFeedbackItems calls showItem. The list must
		// be loaded before the adapter counts it and setupPager selects currentIndex.
		loadFeedbackItems(message);

		setupPagerAdapter();

		setupPager();

	}
 
	/* 反馈意见列表 */
	public  ArrayList<PlaceRecord> getFeedbackItems()
	{
		// Returns null after onDestroy. The adapter and the download callback read the list
		// through this getter.
		return feedbackItems;
	}
	
	/**
	 * 载入反馈意见列表 把现有的意见实现查看器
	 * 
	 * @param record 当前显示的反馈意见id
	 */

	public void loadFeedbackItems(String record)
	{
		// Records are queried with the user, account and device ids held in AppState. itemCount
		// keeps this size for the page title.
		feedbackItems = DbFacade.queryByIds(AppState.userId, AppState.accountId, AppState.deviceId);

		itemCount = feedbackItems.size();

		// Every record is checked. With duplicate names the last match sets currentIndex; with no
		// match currentIndex keeps its previous value (0 on first load) and no overlay is prepared
		// here.
		for (int i = 0; i < itemCount; i++)
		{
			PlaceRecord item = feedbackItems.get(i);

			if (item.getName().equals(record))
			{
				currentIndex = i;
				// Called directly because pageChangeListener is attached only later, in
				// setupPager.
				showItem(item);
			}
		}
	}
	/**
	 * 保存图片操作
	 * 保存路径/sdcard/DCIM/Camera/
	 */
	private void saveImage() throws IOException
	{

		// Runs on the worker thread started by saveImageAsync, so every toast goes through
		// runOnUiThread. The file name is UU, then a 14-digit yyyyMMddHHmmss stamp, then .jpg.
		PlaceRecord item = feedbackItems.get(currentIndex);
		SimpleDateFormat   formatter   =   new   SimpleDateFormat   ("yyyyMMddHHmmss");
		String   fileName   =   "UU"+formatter.format(new Date())+".jpg";
		
		JSONObject parentNameJson = null;
		String localBigUrl = null;
		try{

			// A null, empty or unparseable parentName, or one without local_big, leaves
			// localBigUrl null. The method then returns without writing anything or showing a
			// toast.
			if(item.getParentName() != null && !"".equals(item.getParentName())){
				parentNameJson = new JSONObject(item.getParentName());
				if(parentNameJson != null && parentNameJson.has("local_big")){
					localBigUrl = parentNameJson.getString("local_big");
				}
			}
			
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		//没有本地大图则不保存
		if (localBigUrl == null) {
			return;
		}
		
		// If external storage is not mounted, a toast is shown and nothing is written.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					ToastUtils.showMessage(FeedbackPictureViewPagerActivity.this, "手机没有存储卡，暂时无法保存");
				}

			});
			
			return;
		}
		File file = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");
		if (!file.exists())
		{
			file.mkdirs();
		}

		
		// createNewFile makes an empty target first. FileOutputStream then truncates and fills it.
		final File dstFile = new File(file.getPath()+ "/" + fileName);
        if(!dstFile.exists()){
            dstFile.createNewFile();
        }
        
		FileInputStream srcStream = null;
		FileOutputStream dstStream = null;
		

		try
		{
		
			srcStream = new FileInputStream(localBigUrl);
			dstStream = new FileOutputStream(dstFile);
			
			// Copies in chunks of 50*1024 = 51200 bytes until read returns -1. For example, a
			// 120000-byte picture takes reads of 51200, 51200 and 17600 bytes.
			byte[] buffer = new byte[50*1024];//50K大小的缓冲
			int byteread;
			while ((byteread = srcStream.read(buffer)) != -1)
			{
				dstStream.write(buffer, 0, byteread);
			}
			dstStream.flush();
			
			
		}
		catch (IOException e)
		{
			// On a copy error the output is closed and the partial file deleted. The exception is
			// then rethrown so that saveImageAsync shows the failure toast; finally closes both
			// streams again.
			StreamUtil.close(dstStream); 
			dstFile.delete();
			throw e;
		}
		finally
		{
			StreamUtil.close(srcStream); 
			StreamUtil.close(dstStream); 
		}
		
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				ToastUtils.showMessage(FeedbackPictureViewPagerActivity.this, "图片保存为:" + dstFile.getPath());
			}

		});
		
		//通知图库更新
		sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(dstFile)));
	}
	
	/**
	 * Shows an indeterminate dialog that cannot be cancelled, then runs saveImage on a new thread.
	 * finally dismisses the dialog whether the save wrote the file, returned early or threw.
	 */
	public void saveImageAsync() {
		ProgressDialog progressDialog = ProgressDialog.show(this, "请等待", "图片正在保存", true, false, null);
		progressDialog.setCanceledOnTouchOutside(false);
    	new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					saveImage();
				} catch (Exception e) {
	                e.printStackTrace();
	                runOnUiThread(new Runnable()
	                {
	                	@Override
	                	public void run()
	                	{
	                		ToastUtils.showMessage(FeedbackPictureViewPagerActivity.this, "图片保存失败");
	                	}
	                });
	            } finally {
	            	progressDialog.dismiss();
	            }
			}
    	}).start();	
	}

	/**
	 * Resets to an empty URL, length 0 and a visible failure icon first, so a record with no JSON
	 * or bad JSON ends in the failure state. audioUrl becomes non-empty only from local_audio,
	 * which the click handler requires before playing. audio_len is read whether or not
	 * local_audio exists.
	 */
	public void loadAudio(PlaceRecord item)
	{
		JSONObject parentNameJson = null;
		setAudioUrl("");
		setAudioLength(0);
		setAudioFailedVisible(true);
		
		try
		{
			if(item.getParentName() != null && !"".equals(item.getParentName())){
				parentNameJson = new JSONObject(item.getParentName());
				//先找json里面是否有本地路径
				if (parentNameJson != null && parentNameJson.has("local_audio")) {
					String localUrl = parentNameJson.getString("local_audio");
					setAudioUrl(localUrl);
					setAudioFailedVisible(false);
				} else {
					setAudioFailedVisible(true);
					setAudioUrl("");
				}
				
				//语音时长
				if (parentNameJson != null && parentNameJson.has("audio_len")) {
					setAudioLength(parentNameJson.getInt("audio_len"));
				}	
			}
			
			
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}


	}
	
	/**
	 * textContent stays empty unless parentName parses and has a text key. showItem then copies it
	 * into textView.
	 */
	public void loadText(PlaceRecord item)
	{
		JSONObject parentNameJson = null;
		setTextContent("");
		
		try
		{
			if(item.getParentName() != null && !"".equals(item.getParentName())){
				parentNameJson = new JSONObject(item.getParentName());
				//先找json里面是否有文本内容
				if (parentNameJson != null && parentNameJson.has("text")) {
					String textContent = parentNameJson.getString("text");
					setTextContent(textContent);
				}	
			}
			
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * Returns null when the record has no local_big. instantiateItem treats null or blank as
	 * needing a download.
	 */
	public String getLocalBigPathAt(int position)
	{
		return getLocalBigPath(getFeedbackItems().get(position));
	}

	private String getItemIdAt(int position)
	{
		return getFeedbackItems().get(position).getName();
	}
	
	/**
	 * Parses parentName on every call, so it sees values that loadImageInto has patched into the
	 * record.
	 */
	private String getLocalBigPath(PlaceRecord item){
		JSONObject parentNameJson = null;
		String localBig = null;
		
		try
		{
			if(item.getParentName() != null && !"".equals(item.getParentName())){
				parentNameJson = new JSONObject(item.getParentName());
				if(parentNameJson != null && parentNameJson.has("local_big")){
					localBig = parentNameJson.getString("local_big");	
				}
			}
			
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return localBig;
	}

	/** 下载图片并加载到图片查看器页 */
	public void loadImageInto(final int position, final FeedbackImagePageItem item)
	{

		// The record name at this position is the key passed to FeedbackManager.
		final String id = getItemIdAt(position);
		
		FeedbackManager.getInstance().loadWithCallback(id, new FeedbackManager.ResultCallback(){
			@Override
			public void onResult(boolean isSuc, final PlaceRecord record)
			{

                // On success, the downloaded parentName is copied onto the in-memory record with
                // the same name, so saveImage and rebuilt pages see its local_big. Once onDestroy
                // has nulled the list, the update is skipped.
                if(isSuc){
                	try {
						if(getFeedbackItems()!=null){
							for(PlaceRecord placeRecord : getFeedbackItems()){
								if(placeRecord.getName().equals(record.getName())){
									placeRecord.setParentName(record.getParentName());
									break;
								}
							}
							
							// The page view is changed only inside runOnUiThread.
							runOnUiThread(new Runnable()
							{
								@Override
								public void run()
								{
									// 判断移动到了当前张, 避免滑动过快
									if (String.valueOf(position).equals(item.getTag().toString()))
									{
										item.setImageViewBitmap(getLocalBigPath(record));
										item.setText("");
									}
								}
							});
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
                    
                }else{
        			ToastUtils.showMessage(FeedbackPictureViewPagerActivity.this, "下载失败");
                }
				
			}
		});

	}
	
	
    /**
     * 捕获触摸事件分发时抛出的异常
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {  
        // After a caught IllegalArgumentException or ArrayIndexOutOfBoundsException, the method
        // returns false, reporting the event as unhandled, and the activity keeps running.
        try {  
            return super.dispatchTouchEvent(ev);  
        } catch (IllegalArgumentException e) {  
            e.printStackTrace();  
        } catch (ArrayIndexOutOfBoundsException e) {  
            e.printStackTrace();  
        }  
        return false;  
    }

	private void initImageOptions()
	{

		/* 使用Universal Image Loader  */
		imageLoader = ImageLoader.getInstance();

		displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).imageScaleType(ImageScaleType.NONE).bitmapConfig(Bitmap.Config.ARGB_8888).build();
	}

	public void showItem(PlaceRecord item)
	{
		// A level other than 4, 5 or 6 leaves every overlay as it was.
		contentType = STATE_A;
		switch (item.getLevel())
		{
        //图片
		case 4:
		    //隐藏语音和文本
			audioLayout.setVisibility(View.GONE);
			textLayout.setVisibility(View.GONE);
			audioFailedImageView.setVisibility(View.GONE);
			break;
		//语音
		case 6:
			//隐藏文本
			textLayout.setVisibility(View.GONE);
			//显示语音
			audioLayout.setVisibility(View.VISIBLE);
		    //语音加载
			loadAudio(item);
			// Shows the length with two apostrophes; for example, audio_len 12 gives 12''. The
			// overlay width is set to SizeCalculator.getHeightPx for that same length, which is 0
			// when audio_len is absent.
			audioTimeView.setText(audioLength +"''");
			
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) audioLayout.getLayoutParams();
			//根据语音时长设置宽度
			int heightPx = SizeCalculator.getHeightPx(this,audioLength);
			params.width = heightPx;
			audioLayout.setLayoutParams(params); 
			break;
		//文本
		case 5:
			//隐藏语音
			audioLayout.setVisibility(View.GONE);
			
			//显示文本
			textLayout.setVisibility(View.VISIBLE);
			audioFailedImageView.setVisibility(View.GONE);
			
			loadText(item);
			textView.setText(textContent);
			//文本默认只显示2行
			textExpandState = STATE_C;
			textView.setMaxLines(2);
			textView.setEllipsize(TextUtils.TruncateAt.END);
			
			break;
		}

	}
	
	/* viewpager item适配器 */
	class FeedbackImagePagerAdapter extends PagerAdapter
	{

		public FeedbackImagePagerAdapter()
		{
			super();
		}

		@Override
		public int getCount()
		{
			// Counts the live list rather than itemCount.
			return getFeedbackItems().size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object)
		{
			return view == object;
		}

		/** 通知 pagerAdapter.notifyDataSetChanged() 刷新所有view */
		@Override
		public int getItemPosition(Object object)
		{
			return POSITION_NONE;
		}

		/**
		 * Removes the page from the pager. instantiateItem() reuses pages still attached by their
		 * position tag.
		 */
		@Override
		public void destroyItem(View container, int position, Object object)
		{
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public Object instantiateItem(View container, final int position)
		{

			/* 实例化并加载 viewpager item view */

			FeedbackImagePageItem item; // 显示大图的viewpager item 视图

			// Pages are tagged with their position as a string, so position 3 gets "3". A view
			// already attached under that tag is filled again instead of being added twice.
			item = (FeedbackImagePageItem) container.findViewWithTag("" + position);

			if (item == null)
			{
				// 创建新的viewpager item 视图
				item = new FeedbackImagePageItem(FeedbackPictureViewPagerActivity.this, imageLoader, displayOptions);
				((ViewPager) container).addView(item, 0);
				item.setTag("" + position);
			}

			// If the list is missing or too short, the view is returned without loading anything.
			if (getFeedbackItems() == null || getFeedbackItems().size() <= position)
			{
				return item;
			}
			
			// 加载图片
			String src = FeedbackPictureViewPagerActivity.this.getLocalBigPathAt(position);

			// A non-blank local path is shown at once. Otherwise a waiting message appears, and
			// loadImageInto fills the page later only if its tag still equals this position.
			if (ValueUtil.isNotBlank(src))
			{
				item.setImageViewBitmap(src);
				item.setText("");
			}
			else
			{
				// 请求下载图片
				item.setText("请稍后，正在加载图片");
				FeedbackPictureViewPagerActivity.this.loadImageInto(position, item);
			}

			return item;
		}

	}

	private void setupPagerAdapter()
	{
		// On the call from onCreate pagerAdapter is still null, so a new adapter is attached. A
		// later call on a non-empty adapter only refreshes it, and POSITION_NONE makes that
		// rebuild every page.
		if (pagerAdapter != null && pagerAdapter.getCount() != 0)
		{
			pagerAdapter.notifyDataSetChanged();
		}
		else
		{
			pagerAdapter = new FeedbackImagePagerAdapter();
			viewPager.setAdapter(pagerAdapter);
		}
	}

	private void updatePageTitle(int position)
	{
		// Positions are 0-based while the title is 1-based: position 0 of 5 records reads
		// 查看图片(1-5).
		String title = "查看图片" + "(" + (position + 1) + "-" + itemCount + ")";
		
		titleNameView.setText(title);
	}

	private void setupPager()
	{
		viewPager.setOnPageChangeListener(pageChangeListener);

		setCurrentPage(currentIndex);
		
		updatePageTitle(currentIndex);
		
		//实例化音频播放
		audioPlayer = new AudioPlayer();
		// The player exists only from this point on, which is why every stop path checks
		// audioPlayer for null.
		audioPlayer.setListener(audioListener);

	}
	
	private AudioPlayer.CompletionListener audioListener = new AudioPlayer.CompletionListener()
	{
		@Override
		public void onPlaybackComplete(MediaPlayer mp, int mediaId)
		{ 
			// When media id audioPlayId completes, the handler clears the flag, stops the player
			// and resets the icon. It then plays the stopplay raw sound on the same stream type.
			if (audioPlayId == mediaId) {
				isAudioPlaying = false;
				if (audioPlayer != null) {
					isAudioPlaying = false;

					audioPlayer.stop();
					audioImageView.setImageResource(R.drawable.feedback_voice_animation_other3);
					
					audioPlayer.playRaw(FeedbackPictureViewPagerActivity.this, R.raw.stopplay, audioStreamType);
				}
			}
			
		}
	};
  
	private void setCurrentPage(int position)
	{
		viewPager.setCurrentItem(position);
	}
	
	//滑动监听
	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() 
	{
		@Override
		public void onPageSelected(int position) 
		{
			// Index and title are updated first, then the overlay is rebuilt for the new record,
			// then any clip still playing is stopped.
			currentIndex = position;
			
			updatePageTitle(position);
			
			showItem(getFeedbackItems().get(position));
			stopAudioIfPlaying();
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) 
		{

		}

		@Override
		public void onPageScrollStateChanged(int state) 
		{

		}
		 
	};
	
	/**
	 * Checks the player's own isPlaying rather than isAudioPlaying, so the flag and icon change
	 * only when something is actually playing.
	 */
	private void stopAudioIfPlaying() {
		if (audioPlayer != null) {
			if(audioPlayer.isPlaying()) {
				isAudioPlaying = false;

				audioPlayer.stop();
				audioImageView.setImageResource(R.drawable.feedback_voice_animation_other3);
			}
		}
	}
	
	/**
	 * Fills the overlay fields that showItem uses and attaches the two overlay click listeners, so
	 * it must run before any showItem.
	 */
	private void findViews() {
		viewPager = (ViewPager) findViewById(R.id.feedback_viewpager);

		audioLayout = (RelativeLayout)findViewById(R.id.feedback_show_picture_audio_layout);
		audioImageView = (ImageView)findViewById(R.id.feedback_show_picture_audio_imageview);
		audioFailedImageView = (ImageView)findViewById(R.id.feedback_show_picture_audio_failed_imageview);
		audioTimeView = (TextView)findViewById(R.id.feedback_show_picture_audio_textview);

		textLayout = (RelativeLayout) findViewById(R.id.feedback_show_picture_text_layout);
		textView = (TextView)findViewById(R.id.feedback_show_picture_text_textview);
		
		audioLayout.setOnClickListener(audioClickListener);
		textLayout.setOnClickListener(textClickListener);
	}
	
	private View.OnClickListener audioClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View view)
		{
			//根据当前的播放状态来进行播放或停止
			if(isAudioPlaying && audioPlayer != null) {
				isAudioPlaying = false;

				audioPlayer.stop();
				audioImageView.setImageResource(R.drawable.feedback_voice_animation_other3);
			} else if(!isAudioPlaying && audioPlayer != null) {
				// The flag is set only when a URL is played.
				
				if (audioUrl != null && !"".equals(audioUrl)) {
					isAudioPlaying = true;
					// The flag is set as playUrl is called. The icon is then swapped to the
					// animated drawable, whose frames are kept in audioAnimation.
					audioPlayer.playUrl(audioUrl,audioStreamType);
					audioImageView.setImageResource(R.drawable.feedback_voice_animation_other);
					
					audioAnimation = (AnimationDrawable)audioImageView.getDrawable();
					
					// AnimationDrawable cannot start before it is drawn, so it starts on pre-draw.
					// The listener removes itself once the animation has started.
					ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {  
						  
			            @Override  
			            public boolean onPreDraw() {  
			            	audioAnimation.start();
			            	audioImageView.getViewTreeObserver().removeOnPreDrawListener(this);
			                return true;  
			            }  
			        };
			        audioImageView.getViewTreeObserver().addOnPreDrawListener(preDrawListener);  
				}
			}
		}
	};
	
	private View.OnClickListener textClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View view)
		{
			switch (textExpandState) {
			case STATE_C:
				textExpandState = STATE_D;
				textView.setMaxLines(100);
				textView.setEllipsize(null);
				break;
			case STATE_D:
				textExpandState = STATE_C;
				textView.setMaxLines(2);
				textView.setEllipsize(TextUtils.TruncateAt.END);
				break;
			}
			
		}
	};

	private void initTitleBar()
	{
		titleLayout = (RelativeLayout) findViewById(R.id.feedback_viewpaper_title);

		// The right button of the shared title layout becomes a visible save button that starts
		// saveImageAsync, and the back button finishes the activity.
		ImageButton right = (ImageButton) titleLayout.findViewById(R.id.common_title_right_btn);
		right.setVisibility(View.VISIBLE);
		right.setImageResource(R.drawable.save_btn_img);
		right.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				saveImageAsync();
			}
		});
		
		titleNameView = (TextView) titleLayout.findViewById(R.id.common_title_name);
		titleNameView.setText("反馈意见");


		final ImageButton commonBackBtn = (ImageButton) titleLayout.findViewById(R.id.common_title_back);
		commonBackBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

	}
	
	public void setAudioUrl(String url) {
		audioUrl = url;
	}
	
	public void setAudioFailedVisible(boolean isVisible) {
		audioFailedImageView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
	}
	
	public void setAudioLength(int length) {
		this.audioLength = length;
	}
	
	public void setTextContent(String textContent) {
		this.textContent = textContent;
	}

	@Override
	protected void onPause()
	{
		// Stops a clip when the activity pauses, resetting the flag and icon the same way the
		// other stop paths do.
		super.onPause();
		
		if (audioPlayer != null) {
			if(audioPlayer.isPlaying()) {
				isAudioPlaying = false;

				audioPlayer.stop();
				audioImageView.setImageResource(R.drawable.feedback_voice_animation_other3);
			}
		}
	}
	
	@Override
	protected void onDestroy()
	{
		// Each record has its own try block, so a null or malformed parentName skips only that
		// record.
		super.onDestroy();
		
		// 清除失败标记
		for (PlaceRecord item : feedbackItems)
		{
			try
			{
				JSONObject parentNameJson = new JSONObject(item.getParentName());
				
				// 原有本地路径数据中带有失败标记, 则清除失败标记
				if (parentNameJson != null && parentNameJson.has("local_big"))
				{
					// A local_big equal to FeedbackManager.bigPictureFailedMarker is removed,
					// because org.json drops a key put with a null value, and the record is
					// written back. A later viewing then finds no path, and instantiateItem asks
					// for the download again.
					if (FeedbackManager.bigPictureFailedMarker.equals(parentNameJson.getString("local_big")))
					{
						parentNameJson.put("local_big", null);
						DbFacade.updateRecord(parentNameJson.toString(), item.getName());
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		
		// The list is emptied and dropped. The download callback checks for this null before
		// patching records.
		feedbackItems.clear();
		feedbackItems = null;
		
		//释放掉播放器
		if (audioPlayer != null) {
			// The player exists only after setupPager, hence the null check.
			audioPlayer.release();
		}
		
		pagerAdapter = null;
		
	}
}
