/*
 * Fills one row of a mood list from a MoodItem: publisher header, mood icon with like control, the
 * mood's content (text, voice, pictures or an unavailable notice), at most one reply, and the
 * comment counter. The constructor inflates the row layout into this view and looks up every child
 * once, so bind only changes text, images, visibility and listeners. Because the fields outlive
 * each bind call, bind first sets the header, then calls resetViews to hide every content area,
 * and then shows only what the current item needs. Each tap target gets a small listener object
 * carrying the row position, which forwards the tap to the ItemActionListener passed to bind.
 */
package com.uu.uunavi.uicell.aroundThing.mood.actor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.engine.user.account.AccountManager;
import com.uu.engine.user.im.bean.vo.User;
import com.uu.engine.user.im.manager.IMManager;
import com.uu.engine.user.im.util.StringUtils;
import com.uu.lib.uiactor.IMPictureGridActor;
import com.uu.lib.uiactor.IMPictureEightActor;
import com.uu.lib.uiactor.IMPictureFiveActor;
import com.uu.lib.uiactor.IMPictureFourActor;
import com.uu.lib.uiactor.IMPictureNineActor;
import com.uu.lib.uiactor.IMPictureOneActor;
import com.uu.lib.uiactor.IMPictureSevenActor;
import com.uu.lib.uiactor.IMPictureSixActor;
import com.uu.lib.uiactor.IMPictureThreeActor;
import com.uu.lib.uiactor.IMPictureTwoActor;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.aroundThing.mood.util.MoodImageLoader;
import com.uu.uunavi.uicell.aroundThing.mood.model.MoodItem;
import com.uu.uunavi.uicell.aroundThing.mood.adapter.ItemActionListener;
import com.uu.uunavi.uicell.im.util.ChatUtils;
import com.uu.uunavi.uicommon.DensityUtil;

import java.util.List;

/**
 * 心情列表条目View
 */
public class MoodMainItem extends RelativeLayout {
    /**
     * Holds the animation drawable shown on the reply voice icon while reply audio plays; bind
     * sets it just before attaching a VoiceAnimationStarter built with this item.
     */
    AnimationDrawable voiceAnimation;
    /**
     * Index of the reply being bound in the reply loop; because bind shows at most one reply, it
     * ends as 0 whenever a reply is shown.
     */
    int currentIndex;
    /**
     * This default loader is replaced in the constructor by the loader passed in, so all image
     * requests go through the caller's loader.
     */
    private MoodImageLoader imageLoader = new MoodImageLoader();
    private Context context;
    private AccountManager accountManager;
    private View separator;
    private LinearLayout bodyLayout;
    //头像
    ImageView avatarView;
    //心情图标（高兴，悲伤）
    private ImageView moodIcon;
    //标题（主标题）
    private TextView titleText;
    //用户名
    private TextView userNameText;
    //副标题
    private TextView subtitleText;
    //删除按钮
    private TextView deleteButton;
    //回复、评论
    private LinearLayout actionLayout;
    private LinearLayout likeLayout;
    private ImageView likeIcon;
    private TextView likeCount;
    private ImageView commentIcon;
    private TextView commentCount;
    private RelativeLayout contentContainer;
    //文本
    private TextView textMessage;
    private RelativeLayout voiceLayout;
    //是否未读语音
    private ImageView unreadDot;
    //语音时长
    private TextView voiceDuration;
    //语音图片
    private ImageView voiceIcon;
    //动画播放
    private ImageView voiceAnimView;
    /**
     * One picture layout per picture count from 1 to 9; selectPicture maps a count to the matching
     * actor.
     */
    private IMPictureOneActor pictureOneActor;
    private IMPictureTwoActor pictureTwoActor;
    private IMPictureThreeActor pictureThreeActor;
    private IMPictureFourActor pictureFourActor;
    private IMPictureFiveActor pictureFiveActor;
    private IMPictureSixActor pictureSixActor;
    private IMPictureSevenActor pictureSevenActor;
    private IMPictureEightActor pictureEightActor;
    private IMPictureNineActor pictureNineActor;
    /**
     * The picture layout chosen for the current item; bind clears it before each selectPicture
     * call, so a value left over from an earlier bind is never reused.
     */
    private IMPictureGridActor currentPictureActor;
    private LinearLayout replyLayout;
    private View replyDivider;
    private RelativeLayout replyItem;
    //回复用户名称
    private TextView replyUserName;
    //回复用户头像
    ImageView replyAvatar;
    //回复消息内容
    private TextView replyContent;
    //回复用户目标名
    private TextView replyTargetName;
    private TextView replyArrow;
    //回复文本
    private TextView replyVoiceText;
    private RelativeLayout replyVoiceLayout;
    //回复内容语音图片
    private ImageView replyVoiceIcon;
    //是否未读
    private ImageView replyVoiceUnread;
    //语音时长
    private TextView replyVoiceDuration;
    /**
     * Notice texts for unavailable content and unavailable replies, built once in the constructor
     * and reused by every bind.
     */
    private SpannableString unavailableText;
    private SpannableString unavailableReplyText;

    /**
     * Builds the row view once; bind must be called afterwards to fill it with an item, and may be
     * called again on the same view for another item.
     */
    public MoodMainItem(Context context, MoodImageLoader imageLoader) {
        super(context);
        this.context = context;
        this.imageLoader = imageLoader;
        // Inflating with this view as root attaches the layout to it and returns this same view,
        // so view.findViewById and findViewById below search the same tree.
        RelativeLayout view = (RelativeLayout) inflate(context, R.layout.mood_main_item, this);
        // Used by bind to compare the signed-in user's code with the mood publisher's code.
        accountManager = AccountManager.getInstance();
        separator = view.findViewById(R.id.mood_list_item_separator);
        bodyLayout = (LinearLayout) view.findViewById(R.id.mood_body_linear_layout);
        avatarView = (ImageView) view.findViewById(R.id.mood_user_avatar);
        moodIcon = (ImageView) findViewById(R.id.mood_status_icon);
        titleText = (TextView) view.findViewById(R.id.mood_title);
        userNameText = (TextView) view.findViewById(R.id.mood_user_name);
        subtitleText = (TextView) view.findViewById(R.id.mood_subtitle);
        deleteButton = (TextView) view.findViewById(R.id.mood_delete);
        actionLayout = (LinearLayout) findViewById(R.id.mood_action_layout);
        likeLayout = (LinearLayout) actionLayout.findViewById(R.id.mood_like_layout);
        likeIcon = (ImageView) likeLayout.findViewById(R.id.like_icon);
        likeCount = (TextView) likeLayout.findViewById(R.id.like_count);
        commentIcon = (ImageView) actionLayout.findViewById(R.id.comment_icon);
        commentCount = (TextView) actionLayout.findViewById(R.id.comment_count);
        replyLayout = (LinearLayout) findViewById(R.id.mood_reply_layout);
        contentContainer = (RelativeLayout) findViewById(R.id.content_container);
        textMessage = (TextView) contentContainer.findViewById(R.id.textview_message);
        voiceLayout = (RelativeLayout) contentContainer.findViewById(R.id.mood_voice_rl);
        unreadDot = (ImageView) voiceLayout.findViewById(R.id.mood_chat_item_unread_voice);
        voiceDuration = (TextView) voiceLayout.findViewById(R.id.mood_message_voice_duration);
        voiceIcon = (ImageView) voiceLayout.findViewById(R.id.mood_message_voice_icon);
        voiceAnimView = (ImageView) voiceLayout.findViewById(R.id.mood_message_voice_anim);
        pictureOneActor = (IMPictureOneActor) findViewById(R.id.mood_picture_1_pictureOneActor);
        pictureTwoActor = (IMPictureTwoActor) findViewById(R.id.mood_picture_2_actor);
        pictureThreeActor = (IMPictureThreeActor) findViewById(R.id.mood_picture_3_actor);
        pictureFourActor = (IMPictureFourActor) findViewById(R.id.mood_picture_4_actor);
        pictureFiveActor = (IMPictureFiveActor) findViewById(R.id.mood_picture_5_actor);
        pictureSixActor = (IMPictureSixActor) findViewById(R.id.mood_picture_6_actor);
        pictureSevenActor = (IMPictureSevenActor) findViewById(R.id.mood_picture_7_actor);
        pictureEightActor = (IMPictureEightActor) findViewById(R.id.mood_picture_8_actor);
        pictureNineActor = (IMPictureNineActor) findViewById(R.id.mood_picture_9_actor);
        replyDivider = findViewById(R.id.mood_reply_divider);
        replyItem = (RelativeLayout) findViewById(R.id.mood_main_reply_item);
        replyUserName = (TextView) replyItem.findViewById(R.id.mood_reply_name);
        replyAvatar = (ImageView) replyItem.findViewById(R.id.mood_reply_avatar);
        replyContent = (TextView) replyItem.findViewById(R.id.mood_reply_content);
        replyTargetName = (TextView) replyItem.findViewById(R.id.mood_target_name);
        replyArrow = (TextView) replyItem.findViewById(R.id.mood_reply_arrow);
        replyVoiceText = (TextView) replyItem.findViewById(R.id.mood_reply_text);
        replyVoiceLayout = (RelativeLayout) replyItem.findViewById(R.id.mood_reply_voice_rl);
        replyVoiceIcon = (ImageView) replyVoiceLayout.findViewById(R.id.mood_reply_voice_anim);
        replyVoiceUnread = (ImageView) replyVoiceLayout.findViewById(R.id.mood_reply_voice_unread);
        replyVoiceDuration = (TextView) replyVoiceLayout.findViewById(R.id.mood_reply_voice_duration);
        // The first character of each notice string is covered by the notice icon, so both strings
        // must hold at least one character or setSpan would throw.
        String text = getResources().getString(R.string.mood_msg_unavailable);
        // ALIGN_BASELINE lines the icon up with the text baseline; the same span object is set on
        // both notice strings.
        ImageSpan imageSpan = new ImageSpan(context, R.drawable.common_icon_notice, ImageSpan.ALIGN_BASELINE);
        unavailableText = new SpannableString(text);
        unavailableText.setSpan(imageSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        String replyText = getResources().getString(R.string.mood_reply_unavailable);
        unavailableReplyText = new SpannableString(replyText);
        unavailableReplyText.setSpan(imageSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    /**
     * Hides every content area and the reply row so that nothing from a previous bind stays
     * visible; bind then shows only what the new item needs.
     */
    private void resetViews() {
        textMessage.setVisibility(View.GONE);
        voiceLayout.setVisibility(View.GONE);
        replyItem.setVisibility(View.GONE);
        replyDivider.setVisibility(View.GONE);
        hidePictures();
    }

    /**
     * Hides all nine picture layouts; resetViews relies on this so a row bound with, say, four
     * pictures shows no grid when it is rebound with none.
     */
    public void hidePictures() {
        pictureOneActor.setVisibility(View.GONE);
        pictureTwoActor.setVisibility(View.GONE);
        pictureThreeActor.setVisibility(View.GONE);
        pictureFourActor.setVisibility(View.GONE);
        pictureFiveActor.setVisibility(View.GONE);
        pictureSixActor.setVisibility(View.GONE);
        pictureSevenActor.setVisibility(View.GONE);
        pictureEightActor.setVisibility(View.GONE);
        pictureNineActor.setVisibility(View.GONE);
    }

    /**
     * Maps a picture count to its layout; a count outside 1..9 matches no case and leaves
     * currentPictureActor unchanged, which is why bind sets it to null first.
     */
    public void selectPicture(int pictureNum) {
        switch (pictureNum) {
            case 1:
                this.currentPictureActor = this.pictureOneActor;
                break;
            case 2:
                this.currentPictureActor = this.pictureTwoActor;
                break;
            case 3:
                this.currentPictureActor = this.pictureThreeActor;
                break;
            case 4:
                this.currentPictureActor = this.pictureFourActor;
                break;
            case 5:
                this.currentPictureActor = this.pictureFiveActor;
                break;
            case 6:
                this.currentPictureActor = this.pictureSixActor;
                break;
            case 7:
                this.currentPictureActor = this.pictureSevenActor;
                break;
            case 8:
                this.currentPictureActor = this.pictureEightActor;
                break;
            case 9:
                this.currentPictureActor = this.pictureNineActor;
                break;
        }
    }

    /**
     * Fills every child view from the mood at the given list position; actionListener may be null,
     * in which case the two click listeners shown below ignore taps.
     */
    public void bind(final MoodItem mood, ItemActionListener actionListener, final int position) {

        //对separator做赋值
        if (position == 0) {
            // The first row, position 0, has no separator above it; every other row shows one.
            separator.setVisibility(View.GONE);
        } else {
            separator.setVisibility(View.VISIBLE);
        }
        // Content types of the mood, walked in order by the content loop below.
        int[] types = mood.getContextTypes();
        //判断是不是自己的心情消息
        boolean isSelf = accountManager.getUucode().equals(mood.getUucode());
        // Both replyItem and bodyLayout start with a body click listener; replyItem's listener is
        // replaced by a reply listener later in bind when a reply is shown.
        replyItem.setOnClickListener(new BodyClickListener(this, actionListener, position));
        bodyLayout.setOnClickListener(new BodyClickListener(this, actionListener, position));
        // Both branches set the name and time the same way; only the delete button differs.
        // accountManager.getUucode() must not be null, since equals is called on it.
        if (isSelf) {
            if (mood.getSendStatus() != 2) {
                // Own moods show delete unless the send status is 2.
                deleteButton.setVisibility(View.VISIBLE);
            } else {
                deleteButton.setVisibility(View.GONE);
            }
            userNameText.setVisibility(View.VISIBLE);
            userNameText.setText(mood.getShowName());
            String subtitle = mood.getTimeText();
            subtitleText.setText(subtitle);
            subtitleText.setVisibility(View.VISIBLE);
        } else {
            deleteButton.setVisibility(View.GONE);
            String userNameTextValue = mood.getShowName();
            userNameText.setText(userNameTextValue);
            userNameText.setVisibility(View.VISIBLE);
            String isSelfSubtitle = mood.getTimeText();
            subtitleText.setText(isSelfSubtitle);
            subtitleText.setVisibility(View.VISIBLE);
        }
        // The delete listener is attached even when the button is hidden, so it is ready if a
        // later bind shows the button.
        deleteButton.setOnClickListener(new DeleteClickListener(this, actionListener, position));
        likeIcon.setOnClickListener(new LikeClickListener(this, actionListener, position));
        // The mood icon is made visible here because the unknown-status branch below hides it, and
        // a rebound row must not stay hidden.
        moodIcon.setVisibility(View.VISIBLE);
        // getStatus() must not be null; "happy", "general" and "sad" each set an icon, and any
        // other value hides the icon and the like controls.
        likeLayout.setVisibility(View.VISIBLE);
        // 按心情类型设置心情图标及点赞状态
        if (mood.getStatus().equals("happy")) {
            // Whether praised or not, the count is the same praise count; only the icon changes
            // between highlighted and normal.
            if (mood.isPraised()) {
                likeIcon.setImageResource(R.drawable.mood_like_highlighted);
                int currentLikeCount = mood.getPraiseCount();
                likeCount.setText(String.valueOf(currentLikeCount));
            } else {
                likeIcon.setImageResource(R.drawable.mood_like_normal);
                int currentLikeCount = mood.getPraiseCount();
                likeCount.setText(String.valueOf(currentLikeCount));
            }
            likeIcon.setVisibility(View.VISIBLE);
            likeCount.setVisibility(View.VISIBLE);
            // 显示笑脸
            moodIcon.setImageDrawable(getResources().getDrawable(R.drawable.mood_status_happy));

        } else if (mood.getStatus().equals("general")) {
            // A "general" mood has no like control, only the calm icon.
            likeIcon.setVisibility(View.GONE);
            likeCount.setVisibility(View.GONE);
            moodIcon.setImageDrawable(getResources().getDrawable(R.drawable.mood_status_calm));
        } else if (mood.getStatus().equals("sad")) {
            if (mood.isPraised()) {
                // A "sad" mood uses dislike icons but shows the same praise count as a happy one.
                likeIcon.setImageResource(R.drawable.mood_dislike_highlighted);
                int currentLikeCount = mood.getPraiseCount();
                likeCount.setText(String.valueOf(currentLikeCount));
            } else {
                likeIcon.setImageResource(R.drawable.mood_dislike_normal);
                int currentLikeCount = mood.getPraiseCount();
                likeCount.setText(String.valueOf(currentLikeCount));
            }
            likeIcon.setVisibility(View.VISIBLE);
            likeCount.setVisibility(View.VISIBLE);
            moodIcon.setImageDrawable(getResources().getDrawable(R.drawable.mood_status_sad));
        } else {
            // An unrecognised status hides the like icon, the count and the mood icon together.
            likeIcon.setVisibility(View.GONE);
            likeCount.setVisibility(View.GONE);
            moodIcon.setVisibility(View.GONE);
        }
        // An empty or null avatar path skips loading and shows the default image with a border.
        String avatarPath = mood.getGravatar();
        if (!TextUtils.isEmpty(avatarPath)) {
            // loadAvatar returns a bitmap when it has one at hand and null otherwise; the callback
            // receives the path it was asked for.
            Bitmap avatar = imageLoader.loadAvatar(new PublisherAvatarLoadCallback(this, avatarPath), context, avatarPath, 5, 0, avatarView, position, mood.getLocalGravatar(), mood.getUucode(), false);
            if (avatar == null) {
                // No bitmap yet: default image with the border background.
                avatarView.setImageResource(R.drawable.mood_defailt_avatar_icon);
                avatarView.setBackgroundResource(R.drawable.mood_avatar_border);
            } else {
                // With a bitmap, the default image stays as the foreground and the loaded bitmap
                // becomes the background behind it.
                avatarView.setImageResource(R.drawable.mood_defailt_avatar_icon);
                avatarView.setBackgroundDrawable(new BitmapDrawable(avatar));
            }
        } else {
            avatarView.setImageResource(R.drawable.mood_defailt_avatar_icon);
            avatarView.setBackgroundResource(R.drawable.mood_avatar_border);
        }
        avatarView.setOnClickListener(new AvatarClickListener(this, actionListener, position));
        //设置标题
        String moodTitle = mood.getDistance();
        // The title shows the mood's distance text, and tapping it acts like tapping the body.
        titleText.setText(moodTitle);
        titleText.setOnClickListener(new BodyClickListener(this, actionListener, position));
        // 根据状态决定是否显示回复入口
        if (3 == mood.getSendStatus()) {
            // The reply entry is shown only for send status 3; every other status hides it.
            replyLayout.setVisibility(View.VISIBLE);
        } else {
            replyLayout.setVisibility(View.GONE);
        }
        // 评论图标是否可以点击，根据状态而定
        if (1 == mood.getSendStatus()) {
            // Only send status 1 enables the like and comment icons and gives both counters the
            // green color.
            commentIcon.setEnabled(true);
            likeIcon.setEnabled(true);
            commentCount.setTextColor(getResources().getColor(R.color.TextColor_GREEN_d18381));
            likeCount.setTextColor(getResources().getColor(R.color.TextColor_GREEN_d18381));
        } else {
            // Any other status also hides the user name, overriding the visibility set earlier in
            // bind, and greys both counters.
            userNameText.setVisibility(View.GONE);
            commentIcon.setEnabled(false);
            likeIcon.setEnabled(false);
            commentCount.setTextColor(getResources().getColor(R.color.TextColor_GREEN_aaaaaa));
            likeCount.setTextColor(getResources().getColor(R.color.TextColor_GREEN_aaaaaa));
        }
        // The reply entry and the comment icon get separate listeners, so each reports its own
        // kind of tap.
        replyLayout.setOnClickListener(new CommentClickListener(this, actionListener, position));
        commentIcon.setOnClickListener(new CommentIconClickListener(this, actionListener, position));
        // Must run after the header is set and before the content and reply sections, since it
        // hides the content areas and the reply row that those sections then show again.
        resetViews();
        // Set once the first text or voice entry is shown, so later text or voice entries are
        // skipped.
        boolean one=false;
        // 按内容类型显示文字、语音或图片；文字与语音只显示第一条
        contentLoop:
        for (int i = 0; i < types.length; i++) {
            // Unknown type codes match no case and are skipped.
            switch (types[i]) {
                case 1001:
                    // This break only leaves the switch, so the loop continues and later picture
                    // entries are still shown.
                    if (one) {
                        break;
                    }
                    one = true;
                    //内容为文字
                    textMessage.setVisibility(View.VISIBLE);
                    SpannableString textContent = mood.getContent();
                    textMessage.setText(textContent);
                    // Long-press on the text gets its own listener, while a plain tap acts like a
                    // body tap.
                    textMessage.setOnLongClickListener(new TextLongClickListener(this, actionListener, position));
                    textMessage.setOnClickListener(new BodyClickListener(this, actionListener, position));
                    break;
                case 1002:
                    if (one) {
                        break;
                    }
                    one = true;
                    // While the mood audio plays, the shown time is the playback countdown instead
                    // of the full duration.
                    int voiceTime = mood.getAudioDuration();
                    int durationInSeconds = mood.getPlayCountdown();
                    if (mood.isPlayingMoodAudio) {
                        voiceTime = durationInSeconds;
                    }
                    //内容为语音
                    voiceLayout.setVisibility(View.VISIBLE);
                    // A negative time is shown as zero; for example, a countdown of -1 becomes 0.
                    if (voiceTime < 0) {
                        voiceTime = 0;
                    }
                    // formatDuration takes milliseconds, so a 5-second clip is passed as 5000 and
                    // shown with two apostrophes appended.
                    String timeStr = ChatUtils.formatDuration(voiceTime * 1000);
                    voiceDuration.setText(timeStr + "''");
                    voiceLayout.setOnClickListener(new VoiceLayoutClickListener(this, actionListener, position));
                    // Playing: static play icon, any running animation cleared and the animation
                    // view hidden.
                    if (mood.isPlayingMoodAudio) {
                        voiceIcon.setImageResource(R.drawable.mood_voice_play_normal);
                        if (voiceAnimView.getAnimation() != null) {
                            voiceAnimView.clearAnimation();
                        }
                        voiceAnimView.setVisibility(View.GONE);
                    } else if (mood.isLoadingMoodAudio) {
                        // Loading: the animation view is shown over an empty icon and runs the
                        // loading animation.
                        voiceAnimView.setVisibility(View.VISIBLE);
                        voiceIcon.setImageResource(R.drawable.mood_anim_none);
                        voiceAnimView.setImageResource(R.drawable.mood_voice_play_anim);
                        ChatUtils.startLoadingAnimation(voiceAnimView);
                    } else {
                        // Idle: the unread dot follows the mood's voiceUnread flag; INVISIBLE
                        // keeps its space in the layout, unlike GONE.
                        if (mood.voiceUnread) {
                            unreadDot.setVisibility(View.VISIBLE);
                        } else {
                            unreadDot.setVisibility(View.INVISIBLE);
                        }
                        if (voiceAnimView.getAnimation() != null) {
                            voiceAnimView.clearAnimation();
                        }
                        voiceAnimView.setVisibility(View.GONE);
                        // 当前未播放时，显示非播放的图标，播放时用动画播放。
                        voiceIcon.setImageResource(R.drawable.mood_voice_play_icon);
                    }
                    break;
                case 1003:
                    // Any exception while showing pictures, including a null picture list, is
                    // printed and ends this picture entry; the loop then moves on to the next
                    // type.
                    try {
                        List<String> list = mood.getPictures();
                        int size = list.size();
                        // Sizes outside 1..9 select no actor, so no pictures are shown.
                        currentPictureActor = null;
                        // With a count from 1 to 9, the matching grid becomes the current actor.
                        selectPicture(size);
                        if (currentPictureActor == null) {
                            break;
                        }
                        boolean single;
                        // Set only for a single picture and passed on to loadAvatar.
                        if (size == 1) {
                            single = true;
                        } else {
                            single = false;
                        }
                        // Only the grid for this count is shown; resetViews has already hidden the
                        // other eight.
                        currentPictureActor.setVisibility(View.VISIBLE);
                        for (int j = 0; j < size; j++) {
                            // Picture ids handed to the click listener start at 11: the first
                            // picture gets 11, the third 13.
                            int viewId = j + 10 + 1;
                            ImageView pictureView = currentPictureActor.getPictureView(j);
                            String pictureUrl = list.get(j);
                            // Each picture view is tagged with its URL before loading.
                            pictureView.setTag(pictureUrl);
                            Bitmap bitmap;
                            // Items with send status other than 1 load through loadPicture; status
                            // 1 loads through loadAvatar with a per-picture callback.
                            if (mood.getSendStatus() != 1) {
                                if (single) {
                                    bitmap = imageLoader.loadPicture(context, list.get(j), 3, list.get(j));
                                } else {
                                    bitmap = imageLoader.loadPicture(context, list.get(j), 3, list.get(j));
                                }
                            } else {
                                // The request code packs the count and index: with three pictures,
                                // the second (j = 1) gets 3*10 + 1 + 1 = 32.
                                bitmap = imageLoader.loadAvatar(new RowPictureLoadCallback(this, pictureUrl), context, list.get(j), 3, size * 10 + j + 1, pictureView, position, "",
                                        "", single);
                            }
                            if (bitmap == null) {
                                // Without a bitmap the view shows the default mood color.
                                pictureView.setImageResource(R.color.mood_default);
                            } else {
                                pictureView.setImageBitmap(bitmap);
                            }
                            // Each picture reports the row position and its own id from 11 upward.
                            pictureView.setOnClickListener(new PictureClickListener(this, actionListener, position, viewId));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case -1:
                    // The unavailable entry hides any picture grid and the voice area, shows the
                    // notice text, and ends the loop so no later type is shown.
                    if (currentPictureActor != null) {
                        currentPictureActor.setVisibility(View.GONE);
                    }
                    voiceLayout.setVisibility(View.GONE);
                    textMessage.setVisibility(View.VISIBLE);
                    textMessage.setText(unavailableText);
                    break contentLoop;
            }
        }
        //回复消息
        String[] senders = mood.getCommentGravatars();
        // The reply row text is taken from getCommentTimes; each array is indexed by reply number,
        // except the names array, which holds two entries per reply.
        String[] replyContents = mood.getCommentTimes();
        String[] senderNames = mood.getCommentNames();
        String[] senderNums = mood.getCommentUucodes();
        // The count is capped at one, so at most one reply row is bound; with zero the loop does
        // not run and the row stays hidden from resetViews.
        int replyCount = mood.getCommentCount();
        if (replyCount >= 1) {
            // 只显示一条回复消息
            replyCount = 1;
        }
        int[] commentTypes = mood.getCommentTypes();
        // Each array read in this loop must hold an entry for index i, and the names array two
        // entries, at 2*i and 2*i+1.
        for (int i = 0; i < replyCount; i++) {
            currentIndex = i;
            replyItem.setVisibility(View.VISIBLE);
            replyDivider.setVisibility(View.VISIBLE);
            // Replaces the body listener set on replyItem earlier in bind, so taps on a shown
            // reply report a reply tap.
            replyItem.setOnClickListener(new ReplyItemClickListener(this, actionListener, position));
            // A null senders array falls to the default avatar.
            String imagePath = senders != null ? senders[i] : null;
            // The callback gets the same path as the request; without a bitmap the default reply
            // icon with a border is shown.
            if (senders != null && StringUtils.isNotEmpty(senders[i])) {
                Bitmap reply = imageLoader.loadAvatar(new ReplyAvatarLoadCallback(this, imagePath), context, senders[i], 5, 0, replyAvatar, position, mood.getCommentLocalGravatar(),
                        senderNums[i], false);
                if (reply == null) {
                    replyAvatar.setImageResource(R.drawable.mood_default_reply_icon);
                    replyAvatar.setBackgroundResource(R.drawable.mood_avatar_border);
                } else {
                    replyAvatar.setImageResource(R.drawable.mood_default_reply_icon);
                    // A loaded bitmap becomes the background behind the default reply icon, as
                    // with the publisher avatar.
                    replyAvatar.setBackgroundDrawable(new BitmapDrawable(reply));
                }
            } else {
                replyAvatar.setImageResource(R.drawable.mood_default_reply_icon);
                replyAvatar.setBackgroundResource(R.drawable.mood_avatar_border);
            }
            // Taps on the reply avatar and the reply name both report the reply user.
            replyAvatar.setOnClickListener(new ReplyUserClickListener(this, actionListener, position));
            // Names come in pairs: for reply 0, index 0 is the sender and index 1 the target.
            if (senderNames != null) {
                String senderName = senderNames[2 * i + 0];
                String senderTarget = senderNames[2 * i + 1];
                // With a target, the sender is limited to 100 dp and the target to 110 dp with an
                // arrow between; without one, the sender alone may take 210 dp.
                if (StringUtils.isNotEmpty(senderTarget)) {
                    replyUserName.setMaxWidth(DensityUtil.dipToPx(context, 100.0F));
                    replyTargetName.setMaxWidth(DensityUtil.dipToPx(context, 110.0F));
                    replyUserName.setText(senderName);
                    replyTargetName.setText(senderTarget);
                    replyArrow.setVisibility(View.VISIBLE);
                    // If the user manager knows the user with the first comment code, its show
                    // name replaces the sender name from the mood.
                    User sendUser = IMManager.getInstance().getUserManager().getUser(senderNums[0]);
                    if (null != sendUser) {
                        replyUserName.setText(sendUser.getShowName());
                    }
                    replyTargetName.setOnClickListener(new ReplyTargetClickListener(this, actionListener, position));
                } else {
                    replyUserName.setMaxWidth(DensityUtil.dipToPx(context, 210.0F));
                    replyUserName.setText(senderName);
                    User sendUser = IMManager.getInstance().getUserManager().getUser(senderNums[0]);
                    if (null != sendUser) {
                        replyUserName.setText(sendUser.getShowName());
                    }
                    // The target text is cleared so a name from an earlier bind does not stay on
                    // screen.
                    replyTargetName.setText("");
                    replyArrow.setVisibility(View.GONE);
                }
                replyUserName.setOnClickListener(new ReplyUserClickListener(this, actionListener, position));
            }
            if (replyContents != null) {
                // Reply text is only updated when the array exists; a null array leaves the
                // previous text.
                replyContent.setText(replyContents[i]);
            }
            if (commentTypes != null) {
                // The long-click listener is cleared first, so only text replies get it back on
                // replyItem.
                replyItem.setOnLongClickListener(null);
                switch (commentTypes[i]) {
                    case 1001:
                        // 文本类型
                        replyVoiceText.setVisibility(View.VISIBLE);
                        replyVoiceLayout.setVisibility(View.GONE);
                        SpannableString replyText = mood.getCommentContent();
                        replyVoiceText.setText(replyText);
                        // Text replies answer long-press on the whole reply row.
                        replyItem.setOnLongClickListener(new ReplyLongClickListener(this, actionListener, position));
                        break;
                    case 1002:
                        // 语音类型
                        int[] voiceDurations = mood.getCommentAudioDurations();
                        replyVoiceLayout.setVisibility(View.VISIBLE);
                        replyVoiceText.setVisibility(View.GONE);
                        int voiceDuration = voiceDurations[i];
                        int durationInSeconds = mood.getPlayCountdown();
                        // Mirrors the mood voice logic: the countdown is shown only while the
                        // reply audio plays, else the full duration; negative values are shown as
                        // zero.
                        if (!mood.isPlayingCommentAudio) {
                            durationInSeconds = voiceDuration;
                        }
                        if (durationInSeconds < 0) {
                            durationInSeconds = 0;
                        }
                        String timeStr = ChatUtils.formatDuration(durationInSeconds * 1000);
                        replyVoiceDuration.setText(timeStr + "''");
                        RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) replyVoiceLayout.getLayoutParams();
                        // Width grows with the clip length: the width getAudioWidth gives for the
                        // full duration plus 30 dp, converted to pixels.
                        layout.width = ChatUtils.getAudioWidth(context, voiceDuration) + DensityUtil.dipToPx(context, 30.0F);
                        replyVoiceLayout.setLayoutParams(layout);
                        replyVoiceLayout.setOnClickListener(new ReplyVoiceClickListener(this, actionListener, position));
                        // For voice replies long-press is attached to the voice area, not the
                        // whole row.
                        replyVoiceLayout.setOnLongClickListener(new ReplyLongClickListener(this, actionListener, position));
                        RelativeLayout.LayoutParams iconParams = (RelativeLayout.LayoutParams) replyVoiceIcon.getLayoutParams();
                        // Playing: the icon takes its natural size, shows the playing animation,
                        // and the drawable is kept in voiceAnimation for the starter.
                        if (mood.isPlayingCommentAudio) {
                            iconParams.width = LayoutParams.WRAP_CONTENT;
                            iconParams.height = LayoutParams.WRAP_CONTENT;
                            if (replyVoiceIcon.getAnimation() != null) {
                                replyVoiceIcon.clearAnimation();
                            }
                            replyVoiceIcon.setImageResource(R.drawable.voice_play_chat_item_anim);
                            voiceAnimation = (AnimationDrawable) replyVoiceIcon.getDrawable();
                            VoiceAnimationStarter starter = new VoiceAnimationStarter(this);
                            // A pre-draw listener runs just before the view tree next draws, after
                            // the new drawable is in place.
                            replyVoiceIcon.getViewTreeObserver().addOnPreDrawListener(starter);
                        } else if (mood.isLoadingCommentAudio) {
                            // Loading: the icon is sized to the chat animation width in both
                            // directions and runs the loading animation over an empty image.
                            iconParams.width = (int) getResources().getDimension(R.dimen.chat_item_voice_anim_icon_width);
                            iconParams.height = (int) getResources().getDimension(R.dimen.chat_item_voice_anim_icon_width);
                            replyVoiceIcon.setImageResource(R.drawable.voice_play_none);
                            ChatUtils.startLoadingAnimation(replyVoiceIcon);
                        } else {
                            // Idle: the unread mark follows replyVoiceUnread, any animation is
                            // cleared and the static voice image is shown.
                            if (mood.replyVoiceUnread) {
                                replyVoiceUnread.setVisibility(View.VISIBLE);
                            } else {
                                replyVoiceUnread.setVisibility(View.INVISIBLE);
                            }
                            if (replyVoiceIcon.getAnimation() != null) {
                                replyVoiceIcon.clearAnimation();
                            }
                            replyVoiceIcon.setImageResource(R.drawable.voice_play_chat_item_cell);
                        }
                        break;
                    case -1:
                        // An unavailable reply shows the reply notice string in place of its
                        // content.
                        replyVoiceText.setVisibility(View.VISIBLE);
                        replyVoiceLayout.setVisibility(View.GONE);
                        replyVoiceText.setText(unavailableReplyText);
                        break;
                }
            }
        }
        // A count of zero is still shown; a negative count leaves the counter as it was.
        if (mood.getCommentCount() >= 0) {
            commentCount.setVisibility(View.VISIBLE);
            commentCount.setText(String.valueOf(mood.getCommentCount()));
        }
    }

    /** A tap on the publisher's head photo: the page opens that person. */
    static final class AvatarClickListener implements View.OnClickListener {
        /**
         * Position of the row this listener was created for, fixed until bind creates a new
         * listener.
         */
        private final ItemActionListener listener;
        private final int position;

        /**
         * Keeps only the action listener and position; a new instance is made on every bind.
         */
        AvatarClickListener(MoodMainItem item, ItemActionListener listener, int position) {
            this.listener = listener;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // A null action listener makes the tap do nothing.
            if (listener != null) {
                listener.onAvatarClick(position);
            }
        }
    }

    /** A tap on the reply area: the page starts a comment on this mood. */
    static final class CommentClickListener implements View.OnClickListener {
        /**
         * Position of the row this listener was created for.
         */
        private final ItemActionListener listener;
        private final int position;

        /**
         * Created on every bind for the reply entry.
         */
        CommentClickListener(MoodMainItem item, ItemActionListener listener, int position) {
            this.listener = listener;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // Forwards the row position only when an action listener was given.
            if (listener != null) {
                listener.onCommentClick(position);
            }
        }
    }
}
