/*
 * Shows one incoming chat message as a list row built from the im_conversation_card_received_item
 * layout, with a time header, a distance line, the sender's avatar and optional name, the embedded
 * user card and a location footer. The constructor inflates the layout, reads the current
 * account's profile once and caches the child views it later updates. bindMessage then rewrites
 * those views for each message the ConversationAdapter hands it, so one recycled instance may be
 * bound many times. Avatar loads go through the supplied AsyncImageLoader with the shared
 * imageCallback, and click and long-click listeners are rebuilt on each bind with the row's
 * position.
 */
package com.uu.uunavi.uicell.im.actor;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.engine.user.account.AccountManager;
import com.uu.engine.user.account.beans.AccountInfo;
import com.uu.engine.user.im.bean.vo.User;
import com.uu.engine.user.im.bean.vo.MessageType;
import com.uu.engine.user.im.bean.vo.ChatMessage;
import com.uu.engine.user.im.util.StringUtils;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.im.adapter.ConversationAdapter;
import com.uu.uunavi.uicell.im.util.MessageTextHelper;
import com.uu.uunavi.uicommon.NetworkUtil;
import com.uu.uunavi.uicell.im.helper.AsyncImageLoader;
import com.uu.uunavi.uicell.im.helper.ImageLoadCallback;
import com.uu.uunavi.uicell.im.util.ChatUtils;

public class IMConversationCardOtherItem extends RelativeLayout {
    private Context context;
    //消息时间布局
    private TextView timeText;
    private LinearLayout bubbleLayout;
    private RelativeLayout userCard;

    private ImageView userAvatar;
    private TextView userNameText;
    private TextView userResidenceText;
    /**
     * Assigned once in the constructor; it holds the formatted location that bindMessage shows or
     * hides.
     */
    private final TextView footerText;

    private AccountManager account;
    /**
     * Read once at construction, so a later change of current user is not seen by this view; only
     * getSelfGravatar reads it.
     */
    private AccountInfo selfProfile;
    private TextView extraText;


    private TextView subtitleText;

    //头像
    public ImageView avatarView;
    //消息发送状态
    public ImageView statusIcon;

    //整个用户信息和头像的复合框
    public RelativeLayout userInfoLayout;
    boolean showSubtitle = false;

    public IMConversationCardOtherItem(Context context) {
        super(context);
        this.context = context;
        // Inflating with this as the root attaches the layout's views directly under this
        // RelativeLayout, which is why the plain findViewById calls below find them.
        inflate(context, R.layout.im_conversation_card_received_item, this);
        //获取账号信息
        account = AccountManager.getInstance();
        //获取用户信息
        selfProfile = account.getAccountInfo(account.getCurrentUserId());

        //获取消息用户信息面板
        userInfoLayout = (RelativeLayout) findViewById(R.id.user_info_layout);
        //获取消息布局面板
        bubbleLayout = (LinearLayout) findViewById(R.id.bubble_layout);
        //获取发送状态图标
        statusIcon = (ImageView) findViewById(R.id.status_icon);
        //获取消息头像
        avatarView = (ImageView) findViewById(R.id.avatar_view);
        //获取用户面板布局
        userCard = (RelativeLayout) findViewById(R.id.user_card);
        //获取消息时间标签
        timeText = (TextView) findViewById(R.id.time_text);
        extraText = (TextView) findViewById(R.id.extra_text);
        subtitleText = (TextView) findViewById(R.id.subtitle_text);
        // These three lookups search only inside userCard, so they come from the card's own
        // subtree.
        userAvatar = (ImageView) userCard.findViewById(R.id.im_history_inframe_title_view);
        userNameText = (TextView) userCard.findViewById(R.id.name_text);
        userResidenceText = (TextView) userCard.findViewById(R.id.residence_text);
        footerText = (TextView) findViewById(R.id.footer_text);
    }

    /**
     * Field initializers run after super(context) but before the rest of the constructor body, so
     * this callback, which holds this view, exists before inflation; every loadImage call from
     * this row passes the same instance.
     */
    private ImageLoadCallback imageCallback = new OtherImageCallback(this);

    /**
     * Sets views directly, so it runs on the UI thread after construction; a previousTime of 0
     * forces the time header, and position is passed on to the loader and to each listener.
     */
    public void bindMessage(ChatMessage message, double previousTime, ConversationAdapter cardAdapter, boolean showSubtitle, int position, AsyncImageLoader imageLoader) {


        this.showSubtitle = showSubtitle;

        boolean loadAllowed = NetworkUtil.isNetworkAvailable(context);


        String desc = message.getBody().getType();
        int duration;
        double recvTime = message.getTime();
        // The header shows when the message asks for it, when previousTime is 0, or when the gap
        // is at least 300 in getTime() units: with previousTime 1000, a recvTime of 1250 hides it
        // and 1300 shows it.
        if ((message.isShowTime()) || ((recvTime - previousTime) >= 300) || previousTime == 0) {
            String formatRecvdTime = message.getFormattedTime();
            // The formatted string is stored on the message, so later binds of the same message
            // skip formatTime.
            if (formatRecvdTime == null) {
                formatRecvdTime = ChatUtils.formatTime((long) (recvTime * 1000));
                message.setFormattedTime(formatRecvdTime);
            }
            this.timeText.setVisibility(View.VISIBLE);
            this.timeText.setText(formatRecvdTime);
        } else {
            this.timeText.setVisibility(View.GONE);
        }

        extraText.setVisibility(View.VISIBLE);
        duration = message.getBody().getDistance();
        // A distance of -1 means the message carries no position. The text is cleared rather than hidden, so
        // a recycled row never keeps an old value.
        if (duration != -1) {
            extraText.setText(ChatUtils.formatDistance(duration));
        } else {
            extraText.setText("");
        }

        // The value looked up for the sender with selector 4 is used as the avatar source; an
        // empty result leaves the head_bg default.
        String gravatar = MessageTextHelper.getUserField(context, message.getSenderUucode(), 4);
            // Resetting to head_bg first means a recycled row is not left with the previous
            // sender's image when no bitmap comes back.
            avatarView.setImageResource(R.drawable.head_bg);

            if (StringUtils.isNotEmpty(gravatar)) {
                // Only a non-null, non-recycled bitmap returned by this call is shown at once;
                // otherwise head_bg is set again.
                Bitmap bitmap = imageLoader.loadImage(gravatar, avatarView, position, 1, null, this.imageCallback, loadAllowed, message.getSenderUucode());
                if ((bitmap != null) && (!bitmap.isRecycled())) {
                    avatarView.setImageBitmap(bitmap);
                    avatarView.setBackgroundResource(R.drawable.head_bg);
                } else {
                    avatarView.setImageResource(R.drawable.head_bg);
                }
            } else {
                avatarView.setBackgroundResource(R.drawable.head_bg);
            }

        if (showSubtitle) {
            final String sender = MessageTextHelper.getUserField(context, message.getSenderUucode(), 3);
            subtitleText.setVisibility(View.VISIBLE);
            subtitleText.setText(sender);
        } else {
            // INVISIBLE rather than GONE keeps the subtitle's space, so rows with and without a
            // name keep the same layout.
            subtitleText.setVisibility(View.INVISIBLE);
        }

        // A new listener is made on each bind so a click carries this bind's position, not one
        // from an earlier use of the recycled row.
        avatarView.setOnClickListener(new OtherBubbleClickListener(this, cardAdapter, position));


        // Card views are only set for CARD content. For other types they keep whatever state
        // they had before.
        if (MessageType.CARD.equals(desc)) {
            // getCard() is dereferenced without a check, so a CARD message must carry a card; a
            // null user only leaves the name, residence and card avatar as they were.
            User user = message.getBody().getCard().getUser();
            userInfoLayout.setVisibility(View.VISIBLE);
            userCard.setVisibility(View.VISIBLE);

            if (user != null) {
                String showName = user.getShowName();
                String residence = user.getResidence();
                userNameText.setText(showName);
                userResidenceText.setText(residence);
                String small_avatar = user.getLocalSmallGravatar();
                Bitmap bitmap = null;
                if (StringUtils.isNotEmpty(small_avatar)) {
                    // The card avatar is keyed by the card user's uucode, not the sender's, and
                    // shares the sender avatar's callback.
                    bitmap = imageLoader.loadImage(small_avatar, userAvatar, position, 1, null, this.imageCallback, loadAllowed, user.getUucode());
                    if (bitmap != null && !bitmap.isRecycled()) {
                        userAvatar.setImageBitmap(bitmap);
                    } else {
                        userAvatar.setImageResource(R.drawable.head_bg);

                    }

                } else {
                    userAvatar.setImageResource(R.drawable.head_bg);
                }
            }
        }

        String footerString = ChatUtils.formatLocation(message.getBody().getLocation());
        // An empty location string hides the footer with GONE so it takes no space.
        if (StringUtils.isNotEmpty(footerString)) {
            footerText.setVisibility(View.VISIBLE);
            footerText.setText(footerString);
        } else {
            footerText.setVisibility(View.GONE);
        }

        bubbleLayout.setOnLongClickListener(new OtherBubbleLongClickListener(this, cardAdapter, position));

        bubbleLayout.setOnClickListener(new OtherBubbleClickListener(this, cardAdapter, position));


    }

    /**
     * 得到自己的头像
     */
    public String getSelfGravatar() {
        // Any exception while reading the profile, including one from a null selfProfile, is
        // printed and null is returned instead.
        String gravatar = null;
        try {
            gravatar = selfProfile.getGravatar();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return gravatar;
    }


}
