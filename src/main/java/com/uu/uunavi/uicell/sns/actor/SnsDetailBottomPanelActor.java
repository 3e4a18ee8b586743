/*
 * A RelativeLayout that inflates the chat bottom bar and drives its text box, send button, emoji
 * panel and hold-to-talk recording views. The constructor inflates the layout and then runs
 * initialize, which looks up the views and binds the listeners. Button clicks go through onClick.
 * The emoji pages are built lazily on the first emoji click: loadFaces, then grids, then
 * indicators, then the pager. The recording flags are package-private and shared with helper
 * classes that receive this panel. stopRecording hands the file to the callback set by
 * setVoiceListener, and setDisabled must be called before disableRecording or enableRecording.
 */
package com.uu.uunavi.uicell.sns.actor;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.engine.user.audio.AudioPlayer;
import com.uu.engine.user.audio.VoiceRecorder;
import com.uu.engine.user.im.ImManager;
import com.uu.engine.user.im.ImChatManager;
import com.uu.engine.user.im.util.StringUtils;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.im.actor.MyViewPager;
import com.uu.uunavi.uicell.im.adapter.FaceGridAdapter;
import com.uu.uunavi.uicell.im.adapter.FacePagerAdapter;
import com.uu.uunavi.uicommon.DensityUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * sns聊天界面底部的布局
 */
public class SnsDetailBottomPanelActor extends RelativeLayout
        implements
            OnClickListener
{
    /**
     * 表情总个数
     */
    private final int faceTotal = 63;

    /**
     * 每页20个表情
     */
    private final int facePerPage = 20;

    /**
     * Not read anywhere in this class.
     */
    private final int pageRows = 7;

    /**
     * The emoji panel container; its visibility is what onClick and hideFacePanel test to decide
     * whether the emoji panel is open.
     */
    public RelativeLayout panelLayout;

    public LinearLayout bottomLayout;

    // 用于发送文字的对话框
    public EditText inputText;

    ImageButton voiceButton;

    Handler uiHandler = new Handler();

    private MyViewPager viewPager;

    private LinearLayout indicatorLayout;

    /**
     * One GridView per emoji page, in page order, handed to FacePagerAdapter and used to count the
     * page indicators.
     */
    private List pageViews;

    /**
     * The page list currently being filled by loadFaces; it is replaced every 21 faces.
     */
    ArrayList currentFaces = new ArrayList();

    private List indicatorViews = new ArrayList();

    /**
     * Pages of drawable resource ids; with 63 faces and 21 per page this holds three lists of 21
     * entries.
     */
    List facePages = new ArrayList();

    int currentPage;

    Context context;

    List adapters;

    List faceList = new ArrayList();

    /**
     * Small-face resource id per face index; entries stay 0 for indices 56 to 61 and for any index
     * whose reflection lookup fails.
     */
    int[] faceResIds = new int[faceTotal];

    int[] faceLargeResIds = new int[faceTotal];

    FaceGridAdapter gridAdapter;

    GridView faceGrid;

    private PopupWindow popup;

    private Thread loadThread;

    // 音频录音工具
    public VoiceRecorder voiceRecorder;

    /**
     * Static, so one map is shared by every instance of this panel; nothing in this class fills
     * it.
     */
    public static HashMap faceMap = new HashMap();

    // 录音按钮
    Button pressTalkButton;

    // 发送按钮
    Button sendButton;

    RelativeLayout voicePanel;

    ImageView voiceIcon;

    TextView voiceTipText;

    TextView voiceTitle;

    LinearLayout volumeLayout;

    LinearLayout cancelLayout;

    // 音频播放控制
    public AudioPlayer audioPlayer = new AudioPlayer();

    ImageView[] volumeIcons = new ImageView[8];

    private ImageView emojiToggle;

    /**
     * Stays null until a voice or keyboard toggle is clicked; onClick then sets 1 for voice or 0
     * for text.
     */
    private Integer sendMode;

    public final int defaultMode = 1;

    /**
     * Passed to AudioPlayer.play in resetRecording.
     */
    private int soundSlot = 3;

    // 用于发送语音的对话框中的volume icon
    private ImageView recordIcon;

    // 管理语音按钮
    InputModeSwitcher inputModeSwitcher = new InputModeSwitcher(this);

    BottomPanelHelper panelHelper;

    ImageButton keyboardButton;

    /* 表情按钮 */
    private ImageButton emojiButton;

    private BottomPanelListener disabledCallback;

    /* 发送区 */
    LinearLayout inputBar;

    /**
     * Recording state flags, package-private so the touch listener and helper threads given this
     * panel can read and change them; resetRecording sets recording back to false and voiceReady
     * back to true.
     */
    public boolean recording = false;

    boolean voiceCancelled = false;

    boolean voiceStarted = false;

    boolean voiceReady = true;

    private ImChatManager imClient;

    /**
     * Path of the recorded clip; stopRecording sends only when this is non-null and non-empty.
     */
    String voiceFile;

    /**
     * Guards initialize so views are looked up and listeners bound only once.
     */
    private boolean initialized = false;

    /**
     * Set on the first emoji click so setupFacePanel runs once and pages are not appended twice.
     */
    private boolean faceLoaded = false;

    /**
     * One click listener instance is shared by every emoji grid page.
     */
    private AdapterView.OnItemClickListener itemClickListener = new FaceItemClickListener(this);

    private TextWatcher textWatcher = new InputTextWatcher(this);

    private OnTouchListener touchListener = new PressTalkTouchListener(this);

    BottomPanelCallback voiceListener;

    ImManager userSession;

    public SnsDetailBottomPanelActor(Context context, AttributeSet attrs)
    {
        // The layout must be inflated into this view before initialize, because findViews looks
        // the controls up among this view's children.
        super(context, attrs);
        this.context = context;
        imClient = ImChatManager.getInstance();
        userSession = ImManager.getInstance();
        LayoutInflater.from(context).inflate(R.layout.im_buttompanel_left_list, this, true);
        initialize();
    }

    /**
     * 发送语音信息
     */
    void stopRecording(long timeSpent)
    {
        // Integer division truncates to whole seconds, so 2999 ms is reported as 2.
        int recordTime = (int) (timeSpent / 1000);
        voicePanel.setVisibility(View.GONE);
        pressTalkButton.setText("按住 说话");
        // An empty or missing file path skips sending but still hides the panel and resets the
        // button text; voiceListener must already be set or the send call throws.
        if (voiceFile != null && !"".equals(voiceFile))
        {
            voiceListener.sendVoice(voiceFile, recordTime, false, false);
        }
    }

    private void initialize()
    {
        if (!initialized)
        {
            initialized = true;
            // 查找控件
            findViews();
            // 查找音频view
            findVoiceViews();
            // 为控件设置监听器
            bindListeners();
        }
    }

    /**
     * 获取聊天输入框中的文字
     */
    final String getInputText()
    {
        String msg = inputText.getText().toString();
        if ("".equals(msg) || msg.trim().length() == 0 || msg == null)
        {
            sendButton.setEnabled(false);
            msg = "";
        }
        else
        {
            sendButton.setEnabled(true);
        }
        return msg;
    }

    /**
     * 提示录音时间太短
     */
    final void showRecordTooShort()
    {
        // Reuses the voice panel to show the too-short warning and disables the talk button;
        // RestoreRecordPanelThread runs afterwards.
        voicePanel.setVisibility(View.VISIBLE);
        // Hides the cancel hint and volume bars so that only the warning icon and text show.
        cancelLayout.setVisibility(View.INVISIBLE);
        voiceIcon.setImageResource(R.drawable.icon_voice_tooshort);
        volumeLayout.setVisibility(View.INVISIBLE);
        voiceTipText.setText("时间太短啦(T_T)");
        pressTalkButton.setText("按住 说话");
        // The talk button stays disabled until something re-enables it; this method does not.
        pressTalkButton.setEnabled(false);
        voiceTipText.setTextColor(getResources().getColor(R.color.im_rec_warn));
        RestoreRecordPanelThread task = new RestoreRecordPanelThread(this);
        task.start();
    }

    final void showRecordError()
    {
        // Stops any current playback before the failure sound so that the two sounds do not
        // overlap.
        if (audioPlayer != null)
        {
            audioPlayer.stop();
            audioPlayer.play(context, R.raw.record_fail, 1);
        }
    }

    final void disableRecording()
    {
        // Requires setDisabled to have been called first, since disabledCallback is used without a
        // null check.
        disabledCallback.onDisable();
        keyboardButton.setEnabled(false);
    }

    final void enableRecording()
    {
        // Same precondition as disableRecording: disabledCallback must be set.
        disabledCallback.onEnable();
        keyboardButton.setEnabled(true);
    }

    /**
     * 加载表情图片，每个页面数目不多于21个 因为最后一个为删除按钮
     */
    private void loadFaces()
    {
        // Every 21st index (0, 21, 42) starts a new page, so each page gets 21 slots. The last
        // slot of each page (20, 41, 62) is the delete button.
        for (int i = 0; i < faceTotal; ++i)
        {
            if (i % 21 == 0)
            {
                currentFaces = new ArrayList();
                facePages.add(currentFaces);
            }

            // 加载图片
            try
            {
                // Indices 56 to 61 get no drawable and are stored as 0; they still occupy slots on
                // the third page.
                if (i >= 56 && i < 62)
                {
                    faceResIds[i] = 0;
                    faceLargeResIds[i] = 0;
                }
                else if (i < 10)
                {
                    // Index 7 becomes face007 and lface007; the id is read as the value of the
                    // static field in R.drawable.
                    final String faceName = "face00" + i;
                    final Field faceField = R.drawable.class.getDeclaredField(faceName);

                    final String largeFaceName = "lface00" + i;
                    final Field largeFaceField = R.drawable.class.getDeclaredField(largeFaceName);
                    int largeResId = Integer.parseInt(largeFaceField.get(null).toString());
                    int resId = Integer.parseInt(faceField.get(null).toString());

                    faceResIds[i] = resId;
                    faceLargeResIds[i] = largeResId;
                }
                else if (i < 100)
                {
                    // Catches the last slot of a page, for example i = 20: (20 + 1) % 21 == 0, so
                    // both the small and large ids come from face_delete.
                    if ((i + 1) % (21) == 0)
                    {
                        final String faceName = "face_delete";
                        final Field faceField = R.drawable.class.getDeclaredField(faceName);

                        final String largeFaceName = "face_delete";
                        final Field largeFaceField = R.drawable.class.getDeclaredField(largeFaceName);

                        int largeResId = Integer.parseInt(largeFaceField.get(null).toString());
                        int resId = Integer.parseInt(faceField.get(null).toString());

                        faceResIds[i] = resId;
                        faceLargeResIds[i] = largeResId;
                    }
                    else
                    {
                        // Two-digit indices get one padding zero, for example 35 gives face035 and
                        // lface035.
                        final String faceName = "face0" + i;
                        final Field faceField = R.drawable.class.getDeclaredField(faceName);

                        final String largeFaceName = "lface0" + i;
                        final Field largeFaceField = R.drawable.class.getDeclaredField(largeFaceName);

                        int largeResId = Integer.parseInt(largeFaceField.get(null).toString());
                        int resId = Integer.parseInt(faceField.get(null).toString());

                        faceResIds[i] = resId;
                        faceLargeResIds[i] = largeResId;
                    }
                }
                else
                {
                    final String faceName = "face" + i;
                    final Field faceField = R.drawable.class.getDeclaredField(faceName);

                    final String largeFaceName = "lface" + i;
                    final Field largeFaceField = R.drawable.class.getDeclaredField(largeFaceName);
                    int largeResId = Integer.parseInt(largeFaceField.get(null).toString());
                    int resId = Integer.parseInt(faceField.get(null).toString());

                    faceResIds[i] = resId;
                    faceLargeResIds[i] = largeResId;
                }
            }
            catch (NumberFormatException e)
            {
                // On any lookup failure the array slot keeps its previous value (0 initially), and
                // the loop still adds it to the page below.
                e.printStackTrace();
            }
            catch (SecurityException e)
            {
                e.printStackTrace();
            }
            catch (IllegalArgumentException e)
            {
                e.printStackTrace();
            }
            catch (NoSuchFieldException e)
            {
                e.printStackTrace();
            }
            catch (IllegalAccessException e)
            {
                e.printStackTrace();
            }
            ((ArrayList) facePages.get(i / 21)).add(faceResIds[i]);
        }
    }

    /**
     * 设置表情面板
     */
    private void setupFacePanel()
    {
        // loadFaces must run before createFaceGrids because the grids are built from facePages.
        // Indicators are counted from pageViews, and setupViewPager highlights indicator 0, so
        // these calls depend on this order.
        indicatorLayout = (LinearLayout) panelLayout.findViewById(R.id.indicatorLayout);
        viewPager = (MyViewPager) panelLayout.findViewById(R.id.viewpager);

        // 加载表情
        loadFaces();

        createFaceGrids();
        createPageIndicators();
        setupViewPager();
    }

    /**
     * 生成页面指示器
     */
    private void createPageIndicators()
    {
        // Creates one dot per grid page, all starting gray. Size and margins are converted from dp
        // so they stay the same on any screen density; highlightIndicator later recolors one dot.
        indicatorViews = new ArrayList();
        for (int i = 0; i < pageViews.size(); ++i)
        {
            ImageView imageView = new ImageView(context);
            imageView.setBackgroundResource(R.drawable.page_ind_gray);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            layoutParams.leftMargin = DensityUtil.dip2px(context, 4);
            layoutParams.rightMargin = DensityUtil.dip2px(context, 4);
            layoutParams.bottomMargin = DensityUtil.dip2px(context, 10);
            layoutParams.width = DensityUtil.dip2px(context, 10);
            layoutParams.height = DensityUtil.dip2px(context, 10);
            indicatorLayout.addView(imageView, layoutParams);

            indicatorViews.add(imageView);
        }
    }

    /**
     * 构造每一页的表情View
     */
    private void createFaceGrids()
    {
        // The last page's adapter gets extra arguments, including facePerPage; the other pages use
        // the two-argument constructor.
        pageViews = new ArrayList();
        adapters = new ArrayList();
        for (int i = 0; i < facePages.size(); ++i)
        {
            View view = LayoutInflater.from(context).inflate(R.layout.grid_item, null);
            faceGrid = (GridView) view.findViewById(R.id.grid_item_GridView);

            if (i == facePages.size() - 1)
            {
                gridAdapter = new FaceGridAdapter(context, (List) facePages.get(i), 13,
                        facePerPage);
            }
            else
            {
                gridAdapter = new FaceGridAdapter(context, (List) facePages.get(i));
            }
            ((Activity) context).runOnUiThread(new ShowFaceGridRunnable(this));
            adapters.add(gridAdapter);
            faceGrid.setOnItemClickListener(itemClickListener);
            pageViews.add(faceGrid);
        }
    }

    /**
     * 配置ViewPager
     */
    private void setupViewPager()
    {
        viewPager.setAdapter(new FacePagerAdapter(pageViews));
        viewPager.setCurrentItem(0);
        // currentPage and the highlighted dot are set to match page 0 by hand before the change
        // listener is attached.
        currentPage = 0;
        highlightIndicator(0);
        viewPager.setOnPageChangeListener(new FacePageChangeListener(this));
    }

    /**
     * 初始化控件
     */
    public void findViews()
    {
        // Every control is looked up inside im_tools_layout, and voicePanel must be assigned here
        // before findVoiceViews uses it.
        RelativeLayout main = (RelativeLayout) findViewById(R.id.im_tools_layout);
        // 声音录制按钮
        voiceButton = (ImageButton) main.findViewById(R.id.chat_voice_toggle);
        // 键盘切换按钮
        keyboardButton = (ImageButton) main.findViewById(R.id.chat_keyboard_toggle);
        // 聊天内容编辑框
        inputText = (EditText) main.findViewById(R.id.et_chatbox);
        // 表情按钮
        emojiButton = (ImageButton) main.findViewById(R.id.chat_emoji_toggle);
        // 发送按钮
        sendButton = (Button) main.findViewById(R.id.btn_send);
        // 按住说话按钮
        pressTalkButton = (Button) main.findViewById(R.id.chat_pressToTalk);
        // 声音录制面板
        voicePanel = (RelativeLayout) main.findViewById(R.id.voicePanel);
        // 输入区域
        inputBar = (LinearLayout) main.findViewById(R.id.chat_inputbar);
        // 表情面板
        panelLayout = (RelativeLayout) main.findViewById(R.id.im_menu_layout);
        emojiToggle = (ImageView) main.findViewById(R.id.chat_keyboard);
        // 底部布局
        bottomLayout = (LinearLayout) main.findViewById(R.id.im_bottomLayout);
    }

    /**
     * Position 1 colors the second dot with page_now and the rest gray; a position outside the
     * list leaves every dot gray.
     */
    public void highlightIndicator(int position)
    {
        for (int i = 0; i < indicatorViews.size(); ++i)
        {
            if (position == i)
            {
                ((ImageView) indicatorViews.get(i)).setBackgroundResource(R.drawable.page_now);
            }
            else
            {
                ((ImageView) indicatorViews.get(i)).setBackgroundResource(R.drawable.page_ind_gray);
            }
        }
    }

    /**
     * 动作监听器
     */
    public void setVoiceListener(BottomPanelCallback mListener)
    {
        // Receives the stopRecording send calls; set it before any recording can finish.
        this.voiceListener = mListener;
    }

    /**
     * 禁用输入控件
     */
    public void disableInputs()
    {
        // keyboardButton and pressTalkButton are not touched here; disableRecording handles the
        // keyboard button.
        voiceButton.setEnabled(false);
        inputText.setEnabled(false);
        emojiButton.setEnabled(false);
        sendButton.setEnabled(false);
        emojiToggle.setEnabled(false);
    }

    /**
     * 启用输入控件
     */
    public void enableInputs()
    {
        // Enables the send button even when the text box is empty; getInputText disables it again
        // on its next call.
        voiceButton.setEnabled(true);
        inputText.setEnabled(true);
        emojiButton.setEnabled(true);
        sendButton.setEnabled(true);
        emojiToggle.setEnabled(true);
    }

    /**
     * 查找音频控件
     */
    public void findVoiceViews()
    {
        // voiceIcon and cancelLayout are found under voicePanel, so findViews must run first.
        // volumeLayout is looked up twice, and the voicePanel-scoped lookup is the one kept and
        // used for the eight volume icons.
        voiceTitle = (TextView) findViewById(R.id.voiceTitle);
        voiceIcon = (ImageView) voicePanel.findViewById(R.id.voiceIcon);
        voiceTipText = (TextView) findViewById(R.id.voiceTipText);
        recordIcon = (ImageView) findViewById(R.id.voiceVolumeTitle);
        volumeLayout = (LinearLayout) findViewById(R.id.voiceVolumeLayout);

        cancelLayout = (LinearLayout) voicePanel.findViewById(R.id.voiceCancelView);
        volumeLayout = (LinearLayout) voicePanel.findViewById(R.id.voiceVolumeLayout);
        // 音量
        volumeIcons[0] = (ImageView) volumeLayout.findViewById(R.id.voiceVolume0);
        volumeIcons[1] = (ImageView) volumeLayout.findViewById(R.id.voiceVolume1);
        volumeIcons[2] = (ImageView) volumeLayout.findViewById(R.id.voiceVolume2);
        volumeIcons[3] = (ImageView) volumeLayout.findViewById(R.id.voiceVolume3);
        volumeIcons[4] = (ImageView) volumeLayout.findViewById(R.id.voiceVolume4);
        volumeIcons[5] = (ImageView) volumeLayout.findViewById(R.id.voiceVolume5);
        volumeIcons[6] = (ImageView) volumeLayout.findViewById(R.id.voiceVolume6);
        volumeIcons[7] = (ImageView) volumeLayout.findViewById(R.id.voiceVolume7);
    }

    /**
     * 绑定监听
     */
    public void bindListeners()
    {
        // The text watcher is attached before setText(""), so it also sees the initial empty text.
        voiceButton.setOnClickListener(this);
        keyboardButton.setOnClickListener(this);
        inputText.setOnClickListener(this);
        emojiButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        // 录音按钮的触控监听
        pressTalkButton.setOnTouchListener(touchListener);
        // 输入框内容监听
        inputText.addTextChangedListener(textWatcher);
        inputText.setText("");
    }

    /**
     * 视图重置
     */
    public void resetRecording()
    {
        // Plays the button sound and stops the recorder only when each object exists;
        // voiceRecorder can be null if no recording was started.
        voicePanel.setVisibility(View.GONE);
        recording = false;
        voiceReady = true;
        pressTalkButton.setText("按住 说话");
        if (audioPlayer != null)
        {
            audioPlayer.stop();
            audioPlayer.play(context, R.raw.btn_voice, soundSlot);
        }
        if (voiceRecorder != null)
        {
            voiceRecorder.stop();
        }
    }

    /**
     * 隐藏软键盘
     */
    public void hideKeyboard()
    {
        // Uses the text box's window token, so it works whichever control has focus.
        InputMethodManager inputMethodManager = (InputMethodManager) this.context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(inputText.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 显示键盘
     */
    public void showKeyboard()
    {
        // Switches the input mode to text and closes the emoji panel before asking for the soft
        // keyboard, so the two never show together.
        inputModeSwitcher.switchToText();
        hideFacePanel();
        InputMethodManager inputMethodManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 隐藏表情区域
     */
    public void hideFacePanel()
    {
        // Does nothing when the panel is already hidden, so the emoji button background is reset
        // only on a real close.
        if (panelLayout.getVisibility() == View.VISIBLE)
        {
            panelLayout.setVisibility(View.GONE);
            emojiButton.setBackgroundResource(R.drawable.bet_chat_icon_emoji);
        }
    }

    /**
     * 隐藏所有输入面板
     */
    public void hideAllPanels()
    {
        // Unlike showKeyboard, this leaves the current input mode unchanged.
        hideFacePanel();
        hideKeyboard();
    }

    /**
     * 折叠聊天面板
     */
    public void collapsePanel()
    {
        hideFacePanel();
    }

    /**
     * Dispatches on view id. Clicks on the text box close the emoji panel. The emoji button opens
     * or closes the panel and hides or shows the keyboard to match. Send posts a task only for
     * non-blank text. The two toggles switch the input mode and record it in sendMode.
     */
    @Override
    public void onClick(View sender)
    {
        switch (sender.getId())
        {
            // 文字输入框
            case R.id.et_chatbox :
                hideFacePanel();
                break;

            case R.id.chat_emoji_toggle :
                // The first click builds all emoji pages; later clicks only toggle visibility.
                if (!faceLoaded)
                {
                    faceLoaded = true;
                    setupFacePanel();
                }
                if (panelLayout.getVisibility() != View.VISIBLE)
                {
                    panelLayout.setVisibility(View.VISIBLE);
                    emojiButton.setBackgroundResource(R.drawable.v3_4_release_one_keyboard_selector);
                    hideKeyboard();
                }
                else
                {
                    hideFacePanel();
                    showKeyboard();
                    inputText.requestFocus();
                }
                break;

            // 发送文字消息
            case R.id.btn_send :
                // getInputText also updates the send button's enabled state, so a blank message
                // both disables the button and skips sending.
                final String inputMessage = getInputText();
                if (StringUtils.isNotEmpty(inputMessage))
                {
                    ((Activity) context).runOnUiThread(new SendTask(this));
                }
                break;

            // 切换到语音输入(sendMode = 1)
            case R.id.chat_voice_toggle :
                inputModeSwitcher.switchToVoice();
                hideKeyboard();
                sendMode = 1;
                break;

            // 切换到文字输入(sendMode = 0)
            case R.id.chat_keyboard_toggle :
                inputModeSwitcher.switchToText();
                sendMode = 0;
                showKeyboard();
                break;

            // Sets voice mode without calling inputModeSwitcher or touching the keyboard.
            case 2131559710 :
                sendMode = 1;
                break;
            default :
                break;
        }
    }

    /**
     * 禁用按钮
     */
    public void setDisabled(BottomPanelListener listener)
    {
        // Stored as disabledCallback and used by disableRecording and enableRecording.
        this.disabledCallback = listener;
    }

    /**
     * 设置显示状态
     */
    public void setShowState(boolean show)
    {
        // Only switches between VISIBLE and GONE; when the view is INVISIBLE, neither branch
        // changes it.
        if (show)
        {
            if (getVisibility() == View.GONE)
            {
                setVisibility(View.VISIBLE);
            }
        }
        else
        {
            if (getVisibility() == View.VISIBLE)
            {
                setVisibility(View.GONE);
            }
        }
    }

}
