/*
 * Renders one comment row in a mood's detail list. setData fills the time, names and avatar from a
 * MoodComment, preferring the name and avatar of a locally stored IM user when one is found. It
 * also attaches click and long-click listeners that report the row index to a MoodCommentListener.
 * The body comes from the comment's context entities: code 2 shows the text, and code 3 shows a
 * voice bubble sized by duration with a playing, loading or idle icon. Any other code shows the
 * empty tip and ends the scan.
 */
package com.uu.uunavi.uicell.aroundThing.mood.actor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.engine.user.aroundthing.mood.bean.MoodAudioContextEntity;
import com.uu.engine.user.aroundthing.mood.bean.MoodComment;
import com.uu.engine.user.aroundthing.mood.bean.MoodContextEntityStruts.MoodContextEntity;
import com.uu.engine.user.aroundthing.mood.bean.MoodReplyUser;
import com.uu.engine.user.aroundthing.mood.cache.MoodAudioCache;
import com.uu.engine.user.im.manager.IMManager;
import com.uu.engine.user.im.bean.vo.User;
import com.uu.engine.user.im.util.StringUtils;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.aroundThing.mood.util.MoodImageLoader;
import com.uu.uunavi.uicell.aroundThing.mood.listener.MoodCommentListener;
import com.uu.uunavi.uicell.im.util.ChatUtils;
import com.uu.uunavi.uicommon.DensityUtil;

public class MoodDetialItem extends RelativeLayout {

	/**
	 * Set from voiceIcon's drawable while a clip is playing.
	 */
	AnimationDrawable frameAnimation;
	private Context context;
	private MoodImageLoader imageLoader = new MoodImageLoader();
	/**
	 * Built once in the constructor so every row reuses the same empty-comment tip.
	 */
	private SpannableString tipSpan;
	private Context appContext;
	private RelativeLayout contentLayout;

	ImageView avatarView;
	private TextView nameText;
	private TextView replyNameText;
	private TextView replyArrowText;

	private TextView contentText;
	private RelativeLayout voiceLayout;
	private TextView timeText ;
	private ImageView voiceIcon;
	private ImageView failIcon;

	public MoodDetialItem(Context context, MoodImageLoader imageLoader) {
		super(context);
		this.context = context;
		this.imageLoader = imageLoader;
		appContext = context;
		RelativeLayout parent = (RelativeLayout) inflate(context,R.layout.cell_mood_comment_item, this);
		contentLayout = (RelativeLayout)findViewById(R.id.mood_comment_content);
		avatarView = (ImageView)parent.findViewById(R.id.mood_comment_avatar);
		nameText = (TextView)parent.findViewById(R.id.mood_comment_name);
		replyNameText = (TextView)parent.findViewById(R.id.mood_comment_reply_name);
		replyArrowText = (TextView)parent.findViewById(R.id.mood_comment_reply);
		contentText = (TextView)parent.findViewById(R.id.mood_comment_text);
		voiceLayout = (RelativeLayout)parent.findViewById(R.id.mood_comment_voice);
		voiceIcon = (ImageView)findViewById(R.id.mood_comment_voice_icon);
		failIcon = (ImageView)findViewById(R.id.robot_load_fail);
		timeText = (TextView)parent.findViewById(R.id.mood_comment_time);
		String str = getResources().getString(R.string.mood_str_detial_empty);
		ImageSpan span = new ImageSpan(context, R.drawable.mood_empty_tip_icon,ImageSpan.ALIGN_BASELINE );
		tipSpan = new SpannableString(str);
		// The span covers index 0 to 1, so the tip string's first character is drawn as the tip
		// icon.
		tipSpan.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
	}

	public void setData(final MoodComment payload
			, final MoodCommentListener callback
			, final int index, MoodAudioCache audioCache){
		// A reply name is shown only when the reply exists and carries a uucode.
		boolean showReplyName = (payload.getReply() != null && payload.getReply().getUucode() != null);
		// created_time is multiplied by 1000.0, so it is treated as seconds and passed on as
		// milliseconds.
		String time = ChatUtils.formatTime(payload.getCreated_time() * 1000.0);
		timeText.setText(time);
		contentLayout.setOnLongClickListener(new CommentLongClickListener(this, callback, index));
		final MoodReplyUser user = payload.getUser();
		final MoodReplyUser reply = payload.getReply();
		try {
			if(showReplyName){
				// With a reply shown, the two names share the header at 100dp and 80dp. Without
				// one, the sender's name gets 210dp.
				nameText.setMaxWidth(DensityUtil.dpToPx(appContext,100));
				replyNameText.setMaxWidth(DensityUtil.dpToPx(appContext,80));
				nameText.setText(user.getShowName());
				replyNameText.setText(reply.getShowName());
				replyNameText.setVisibility(View.VISIBLE);
				replyArrowText.setVisibility(View.VISIBLE);
				String avatar = user.getGravatar();
				String fileName = "";
				// A matching local user replaces the comment's avatar URL and name, and supplies
				// the local small avatar file name used by the loader.
				User rUser = IMManager.getInstance().getUserDao().findUser(user.getUucode());
				if(rUser != null){
					avatar = rUser.getServerGravatar();
					fileName = rUser.getLocalSmallGravatar();
					nameText.setText(rUser.getShowName());
				}
				if(StringUtils.isNotEmpty(avatar)){
					Bitmap bitmap;
					// The default avatar image is always set. A returned bitmap goes into the
					// background; a null result gets the default background instead.
					bitmap = imageLoader.loadAvatar(new ReplyAvatarCallback(this, avatar), context, avatar, 5, 0, avatarView, index,fileName,user.getUucode(),false );
					if(bitmap == null ){
						avatarView.setImageResource(R.drawable.mood_default_avatar);
						avatarView.setBackgroundResource(R.drawable.mood_default_avatar_bg);
					}else{
						avatarView.setImageResource(R.drawable.mood_default_avatar);
						avatarView.setBackgroundDrawable(new BitmapDrawable(bitmap));
					}
				}else{
					avatarView.setImageResource(R.drawable.mood_default_avatar);
					avatarView.setBackgroundResource(R.drawable.mood_default_avatar_bg);
				}
			}else{
				nameText.setMaxWidth(DensityUtil.dpToPx(appContext,210));
				nameText.setText(user.getShowName());
				replyNameText.setVisibility(View.GONE);
				replyArrowText.setVisibility(View.GONE);
				String avatar = user.getGravatar();
				String fileName = "";
				User rUser = IMManager.getInstance().getUserDao().findUser(user.getUucode());
				if(rUser != null){
					avatar = rUser.getServerGravatar();
					fileName = rUser.getLocalSmallGravatar();
					nameText.setText(rUser.getShowName());
				}
				if(StringUtils.isNotEmpty(avatar)){
					Bitmap bitmap;
					bitmap = imageLoader.loadAvatar(new AvatarCallback(this, avatar), context, avatar, 5, 0, avatarView, index,fileName,user.getUucode(),false );
					if(bitmap == null ){
						avatarView.setImageResource(R.drawable.mood_default_avatar);
						avatarView.setBackgroundResource(R.drawable.mood_default_avatar_bg);
					}else{
						avatarView.setImageResource(R.drawable.mood_default_avatar);
						avatarView.setBackgroundDrawable(new BitmapDrawable(bitmap));
					}
				}else{
					avatarView.setImageResource(R.drawable.mood_default_avatar);
					avatarView.setBackgroundResource(R.drawable.mood_default_avatar_bg);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		contentLayout.setOnClickListener(new CommentClickListener(this, callback, index));
		avatarView.setOnClickListener(new AvatarClickListener(this, callback, index));
		nameText.setOnClickListener(new AvatarClickListener(this, callback, index));
		replyNameText.setOnClickListener(new ReplyNameClickListener(this, callback, index));
		MoodContextEntity[] list= payload.getContextEntity();
		// Each entity rewrites the same views, so the last text or voice entity decides what is
		// shown, unless an unknown code stops the scan first.
		for(int i =0 ,l = list.length;i<l;i++){
			int mode = list[i].getCode();
			if(2 == mode){
				contentText.setText(payload.getContent());
				contentText.setVisibility(View.VISIBLE);
				voiceLayout.setVisibility(View.GONE);
			}else if(3 == mode){
				MoodAudioContextEntity entity = (MoodAudioContextEntity)list[i];
				int voiceLength= entity.getDuration();
				int showLength = entity.getShowLength();
				// The entity's showLength is used only while the clip is playing; otherwise the
				// full duration is shown. Negative values are raised to 0.
				if(!entity.isPlaying){
					showLength = voiceLength;
				}
				if(showLength < 0 ){
					showLength = 0;
				}
				int voiceMaxLength = DensityUtil.dpToPx(appContext, 195);

				contentText.setVisibility(View.GONE);
				voiceLayout.setVisibility(View.VISIBLE);
				TextView timeText = (TextView)(voiceLayout.findViewById(R.id.mood_comment_voice_time));
				timeText.setText(ChatUtils.formatDuration(showLength*1000)+"''");
				RelativeLayout.LayoutParams voiceLayoutParams=(RelativeLayout.LayoutParams)voiceLayout.getLayoutParams();
				// The bubble width is the audio width for the full duration plus 30dp, capped at
				// 195dp. For example, an audio width of 180dp plus 30dp gives 210dp, which is
				// capped to 195dp.
				voiceLayoutParams.width=ChatUtils.getAudioWidth(appContext,voiceLength) + DensityUtil.dpToPx(appContext,30);
				if(voiceMaxLength <= voiceLayoutParams.width){
					voiceLayoutParams.width=voiceMaxLength;
				}
				voiceLayout.setLayoutParams(voiceLayoutParams);
				voiceLayout.setOnClickListener(new VoiceClickListener(this, callback, index));
				RelativeLayout.LayoutParams voiceIconParams=(RelativeLayout.LayoutParams)voiceIcon.getLayoutParams();
				// The im_voice drawable is cast to AnimationDrawable, and VoiceAnimationStarter is
				// added as a pre-draw listener on the icon.
				if(entity.isPlaying){
					voiceIconParams.width=LayoutParams.WRAP_CONTENT;
					voiceIconParams.height=LayoutParams.WRAP_CONTENT;
					if(voiceIcon.getAnimation()!=null)
						voiceIcon.clearAnimation();
					voiceIcon.setImageResource(R.drawable.im_voice);
					failIcon.setVisibility(View.INVISIBLE);
					frameAnimation = (AnimationDrawable) voiceIcon.getDrawable();
					ViewTreeObserver.OnPreDrawListener animListener = new VoiceAnimationStarter(this);
					voiceIcon.getViewTreeObserver().addOnPreDrawListener(animListener);
				}else if(entity.isCommentLoadingRecord){
					voiceIconParams.width=(int)getResources().getDimension(R.dimen.chating_loading_icon_size);
					voiceIconParams.height=(int)getResources().getDimension(R.dimen.chating_loading_icon_size);
					voiceIcon.setImageResource(R.drawable.audio_record_icon_loading);
					failIcon.setVisibility(View.INVISIBLE);
					ChatUtils.startLoadingAnimation(voiceIcon);
				}else{
					// In the idle state, the fail marker shows only if loading failed, and any
					// running animation is cleared before the static icon is set.
					if(entity.isCommentLoadFailed){
						failIcon.setVisibility(View.VISIBLE);
					}else{
						failIcon.setVisibility(View.INVISIBLE);
					}
					if(voiceIcon.getAnimation()!=null)
						voiceIcon.clearAnimation();
					voiceIconParams.width=LayoutParams.WRAP_CONTENT;
					voiceIconParams.height=LayoutParams.WRAP_CONTENT;
					voiceIcon.setImageResource(R.drawable.im_voice_icon_3);
				}
			}else{
				contentText.setText(tipSpan);
				contentText.setVisibility(View.VISIBLE);
				voiceLayout.setVisibility(View.GONE);
				// An unknown code shows the empty tip and stops processing the remaining entities.
				break;
			}
		}
		
	}
}
