/*
 * Runs the feedback conversation screen, where a ListView shows FeedbackMessage items built from
 * FeedbackStore records and the user can enter text, voice, album pictures, camera photos and
 * locations. loadMessages rebuilds the shared messages list from a record list by parsing each
 * record's JSON content according to its type and working out time labels. After a rebuild,
 * resetAdapter, refreshList, refreshAndReselect or refreshKeepingPosition redraws the list while
 * holding the "activity_lock" monitor. Voice and location sends go through FeedbackManager, and
 * the list is then reloaded with one more record. Status callbacks arrive through
 * dealFeedBackDataUpdate and wait until the ready flags show that no reload is running. Album,
 * camera and location flows launch other activities and continue in onActivityResult by request
 * code, and lifecycle hooks stop recording and playback when the screen is hidden, sent to the
 * background or paused.
 */
package com.uu.uunavi.uicell;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.engine.cell.feedback.AudioLoader;
import com.uu.engine.cell.feedback.FeedbackConstants;
import com.uu.engine.cell.feedback.FeedbackManager;
import com.uu.engine.cell.feedback.FeedbackPrefs;
import com.uu.engine.cell.feedback.FeedbackStore;
import com.uu.engine.cell.feedback.SoundPlayer;
import com.uu.engine.cell.feedback.SoundPlayerListener;
import com.uu.engine.cell.feedback.VoicePlayer;
import com.uu.engine.cell.feedback.model.FeedbackRecord;
import com.uu.engine.common.util.FileConstants;
import com.uu.engine.common.util.StoragePaths;
import com.uu.engine.business.feedback.bean.FeedbackMessage;
import com.uu.uunavi.R;
import com.uu.uunavi.uicommon.FeedbackStatus;
import com.uu.uunavi.uicommon.UIActivity;
import com.uu.uunavi.uicell.base.CellAdapter;
import com.uu.uunavi.uicell.base.GlobalApplication;
import com.uu.uunavi.util.storage.PathUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Holds the views, the listener objects and the shared state of the conversation screen. The
 * messages list is owned here and passed to CellAdapter, which reads it. Every redraw locks on the
 * "activity_lock" string literal, so adapter swaps and scroll-position arithmetic from different
 * callers do not run at the same time.
 */
public class CellFeedback extends UIActivity {

    /**
     * 长按弹出的Dialog
     */
    PopupWindow popupWindow = null;
    /**
     * Read by dismissPopup, which interrupts this thread if it is still alive when the long-press
     * popup closes.
     */
    Thread playThread = null;
    /**
     * 存放反馈信息list
     */
    public volatile ArrayList messages = new ArrayList();

    boolean recordSucceeded = false;  //录音成功与否的标志
    RelativeLayout textInputLayout;

    /**
     * 弹出层按钮
     */
    LinearLayout extraPanel;
    private ImageButton pictureButton;
    private ImageButton cameraButton;
    private ImageButton locationButton;
    /**
     * 录音界面相关控件变量
     */
    ImageView[] volumeBars = new ImageView[8];
    /**
     * 文本和语音模式的图标
     */
    private ImageButton moreButton;
    ImageButton keyboardModeButton;
    ImageButton voiceModeButton;
    Button holdToTalkButton;
    /**
     * 文本和语音输入模式
     */
    private final int textMode = 1;
    /**
     * Compared with the mode that onCreate reads from FeedbackPrefs, and any stored value other
     * than voiceMode falls back to the text layout. onDestroy writes inputMode back to
     * FeedbackPrefs.
     */
    private final int voiceMode = 2;
    /**
     * header相关控件变量
     */
    View headerView;
    View footerView;
    /**
     * 消息输入控件
     */
    EditText inputEditText = null;
    Button sendButton = null;
    /**
     * 底部导航控件
     */
    private RelativeLayout headerLayout;
    private RelativeLayout bottomBar;
    /**
     * 录音相关变量
     */
    public SoundPlayer soundPlayer;
    /**
     * Starts as textMode and is replaced in onCreate by the mode saved from the previous visit.
     */
    int inputMode = textMode;
    /**
     * While true, updateMessageStatus skips the sent prompt sound, and onPause stops the player
     * and clears the playing mark on pendingMessage's list item.
     */
    boolean isPlayingVoice = false;
    boolean resumed = true;
    /**
     * 剪贴板
     */
    public ClipboardManager clipboard;
    /**
     * 震动图片按钮
     */
    ImageButton shockPicButton;
    /**
     * 时间相关
     */
    static double lastMsgTime = 0;//用来决定是否显示时间
    /**
     * Used for times outside the today and yesterday windows. The month has no padding, the day is
     * padded to two digits and the hour uses the 24-hour clock.
     */
    private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("M月dd日 HH:mm");
    /**
     * Supplies the time part of the today and yesterday labels in loadMessages.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

    /**
     * 标识是否添加数据完毕，加载完毕后才能添加的adapter中(因为是多线程进行加载数据的，可能存在adapter还没生成，就调用了setBitMap)
     */
    boolean dataReady = true;
    /**
     * Together with dataReady and recordReady, each of these flags is set to false while one
     * reload of messages is running. updateMessageStatus polls until all four are true before it
     * searches the list.
     */
    private boolean locationReady = true;
    private boolean pictureReady = true;
    boolean recordReady = true;

    /**
     * 消息列表
     */
    ListView messageList;
    /**
     * resetAdapter replaces this adapter, and the other redraw paths call notifyDataSetChanged on
     * whichever adapter is current.
     */
    CellAdapter adapter;

    /**
     * 录音语音相关
     */
    RelativeLayout recordPanel;
    LinearLayout recordHintLayout;
    TextView recordTimeText;
    ImageView recordIcon;
    LinearLayout volumeLayout;
    TextView recordStatusText;
    boolean voiceCanceled = false;
    boolean recording = false;

    boolean wasShown = false;
    boolean pendingSave = false;
    /**
     * Holds the message count at the last redraw. refreshKeepingPosition shifts the scroll
     * position by the difference between this count and the new one.
     */
    int lastItemCount;
    /**
     * Set by openCamera before the camera starts, or by the album query in onActivityResult. The
     * path is then handed to CellFeedbackPictureWithRemark.
     */
    String tempPhotoPath;
    VoicePlayer audioPlayer;
    /**
     * Read by sendRecordedVoice, and a null or empty path means nothing is sent.
     */
    String recordFilePath;

	/* Sound load Id */

    int stateIdle = 1;
    int stateRecording = 2;
    int soundStartId = 3;
    private int soundEndId = 4;
    int typeCount = 5;
    /**
     * Voice message whose playback state is tracked. loadMessages copies its playing flag onto the
     * rebuilt item with the same clientMsgId, and onPause finds its item by clientMsgId to clear
     * that flag.
     */
    FeedbackMessage pendingMessage = new FeedbackMessage();

    /**
     * The FeedbackManager singleton, reset in onCreate after the first load and again in every
     * onPause.
     */
    private FeedbackManager audioCache = FeedbackManager.getInstance();

    /**
     * Every listener field is built once in the constructor, each listener holding this activity,
     * and onCreate attaches them to views.
     */
    private AdapterView.OnItemClickListener itemClickListener;
    private AdapterView.OnItemLongClickListener itemLongClickListener;
    private AbsListView.OnScrollListener scrollListener;
    private View.OnClickListener photoButtonListener;

    private View.OnClickListener cameraButtonListener;

    private View.OnClickListener locationButtonListener;

    private View.OnClickListener headerClickListener;

    private View.OnClickListener moreButtonListener;

    private View.OnClickListener keyboardToggleListener;

    private View.OnClickListener voiceToggleListener;

    private View.OnTouchListener holdToTalkListener;

    private View.OnClickListener pictureListener;
    private View.OnClickListener cameraListener;
    private View.OnClickListener locationListener;
    private View.OnClickListener sendListener;
    private SoundPlayerListener playbackListener;
    private TextWatcher inputWatcher;

    private View.OnClickListener inputClickListener;

    private View.OnFocusChangeListener inputFocusListener;
    View.OnClickListener pasteClickListener;
    private View.OnLongClickListener inputLongClickListener;


    /**
     * The listeners are created before onCreate finds the views, so they are ready to attach. The
     * bottom bar and the extra panel each get their own instances of PictureClickListener,
     * CameraClickListener and LocationButtonClickListener.
     */
    public CellFeedback() {
        itemClickListener = new ItemClickListener(this);
        itemLongClickListener = new ItemLongClickListener(this);
        scrollListener = new ScrollListener(this);
        photoButtonListener = new PictureClickListener(this);
        cameraButtonListener = new CameraClickListener(this);
        locationButtonListener = new LocationButtonClickListener(this);
        headerClickListener = new HeaderClickListener(this);
        moreButtonListener = new MoreButtonClickListener(this);
        keyboardToggleListener = new KeyboardToggleClickListener(this);
        voiceToggleListener = new VoiceToggleClickListener(this);
        holdToTalkListener = new HoldToTalkTouchListener(this);
        pictureListener = new PictureClickListener(this);
        cameraListener = new CameraClickListener(this);
        locationListener = new LocationButtonClickListener(this);
        sendListener = new SendClickListener(this);
        playbackListener = new VoicePlaybackListener(this);
        inputWatcher = new InputTextWatcher(this);
        inputClickListener = new InputClickListener(this);
        inputFocusListener = new InputFocusListener(this);
        pasteClickListener = new PasteClickListener(this);
        inputLongClickListener = new InputLongClickListener(this);
    }

    /**
     * 录音时间太短，提示取消发送
     */
    static void showRecordTooShort(CellFeedback feedback) {
        // Shows the record panel in its error state: the hint and volume bars are hidden, the
        // status text is set and coloured, and the talk button is reset and disabled.
        // RecordHintDismissThread is started at the end, and nothing in this method enables the
        // button again.
        feedback.recordPanel.setVisibility(View.VISIBLE);
        feedback.recordHintLayout.setVisibility(View.INVISIBLE);
        feedback.recordIcon.setImageResource(2130837677);
        feedback.volumeLayout.setVisibility(View.INVISIBLE);
        feedback.recordStatusText.setText("时间太短，取消发送");
        feedback.holdToTalkButton.setText("按住说话");
        feedback.holdToTalkButton.setEnabled(false);
        feedback.recordStatusText.setTextColor(feedback.getResources().getColor(2131099706));
        new RecordHintDismissThread(feedback).start();
    }

    /**
     * 隐藏录音面板并播放提示音
     */
    static void hideRecordPanelWithSound(CellFeedback feedback) {
        // The panel is hidden first. The player is stopped before play, so the prompt does not
        // overlap a clip that is already playing, and the prompt is tagged with soundStartId.
        // Without a player only the views change.
        feedback.recordPanel.setVisibility(View.GONE);
        feedback.holdToTalkButton.setText("按住说话");
        if (feedback.soundPlayer != null) {
            feedback.soundPlayer.stop();
            feedback.soundPlayer.play(feedback, 2131034112, feedback.soundStartId);
        }
    }

    /**
     * 打开相册选择图片
     */
    static void openAlbum(CellFeedback feedback) {
        try {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction("android.intent.action.GET_CONTENT");
            feedback.startActivityForResult(Intent.createChooser(intent, "浏览相册"), 1002);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开相机拍照
     */
    static void openCamera(CellFeedback feedback) {
        try {
            // A plain file where the directory should be is deleted and the directory created.
            File dir = PathUtil.ensureDirectory(StoragePaths.rootPath + FileConstants.SEPARATOR + "feedback"
                    + FileConstants.SEPARATOR + "picture" + FileConstants.SEPARATOR + "camera");
            // The date pattern makes a time-stamped file name: HH is 24-hour and SSS is
            // milliseconds. Any older file at that path is deleted first.
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.SIMPLIFIED_CHINESE);
            // The path is stored on the activity because the camera branch of onActivityResult
            // reads this field, not the result intent. For example, a photo taken at 14:07:09.123
            // gets a name ending in 140709123.jpg.
            feedback.tempPhotoPath = dir.getAbsolutePath() + "/" + format.format(new Date()) + ".jpg";
            File photoFile = new File(feedback.tempPhotoPath);
            if (photoFile.isFile()) {
                photoFile.delete();
            }
            Uri uri = Uri.fromFile(photoFile);
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            // The output extra tells the camera app to write the full image to photoFile. Request
            // code 1001 matches the camera branch of onActivityResult.
            intent.putExtra("output", uri);
            feedback.startActivityForResult(intent, 1001);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    static void postResetRecordUi(CellFeedback feedback) {
        // Posts ResetRecordUiTask to the UI thread, so that callers running on other threads can
        // reset the recording views.
        feedback.runOnUiThread(new ResetRecordUiTask(feedback));
    }

    /**
     * 发送录制好的语音，duration为毫秒
     */
    static void sendRecordedVoice(CellFeedback feedback, long duration) {
        // The panel is hidden and the button text reset before anything else, so the UI returns to
        // idle even when no file exists.
        feedback.recordPanel.setVisibility(View.GONE);
        feedback.holdToTalkButton.setText("按住说话");
        if (feedback.recordFilePath != null && !"".equals(feedback.recordFilePath)) {
            // duration is divided by 1000 using integer arithmetic. For example, 2,900 ms is sent
            // as 2 seconds, and any recording under 1,000 ms is sent as 0.
            if (FeedbackManager.getInstance().sendVoice(new File(feedback.recordFilePath), (int) (duration / 1000L)).code
                    == FeedbackConstants.RESULT_SUCCESS) {
                // dataReady stays false while the list is cleared and refilled, so
                // updateMessageStatus waits instead of reading a half-built list. One extra record
                // is requested so that the new voice message is included, and refreshList(true)
                // then jumps to the bottom.
                feedback.dataReady = false;
                feedback.loadMessages(FeedbackStore.loadLatest(feedback.messages.size() + 1));
                feedback.refreshList(true);
                feedback.dataReady = true;
            } else {
                // On failure the list is not reloaded; only recordSucceeded is cleared and a toast
                // is shown.
                feedback.recordSucceeded = false;
                showToast(2131230785);
            }
        }
    }

    /**
     * 长按点击文本息的弹出框消失
     */
    final void dismissPopup() {
        // Acts only while a popup is showing, and the popup reference is dropped so the next long
        // press builds a new one. playThread is read without a null check, so it must be set
        // whenever a popup is showing.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;

            if (playThread.isAlive() && !playThread.isInterrupted()) {
                playThread.interrupt();
            }
        }
    }

    /**
     * 重置adapter
     */
    final void resetAdapter() {
        synchronized ("activity_lock") {
            // A fresh CellAdapter is built over the same messages list.
            // setSelection(lastItemCount) targets the last message, because the header view takes
            // position 0 and messages fill positions 1 to size. For example, with 12 messages the
            // selection is 12.
            adapter = new CellAdapter(this, messages);
            messageList.setAdapter(adapter);
            lastItemCount = messages.size();
            messageList.setSelection(lastItemCount);
        }
    }

    /**
     * 在列表前部插入消息后刷新，保持当前可见位置
     */
    static void refreshKeepingPosition(CellFeedback feedback) {
        synchronized ("activity_lock") {
            // The new count is read before notifyDataSetChanged, and older messages added at the
            // front push the visible row down by the growth. For example, with lastItemCount 20, a
            // new size of 30 and first visible position 1, the list reselects position 11 at the
            // same pixel offset.
            int oldFirstVisible = feedback.messageList.getFirstVisiblePosition();
            int size = feedback.messages.size();
            feedback.adapter.notifyDataSetChanged();
            // A first child exists only once rows are laid out. With no children the position is
            // not restored, but lastItemCount is still updated.
            if (feedback.messageList.getChildCount() != 0) {
                int top = feedback.messageList.getChildAt(0).getTop();
                feedback.messageList.setSelectionFromTop(oldFirstVisible + size - feedback.lastItemCount, top);
            }
            feedback.lastItemCount = feedback.messages.size();
        }
    }

    /**
     * 刷新列表，滚动到底部时重新设置adapter
     */
    static void refreshAndReselect(CellFeedback feedback, boolean toBottom) {
        synchronized ("activity_lock") {
            int oldFirstVisible = feedback.messageList.getFirstVisiblePosition();
            feedback.adapter.notifyDataSetChanged();
            if (toBottom) {
                // Setting the same adapter again makes the list rebuild its rows before the jump.
                // Position size + 1 is one past the last message position, because of the header
                // at position 0.
                feedback.messageList.setAdapter(feedback.adapter);
                feedback.messageList.setSelection(feedback.messages.size() + 1);
            } else if (feedback.messageList.getChildCount() != 0) {
                // When the list is not asked to go to the bottom, the first visible position and
                // the offset of its top row are restored, so the view does not move.
                int top = feedback.messageList.getChildAt(0).getTop();
                feedback.messageList.setSelectionFromTop(oldFirstVisible, top);
            }
            feedback.lastItemCount = feedback.messages.size();
        }
    }

    /**
     * 会话列表是否滚动到底部
     */
    final boolean isAtBottom() {
        boolean isAtBottom;

        // The last message sits at position size because the header takes 0. For example, with 10
        // messages, a last visible position of 10 counts as the bottom and 9 does not. An empty
        // list, or a last visible position of 0, also counts as the bottom.
        int listLastVisiblePos = messageList.getLastVisiblePosition();
        int msgCount = messages.size();

        if (0 == listLastVisiblePos || 0 == msgCount) {
            isAtBottom = true;
        } else {
            if (listLastVisiblePos == msgCount) {
                isAtBottom = true;
            } else {
                isAtBottom = false;
            }
        }

        return isAtBottom;
    }

    /**
     * 停止录音和提示音
     */
    private void stopVoiceInput() {
        // The recording flag guards the first block, so repeated calls stop the recorder and hide
        // the panel only once. The sound player check below runs on every call.
        if (recording) {
            recording = false;

            if (null != audioPlayer) {
                audioPlayer.stop();
            }
            if (null != recordPanel) {
                recordPanel.setVisibility(View.GONE);
            }
            if (null != holdToTalkButton) {
                holdToTalkButton.setText("按住说话");
            }

        }
        // Release Audio
        if (null != soundPlayer && soundPlayer.isPlaying()) {
            // If the clip that is playing is the recording-state one, the record views are reset
            // on the UI thread, and the player is then stopped.
            if (stateRecording == soundPlayer.getPlayingId()) {
                runOnUiThread(new ResetRecordUiTask(this));
            }
            soundPlayer.stop();
        }
    }

    @Override
    protected final void dealFeedBackDataUpdate(int what, String clientMsgId, int serverMsgID) {
        // The what argument is ignored. serverMsgID is passed as the status argument of
        // updateMessageStatus, which stores it in the matching message's status field.
        updateMessageStatus(clientMsgId, serverMsgID);
    }

    @Override
    protected final void dealFeedBackGetData(ArrayList args) {

        // 把消息显示到窗口
        int index = messages.size() + args.size();
        ArrayList tArrayList = FeedbackStore.loadLatest(index);

        runOnUiThread(new LoadMessagesTask(this, tArrayList));
    }


    public final void loadMessages(List tArrayList) {

        // A null list leaves messages and lastMsgTime unchanged. Otherwise the list is rebuilt
        // from scratch, so callers must pass every record that should be shown, not only the new
        // ones.
        if (tArrayList != null) {

            // 清空之前的数据
            messages.clear();
            // 清空时间
            lastMsgTime = 0;

            // Walks the records from last to first, so messages ends up in the reverse of the
            // input order. Each item's time gap is measured against the item added just before it.
            for (int i = tArrayList.size() - 1; i >= 0; i--) {
                FeedbackRecord aModel = (FeedbackRecord) tArrayList.get(i);

                FeedbackMessage aUser = new FeedbackMessage();

                aUser.clientMsgId = aModel.getClientMsgId();
                // received is true only for DIRECTION_RECEIVED, so sent and system records,
                // including the default message, are treated as not received.
                if (aModel.getDirection() == FeedbackConstants.DIRECTION_RECEIVED) {
                    aUser.received = true;
                } else {
                    aUser.received = false;
                }

                // 把Content里面的字段类型解析出来
                switch (aModel.getType()) {
                    case 1:
                        // 解析位置类型
                        if (aModel.getContent() != null && !"".equals(aModel.getContent())) {
                            try {
                                JSONObject json_data = (JSONObject) new JSONTokener(aModel.getContent()).nextValue();

                                if (json_data.has("lon")) {
                                    // Degrees are scaled by 9,216,000 (2560 × 3600) and truncated.
                                    // For example, 116.0 becomes 1,069,056,000, and the location
                                    // branch of onActivityResult divides by the same factor.
                                    aUser.lon = (long) (json_data.getDouble("lon") * 2560 * 3600);
                                }
                                if (json_data.has("lat")) {
                                    aUser.lat = (long) (json_data.getDouble("lat") * 2560 * 3600);
                                }
                                if (json_data.has("addr")) {
                                    aUser.address = json_data.getString("addr");
                                } else {
                                    aUser.address = "";
                                }
                                if (json_data.has("name")) {
                                    aUser.name = json_data.getString("name");
                                } else {
                                    aUser.name = "";
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        break;

                    case 2:
                        // 解析文本类型
                        if (aModel.getContent() != null && !"".equals(aModel.getContent())) {
                            try {
                                JSONObject json_data = (JSONObject) new JSONTokener(aModel.getContent()).nextValue();

                                if (json_data.has("text")) {
                                    aUser.text = json_data.getString("text");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        break;

                    case 3:
                        // 解析语音类型
                        if (null != pendingMessage && null != pendingMessage.clientMsgId && pendingMessage.clientMsgId.equals(aModel.getClientMsgId())) {
                            aUser.playing = pendingMessage.playing;
                        }

                        if (aModel.getContent() != null && !"".equals(aModel.getContent())) {
                            try {
                                JSONObject json_data = (JSONObject) new JSONTokener(aModel.getContent()).nextValue();

                                // Voice records use the keys local, source and len. The
                                // picture-with-voice case below fills the same fields from
                                // local_audio, server_audio and audio_len.
                                if (json_data.has("local")) {
                                    aUser.localAudio = json_data.getString("local");
                                }
                                if (json_data.has("source")) {
                                    aUser.serverAudio = json_data.getString("source");
                                }
                                if (json_data.has("len")) {
                                    aUser.audioLength = json_data.getInt("len");
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        break;

                    case 4:
                        // 解析图片类型
                        if (aModel.getContent() != null && !"".equals(aModel.getContent())) {
                            try {
                                JSONObject json_data = (JSONObject) new JSONTokener(aModel.getContent()).nextValue();

                                // Image records hold three local paths and three server paths
                                // (small, big and source). A missing key leaves that field as it
                                // was when the message was constructed.
                                if (json_data.has("local_small")) {
                                    aUser.localSmall = json_data.getString("local_small");
                                }
                                if (json_data.has("local_big")) {
                                    aUser.localBig = json_data.getString("local_big");
                                }
                                if (json_data.has("local_source")) {
                                    aUser.localSource = json_data.getString("local_source");
                                }
                                if (json_data.has("server_small")) {
                                    aUser.serverSmall = json_data.getString("server_small");
                                }
                                if (json_data.has("server_big")) {
                                    aUser.serverBig = json_data.getString("server_big");
                                }
                                if (json_data.has("server_source")) {
                                    aUser.serverSource = json_data.getString("server_source");
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        break;

                    case 5:
                        // 解析文本和图片混合类型
                        if (aModel.getContent() != null && !"".equals(aModel.getContent())) {
                            try {
                                JSONObject json_data = (JSONObject) new JSONTokener(aModel.getContent()).nextValue();

                                // Uses the same six image keys as the picture case, plus text.
                                if (json_data.has("local_small")) {
                                    aUser.localSmall = json_data.getString("local_small");
                                }
                                if (json_data.has("local_big")) {
                                    aUser.localBig = json_data.getString("local_big");
                                }
                                if (json_data.has("local_source")) {
                                    aUser.localSource = json_data.getString("local_source");
                                }
                                if (json_data.has("server_small")) {
                                    aUser.serverSmall = json_data.getString("server_small");
                                }
                                if (json_data.has("server_big")) {
                                    aUser.serverBig = json_data.getString("server_big");
                                }
                                if (json_data.has("server_source")) {
                                    aUser.serverSource = json_data.getString("server_source");
                                }
                                if (json_data.has("text")) {
                                    aUser.text = json_data.getString("text");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        break;

                    case 6:
                        // 解析图片和语音类型
                        if (aModel.getContent() != null && !"".equals(aModel.getContent())) {
                            try {
                                JSONObject json_data = (JSONObject) new JSONTokener(aModel.getContent()).nextValue();

                                if (json_data.has("local_small")) {
                                    aUser.localSmall = json_data.getString("local_small");
                                }
                                if (json_data.has("local_big")) {
                                    aUser.localBig = json_data.getString("local_big");
                                }
                                if (json_data.has("local_source")) {
                                    aUser.localSource = json_data.getString("local_source");
                                }
                                if (json_data.has("server_small")) {
                                    aUser.serverSmall = json_data.getString("server_small");
                                }
                                if (json_data.has("server_big")) {
                                    aUser.serverBig = json_data.getString("server_big");
                                }
                                if (json_data.has("server_source")) {
                                    aUser.serverSource = json_data.getString("server_source");
                                }
                                if (json_data.has("local_audio")) {
                                    aUser.localAudio = json_data.getString("local_audio");
                                }
                                if (json_data.has("server_audio")) {
                                    aUser.serverAudio = json_data.getString("server_audio");
                                }
                                if (json_data.has("audio_len")) {
                                    aUser.audioLength = json_data.getInt("audio_len");
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        break;
                    // Records of any other type are still added, carrying only the common fields
                    // set below.
                    default:
                        break;
                }

                // These fields are copied for every type, whether or not the content parsed.
                aUser.type = aModel.getType();
                aUser.serverMsgId = aModel.getServerMsgId();
                aUser.readState = aModel.getReadState();
                aUser.status = aModel.getStatus();

                // Record time is in seconds and may be fractional. Multiplying by 1000 and
                // truncating gives milliseconds, so 12.3456 s becomes 12345 ms.
                double tempTime = aModel.getTime() * 1000;
                long tNowTime = (long) tempTime;

                Date currentTime = new Date();
                // The deprecated Date constructor builds local midnight of today. The today and
                // yesterday windows are measured from it in 86,400,000 ms, which is one day.
                Date todayBegin = new Date(currentTime.getYear(), currentTime.getMonth(), currentTime.getDate(), 0, 0, 0);
                long theTodayBeginTime = todayBegin.getTime();
                // The first item, and any item added while lastMsgTime is 0, always shows a time.
                // A time from midnight to one day after is labelled today, a time within one day
                // before midnight is labelled yesterday, an earlier time gets the full format, and
                // a later time shows the current time.
                long currTime = currentTime.getTime();

                //判断是否是同一天
                // 不是同一天或者时间间隔5分就显示时间
                if (0 == lastMsgTime || i == tArrayList.size() - 1) {
                    // 第一条
                    if (tNowTime - theTodayBeginTime >= 0 && tNowTime - theTodayBeginTime <= 86400000) {
                        // 同一天，直接显示时间
                        aUser.timeText = "今天 " + timeFormat.format(new Date(tNowTime));
                    } else if (theTodayBeginTime - tNowTime >= 0 && theTodayBeginTime - tNowTime <= 86400000) {
                        // 比今天早一天
                        aUser.timeText = "昨天 " + timeFormat.format(new Date(tNowTime));
                    } else if (tNowTime < currTime) {
                        aUser.timeText = dateTimeFormat.format(new Date(tNowTime));
                    } else {
                        aUser.timeText = dateTimeFormat.format(currentTime);
                    }
                    aUser.showTime = true;
                } else {
                    // For later items, a time ahead of now gets the just-now text. Otherwise a
                    // label appears only when the gap from the previous item exceeds 300,000 ms or
                    // the day of month changes. For example, a previous item at 09:53 and this one
                    // at 10:00 give 420,000 ms, so a label appears, while 09:57 gives 240,000 ms
                    // and no label.
                    if (tNowTime > currTime) {
                        aUser.timeText = "刚刚";
                        aUser.showTime = true;
                    } else if ((tNowTime - lastMsgTime) > 300000) {
                        if (tNowTime - theTodayBeginTime >= 0 && tNowTime - theTodayBeginTime <= 86400000) {
                            // 同一天，直接显示时间
                            aUser.timeText = "今天 " + timeFormat.format(new Date(tNowTime));
                        } else if (theTodayBeginTime - tNowTime >= 0 && theTodayBeginTime - tNowTime <= 86400000) {
                            // 比今天早一天
                            aUser.timeText = "昨天 " + timeFormat.format(new Date(tNowTime));
                        } else {
                            aUser.timeText = dateTimeFormat.format(new Date(tNowTime));
                        }
                        aUser.showTime = true;
                    } else if (new Date((long) lastMsgTime).getDate() != new Date(tNowTime).getDate()) {
                        if (tNowTime - theTodayBeginTime >= 0 && tNowTime - theTodayBeginTime <= 86400000) {
                            // 同一天，直接显示时间
                            aUser.timeText = "今天 " + timeFormat.format(new Date(tNowTime));
                        } else if (theTodayBeginTime - tNowTime >= 0 && theTodayBeginTime - tNowTime <= 86400000) {
                            // 比今天早一天
                            aUser.timeText = "昨天 " + timeFormat.format(new Date(tNowTime));
                        } else {
                            aUser.timeText = dateTimeFormat.format(new Date(tNowTime));
                        }
                        aUser.showTime = true;
                    }
                }
                //将message添加进list
                messages.add(aUser);
                // lastMsgTime is static and is updated after every item, including items without a
                // label, so each gap is measured from the item just before it.
                lastMsgTime = tNowTime;
            }
        }
    }

    @Override
    public final void dealScreen(boolean visible) {
        super.dealScreen(visible);

        // Hiding the screen stops recording and any recording-state clip. Becoming visible changes
        // nothing here.
        if (visible == false) {
            stopVoiceInput();
        }
    }

    /**
     * 消息发送状态设置
     *
     * @param msgId  消息编号
     * @param status 消息状态
     */
    public final void updateMessageStatus(String msgId, int status) {
        // Polls every 200 ms until no reload is running, because a reload clears and refills
        // messages. An interrupt is only printed and the loop carries on, so the calling thread
        // stays blocked for as long as any ready flag is false.
        while (true) {
            if (dataReady && locationReady && pictureReady && recordReady) {
                break;
            } else {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        for (int i = 0; i < messages.size(); i++) {
            FeedbackMessage aUser = (FeedbackMessage) messages.get(i);
            // Matches on clientMsgId and updates only the first match. If no message matches,
            // nothing changes.
            if (aUser.clientMsgId.equals(msgId)) {
                //语音消息发送成功且未在播放语音时，播放提示音
                if (3 == aUser.type && FeedbackConstants.STATUS_SENT == status) {
                    if (null != soundPlayer && !isPlayingVoice) {
                        soundPlayer.stop();
                        soundPlayer.play(this, R.raw.feedback2, soundEndId);
                    }
                }
                aUser.status = status;
                // The redraw runs on the UI thread through RefreshListTask, and only the status
                // field is changed before that.
                runOnUiThread(new RefreshListTask(this));
                break;
            }
        }
    }

    @Override
    protected final void GotoBackGround() {
        super.GotoBackGround();

        // Recording stops only when GlobalApplication reports that the whole app is in the
        // background, not on every call.
        if (GlobalApplication.isBackground) {
            stopVoiceInput();
        }
    }

    @Override
    protected final void ExitWithHalf() {
        super.ExitWithHalf();

        // Always stops recording and any recording-state clip, after the base class has run.
        stopVoiceInput();
    }

    /**
     * 这里是重写的返回消息
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent mIntent) {
        // Results other than RESULT_OK are ignored, which leaves tempPhotoPath as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1002:// 从相册目录返回
                    try {
                        // A null result intent throws here and is caught by the catch below, so
                        // nothing is sent.
                        Uri selectPictureUri = mIntent.getData();

                        if (null != selectPictureUri) {
                            //获取选中图片路径并进入图片的描述界面
                            String[] proj = {"_data"};
                            // Queries the _data column of the picked item for a file path.
                            // managedQuery ties the cursor to the activity's lifecycle.
                            Cursor cursor = managedQuery(selectPictureUri, proj, null, null, null);
                            int column_index;
                            // If the cursor yields no row, tempPhotoPath stays null and nothing
                            // is sent.
                            tempPhotoPath = null;
                            if (null != cursor && cursor.moveToFirst()) {
                                column_index = cursor.getColumnIndexOrThrow("_data");
                                tempPhotoPath = cursor.getString(column_index);
                            }
                            if (null != tempPhotoPath && !"".equals(tempPhotoPath)) {
                                // The check is a substring match on the listed spellings only. For
                                // example, photo.JPEG passes, while photo.Png shows the format
                                // toast.
                                if (tempPhotoPath.contains(".jpg") || tempPhotoPath.contains(".png") || tempPhotoPath.contains(".jpeg") || tempPhotoPath.contains(".PNG") || tempPhotoPath.contains(".JPG") || tempPhotoPath.contains(".JPEG")) {
                                    Intent intent = new Intent();
                                    intent.setClass(com.uu.uunavi.uicell.CellFeedback.this, CellFeedbackPictureWithRemark.class);
                                    intent.putExtra("tempPhotoPath", tempPhotoPath);
                                    // comeFlag 1 marks the album and 2 marks the camera. Either
                                    // way the remark screen returns under request code 1004.
                                    intent.putExtra("comeFlag", 1);
                                    startActivityForResult(intent, 1004);
                                } else {
                                    showToast("请选择jpg或png格式的图片！");
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 1004:// 发送文本和图片返回
                    // The remark screen returns after sending. The list reloads with one extra
                    // record under a new adapter, and pictureReady is false during the reload.
                    pictureReady = false;
                    loadMessages(FeedbackStore.loadLatest(messages.size() + 1));
                    resetAdapter();
                    pictureReady = true;
                    break;
                case 1003:// 发送地理位置信息返回
                    if (null != mIntent) {

                        // A missing coordinate extra reads as 0, and a missing address or name
                        // becomes an empty string.
                        int lon = mIntent.getIntExtra("locationLon", 0);
                        int lat = mIntent.getIntExtra("locationLat", 0);
                        String addr = mIntent.getStringExtra("locationAddress");
                        if (null == addr) {
                            addr = "";
                        }
                        String name = mIntent.getStringExtra("locationName");
                        if (null == name) {
                            name = "";
                        }

                        // Reverses the scaling used in loadMessages. For example, 1,069,056,000 /
                        // 2560 / 3600 gives 116.0 degrees.
                        double dLon = (double) lon / 2560 / 3600;
                        double dLat = (double) lat / 2560 / 3600;

                        // Only a successful send reloads the list, with locationReady false
                        // meanwhile. A failed send shows nothing.
                        if (FeedbackManager.getInstance().sendLocation(dLon, dLat, addr, name).code
                                == FeedbackConstants.RESULT_SUCCESS) {
                            locationReady = false;
                            loadMessages(FeedbackStore.loadLatest(messages.size() + 1));
                            resetAdapter();
                            locationReady = true;
                        }
                    }
                    break;
                case 1001:// 拍照返回
                    //获取图片路径，并设置描述并发送
                    if (null != tempPhotoPath && !"".equals(tempPhotoPath)) {
                        if (tempPhotoPath.contains(".jpg") || tempPhotoPath.contains(".png") || tempPhotoPath.contains(".PNG") || tempPhotoPath.contains(".JPG")) {
                            Intent intent = new Intent();
                            intent.setClass(com.uu.uunavi.uicell.CellFeedback.this, CellFeedbackPictureWithRemark.class);
                            intent.putExtra("tempPhotoPath", tempPhotoPath);
                            intent.putExtra("comeFlag", 2);
                            startActivityForResult(intent, 1004);
                        } else {
                            showToast("请选择jpg或png格式的图片！");
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set to true for as long as this screen exists, and cleared in onDestroy.
        FeedbackStatus.feedbackOpen = true;
        //初始化控件
        setContentView(R.layout.conversation);

        recordPanel = (RelativeLayout) findViewById(R.id.convSoundPanel);
        recordHintLayout = (LinearLayout) recordPanel.findViewById(R.id.convSoundHintLayout);
        recordTimeText = (TextView) recordHintLayout.findViewById(R.id.recordingTime);
        recordIcon = (ImageView) recordPanel.findViewById(R.id.record_animate);
        volumeLayout = (LinearLayout) recordPanel.findViewById(R.id.convSoundVolumePanel);
        volumeBars[0] = (ImageView) volumeLayout.findViewById(R.id.convSoundVolume1);
        volumeBars[1] = (ImageView) volumeLayout.findViewById(R.id.convSoundVolume2);
        volumeBars[2] = (ImageView) volumeLayout.findViewById(R.id.convSoundVolume3);
        volumeBars[3] = (ImageView) volumeLayout.findViewById(R.id.convSoundVolume4);
        volumeBars[4] = (ImageView) volumeLayout.findViewById(R.id.convSoundVolume5);
        volumeBars[5] = (ImageView) volumeLayout.findViewById(R.id.convSoundVolume6);
        volumeBars[6] = (ImageView) volumeLayout.findViewById(R.id.convSoundVolume7);
        volumeBars[7] = (ImageView) volumeLayout.findViewById(R.id.convSoundVolume8);
        recordStatusText = (TextView) recordPanel.findViewById(R.id.convSoundHintText);

        moreButton = (ImageButton) findViewById(R.id.convCbm);
        keyboardModeButton = (ImageButton) findViewById(R.id.convCtt);
        voiceModeButton = (ImageButton) findViewById(R.id.convCtv);
        holdToTalkButton = (Button) findViewById(R.id.convPtt);
        textInputLayout = (RelativeLayout) findViewById(R.id.convCti);

        extraPanel = (LinearLayout) findViewById(R.id.convCbp);
        pictureButton = (ImageButton) extraPanel.findViewById(R.id.convCbpPic);
        cameraButton = (ImageButton) extraPanel.findViewById(R.id.convCbpaCam);
        locationButton = (ImageButton) extraPanel.findViewById(R.id.convCbpLoc);

        // 按钮事件
        moreButton.setOnClickListener(moreButtonListener);
        keyboardModeButton.setOnClickListener(keyboardToggleListener);
        voiceModeButton.setOnClickListener(voiceToggleListener);
        holdToTalkButton.setOnTouchListener(holdToTalkListener);
        pictureButton.setOnClickListener(pictureListener);
        cameraButton.setOnClickListener(cameraListener);
        locationButton.setOnClickListener(locationListener);

        // 构造一条默认的反馈消息
        if (0 == FeedbackPrefs.getDefaultMsgTime()) {
            String clientMsgId = UUID.randomUUID().toString();
            // A UUID string has 36 characters, and removing its four dashes leaves a 32-character
            // id.
            clientMsgId = clientMsgId.replace("-", "");

            try {
                // 文本消息
                FeedbackRecord stud = new FeedbackRecord();

                stud.setClientMsgId(clientMsgId);
                //文字
                JSONObject json_data = new JSONObject();
                json_data.put("text", getResources().getString(R.string.default_feedback_msg));

                stud.setContent(json_data.toString());
                stud.setRead(true);

                stud.setUploaded(true);
                stud.setStatus(FeedbackConstants.STATUS_LOCAL);
                stud.setDirection(FeedbackConstants.DIRECTION_SYSTEM);
                stud.setType(FeedbackConstants.TYPE_TEXT);

                // Keeps the new record after the last stored time. For example, with a last time
                // of 500.0 and now at 499.7, the record gets 500.1, and that value is stored as
                // the new last time.
                double mMixValue = FeedbackStore.getLastTime();
                double mTime = System.currentTimeMillis() / 1000.0;
                if (mMixValue > mTime) {
                    mTime = mMixValue + 0.1;
                    FeedbackStore.setLastTime(mTime);
                }
                stud.setTime(mTime);

                stud.setServerTime(0.0);

                // 插入数据库
                if (FeedbackStore.insert(stud)) {
                    // 记录该条发送内容
                    FeedbackPrefs.setDefaultMsgTime(System.currentTimeMillis());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        headerLayout = (RelativeLayout) findViewById(R.id.feedbackHeader);
        headerLayout.setOnClickListener(headerClickListener);

        // 文本模式控件
        inputEditText = (EditText) findViewById(R.id.convCti_txt);
        inputEditText.setOnClickListener(inputClickListener);
        inputEditText.setOnFocusChangeListener(inputFocusListener);
        inputEditText.setOnLongClickListener(inputLongClickListener);
        inputEditText.addTextChangedListener(inputWatcher);

        sendButton = (Button) findViewById(R.id.convCti_send);
        sendButton.setOnClickListener(sendListener);
        sendButton.setEnabled(false);
        sendButton.setBackgroundResource(R.drawable.messenger_button_white_bg);

        // InboxView
        messageList = (ListView) findViewById(R.id.envelope_list);
        messageList.setDrawingCacheEnabled(false);
        messageList.setScrollingCacheEnabled(false);
        messageList.setOnItemClickListener(itemClickListener);
        messageList.setOnItemLongClickListener(itemLongClickListener);
        messageList.setOnScrollListener(scrollListener);

        // Setup header view
        headerView = LayoutInflater.from(this).inflate(R.layout.conv_header, null);
        headerView.setVisibility(View.GONE);
        messageList.addHeaderView(headerView, null, false);

        //绑定导航按钮事件
        bottomBar = (RelativeLayout) findViewById(R.id.convBottomBar);
        // The bottom bar buttons reuse the album, camera and location listener classes through
        // their own instances.
        ImageButton photoBtn = (ImageButton) bottomBar.findViewById(R.id.mainBar_photos);
        ImageButton cameraBtn = (ImageButton) bottomBar.findViewById(R.id.mainBar_camera);
        ImageButton locationSendBtn = (ImageButton) bottomBar.findViewById(R.id.mainBar_locationSend);

        photoBtn.setOnClickListener(photoButtonListener);
        cameraBtn.setOnClickListener(cameraButtonListener);
        locationSendBtn.setOnClickListener(locationButtonListener);

        //实例化录音控件，并添加回调方法
        soundPlayer = new SoundPlayer();
        // Player callbacks go to VoicePlaybackListener, which is built in the constructor.
        soundPlayer.setListener(playbackListener);

        // 获取上次输入模式
        inputMode = FeedbackPrefs.getInputMode();
        // Only one input row shows at a time, and the toggle button shown is the one that switches
        // to the other mode.
        if (inputMode == voiceMode) {
            textInputLayout.setVisibility(View.GONE);
            holdToTalkButton.setVisibility(View.VISIBLE);
            voiceModeButton.setVisibility(View.GONE);
            keyboardModeButton.setVisibility(View.VISIBLE);
        } else {
            textInputLayout.setVisibility(View.VISIBLE);
            holdToTalkButton.setVisibility(View.GONE);
            voiceModeButton.setVisibility(View.VISIBLE);
            keyboardModeButton.setVisibility(View.GONE);
        }

        // messages is rebuilt from every stored record before the adapter is created.
        // FeedbackManager.load runs after the first redraw.
        messages.clear();
        loadMessages(FeedbackStore.loadAll());
        resetAdapter();
        audioCache.reset();
        FeedbackManager.getInstance().load();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FeedbackStatus.feedbackOpen = false;
        // Both players are released, and the list is cleared.
        soundPlayer.release();
        AudioLoader.getInstance().release();
        messages.clear();
        // Saves the current input mode for the next onCreate.
        FeedbackPrefs.setInputMode(inputMode);
        // lastMsgTime is static, so it is reset here to keep the next instance from comparing
        // against this instance's last message.
        lastMsgTime = 0;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean bOK = false;

        //关闭弹出气泡和弹出窗口（如果有）
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back first closes the extra panel and consumes the key, with the list redrawn
                // through a new adapter. Any other key, or back with the panel closed, dismisses
                // the popup and goes to the base class.
                if (extraPanel.getVisibility() == View.VISIBLE) {
                    extraPanel.setVisibility(View.GONE);
                    resetAdapter();
                    bOK = true;
                }
                break;
            default:
                break;
        }

        if (false == bOK) {
            dismissPopup();
            bOK = super.onKeyDown(keyCode, event);
        }
        return bOK;
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (null != pendingMessage) {

            // Playback is stopped only when voice is playing, and isPlayingVoice is cleared
            // afterwards whether or not the item was found.
            if (isPlayingVoice) {
                soundPlayer.stop();
                int i = 0;
                for (; i < messages.size(); i++) {
                    // Linear search by clientMsgId. When the loop finishes without a match, i
                    // equals size and is turned into -1.
                    if (pendingMessage.clientMsgId.equals(((FeedbackMessage) messages.get(i)).clientMsgId)) {
                        break;
                    }
                }
                if (i >= messages.size()) {
                    i = -1;
                }
                if (i >= 0) {
                    FeedbackMessage unionInfo = (FeedbackMessage) messages.get(i);
                    if (unionInfo != null) {
                        if (unionInfo.playing) {
                            unionInfo.playing = false;
                            // The playing mark is cleared and the list is redrawn without
                            // scrolling to the bottom.
                            refreshList(false);
                        }
                    }
                }

                isPlayingVoice = false;
            }
        }

        // Runs on every pause, whether or not any voice was playing.
        audioCache.reset();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (FeedbackStatus.hasNewMessages) {
            // The bottom check is taken before the reload, so a user reading older messages keeps
            // their position.
            boolean oldAtBottom = isAtBottom();

            // 刷新数据
            int index = messages.size() + FeedbackStatus.newMessageCount;
            ArrayList tArrayList = FeedbackStore.loadLatest(index);

            loadMessages(tArrayList);

            // 刷新adapter
            refreshList(oldAtBottom);

        }
        // The flag is cleared even when no reload ran.
        FeedbackStatus.hasNewMessages = false;
    }

    /**
     * Works like refreshAndReselect without setting the adapter again. It notifies the adapter and
     * then either jumps to one past the last message or restores the first visible row at its old
     * offset.
     */
    private void refreshList(boolean oldAtBottom) {
        synchronized ("activity_lock") {
            int oldFirstVisible = messageList.getFirstVisiblePosition();
            adapter.notifyDataSetChanged();

            if (true == oldAtBottom) {
                messageList.setSelection(messages.size() + 1);
            } else if (0 != messageList.getChildCount()) {
                View firstChild = messageList.getChildAt(0);
                int firstTop = firstChild.getTop();
                messageList.setSelectionFromTop(oldFirstVisible, firstTop);
            }

            lastItemCount = messages.size();
        }
    }


}
