/*
 * Shows one chat message sent by the current user as a list row from the
 * im_conversation_card_sent_item layout: a time header, the user's own avatar, the embedded user
 * card and a send-status icon. The constructor inflates the layout, reads the current account's
 * profile once and caches the child views; bindMessage rewrites them for each message the
 * ConversationAdapter supplies, so one recycled instance may be bound many times. Images go
 * through the supplied AsyncImageLoader with the shared imageCallback, and the avatar, status icon
 * and bubble get fresh listeners carrying the row's position on each bind.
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
import com.uu.uunavi.uicommon.NetworkUtil;
import com.uu.uunavi.uicell.im.helper.AsyncImageLoader;
import com.uu.uunavi.uicell.im.helper.ImageLoadCallback;
import com.uu.uunavi.uicell.im.util.ChatUtils;

public class IMConversationCardSelfItem extends RelativeLayout {
	
	private TextView timeText;
    private Context context;
    private LinearLayout bubbleLayout;
	private RelativeLayout userCard;
	private ImageView userAvatar;
	private TextView userNameText;
	private TextView userResidenceText;
	private final TextView footerText;

	private AccountManager account;
    /**
     * Read once at construction; bindMessage uses it for the row's own avatar and getSelfGravatar
     * reads it too.
     */
    private AccountInfo selfProfile;
	boolean showSubtitle = false;
	//消息发送状态	
	public ImageView statusIcon;
	//消息头像 
	public ImageView avatarView;
	//用户信息布局
	public RelativeLayout userInfoLayout;
	public IMConversationCardSelfItem(Context context) {
		super(context);
		this.context = context;
		View view = inflate(context, R.layout.im_conversation_card_sent_item, this);
		//获取账号信息
		account = AccountManager.getInstance();
		selfProfile = account.getAccountInfo(account.getCurrentUserId());
		//获取消息用户信息面板
        userInfoLayout = (RelativeLayout) findViewById(R.id.user_card);
        //获取消息布局面板
		bubbleLayout = (LinearLayout) view.findViewById(R.id.bubble_layout);
		//获取发送状态
		statusIcon = (ImageView) findViewById(R.id.status_icon);
		avatarView = (ImageView) findViewById(R.id.avatar_view);
		userCard = (RelativeLayout) findViewById(R.id.user_card);
		timeText = (TextView) findViewById(R.id.time_text);
		userAvatar = (ImageView) userCard.findViewById(R.id.im_history_inframe_title_view);
		userNameText = (TextView) userCard.findViewById(R.id.name_text);
		userResidenceText = (TextView) userCard.findViewById(R.id.residence_text);
		footerText = (TextView) findViewById(R.id.footer_text);
	}
	
	/**
	 * Created after super(context) and before the constructor body, and shared by every loadImage
	 * call from this row; it is the same OtherImageCallback type the received row uses.
	 */
	private ImageLoadCallback imageCallback = new OtherImageCallback(this);
    /**
     * 更新发送状态
     */
	private void updateStatusIcon(ChatMessage message) {
    	if (message.getSendStatus() == 2) {
    		statusIcon.setVisibility(View.VISIBLE);
    		statusIcon.setImageResource(R.drawable.refresh_img);
    		ChatUtils.startLoadingAnimation(statusIcon);
		} else if (message.getSendStatus() == 1) {
			statusIcon.setImageResource(0);
			statusIcon.setVisibility(View.GONE);
			statusIcon.clearAnimation();
		} else if (message.getSendStatus() == 3) {
			statusIcon.setVisibility(View.VISIBLE);
			statusIcon.setImageResource(R.drawable.tubiao_img);
			statusIcon.clearAnimation();
		}
        
    }
	/**
	 * 绑定消息
	 */
	public void bindMessage(ChatMessage message, double previousTime, ConversationAdapter cardAdapter, boolean showSubtitle,boolean isread, int position, AsyncImageLoader imageLoader) {

		this.showSubtitle = showSubtitle; 
		
		boolean loadAllowed = NetworkUtil.isNetworkAvailable(context);
		
		
        
        String desc = message.getBody().getType();
        double recvTime = message.getTime();
        
        // Same header rule as the received row: shown when the message asks, when previousTime is
        // 0, or when the gap reaches 300; with previousTime 500, a time of 799 hides it and 800
        // shows it.
        if ((message.isShowTime()) || ((recvTime - previousTime) >= 300)||previousTime==0) {
            String formatRecvdTime = message.getFormattedTime();
            // Caching the formatted string on the message lets later binds of it skip formatTime.
            if (formatRecvdTime == null) {
                formatRecvdTime = ChatUtils.formatTime((long)(recvTime * 1000));
                message.setFormattedTime(formatRecvdTime);
            }
            this.timeText.setVisibility(View.VISIBLE);
            this.timeText.setText(formatRecvdTime);
        }else {
            this.timeText.setVisibility(View.GONE);
        }
        
            // The placeholder is set before loading so a recycled row does not keep an earlier
            // image when no bitmap is returned.
            avatarView.setImageResource(R.drawable.head_bg);
            
            if (StringUtils.isNotEmpty(selfProfile.getGravatar())) {
                // The image source is the user's own gravatar from selfProfile, while the loader
                // is given the message sender's uucode with it.
                Bitmap bitmap = imageLoader.loadImage(selfProfile.getGravatar(), avatarView, position, 1, null, this.imageCallback, loadAllowed, message.getSenderUucode());
                if ((bitmap != null) && (!bitmap.isRecycled())) {
                	avatarView.setImageBitmap(bitmap);
                	avatarView.setBackgroundResource(R.drawable.head_bg);
				} else {
					avatarView.setImageResource(R.drawable.head_bg);
				}
            }else {
            	avatarView.setBackgroundResource(R.drawable.head_bg);
            }

        
        // Rebuilt on each bind so the click carries the current position of the recycled row.
        avatarView.setOnClickListener(new OtherBubbleClickListener(this, cardAdapter, position));
        
        if (MessageType.CARD.equals(desc)) {
        	//消息对象用户信息
            User user = message.getBody().getCard().getUser();

            userInfoLayout.setVisibility(View.VISIBLE);
            userCard.setVisibility(View.VISIBLE);
            
            if (user != null) {
            	String showName = user.getShowName();
            	String residence = user.getResidence();
            	userNameText.setText(showName);
            	userResidenceText.setText(residence);
            	Bitmap bitmap = null;
            	String small_avatar = user.getLocalSmallGravatar();
                if (StringUtils.isNotEmpty(small_avatar)) {
                	// The card avatar is keyed by the card user's uucode and falls back to head_bg
                	// when the returned bitmap is null or recycled.
                	bitmap = imageLoader.loadImage(small_avatar, userAvatar, position, 1, null, this.imageCallback, loadAllowed, user.getUucode());
                    if ((bitmap != null) && (!bitmap.isRecycled())) {
                        userAvatar.setImageBitmap(bitmap);
					} else {
						userAvatar.setImageResource(R.drawable.head_bg);
					}
                }else {
                	userAvatar.setImageResource(R.drawable.head_bg);
                }
            }
            // The send status is only refreshed for CARD content, so for other types the icon
            // keeps the state from the previous bind.
            updateStatusIcon(message);
        }
        
        // The status icon gets its own click listener, with the same adapter and position as the
        // avatar and bubble.
        statusIcon.setOnClickListener(new OtherBubbleClickListener(this, cardAdapter,position));
        
        bubbleLayout.setOnClickListener(new OtherBubbleClickListener(this, cardAdapter,position));
        
        bubbleLayout.setOnLongClickListener(new OtherBubbleLongClickListener(this, cardAdapter,position));
        
	}
	

	/**
	 * 得到自己的头像
	 */
	public String getSelfGravatar() {
        // Any exception while reading the profile, including one from a null selfProfile, is
        // printed and null is returned.
        String gravatar = null;
        try {
            gravatar  = selfProfile.getGravatar();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return gravatar;
    }
	
	
	 
}
