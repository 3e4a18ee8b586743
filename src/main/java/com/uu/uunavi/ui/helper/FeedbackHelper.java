/*
 * Drives the feedback chat screen of FeedbackActivity: it turns stored FeedBackBo records into the
 * FeedbackInfoBo list the activity shows, submits text, voice, location and picture feedback
 * through FeedBackManager, and records and plays audio clips. After a submission succeeds, records
 * are read again from FeedbackDaoIF and refreshList rebuilds the list in place, giving time labels
 * through the shared static lastTimeMark. Status changes come in through feedBackListener and
 * reach onSendResult, which waits until none of the four ready flags shows a rebuild in progress
 * before it patches one item. Playback state lives in playingFlag, selectedInfo and each item's
 * playing field, and stopPlayback, startRecording and the playback completion callback each clear
 * it. release unregisters the listeners, frees the player and saves the input mode.
 */
package com.uu.uunavi.ui.helper;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.uu.common.hardware.ProviderFactory;
import com.uu.common.util.DenotationUtil;
import com.uu.common.util.ExStorageFileConfig;
import com.uu.common.util.UUIDMaker;
import com.uu.common.util.ValueUtil;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.MediaPlayProvider;
import com.uu.uunavi.biz.MediaRecordProvider;
import com.uu.uunavi.biz.VibratorManager;
import com.uu.uunavi.biz.bo.FeedBackBo;
import com.uu.uunavi.biz.bo.FeedbackInfoBo;
import com.uu.uunavi.biz.mine.feedback.FeedBackManager;
import com.uu.uunavi.biz.mine.feedback.FeedbackDaoIF;
import com.uu.uunavi.biz.mine.feedback.FeedbackFileDaoIF;
import com.uu.uunavi.biz.mine.setting.HelpInfoListener;
import com.uu.uunavi.biz.mine.setting.HelpInfoManager;
import com.uu.uunavi.biz.mine.setting.HelpManager;
import com.uu.uunavi.domains.FeedBackType;
import com.uu.uunavi.ui.AddPhotoActivity;
import com.uu.uunavi.ui.AppSettingSelectCallNumDialog;
import com.uu.uunavi.ui.FeedbackActivity;
import com.uu.uunavi.ui.FeedbackPictureRemarkActivity;
import com.uu.uunavi.ui.FeedbackPictureViewPagerActivity;
import com.uu.uunavi.ui.FeedbackShowLocationActivity;
import com.uu.uunavi.ui.adapter.SimpleModeAdapter;
import com.uu.uunavi.ui.preferences.FeedbackItemPictureLayout;
import com.uu.uunavi.ui.vo.HelpVo;
import com.uu.uunavi.ui.vo.ListRowVO;
import com.uu.uunavi.ui.vo.TextRowContentVO;
import com.uu.uunavi.ui.vo.feedback.FeedbackVo;
import com.uu.uunavi.util.FileUtil;
import com.uu.uunavi.util.TimeUtil;
import com.uu.uunavi.util.UICommonUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class FeedbackHelper extends BaseHelper<FeedbackActivity>{
	/**
	 * Set back to false when a text send finishes, either way, and when a voice send fails; no
	 * code in this class sets it to true.
	 */
	public boolean sending=false;	
	/**
	 * Only the reference is volatile, not the contents. refreshList clears and refills this same
	 * list in place, and onSendResult reads it from whatever thread the manager reports on.
	 */
	volatile ArrayList<FeedbackInfoBo> feedbackList= new ArrayList<FeedbackInfoBo>();
	FeedbackActivity activity;
	/**
	 * The audio item that onItemClick2 last handled. playingFlag only turns true in the same
	 * onItemClick2 call that assigns a listed item here, so the id lookups guarded by playingFlag
	 * always compare against a real item.
	 */
	FeedbackInfoBo selectedInfo = new FeedbackInfoBo();
	private FeedbackVo feedbackVo;
	/**
	 * Input mode, ModeOne or ModeTwo. The constructor loads it from FeedbackFileDaoIF and release
	 * writes it back.
	 */
	public int fileState = 1;
	/**
	 * True while a user-chosen clip tagged playbackSoundId is meant to be playing.
	 */
	boolean playingFlag = false;
	private MediaPlayProvider player;
	private String picturePath;
	private String serviceTel = null;
	private MediaRecordProvider recordProvider;
	private String recordPath;
	public boolean sendEnabled = true;
	private FeedBackInterface callback;
	private final int ModeOne = 1;
	private final int ModeTwo = 2;
    /**
     * onSendResult polls until all four of these flags are true. Each one is dropped to false by a
     * single refresh path (voice, location, reload, text) while that path rebuilds feedbackList.
     */
    private volatile boolean timeReady =true;//是否生成老化时间数据
    private volatile boolean locationReady=true;//是否发送地址
    private volatile boolean textReady =true;//是否生成紧密列表中字符
    private volatile boolean listReady =true;//是否生成列表
    /**
     * Makes onItemClick2 ignore a click that arrives while an earlier one is still being handled.
     */
    private boolean itemHandling = false;//是否处理列表子项
    public boolean recording = false;
    public boolean recordPaused = false;
    public boolean recordLocked = false;
    /**
     * These ids tag each clip passed to the player, so getCurrentId and the completion callback
     * can tell the record, playback, cancel, send-success and stop sounds apart. The values must
     * stay distinct.
     */
    private int recordSoundId = 1;
    private int playbackSoundId = 2;
    private int cancelSoundId = 3;
    private int sendSuccessSoundId = 4;
    private int stopSoundId = 5;
	/**
	 * Order matters: the one-time notice is saved before the list is loaded, so the first load
	 * already contains it. The player gets its completion callback before any playback can start.
	 */
	public FeedbackHelper(FeedbackActivity activity){
		super(activity);
		this.activity= activity;
		this.feedbackVo = new FeedbackVo();
        // A show time of 0 means the notice was never stored. The notice is saved as a received
        // text record whose content is a fresh UUID, used later as the item id, and whose contact
        // is JSON holding the reminder text.
        if (0 == FeedbackFileDaoIF.getShowTime()) {
        	String uuid = UUIDMaker.randomUuid();
        	try {
				FeedBackBo feedBackBo = new FeedBackBo();
				feedBackBo.setContent(uuid);
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("text", this.activity.getResources().getString(R.string.feedback_remind_dialog_text));
				feedBackBo.setContact(jsonObject.toString());
				feedBackBo.setResolved(true);
				feedBackBo.setAnonymous(true);
				feedBackBo.setStatus(FeedBackType.STATUS_NOTICE);
				feedBackBo.setRating(FeedBackType.TYPE_TEXT);
				feedBackBo.setType(FeedBackType.SEND_RECEIVED);
				feedBackBo.setLatitude(0.0d);
				// The record's longitude field carries the creation time in seconds. refreshList
				// and onSendResult multiply it by 1000 to get milliseconds for the time label.
				feedBackBo.setLongitude(System.currentTimeMillis()/1000.0d);
				boolean flag = FeedbackDaoIF.saveFeedback(feedBackBo);
				// The show time is written only when the save succeeds, so if the save fails the
				// notice is tried again the next time a helper is built.
				if (flag) {
				    FeedbackFileDaoIF.setShowTime(System.currentTimeMillis());
				}
			}
        	catch (Exception e) {
				e.printStackTrace();
			}
        }
        player = new MediaPlayProvider();
        player.setCompletionCallBack(playCompletionCallback);
        // Restores the input mode saved by release. Only ModeTwo picks the alternate layout; any
        // other stored value gets the default one.
        this.fileState = FeedbackFileDaoIF.getInputMode();
        if(fileState == ModeTwo){
        	activity.showAlternateInputMode();
        } else {
            activity.showDefaultInputMode();
        }
        loadHelpTip();
        feedbackList.clear();
        refreshList(FeedbackDaoIF.getAllFeedbacks());
        HelpManager.getInstance().addListener(helpInfoListener);
    }
	
	public ArrayList<FeedbackInfoBo> getFeedbackList(){
		return feedbackList;
	}
	
    /**
     * time is the recording length in milliseconds and is sent as whole seconds, truncated: 4700
     * ms is sent as 4. An empty or missing recordPath means nothing was recorded, so the method
     * returns at once.
     */
    public void sendVoiceRecord(final long time){
        if(recordPath == null || "".equals(recordPath)){
            return;
        }
        File file = new File(recordPath);
        if(FeedBackManager.getInstance().submitAudio(file, (int) (time/1000)).resultCode == FeedBackType.RESULT_SUCCESS){
        	timeReady = false;
        	// Asks the DAO with one more than the current item count, to match the single item
        	// just submitted. timeReady stays false around the rebuild so onSendResult does not
        	// walk a half-filled list.
        	ArrayList<FeedBackBo> list = FeedbackDaoIF.getFeedbacksByType(feedbackList.size()+1);
        	refreshList(list);
        	activity.updateFeedbackList(true);
        	timeReady = true;
        } else {
        	sending = false;
        	showToastResource(R.string.feedback_failed);
        }
    }
    
    /**
     * Leaves ModeOne untouched and switches ModeTwo back to ModeOne with the default input layout.
     */
    public void resetFileState(){
    	if(ModeTwo == fileState){
    		fileState = ModeOne;
    		activity.restoreDefaultInputMode();
    	}
    }
    
    /**
     * serviceTel comes from loadHelpTip and may hold several numbers separated by ";". Nothing
     * happens while it is blank.
     */
    public void callNumber() {
        if (ValueUtil.isNotBlank(serviceTel)) {
            String[] numbers = this.serviceTel.split(";");
            final List<String>numberList = new ArrayList<String>();
            for (String number : numbers) {
                numberList.add(number);
            }
            // A single number dials serviceTel as it stands. With two or more numbers the user
            // picks one in a dialog.
            if (numberList.size() == 1) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + this.serviceTel));
                activity.startActivity(intent);
            } else {
                new AppSettingSelectCallNumDialog(activity, numberList, new AppSettingSelectCallNumDialog.DialogListener() {
                    
                    @Override
                    public void onSelected(int which) {
                        // Only the first two choices start a dial; any other index does nothing.
                        if (which == 0) {
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + numberList.get(0)));
                            activity.startActivity(intent);
                        } else if (which == 1) {
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + numberList.get(1)));
                            activity.startActivity(intent);
                        }
                    }
                }).show();
            }
        }
    }
    
    /**
     * recordProvider must already exist from startRecording. The record prompt sound is stopped
     * only if it is still the clip playing, so other playback is left alone.
     */
    public void finishRecording() {
        if (player != null && player.isPlaying() && recordSoundId == player.getCurrentId()) {
            player.stop();
        }
        // Both a finish without an active recording and an active phone call turn sendEnabled off.
        // Once off, the recording is reported as discarded instead of finished.
        if (!recording) {
            sendEnabled = false;
        }
        recording = false;
        if(ProviderFactory.getInstance().getTelePhonyProvider().isInCall()) {
            sendEnabled = false;
        }
        // Stops the recorder and takes the recorded length in milliseconds. It runs even when the
        // result will be discarded, so the recorder is never left running.
        long time = recordProvider.stop();
        if (sendEnabled) {
            // Recordings under one second are rejected: 800 ms reports too short, while 1000 ms or
            // more goes to onRecordFinished with the length.
            if(time < 1000) {
                activity.onRecordTooShort();
            } else {
                activity.onRecordFinished(time);
            }
        } else {
            activity.onRecordDiscarded();
        }
    }
    
    /**
     * Only stops any playback and plays the cancel sound tagged cancelSoundId; the recorder is not
     * touched here.
     */
    public void cancelRecording() {
        if (player != null) {
            player.stop();
            player.playRawResource(activity, R.raw.cancelsend, cancelSoundId);
        }
    }
    
    /**
     * The submit call runs on the calling thread. The list rebuild, adapter update and callback
     * are posted to the UI thread, with listReady false during the rebuild.
     */
    public void sendText (final String content) {
        if(FeedBackManager.getInstance().submitText(content).resultCode ==FeedBackType.RESULT_SUCCESS){
        	activity.runOnUiThread(new Runnable() {
                public void run() {
                	listReady = false;
                	ArrayList<FeedBackBo> list = FeedbackDaoIF.getFeedbacksByType(feedbackList.size()+1);
                	refreshList(list);
                	activity.updateFeedbackList(true);
                	if (callback != null) {
                		callback.onRefresh();
                	}
                	listReady = true;
                }
            });
        	// sending is cleared right after the rebuild is posted, so it can become false before
        	// the posted rebuild has run.
        	sending = false;
        } else {
        	sending = false;
        	activity.runOnUiThread(new Runnable() {
                public void run() {
                	showToastResource(R.string.feedback_failed);
                }
        	});
        }
    }
    
    /**
     * Resets the time-label baseline and the in-memory list, then asks FeedbackFileDaoIF to remove
     * the stored files.
     */
    public void clearFeedbacks(){
    	lastTimeMark = 0.0d;
    	feedbackList.clear();
    	FeedbackFileDaoIF.clearAllFiles();
    }
    
    /**
     * Reads the path under the extra "picturepath". A missing or empty path returns quietly. Any
     * exception, such as missing extras, is caught and only printed.
     */
    public void handlePictureResult(Intent data) {
        try {
            picturePath = data.getExtras().getString("picturepath");
            if(picturePath == null || "".equals(picturePath)){
            	return;
            }
            // The extension check is a substring test for the lower- and upper-case forms of .jpg,
            // .png and .jpeg listed here; mixed case such as .Png is rejected.
            if(picturePath.contains(".jpg") || picturePath.contains(".png") || picturePath.contains(".jpeg") || picturePath.contains(".PNG")
            		|| picturePath.contains(".JPG") || picturePath.contains(".JPEG")){
    			// The file: scheme is stripped before the existence check so a plain file path
    			// reaches the remark screen.
    			String photoPath = FileUtil.stripFileScheme(picturePath);
                if (FileUtil.fileExists(photoPath)) {
                    Intent intent = new Intent();
                    intent.setClass(activity, FeedbackPictureRemarkActivity.class);
                    intent.putExtra("tempPhotoPath", photoPath);
                    intent.putExtra("comeFlag", 1);
                    // comeFlag 1 marks the start of a new remark, and editPicture sends 2. Both
                    // use request code 1004.
                    activity.startActivityForResult(intent, 1004);
                } else {
                    showToast(activity.getResources().getString(R.string.photo_not_exsit));
                }
    		} else {
    			showToast(activity.getResources().getString(R.string.chooseJPGorPNG));
    		}
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Reopens the remark screen for the stored picturePath, which is not stripped of any scheme
     * here. Only .jpg and .png in lower or upper case pass; .jpeg paths get the format toast.
     */
    public void editPicture(){
		if(picturePath == null || "".equals(picturePath)){
    		return;
    	}
		if(picturePath.contains(".jpg") || picturePath.contains(".png") || picturePath.contains(".PNG") || picturePath.contains(".JPG")){
			Intent intent = new Intent();
			intent.setClass(activity, FeedbackPictureRemarkActivity.class);
			intent.putExtra("tempPhotoPath", picturePath);
			intent.putExtra("comeFlag", 2);
			activity.startActivityForResult(intent, 1004);
		} else {
			showToast(activity.getResources().getString(R.string.chooseJPGorPNG));
		}
    }
    
    /**
     * A null intent, for example after a cancelled pick, does nothing. Missing coordinates default
     * to 0 and missing address or name to an empty string.
     */
    public void handleLocationResult(final Intent data){
        if(data != null){
        	int locationLon = data.getIntExtra("locationLon", 0);
            int locationLat = data.getIntExtra("locationLat", 0);
            String locationAddress = data.getStringExtra("locationAddress");
            if(locationAddress == null){
                locationAddress = "";
            }
            String locationName = data.getStringExtra("locationName");
            if(locationName == null){
                locationName = "";
            }
            // Each coordinate is divided by 2560 and then by 3600 before sending, so a raw value
            // of 9216000 becomes 1.0. The list is reloaded only if the submission succeeds.
            if(FeedBackManager.getInstance().submitLocation((locationLon/2560.0)/3600,(locationLat/2560.0)/3600, locationAddress, locationName).resultCode ==FeedBackType.RESULT_SUCCESS){
            	locationReady = false;
            	List<FeedBackBo> list = FeedbackDaoIF.getFeedbacksByType(feedbackList.size()+1);
                refreshList(list);
                activity.onFeedbackAppended();
                locationReady = true;
            }
        }
    }
    
    /**
     * 刷新列表
     */
    public void reloadFeedbackList() {
    	// textReady stays false during the rebuild so a concurrent onSendResult waits for it. The
    	// DAO is asked for one item more than the list now holds.
    	textReady = false;
    	List<FeedBackBo> list = FeedbackDaoIF.getFeedbacksByType(feedbackList.size()+1);
        refreshList(list);
        activity.onFeedbackAppended();
        textReady = true;
    }

    /**
     * 显示 选择照片操作方式
     */
    public void showPictureDialog(){
        // The dialog builds its rows in onCreate, so they exist only once show has been called.
        ChoosePictureDialog chooseDialog = new ChoosePictureDialog(activity);
        chooseDialog.show();
    }

    /**
     * Two-row picker whose row order must match the click switch: row 0 starts the camera and row
     * 1 starts the album screen.
     */
    class ChoosePictureDialog extends Dialog {
        
        private ListView listView;
        private List<ListRowVO> rows;
        private Context context;

        public ChoosePictureDialog(Context context){
            super(context, R.style.DeleteDialog);
            this.context = context;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.common_dialog_listview);
            
            TextView titleView = (TextView) this.findViewById(R.id.dialogTitle);
            titleView.setText(this.context.getString(R.string.feedback_choose_picture_operation));
            listView = (ListView) this.findViewById(R.id.listView);
            this.rows = new ArrayList<ListRowVO> ();
            this.rows.clear();
            
            // ListRowVO and TextRowContentVO fields are filled just as SimpleModeAdapter reads
            // them, with a layout id, a background drawable and a text view id.
            ListRowVO row = new ListRowVO();
            row.iconResId = R.layout.common_dialog_listview_item_textview;
            row.icon = this.context.getResources().getDrawable(R.color.dialog_connent_text_bg);
            TextRowContentVO subItem = new TextRowContentVO();
            subItem.rowHeight = R.id.itemtext;
            subItem.type = 0;
            subItem.text = this.context.getString(R.string.feedback_sendpicture_photograph);
            row.items.add(subItem);
            this.rows.add(row);
            
            row = new ListRowVO();
            row.iconResId = R.layout.common_dialog_listview_item_textview;
            row.icon = this.context.getResources().getDrawable(R.color.dialog_connent_text_bg);
            subItem = new TextRowContentVO();
            subItem.rowHeight = R.id.itemtext;
            subItem.type = 0;
            subItem.text = this.context.getString(R.string.feedback_choose_from_album);
            row.items.add(subItem);
            this.rows.add(row);
            
            SimpleModeAdapter simpleModeAdapter = new SimpleModeAdapter(this.context,this.rows);
            listView.setAdapter(simpleModeAdapter);
            listView.setOnItemClickListener(this.itemClickListener);
            int titleHeight = (int) this.context.getResources().getDimension(R.dimen.dialog_top_title_height);
            UICommonUtil.limitListViewHeight(this.context, listView, titleHeight);
        }

        /**
         * Dialog receives touches that no view inside it handled. Any such touch ends in dismissal
         * on ACTION_UP, and every touch is consumed.
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                if (this.isShowing()) {
                    this.dismiss();
                }
                break;
            }
            return true;
        }
        
        /**
         * The dialog is dismissed after every click, including positions outside the two rows.
         */
        private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
            
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                switch (position) {
                    case 0:
                        takePhoto();
                        break;
                    case 1:
                        chooseAlbumPhoto();
                        break;
                    default:
                        break;
                }
                ChoosePictureDialog.this.dismiss();
            }
        };
    }

    /**
     * 利用系统拍照
     */
    public void takePhoto(){
    	try{
    		// A plain file sitting where the camera folder should be is deleted and the folder is
    		// created in its place.
    		File targetDir = new File(ExStorageFileConfig.appRootPath + DenotationUtil.slash + "feedback" + DenotationUtil.slash + "picture" + DenotationUtil.slash + "camera");
    		// An existing directory is kept, and a missing path is created with any parent
    		// directories.
    		if (targetDir.exists()) {
    			if (targetDir.isFile()) {
    				targetDir.delete();
    				targetDir.mkdirs();
    			}
    		}else{
    			targetDir.mkdirs();
    		}

    		// The name is a 17-digit timestamp down to milliseconds, so two shots in the same
    		// second still get different files.
    		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.SIMPLIFIED_CHINESE);
    		picturePath = targetDir.getAbsolutePath() + "/" + formatter.format(new Date()) +".jpg";
    		File file = new File(picturePath);
    		// A plain file already at this path is deleted first so the camera writes a fresh
    		// image.
    		if (file.isFile()) {
    			file.delete();
    		}
    		Uri u = Uri.fromFile(file);
    		//启动拍照程序
    		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");//获取“照相”动作的intent
    		// "output" is the MediaStore.EXTRA_OUTPUT key, telling the camera app where to save.
    		// picturePath keeps the same path for editPicture.
    		intent.putExtra("output",u);//指定照片路径
            activity.startActivityForResult(intent, 1001);
    	} catch(ActivityNotFoundException e) {
    		e.printStackTrace();
    	}
    }

    /**
     * 利用系统相册
     */
    public void chooseAlbumPhoto(){
    	// Opens the in-app photo picker with request code 1002.
    	try{
    		Intent intent = new Intent();
    		intent.setClass(activity, AddPhotoActivity.class);
    		activity.startActivityForResult(intent, 1002);
    	}catch(ActivityNotFoundException e){
    		e.printStackTrace();
    	}
    }
    
    /**
     * The dialog can also be closed by touching outside it.
     */
    public void showClearAllDialog(){
        ClearAllDialog clearAllDialog = new ClearAllDialog(activity);
        clearAllDialog.show();
    }
    class ClearAllDialog extends Dialog{

        protected Context context;

        public ClearAllDialog(Context context) {
            super(context, R.style.DeleteDialog);
            this.context = context;
            this.setCanceledOnTouchOutside(true);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            this.setContentView(R.layout.common_dialog_textview);
            TextView textView = (TextView) this.findViewById(R.id.contentTip);
            textView.setText(R.string.ifDeleteAllFeedback);
            UICommonUtil.limitTextViewHeight(activity,textView);

            Button sureBtn = (Button) this.findViewById(R.id.sureBtn);
            Button cancelBtn = (Button) this.findViewById(R.id.cancelBtn);

            sureBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClearAllDialog.this.dismiss();
                    try {
                        // The DAO call inside hasFeedback runs first. Only when it returns true
                        // does the activity clear its view and the helper clear its list and
                        // files. False or an exception shows the failure toast.
                        if(hasFeedback()) {
                        	activity.onClearAll();
                            clearFeedbacks();
                            showToastResource(R.string.deleteSuccess);
                        }else{
                        	showToastResource(R.string.deleteFaild);
                        }
                    } catch (Exception e) {
                    	showToastResource(R.string.deleteFaild);
                    }
                }
            });
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClearAllDialog.this.dismiss();
                }
            });
        }
    }
    
    /**
     * 获取本地缓存的反馈信息条数
     * */
    public static int getFeedbackCount() {
        // Reports the DAO's count of stored records without touching the in-memory list.
        return FeedbackDaoIF.getFeedbackCount();
    }

    /**
     * 清除本地缓存的反馈信息
     * */
    public static boolean hasFeedback() {
    	// Returns whatever FeedbackDaoIF.clearFeedbacks reports. The clear-all dialog treats true
    	// as success.
    	return FeedbackDaoIF.clearFeedbacks();
    }
    
    public int size(){
    	return this.feedbackList.size();
    }
    
    public void setCallback(FeedBackInterface cb) {
    	this.callback = cb;
    }
    
	/**
	 * Does anything only while FeedBackType.hasPendingFeedback is set, and always clears that flag
	 * afterwards. The DAO is asked for the current count plus pendingFeedbackCount.
	 */
	public void refreshAfterPicture() {
    	boolean flag = true;
    	if(FeedBackType.hasPendingFeedback){
    	    int listSize = activity.getListItemCount();
    	    int feedbackSize = feedbackList.size();
    	    // false is passed to updateFeedbackList only when the adapter and list are both
    	    // non-empty and differ in size, for example 10 shown against 11 held; otherwise true
    	    // is passed.
    	    if(listSize !=0 && feedbackSize != 0 && feedbackSize != listSize){
    	        flag = false;
    	    } 
    	    refreshList(FeedbackDaoIF.getFeedbacksByType(feedbackList.size()+FeedBackType.pendingFeedbackCount));
            activity.updateFeedbackList(flag);
    	}
    	FeedBackType.hasPendingFeedback = false;
    }
    
	/**
	 * Stops the player only while a user clip is marked playing.
	 * FeedBackManager.getInstance().clear() runs on every call, even when nothing was playing.
	 */
	public void stopPlayback() {
    	if(selectedInfo != null && playingFlag){
    		player.stop();
    		int playingPos = 0;
    		// Linear search for the selected item by id. If refreshList replaced the item objects,
    		// the match is the new object with the same id.
    		for(playingPos = 0; playingPos < feedbackList.size(); playingPos++){
    			if(selectedInfo.id.equals(feedbackList.get(playingPos).id)){
    				break;
    			}
    		}
    		// A search that ran off the end means the item is gone from the list, so no item flag
    		// is changed and only playingFlag is reset.
    		if(playingPos >= feedbackList.size()){
    			playingPos = -1;
    		}
    		if(playingPos >= 0){
    			FeedbackInfoBo item = feedbackList.get(playingPos);
                if(item != null && item.playing){
                    item.playing=false;
                    activity.updateFeedbackList(false);
                }
    		}
    		playingFlag = false;
    	}
    	FeedBackManager.getInstance().clear();
    }
    
    /**
     * After this the player is released and the page is marked invisible. The current input mode
     * is saved for the next constructor, and the shared time baseline is reset.
     */
    public void release(){
    	FeedBackManager.getInstance().removeListener(feedBackListener);
    	HelpManager.getInstance().removeListener(helpInfoListener);
    	FeedBackType.pageVisible = false;
		player.release();
		FeedbackItemPictureLayout.clearCache();
		feedbackList.clear();
		FeedbackFileDaoIF.setInputMode(fileState);
		lastTimeMark = 0.0d;
    }
    
    /**
     * A null list leaves the current items untouched. Otherwise the list is emptied and rebuilt,
     * so every earlier FeedbackInfoBo reference held elsewhere goes stale.
     */
    public void refreshList(List<FeedBackBo> list){
        if(list != null){
        	this.feedbackList.clear();
        	// The selection is captured before the rebuild so that an audio item keeps its playing
        	// state once it is recreated.
        	FeedbackInfoBo selected = selectedInfo;
            lastTimeMark = 0.0d;
            // Records are walked from last to first, so the displayed order is the reverse of the
            // DAO order. lastTimeMark is reset just before, so the first non-zero labelled item
            // always shows its time.
            for(int i=list.size()-1;i>=0;i--){
                FeedBackBo result = list.get(i);
                long time = 0;
                FeedbackInfoBo item = new FeedbackInfoBo();
                item.id = result.getContent();
                item.replied = FeedBackType.STATUS_REPLIED == result.getStatus();
                // The rating picks the parser: 1 location, 2 text, 3 audio, 4 images, 5 images
                // with text, 6 images with audio. Any other rating, or a blank contact, leaves the
                // content fields empty.
                switch (result.getRating()) {
                case 1:
                    if(ValueUtil.isNotBlank(result.getContact())) {
                        FeedbackVo.parsePosition(result, item); // 解析 位置数据
                    }
                    break;
                case 2:
                    if(ValueUtil.isNotBlank(result.getContact())) {
                        FeedbackVo.parseText(result, item);   // 解析 单词 数据
                    }
                    break;
                case 3:
                    // The item matches the selection by content id, which is the item id used
                    // everywhere else.
                    if (selected != null && selected.id != null && selected.id.equals(result.getContent())) {
                        item.playing = selected.playing;
                    }
                    if (ValueUtil.isNotBlank(result.getContact())) {
                        FeedbackVo.parseAudio(result, item);   // 解析 语音数据
                    }
                    break;
                case 4:
                    if (ValueUtil.isNotBlank(result.getContact())) {
                        FeedbackVo.parseImagePaths(result, item); // 解析 图片数据
                    }
                    break;
                case 5:
                    if(ValueUtil.isNotBlank(result.getContact())) {
                        FeedbackVo.parseImagesAndText(result, item);    // 解析 图片和单词数据
                    }
                    break;
                case 6:
                    if(ValueUtil.isNotBlank(result.getContact())) {
                        FeedbackVo.parseImagesAndAudio(result, item);   // 解析 图片和语音数据
                    }
                    break;
                }
                // Fields are read crosswise: rating becomes the item type, the DAO type becomes
                // the item send status, and the DAO status decides replied.
                item.type = result.getRating();
                item.anonymous = result.isAnonymous();
                item.resolved = result.isResolved();
                item.status = result.getType();
                // The longitude field holds seconds (see the constructor), so 1700000000.5 becomes
                // 1700000000500 ms. status must already be set because setTimeLabel reads it.
                time = (long) (result.getLongitude() * 1000);
                setTimeLabel(item, time);
                feedbackList.add(item);
            }
        }
    }
    
    /**
     * position is offset by one against feedbackList, so position 1 opens item 0; the caller must
     * never pass 0.
     */
    public void onItemClick2(int position) {
        if(!itemHandling) {
            itemHandling = true;
            FeedbackInfoBo item = this.feedbackList.get(position-1);
            switch (item.type) {
                case 1:
                    Intent locationIntent = new Intent();
                    locationIntent.putExtra("LocationLon", item.locationLon);
                    locationIntent.putExtra("LocationLat", item.locationLat);
                    locationIntent.putExtra("LocationAddress", item.locationAddress);
                    locationIntent.putExtra("locationName", item.locationName);
                    locationIntent.setClass(activity, FeedbackShowLocationActivity.class);
                    activity.startActivity(locationIntent);
                    break;
                case 4:
                case 5:
                case 6:
                    Intent imageIntent = new Intent();
                    imageIntent.putExtra("id", item.id);
                    imageIntent.setClass(activity, FeedbackPictureViewPagerActivity.class);
                    activity.startActivity(imageIntent);
                    break;
                case 3:
                    if(player != null){
                        player.stop();
                    }
                    // Clicking the clip that is playing only stops it. Clicking another clip while
                    // one plays moves the playing mark and starts the new file. With nothing
                    // playing, the clicked clip starts.
                    if(item.id.equals(selectedInfo.id) && playingFlag && item.playing){
                        item.playing = false;
                        playingFlag = false;
                    } else if(!item.id.equals(selectedInfo.id) && playingFlag){
                        for(int playingPos = 0; playingPos < feedbackList.size(); playingPos++){
                            if(selectedInfo.id.equals(feedbackList.get(playingPos).id)){
                                feedbackList.get(playingPos).playing=false;
                                break;
                            }
                        }
                        item.playing=true;
                        if(item.audioPath!=null && !"".equals(item.audioPath)){
                            player.playFile(item.audioPath, playbackSoundId);
                        }
                        playingFlag = true;
                    } else if (!playingFlag) {
                        item.playing = true;
                        if(item.audioPath != null && !"".equals(item.audioPath)) {
                            player.playFile(item.audioPath, playbackSoundId);
                        }
                        playingFlag = true;
                    }
                    if(!item.anonymous){
                        item.anonymous = true;
                        if(!item.replied) {
                        	FeedbackDaoIF.deleteFeedback(item.id);
                        }
                    }
                    // The clicked item becomes the selection for every audio click, including a
                    // stop.
                    selectedInfo = item;
                    activity.updateFeedbackList(false);
                    break;
                default:
                    break;
            }
            itemHandling = false;
        }
    }
    
    /**
     * The item comes from the adapter at the raw position, not from feedbackList. A null item, or
     * a type and status with no matching case, shows no dialog.
     */
    public void showOperationDialog(final AdapterView<?> adapterView, int position){
        FeedbackInfoBo item = (FeedbackInfoBo) adapterView.getAdapter().getItem(position);
        if(item != null){
        	ChooseOperationDialog chooseDialog = null;
        	 // 对话框模式 2: 复制, 3: 重发, 4: 复制和重发
        	 switch (item.type) {
             case 1:
            	 if (item.replied && item.status == FeedBackType.SEND_FAILED) {
            		 chooseDialog = new ChooseOperationDialog(activity, 3, item);
            	 }
            	 break;
             case 2:
            	 if(item.replied) {
            		 if (item.status == FeedBackType.SEND_FAILED) {
            			 chooseDialog = new ChooseOperationDialog(activity, 4, item);
            		 } else {
            			 chooseDialog = new ChooseOperationDialog(activity, ModeTwo, item);
            		 }
            	 }else{
                     chooseDialog = new ChooseOperationDialog(activity, ModeTwo, item);
                 }
                 break;
             case 4:
             case 5:
             case 6:
            	 if (item.replied && item.status == FeedBackType.SEND_FAILED) {
            		 chooseDialog = new ChooseOperationDialog(activity, 3, item);
            	 }
                 break;
             case 3:
            	 if (item.replied && item.status == FeedBackType.SEND_FAILED) {
            		 chooseDialog = new ChooseOperationDialog(activity, 3, item);
            	 }
                 break;
             default:
                 break;
            }
        	 if(chooseDialog != null){
        		 chooseDialog.show();
        	 }
        }
    }
    
    /**
     * Called from the manager's status callback and from the resend action. It blocks the calling
     * thread, sleeping 200 ms at a time, until every ready flag is true, and an interrupt only
     * prints and keeps waiting.
     */
    public void onSendResult(final String id, final int status) {
    	while(!timeReady||!locationReady||!textReady||!listReady){
    		try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
    	}
        for (int i = 0; i < this.feedbackList.size(); i++) {
            FeedbackInfoBo item = this.feedbackList.get(i);
            if (item.id.equals(id)) {
            	// The send-success sound plays only for audio items, and only when no user clip is
            	// playing, so playback is not cut off.
            	if (3 == item.type && FeedBackType.SEND_SUCCESS == status && player != null && !playingFlag) {
            	    player.stop();
            	    player.playRawResource(activity, R.raw.sendsuccee, sendSuccessSoundId);
            	}
            	// The stored record is read again for its time. status is assigned before
            	// setTimeLabel because the label depends on it, for example a SEND_SENDING status
            	// clears the label.
            	FeedBackBo result = FeedbackDaoIF.getFeedbackById(id);
            	long time = (long) (result.getLongitude() * 1000);
                item.status = status;
                setTimeLabel(item, time);
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        activity.updateFeedbackList(false);
                    }
                });
                break;
            }
        }
    }
    /**
     * Static, so every instance shares this baseline. It holds the time of the last labelled item
     * and is reset in refreshList, clearFeedbacks and release.
     */
    private static double lastTimeMark = 0.0d;
    private final int oneDayMillis=86400000;
    private final int fiveMinutesMillis=300000;
    
    /**
     * Only items with a non-zero time whose status is SEND_SUCCESS or SEND_RECEIVED can show a
     * time. Each such item moves lastTimeMark, whether or not its label is shown.
     */
    private static void setTimeLabel(FeedbackInfoBo item, long time) {
        //毫秒,5分钟
        if(time != 0 && (item.status == FeedBackType.SEND_SUCCESS || item.status == FeedBackType.SEND_RECEIVED)) {
        	// The gap is measured from the previous qualifying item, not from the last shown
        	// label: at 0, 3 and 6 minutes only the first shows, because each gap is 3 minutes,
        	// under the 300000 ms limit.
        	if(lastTimeMark == 0) {
            	setTimeText(item, time);
        	} else if(time - lastTimeMark >= 300000) {
        		setTimeText(item, time);
        	} else {
        		clearTimeLabel(item);
        	}
        	lastTimeMark = time;
        }else{
        	clearTimeLabel(item);
        }
    }
    
    private static void clearTimeLabel(FeedbackInfoBo item) {
		item.timeLabel = "";
    	item.showTimeLabel=false;
    }
    
    private static void setTimeText(FeedbackInfoBo item, long time){
    	item.timeLabel = TimeUtil.formatRelativeTime(time);
    	item.showTimeLabel=true;
    }
    
    /**
     * Stops a playing user clip the same way stopPlayback does, but without clearing
     * FeedBackManager, then resets the recording flags.
     */
    public void startRecording() {
        if(selectedInfo != null && playingFlag) {
            player.stop();
            int playingPos = 0;
            for(playingPos = 0; playingPos < feedbackList.size(); playingPos++){
                if(selectedInfo.id.equals(feedbackList.get(playingPos).id)){
                    break;
                }
            }
            if(playingPos >= feedbackList.size()){
                playingPos = -1;
            }
            if(playingPos >= 0){
                FeedbackInfoBo item = feedbackList.get(playingPos);
                if(item != null && item.playing){
                    item.playing=false;
                    activity.updateFeedbackList(false);
                }
            }
            playingFlag = false;
        }
        recording = true;
        recordLocked = false;
        recordPaused = false;
        // Every recording gets a new UUID-named .amr file in the feedback audio directory. A
        // failure to create the file is only printed.
        recordPath = ExStorageFileConfig.getFeedbackAudioDir() + "/" + UUIDMaker.randomUuid() + ".amr";
        File recordFile = new File(recordPath);
        if (!recordFile.exists()) {
            try {
                recordFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The second argument is 1 * 60 * 1000 = 60000.
        recordProvider = new MediaRecordProvider(recordPath,1 * 60 * 1000);
        recordProvider.start();
        VibratorManager.getInstance().vibrate(80L);
        // The amplitude callback is attached after start and passes levels to the
        // FeedBackInterface callback when one is set.
        recordProvider.setAmplitudeCallBack(new MediaRecordProvider.AmplitudeCallBack() {
            @Override
            public void onAmplitude(int amplitude, int maxAmplitude) {
                if(callback != null) {
                	callback.onAmplitude(amplitude, maxAmplitude);
                }
            }
        });
        activity.onRecordStarted();
    }
    
    /**
     * 反馈数据更新观察者
     */
    public FeedBackManager.IFeedBackListener feedBackListener = new FeedBackManager.IFeedBackListener() {

        // Runs onSendResult on the manager's thread, so this callback can block while a list
        // rebuild is in progress.
        @Override
        public void onStatusChanged(String id, int statusType) {
            onSendResult(id, statusType);
            
        }

        @Override
        public void onListLoaded(ArrayList<FeedBackBo> newFeedbackList) {
            if(newFeedbackList != null && newFeedbackList.size() > 0) {
                // The DAO read runs on the calling thread, asking for the current count plus the
                // new records. Only the rebuild and adapter update go to the UI thread. An empty
                // or null result changes nothing.
                final List<FeedBackBo> list = FeedbackDaoIF.getFeedbacksByType(size() + newFeedbackList.size());
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        refreshList(list);
                        activity.updateFeedbackList(true);
                    }
                });
            }
        }

        @Override
        public void onError(final String msg) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    if(ValueUtil.isNotBlank(msg)){
                    	showToast(msg);
                    }
                }
            });
        }

        @Override
        public void onRefresh() {
            
        }
        
    };
    
    /**
     * 回放完成监听
     */
    private MediaPlayProvider.PlayCompletionCallBack playCompletionCallback = new MediaPlayProvider.PlayCompletionCallBack() {

        // Only the user clip tagged playbackSoundId is handled. The stop sound played here has its
        // own id, so its completion does not start this code again.
        @Override
        public void onPlayCompleted(int playId) {
            // Clearing the playing marks is posted to the UI thread, while the stop sound starts
            // at once on the callback thread.
            if(playbackSoundId == playId) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(selectedInfo != null && playingFlag) {
                            int playingPos = 0;
                            for(playingPos = 0; playingPos < feedbackList.size(); playingPos++){
                                if(selectedInfo.id.equals(feedbackList.get(playingPos).id)){
                                    break;
                                }
                            }
                            if(playingPos >= feedbackList.size()){
                                playingPos = -1;
                            }
                            if(playingPos >= 0){
                                FeedbackInfoBo item = feedbackList.get(playingPos);
                                if(item != null && item.playing){
                                    item.playing=false;
                                    activity.updateFeedbackList(false);
                                }
                            }
                            playingFlag = false;
                        }
                    }
                });
                if(player != null){
                    player.stop();
                    player.playRawResource(activity, R.raw.stopplay, stopSoundId);
                }
            }
        }
    };

    /**
     * onRefresh is called after a text send rebuilds the list. onAmplitude relays recording levels
     * from startRecording.
     */
    public interface FeedBackInterface {
    	
    	public void onRefresh();
    	
    	public void onAmplitude(int amplitude, int max);
    }
    
    /**
     * Modes follow showOperationDialog: ModeTwo shows copy, 3 shows resend, and 4 shows copy then
     * resend. Any other mode yields an empty list.
     */
    class ChooseOperationDialog extends Dialog {
        
        private Context context;
        private FeedbackInfoBo info;
        private ListView listView;
        private List<ListRowVO> rows;
        /**
         * The default is always overwritten by the constructor.
         */
        private int mode = ModeOne;

        public ChooseOperationDialog(Context context, int mode, FeedbackInfoBo info){
            super(context, R.style.Dialog);
            this.info = info;
            this.context = context;
            this.mode = mode;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.common_dialog_listview);
            
            TextView titleView = (TextView) this.findViewById(R.id.dialogTitle);
            titleView.setText(this.context.getString(R.string.select_option));
            listView = (ListView) this.findViewById(R.id.listView);
            this.rows = new ArrayList<ListRowVO> ();
            this.rows.clear();
            
            // Row order is what the click listener relies on: in mode 4, position 0 copies and
            // position 1 resends.
            if (mode == ModeTwo) {
            	ListRowVO row = new ListRowVO();
                row.iconResId = R.layout.common_dialog_listview_item_textview;
                row.icon = this.context.getResources().getDrawable(R.color.dialog_content_textBg);
                TextRowContentVO subItem = new TextRowContentVO();
                subItem.rowHeight = R.id.itemtext;
                subItem.type = 0;
                subItem.text = this.context.getString(R.string.feedback_choose_operation_copy);
                row.items.add(subItem);
                this.rows.add(row);
            } else if (mode == 3) {
                ListRowVO row = new ListRowVO();
                row.iconResId = R.layout.common_dialog_listview_item_textview;
                row.icon = this.context.getResources().getDrawable(R.color.dialog_content_textBg);
                TextRowContentVO subItem = new TextRowContentVO();
                subItem.rowHeight = R.id.itemtext;
                subItem.type = 0;
                subItem.text = this.context.getString(R.string.feedback_choose_operation_resend);
                row.items.add(subItem);
                this.rows.add(row);
            } else if (mode == 4) {
                ListRowVO row = new ListRowVO();
                row.iconResId = R.layout.common_dialog_listview_item_textview;
                row.icon = this.context.getResources().getDrawable(R.color.dialog_content_textBg);
                TextRowContentVO subItem = new TextRowContentVO();
                subItem.rowHeight = R.id.itemtext;
                subItem.type = 0;
                subItem.text = this.context.getString(R.string.feedback_choose_operation_copy);
                row.items.add(subItem);
                this.rows.add(row);
                
                row = new ListRowVO();
                row.iconResId = R.layout.common_dialog_listview_item_textview;
                row.icon = this.context.getResources().getDrawable(R.color.dialog_content_textBg);
                subItem = new TextRowContentVO();
                subItem.rowHeight = R.id.itemtext;
                subItem.type = 0;
                subItem.text = this.context.getString(R.string.feedback_choose_operation_resend);
                row.items.add(subItem);
                this.rows.add(row);
            }
            
            SimpleModeAdapter simpleModeAdapter = new SimpleModeAdapter(this.context,this.rows);
            listView.setAdapter(simpleModeAdapter);
            listView.setOnItemClickListener(this.itemClickListener);
            int titleHeight = (int) this.context.getResources().getDimension(R.dimen.dialog_top_title_height);
            UICommonUtil.limitListViewHeight(this.context, listView, titleHeight);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                if (this.isShowing()) {
                    this.dismiss();
                }
                break;
            }
            return true;
        }
        
        private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
            
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            	// Copy puts the item's content on the clipboard and stores the manager in the
            	// activity's field. Every mode dismisses the dialog after a click.
            	if (mode == ModeTwo) {
	            	switch (position) {
		                case 0:
		                	activity.clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		                    activity.clipboardManager.setText(ChooseOperationDialog.this.info.content);
		                    break;
		                default:
		                    break;
	            	}
	            	ChooseOperationDialog.this.dismiss();
	            } else if (mode == 3) {
	            	switch (position) {
		                case 0:
		                	// A successful retry marks the item SEND_SENDING through onSendResult,
		                	// which runs on the UI thread here and can block it while a rebuild is
		                	// in progress. A failed retry shows the resend-failed toast.
		                	int result = FeedBackManager.getInstance().retryFeedBack(ChooseOperationDialog.this.info.id);
		                	if (FeedBackType.RESULT_SUCCESS == result) {
		                		onSendResult(ChooseOperationDialog.this.info.id, FeedBackType.SEND_SENDING);
		                	} else {
		                		showToast(activity.getResources().getString(R.string.resend_failed));
		                	}
		                    break;
		                default:
		                    break;
	            	}
	            	ChooseOperationDialog.this.dismiss();
	            }  else if (mode == 4) {
	            	switch (position) {
	            		case 0:
	            			activity.clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		                    activity.clipboardManager.setText(ChooseOperationDialog.this.info.content);
		                	break;
		                case 1:
		                	int result = FeedBackManager.getInstance().retryFeedBack(ChooseOperationDialog.this.info.id);
		                	if (FeedBackType.RESULT_SUCCESS == result) {
		                		onSendResult(ChooseOperationDialog.this.info.id, FeedBackType.SEND_SENDING);
		                	} else {
		                		showToast(activity.getResources().getString(R.string.resend_failed));
		                	}
		                    break;
		                default:
		                    break;
		            }
	            	ChooseOperationDialog.this.dismiss();
	            }
            }
        };
    }
    
    /**
     * When help data finishes loading, the service number is re-read; a load failure leaves the
     * old number in place.
     */
    private HelpInfoListener helpInfoListener = new HelpInfoListener() {
        
        @Override
        public void onHelpInfoLoaded() {
            loadHelpTip();
        }
        
        @Override
        public void onHelpInfoFailed() {
            
        }
    };

    /**
     * With no help data loaded, serviceTel keeps its previous value. An empty hint sets it to
     * null, which callNumber treats as having no number.
     */
    private void loadHelpTip() {
        HelpVo helpVo = HelpInfoManager.getInstance().getHelpVo();
        if (helpVo != null) {
            this.serviceTel = (!TextUtils.isEmpty(helpVo.getHint())) ? helpVo.getHint().toString() : null;
        }
    }
}
