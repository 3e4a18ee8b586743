/*
 * Lets the user compose and send a mood post made of up to nine pictures plus either text or a
 * recorded voice clip, placed at the coordinates passed in the launching intent. onCreate wires
 * the views and listeners and starts a background location upload. onResume rebuilds the picture
 * list from the one MoodPhotoHolder shares with the add-photo and edit-photo screens, and
 * buildPublishList plus refreshAdapter turn that list into grid rows. updateSendButton enables
 * sending whenever text, audio or a picture is present. sendMood uploads a thumbnail per picture,
 * assembles the content entities, saves and sends the mood through MoodManager, then finishes with
 * RESULT_OK.
 */
package com.uu.uunavi.uicell.aroundThing.mood;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvevel.android.util.GeoPoint;
import com.uu.engine.common.util.BitmapUtil;
import com.uu.engine.common.util.IdGenerator;
import com.uu.engine.user.aroundthing.mood.MoodManager;
import com.uu.engine.user.aroundthing.mood.bean.MoodAudioContextEntity;
import com.uu.engine.user.aroundthing.mood.bean.MoodPictureContextEntity;
import com.uu.engine.user.aroundthing.mood.bean.MoodPublishBaseInfo;
import com.uu.engine.user.aroundthing.mood.bean.MoodReplyUser;
import com.uu.engine.user.aroundthing.mood.bean.MoodTextContextEntity;
import com.uu.engine.user.account.AccountManager;
import com.uu.engine.user.audio.AudioPlayer;
import com.uu.engine.user.audio.AudioPlayerListener;
import com.uu.engine.util.AppConfig;
import com.uu.uunavi.uicell.aroundThing.mood.actor.MoodBottomRecordActor;
import com.uu.uunavi.uicell.aroundThing.mood.actor.MoodPublishTextSwitchActor;
import com.uu.uunavi.uicell.aroundThing.mood.actor.MoodVoiceListener;
import com.uu.uunavi.uicell.aroundThing.mood.photo.MoodPhotoHolder;
import com.uu.uunavi.uicell.im.adapter.AdapterListener;
import com.uu.uunavi.uicell.im.adapter.PublishListAdapter;
import com.uu.uunavi.uicell.im.adapter.RowType;
import com.uu.uunavi.uicell.im.util.ChatUtils;
import com.uu.uunavi.uicell.im.base.CellIMBase;
import com.uu.uunavi.uicell.base.ListCell;
import com.uu.uunavi.uicell.base.ListGroupItem;
import com.uu.uunavi.uicommon.DensityUtil;
import com.uu.uunavi.uicommon.ScreenInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class CellMoodPublish
  extends CellIMBase
  implements MoodVoiceListener, AdapterListener
{
  MoodBottomRecordActor bottomRecordActor;
  RelativeLayout audioLayout;
  TextView durationText;
  ImageView audioIcon;
  AudioPlayer recorder;
  String audioPath;
  /**
   * Clip length in whole seconds, as passed to onVoiceRecorded; it is multiplied by 1000 wherever
   * it is formatted.
   */
  int audioDuration;
  boolean recording;
  ImageView iconPhoto;
  ImageView iconCamera;
  ImageView iconEmoji;
  /**
   * Raw integer coordinates from the launching intent (default 0), used both for the GeoPoint
   * uploaded in onCreate and for the mood position built in sendMood.
   */
  int latitude;
  int longitude;
  private ScrollView scrollView;
  public RelativeLayout contentLayout;
  /**
   * Rows backing listAdapter; buildPublishList clears and refills this same list so the adapter
   * created once keeps seeing current data.
   */
  private List publishItems = new ArrayList();

  private boolean firstResume = true;
  /**
   * True when the last row of publishItems is the add-picture slot; onItemClick relies on this to
   * tell that slot from a real picture.
   */
  private boolean addButtonShown = false;
  /**
   * Set just before launching the edit or add screen so the next onResume knows which way to merge
   * the pictures MoodPhotoHolder hands back.
   */
  private boolean returnFromEdit = false;
  boolean returnFromAddPhoto = false;
  boolean uploading = false;
  private Timer countdownTimer;
  int remainingSeconds;
  ImageView audioPlayingIcon;
  int pictureMode = 0;
  int defaultMode = 2;
  int maxRetry = 5;

  private final int modeNone = 0;

  private final int modeAudio = 1;

  int audioMode;

  int audioSelected = 0;

  public boolean textSwitchShown;

  int textSelected = 0;

  private final int maxPictures = 9;
  TextView hintText;
  ImageView voiceSwitchIcon;
  TextView recordHint;
  private Animation waveAnimation;
  MoodPublishTextSwitchActor textSwitchActor;
  EditText inputText;
  private LinearLayout layoutPhoto;
  private LinearLayout layoutCamera;
  private LinearLayout layoutEmoji;
  /**
   * Position of the picture whose delete mark is armed, or -1 when none is.
   */
  private int selectedIndex = -1;

  private PublishListAdapter listAdapter;
  private GridView photoGrid;
  boolean recordingReady = true;
  private MoodVoiceListener bottomActor;
  /**
   * Local picture paths, cast to String when used; while the edit screen is open the same list
   * object is shared through MoodPhotoHolder.
   */
  List pictures;
  ImageButton voiceButton;
  String status = "";
  final int maxTextLength = 300;
  private TextView sendButton;
  private AccountManager accountManager = AccountManager.getInstance();

  private AudioPlayerListener recordCallback = new MoodPublishAudioListener(this);

  private View.OnClickListener clickListener = new MoodPublishClickListener(this);

  private View.OnTouchListener touchListener = new MoodPublishGridTouchListener(this);

  private TextWatcher textWatcher = new MoodPublishTextWatcher(this);

  /**
   * Runs MoodPublishLocationTask on its own thread so the upload stays off the UI thread; no
   * reference to the thread is kept.
   */
  private void uploadLocation(GeoPoint point)
  {
    new Thread(new MoodPublishLocationTask(this, point)).start();
  }

  /**
   * The send button starts in the disabled colour; updateSendButton later switches its colour and
   * enabled state together.
   */
  private void initTitleBar()
  {
    View titleBar = findViewById(2131558651);
    ((TextView)titleBar.findViewById(2131558807)).setText(2131428011);
    titleBar.findViewById(2131558805).setOnClickListener(new MoodPublishBackClickListener(this));

    this.sendButton = ((TextView)titleBar.findViewById(2131559938));

    this.sendButton.setTextColor(getResources().getColor(2131230784));
    this.sendButton.setText(2131428015);
    this.sendButton.setVisibility(View.VISIBLE);
    this.sendButton.setOnClickListener(new MoodPublishSendClickListener(this));
  }

  /**
   * Checks trimmed text, then the audio path, then the picture count, and enables sending on the
   * first one present. Whitespace-only text counts as empty, so "   " with no clip and no pictures
   * leaves the button disabled.
   */
  final void updateSendButton()
  {
    if (!TextUtils.isEmpty(this.inputText.getText().toString().trim()))
    {
      this.sendButton.setTextColor(getResources().getColor(2131230786));
      this.sendButton.setEnabled(true);
    }
    else if (!TextUtils.isEmpty(this.audioPath))
    {
      this.sendButton.setEnabled(true);
      this.sendButton.setTextColor(getResources().getColor(2131230786));
    }
    else if ((this.pictures != null) && (this.pictures.size() > 0))
    {
      this.sendButton.setEnabled(true);
      this.sendButton.setTextColor(getResources().getColor(2131230786));
    }
    else
    {
      this.sendButton.setEnabled(false);
      this.sendButton.setTextColor(getResources().getColor(2131230784));
    }
  }

  /**
   * A null shared list is replaced by an empty one so later size() calls and addAll work.
   */
  private void loadPictures()
  {
    this.pictures = MoodPhotoHolder.getSharedPictures();

    if (this.pictures == null)
    	this.pictures = new ArrayList();
  }

  /**
   * Each picture becomes one row with two cells: a thumbnail cell whose icon URL is the picture
   * path and a delete-mark cell. A trailing add slot is appended while fewer than nine pictures
   * exist. Example: 3 pictures give 4 rows with addButtonShown true; 9 pictures give 9 rows and no
   * add slot.
   */
  private void buildPublishList()
  {
    this.publishItems.clear();
    int pictureCount = 0;
    int i;
    if ((this.pictures != null) && (this.pictures.size() > 0))
    {
      int count = this.pictures.size();
      i = 0;
      while (i < count)
      {
        ListGroupItem group = new ListGroupItem();
        group.setExpandable(true);
        group.setLayoutRes(2130903601);
        group.setRowType(RowType.PICTURE);

        ArrayList cells = new ArrayList();

        ListCell cell = new ListCell();
        cell.setTitleRes(2131559192);
        cell.setType(2);
        cell.setIconUrl((String)this.pictures.get(i));
        cell.setIconRes(2130838410);
        cell.setClickable(true);
        cell.setFlag(3);
        cells.add(cell);

        cell = new ListCell();
        cell.setTitleRes(2131559831);
        cell.setType(2);
        cell.setChecked(true);
        cell.setClickable(true);
        // The armed row gets a different delete icon so the user sees which picture a second tap
        // will remove.
        if (this.selectedIndex == i)
          cell.setIconRes(2130837931);
        else {
          cell.setIconRes(2130837932);
        }
        cells.add(cell);

        group.setChildren(cells);
        this.publishItems.add(group);
        i++; } pictureCount = count;
    }
    // Nine is the same cap as maxPictures and the count limit applied in onResume and onItemClick.
    if (pictureCount < 9)
    {
      ListGroupItem group = new ListGroupItem();
      group.setExpandable(true);
      group.setLayoutRes(2130903601);
      group.setRowType(RowType.PICTURE);

      ArrayList cells = new ArrayList();

      ListCell cell = new ListCell();
      cell.setTitleRes(2131559192);
      cell.setType(2);
      cell.setIconRes(2130839062);
      cell.setClickable(true);
      cells.add(cell);

      cell = new ListCell();
      cell.setTitleRes(2131559831);
      cell.setType(2);
      cell.setChecked(false);
      cells.add(cell);

      group.setChildren(cells);
      this.publishItems.add(group);
      this.addButtonShown = true;
    }
    else {
      this.addButtonShown = false;
    }

    updateSendButton();
  }

  /**
   * The first call creates the adapter bound to publishItems; later calls only notify, which works
   * because publishItems is mutated in place rather than replaced.
   */
  private void refreshAdapter() {
    if (this.listAdapter == null) {
      this.listAdapter = new PublishListAdapter(this, this.publishItems, this);

      this.photoGrid.setAdapter(this.listAdapter);
    } else {
      this.listAdapter.notifyDataSetChanged();
    }
  }

  /**
   * Each picture is loaded, compressed to bytes and recycled, and its thumbnail is uploaded before
   * the next one. Any load, compress or upload failure posts an error task to the UI thread,
   * clears uploading and returns before anything is saved, so one bad picture aborts the whole
   * post.
   */
  final void sendMood()
  {
    hideKeyboard();

    MoodPublishBaseInfo mood = new MoodPublishBaseInfo();

    ArrayList contexts = new ArrayList();

    if (this.pictures != null) {
      String thumbUrl = "";
      int count = this.pictures.size();
      for (int i = 0; i < count; i++) {
        // Declared outside the try so the catch block can recycle a bitmap that was loaded before
        // the failure.
        Bitmap bitmap = null;
        byte[] thumbBytes;
        try {
          bitmap =  BitmapUtil.loadBitmap((String)this.pictures.get(i));

          if ((bitmap == null) || (bitmap.isRecycled())) {
            runOnUiThread(new MoodPublishImageInvalidTask(this));
            this.uploading = false;
            return;
          }

          thumbBytes = BitmapUtil.compress(bitmap, 45);
          bitmap.recycle();
        } catch (Throwable error) {
          if ((bitmap != null) && (!bitmap.isRecycled())) {
            bitmap.recycle();
          }
          runOnUiThread(new MoodPublishImageErrorTask(this));
          this.uploading = false;
          return;
        }

        if (thumbBytes != null) {
          thumbUrl = MoodManager.getInstance().uploadThumb(thumbBytes);
          if ((thumbUrl == null) || (thumbUrl.length() <= 0)) {
            runOnUiThread(new MoodPublishThumbFailTask(this));
            this.uploading = false;
            return;
          }
        }

          MoodPictureContextEntity pictureEntity = new MoodPictureContextEntity();
          pictureEntity.setCode(1);
          pictureEntity.setLocalSource((String)this.pictures.get(i));
          pictureEntity.setLocalThumb(thumbUrl);
          contexts.add(pictureEntity);
      } 
    }

    // Text takes precedence: when text is non-empty a recorded clip is not attached.
    String text = this.inputText.getText().toString();
    if ((text != null) && (!"".equals(text))) {
      MoodTextContextEntity textEntity = new MoodTextContextEntity();
      textEntity.setCode(2);
      textEntity.setContent(text);
      contexts.add(textEntity);
    }
    else if ((this.audioPath != null) && (!"".equals(this.audioPath))) {
      MoodAudioContextEntity audioEntity = new MoodAudioContextEntity();
      audioEntity.setCode(3);
      audioEntity.setLocalSource(this.audioPath);
      audioEntity.setDuration(this.audioDuration);
      contexts.add(audioEntity);
    }

    mood.setSnsContextEntitys(contexts);
    mood.setMood_id(IdGenerator.nextId());

    // coordinates arrive in 1/2560 arc seconds; convert to degrees
    double d = 2560;
    // Example: a latitude of 359424000 gives 359424000 / 2560 / 3600 = 39.0 degrees.
    mood.setLat(this.latitude / d / 3600.0);
    mood.setLon(this.longitude / d / 3600.0);

    mood.setStatus(this.status);

    // Creation time is seconds since the epoch as a double, keeping the milliseconds as a
    // fraction.
    d = System.currentTimeMillis() / 1000.0;
    mood.setCreated_time(d);
    mood.setSend_status(2);

    MoodReplyUser user = new MoodReplyUser();
    user.setUucode(this.accountManager.getUucode());
    if (this.accountManager != null) {
      user.setNickname(this.accountManager.getUserInfo(this.accountManager.getUucode()).getNickname());

      user.setGravatar(this.accountManager.getUserInfo(this.accountManager.getUucode()).getServerGravatar());
    }
    mood.setUser(user);

    // The mood is stored locally before the send call.
    MoodManager.getInstance().saveLocal(mood);
    MoodManager.getInstance().send(mood, false);

    // the list that opened this page (request 1) puts the new mood at its top on RESULT_OK
    setResult(RESULT_OK);
    finish();
  }

  /**
   * Unlike updateSendButton this checks untrimmed text, so whitespace alone counts as content and
   * triggers the exit dialog. An exception is logged and treated as no content.
   */
  final boolean hasContent()
  {
    try {
      if ((!TextUtils.isEmpty(this.inputText.getText().toString())) || ((this.pictures != null) && (this.pictures.size() > 0)) || (!TextUtils.isEmpty(this.audioPath)))
      {
        return true;
      }
    } catch (Exception e) {
      e.printStackTrace(); }
    return false;
  }

  /**
   * Does nothing when no clip exists. Otherwise it seeds the countdown with the clip length,
   * cancels any running timer so only one ticks, and schedules MoodPublishPlayTimerTask at once
   * and then every second; a 5-second clip starts at remainingSeconds 5.
   */
  final void startRecordTimer()
  {
    this.recordingReady = true;
    if (this.audioDuration > 0) {
      this.remainingSeconds = this.audioDuration;

      stopRecordTimer();
      this.countdownTimer = new Timer();
      this.countdownTimer.schedule(new MoodPublishPlayTimerTask(this), 0L, 1000L);
    }
  }

  /**
   * A no-op when no timer is running; otherwise it clears recording, resets the playing icon and
   * restores the full clip length, so a 12-second clip shows formatDuration(12000) followed by two
   * single quotes.
   */
  final void stopRecordTimer()
  {
    if (this.countdownTimer != null) {
      this.recording = false;
      this.countdownTimer.cancel();
      this.countdownTimer = null;
      this.audioPlayingIcon.setImageResource(2130837955);

      String duration = ChatUtils.formatDuration(this.audioDuration * 1000);
      this.durationText.setText(duration + "''");
    }
  }

  /**
   * The player is stopped here, while the UI reset is posted through runOnUiThread.
   */
  final void stopPlayback()
  {
    if (this.recorder != null) {
      this.recorder.stop();
      this.recording = false;
      runOnUiThread(new MoodPublishPlayStopTask(this));
    }
  }

  final void onExitHook()
  {
  }

  /**
   * Playback is stopped on this exit path only when the app-lock setting is on.
   */
  @Override
  protected void ExitWithHalf()
  {
    super.ExitWithHalf();
    if (AppConfig.getInstance().getSettings().isAppLocked())
      stopPlayback();
  }

  @Override
  protected void GotoBackGround()
  {
    super.GotoBackGround();

    stopPlayback();
  }

  /**
   * Uses the text-switch actor's edit text, which onCreate sets to inputText, so it must not run
   * before onCreate has done that.
   */
  public void hideKeyboard()
  {
    InputMethodManager inputManager = (InputMethodManager)this.textSwitchActor.contentEditText.getContext().getSystemService("input_method");

    inputManager.hideSoftInputFromWindow(this.textSwitchActor.contentEditText
      .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
  }

  /**
   * Stores the clip, shows its length and sizes the audio bubble, then hides the voice button and
   * text input so the post carries the clip instead of typed text.
   */
  @Override
  public void onVoiceRecorded(long seconds, String path)
  {
    this.audioPath = path;
    this.audioDuration = (int)seconds;

    String duration = ChatUtils.formatDuration(1000L * seconds);
    this.durationText.setText(duration + "''");

    int maxWidth = DensityUtil.dipToPx(
      this, 195.0F);
    // Clips under 7 seconds get the width of a 7-second clip; every width is capped at 195 dp
    // converted to pixels.
    if (seconds < 7L)
      seconds = 7L;
    int width = ChatUtils.getAudioWidth(this, (int)seconds);
    if (width >= maxWidth)
      width = maxWidth;

    ViewGroup.LayoutParams params = this.audioLayout.getLayoutParams();
    params.width = width;
    this.audioLayout.setLayoutParams(params);

    this.audioLayout.setVisibility(View.VISIBLE);
    this.voiceButton.setVisibility(View.GONE);
    this.inputText.setVisibility(View.GONE);
    updateSendButton();
  }

  /**
   * A thumbnail tap on the trailing add slot opens the add screen with the remaining capacity, so
   * 4 pictures pass totalCnt 5; any other thumbnail opens the editor at that position with the
   * current list shared.
   */
  @Override
  public void onItemClick(View view, int position)
  {
    switch (view.getId())
    {
    case 2131559192:
      if ((this.addButtonShown) && (position == this.publishItems.size() - 1))
      {
        this.returnFromAddPhoto = true;
        // Cleared first so the next onResume sees only pictures chosen on the add screen.
        MoodPhotoHolder.setSharedPictures(null);

        Intent intent = new Intent(this, CellMoodAddPhoto.class);

        intent.putExtra("totalCnt", 9 - this.pictures.size());
        startActivity(intent);
      } else {
        this.returnFromEdit = true;
        MoodPhotoHolder.setSharedPictures(this.pictures);
        Intent intent = new Intent(this, CellMoodEditPhoto.class);

        intent.putExtra("position", position);

        startActivity(intent);
      }
      break;
    case 2131559831:
      // a second tap on the same picture's delete mark removes it
      if (this.selectedIndex == position) {
        this.selectedIndex = -1;
        this.pictures.remove(position);
        this.addButtonShown = true;
      } else {
        this.selectedIndex = position;
      }

      // Rows are rebuilt so the delete icons reflect the new selectedIndex and the add slot
      // reappears after a removal.
      buildPublishList();
      refreshAdapter();
      updateSendButton();
    }
  }

  /**
   * Called through the MoodVoiceListener interface, for example by the back-key handler, to
   * restore text and voice input and drop the clip.
   */
  @Override
  public void resetVoiceInput()
  {
    this.voiceButton.setVisibility(View.VISIBLE);
    this.inputText.setVisibility(View.VISIBLE);
    this.audioPath = null;
    this.audioDuration = 0;
  }

  /**
   * Rows are rebuilt only when a delete mark was armed; the text and audio selection icons are
   * reset independently.
   */
  public void resetSelection()
  {
    if (this.selectedIndex != -1) {
      this.selectedIndex = -1;
      buildPublishList();
      refreshAdapter();
    }

    if (this.textSelected == 1) {
      this.textSelected = 0;
      this.voiceSwitchIcon.setImageDrawable(getResources().getDrawable(2130837932));
    }

    if (this.audioSelected == 1) {
      this.audioSelected = 0;
      this.audioIcon.setImageResource(2130837932);
    }
  }

  /**
   * Playback stops when the screen turns off.
   */
  @Override
  public void dealScreen(boolean isTurnOn)
  {
    super.dealScreen(isTurnOn);
    if (!isTurnOn)
      stopPlayback();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(2130903389);

    this.latitude = getIntent().getIntExtra("latitude", 0);

    this.longitude = getIntent().getIntExtra("longitude", 0);

    initTitleBar();

    this.contentLayout = ((RelativeLayout)findViewById(2131559170));
    this.contentLayout.setOnTouchListener(new MoodPublishGridTouchListener(this));

    this.scrollView = ((ScrollView)findViewById(2131560206));
    this.scrollView.setOnTouchListener(new MoodPublishGridTouchListener(this));

    this.iconPhoto = ((ImageView)findViewById(2131560210));
    this.iconCamera = ((ImageView)findViewById(2131560214));
    this.iconEmoji = ((ImageView)findViewById(2131560212));

    this.layoutPhoto = ((LinearLayout)findViewById(2131560209));
    this.layoutPhoto.setOnClickListener(new MoodPublishPhotoClickListener(this));
    this.layoutCamera = ((LinearLayout)findViewById(2131560213));
    this.layoutCamera.setOnClickListener(new MoodPublishPhotoClickListener(this));
    this.layoutEmoji = ((LinearLayout)findViewById(2131560211));
    this.layoutEmoji.setOnClickListener(new MoodPublishEmojiClickListener(this));

    this.hintText = ((TextView)findViewById(2131558656));
    this.voiceSwitchIcon = ((ImageView)findViewById(2131558655));
    this.voiceSwitchIcon.setOnClickListener(new MoodPublishVoiceSwitchClickListener(this));

    this.recordHint = ((TextView)findViewById(2131558660));

    this.waveAnimation = AnimationUtils.loadAnimation(this, 2130968580);

    LinearInterpolator interpolator = new LinearInterpolator();
    this.waveAnimation.setInterpolator(interpolator);

    GeoPoint point = new GeoPoint(this.latitude, this.longitude);

    this.inputText = ((EditText)findViewById(2131558653));
    this.audioLayout = ((RelativeLayout)findViewById(2131560216));
    this.audioPlayingIcon = ((ImageView)this.audioLayout.findViewById(2131560217));

    this.audioLayout.setOnClickListener(this.clickListener);

    this.durationText = ((TextView)this.audioLayout.findViewById(2131560219));
    this.audioIcon = ((ImageView)this.audioLayout.findViewById(2131560218));
    this.audioIcon.setOnClickListener(this.clickListener);

    this.voiceButton = ((ImageButton)findViewById(2131560215));
    this.voiceButton.setOnClickListener(this.clickListener);

    this.bottomRecordActor = ((MoodBottomRecordActor)findViewById(2131560221));
    this.bottomRecordActor.setVoiceRecordListener(this);
    // The player comes from the bottom record actor's helper, so recording and playback share one
    // object and one listener.
    this.recorder = this.bottomRecordActor.recordHelper;

    this.recorder.setListener(this.recordCallback);

    this.photoGrid = ((GridView)findViewById(2131558657));
    this.photoGrid.setOnTouchListener(this.touchListener);

    this.textSwitchActor = ((MoodPublishTextSwitchActor)findViewById(2131558661));

    this.inputText.addTextChangedListener(this.textWatcher);

    this.inputText.setOnTouchListener(new MoodPublishInputTouchListener(this));

    // hideKeyboard reads this edit text for its window token.
    this.textSwitchActor.setContentEditText(this.inputText);

    RelativeLayout rootLayout = (RelativeLayout)findViewById(2131558650);

    rootLayout.setOnClickListener(this.clickListener);

    rootLayout.getViewTreeObserver()
      .addOnGlobalLayoutListener(new MoodPublishLayoutListener(this));

    // Nothing is present yet, so the send button ends up disabled.
    updateSendButton();
    uploadLocation(point);

    // Screen size is stored globally in ScreenInfo for other code to read.
    DisplayMetrics metrics = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(
      metrics);
    ScreenInfo.setScreenHeight(metrics.heightPixels);
    ScreenInfo.setScreenWidth(metrics.widthPixels);
  }

  @Override
  protected void onDestroy()
  {
    // The player is stopped and the timer cancelled before the player is released.
    this.recorder.stop();
    stopRecordTimer();
    this.recorder.release();
    super.onDestroy();
  }

  /**
   * Back first closes the text-switch panel, then the recording panel, each returning true so the
   * screen stays. Otherwise an exit dialog appears when there is content, and the key is then
   * passed on to the base class.
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    String text = this.inputText.getText().toString();
    // back key
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      this.textSwitchShown = false;
      if (this.textSwitchActor.getVisibility() == View.VISIBLE) {
        // With empty text the voice button is restored and the hint hidden; with text only the
        // panels are swapped.
        if ((text != null) && (!"".equals(text))) {
          this.textSwitchActor.setVisibility(View.GONE);
          this.contentLayout.setVisibility(View.VISIBLE);
        } else {
          this.textSwitchActor.setVisibility(View.GONE);
          this.contentLayout.setVisibility(View.VISIBLE);
          this.voiceButton.setVisibility(View.VISIBLE);
          this.hintText.setVisibility(View.GONE);
        }
        return true;
      }
      else if (this.bottomRecordActor.getVisibility() == View.VISIBLE) {
        this.bottomRecordActor.stopRecord();
        this.bottomRecordActor.setVisibility(View.GONE);

        if (this.bottomActor != null)
          this.bottomActor.resetVoiceInput();
        return true;
      }
      else {
        if (hasContent())
          new MoodPublishExitDialog(this, this, 2131492871)
            .show();
        else {
          onExitHook();
        }
      }
    }
    return super.onKeyDown(keyCode, event);
  }

  /**
   * Stops the player, timer and recorder and clears any armed delete mark so nothing keeps running
   * or stays selected while the screen is hidden.
   */
  @Override
  protected void onPause()
  {
    this.recorder.stop();
    stopRecordTimer();

    this.bottomRecordActor.setVisibility(View.GONE);
    this.bottomRecordActor.stopRecord();
    resetSelection();

    super.onPause();
  }

  /**
   * The first resume loads the shared list. Returning from the editor replaces the list with at
   * most nine shared pictures. Returning from the add screen appends the shared pictures after
   * ChatUtils.checkPictures and shows a toast when it returns false. The holder is cleared after
   * each merge so a later resume does not add the same pictures again.
   */
  @Override
  protected void onResume()
  {
    super.onResume();
    List sharedPictures;
    int i;
    boolean allValid;
    if (this.firstResume) {
      this.firstResume = false;
      loadPictures();
      buildPublishList();
      refreshAdapter();
    } else {
      if (this.returnFromEdit) {
        this.returnFromEdit = false;
        this.pictures = new ArrayList();
        sharedPictures = MoodPhotoHolder.getSharedPictures();
        if ((sharedPictures != null) && (sharedPictures.size() > 0)) {
          int j;
          // Example: 11 shared pictures are capped, and only the first 9 are copied.
          if (sharedPictures.size() > 9)
            j = 9;
          else {
            j = sharedPictures.size();
          }
          i = j;
          for (int k = 0; k < i; k++) {
            this.pictures.add(sharedPictures.get(k));
          }
        }
        buildPublishList();
        refreshAdapter();

        MoodPhotoHolder.setSharedPictures(null);
      } else if (this.returnFromAddPhoto) {
        this.returnFromAddPhoto = false;
        sharedPictures = MoodPhotoHolder.getSharedPictures();
        if (sharedPictures != null) {
          allValid = ChatUtils.checkPictures(sharedPictures);
          if (this.pictures == null) {
            this.pictures = new ArrayList();
          }
          this.pictures.addAll(sharedPictures);

          buildPublishList();
          refreshAdapter();

          if (!allValid) {
            Toast.makeText(this, "损坏或不存在的图片已自动删除", Toast.LENGTH_SHORT).show();
          }
          MoodPhotoHolder.setSharedPictures(null);
        }
      }
    }
  }
}
