/*
 * Row view for an incoming voice message. The constructor inflates the layout, reads the current
 * account's info and looks up the child views. bindMessage then fills them for one message: time
 * header, sender distance, avatar through ImageLoader, optional sender name, voice bubble, unread
 * dot, play animation and location line. Clicks on the avatar and the bubble go to an
 * AudioClickListener carrying the callback and the row position. getSelfGravatar returns the
 * cached account's avatar, or null if reading it throws.
 */
package com.uu.uunavi.uicell.im.actor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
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
import com.uu.uunavi.uicell.im.util.MessageTextHelper;
import com.uu.uunavi.uicommon.DensityUtil;
import com.uu.uunavi.uicommon.NetworkUtil;

public class IMConversationAudioOtherItem extends RelativeLayout
{
	public ImageView contentImage;
	private ImageView playIcon;
	private RelativeLayout audioLayout;
	private TextView timeText;
	private TextView statusText;
	private TextView nameText;
	private TextView durationText;
	private final TextView locationText;


	private Context context;
	boolean showName = false;
	AnimationDrawable frameAnimation;
	private AccountManager accountManager;
	private AccountInfo userInfo;
	public ImageView unreadDot;
	/**
	 * Passed to ImageLoader as the callback for the avatar load.
	 */
	private ImageLoadCallback playbackListener = new AudioLoadCallback(this);

	public IMConversationAudioOtherItem(Context context)
    {
        super(context);
        this.context = context;
        RelativeLayout baseLayout = (RelativeLayout)inflate(context, R.layout.im_conversation_other_audio_item, this);
        this.accountManager = AccountManager.getInstance();
        userInfo = this.accountManager.getAccountInfo(this.accountManager.getCurrentUucode());
        unreadDot = (ImageView)baseLayout.findViewById(R.id.audio_unread_dot);
        contentImage = (ImageView)baseLayout.findViewById(2131559635);
        audioLayout = (RelativeLayout)baseLayout.findViewById(R.id.audio_layout);
        timeText = (TextView)baseLayout.findViewById(2131559634);
        statusText = (TextView)findViewById(2131559637);
        nameText = (TextView)findViewById(2131559636);
        durationText = (TextView)audioLayout.findViewById(R.id.duration_text);
        playIcon = (ImageView)audioLayout.findViewById(R.id.icon_audio_paly);
        locationText = (TextView)findViewById(R.id.conversationItem_location);
    }

	/**
	 * preTime and the message time are in seconds, as the multiplication by 1000 before formatTime
	 * shows. For example, preTime 1000 and a time of 1250 differ by 250, so the header stays
	 * hidden unless isShowTime is set.
	 */
	public void bindMessage(ChatMessage message, double preTime,MessageClickCallback audioCallback, boolean showName, int position, ImageLoader loader)
	{
		this.showName = showName;
		boolean isConnected = NetworkUtil.isNetworkAvailable(context);
		String type = message.getBody().getType();
		double curTime = message.getTime();
		// 需显示时间、与上一条相差5分钟以上或没有上一条时间时显示时间
		if(message.isShowTime() || (curTime-preTime) >= 300 || preTime == 0)
        {
            String timeFormat = message.getTimeText();
            // The formatted time is stored on the message, so later binds of the same message skip
            // formatting.
            if(timeFormat == null)
            {
            	timeFormat = ChatUtils.formatTime((long)(curTime*1000));
                message.setTimeText(timeFormat);
            }
            timeText.setVisibility(View.VISIBLE);
            timeText.setText(timeFormat);
        } else
        {
            timeText.setVisibility(View.GONE);
        }
		this.statusText.setVisibility(View.VISIBLE);
		
		int influence = message.getBody().getDistance();
		// A distance of -1 leaves the status text empty.
		if(influence == -1){
			statusText.setText("");
		}else{
			statusText.setText(ChatUtils.formatDistance(influence));
		}
		
		
		String imagePath = MessageTextHelper.getUserField(this.context, message.getSender(), 4);
		// The default image is set first, so it stays when no usable bitmap comes back.
		contentImage.setImageResource(2130838383);
		if(StringUtils.isNotEmpty(imagePath))
		{
			Bitmap bmp = loader.loadImage(imagePath, this.contentImage, position, 1, null, playbackListener, isConnected, message.getSender());
			// Only a non-null bitmap that has not been recycled is shown; otherwise the default
			// image is kept.
			if (bmp != null && !bmp.isRecycled()) {
				this.contentImage.setImageBitmap(bmp);
				contentImage.setBackgroundResource(2130838383);
			} else {
				contentImage.setImageResource(2130838383);
			}
			

		}
		else
		{
			this.contentImage.setBackgroundResource(2130838383);
		}
		
		if(showName)
		{
            String name = MessageTextHelper.getUserField(this.context, message.getSender(), 3);
            nameText.setVisibility(View.VISIBLE);
            nameText.setText(name);
		}
		else
		{
			// INVISIBLE keeps the name's space in the layout, so rows line up whether or not names
			// are shown.
			nameText.setVisibility(View.INVISIBLE);
		}
		
		contentImage.setOnClickListener(new AudioClickListener(this, audioCallback, position));
		
        if(MessageType.AUDIO.equals(type))
        {
        	Audio audio = message.getBody().getAudio();
        	int duration = audio.getDuration();
        	int shownLength = audio.getShowLength();
            // The bubble width comes from ChatUtils.getAudioWidth for the duration and is capped
            // at 213 dp, converted to pixels.
            int maxWidth = DensityUtil.dipToPx(this.context, 230 - 17);
        	audioLayout.setVisibility(VISIBLE);
        	// While the message is playing, getShowLength is shown instead of the full duration.
        	if(!audio.isBePlaying){
        		durationText.setText(duration+"''");
        	}else
        	{
        		durationText.setText(shownLength+"''");
        	}
        	RelativeLayout.LayoutParams layoutParams = (LayoutParams)audioLayout.getLayoutParams();
        	layoutParams.width = ChatUtils.getAudioWidth(context,duration);
        	if(maxWidth <= layoutParams.width){//设置上限
        		layoutParams.width = maxWidth;
        	}
        	audioLayout.setLayoutParams(layoutParams);
			audioLayout.setOnClickListener(new AudioClickListener(this, audioCallback, position));
			if(!message.getBody().getAudio().isRead()){
				unreadDot.setVisibility(View.VISIBLE);
				unreadDot.setImageResource(R.drawable.icon_font_red);
				unreadDot.clearAnimation();

			}else{
				unreadDot.setImageResource(0);
				unreadDot.setVisibility(View.GONE);
				unreadDot.clearAnimation();
				
			}
			// While the message is playing, the icon's AnimationDrawable is kept in frameAnimation
			// and a PreDrawPlayListener is added to the icon's pre-draw observer.
			if(message.getBody().getAudio().isBePlaying){
				playIcon.setImageResource(R.drawable.voice_to_triangle_on);
		       frameAnimation = (AnimationDrawable) playIcon.getDrawable();
		       PreDrawPlayListener preDrawListener = new PreDrawPlayListener(this);
		       playIcon.getViewTreeObserver().addOnPreDrawListener(preDrawListener);

			}else{
				playIcon.setImageResource(R.drawable.voice_to_triangle_off);
			}
        }

		String location = ChatUtils.formatLocation(message.getBody().getLocation());
		// The location line is hidden when the formatted location is empty.
		if(StringUtils.isNotEmpty(location))
		{
			locationText.setVisibility(VISIBLE);
			locationText.setText(location);
		}else
		{
			locationText.setVisibility(GONE);
			
		}
		
		
	}
	
	/**
	 * userInfo is read once in the constructor; if reading the avatar throws, the exception is
	 * printed and null is returned.
	 */
	public String getSelfGravatar()
	{
		String gravatar = null;
		try{
        	gravatar = userInfo.getGravatar();
        }catch(Exception e)//如果account等于null, 进行异常捕获处理
        {
        	e.printStackTrace();
        }
		return gravatar;
		
	}
	
}
