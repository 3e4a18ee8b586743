/*
 * A custom RelativeLayout that shows one travel-note photo and lets the user zoom it, attach a
 * voice clip of up to 30 seconds and edit a text caption. setNoteInfo splits the note's entities
 * by code into picture, text and audio fields, and it must run before init, because loadContent
 * reads those fields and sets the starting states. The audioState and textState fields choose
 * which panels updateViewStates shows. The audioStatus and textStatus fields record what saveNote
 * must write back. saveNote rebuilds the note's entity array from those fields and hands it to
 * NoteManager.updateNote. The notify methods call the PhotoCallBack directly, so it must be set
 * before any recording or editing starts.
 */
package com.uu.uunavi.uicell.traveldialy.actor;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.location.Location;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solvevel.android.maps.gesture.GestureController;
import com.solvevel.android.maps.gesture.MultiTouchGestureDetector;
import com.uu.engine.common.util.FileUtil;
import com.uu.engine.feedback.FeedbackHelper;
import com.uu.engine.user.audio.AudioPlayer;
import com.uu.engine.user.audio.AudioPlayerListener;
import com.uu.engine.user.audio.VoiceRecorder;
import com.uu.engine.user.im.util.StringUtils;
import com.uu.engine.user.note.NoteManager;
import com.uu.engine.user.note.bean.NoteAudioContextEntity;
import com.uu.engine.user.note.bean.NoteContextEntityStruts;
import com.uu.engine.user.note.bean.NoteInfo;
import com.uu.engine.user.note.bean.NotePictureContextEntity;
import com.uu.engine.user.note.bean.NoteTextContextEntity;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.traveldialy.util.BitmapCache;
import com.uu.uunavi.uicell.traveldialy.util.NoteListUtil;
import com.uu.uunavi.uicommon.DensityUtil;
import com.uu.uunavi.uicommon.UIActivity;

import java.io.File;
import java.io.IOException;
import java.util.Timer;

/**
 * The listener and task classes used here each receive this view and act through its
 * package-private fields and final methods.
 */
public class NoteSamplePhoto extends RelativeLayout {
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private Timer timer;
	private boolean saved = false;
	private NoteTextContextEntity textContext;
	private NotePictureContextEntity pictureContext;
	private Location location;
	private NoteAudioContextEntity audioContext;
	private NoteInfo noteInfo = null;
	public AudioPlayer audioPlayer;
	private Paint paint = new Paint();
	private PhotoCallBack callback;
	/**
	 * Source image that redrawBitmap crops and scales into drawBitmap; expand and the touch-up
	 * zoom-back only act when it is non-null.
	 */
	Bitmap originalBitmap;
	private Bitmap smallBitmap;
	private Bitmap drawBitmap;
	/**
	 * audioState and textState share these codes, and idleState (100) is the resting value for
	 * both.
	 */
	final int idleState = 100;
	final int textEditingState = 102;
	final int textDoneState = 104;
	final int audioRecordingState = 101;
	final int audioPlayingState = 103;
	/**
	 * audioStatus tells saveNote what to do with the audio entity: recorded writes a new one,
	 * cleared drops it, and none or saved leaves it untouched.
	 */
	private final int audioNoneStatus = 0;
	final int audioSavedStatus = 1;
	final int audioRecordedStatus = 2;
	final int audioClearedStatus = 3;
	/**
	 * textStatus works like audioStatus for the text entity: edited writes noteText, cleared drops
	 * it, and the other values keep what was loaded.
	 */
	private final int textStatusNone = 0;
	final int textStatusSet = 1;
	final int textStatusEdited = 2;
	final int textStatusCleared = 3;
	/**
	 * Icon press flags; onTouchEvent and updateViewStates set them back to idle and reset the
	 * matching icon image.
	 */
	final int photoIconIdle = 1;
	final int photoIconPressed = 2;
	final int audioIconIdle = 1;
	private final int audioIconPressed = 2;
	final int textIconIdle = 1;
	private final int textIconPressed = 2;

	/**
	 * Components.
	 */
	ImageView photoView;
	ImageView photoOverlay;
	ImageView loadingIndicator;
	private RelativeLayout photoArea;

	// Recording components.
	private RelativeLayout recordLayout;
	TextView countdownText;

	// Text edit panel.
	private RelativeLayout inputLayout;
	EditText editText;
	TextView counterText;
	LinearLayout toolbar;
	ImageView editIcon;

	// Audio playback panel.
	private RelativeLayout audioPlayLayout;
	ImageView playIcon;
	TextView durationText;
	ImageView deleteIcon;

	// Text playback panel.
	private RelativeLayout textPanel;
	TextView textView;
	ImageView textIcon;

	// Bottom bar components.
	private RelativeLayout bottomBar;
	private Button cancelButton;
	Button saveButton;

	// Others.
	private GestureController gestureController;
	GestureDetector gestureDetector;
	private InputMethodManager inputMethodManager;
	VoiceRecorder voiceRecorder;
	Bitmap sourceBitmap;

	/**
	 * Bare file name of the current recording, stored as the audio entity's localSource, while
	 * audioPath holds the full path for the recorder and player.
	 */
	private String recordFileName;
	String noteText;
	String audioPath;
	/**
	 * Set by startTimer to the clip length in whole seconds.
	 */
	long elapsedSeconds;
	int textFlag = 2;
	int textState = idleState;
	int audioState = idleState;
	int audioStatus = audioNoneStatus;
	int textStatus = textStatusNone;
	int photoIconStatus = photoIconIdle;
	int audioIconStatus = audioIconIdle;
	int textIconStatus = textIconIdle;
	int audioId = 1;
	BitmapCache bitmapCache = BitmapCache.getInstance();

	boolean recording = false;
	boolean finishing = false;
	boolean timerActive = true;
	/**
	 * Gates saveNote (nothing is written while false) and resume (which saves and then clears it).
	 */
	boolean needUpdate = false; // 笔记是否修改标志位
	public boolean touchEnabled = true;
	/**
	 * 1.0 draws the whole photo; below 1 the photo shrinks and is centred on the screen; above 1
	 * only the centre of the photo is cropped and drawn.
	 */
	public float scale = 1.0f;
	/**
	 * Sizes and crop bounds used by setScale and onTouchEvent to build cropRect and drawRect for
	 * redrawBitmap.
	 */
	int photoWidth;
	int photoHeight;
	int scaledWidth;
	int scaledHeight;
	int cropLeft;
	int cropRight;
	int cropTop;
	int cropBottom;
	/**
	 * Display size from loadPictureFile; the height excludes the status bar. It is also the size
	 * of the drawBitmap buffer.
	 */
	int screenWidth;
	int screenHeight;
	Rect cropRect;
	RectF drawRect;
	float pinchDistance;
	public boolean itemScrolling = false;
	boolean pendingSave = false;
	boolean audioPaused = false; // to indicate whether an audio is
									// paused.

	ImageView[] thumbnails = new ImageView[8];
	LinearLayout thumbnailStrip;
	Context context;
	private DisplayImageOptions displayOptions;

	/**
	 * Clip length in milliseconds: loading multiplies the stored seconds by 1000, and saveNote
	 * divides by 1000 again.
	 */
	long audioDurationMs;

	/**
	 * Listeners are built when the fields are initialised and hold this reference; bindListeners
	 * attaches them only after bindViews has found the views.
	 */
	private View.OnClickListener editClickListener = new EditTextClickListener(this);
	private View.OnClickListener micClickListener = new EditIconClickListener(this);
	private View.OnClickListener textClickListener = new TextPanelClickListener(this);
	private View.OnTouchListener photoTouchListener = new PhotoTouchListener(this);
	private View.OnClickListener photoClickListener = new PhotoAreaClickListener(this);
	private View.OnClickListener iconClickListener = new TextIconClickListener(this);
	private View.OnClickListener cancelClickListener = new CancelButtonClickListener(this);
	private GestureDetector.OnGestureListener gestureListener = new SingleTouchGestureListener(this);
	private MultiTouchGestureDetector.IMultiGestureListener multiTouchListener = new MultiTouchGestureListener(this);
	private View.OnClickListener deleteClickListener = new DeleteIconClickListener(this);
	private View.OnClickListener recordClickListener = new RecordLayoutClickListener(this);
	private View.OnClickListener saveClickListener = new SaveButtonClickListener(this);
	private View.OnClickListener playClickListener = new AudioLayoutClickListener(this);
	private AudioPlayerListener audioListener = new NoteAudioPlayerListener(this);
	private TextWatcher textWatcher = new NoteTextWatcher(this);

	public NoteSamplePhoto(Context context, AttributeSet attrs) {
		super(context, attrs);

		// The layout is inflated into this view with attachToRoot true, but no child is looked up
		// until init calls bindViews.
		LayoutInflater.from(context).inflate(2130903672, this, true);
		this.context = context;
	}

	/**
	 * Order matters. Views must be bound before listeners and content, and the note must be set
	 * beforehand. Image options are built before loadContent passes them to the loader.
	 */
	public void init() {
		bindViews();
		bindListeners();
		initImageOptions();
		// loadContent sets textState and audioState from the note's entities, so updateViewStates
		// must come after it to show the matching panels.
		loadContent();
		updateViewStates();
	}

	// Set image scale.
	public void setScale(float newScale) {
		// Example: for a photo 1000 wide, scale 2 gives cropLeft (1000 - 500) / 2 = 250 and
		// cropRight 750, so the centre half is stretched into a drawRect the size of the whole
		// photo. Scale 0.5 on a 1080-wide screen gives scaledWidth 500 and a drawRect from 290 to
		// 790. The centring sums are integer divisions made before the result becomes a float. Any
		// exception is printed and the previous drawing stays in place.
		try {
			this.scale = newScale;
			this.cropRect = new Rect(0, 0, this.photoWidth, this.photoHeight);
			this.drawRect = new RectF(0.0F, 0.0F, this.photoWidth,
					this.photoHeight);
			this.scaledWidth = ((int) (this.photoWidth * newScale));
			this.scaledHeight = ((int) (this.photoHeight * newScale));

			if (this.scale < 1.0F) {
				// Fit screen here.
				this.cropLeft = 0;
				this.cropRight = this.photoWidth;
				this.cropTop = 0;
				this.cropBottom = this.photoHeight;

				// Calculate x, y of top left corner.
				float x = (this.screenWidth - this.scaledWidth) / 2;
				float y = (this.screenHeight - this.scaledHeight) / 2;

				// Calculate x, y of bottom right corner.
				float _x = (this.screenWidth + this.scaledWidth) / 2;
				float _y = (this.screenHeight + this.scaledHeight) / 2;

				this.drawRect = new RectF(x, y, _x, _y);
			} else {
				// Enlarge to fit screen here.
				this.cropLeft = ((int) ((this.photoWidth - this.photoWidth / this.scale) / 2.0F));
				this.cropRight = ((int) (this.photoWidth - (this.photoWidth - this.photoWidth
						/ this.scale) / 2.0F));
				this.cropTop = ((int) ((this.photoHeight - this.photoHeight / this.scale) / 2.0F));
				this.cropBottom = ((int) (this.photoHeight - (this.photoHeight - this.photoHeight
						/ this.scale) / 2.0F));
				this.cropRect = new Rect(this.cropLeft, this.cropTop,
						this.cropRight, this.cropBottom);
			}
			redrawBitmap();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Check the given file path.
	 * 
	 * @param path
	 *            string to indicate the file path.
	 * @return the result of the check, false if the check failed.
	 */
	public boolean isValidPath(String path) {
		// Any exception from FileUtil is printed and reported as false.
		boolean flag = false;
		try {
			flag = FileUtil.isValid(path);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return flag;
	}

	/**
	 * Check if a note item has been set.
	 * 
	 * @return true, if the editor holds a note item.
	 */
	public boolean hasNote() {
		return this.noteInfo != null;
	}

	/**
	 * Trigger functions to edit text.
	 */
	public void beginTextEdit() {
		// The state must be set before updateViewStates so that its text-editing branch shows the
		// input panel and raises the keyboard.
		this.textState = textEditingState;
		// Copies the caption already shown into the editor so that editing continues from it
		// instead of starting empty.
		if (this.textView.getText().toString() != null) {
			// Load the former text edited if not null.
			this.editText.setText(this.textView.getText().toString());
		}
		notifyEditStart();
		updateViewStates();
	}

	/**
	 * Trigger functions to add a recording item.
	 */
	public void startRecording() {
		// The recording state is set and the views updated first so that the record panel is
		// visible before the recorder starts.
		this.audioState = audioRecordingState;
		updateViewStates();
		notifyEditStart();
		this.recording = false;
		this.finishing = false;
		// The countdown starts at 30, matching the 30000 ms limit given to the VoiceRecorder
		// below.
		this.countdownText.setText("30");
		this.countdownText.setTextColor(getResources().getColor(2131230738));
		// Each recording gets a new file name; recordFileName is what saveNote stores, and
		// audioPath is the full path passed to the recorder.
		this.recordFileName = NoteManager.getInstance().createAudioFileName();
		this.audioPath = NoteManager.getInstance().getAudioPath(this.recordFileName);
		File file = new File(this.audioPath);
		// An empty target file is created when missing; an IOException is only printed, and the
		// recorder is still started.
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		this.voiceRecorder = new VoiceRecorder(this.audioPath, 30000);
		this.voiceRecorder.start();
		new FeedbackHelper(this.context).vibrate(50L);
		// The record listener is attached after start() has been called.
		this.voiceRecorder.setRecordListener(new RecordStateListener(this));
	}

	/**
	 * Trigger functions to stop recording.
	 */
	public void stopRecording() {
		// Recording is stopped only while the recording state is active, in this order: stop the
		// recorder, return to idle, notify the stop, refresh the panels, then notify the finish.
		if ((this.voiceRecorder != null)
				&& (this.audioState == audioRecordingState)) {
			this.voiceRecorder.stop();
			this.audioState = idleState;
			notifyRecordStop();
			updateViewStates();
			notifyRecordFinish();
		}
		// Stop audio playing here.
		if ((this.audioPlayer != null) && (this.audioPlayer.isPlaying())) {
			if (this.audioPath != null && this.audioPath.equals(this.audioPlayer.getPlayingId())) {
				this.audioPaused = false;
			}
			this.audioPlayer.stop();
			this.playIcon.setImageResource(2130839261);
			// Cancels the progress timer and shows the full clip length again.
			updateDurationText();
		}
	}

	/**
	 * Trigger functions to save a note item.
	 */
	public void saveNote() {
		// Ending any recording or playback first means the recorded file and audioDurationMs are
		// final before they are written into the note.
		stopRecording();
		// 如果修改了笔记才保存
		if (needUpdate) {
			// If either the big or the source picture path is empty, both are copied from the
			// stored copy of the note's picture entity (code 1).
			if (!StringUtils.isNotEmpty(this.pictureContext.getLocalBig())
					|| !StringUtils.isNotEmpty(this.pictureContext.getLocalSource())) {
				String infoId = this.noteInfo.getInfoid();
				NoteInfo storedNote = NoteManager.getInstance().getNoteInfo(infoId);
				NoteContextEntityStruts.NoteContextEntity[] entities = storedNote
						.getContext();
				if (entities != null) {
					for (int i = 0;; i++) {
						if (i >= entities.length) {
							break;
						}
						NoteContextEntityStruts.NoteContextEntity entity = entities[i];
						switch (entity.getCode()) {
						case 1:
							NotePictureContextEntity storedPicture = (NotePictureContextEntity) entity;
							this.pictureContext
									.setLocalBig(storedPicture
											.getLocalBig());
							this.pictureContext
									.setLocalSource(storedPicture
											.getLocalSource());
						}
					}
				}
			}
			// The duration is stored in whole seconds: 12500 ms becomes 12.
			if (this.audioStatus == audioRecordedStatus) {
				if (this.audioContext == null) {
					this.audioContext = new NoteAudioContextEntity();
				}
				this.audioContext.setCode(3);
				this.audioContext.setLocalSource(this.recordFileName);
				this.audioContext
						.setDuration((int) (this.audioDurationMs / 1000L));
			} else if (this.audioStatus == audioClearedStatus) {
				this.audioContext = null;
			}
			if (this.textStatus == textStatusEdited) {
				if (this.textContext == null) {
					this.textContext = new NoteTextContextEntity();
				}
				this.textContext.setCode(2);
				this.textContext.setContent(this.noteText);
			} else if (this.textStatus == textStatusCleared) {
				this.textContext = null;
			}
			// The update time is in seconds with a fraction: 1500 ms after the epoch gives 1.5.
			this.noteInfo.setUpdated_time(System.currentTimeMillis() / 1000.0D);
			// The new array always starts with the picture, then the audio if present, then the
			// text if present, which covers all four combinations.
			if ((this.audioContext != null) && (this.textContext != null))
				this.noteInfo
						.setContext(new NoteContextEntityStruts.NoteContextEntity[] {
								this.pictureContext, this.audioContext,
								this.textContext });
			else if ((this.audioContext != null) && (this.textContext == null))
				this.noteInfo
						.setContext(new NoteContextEntityStruts.NoteContextEntity[] {
								this.pictureContext, this.audioContext });
			else if ((this.audioContext == null) && (this.textContext != null))
				this.noteInfo
						.setContext(new NoteContextEntityStruts.NoteContextEntity[] {
								this.pictureContext, this.textContext });
			else {
				this.noteInfo
						.setContext(new NoteContextEntityStruts.NoteContextEntity[] { this.pictureContext });
			}

			// saveNote leaves needUpdate unchanged; only resume clears it after saving.
			NoteListUtil.handleUpdateResult(NoteManager.getInstance()
					.updateNote(this.noteInfo));
		}

	}

	/**
	 * Show saved result.
	 */
	public void showSaveResult() {
		// savePicture returns either one of two failure markers checked below or a value shown to
		// the user as the saved picture's name.
		String infoid = NoteManager.getInstance().savePicture(this.pictureContext.getLocalBig());
		if ("save_picture_failed".equals(infoid)){
			UIActivity.showToast(2131428131);
		}else if ("picture_already_exist".equals(infoid)) {
			UIActivity.showToast(2131428132);
		}else{
			UIActivity.showToast("图片保存为:"+infoid);
		}
	}

	/**
	 * Leaving this page: the voice stops where it is.
	 */
	public void pause() {
		// audioPaused is set only when something was actually playing.
		if (this.audioPlayer != null && this.audioPlayer.isPlaying()) {
			this.audioPaused = true;
			this.audioPlayer.stop();
			this.playIcon.setImageResource(2130839261);
			updateDurationText();
		}
	}

	/**
	 * Back on this page: a note changed meanwhile (its place, say) is stored.
	 */
	public void resume() {
		if (this.needUpdate) {
			saveNote();
			this.needUpdate = false;
		}
	}

	/**
	 * The card's panel is locked for editing: the photo is shown whole again.
	 */
	public void expand() {
		// Returns to scale 1 only when a photo is loaded and it is currently zoomed.
		if (this.originalBitmap != null && this.scale != 1.0F) {
			setScale(1.0F);
		}
	}

	/**
	 * Get photo item location.
	 * 
	 * @return location
	 */
	public Location getLoction() {
		return this.location;
	}

	/**
	 * Release resources including bitmap objects.
	 */
	public void releaseResources() {
		// The class-level lock is shared with reloadImage across all instances, so a release and a
		// reload never overlap.
		synchronized (NoteSamplePhoto.class) {
			try {
				if ((this.photoView != null)
						&& (this.photoView.getDrawable() != null)) {
					this.photoView.setImageDrawable(null);
				}
				if ((this.drawBitmap != null)
						&& (!this.drawBitmap.isRecycled())) {
					// Only the screen-sized drawing buffer is recycled here; originalBitmap and
					// smallBitmap are left alone.
					this.drawBitmap.recycle();
					this.drawBitmap = null;
				}
				if (this.audioPlayer != null) {
					this.audioPlayer.release();
					// After release the player field is null; pause and stopRecording check for
					// null before using it.
					this.audioPlayer = null;
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}

	/**
	 * Reload the big picture scaled to the screen.
	 */
	public void reloadImage() {
		synchronized (NoteSamplePhoto.class) {
			try {
				// The big picture is loaded at screen size with sourceBitmap passed to the cache;
				// afterwards sourceBitmap is recycled and nulled, so the next call passes null.
				Bitmap currentbm = this.bitmapCache.loadScaledBitmap(
						this.pictureContext.getLocalBig(), sourceBitmap,
						this.screenWidth, this.screenHeight);

				this.photoView.setImageBitmap(currentbm);
				if ((this.drawBitmap != null)
						&& (!this.drawBitmap.isRecycled())) {
					this.drawBitmap.recycle();
					this.drawBitmap = null;
				}

				if ((this.sourceBitmap != null)
						&& (!this.sourceBitmap.isRecycled())) {
					this.sourceBitmap.recycle();
					this.sourceBitmap = null;
				}

			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}

	/**
	 * Touch event dispatcher. Resets pressed icons and passes the event to the
	 * gesture controller.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Pressed icons are reset first, then every event goes to the gesture controller.
		boolean flag = false;
		try {
			switch (this.audioState) {
			default:
				break;
			case audioPlayingState:
				if (this.audioIconStatus == audioIconPressed) {
					this.audioIconStatus = audioIconIdle;
					this.deleteIcon.setImageResource(2130837932);
				}
				break;
			}
			switch (this.textState) {
			default:
				break;
			case textEditingState:
				if (this.photoIconStatus == photoIconPressed) {
					this.photoIconStatus = photoIconIdle;
					this.editIcon.setImageResource(2130837932);
				}
				break;
			case textDoneState:
				if (this.textIconStatus == textIconPressed) {
					this.textIconStatus = textIconIdle;
					this.textIcon.setImageResource(2130837932);
				}
				break;
			}
			this.gestureController.onTouchEvent(event);
			// On ACTION_UP (value 1), a photo shrunk below scale 1 is stepped back up in 0.1
			// steps, then shown whole. The method returns false without calling super. Every other
			// action, and any exception, falls through to super.onTouchEvent.
			if (event.getAction() == 1) {
				if (this.scale < 1.0F) {
					// f1 is the current scale of the drawn photo. At scale 0.5 it gives 0.5, and
					// the step count is i = (1 - 0.5) / 0.1 = 5.
					float f1 = (float) this.scaledWidth / this.photoWidth;
					int i = (int) ((1.0F - f1) / 0.1F);
					// Each pass j redraws at f1 + 0.1 * j, centred on the screen. Once j passes i,
					// the original bitmap is shown directly at scale 1.
					for (int j = 1;; j++) {
						float f2;
						if (j > i) {
							this.scale = 1.0F;
							this.scaledWidth = this.photoWidth;
							this.scaledHeight = this.photoHeight;
							setImageViewBitmap(this.originalBitmap);
							break;
						}
						f2 = f1 + j * 0.1F;
						this.cropLeft = 0;
						this.cropRight = this.photoWidth;
						this.cropTop = 0;
						this.cropBottom = this.photoHeight;
						this.scaledWidth = ((int) (this.photoWidth * f2));
						this.scaledHeight = ((int) (this.photoHeight * f2));

						// Calculate x, y of top left corner.
						float x = (this.screenWidth - this.scaledWidth) / 2;
						float y = (this.screenHeight - this.scaledHeight) / 2;

						// Calculate x, y of bottom right corner.
						float _x = (this.screenWidth + this.scaledWidth) / 2;
						float _y = (this.screenHeight + this.scaledHeight) / 2;

						this.drawRect = new RectF(x, y, _x, _y);
						redrawBitmap();
					}
				}
				return flag;
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		flag = super.onTouchEvent(event);
		return flag;
	}

	private void bindViews() {
		this.photoView = ((ImageView) findViewById(R.id.photo_view));
		this.photoOverlay = ((ImageView) findViewById(R.id.photo_overlay));
		this.loadingIndicator = ((ImageView) findViewById(R.id.photo_loading));
		this.photoArea = ((RelativeLayout) findViewById(R.id.photo_area));

		// Recording components.
		this.recordLayout = ((RelativeLayout) findViewById(R.id.layout_record));
		this.countdownText = ((TextView) findViewById(R.id.text_countdown));

		// Edit components.
		this.inputLayout = ((RelativeLayout) findViewById(R.id.layout_input));
		this.editText = ((EditText) findViewById(R.id.edit_text));
		this.counterText = ((TextView) findViewById(R.id.text_counter));
		this.toolbar = ((LinearLayout) findViewById(R.id.edit_toolbar));
		this.editIcon = ((ImageView) findViewById(R.id.edit_icon));

		// Audio playing components.
		this.audioPlayLayout = ((RelativeLayout) findViewById(R.id.layout_audio));
		this.playIcon = ((ImageView) findViewById(R.id.play_icon));
		this.durationText = ((TextView) findViewById(R.id.text_duration));
		this.deleteIcon = ((ImageView) findViewById(R.id.trash_icon));

		// Text display components.
		this.textPanel = ((RelativeLayout) findViewById(R.id.layout_text));
		this.textView = ((TextView) findViewById(R.id.displayed_text));
		this.textIcon = ((ImageView) findViewById(R.id.text_icon));

		// Bottom bar components.
		this.bottomBar = ((RelativeLayout) findViewById(R.id.bottom_bar));
		this.saveButton = ((Button) findViewById(R.id.save_button));
		this.cancelButton = ((Button) findViewById(R.id.cancel_button));

		this.thumbnailStrip = ((LinearLayout) findViewById(R.id.thumbnails_strip));
		// Thumbnails are looked up inside the strip rather than the whole layout.
		this.thumbnails[0] = ((ImageView) this.thumbnailStrip
				.findViewById(R.id.voice_left1));
		this.thumbnails[1] = ((ImageView) this.thumbnailStrip
				.findViewById(R.id.voice_left2));
		this.thumbnails[2] = ((ImageView) this.thumbnailStrip
				.findViewById(R.id.voice_left3));
		this.thumbnails[3] = ((ImageView) this.thumbnailStrip
				.findViewById(R.id.voice_left4));
		this.thumbnails[4] = ((ImageView) this.thumbnailStrip
				.findViewById(R.id.voice_right1));
		this.thumbnails[5] = ((ImageView) this.thumbnailStrip
				.findViewById(R.id.voice_right2));
		this.thumbnails[6] = ((ImageView) this.thumbnailStrip
				.findViewById(R.id.voice_right3));
		this.thumbnails[7] = ((ImageView) this.thumbnailStrip
				.findViewById(R.id.voice_right4));

		// Initialize some required objects.
		this.audioPlayer = new AudioPlayer();
		this.audioPlayer.setListener(this.audioListener);
		this.inputMethodManager = ((InputMethodManager) this.editText
				.getContext().getSystemService(
						Context.INPUT_METHOD_SERVICE));
		this.gestureController = new GestureController();
		this.gestureController.registerSingleTouchGesture(this.gestureListener);
		// Single-touch and multi-touch listeners both go to the same controller, which
		// onTouchEvent feeds.
		this.gestureController.registerMutliTouchGesture(this.multiTouchListener, 1);
		this.gestureDetector = new GestureDetector(new PhotoGestureListener(this));
	}

	private void bindListeners() {
		// Every view used here must already be bound; calling this before bindViews would
		// dereference null fields.
		this.recordLayout.setOnClickListener(this.recordClickListener);
		this.editText.addTextChangedListener(this.textWatcher);
		this.editText.setOnClickListener(this.editClickListener);
		this.editIcon.setOnClickListener(this.micClickListener);
		this.audioPlayLayout.setOnClickListener(this.playClickListener);
		this.deleteIcon.setOnClickListener(this.deleteClickListener);
		this.textPanel.setOnClickListener(this.textClickListener);
		this.textIcon.setOnClickListener(this.iconClickListener);
		this.saveButton.setOnClickListener(this.saveClickListener);
		this.cancelButton.setOnClickListener(this.cancelClickListener);
		this.photoView.setOnTouchListener(this.photoTouchListener);
		this.photoArea.setOnClickListener(this.photoClickListener);
	}

	/**
	 * Initialize image loading option.
	 */
	private void initImageOptions() {
		// Images are cached in memory, loaded without scaling (ImageScaleType.NONE) and decoded at
		// ARGB_8888, which is four bytes per pixel.
		this.displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(2130839076).showImageOnFail(2130838823)
				.cacheInMemory(true).imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.NONE)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer()).build();
	}

	/**
	 * Load local or server item to display.
	 */
	private void loadContent() {
		// Load photo.
		if (this.pictureContext != null) {
			// The small thumbnail is shown first at its natural size, so something appears while
			// the big picture loads.
			String localSmall = this.pictureContext.getLocalSmall();
			if ((localSmall != null) && (!"".equals(localSmall))) {
				String path = NoteManager.getInstance().getSmallPictureDir() + "/"
						+ localSmall;
				RelativeLayout.LayoutParams layoutParams = (LayoutParams) this.photoView
						.getLayoutParams();
				layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
				layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
				// 设置缩略图
				try {
					this.smallBitmap = this.bitmapCache.loadBitmap(path);
					this.photoView.setImageBitmap(this.smallBitmap);
				} catch (OutOfMemoryError e1) {
					// Running out of memory shows a toast and finishes the host, which must be an
					// Activity for this cast.
					UIActivity.showToast("系统内存不足");
					((Activity) this.context).finish();
				}
			}
			// The big picture is preferred. Without it, any camera source file is shown directly,
			// and a download of the picture is always requested.
			String localBig = this.pictureContext.getLocalBig();
			if ((localBig != null) && (!"".equals(localBig))) {
				loadPictureFile(localBig, false);
			} else {
				localBig = this.pictureContext.getCameraSource();
				if ((localBig != null) && (!"".equals(localBig))) {
					loadPictureFile(localBig, true);
				}
				// 重新加载图片到本地
				NoteManager.getInstance().downloadPicture(
						this.noteInfo.getInfoid(), this.pictureContext,
							new PictureDownloadCallback(this));
			}
		}
		// Display text content if any.
		if (this.textContext != null) {
			// A loaded caption starts in the done state with status set, so saveNote keeps it
			// unless it is edited or cleared.
			setTextContent(this.textContext.getContent());
			this.textState = textDoneState;
			this.textStatus = textStatusSet;
		}
		// Load audio if any.

		if (this.audioContext != null) {

			// Audio with both a local file and a nonzero duration gets a playable path. Otherwise
			// only the length label is set and audioPath keeps its previous value. In both cases
			// the playback panel is shown.
			String localSource = this.audioContext.getLocalSource();
			int durationSeconds = this.audioContext.getDuration();
			if ((localSource != null) && (!"".equals(localSource))
					&& (durationSeconds != 0)) {
				setAudioSource(localSource, durationSeconds);
			} else {
				this.audioDurationMs = (durationSeconds * 1000);
				this.durationText.setText(durationSeconds + "''");
			}
			this.audioState = audioPlayingState;
			this.audioStatus = audioSavedStatus;

		}
	}

	/**
	 * Set the audio source and its duration.
	 * 
	 * @param path
	 *            audio file name inside the audio folder.
	 * @param duration
	 *            the total length of the audio in seconds.
	 */
	private void setAudioSource(String path, int duration) {
		if (path == null)
			UIActivity.showToast("语音路径出错！");
		// Example: a duration of 15 gives audioDurationMs 15000 and the label "15''".
		this.audioPath = (NoteManager.getInstance().getAudioDir() + "/" + path);
		this.audioDurationMs = (duration * 1000);
		this.durationText.setText(duration + "''");
	}

	/**
	 * Load image file from local or camera path.
	 * 
	 * @param path
	 *            picture file source path.
	 * @param isCameraSource
	 *            true:the path is local camera path. false:the path is a
	 *            internal path.
	 */
	private void loadPictureFile(String path, boolean isCameraSource) {
		// The screen size is read here, before the image loads, and later used to size drawBitmap
		// and centre zoomed drawings.
		DisplayMetrics msg = new DisplayMetrics();
		((Activity) this.context).getWindowManager().getDefaultDisplay()
				.getMetrics(msg);

		String url;
		if (!isCameraSource) {
			url = "file://" + NoteManager.getInstance().getBigPictureDir()
					+ "/" + path;
		} else {
			url = "file://" + path;
		}
		screenWidth = msg.widthPixels;
		screenHeight = msg.heightPixels - DensityUtil.getStatusBarHeight(this.context);
		imageLoader.displayImage(url, this.photoView,
				this.displayOptions, new PictureLoadingListener(this, path));
		
	}
	
	/**
	 * 显示文本笔记
	 * @param content
	 */
	private void setTextContent(String content) {
		this.textView.setText(content);
	}

	/**
	 * Check and remove the leading spaces, tabs and new-line strs of a string.
	 * 
	 * @param content
	 *            string to check.
	 * @return the new string without leading spaces.
	 */
	final String trimLeadingWhitespace(String content) {
		// Scans for the first character that is not a newline, space or tab. "  \thi" becomes
		// "hi". A string of only such characters is returned unchanged, as is any input for which
		// isNotEmpty is false.
		if (StringUtils.isNotEmpty(content)) {
			int length = content.length();
			for (int i = 0;; i++) {
				if (i >= length) {
					break;
				}
				String str = content.substring(i, i + 1);
				if ((!str.equals("\n")) && (!str.equals(" "))
						&& (!str.equals("\t"))) {
					content = content.substring(i);
					break;
				}
			}
		}
		return content;
	}

	/**
	 * Stop the timer and revise the textview display of duration time.
	 */
	final void updateDurationText() {
		// Cancelling the timer stops further ticks; the label then shows whole seconds, so 12500
		// ms gives "12''".
		if (this.timer != null) {
			this.timer.cancel();
			this.timer = null;
		}
		this.durationText.setText(this.audioDurationMs / 1000L + "''");
	}

	/**
	 * Redraw the bitmap to display zoomed or cropped image.
	 */
	final synchronized void redrawBitmap() {
		try {
			// The screen-sized buffer is reused while valid and cleared to transparent before each
			// drawing, so no earlier zoom level shows through.
			if ((this.drawBitmap == null) || (this.drawBitmap.isRecycled())) {
				this.drawBitmap = Bitmap.createBitmap(this.screenWidth,
						this.screenHeight, Bitmap.Config.ARGB_8888);
			}
			Canvas canvas = new Canvas(this.drawBitmap);
			canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			if ((this.originalBitmap != null)
					&& (!this.originalBitmap.isRecycled())) {
				if ((this.drawBitmap == null) || (this.drawBitmap.isRecycled())) {
					return;
				}
				// Draws the cropRect part of the original into drawRect; setScale and onTouchEvent
				// must set both rectangles first.
				canvas.drawBitmap(this.originalBitmap, this.cropRect,
						this.drawRect, this.paint);
				setImageViewBitmap(this.drawBitmap);
			}
		} catch (OutOfMemoryError e1) {
			e1.printStackTrace();
			UIActivity.showToast("系统内存不足");
		}
	}

	/**
	 * Display a new bitmap on imageview.
	 * 
	 * @param bitmap
	 *            the new bitmap to show.
	 */
	private void setImageViewBitmap(Bitmap bitmap) {
		if (bitmap != null) {
			this.photoView.setImageBitmap(bitmap);
		}
	}

	/**
	 * Show the playing state on the UI thread.
	 */
	final void showPlayingUi() {
		((Activity) this.context).runOnUiThread(new PlayingUiTask(this));
	}

	/**
	 * Show the paused state on the UI thread.
	 */
	final void showPausedUi() {
		((Activity) this.context).runOnUiThread(new PausedUiTask(this));
	}

	/**
	 * Revise the view status, according to the editing item of the note.
	 */
	final void updateViewStates() {
		// The audio switch runs first and the text switch second, so text editing can override it,
		// for example by hiding the playback panel.
		switch (this.audioState) {
		case idleState:
			this.recordLayout.setVisibility(View.GONE);
			this.audioPlayLayout.setVisibility(View.GONE);
			this.saveButton.setEnabled(true);
			this.saveButton.setTextColor(getResources().getColor(2131230738));
			this.audioIconStatus = audioIconIdle;
			this.textIconStatus = textIconIdle;
			this.photoIconStatus = photoIconIdle;
			this.deleteIcon.setImageResource(2130837932);
			this.textIcon.setImageResource(2130837932);
			this.editIcon.setImageResource(2130837932);
			this.editText.clearFocus();
			// The flag 2 has the same value as HIDE_NOT_ALWAYS, used by name in the textDoneState
			// branch.
			this.inputMethodManager.hideSoftInputFromWindow(
					this.editText.getWindowToken(), 2);
			break;

		case audioRecordingState:
			this.recordLayout.setVisibility(View.VISIBLE);
			this.audioPlayLayout.setVisibility(View.GONE);
			// The save button is hidden while recording; the text-editing branch makes it visible
			// again.
			this.saveButton.setVisibility(View.GONE);
			break;

		case audioPlayingState:
			this.recordLayout.setVisibility(View.GONE);
			this.audioPlayLayout.setVisibility(View.VISIBLE);
			this.durationText.setVisibility(View.VISIBLE);
			this.saveButton.setEnabled(true);
			this.saveButton.setTextColor(getResources().getColor(2131230738));
			break;
		}
		switch (this.textState) {
		case textEditingState:
			this.inputLayout.setVisibility(View.VISIBLE);
			this.textPanel.setVisibility(View.INVISIBLE);
			this.audioPlayLayout.setVisibility(View.GONE);
			this.saveButton.setVisibility(View.VISIBLE);
			// Whitespace-only input such as "   " trims to length 0 and disables saving.
			if (this.editText.getText().toString().trim().length() == 0) {
				saveButton.setEnabled(false);
				saveButton.setTextColor(getResources().getColor(2131230726));
				
			}else{
				saveButton.setEnabled(true);
				saveButton.setTextColor(getResources().getColor(2131230738));
			}

			this.editText.requestFocus();
			this.inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			setEditTextCursorLocation(this.editText);
			break;
			
		case textDoneState:
			this.inputLayout.setVisibility(View.GONE);
			this.textPanel.setVisibility(View.VISIBLE);
			this.saveButton.setEnabled(true);
			this.saveButton.setTextColor(getResources().getColor(2131230738));
			this.editText.clearFocus();
			this.inputMethodManager.hideSoftInputFromWindow(
					this.editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			break;
		case idleState:
			this.inputLayout.setVisibility(View.GONE);
			this.textPanel.setVisibility(View.INVISIBLE);
			this.saveButton.setEnabled(true);
			this.saveButton.setTextColor(getResources().getColor(2131230738));
			this.audioIconStatus = audioIconIdle;
			this.textIconStatus = textIconIdle;
			this.photoIconStatus = photoIconIdle;
			this.deleteIcon.setImageResource(2130837932);
			this.textIcon.setImageResource(2130837932);
			this.editIcon.setImageResource(2130837932);
			this.editText.clearFocus();
			this.inputMethodManager.hideSoftInputFromWindow(
					this.editText.getWindowToken(), 2);
			break;
		}
		// The bottom bar with save and cancel appears only while recording or editing text.
		if ((this.audioState == audioRecordingState)
				|| (this.textState == textEditingState))
			this.bottomBar.setVisibility(View.VISIBLE);
		else {
			this.bottomBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Move the cursor of edittext to last.
	 * 
	 * @param input
	 *            the edittext to move cursor.
	 */
	private void setEditTextCursorLocation(EditText input) {
		CharSequence content = input.getText();
		// Puts the cursor after the last character, so text of length 5 gets selection 5.
		if ((content instanceof Spannable))
			Selection.setSelection((Spannable) content,
					content.length());
	}

	/**
	 * Indicate whether a scroll action is occurred.
	 * 
	 * @param scrolling
	 */
	final void setItemOnScrollFlag(boolean scrolling) {
		this.itemScrolling = scrolling;
	}

	// Forwarders to the photo callback.
	final void notifyClose() {
		// Each forwarder calls the callback without a null check, so setPhotoCallBack must run
		// before anything that notifies.
		this.callback.onClose();
	}

	final void notifyCancel() {
		this.callback.onCancel();
	}

	final void notifyRecordStop() {
		this.callback.onRecordStop();
	}

	final void notifyRecordFinish() {
		this.callback.onRecordFinish();
	}

	final void notifyEditDone() {
		this.callback.onEditDone();
	}

	private void notifyEditStart() {
		this.callback.onEditStart();
	}

	final void notifyShowRightIcon() {
		this.callback.showRightIcon();
	}

	/**
	 * Set callback for editor.
	 * 
	 * @param callback
	 *            a defined callback.
	 */
	public void setPhotoCallBack(PhotoCallBack callback) {
		this.callback = callback;
	}

	/**
	 * Set whether the photo was updated.
	 * 
	 * @param flag
	 *            true:the note content has been changed;false:the note content
	 *            has not been changed.
	 */
	public void setNeedUpdate(boolean flag) {
		this.needUpdate = flag;
	}

	/**
	 * Set noteinfo and pick out its picture, text and audio parts.
	 * 
	 * @param noteInfo
	 *            a note info object stored before to fill the editor.
	 */
	public void setNoteInfo(NoteInfo noteInfo) {
		// Entities are picked by code: 1 picture, 2 text, 3 audio. Unknown codes are ignored, and
		// a later entity with the same code replaces an earlier one.
		this.noteInfo = noteInfo;
		NoteContextEntityStruts.NoteContextEntity[] entities = noteInfo
				.getContext();
		if (entities != null)
			for (int i = 0;; i++) {
				if (i >= entities.length)
					break;
				NoteContextEntityStruts.NoteContextEntity entity = entities[i];
				switch (entity.getCode()) {
				case 1:
					pictureContext = ((NotePictureContextEntity) entity);
					break;

				case 2:
					textContext = ((NoteTextContextEntity) entity);
					break;
				case 3:
					audioContext = ((NoteAudioContextEntity) entity);
					break;
				}
			}

	}

	/**
	 * 启动timer
	 */
	final void startTimer() {
		// A 15000 ms clip seeds elapsedSeconds with 15. updateDurationText cancels any earlier
		// timer before the new one starts.
		this.elapsedSeconds = (this.audioDurationMs / 1000L);
		this.timerActive = true;
		updateDurationText();
		this.timer = new Timer();
		// The task first runs at once and then every 1000 ms on the Timer's own thread, not on the
		// UI thread.
		this.timer.schedule(new DurationTimerTask(this), 0L, 1000L);
	}
	
	/**
	 * Starts audio playback.
	 */
	final void startPlayback() 
	{
		// The icon changes at once, but the player is started only from the download callback
		// after the audio file is fetched.
		this.playIcon.setImageResource(2130839259);
		refreshUi();
		NoteManager.getInstance().downloadAudio(this.noteInfo.getInfoid(),
				this.audioContext, new AudioDownloadCallback(this));
	}

	/**
	 * Refresh the view to display.
	 */
	private void refreshUi() {
		((Activity) this.context).runOnUiThread(new RefreshUiTask(this));
	}
	/**
	 * Hide the loading view.
	 */
	final void hideLoading() {
		// The animation is cleared as well, so a hidden spinner stops running.
		if (this.loadingIndicator != null) {
			this.loadingIndicator.setVisibility(View.GONE);
			this.loadingIndicator.clearAnimation();
		}
	}

}
