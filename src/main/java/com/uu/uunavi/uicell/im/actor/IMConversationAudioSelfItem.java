/*
 * Renders one outgoing voice-message row in a chat list: an optional time header, the current
 * account's avatar, a bubble sized by clip length, a send-state icon and a play icon. The
 * constructor inflates the layout, caches the child views and reads the current account once.
 * bindAudio fills that same view for each message, so every bind resets what the previous one
 * changed. Clicks and long clicks on the avatar, bubble and status icon go to listener objects
 * built from this view, the callback and the row index. Avatar loads that finish later report to
 * audioStateListener, and a playing clip's frame animation is handed to a pre-draw listener
 * through the animationDrawable field.
 */
package com.uu.uunavi.uicell.im.actor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.engine.user.account.AccountManager;
import com.uu.engine.user.account.beans.AccountInfo;
import com.uu.engine.user.im.bean.vo.Audio;
import com.uu.engine.user.im.bean.vo.ChatMessage;
import com.uu.engine.user.im.bean.vo.MessageType;
import com.uu.engine.user.im.util.StringUtils;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.im.adapter.MessageClickCallback;
import com.uu.uunavi.uicell.im.util.ChatUtils;
import com.uu.uunavi.uicell.im.util.ImageLoadCallback;
import com.uu.uunavi.uicell.im.util.ImageLoader;
import com.uu.uunavi.uicommon.DensityUtil;
import com.uu.uunavi.uicommon.NetworkUtil;

public class IMConversationAudioSelfItem extends RelativeLayout
{
    private TextView timeText;
    private TextView lengthText;
    private RelativeLayout audioContainer;
    private ImageView playIcon;
    public ImageView statusImage;
    private final TextView titleText;
    private Context context;
    public ImageView audioImage;
    /**
     * Frame animation of the play icon; assigned in bindAudio only when the clip is marked as
     * playing.
     */
    AnimationDrawable animationDrawable;
    private AccountManager accountManager;
    private AccountInfo userInfo;
    boolean showing = false;

    /**
     * Passed to the image loader so an avatar that is not already cached can be delivered after
     * bindAudio returns.
     */
    private ImageLoadCallback audioStateListener = new AudioLoadCallback(this);

    /**
     * The layout is inflated with this view as root, so lookups on content find its children;
     * userInfo is read once here, so a later change of current user is not seen by this row.
     */
    public IMConversationAudioSelfItem(Context context)
    {
        super(context);
        this.context = context;
        RelativeLayout content = (RelativeLayout) inflate(context, R.layout.im_conversation_actor_self_item_audio, this);
        accountManager = AccountManager.getInstance();
        userInfo = accountManager.getAccountInfo(accountManager.getCurrentUserId());
        statusImage = (ImageView) content.findViewById(R.id.im_chat_send_state);
        audioImage = (ImageView) content.findViewById(R.id.chat_user_avatar);
        audioContainer = (RelativeLayout) content.findViewById(R.id.chat_audio_container);
        timeText = (TextView) content.findViewById(R.id.im_chat_time_label);
        lengthText = (TextView) audioContainer.findViewById(R.id.chat_audio_length);
        playIcon = (ImageView) audioContainer.findViewById(R.id.chat_audio_play_icon);
        titleText = (TextView) findViewById(R.id.im_chat_title);
    }

    /**
     * Any status other than 1, 2 or 3 leaves the icon as an earlier bind left it.
     */
    private void updateSendStatus(ChatMessage message)
    {
        // 2 = sending, 1 = sent, 3 = failed
        if (message.getSendStatus() == 2)
        {
            statusImage.setVisibility(View.VISIBLE);
            statusImage.setImageResource(R.drawable.common_loading_status);
            ChatUtils.startSendingAnimation(statusImage);
        } else if (message.getSendStatus() == 1)
        {
            // Resource 0 clears the image before the icon is hidden.
            statusImage.setImageResource(0);
            statusImage.setVisibility(View.GONE);
            statusImage.clearAnimation();
        } else if (message.getSendStatus() == 3)
        {
            statusImage.setVisibility(View.VISIBLE);
            statusImage.setImageResource(R.drawable.im_chat_send_failed_ic);
            statusImage.clearAnimation();
        }
    }

    /**
     * lastTime is the previous message's time in seconds (0 for the first row), and mCurrentIndex
     * is the row position handed to the image loader and to every listener.
     */
    public void bindAudio(final ChatMessage message, double lastTime, final MessageClickCallback callback, boolean showing, boolean unReadFlag, int mCurrentIndex, ImageLoader imageLoader2)
    {
        this.showing = showing;
        boolean isConnected = NetworkUtil.isNetworkAvailable(context);
        String rtype = message.getBody().getType();
        double time = message.getTime();
        // The time header shows when the message asks for it, for the first message (lastTime of 0), or
        // when 300 or more seconds have passed since the previous message. Example: lastTime 1000
        // and time 1250 hide it; time 1300 shows it.
        if (message.isShowTime() || time - lastTime >= 300 || lastTime == 0) {
            // The formatted label is cached on the message, so each message is formatted once;
            // seconds are turned into milliseconds, e.g. 1300.5 becomes 1300500.
            String time_label = message.getTimeLabel();
            if (time_label==null) {
                time_label = ChatUtils.formatTime((long)(time * 1000));
                message.setTimeLabel(time_label);
            }
            timeText.setVisibility(VISIBLE);
            timeText.setText(time_label);
        } else {
            timeText.setVisibility(GONE);
        }

        // The placeholder goes in first so a reused row never shows the previous row's avatar
        // while a new one loads.
        audioImage.setImageResource(R.drawable.uu_ic_chat_tab_record);
        if (StringUtils.isNotEmpty(userInfo.getGravatarUrl()))
        {
            // A non-null result is a bitmap the loader already holds; otherwise the result is
            // delivered later through audioStateListener.
            Bitmap cachebitmap = imageLoader2.load(userInfo.getGravatarUrl(), audioImage, mCurrentIndex, 1, null, audioStateListener, isConnected,message.getSender());
            // A recycled bitmap cannot be drawn, so it falls back to the placeholder like a cache
            // miss.
            if (cachebitmap != null && !cachebitmap.isRecycled())
            {//如果缓存中取得，直接显示
                audioImage.setImageBitmap(cachebitmap);
                audioImage.setBackgroundResource(R.drawable.uu_ic_chat_tab_record);
            } else
            {
                audioImage.setImageResource(R.drawable.uu_ic_chat_tab_record);
            }
        } else
        {
            audioImage.setBackgroundResource(R.drawable.uu_ic_chat_tab_record);
        }
        audioImage.setOnClickListener(new AudioClickListener(this,callback,mCurrentIndex));

        if (MessageType.AUDIO.equals(rtype))
        {
            Audio audio = message.getBody().getAudio();
            int audioLength = audio.getDuration();
            // While the clip plays the label shows this value instead of the full duration.
            int playedTime = audio.getShowLength();
            // The 213 dp width cap is turned into pixels for the screen density.
            int MAX_AUDIO_WIDTH = DensityUtil.dip2px(context, 213);


            audioContainer.setVisibility(RelativeLayout.VISIBLE);
            if (!audio.isBePlaying)
            {
                // A 7-second clip shows as 7''.
                lengthText.setText(audioLength + "''");
            } else
            {
                lengthText.setText(playedTime + "''");
            }
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) audioContainer.getLayoutParams();
            // The width grows with duration and is clamped, so a long clip gets the same width as
            // the 213 dp cap.
            params.width = ChatUtils.getAudioWidth(context, audioLength);
            if (MAX_AUDIO_WIDTH <= params.width)
            {
                params.width = MAX_AUDIO_WIDTH;
            }
            audioContainer.setLayoutParams(params);
            audioContainer.setOnClickListener(new AudioClickListener(this,callback,mCurrentIndex));
            audioContainer.setOnLongClickListener(new AudioLongClickListener(this,callback,mCurrentIndex));

            updateSendStatus(message);
            if (message.getBody().getAudio().isBePlaying)
            {
                playIcon.setImageResource(R.drawable.im_audio_play_anim);
                animationDrawable = (AnimationDrawable) playIcon.getDrawable();

                // A new pre-draw listener is registered on each bind while the clip plays, so work
                // on the animation waits until the icon is about to draw.
                ViewTreeObserver observer = playIcon.getViewTreeObserver();
                PreDrawPlayListener listener = new PreDrawPlayListener(this);
                observer.addOnPreDrawListener(listener);
            } else
            {
                playIcon.setImageResource(R.drawable.uu_im_audio_play_icon);
            }
        }
        // The status icon (e.g. the failed-send mark) uses the same click listener as the bubble
        // and avatar.
        statusImage.setOnClickListener(new AudioClickListener(this,callback,mCurrentIndex));
    }

    /**
     * Returns null if reading the URL throws, for example when no account info was found for the
     * current user.
     */
    public String getSelfGravatar()
    {
        String gravatarUrl = null;
        try
        {
            gravatarUrl = userInfo.getGravatarUrl();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return gravatarUrl;
    }

}
