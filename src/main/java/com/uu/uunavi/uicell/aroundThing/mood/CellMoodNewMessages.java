/*
 * Shows the list of new mood messages and plays their voice comments inline. Each onResume
 * registers historyListener, pulls new messages from the mood audio cache, asks MoodManager for
 * any missing mood or comment details, puts them at the front of the shared messages list, clears
 * the unread count and refreshes the adapter, which holds that same list. playMessage toggles
 * playback for a row: it stops any current clip, then either plays a local or cached file at once
 * or starts an async download with AudioLoadCallback, while startPlayback drives a one-second
 * PlaybackTask timer. onPause and onDestroy stop playback, and currentEntity, itemPlaying,
 * lastPosition and timer are the state these steps share.
 */
package com.uu.uunavi.uicell.aroundThing.mood;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.engine.phone.NetworkStateListener;
import com.uu.engine.user.aroundthing.mood.MoodManager;
import com.uu.engine.user.aroundthing.mood.bean.MoodAudioContextEntity;
import com.uu.engine.user.aroundthing.mood.bean.MoodComment;
import com.uu.engine.user.aroundthing.mood.bean.MoodPublishBaseInfo;
import com.uu.engine.user.aroundthing.mood.bean.message.MoodNewsBaseInfo;
import com.uu.engine.user.aroundthing.mood.cache.MoodAudioCache;
import com.uu.engine.user.audio.AudioPlayer;
import com.uu.engine.user.audio.AudioPlayerListener;
import com.uu.engine.user.im.ImManager;
import com.uu.engine.user.im.manager.IMManager;
import com.uu.engine.user.im.util.StringUtils;
import com.uu.engine.util.AppConfig;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.aroundThing.mood.actor.MoodItemListener;
import com.uu.uunavi.uicell.aroundThing.mood.actor.MoodMessageAdapter;
import com.uu.uunavi.uicell.base.FinishActivityClickListener;
import com.uu.uunavi.uicell.im.base.CellIMBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * 新消息列表
 */
public class CellMoodNewMessages extends CellIMBase {
    // 上次点击语音消息的position
    private int lastPosition = 200;
    /**
     * Null until initListView runs; refreshAdapter returns early while it is null.
     */
    private ListView listView;

    /**
     * Backing list handed by reference to the adapter, so adding to it and calling
     * notifyDataSetChanged is enough to show new rows; playMessage reads rows from it by list
     * position.
     */
    List messages = new ArrayList();

    /**
     * Set to the comment id of the row last chosen for playback.
     */
    private String selectedCommentId = "";
    /**
     * Created lazily by the first refreshAdapter call that finds listView set.
     */
    com.uu.uunavi.uicell.aroundThing.mood.actor.MoodMessageAdapter adapter;
    /**
     * Drives PlaybackTask once a second while a clip with a known duration plays; cancelTimer
     * nulls it so a fresh one can be made.
     */
    private Timer timer;
    /** this object holds the audio message in play(if any), otherwise null */
    MoodAudioContextEntity currentEntity;

    /**
     * Read from the launch intent in onCreate; 0 when the extra is absent.
     */
    int latitude;
    int longitude;

    MoodManager moodManager = MoodManager.getInstance();
    /**
     * Source of the new messages list and of cached audio file paths.
     */
    private MoodAudioCache audioCache = IMManager.getInstance().getMoodAudioCache();

    // 当前是否有正在播放的语音
    boolean itemPlaying = false;

    /**
     * Added to moodManager in onResume and removed in onPause, so it only gets callbacks while
     * this screen is in front.
     */
    private NewMessagesMoodListener historyListener = new NewMessagesMoodListener(this);

    /**
     * One player shared by all rows: starting a new clip first stops the current one through
     * stopPlayback.
     */
    public AudioPlayer audioPlayer = new AudioPlayer();

    // 当前audio的类别
    int streamType = 2;

    /**
     * Registered in onCreate and removed in onDestroy.
     */
    private NetworkStateListener networkListener = new NetworkListener(this);

    // message items listener
    private MoodItemListener itemListener = new MoodItemCallback(this);

    boolean active = true;

    /**
     * Attached to audioPlayer in initListView.
     */
    private AudioPlayerListener audioListener = new AudioPlayerCallback(this);

    /** 停止周期任务 */
    final void cancelTimer() {
        // Timer.cancel stops further PlaybackTask runs; nulling the field lets startPlayback and
        // stopPlayback call this again without a second cancel.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    final void loadNewMessages() {
        // This local list shadows the field; a null or empty result leaves the screen unchanged
        // and keeps the unread count.
        List messages = audioCache.getNewsMessages();
        if ((messages == null) || (messages.size() <= 0)) {
            return;
        }

        // 获取消息中缺少的信息
        fetchMissingDetails(messages);

        // Both branches put the new batch ahead of older rows; for an empty list the order is the
        // same either way.
        if (this.messages.size() > 0) {
            // Example: rows [A, B] plus new [C] become [C, A, B].
            this.messages.addAll(0, messages);
        } else {
            this.messages.addAll(messages);
        }
        // 清空未读消息
        moodManager.clearUnreadNews();
        // 刷新界面
        refreshAdapter();
    }

    // 获取消息中缺少的信息
    final void fetchMissingDetails(List messages) {
        // Null or empty input does nothing.
        if (messages == null || messages.size() <= 0) {
            return;
        }
        for (int i = 0; i < messages.size(); i++) {
            // Each message gets its own try, so a cast failure or null field in one message is
            // printed and skipped without stopping the rest.
            try {
                MoodNewsBaseInfo mb = (MoodNewsBaseInfo) messages.get(i);
                MoodPublishBaseInfo bi = mb.getMoodPublishBaseInfo();
                // Only an incomplete mood triggers a refresh request by mood id; a complete one
                // sends nothing.
                if (!bi.isWholeInfo()) {
                    // 请求获取
                    moodManager.refreshMood(bi.getMood_id());
                }

                // For messages of type 10303 the comment is checked too, and an incomplete one is
                // requested by mood id and comment id.
                if (mb.getType() == 10303) {
                    if (!mb.getMoodComment().isWholeInfo()) { // 补充数据
                        moodManager.requestCommentDetail(bi.getMood_id(),
                                mb.getMoodComment().getComment_id());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** 初始化标题栏 */
    private void initTitleBar() {
        RelativeLayout titleView = (RelativeLayout) this.findViewById(R.id.titlebar_mood);

        // 标题文字设置
        TextView title = (TextView) titleView.findViewById(R.id.titlebar_label);
        title.setText(R.string.mood_titlebar_new_message);

        // 隐藏右侧按钮
        ImageButton cellBtn = (ImageButton) titleView.findViewById(R.id.titlebar_right_btn);
        cellBtn.setVisibility(View.GONE);
        // The button is hidden, yet it still gets its click listener.
        cellBtn.setOnClickListener(new HistoryClickListener(this));

        // 左侧返回键
        ImageButton backBtn = (ImageButton) titleView.findViewById(R.id.title_back_btn);
        backBtn.setOnClickListener(new FinishActivityClickListener(this));
    }

    /** 注册网络监听 */
    private void registerNetworkListener() {
        // Pairs with the removeListener call in onDestroy.
        AppConfig.getInstance().getTelePhonyProvider().addListener(networkListener);
    }

    /** 播放或暂停消息 */
    final void playMessage(int position) {
        MoodAudioContextEntity entity;
        // 如果已经有语音播放
        if (position == lastPosition && itemPlaying) {
            // Tapping the row that is already playing stops it and leaves nothing playing, so a
            // second tap acts as a stop.
            stopPlayback(true);// 停止播放
            itemPlaying = false;
        } else {
            // 停止正在播放的语音
            if (itemPlaying) {
                // A different row was playing: stop it first so only one clip plays at a time.
                stopPlayback(false);// 停止播放
                itemPlaying = false;
            }

            // itemPlaying is set before the file is known, so a row still downloading also counts
            // as playing and a second tap on it stops it.
            itemPlaying = true;
            MoodComment commentItem = ((MoodNewsBaseInfo) messages.get(position))
                    .getMoodComment();
            String commentId = commentItem.getComment_id();
            selectedCommentId = commentId;
            // Expects the comment's first context entity to be its audio; it becomes currentEntity
            // so stopPlayback can reset its flags later.
            entity = (MoodAudioContextEntity) commentItem.getContextEntity()[0];
            String localPath = entity.getLocalSource();
            currentEntity = entity;

            // No local path: use the cache if it holds the source, else download.
            if (!StringUtils.isNotEmpty(localPath)) {
                MoodAudioCache imAudioCache = IMManager.getInstance().getMoodAudioCache();
                // A cache hit plays right away from the cached file path.
                if (imAudioCache.isCached(entity.getSource())) {
                    // 语音消息已经缓存
                    entity.isPlaying = true;
                    localPath = imAudioCache.getCachedPath(entity.getSource());
                    // 开始播放
                    startPlayback(entity);
                    audioPlayer.play(localPath, streamType);
                } else {
                    // 语音消息需要下载
                    entity.isLoadingRecord = true;
                    // 异步加载语音消息
                    moodManager.downloadAudio(new AudioLoadCallback(this, entity), entity, null, commentItem);

                }
            } else {
                // 语音消息已经加载
                entity.isPlaying = true;
                // 开始播放
                startPlayback(entity);
                // A local file is already present, so it plays directly with no cache lookup.
                audioPlayer.play(localPath, streamType);
            }
        }

        // Runs on every path so the row shows its new playing, loading or stopped flags.
        refreshAdapter();

        // Recorded after both branches, so the next tap on this row while itemPlaying is true is
        // treated as a toggle.
        lastPosition = position;
    }

    /** start playback of current entity, setup the task for time bar on item */
    final void startPlayback(MoodAudioContextEntity entity) {
        // active is set true on every start; PlaybackTask and the other callbacks built with this
        // activity can read it.
        active = true;
        int totalTime = entity.getDuration();
        // A duration of 0 or less shows no time bar and starts no timer, though the caller still
        // plays the file.
        if (totalTime > 0) {
            entity.setShowLength(totalTime);
            // Cancels any earlier timer so only one PlaybackTask runs.
            cancelTimer();
            entity.isPlaying = true;

            // prepare for refresh the timer bar
            timer = new Timer();
            // First run at once, then every 1000 ms until cancelTimer is called.
            timer.schedule(new PlaybackTask(this, entity), 0, 1000);
        }
    }

    /**
     * stop audio playback and reset the state of the current entity
     */
    final void stopPlayback(boolean reset) {
        // The timer is cancelled before the player stops, so no time-bar update is scheduled after
        // sound ends.
        if (audioPlayer != null) {
            // stop the timer task
            cancelTimer();
            // stop audio playback
            audioPlayer.stop();

            // currentEntity keeps pointing at the last chosen clip, so its playing, failed and
            // loading flags are cleared even if it was still downloading.
            if (currentEntity != null) {
                currentEntity.isPlaying = false;
                currentEntity.isLoadFailed = false;
                currentEntity.isLoadingRecord = false;
            }

            // refresh list item
            refreshAdapter();
        }
    }

    /** 刷新数据列表(封装方法) */
    final void refreshAdapter() {
        // Returns while listView is null, that is before initListView runs in onCreate.
        if (listView == null) {
            return;
        }
        // 设置adapter
        if (adapter == null) {
            // The first call builds the adapter over the messages list and scrolls to the top;
            // later calls only notify.
            adapter = new com.uu.uunavi.uicell.aroundThing.mood.actor.MoodMessageAdapter(this, messages,
                    itemListener);
            listView.setAdapter(adapter);
            // 滑动到首行
            listView.setSelection(0);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /** 初始化列表(封装方法) */
    private void initListView() {
        listView = (ListView) this.findViewById(R.id.list_mood_message);
        listView.setVisibility(View.VISIBLE);
        listView.setDrawingCacheEnabled(false);
        listView.setScrollingCacheEnabled(false);
        // The player listener is attached during onCreate, before any clip can be played.
        audioPlayer.setListener(audioListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initTitleBar and initListView look up their views.
        setContentView(R.layout.around_cell_mood_messagelist_layout);

        // 初始化标题栏(新消息)
        initTitleBar();

        initListView();

        latitude = getIntent().getIntExtra("latitude", 0);
        longitude = getIntent().getIntExtra("longitude", 0);

        registerNetworkListener();
    }

    @Override
    protected void onDestroy() {
        // Stops sound and the timer before teardown.
        stopPlayback(true);

        super.onDestroy();

        // 清除工作
        AppConfig.getInstance().getTelePhonyProvider().removeListener(networkListener);
    }

    @Override
    protected void onPause() {
        // 解除历史消息回调
        moodManager.removeListener(historyListener);
        // 停止播放
        stopPlayback(true);
        super.onPause();
    }

    /**
     * Each resume loads again, so messages that arrived while paused are prepended on return;
     * historyListener is added before the load so it is in place when the detail requests go out.
     */
    @Override
    protected void onResume() {
        // 注册历史消息接收监听器
        moodManager.addListener(historyListener);
        // 获取新消息列表
        loadNewMessages();
        // 清空未读消息的未读提示
        ImManager.instance.clearNotification("type_mood_new_message");

        super.onResume();
    }
}
