/*
 * Shows a scrolling list of mood posts inside a RelativeLayout. Each MoodEntry, whether published
 * locally and still pending or pulled from the server, is turned into a MoodItem row model. The
 * view also opens the publish, detail, profile and new-message pages, and plays mood or comment
 * audio with a countdown timer that ticks once per second. onPageShow registers listeners, looks
 * up the views, takes the audio player from the bottom panel, adds the local pending moods and
 * starts a background reload, so it must run before any method that touches those views or the
 * player. Three lists share state: moods holds MoodItem rows, pendingMoods and remoteMoods hold
 * MoodEntry objects, and case 2 of handleActivityResult reads moods as the pending entries
 * followed by the remote ones. refreshAdapter copies moods into the list that backs the adapter.
 */
package com.uu.uunavi.uicell.aroundThing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvevel.android.util.GeoPoint;
import com.uu.engine.user.account.AccountManager;
import com.uu.engine.user.aroundthing.mood.MoodManager;
import com.uu.engine.user.aroundthing.mood.cache.MoodAudioCache;
import com.uu.engine.user.aroundthing.mood.bean.MoodAudioContextEntity;
import com.uu.engine.user.aroundthing.mood.bean.MoodComment;
import com.uu.engine.user.aroundthing.mood.bean.MoodContextEntityStruts.MoodContextEntity;
import com.uu.engine.user.aroundthing.mood.bean.MoodEntry;
import com.uu.engine.user.aroundthing.mood.bean.MoodLocalDynamicMoment;
import com.uu.engine.user.aroundthing.mood.bean.MoodPictureContextEntity;
import com.uu.engine.user.aroundthing.mood.bean.MoodPublishBaseInfo;
import com.uu.engine.user.aroundthing.mood.bean.MoodTextContextEntity;
import com.uu.engine.user.audio.AudioPlayer;
import com.uu.engine.user.audio.AudioPlayerListener;
import com.uu.engine.user.im.manager.IMManager;
import com.uu.engine.user.im.ImContactManager;
import com.uu.engine.user.im.business.listener.ImMessageListener;
import com.uu.engine.user.im.util.StringUtils;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.aroundThing.mood.CellMoodNewMessages;
import com.uu.uunavi.uicell.aroundThing.mood.CellMoodPublish;
import com.uu.uunavi.uicell.aroundThing.mood.NotLoggedInDialog;
import com.uu.uunavi.uicell.aroundThing.mood.adapter.ItemActionListener;
import com.uu.uunavi.uicell.aroundThing.mood.adapter.MoodListAdapter;
import com.uu.uunavi.uicell.aroundThing.mood.actor.DragListViewListener;
import com.uu.uunavi.uicell.aroundThing.mood.actor.MoodDetialBottomPanelActor;
import com.uu.uunavi.uicell.aroundThing.mood.actor.MoodListListener;
import com.uu.uunavi.uicell.aroundThing.mood.actor.MoodMainListView;
import com.uu.uunavi.uicell.aroundThing.mood.model.MoodItem;
import com.uu.uunavi.uicell.im.util.ChatUtils;
import com.uu.uunavi.uicell.user.CellUserLogin;
import com.uu.uunavi.uicommon.DensityUtil;
import com.uu.uunavi.uicommon.FirstRunFlag;
import com.uu.uunavi.uicommon.NetworkState;
import com.uu.uunavi.uicommon.PageNavigator;
import com.uu.uunavi.uicommon.TaskDispatcher;
import com.uu.uunavi.uicommon.UIActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * The class is its own click listener for the publish and new-messages views and the drag listener
 * for moodListView. The MoodListListener callbacks at the end forward to the load and scroll
 * helpers.
 */
public class CellMoodMainActor extends RelativeLayout implements
        View.OnClickListener, DragListViewListener, MoodListListener {

    /**
     * Inflates the layout with this view as root and attaches it, so every child lives inside this
     * layout. No view is looked up here; the view fields stay null until initHeader runs from
     * onPageShow.
     */
    public CellMoodMainActor(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.ui_cell_mood_main,
                this,
                true);
        this.context = context;
    }

    /**
     * Drives PlayCountdownTask once per second. startPlayTimer cancels any previous timer before
     * it creates a new one, so at most one countdown runs at a time.
     */
    private Timer refreshTimer;

    MoodActorCallback callback;

    private LinearLayout footerLayout;
    private ImageView publishIcon;
    Animation refreshAnimation;
    TextView headerText;
    RelativeLayout refreshHeaderLayout;
    private RelativeLayout newMessagesLayout;

    RelativeLayout publishLayout;
    RelativeLayout topBar;
    RelativeLayout topBarLeftPanel;
    RelativeLayout topBarRightPanel;
    TextView topBarTitle;
    ImageView topBarIcon;

    private ImageButton publishButton;

    /**
     * moodListView is found in initListView. moodAdapter is created by the first refreshAdapter
     * call and is null until then, which is why several public methods check it first.
     */
    MoodMainListView moodListView;
    MoodListAdapter moodAdapter;

    /**
     * Not created here. onPageShow takes it from bottomPanel, so it is null before that call; the
     * null checks in the pause, hide and destroy paths depend on this.
     */
    AudioPlayer audioPlayer;

    /**
     * Found in initListView; its audioPlayer becomes the player for this whole view.
     */
    private MoodDetialBottomPanelActor bottomPanel;
    /**
     * 正式列表 包括本地未处理动态+已同步远程动态
     */
    List moods = new ArrayList();

    // 显示的moods
    private List displayedMoods = new ArrayList();

    /**
     * 远程拉取的动态列表
     */
    List remoteMoods = new ArrayList();

    /**
     * Monitor taken by the search, remove, build and add methods that change the three lists.
     * refreshAdapter synchronizes on this instance instead, so the two kinds of lock do not
     * exclude each other.
     */
    private Object lock = "sns_lock";

    /**
     * Singletons fetched once when the view is constructed. moodListener is registered with
     * moodManager in onPageShow and removed in onPageDestroy.
     */
    AccountManager accountManager = AccountManager.getInstance();
    MoodManager moodManager = MoodManager.getInstance();
    MoodAudioCache audioCache = IMManager.getInstance().getMoodAudioCache();
    private MoodRefreshListener moodListener = new MoodRefreshListener(this);

    /**
     * Local moods that have not been synced yet. onPageShow and onPageReload replace this list
     * with moodManager.getLocalMoods() and swap a null result for an empty list.
     * handleActivityResult treats index i here as row i of moods.
     */
    List pendingMoods = new ArrayList();
    /**
     * Filled at construction and refreshed only when a network is present, in onPageShow and
     * onPageReload.
     */
    GeoPoint currentLocation = UIActivity.getLocationPoint();
    /**
     * Starts at 0. loadOlderMoods sets it to the created time of the last row, and loadNewerMoods
     * sends whatever value it holds at that moment.
     */
    double pageCursor;
    /**
     * Derived from the raw location by dividing by 2560 and then by 3600. For example, a raw
     * latitude of 368640000 becomes 368640000 / 2560 / 3600 = 40.0. Both stay 0 with no network,
     * and buildMoodItem then leaves the distance text empty.
     */
    double latitude;
    double longitude;
    boolean isLoading;

    /**
     * Registered with ImContactManager in onPageShow and removed in onPageDestroy.
     */
    private ImMessageListener imListener = new MoodNewsMessageListener(
            this);

    /**
     * Codes switched on in openMoodAction. ACTION_OTHER matches no case there, so it sets no next
     * page and no extras before the login page opens.
     */
    private final int ACTION_PUBLISH = 0;
    private final int ACTION_DETAIL = 1;
    private final int ACTION_PROFILE = 2;
    private final int ACTION_OTHER = 3;

    /**
     * Handed to MoodListAdapter when refreshAdapter first creates it.
     */
    private ItemActionListener itemActionListener = new MoodItemActionListener(
            this);

    /**
     * Passed unchanged as the second argument of audioPlayer.play.
     */
    int playMode = 2;
    /**
     * Starts as a blank item so the null checks pass, then playAudioSource replaces it with the
     * row that started playback last.
     */
    private MoodItem currentMood = new MoodItem();

    /**
     * Reset to true each time startPlayTimer begins a countdown.
     */
    boolean ready = true;
    /**
     * Attached to audioPlayer in onPageShow.
     */
    private AudioPlayerListener playerListener = new PlaybackStopListener(this);

    Context context;

    /**
     * Stops the player if this mood is the current one, then removes the first pendingMoods entry
     * whose mood_id matches and rebuilds the adapter. It returns the removed index, or -1 when
     * nothing matched. It does not touch moods or remoteMoods; callers remove from those
     * separately.
     */
    final int removePendingMood(String moodId) {
        synchronized (lock) {
            int position = -1;
            try {
                if (currentMood != null && currentMood.getMoodId().equals(moodId)
                        && audioPlayer != null) {
                    audioPlayer.stop();
                }
                // Linear search that stops at the first match, so a duplicate id further along
                // stays in the list.
                for (int i = 0; i < pendingMoods.size(); i++) {
                    MoodEntry moodWithComments = (MoodEntry) pendingMoods
                            .get(i);

                    if (moodWithComments.getBaseInfo().getMood_id().equals(moodId)) {
                        position = i;
                        break;
                    }
                }
                // The adapter is rebuilt only when something was actually removed.
                if (position >= 0) {
                    pendingMoods.remove(position);
                    refreshAdapter();
                }
            } catch (Exception e) {
                // Any exception is printed and swallowed, and the method returns the index found
                // so far, possibly -1.
                e.printStackTrace();
            }
            return position;
        }
    }

    /**
     * Builds one display row from a MoodEntry. It fills status, time, distance, author, counts,
     * content kinds, pictures and up to two comments. The lock is reentrant, so calling this from
     * addMoodItems, which already holds it, does not block.
     */
    private MoodItem buildMoodItem(MoodEntry moodWithComments) {
        synchronized (lock) {
            long l = System.currentTimeMillis();
            MoodItem moodItem = new MoodItem();
            moodItem.initialized = true;

            MoodPublishBaseInfo moodBaseInfo = moodWithComments.getBaseInfo();

            moodItem.setStatus(moodBaseInfo.getStatus());

            moodItem.setCreatedTime(moodBaseInfo.getCreated_time());

            // Distance is computed only when both own coordinates are non-zero. The mood's
            // longitude and latitude go first and the viewer's after; the result is truncated to
            // an int before it is formatted.
            if (0 != longitude && 0 != latitude) {
                moodItem.setDistance(DensityUtil.formatDistance((int) (long) (DensityUtil.getDistance(
                        moodBaseInfo.getLon(),
                        moodBaseInfo.getLat(),
                        longitude,
                        latitude))));
            } else {
                // With no known position the distance text is an empty string rather than null.
                moodItem.setDistance("");
            }

            List contextEntities;
            List comments;
            MoodLocalDynamicMoment moment;

            // 填充基础资料
            contextEntities = moodBaseInfo.getMoodContextEntitys();
            comments = moodWithComments.getComments();
            moment = moodWithComments.getMoment();

            // 初始化用户信息，如昵称，头像地址等
            if (null != moodBaseInfo && null != moodBaseInfo.getUser()) {
                // A missing user gives blank strings instead of nulls for avatar, local avatar and
                // name.
                moodItem.setGravatar(moodBaseInfo.getUser().getGravatar());
                moodItem.setLocalGravatar(moodBaseInfo.getUser().getLocalGravatar());
                moodItem.setShowName(moodBaseInfo.getUser().getShowName());
            } else {
                moodItem.setGravatar("");
                moodItem.setLocalGravatar("");
                moodItem.setShowName("");
            }

            // Four slots, one for each content kind: slot 0 is text (1001), slot 1 pictures
            // (1003), slot 2 audio (1002) and slot 3 holds -1 for any other code. A kind that is
            // absent leaves its slot at 0, so a mood with text and two pictures gives {1001, 1003,
            // 0, 0}.
            int[] contextTypes = new int[4];

            List pictures = null;
            if (null != moodBaseInfo) {
                moodItem.setMoodId(moodBaseInfo.getMood_id());
                moodItem.setDefaultPortrait(R.drawable.figure_man);

                if (null != moodBaseInfo.getUser()) {
                    moodItem.setUucode(moodBaseInfo.getUser().getUucode());
                }
                // created_time is multiplied by 1000.0 before formatting, so it is read as seconds
                // and passed on as milliseconds.
                moodItem.setTimeText(ChatUtils.formatTime(moodBaseInfo
                        .getCreated_time() * 1000.0));
                moodItem.setSendStatus(moodBaseInfo.getSend_status());
            }

            // 初始化该动态评论、赞及已赞数
            if (null != moment) {
                // Without a moment the counts default to zero and the row is shown as not praised.
                int praiseCount = moment.getPraise_count();
                int commentCount = moment.getComment_count();
                boolean isPraised = moment.isIs_praised();
                moodItem.setPraiseCount(praiseCount);
                moodItem.setCommentCount(commentCount);
                moodItem.setPraised(isPraised);
            } else {
                moodItem.setPraiseCount(0);
                moodItem.setCommentCount(0);
                moodItem.setPraised(false);
            }

            // One entry per picture entity, in order. A mood without pictures gets an empty list,
            // never null.
            pictures = new ArrayList();
            for (int i = 0; null != contextEntities
                    && i < contextEntities.size(); i++) {
                int type = ((MoodContextEntity) contextEntities
                        .get(i)).getCode();

                // Code 2 is cast to a text entity, 1 to a picture and 3 to audio; any other code
                // only marks slot 3.
                if (2 == type) {
                    MoodTextContextEntity textContext = (MoodTextContextEntity) contextEntities
                            .get(i);
                    // The plain text is the fallback. If parseFaceText throws one of the three
                    // caught exceptions, the unparsed text is kept. When several text entities
                    // exist, the last one sets the content.
                    SpannableString content = new SpannableString(
                            textContext.getContent());
                    try {
                        // Any bracketed token with at least one character inside, such as "[abc]",
                        // is matched and looked up in UIActivity.faceMap.
                        content = ChatUtils
                                .parseFaceText(
                                        context,
                                        textContext
                                                .getContent(),
                                        "\\[[^\\]]+\\]",
                                        UIActivity.faceMap);

                    } catch (NumberFormatException e) {
                        e.printStackTrace();

                    } catch (SecurityException e) {
                        e.printStackTrace();

                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();

                    }

                    contextTypes[0] = 1001;
                    moodItem.setContent(content);

                } else if (1 == type) {
                    MoodPictureContextEntity pictureContext = (MoodPictureContextEntity) contextEntities
                            .get(i);

                    // 未发送成功,图片地址为本地缩略图地址
                    if (1 != moodBaseInfo.getSend_status()) {
                        pictures.add(pictureContext.getLocalThumb());
                    } else {
                        pictures.add(pictureContext.getThumb());
                    }
                    contextTypes[1] = 1003;

                } else if (3 == type) {
                    MoodAudioContextEntity voiceContext = (MoodAudioContextEntity) contextEntities
                            .get(i);
                    // With several audio entities, the last one's duration and local source win.
                    moodItem.setAudioDuration(voiceContext.getDuration());
                    moodItem.setLocalAudioSource(voiceContext.getLocalSource());
                    contextTypes[2] = 1002;

                } else {
                    contextTypes[3] = -1;
                }
            }

            moodItem.setContextTypes(contextTypes);

            moodItem.setPictures(pictures);

            // 填充评论基础信息
            if (null != comments && comments.size() > 0) {
                // At most the first two comments are read, capped by commentIds.length.
                // commentNames has four slots: comment j puts its author at index 2j and the
                // person it replies to at 2j + 1, so the second comment writes indexes 2 and 3.
                String commentIds[] = new String[2];
                String commentNames[] = new String[4];
                String commentGravatars[] = new String[2];
                String commentTimes[] = new String[2];
                SpannableString commentContent = null;
                int commentAudioDurations[] = new int[2];
                String commentAudioSources[] = new String[2];
                int commentTypes[] = new int[2];
                String commentUucodes[] = new String[2];
                String uucodes[] = new String[2];
                for (int j = 0; j < comments.size() && j < commentIds.length; j++) {
                    MoodComment comment = (MoodComment) comments.get(j);
                    commentIds[j] = comment.getComment_id();
                    // 取出被回复者信息
                    if (comment.getReply() != null) {
                        // Reply names and uucodes stay null for a comment that is not a reply.
                        commentNames[(j * 2) + 1] = comment
                                .getReply().getShowName();
                        uucodes[j] = comment
                                .getReply().getUucode();
                    }

                    if (null != comment.getUser()) {
                        if (TextUtils.isEmpty(comment.getUser().getShowName())) {
                            // An author with an empty show name is shown as the fixed prefix
                            // followed by their uucode.
                            commentNames[(j * 2) + 0] = "悠悠" +
                                    comment.getUser().getUucode();
                        } else {
                            commentNames[(j * 2) + 0] = comment
                                    .getUser().getShowName();
                        }
                        commentUucodes[j] = comment
                                .getUser().getUucode();

                        commentGravatars[j] = comment
                                .getUser().getGravatar();
                        // This is a single value, so the author of the last comment read sets it.
                        moodItem.setCommentLocalGravatar(comment
                                .getUser().getLocalGravatar());
                    }

                    commentTimes[j] = ChatUtils
                            .formatTime(comment
                                    .getCreated_time() * 1000.0);

                    // commentContent is shared across both comments, so only the last text found
                    // among them survives. commentTypes[j] ends up as the type of that comment's
                    // last entity.
                    MoodContextEntity[] entities = comment.getContextEntity();
                    for (int k = 0; k < entities.length; k++) {
                        int type = entities[k].getCode();

                        if (2 == type) {
                            MoodTextContextEntity textContext = (MoodTextContextEntity) entities[k];
                            commentContent = new SpannableString(
                                    textContext.getContent());
                            try {
                                commentContent = ChatUtils
                                        .parseFaceText(
                                                context,
                                                textContext
                                                        .getContent(),
                                                "\\[[^\\]]+\\]",
                                                UIActivity.faceMap);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();

                            } catch (SecurityException e) {
                                e.printStackTrace();

                            } catch (IllegalArgumentException e) {
                                e.printStackTrace();

                            }

                            // The same emoji parsing and fallback as the mood text above.
                            commentTypes[j] = 1001;

                        } else if (3 == type) {
                            MoodAudioContextEntity voiceContext = (MoodAudioContextEntity) entities[k];
                            commentAudioDurations[j] = voiceContext
                                    .getDuration();
                            commentAudioSources[j] = voiceContext
                                    .getLocalSource();

                            commentTypes[j] = 1002;

                        } else {
                            commentTypes[j] = -1;
                        }
                    }

                }

                moodItem.setCommentContent(commentContent);

                moodItem.setCommentTypes(commentTypes);

                moodItem.setCommentAudioDurations(commentAudioDurations);

                moodItem.setCommentAudioSources(commentAudioSources);

                moodItem.setCommentNames(commentNames);

                moodItem.setCommentGravatars(commentGravatars);

                moodItem.setCommentTimes(commentTimes);

                moodItem.setReplyUucodes(uucodes);

                moodItem.setCommentUucodes(commentUucodes);

                moodItem.setCommentIds(commentIds);

            } else {
                // With no comments only two null ids are set; the other comment fields keep
                // whatever MoodItem starts with.
                moodItem.setCommentIds(new String[2]);
            }

            return moodItem;
        }
    }

    /**
     * Records the real target page with PageNavigator and puts its arguments in the intent, then
     * always launches CellUserLogin with that intent. context must be an Activity or the cast
     * throws.
     */
    final void openMoodAction(int actionType, String uucode,
            String commentGravatar, String commentName, String moodId,
            int position) {
        Intent intent = new Intent();
        switch (actionType) {
        case ACTION_PUBLISH:
            PageNavigator.setNextPage("com.uu.uunavi.uicell.aroundThing.mood.CellMoodPublish");
            break;

        case ACTION_DETAIL:
            PageNavigator.setNextPage("com.uu.uunavi.uicell.aroundThing.mood.CellMoodDetial");
            // For the detail page, position is the row index in moods; the detail page's result
            // reads it back in case 2 of handleActivityResult.
            intent.putExtra("commentGravatar", commentGravatar);
            intent.putExtra("commentName", commentName);
            intent.putExtra("commentUucode", uucode);
            intent.putExtra("mood_id", moodId);
            intent.putExtra("position", position);
            break;

        case ACTION_PROFILE:
            PageNavigator.setNextPage("com.uu.uunavi.uicell.im.CellIMPersonDetail");
            intent.putExtra("uucode", uucode);
            intent.putExtra("code", 4);
            break;
        }

        // setClass runs after the switch, so every action type goes through the login page.
        intent.setClass(context, CellUserLogin.class);
        ((Activity) context).startActivity(intent);
    }

    /**
     * Sets the row's countdown from its duration and starts a one-second repeating
     * PlayCountdownTask with no initial delay. Mood audio with a duration of 0 or less returns
     * without a timer. Comment audio reads slot 0 of the comment durations and still starts the
     * timer when that array is empty.
     */
    private void startPlayTimer(MoodItem mood) {
        ready = true;

        int duration = 0;
        if (mood.isPlayingCommentAudio) {
            if (null != mood.getCommentAudioDurations() && mood.getCommentAudioDurations().length > 0) {
                duration = mood.getCommentAudioDurations()[0];
                mood.setPlayCountdown(duration);
            }

        } else if (mood.isPlayingMoodAudio) {
            duration = mood.getAudioDuration();
            if (duration <= 0) {
                return;
            }

            mood.setPlayCountdown(duration);
        }

        // The old timer is cancelled first so two countdowns never tick the same row.
        cancelPlayTimer();

        refreshTimer = new Timer();
        refreshTimer.schedule(new PlayCountdownTask(this, mood), 0, 1000);
    }

    /**
     * Works as a toggle. It always stops the player and timer first. If this row was already
     * playing, it only clears the flags and returns. Otherwise it clears the previous row's flags
     * and finds a file to play: local source first, then the audio cache, then a download whose
     * listener continues playback later.
     */
    final void playMoodAudio(final MoodItem mood,
            final MoodEntry moodWithComments, boolean isComment,
            final int position) {
        // audioPlayer is null until onPageShow has run.
        if (null != audioPlayer) {
            cancelPlayTimer();
            audioPlayer.stop();
        }

        // Tapping a row that is playing stops it and ends here, without starting anything.
        if (mood.isPlayingMoodAudio || mood.isPlayingCommentAudio) {
            mood.isPlayingMoodAudio = false;
            mood.isPlayingCommentAudio = false;
            refreshAdapter();
            return;
        }

        // The earlier row's play indicators are cleared so only one row shows as playing.
        if (null != currentMood) {
            currentMood.isPlayingMoodAudio = false;
            currentMood.isPlayingCommentAudio = false;
            refreshAdapter();
        }

        if (!isComment) {
            List contextEntities = moodWithComments.getBaseInfo()
                    .getMoodContextEntitys();
            final String mood_id = moodWithComments
                    .getBaseInfo()
                    .getMood_id();

            MoodContextEntity contextEntity;
            // Only the first entity with code 3 is used; every branch inside breaks out of the
            // loop.
            for (int i = 0; i < contextEntities.size(); i++) {
                contextEntity = (MoodContextEntity) contextEntities.get(i);
                if (3 == contextEntity.getCode()) {
                    final MoodAudioContextEntity voice = (MoodAudioContextEntity) contextEntity;

                    // 本地有语音文件时直接播放
                    if (StringUtils.isNotEmpty(voice.getLocalSource())) {
                        playAudioSource(mood, moodWithComments, false, position,
                                voice.getLocalSource(), mood_id, voice);
                        break;
                    }

                    // 本地找不到时先查缓存，再从远程下载
                    if (audioCache.isCached(voice.getSource())) {
                        String filePath = audioCache
                                .getCachedPath(voice.getSource());

                        playAudioSource(mood, moodWithComments, false, position,
                                filePath, mood_id, voice);

                    } else {
                        // The loading flag is shown before the asynchronous download. The listener
                        // gets the row, entry, isComment flag, position and mood id to resume
                        // playback.
                        mood.isLoadingMoodAudio = true;
                        refreshAdapter();
                        moodManager.downloadAudio(new MoodAudioDownloadListener(this, mood, moodWithComments,
                                isComment, position, mood_id),
                                voice,
                                moodWithComments
                                        .getBaseInfo(),
                                null);
                    }
                    break;
                }
            }
        } else {
            // In this branch position is an index into the entry's comment list, not a list row,
            // and the comment's first context entity must be an audio entity for the cast to work.
            final MoodComment comment = (MoodComment) moodWithComments
                    .getComments().get(position);
            final String comment_id = comment.getComment_id();
            final MoodAudioContextEntity voice = (MoodAudioContextEntity) comment
                    .getContextEntity()[0];

            if (StringUtils.isNotEmpty(voice.getLocalSource())) {
                playAudioSource(mood, moodWithComments, true, position,
                        voice.getLocalSource(), comment_id, voice);
            } else {
                if (audioCache.isCached(voice.getSource())) {

                    String filePath = audioCache
                            .getCachedPath(voice.getSource());

                    playAudioSource(mood, moodWithComments, true, position,
                            filePath, comment_id, voice);
                } else {
                    mood.isLoadingCommentAudio = true;
                    refreshAdapter();
                    // For comment audio the download gets the comment and a null base info, the
                    // reverse of the mood branch.
                    moodManager.downloadAudio(new MoodAudioDownloadListener(this, mood, moodWithComments,
                            isComment, position, comment_id),
                            voice,
                            null,
                            comment);
                }
            }
        }
    }

    /**
     * Marks exactly one of the two playing flags on the row. It starts the countdown and playback
     * only for a non-empty path; an empty path leaves the flag set with no sound. It then records
     * the row as currentMood and refreshes while keeping the scroll position.
     */
    final void playAudioSource(final MoodItem mood,
            final MoodEntry moodWithComments, boolean isComment,
            final int position, String filePath,
            final String resourceId,
            final MoodAudioContextEntity voice) {
        if (isComment) {
            mood.isPlayingCommentAudio = true;
            mood.isPlayingMoodAudio = false;
        } else {
            mood.isPlayingCommentAudio = false;
            mood.isPlayingMoodAudio = true;
        }

        if (!TextUtils.isEmpty(filePath)) {
            // The timer starts before play is called, so the countdown begins with playback;
            // audioPlayer must already be set by onPageShow.
            startPlayTimer(mood);
            audioPlayer.play(filePath,
                    playMode);
        }

        currentMood = mood;
        refreshListPosition(false);

    }

    /**
     * Appends one built row per entry to the end of moods without refreshing the adapter, so the
     * caller must call refreshAdapter.
     */
    void addMoodItems(List moodWithComments) {
        synchronized (lock) {
            for (MoodEntry moodWithComment : (List<MoodEntry>) moodWithComments) {
                MoodItem item = buildMoodItem(moodWithComment);
                moods.add(item);
            }
        }
    }

    /**
     * 删除远程动态
     */
    private int removeRemoteMood(String moodId) {
        // The same search and remove as removePendingMood, but over remoteMoods and without
        // stopping audio; it returns the removed index or -1.
        synchronized (lock) {
            int remoteMoodIndex = -1;
            try {
                for (int i = 0; i < remoteMoods.size(); i++) {
                    MoodEntry moodWithComments = (MoodEntry) remoteMoods
                            .get(i);
                    if (moodWithComments.getBaseInfo().getMood_id()
                            .equals(moodId)) {
                        remoteMoodIndex = i;
                        break;
                    }
                }
                if (remoteMoodIndex >= 0) {
                    remoteMoods.remove(remoteMoodIndex);
                    refreshAdapter();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return remoteMoodIndex;
        }
    }

    /**
     * Same body as addMoodItems. onPageShow and onPageReload call it to append local pending moods
     * to whatever moods already holds.
     */
    private void addMoodItemsFromList(List moodWithComments) {
        synchronized (lock) {
            for (MoodEntry moodWithComment : (List<MoodEntry>) moodWithComments) {
                MoodItem item = buildMoodItem(moodWithComment);
                moods.add(item);
            }
        }
    }

    /**
     * Asks the UI thread to notify the adapter, then either jumps to the end or restores the old
     * scroll. runOnUiThread runs the task at once on the UI thread and posts it otherwise.
     */
    void refreshListPosition(boolean scrollToBottom) {
        synchronized (lock) {
            // The first visible position is read before the data changes so it can be restored
            // afterwards.
            int firstVisiblePosition = moodListView.getFirstVisiblePosition();

            ((Activity) context).runOnUiThread(new NotifyMoodDataRunnable(this));

            // 滚到最新消息处
            if (scrollToBottom) {
                // Selects one past the row count; with 10 moods this selects position 11.
                moodListView.setSelection(moods.size() + 1);
            } else {
                // With no child views there is no offset to restore, so the method stops here.
                if (moodListView.getChildCount() == 0)
                    return;

                // The first child's top may be negative when it is partly scrolled off; passing it
                // back restores the exact pixel offset instead of snapping to a row edge.
                int y = moodListView.getChildAt(0).getTop();
                moodListView.setSelectionFromTop(firstVisiblePosition, y);
            }
        }
    }

    /**
     * The same pattern as removePendingMood but over moods, matched by the row's id.
     * handleActivityResult uses the returned index to put a republished mood back in the same
     * slot.
     */
    final int removeMoodItem(String moodId) {
        synchronized (lock) {
            int position = -1;
            try {
                if (currentMood != null && currentMood.getMoodId().equals(moodId)
                        && audioPlayer != null) {
                    audioPlayer.stop();
                }
                for (int i = 0; i < moods.size(); i++) {
                    MoodItem moodItem = (MoodItem) moods.get(i);

                    if (moodItem.getMoodId().equals(moodId)) {
                        position = i;
                        break;
                    }
                }

                if (position >= 0) {
                    moods.remove(position);
                    refreshAdapter();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return position;
        }
    }

    /**
     * Looks up the header, publish and list views. It must run before bindClickListeners, and
     * before anything that uses moodListView, bottomPanel or footerLayout. onPageShow calls it on
     * every show.
     */
    private void initHeader() {
        topBar = (RelativeLayout) findViewById(R.id.sns_header);
        topBarTitle = (TextView) topBar
                .findViewById(R.id.leftPanelText);

        topBarIcon = (ImageView) topBar
                .findViewById(R.id.topband_head_icon);
        topBarLeftPanel = (RelativeLayout) topBar
                .findViewById(R.id.leftPanel);
        topBarRightPanel = (RelativeLayout) topBar
                .findViewById(R.id.rightPanelBtnImage);
        // Tapping the top bar goes to ScrollToTopClickListener.
        topBar.setOnClickListener(headerClickListener);

        publishLayout = (RelativeLayout) findViewById(R.id.sns_publish_layout);
        publishButton = (ImageButton) publishLayout
                .findViewById(R.id.img_camera);

        // The linear interpolator makes the refresh animation run at a constant rate instead of
        // easing in and out.
        refreshAnimation = AnimationUtils.loadAnimation(context,
                R.anim.refresh_sns_left_panel);
        LinearInterpolator refreshLinearInterpolator = new LinearInterpolator();
        refreshAnimation.setInterpolator(refreshLinearInterpolator);

        initListView();
    }

    private View.OnClickListener headerClickListener = new ScrollToTopClickListener(this);

    final void showDeletingDialog() {
        UIActivity.showDialog(context, "", "正在删除...", true, true, null);
    }

    /**
     * Reads the count from moodManager on the calling thread and posts a header update carrying
     * that value to the UI thread. It returns the same value.
     */
    final int refreshUnreadCount() {
        int unreadCount = getUnreadCount();

        ((Activity) context).runOnUiThread(new UnreadHeaderRunnable(this, unreadCount));

        return unreadCount;
    }

    /**
     * The list header starts hidden. Its refresh layout, new-messages layout and text are found
     * inside headerView, while the bottom panel and footer are found in this layout.
     */
    private void initListView() {
        moodListView = (MoodMainListView) findViewById(R.id.lv_sns);
        moodListView.setDragListViewListener(this);
        moodListView.setHeaderDividersEnabled(false);
        moodListView.hideHeaderTip();
        moodListView.setPullLoadEnable(false);
        moodListView.setScrollingCacheEnabled(false);
        moodListView.setDrawingCacheEnabled(false);

        moodListView.headerView.setVisibility(View.GONE);
        refreshHeaderLayout = (RelativeLayout) moodListView.headerView
                .findViewById(R.id.refresh_layout);
        newMessagesLayout = (RelativeLayout) moodListView.headerView
                .findViewById(R.id.new_messages_layout);
        headerText = (TextView) moodListView.headerView
                .findViewById(R.id.header_text);

        bottomPanel = (MoodDetialBottomPanelActor) findViewById(R.id.bottom_panel);

        footerLayout = (LinearLayout) findViewById(R.id.lv_footer_layout);
        publishIcon = (ImageView) footerLayout
                .findViewById(R.id.iv_camera);
    }

    /**
     * Needs initHeader and initListView to have run, or these fields are null.
     */
    private void bindClickListeners() {
        publishIcon.setOnClickListener(this);
        newMessagesLayout.setOnClickListener(this);
        publishButton.setOnClickListener(this);
    }

    /**
     * Copies moods into displayedMoods, the list that backs the adapter. The first call creates
     * the adapter and scrolls to the top; later calls only notify the existing adapter.
     */
    final void refreshAdapter() {
        synchronized (this) {
            displayedMoods.clear();
            displayedMoods.addAll(this.moods);
            if (null == moodAdapter) {
                moodAdapter = new MoodListAdapter(context, displayedMoods,
                        itemActionListener);
                moodListView.setAdapter(moodAdapter);
                moodListView.setSelection(0);
            } else {
                moodAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Starts a new thread running MoodReloadTask on every call.
     */
    final void loadMoodsAsync() {
        new Thread(new MoodReloadTask(this)).start();
    }

    /**
     * Clears remoteMoods and moods and shows the empty list before the reload thread starts.
     * pendingMoods is kept.
     */
    final void reloadMoods() {
        try {
            remoteMoods.clear();
            moods.clear();
            refreshAdapter();

            new Thread(new MoodReloadTask(this)).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Timer.cancel drops scheduled tasks. Setting the field to null lets this method and
     * startPlayTimer be called again at any time.
     */
    final void cancelPlayTimer() {

        if (null != refreshTimer) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    /**
     * Clears the current row's flags, refreshes it on the UI thread and stops the countdown. It
     * does not stop audioPlayer; callers do that themselves.
     */
    final void stopPlaying() {
        if (null != currentMood) {
            currentMood.isPlayingMoodAudio = false;
            currentMood.isPlayingCommentAudio = false;
            ((Activity) context).runOnUiThread(new NotifyMoodDataRunnable(this));
        }
        cancelPlayTimer();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_cellmood_publish:
        case R.id.iv_camera:
        case R.id.img_camera:
            // A network type of 0 is handled as no connection, the same test onPageShow and
            // onPageReload use. The dialog shown here is the NotLoggedInDialog.
            if (NetworkState.getType() == 0) {
                new NotLoggedInDialog(context,
                        R.style.simple_dialog).show();
                break;
            }

            // Users who are not logged in go through openMoodAction to the login page. Logged-in
            // users open the publish page with request code 1, which case 1 of
            // handleActivityResult handles.
            if (!accountManager.isLoggedIn()) {
                openMoodAction(ACTION_PUBLISH, null, null, null, null, 0);

            } else {
                // Reads a fresh location here rather than the cached currentLocation.
                GeoPoint loc = UIActivity.getLocationPoint();
                Intent intent = new Intent(context,
                        CellMoodPublish.class);
                intent.putExtra("latitude", loc.getLatitude());
                intent.putExtra("longitude", loc.getLongitude());
                ((UIActivity) context).startActivityForResult(intent,
                        1);
            }
            break;

        case R.id.new_messages_layout:
            // Opens the new-messages page only for a logged-in user, then hides the header banner.
            if (accountManager.isLoggedIn()) {
                Intent i = new Intent();
                i.setClass(context,
                        CellMoodNewMessages.class);
                i.putExtra("latitude", currentLocation.getLatitude());
                i.putExtra("longitude", currentLocation.getLongitude());
                context.startActivity(i);
                moodListView.headerView.setVisibility(View.GONE);
            }
            break;

        }

    }

    /**
     * The order matters. Listeners are registered, then initHeader finds the views that
     * bindClickListeners and the bottom-panel player need, then local moods are added and the
     * background load starts.
     */
    public void onPageShow() {
        PageNavigator.setNextPage("com.uu.uunavi.uicell.user.CellUserMyUU");

        ImContactManager.getInstance().addListener(imListener);
        moodManager.addListener(moodListener);

        initHeader();

        // With no network the dialog appears only on the first run, and the flag is cleared so it
        // is shown once.
        if (NetworkState.getType() == 0) {
            if (FirstRunFlag.isFirstRun()) {
                FirstRunFlag.setFirstRun(false);
                new NotLoggedInDialog(context,
                        R.style.simple_dialog).show();
            }
        } else {
            currentLocation = UIActivity.getLocationPoint();

            // 根据当前位置计算距离
            latitude = currentLocation.getLatitude()
                    / 2560.0 / 3600.0;
            longitude = currentLocation.getLongitude()
                    / 2560.0 / 3600.0;
        }

        bindClickListeners();

        // bottomPanel comes from initListView, which initHeader calls, so this line must follow
        // initHeader.
        audioPlayer = bottomPanel.audioPlayer;
        audioPlayer.setListener(playerListener);

        // getLocalMoods may return null; it is replaced by an empty list so later size and index
        // calls work.
        pendingMoods = moodManager.getLocalMoods();
        if (null != pendingMoods) {
            addMoodItemsFromList(pendingMoods);
        } else {
            pendingMoods = new ArrayList();
        }

        loadMoodsAsync();
    }

    public void handleActivityResult(int requestCode, int resultCode,
            Intent data) {
        switch (requestCode) {
        // Result of the publish page; resultCode is not checked. The top bar and publish layout
        // are hidden, and the newest published mood is put in the list.
        case 1:
            try {

                publishLayout.setVisibility(View.GONE);

                topBar.setVisibility(View.GONE);

                // 读取最新的动态
                MoodPublishBaseInfo newMood = moodManager
                        .getLatestPublished();
                // A mood already in the list, for example a resend, is removed, and the new row
                // goes back into the same index.
                int index = removeMoodItem(newMood
                        .getMood_id());
                MoodEntry moodWithComments = new MoodEntry();
                moodWithComments.setBaseInfo(newMood);
                MoodItem item = buildMoodItem(moodWithComments);

                if (pendingMoods == null) {
                    pendingMoods = new ArrayList();
                }
                // A new mood goes to the front of pendingMoods and to row 0; both branches end
                // with index 0.
                if (index == -1) {

                    if (pendingMoods.size() > 0) {
                        pendingMoods.add(0,
                                moodWithComments);
                        index = 0;

                    } else {
                        pendingMoods.add(moodWithComments);
                        index = 0;
                    }

                } else {
                    // Replacing pendingMoods at the moods index depends on pending rows coming
                    // first in moods. With an existing row at index 3, pendingMoods[3] is replaced
                    // and the new row is inserted at 3.
                    pendingMoods.set(index,
                            moodWithComments);
                }

                moods.add(index,
                        item);
                refreshAdapter();

                moodListView.setSelection(0);

            } catch (Exception e) {
                e.printStackTrace();
            }
            break;

        // Result of the detail page. A null data intent throws inside the try and is only printed.
        case 2:
            try {
                String moodId = data.getStringExtra("mood_id");

                // A deleted mood is removed from all three lists and nothing else is updated.
                if (data.getBooleanExtra("isDelete", false)) {
                    removePendingMood(moodId);
                    removeRemoteMood(moodId);
                    removeMoodItem(moodId);
                    return;
                }

                int position = data.getIntExtra("position", -1);
                if (position != -1) {
                    if (!TextUtils.isEmpty(moodId)) {
                        MoodEntry moodWithComments = moodManager
                                .getMoodDetail(moodId);
                        if (moodWithComments != null) {
                            if (pendingMoods == null) {
                                pendingMoods = new ArrayList();
                            }
                            // Subtracting the pending count maps a row to its remoteMoods index.
                            // With 2 pending moods, position 5 replaces remoteMoods[3]; position 1
                            // replaces only moods[1].
                            if (position - pendingMoods.size() >= 0) {
                                remoteMoods.set(
                                        position
                                                - pendingMoods.size(),
                                        moodWithComments);
                            }
                            MoodItem item = buildMoodItem(moodWithComments);

                            // The row at the same position is rebuilt from the fresh detail.
                            moods.set(position, item);
                            refreshAdapter();

                        }

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
        }
    }

    public void setFooterVisible(boolean visible) {
        if (visible) {
            footerLayout.setVisibility(View.VISIBLE);
        } else {
            footerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 界面重新显示时刷新：无网络时给出提示，否则更新当前位置，然后重新加载动态
     */
    public void onPageReload() {

        // Unlike onPageShow, this registers no listeners and looks up no views. It also does not
        // clear moods before appending local moods, then starts the reload thread directly.
        if (NetworkState.getType() == 0) {
            if (FirstRunFlag.isFirstRun()) {
                FirstRunFlag.setFirstRun(false);
                new NotLoggedInDialog(context,
                        R.style.simple_dialog).show();

            }
        } else {

            currentLocation = UIActivity.getLocationPoint();

            // 根据当前位置计算距离
            latitude = currentLocation.getLatitude()
                    / 2560.0 / 3600.0;
            longitude = currentLocation.getLongitude()
                    / 2560.0 / 3600.0;

        }
        pendingMoods = moodManager.getLocalMoods();
        if (null != pendingMoods) {
            addMoodItemsFromList(pendingMoods);
        } else {
            pendingMoods = new ArrayList();
        }

        new Thread(new MoodReloadTask(this)).start();
    }

    /**
     * Same as refreshUnreadCount, so it also posts the header update.
     */
    public int getUnreadMoodCount() {
        return refreshUnreadCount();
    }

    /**
     * Clears the play flags without notifying the adapter, unlike stopPlaying, then stops the
     * timer and the player.
     */
    public void onPagePause() {
        if (audioPlayer != null) {
            if (currentMood != null) {
                currentMood.isPlayingMoodAudio = false;
                currentMood.isPlayingCommentAudio = false;
            }
            cancelPlayTimer();
            audioPlayer.stop();
        }
    }

    /**
     * Does nothing before the first refreshAdapter has created the adapter.
     */
    public void notifyMoodDataChanged() {
        if (moodAdapter != null) {
            moodAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only refreshes an existing adapter; calling refreshAdapter directly would create one.
     */
    public void refreshMoodsIfReady() {
        if (moodAdapter != null) {
            refreshAdapter();
        }
    }

    /**
     * stopPlaying clears the flags and timer, and the player is stopped after.
     */
    public void stopAudioAndTimer() {
        if (audioPlayer != null) {
            stopPlaying();
            audioPlayer.stop();
        }
    }

    /**
     * Runs the unread-count refresh on TaskDispatcher and returns nothing.
     */
    public void getMoodNewsCount() {
        TaskDispatcher.getInstance().execute(new UnreadCountRefreshRunnable(this));
    }

    /**
     * The adapter is released only while the screen is on, then any playback is stopped.
     */
    public void onPageHidden() {
        if (moodAdapter != null && UIActivity.isScreenOn()) {
            moodAdapter.release();
        }

        if (audioPlayer != null) {
            stopPlaying();
            audioPlayer.stop();
        }
    }

    public int getUnreadCount() {
        return moodManager.getUnreadCount();
    }

    /**
     * Hides the whole list header along with its refresh layout.
     */
    public void hideNewMessageBanner() {
        moodListView.headerView.setVisibility(View.GONE);
        refreshHeaderLayout.setVisibility(View.GONE);
    }

    /**
     * Undoes the registrations made in onPageShow, stops playback and releases the adapter.
     */
    protected void onPageDestroy() {
        ImContactManager.getInstance().removeListener(imListener);
        moodManager.removeListener(moodListener);
        if (audioPlayer != null) {
            stopPlaying();
            audioPlayer.stop();
        }
        if (moodAdapter != null) {
            moodAdapter.release();
        }
    }

    /**
     * Requests type 1 with the current cursor, which is 0 until loadOlderMoods has moved it;
     * results are not handled here.
     */
    public void loadNewerMoods() {
        moodManager.fetchMoods((List) null, 1, pageCursor);

    }

    /**
     * Moves the cursor to the created time of the last row before requesting type 2. With an empty
     * list the previous cursor value is sent.
     */
    public void loadOlderMoods() {
        if (moods != null && moods.size() > 0) {
            pageCursor = ((MoodItem) moods.get(moods
                    .size() - 1)).getCreatedTime();
        }
        moodManager.fetchMoods((List) null, 2, pageCursor);

    }

    public void onRefreshComplete() {
        // Called from onScrollStarted; does nothing before the adapter exists.
        if (null != moodAdapter) {
            moodAdapter.onRefreshFinished();
        }
    }

    public void bindAdapterToList() {
        // Called from onScrollStopped; needs both the adapter and the list view to exist.
        if (moodAdapter != null && moodListView != null) {
            moodAdapter.bindListView(moodListView);
        }
    }

    /*
     * The mood list (MoodMainListView) reports under its own names: a pull down loads newer moods,
     * a pull up older ones; while it scrolls the rows stop loading pictures, when it stops the
     * visible rows load theirs, and the publish footer shows only while the list rests.
     */
    @Override
    public void onRefresh() {
        loadNewerMoods();
    }

    @Override
    public void onLoadMore() {
        loadOlderMoods();
    }

    @Override
    public void onScrollStarted() {
        onRefreshComplete();
    }

    @Override
    public void onScrollStopped() {
        bindAdapterToList();
    }

    @Override
    public void onIdleStateChanged(boolean idle) {
        setFooterVisible(idle);
    }
}
