/*
 * Shows one travel note as a page, choosing a photo, text or audio child view from the codes of
 * the note's entries and setting up the bottom-bar buttons to match. The constructor inflates the
 * layout, finds the views, binds the click listeners and then shows the matching child. The child
 * content is initialised later, once, by startPlayback. Children report back through the callback
 * interfaces this class implements: starting an edit locks the panel and asks the host to stop
 * paging, while cancel, done, close and record finish unlock it and turn paging back on.
 * setCallBack must be called before any request method runs, because those methods call the host
 * callback directly.
 */
package com.uu.uunavi.uicell.traveldialy.actor;

import android.content.Context;
import android.location.Location;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.engine.user.im.util.CoordinateConverter;
import com.uu.engine.user.note.NoteManager;
import com.uu.engine.user.note.bean.NoteContextEntityStruts.NoteContextEntity;
import com.uu.engine.user.note.bean.NoteInfo;
import com.uu.engine.user.note.bean.NoteLocation;
import com.uu.engine.util.AppConfig;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.traveldialy.util.DateFormatter;

import java.util.Timer;

/**
 * Each page owns one NoteInfo and is both the host of its child views and their callback target.
 */
public class NoteSample extends RelativeLayout implements AudioCallback,
		IconCallback, EditCallback, TextCallback, PhotoCallBack {

	public RelativeLayout topBar;
	LinearLayout panel;
	LinearLayout bottomBar;
	TextView addressText;
	NoteSamplePhoto photo;
	NoteSampleText text;
	private TextView dateText;
	private NoteSampleAudio audio;
	private ImageView leftIcon;
	private ImageView rightIcon;
	private ImageView extraIcon;

	Context context;
	NoteInfo noteInfo;
	private NoteSampleCallback callback;
	private Timer timer;
	/**
	 * Field initialisers run after super() but before the constructor body, so every listener
	 * exists by the time bindListeners attaches it.
	 */
	private OnClickListener backClickListener = new BackClickListener(this);
	private OnClickListener addressClickListener = new AddressClickListener(this);
	private OnClickListener savePhotoClickListener = new SavePhotoClickListener(this);
	/**
	 * panelLocked makes togglePanel do nothing. It is set only by onLockPanel, and only when the
	 * photo holds a note; onUnlockPanel clears it.
	 */
	boolean panelOpen = false;
	boolean panelLocked = false;
	/**
	 * This is package-visible and reset to 0 each time startTimer runs.
	 */
	int elapsed = 0;
	private OnClickListener recordButtonClickListener = new RecordButtonClickListener(
			this);
	private OnClickListener textButtonClickListener = new TextButtonClickListener(
			this);
	/**
	 * This guards startPlayback, so each child is initialised at most once per page.
	 */
	private boolean playbackStarted = false;
	private OnClickListener panelToggleClickListener = new PanelToggleClickListener(
			this);
	private OnClickListener deleteClickListener = new DeleteNoteClickListener(this);

	/**
	 * noteInfo is assigned before initViews, which reads its address and creation time. initViews
	 * must also run before bindListeners and applyNoteType, because both use the views it looks
	 * up.
	 */
	public NoteSample(Context context, NoteInfo noteInfo, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.notesample, this, true);
		this.context = context;
		this.noteInfo = noteInfo;

		this.initViews();
		this.bindListeners();
		this.applyNoteType();
	}

	/**
	 * Nulling the timer makes a second call do nothing. A cancelled java.util.Timer cannot take
	 * new tasks, so startTimer always builds a fresh one.
	 */
	final void cancelTimer() {
		if (this.timer != null) {
			this.timer.cancel();
			this.timer = null;
		}
	}

	// A photo entry (code 1) wins; otherwise the first entry's code decides.
	private int getNoteType(NoteInfo note) {
		// For example, codes [3, 1] give 1 because a photo is present, and [2, 3] give 2, the
		// first code.
		NoteContextEntity[] contexts = note.getContext();
		int index = 0;

		while (index < contexts.length) {
			if (contexts[index].getCode() == 1) {
				return 1;
			}

			index++;
		}

		return contexts[0].getCode();
	}

	/**
	 * Exactly one of photo, text or audio is shown and given this as its callback. For a photo, an
	 * existing text (2) or voice (3) entry hides its button. For example, codes [1, 3] leave the
	 * left and extra buttons visible and hide the right one.
	 */
	private void applyNoteType() {
		int type = getNoteType(this.noteInfo);
		NoteContextEntity[] contexts;
		int index;
		// Any other code leaves every view as the layout defined it.
		switch (type) {
		case 1:
			text.setVisibility(GONE);
			this.audio.setVisibility(GONE);
			photo.setVisibility(VISIBLE);
			photo.setNoteInfo(this.noteInfo);
			photo.setPhotoCallBack(this);
			leftIcon.setVisibility(VISIBLE);
			rightIcon.setVisibility(VISIBLE);
			extraIcon.setVisibility(VISIBLE);
			index = 0;
			contexts = this.noteInfo.getContext();
			while (index < contexts.length) {
				switch (contexts[index].getCode()) {
				case 2:
					leftIcon.setVisibility(View.GONE);
					break;
				case 3:
					rightIcon.setVisibility(View.GONE);
					break;
				}
				index++;
			}
			break;
		case 2:
			photo.setVisibility(GONE);
			this.audio.setVisibility(GONE);
			text.setVisibility(VISIBLE);
			text.setNoteInfo(this.noteInfo);
			text.setTextCallBack(this);
			leftIcon.setVisibility(VISIBLE);
			rightIcon.setVisibility(GONE);
			extraIcon.setVisibility(GONE);
			break;
		case 3:
			photo.setVisibility(GONE);
			text.setVisibility(GONE);

			this.audio.setVisibility(VISIBLE);
			this.audio.setNoteInfo(this.noteInfo);
			this.audio.setAuidoCallBack(this);
			leftIcon.setVisibility(GONE);
			rightIcon.setVisibility(GONE);
			extraIcon.setVisibility(GONE);
			// The audio page colours its bottom bar black and then hides it; togglePanel can make
			// it visible again.
			bottomBar.setBackgroundColor(getResources().getColor(
					R.color.black_bg));
			bottomBar.setVisibility(GONE);
			break;
		}
	}

	private void bindListeners() {
		// A tap on the panel goes to the address listener, and a tap on the photo goes to the
		// panel toggle.
		panel.setOnClickListener(this.addressClickListener);
		photo.setOnClickListener(this.panelToggleClickListener);
		leftIcon.setOnClickListener(this.textButtonClickListener);
		rightIcon.setOnClickListener(this.recordButtonClickListener);
		extraIcon.setOnClickListener(this.savePhotoClickListener);
	}

	private void initViews() {
		this.initTopBar();
		photo = (NoteSamplePhoto) this.findViewById(R.id.photo);
		text = (NoteSampleText) this.findViewById(R.id.text);
		this.audio = ((NoteSampleAudio) this.findViewById(R.id.audio));
		this.panel = ((LinearLayout) this.findViewById(R.id.panel));
		this.addressText = ((TextView) this.findViewById(R.id.address_text));
		this.bottomBar = ((LinearLayout) this.findViewById(R.id.bottom_bar));
		this.leftIcon = ((ImageView) this.findViewById(R.id.left_button));
		this.rightIcon = ((ImageView) this.findViewById(R.id.right_button));
		this.extraIcon = ((ImageView) this.findViewById(R.id.ext_button));
		// A null or empty address shows a fixed placeholder text instead.
		if (this.noteInfo.getAddress() != null
				&& !this.noteInfo.getAddress().equals("")) {
			this.addressText.setText(this.noteInfo.getAddress());
		} else {
			this.addressText.setText("未知位置");
		}
	}

	private void initTopBar() {
		this.topBar = ((RelativeLayout) this.findViewById(R.id.top_bar));
		this.dateText = ((TextView) this.topBar.findViewById(R.id.note_date));
		// created_time is in seconds as a double, so it is scaled to milliseconds. For example,
		// 1.5 becomes 1500; anything below a millisecond is lost in the long cast.
		double created_time = this.noteInfo.getCreated_time();
		String date_str = DateFormatter.format((long) (created_time * 1000));
		this.dateText.setText(date_str);
		ImageButton imbt = ((ImageButton) this.topBar
				.findViewById(R.id.note_top_order));
		imbt.setOnClickListener(this.deleteClickListener);
		imbt = ((ImageButton) this.topBar.findViewById(R.id.nav_top_order));
		imbt.setOnClickListener(this.backClickListener);
	}

	/**
	 * Every call ends in requestEdit, which calls the host's onSampleClose.
	 */
	final void onPhotoTouch() {
		if (this.photo != null && this.photo.hasNote()) {
		}

		this.requestEdit();
	}

	final boolean isFavorite() {
		return NoteManager.getInstance().isFavorite(this.noteInfo);
	}

	/**
	 * Opening shows all three bars and starts the timer; closing hides them and cancels it. Both
	 * do nothing while the panel is locked.
	 */
	private void togglePanel() {
		if (!this.panelLocked) {
			if (this.panelOpen) {
				this.topBar.setVisibility(GONE);
				this.panel.setVisibility(GONE);
				this.bottomBar.setVisibility(GONE);
				this.panelOpen = false;
				this.cancelTimer();
			} else {
				this.topBar.setVisibility(VISIBLE);
				this.panel.setVisibility(VISIBLE);
				this.bottomBar.setVisibility(VISIBLE);
				this.panelOpen = true;
				this.startTimer();
			}
		}
	}

	/**
	 * The task runs at once and then every 1000 ms. It receives this, so it can reach the
	 * package-visible state.
	 */
	private void startTimer() {
		this.elapsed = 0;
		this.timer = new Timer();
		this.timer.schedule(new PanelAutoCloseTimerTask(this), 0, 1000);
	}

	@Override
	public void onPanelToggleRequest() {
		this.togglePanel();
	}

	/**
	 * lon and lat arrive as integers and are converted with CoordinateConverter.toDegrees.
	 * Accuracy and provider are copied only when the location service has a last fix. A photo or
	 * text child that holds a note is flagged and resumed so it shows the new place. Nothing
	 * happens if noteInfo is null.
	 */
	public void updateLocation(String address, int admin_code, int lon, int lat,
			String name) {
		if (this.noteInfo != null) {
			this.noteInfo.setAddress(address);
			this.noteInfo.setAdmin_code(admin_code);
			Location loc = AppConfig.getInstance().getLocationService().getLastLocation();
			NoteLocation location = new NoteLocation();
			if (loc != null) {
				location.setLoc_accuracy(loc.getAccuracy());
				location.setLoc_type(loc.getProvider());
			}

			double latitude = CoordinateConverter.toDegrees(lat);
			double longitude = CoordinateConverter.toDegrees(lon);
			location.setLon(longitude);
			location.setLat(latitude);
			this.noteInfo.setLocation(location);
			this.noteInfo.setName(name);
			this.addressText.setText(address);
			if (photo != null && photo.hasNote()) {
				photo.setNeedUpdate(true);
				photo.resume();
			}

			if (text != null && text.hasNoteInfo()) {
				text.setNeedUpdate(true);
				text.resume();
			}
		}

	}

	/** The photo or text started editing or recording: the panel locks and paging stops. */
	@Override
	public void onEditStart() {
		// the bars' hide timer ends with the bars (the tap that shows them again starts a new one)
		this.cancelTimer();
		this.onLockPanel();
	}

	/**
	 * Unlocking also re-enables paging through requestBack.
	 */
	@Override
	public void onCancel() {
		this.onUnlockPanel();
		// the photo still has no words, so its 文字 (hidden while it edited) shows again
		if (photo.textState == photo.idleState) {
			this.showLeftIcon();
		}
	}

	@Override
	public void onTextChanged() {
		this.onUnlockPanel();
	}

	@Override
	public void onEditDone() {
		this.onUnlockPanel();
	}

	@Override
	public void onClose() {
		this.onUnlockPanel();
	}

	/**
	 * This only stops the panel timer; the lock stays until onRecordFinish or another unlock.
	 */
	@Override
	public void onRecordStop() {
		this.cancelTimer();
	}

	@Override
	public void onRecordFinish() {
		this.onUnlockPanel();
		if (photo.textState == photo.idleState) {
			this.showLeftIcon();
		}
		// once the photo's recorder (its answer posted before this) keeps the voice (2), 录音 gives way to the voice's
		// row, as on the page of a note that has one (applyNoteType)
		post(new Runnable() {
			@Override
			public void run() {
				if (photo.audioStatus == photo.audioRecordedStatus) {
					hideRightIcon();
				}
			}
		});
	}

	@Override
	public void showLeftIcon() {
		this.leftIcon.setVisibility(VISIBLE);
	}

	@Override
	public void showRightIcon() {
		this.rightIcon.setVisibility(VISIBLE);
	}

	/**
	 * Every unlock path re-enables host paging, whether or not a lock was set.
	 */
	@Override
	public void onUnlockPanel() {
		this.panelLocked = false;
		this.requestBack();
	}

	/**
	 * Paging is disabled even when the photo has no note and the panel stays unlocked.
	 */
	@Override
	public void onLockPanel() {
		if (this.photo != null && photo.hasNote()) {
			this.hideLeftIcon();
			this.panelLocked = true;
			photo.expand();
		}

		this.requestShare();
	}

	/**
	 * Share requests from children also disable paging.
	 */
	@Override
	public void onShareRequest() {
		this.requestShare();
	}

	@Override
	public void onShareAction() {
		this.requestShare();
	}

	/**
	 * The type is worked out the same way as in applyNoteType, so the child initialised here is
	 * the visible one.
	 */
	public void startPlayback() {
		if (!this.playbackStarted) {
			this.playbackStarted = true;
			int type = getNoteType(this.noteInfo);
			switch (type) {
			case 1:
				this.photo.init();
				break;
			case 2:
				this.text.initialize();
				break;
			case 3:
				this.audio.initialize();
				break;
			}
		}
	}

	/**
	 * Only photo notes reload; for any other type this does nothing.
	 */
	public void refreshPhoto() {
		int type = getNoteType(this.noteInfo);
		if (type == 1) {
			photo.reloadImage();
		}
	}

	/**
	 * Like the next three methods, this needs setCallBack to have been called first.
	 */
	public void requestEdit() {
		this.callback.onSampleClose();
	}

	public void requestDelete() {
		this.callback.removeCurrentSample();
	}

	public void requestShare() {
		this.callback.disablePaging();
	}

	public void requestBack() {
		this.callback.enablePaging();
	}

	/**
	 * Besides the left button, this hides all three bars and marks the panel closed, so the next
	 * togglePanel opens them.
	 */
	public void hideLeftIcon() {
		this.topBar.setVisibility(GONE);
		this.panel.setVisibility(GONE);
		this.bottomBar.setVisibility(GONE);
		this.panelOpen = false;
		this.leftIcon.setVisibility(GONE);
	}

	public void hideRightIcon() {
		this.topBar.setVisibility(GONE);
		this.panel.setVisibility(GONE);
		this.bottomBar.setVisibility(GONE);
		this.panelOpen = false;
		this.rightIcon.setVisibility(GONE);
	}

	/**
	 * Every touch is passed to the photo when it holds a note, and then handled normally.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (photo != null && photo.hasNote()) {
			photo.onTouchEvent(event);
		}

		return super.onTouchEvent(event);
	}

	/**
	 * The photo takes precedence. Audio is stopped, which resets its position to 0.
	 */
	public void pausePlayback() {
		if (photo != null && photo.hasNote()) {
			photo.pause();
		} else if (audio != null && this.audio.hasNote()) {
			this.audio.stopPlayback();
		}
	}

	/**
	 * The priority is photo, then text, then audio. The audio branch calls NoteSampleAudio.pause,
	 * which stops playback.
	 */
	public void resumePlayback() {
		if (photo != null && photo.hasNote()) {
			photo.resume();
		} else {
			if (text != null && text.hasNoteInfo()) {
				text.resume();
			} else {
				if (audio != null && this.audio.hasNote()) {
					this.audio.pause();
				}
			}
		}
	}

	/**
	 * Unlike pause and resume, each child is checked on its own, so every child that holds a note
	 * is released.
	 */
	public void releaseMedia() {
		if (photo != null && photo.hasNote()) {
			photo.releaseResources();
		}

		if (text != null && text.hasNoteInfo()) {
			text.release();
		}

		if (audio != null && this.audio.hasNote()) {
			this.audio.release();
		}
	}

	public void setCallBack(NoteSampleCallback callback) {
		this.callback = callback;
	}
}
