/*
 * Captures a camera photo, lets the user attach either a line of text or a voice clip to it, and
 * saves the result as a note with location data. onCreate binds views, then listeners, starts a
 * background loader thread, shows the first screen state and launches the camera; onActivityResult
 * then decodes the file written to photoPath and shows it. The integer field state picks one of
 * five screen layouts, which updateState applies by toggling panel visibility. The NewPhotos*
 * listener, runnable and task objects are all built with this activity, and attachType decides
 * which content entity savePhoto adds beside the picture.
 */
package com.uu.uunavi.uicell.traveldialy;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvevel.android.search.beans.PoiInfo;
import com.uu.engine.common.util.BitmapUtil;
import com.uu.engine.common.util.FileUtil;
import com.uu.engine.common.util.IdGenerator;
import com.uu.engine.user.audio.AudioPlayer;
import com.uu.engine.user.audio.AudioPlayerListener;
import com.uu.engine.user.audio.VoiceRecorder;
import com.uu.engine.user.im.util.StringUtils;
import com.uu.engine.user.note.NoteManager;
import com.uu.engine.user.note.bean.NoteAudioContextEntity;
import com.uu.engine.user.note.bean.NoteContextEntityStruts.NoteContextEntity;
import com.uu.engine.user.note.bean.NoteInfo;
import com.uu.engine.user.note.bean.NoteLocation;
import com.uu.engine.user.note.bean.NotePictureContextEntity;
import com.uu.engine.user.note.bean.NoteTextContextEntity;
import com.uu.engine.util.AppConfig;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.base.FinishActivityClickListener;
import com.uu.uunavi.uicell.traveldialy.tasks.NoteTaskQueue;
import com.uu.uunavi.uicommon.UIActivity;
import com.uu.uunavi.util.storage.PathUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Timer;

/**
 * Fields without a private modifier are reachable from the NewPhotos* helper classes in this
 * package, each of which receives this activity in its constructor.
 */
public class CellNoteNewPhotos extends UIActivity {
	
	/**
	 * Icon and mode constants from different groups share the values 1 and 2, so previewMode and
	 * editIconState are assigned and compared across groups (for example previewMode is set to
	 * DEFAULT_EDIT_ICON and tested against ACTIVE_ICON_STATE), and this only works because the
	 * values match.
	 */
	private final int ACTIVE_ICON_STATE = 2;
	private final int DEFAULT_RECORD_STATE = 1;
	
	/**
	 * Screen states; updateState shows a different set of panels for each, and onKeyDown and
	 * onTouchEvent branch on the same values.
	 */
	private final int stateShot = 100;
	private final int statePreview = 101;
	private final int stateText = 102;
	private final int stateAudio = 103;
	private final int stateDisplay = 104;
	
	int defaultRecordState = DEFAULT_RECORD_STATE;
	private final int DEFAULT_EDIT_STATE = 1;
	
	int recordIconState = DEFAULT_RECORD_STATE;
	
	/**
	 * Attachment kinds read by savePhoto; the back-key and stopAudio paths reset attachType with
	 * the literal 0, which equals ATTACH_NONE.
	 */
	private final int ATTACH_NONE = 0;
	private final int DEFAULT_REPLAY_STATE = 1;
	int previewMode = DEFAULT_REPLAY_STATE;
	private final int DEFAULT_EDIT_ICON = 1;
	private final int ACTIVE_EDIT_STATE = 2;
	private final int ACTIVE_EDIT_ICON = 2;
	private final int ATTACH_AUDIO = 1;
	private final int ATTACH_TEXT = 2;
	private final int ACTIVE_REPLAY_STATE = 2;
	int editIconState = DEFAULT_REPLAY_STATE;
	
	NoteInfo noteInfo;
	private ImageView photoView;
	TextView headerText;
	int state = stateShot;
	
	private RelativeLayout shotLayout;
	private RelativeLayout shotPanel;
	private ImageButton backButton;
	private ImageButton rightButton;
	
	private RelativeLayout editPanel;
	
	private RelativeLayout recordPanel;
	ImageView recordIcon;
	
	private RelativeLayout bottomBar;
	
	EditText contentEdit;
	private RelativeLayout bottomActions;
	private Button cancelButton;
	private Button saveButton;
	private Button closeButton;
	Button finishButton;
	TextView countText;
	ImageView editIcon;
	TextView tipText;
	TextView durationText;
	LinearLayout countLayout;
	private OnClickListener backListener = new FinishActivityClickListener(this);
	private Timer timer;
	private RelativeLayout playPanel;
	public AudioPlayer audioPlayer;
	VoiceRecorder voiceRecorder;
	private OnClickListener rightListener = new NewPhotosRightClickListener(this);
	ImageView playIcon;
	private OnClickListener replayListener = new NewPhotosReplayClickListener(this);
	ImageView replayIcon;
	private OnClickListener playListener = new NewPhotosPlayClickListener(this);
	TextView playText;
	
	private OnClickListener editClickListener = new NewPhotosEditClickListener(this);
	private OnClickListener micListener = new NewPhotosEditIconClickListener(this);
	LinearLayout photoContainer;
	/**
	 * Eight thumbnail slots, filled in bindViews from screenshot_1 through screenshot_8 inside
	 * photoContainer.
	 */
	ImageView[] photoViews = new ImageView[8];
	
	String pendingPath;
	/**
	 * Milliseconds: every use divides by 1000 to get whole seconds, so 12500 becomes 12.
	 */
	long audioDuration;
	long elapsedSeconds;
	String textContent;
	String audioPath;
	/**
	 * Stored as the note address even when a location fix exists; only the name differs between
	 * the two branches of savePhoto.
	 */
	String unknownLocation = "未知位置";
	private Bitmap photoBitmap;
	int attachType;
	private OnClickListener finishListener = new NewPhotosFinishClickListener(this);
	int playingId = 1;
	boolean playing = false;
	
	private InputMethodManager inputManager;
	int textMode = 2;
	private OnClickListener shotListener = new NewPhotosShotClickListener(this);
	private OnClickListener recordListener = new NewPhotosRecordClickListener(this);
	String photoPath;
	private AudioPlayerListener audioPlayerListener = new NewPhotosAudioPlayerListener(this);
	private OnClickListener cancelEditListener = new NewPhotosCloseClickListener(this);
	
	private OnClickListener saveListener = new NewPhotosSaveClickListener(this);
	private TextWatcher textWatcher = new NewPhotosTextWatcher(this);
	private OnClickListener cancelListener = new FinishActivityClickListener(this);
	private OnClickListener recordPanelListener = new NewPhotosRecordPanelClickListener(this);
	boolean photoLocked = false;
	
	/**
	 * Filled in onCreate and used as the target size when the captured photo is decoded for
	 * display.
	 */
	private DisplayMetrics metrics = new DisplayMetrics();
	PoiInfo poi;
	/**
	 * location, poi and adminCode are only read in savePhoto, and poi and adminCode only matter
	 * when location is non-null.
	 */
	Location location;
	int adminCode;
	boolean recordEnabled = true;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Metrics are read before the camera is opened, so they hold the screen size by the time
		// onActivityResult decodes the photo.
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		setContentView(R.layout.uc_travel_diary_new_photos_item2);
		// bindViews must run before bindListeners and updateState, since both dereference the
		// views it looks up.
		bindViews();
		bindListeners();
		startLoader();
		updateState();
		// Launched last; it sets photoPath, which onActivityResult later needs to find the
		// captured image.
		openCamera();
	}
	
	/**
	 * The loader runs on a plain new thread, so its work overlaps with the camera launch and is
	 * not on the UI thread.
	 */
	private void startLoader() {
		new Thread(new NewPhotosLoadRunnable(this)).start();
	}
	
	private void bindViews() {
		headerText = (TextView)findViewById(R.id.txt_default_text);
		shotLayout = (RelativeLayout)findViewById(R.id.shot_layout);
		tipText = (TextView)findViewById(R.id.txt_tip);
		
		photoContainer = (LinearLayout)findViewById(R.id.photo_container);
		photoViews[0] = (ImageView)photoContainer.findViewById(R.id.screenshot_1);
		photoViews[1] = (ImageView)photoContainer.findViewById(R.id.screenshot_2);
		photoViews[2] = (ImageView)photoContainer.findViewById(R.id.screenshot_3);
		photoViews[3] = (ImageView)photoContainer.findViewById(R.id.screenshot_4);
		photoViews[4] = (ImageView)photoContainer.findViewById(R.id.screenshot_5);
		photoViews[5] = (ImageView)photoContainer.findViewById(R.id.screenshot_6);
		photoViews[6] = (ImageView)photoContainer.findViewById(R.id.screenshot_7);
		photoViews[7] = (ImageView)photoContainer.findViewById(R.id.screenshot_8);
		
		photoView = (ImageView)findViewById(R.id.screen_pic);
		shotPanel = (RelativeLayout)findViewById(R.id.shot_panel);
		backButton = (ImageButton)findViewById(R.id.btn_back);
		rightButton = (ImageButton)findViewById(R.id.btn_right);
		
		editPanel = (RelativeLayout)findViewById(R.id.edit_panel);
		contentEdit = (EditText)findViewById(R.id.edit_text);
		countText = (TextView)findViewById(R.id.txt_count);
		countLayout = (LinearLayout)findViewById(R.id.count_layout);
		editIcon = (ImageView)findViewById(R.id.icon_dict);
		
		recordPanel = (RelativeLayout)findViewById(R.id.record_panel);
		recordIcon = (ImageView)findViewById(R.id.icon_record);
		
		playPanel = (RelativeLayout)findViewById(R.id.play_panel);
		playIcon = (ImageView)findViewById(R.id.icon_play);
		durationText = (TextView)findViewById(R.id.txt_duration);
		playText = (TextView)findViewById(R.id.txt_play);
		replayIcon = (ImageView)findViewById(R.id.icon_replay);
		
		bottomBar = (RelativeLayout)findViewById(R.id.bottom_bar);
		saveButton = (Button)findViewById(R.id.btn_save);
		cancelButton = (Button)findViewById(R.id.btn_cancel);
		
		bottomActions = (RelativeLayout)findViewById(R.id.buttons_panel);
		finishButton = (Button)findViewById(R.id.btn_finish);
		closeButton = (Button)findViewById(R.id.btn_close);
		
		// The player lives for the whole activity; releaseAudio frees it in onDestroy or when the
		// camera returns without a result.
		audioPlayer = new AudioPlayer();
		audioPlayer.setListener(audioPlayerListener);
		
		inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
	}
	
	private void bindListeners() {
		shotLayout.setOnClickListener(shotListener);
		backButton.setOnClickListener(backListener);
		rightButton.setOnClickListener(rightListener);
		
		contentEdit.addTextChangedListener(textWatcher);
		contentEdit.setOnClickListener(editClickListener);
		editIcon.setOnClickListener(micListener);
		
		recordPanel.setOnClickListener(recordPanelListener);
		
		recordIcon.setOnClickListener(recordListener);
		playPanel.setOnClickListener(playListener);
		replayIcon.setOnClickListener(replayListener);
		saveButton.setOnClickListener(saveListener);
		cancelButton.setOnClickListener(cancelListener);
		finishButton.setOnClickListener(finishListener);
		closeButton.setOnClickListener(cancelEditListener);
	}
	
	/**
	 * States not listed here leave every view as it was. The shot and display states drop focus
	 * from the editor and hide the keyboard; the text state focuses it and toggles the keyboard.
	 */
	final void updateState() {
		switch(state) {
		case stateShot:
			shotLayout.setVisibility(View.GONE);
			shotPanel.setVisibility(View.VISIBLE);
			editPanel.setVisibility(View.GONE);
			recordPanel.setVisibility(View.GONE);
			playPanel.setVisibility(View.GONE);
			bottomBar.setVisibility(View.VISIBLE);
			bottomActions.setVisibility(View.GONE);
			finishButton.setEnabled(true);
			finishButton.setTextColor(getResources().getColor(R.color.WHITE));
			// Returning to the shot state resets all three icon states and their images to the
			// default drawable.
			recordIconState = DEFAULT_RECORD_STATE;
			previewMode = DEFAULT_EDIT_ICON;
			editIconState = DEFAULT_EDIT_ICON;
			recordIcon.setImageResource(R.drawable.icon_record_out);
			replayIcon.setImageResource(R.drawable.icon_record_out);
			editIcon.setImageResource(R.drawable.icon_record_out);
			contentEdit.clearFocus();
			inputManager.hideSoftInputFromWindow(contentEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			break;
		case statePreview:
			shotLayout.setVisibility(View.VISIBLE);
			shotPanel.setVisibility(View.GONE);
			editPanel.setVisibility(View.GONE);
			recordPanel.setVisibility(View.GONE);
			playPanel.setVisibility(View.GONE);
			bottomBar.setVisibility(View.GONE);
			bottomActions.setVisibility(View.VISIBLE);
			// Only this state hides finishButton; the text state makes it visible again, and the
			// others change only its enabled state and colour.
			finishButton.setVisibility(View.GONE);
			break;
		case stateText:
			shotLayout.setVisibility(View.GONE);
			shotPanel.setVisibility(View.GONE);
			editPanel.setVisibility(View.VISIBLE);
			recordPanel.setVisibility(View.GONE);
			playPanel.setVisibility(View.GONE);
			bottomBar.setVisibility(View.GONE);
			bottomActions.setVisibility(View.VISIBLE);
			finishButton.setVisibility(View.VISIBLE);
			// Finish is enabled only when the trimmed text is non-empty, so input of only spaces,
			// such as "   ", keeps it disabled and grey.
			if(contentEdit.getText().toString().trim().length() == 0) {
				finishButton.setEnabled(false);
				finishButton.setTextColor(getResources().getColor(R.color.FONT_CONTENT));
			} else {
				finishButton.setEnabled(true);
				finishButton.setTextColor(getResources().getColor(R.color.WHITE));
			}
			contentEdit.requestFocus();
			inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			break;
		case stateAudio:
			shotLayout.setVisibility(View.GONE);
			shotPanel.setVisibility(View.GONE);
			editPanel.setVisibility(View.GONE);
			recordPanel.setVisibility(View.VISIBLE);
			playPanel.setVisibility(View.GONE);
			bottomBar.setVisibility(View.VISIBLE);
			bottomActions.setVisibility(View.GONE);
			finishButton.setEnabled(true);
			finishButton.setTextColor(getResources().getColor(R.color.WHITE));
			break;
		case stateDisplay:
			shotLayout.setVisibility(View.GONE);
			shotPanel.setVisibility(View.GONE);
			editPanel.setVisibility(View.GONE);
			recordPanel.setVisibility(View.GONE);
			playPanel.setVisibility(View.VISIBLE);
			bottomBar.setVisibility(View.VISIBLE);
			bottomActions.setVisibility(View.GONE);
			finishButton.setEnabled(true);
			finishButton.setTextColor(getResources().getColor(R.color.WHITE));
			contentEdit.clearFocus();
			inputManager.hideSoftInputFromWindow(contentEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			break;
		}
	}
	
	/**
	 * Steps run in order: decode and compress the photo, store the compressed image, build the
	 * picture entity plus an optional audio or text entity, attach location data, then save. Each
	 * failure before the save posts a runnable to the UI thread and returns without creating a
	 * note.
	 */
	final void savePhoto(String photoPath) {
		if(photoPath == null) {
			showToast("没有图片，不能保存");
			return;
		}
		String localSource = "";
		Bitmap temp = null;
		byte[] bytes = null;
		try {
			temp = BitmapUtil.decode(photoPath);
			if(temp != null && !temp.isRecycled()) {
				// The full bitmap is recycled right after compression at quality 100, so only the
				// byte array is kept from here on.
				bytes = BitmapUtil.compress(temp, 100);
				temp.recycle();
			} else {
				runOnUiThread(new NewPhotosDecodeFailedRunnable(this));
				return;
			}
		} catch (Throwable e) {
			if(temp != null && !temp.isRecycled()) {
				temp.recycle();
			}
			runOnUiThread(new NewPhotosDecodeErrorRunnable(this));
			return;
		}
		NoteTextContextEntity textContext = null;
		if(bytes != null) {
			localSource = NoteManager.getInstance().saveImage(bytes, null);
			// A null or empty path from saveImage stops the save.
			if(localSource == null || localSource.length() <= 0) {
				runOnUiThread(new NewPhotosImageSaveFailedRunnable(this));
				return;
			}
		}
		pictureContext = new NotePictureContextEntity();
		// Content codes used here: 1 for the picture, 3 for audio, 2 for text.
		pictureContext.setCode(1);
		pictureContext.setLocalSmall(localSource);
		pictureContext.setCameraSource(photoPath);
		pictureContext.setDeleteCameraSource(true);
		NoteAudioContextEntity audioContext = null;
		if(attachType == ATTACH_AUDIO) {
			audioContext = new NoteAudioContextEntity();
			audioContext.setCode(3);
			audioContext.setLocalSource(audioPath);
			// The duration is stored in whole seconds; 7800 ms becomes 7.
			audioContext.setDuration((int)(audioDuration / 1000));
		} else if(attachType == ATTACH_TEXT) {
			textContext = new NoteTextContextEntity();
			textContext.setCode(2);
			textContext.setContent(textContent);
		}
		noteInfo = new NoteInfo();
		String infoId = IdGenerator.newId();
		noteInfo.setInfoid(infoId);
		// Creation time is in seconds with a fraction, for example 1234567 ms gives 1234.567.
		noteInfo.setCreated_time(System.currentTimeMillis() / 1000.0);
		NoteLocation loc = new NoteLocation();
		if(location != null) {
			loc.setLon(location.getLongitude());
			loc.setLat(location.getLatitude());
			loc.setLoc_accuracy(location.getAccuracy());
			loc.setLoc_type(location.getProvider());
			noteInfo.setLocation(loc);
			noteInfo.setAddress(unknownLocation);
			if(poi != null) {
				noteInfo.setName(poi.getName());
			} else {
				noteInfo.setName("地图上的位置");
			}
			noteInfo.setAdmin_code(adminCode);
		} else {
			loc.setLoc_type("");
			noteInfo.setLocation(loc);
			noteInfo.setAddress("未知位置");
		}
		switch(attachType) {
		case ATTACH_NONE:
			noteInfo.setContext(new NoteContextEntity[]{pictureContext});
			break;
		case ATTACH_AUDIO:
			noteInfo.setContext(new NoteContextEntity[]{pictureContext, audioContext});
			break;
		case ATTACH_TEXT:
			noteInfo.setContext(new NoteContextEntity[]{pictureContext, textContext});
			break;
		// An attachType outside 0 to 2 leaves the note without any context array.
		default:
			break;	
		}
		// On success the result is set and the activity finished before the saved task is queued.
		if(NoteManager.getInstance().saveNote(noteInfo)) {
			this.setResult(RESULT_OK);
			finish();
			NoteTaskQueue.getInstance().add(new NewPhotosSavedTask(this));
		} else {
			showToast("保存失败，请重试");
		}
	}
	
	// Strips leading newlines, spaces and tabs.
	final String trimLeading(String text) {
		// The result begins at the first character that is not a newline, space or tab. Text made
		// only of those characters, such as " \n", comes back unchanged, as do null and empty
		// input; other whitespace such as a carriage return is not stripped.
		if(StringUtils.isNotEmpty(text)) {
			int length = text.length();
			for(int i = 0; i < length; i++) {
				String ch = text.substring(i, i + 1);
				if(!ch.equals("\n") && !ch.equals(" ") && !ch.equals("\t")) {
					text = text.substring(i);
					return text;
				}
			}
			return text;
		}
		return text;
	}
	
	final void releasePhoto() {
		// The lock is the class object, so calls from any instance of this activity run one at a
		// time.
		synchronized (CellNoteNewPhotos.class) {
			try {
				if(photoView != null && photoView.getDrawable() != null) {
					// The drawable is detached before the bitmap is recycled, so the view never
					// holds a recycled bitmap; exceptions are printed and otherwise ignored.
					photoView.setImageDrawable(null);
				}
				if(photoBitmap != null && !photoBitmap.isRecycled()) {
					photoBitmap.recycle();
					photoBitmap  = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	final void startTimer() {
		// Starts from the clip length in whole seconds, e.g. 7800 ms gives 7.
		elapsedSeconds = audioDuration / 1000;
		recordEnabled = true;
		// This call also cancels any running timer, so at most one timer ticks at a time; the new
		// one fires at once and then every 1000 ms.
		updateTimerText();
		timer = new Timer();
		timer.schedule(new NewPhotosTimerTask(this), 0, 1000);
	}
	
	final void updateTimerText() {
		// Cancelling here means every caller that only wants to reset the label also stops the
		// countdown.
		if(timer != null) {
			timer.cancel();
			timer = null;
		}
		// Always shows the full clip length, not elapsedSeconds; 7800 ms is shown as 7''.
		durationText.setText(audioDuration / 1000 + "''");
	}

	private void stopAudio() {
		if(voiceRecorder != null) {
			// The recorder is stopped only in the preview state, which then returns the screen to
			// the shot state with no attachment.
			if(state == statePreview) {
				voiceRecorder.stop();
				state = stateShot;
				updateState();
				attachType = 0;
			}
		}
		if(audioPlayer != null && audioPlayer.isPlaying()) {
			// The playing flag is cleared only when the player is playing this screen's clip (its
			// file in the audio folder). The player itself is stopped either way.
			if(audioPath != null && NoteManager.getInstance().getAudioFilePath(audioPath).equals(audioPlayer.getPlayingId())) {
				playing = false;
			}
			audioPlayer.stop();
			// The play icon is reset and the duration label restored whether or not the playing
			// flag was cleared.
			playIcon.setImageResource(R.drawable.uc_room_details_icon2);
			updateTimerText();
		}
	}

	private void releaseAudio() {
		if(audioPlayer != null) {
			audioPlayer.release();
		}
	}
	
	@Override
	protected void ExitWithHalf() {
		super.ExitWithHalf();
		// On a partial exit, audio is stopped only while the screen is locked.
		if(AppConfig.getInstance().getSettings().isAppLocked()) {
			stopAudio();
		}
	}
	
	@Override
	protected void GotoBackGround() {
		// Unlike ExitWithHalf, going to the background always stops recording and playback.
		super.GotoBackGround();
		stopAudio();
	}
	
	/**
	 * Any exception from the file check counts as invalid, so this returns false instead of
	 * throwing.
	 */
	public boolean isValidPhoto(String path) {
		boolean valid = false;
		try {
			valid = FileUtil.isValid(path);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return valid;
	}
	
	@Override
	public void dealScreen(boolean landscape) {
		super.dealScreen(landscape);
		// Audio is stopped only when the screen is reported as not landscape.
		if(!landscape) stopAudio();
	}
	
	private void openCamera() {
		try {
			// If the photo directory path exists as a plain file, that file is deleted and the
			// directory is created in its place.
			File temp = PathUtil.ensureDirectory(NoteManager.getInstance().getPhotoDir());
			// Pattern letters: HH is the 24-hour clock and SSS is milliseconds. Names come from
			// the current time, and any existing file with that name is deleted first.
			SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.SIMPLIFIED_CHINESE);
			String date = sDateFormat.format(new java.util.Date());
			photoPath = temp.getAbsolutePath() + "/" + date + ".jpg";
			temp = new File(photoPath);
			if(temp.isFile()) {
				temp.delete();
			}
			// The file URI is passed as EXTRA_OUTPUT, so the camera writes the full-size image to
			// photoPath; the result comes back to onActivityResult under request code 1001.
			Uri imgUri = Uri.fromFile(temp);
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);  
	        intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
	        this.startActivityForResult(intent, 1001);
		} catch (Throwable e) {
			e.printStackTrace();
			showToast("无法打开相机");
			finish();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any non-OK result, for any request, releases the player and closes the screen, so
		// cancelling the camera leaves this activity too.
		if(resultCode != RESULT_OK) {
			releaseAudio();
			finish();
			return;
		}
		if(requestCode == 1001 && StringUtils.isNotEmpty(photoPath)) {
			try {
				// Decoded at screen size rather than full size; the bitmap is kept in photoBitmap
				// so releasePhoto can recycle it later.
				photoBitmap = BitmapUtil.decodeScaled(photoPath, metrics.widthPixels, metrics.heightPixels);
				photoView.setImageBitmap(photoBitmap);
			} catch (OutOfMemoryError e) {
				showToast("系统内存不足");
				finish();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is handled here; other keys, and back in a state not listed, go to the
		// superclass.
		switch(keyCode) {
		case KeyEvent.KEYCODE_BACK:
			switch(state) {
			case stateText:
				contentEdit.setText("");
				// Leaving text entry clears the editor, sets the counter back to 100, hides it and
				// drops the text attachment.
				countText.setText("100");
				countText.setTextColor(getResources().getColor(R.color.WHITE));
				countLayout.setVisibility(View.INVISIBLE);
				state = stateShot;
				updateState();
				attachType = 0;
				return true;
			case stateShot:
				finish();
				return true;
			case statePreview:
				// This path calls voiceRecorder without a null check, so it needs voiceRecorder to
				// be set whenever the preview state is reached.
				voiceRecorder.stop();
				if(audioPlayer != null && audioPlayer.isPlaying()) {
					playing = false;
					audioPlayer.stop();
					playIcon.setImageResource(R.drawable.uc_room_details_icon2);
					updateTimerText();
				}
				state = stateShot;
				updateState();
				attachType = 0;
				return true;
			case stateAudio:
				if(pendingPath != null && !"".equals(pendingPath)) {
					pendingPath = null;
					isValidPhoto(pendingPath);
					if(audioPlayer!= null && audioPlayer.isPlaying()) {
						playing = false;
						audioPlayer.stop();
						playIcon.setImageResource(R.drawable.uc_room_details_icon2);
						updateTimerText();
					}
				}
				state = stateShot;
				updateState();
				attachType = 0;
				return true;
			case stateDisplay:
				// From the display state, back puts the shown text into the editor with the cursor
				// at its end and reopens text entry.
				contentEdit.setText(playText.getText());
				contentEdit.setSelection(playText.getText().length());
				state = stateText;
				updateState();
				return true;
			}
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pausing stops playback and clears the playing flag, but leaves any recording running.
		if(audioPlayer != null && audioPlayer.isPlaying()) {
			playing = false;
			audioPlayer.stop();
			playIcon.setImageResource(R.drawable.uc_room_details_icon2);
			updateTimerText();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		releaseAudio();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch outside a handled view resets the active icon of the current state back to its
		// default image; the event is then always passed to the superclass.
		switch(state) {
		case stateShot:
			break;
		case statePreview:
			break;
		case stateText:
			if(editIconState == ACTIVE_EDIT_ICON) {
				editIconState = DEFAULT_EDIT_ICON;
				editIcon.setImageResource(R.drawable.icon_record_out);
			}
			break;
		case stateAudio:
			if(recordIconState == ACTIVE_ICON_STATE) {
				recordIconState = DEFAULT_RECORD_STATE;
				recordIcon.setImageResource(R.drawable.icon_record_out);
			}
			break;
		case stateDisplay:
			if(previewMode == ACTIVE_ICON_STATE) {
				previewMode = DEFAULT_EDIT_ICON;
				replayIcon.setImageResource(R.drawable.icon_record_out);
			}
			break;
		}
		return super.onTouchEvent(event);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * Set by savePhoto, so it refers to the picture entity of the last note built.
	 */
	private NotePictureContextEntity pictureContext;
	boolean inputing = false;

}
