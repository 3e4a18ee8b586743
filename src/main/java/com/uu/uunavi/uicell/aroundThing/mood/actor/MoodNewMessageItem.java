/*
 * Builds one list row for a mood news message. bindData fills the sender's avatar and name, a
 * message-specific area and a preview of the original post, then the time. The message area is a
 * comment's text or audio, a status icon, or fallback text. Avatars come from a user already known
 * to IMManager, or from a background UserLoadTask when none is. The row is reused, so each branch
 * sets the visibility of every alternative view, and any exception during binding is printed while
 * the row stays partly bound. Click, long-click and audio-click handlers get this row and its
 * position.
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

import com.uu.engine.user.aroundthing.mood.bean.MoodAudioContextEntity;
import com.uu.engine.user.aroundthing.mood.bean.MoodComment;
import com.uu.engine.user.aroundthing.mood.bean.MoodContextEntityStruts.MoodContextEntity;
import com.uu.engine.user.aroundthing.mood.bean.MoodPictureContextEntity;
import com.uu.engine.user.aroundthing.mood.bean.MoodPublishBaseInfo;
import com.uu.engine.user.aroundthing.mood.bean.MoodTextContextEntity;
import com.uu.engine.user.aroundthing.mood.bean.message.MoodNewsBaseInfo;
import com.uu.engine.user.im.manager.IMManager;
import com.uu.engine.user.im.bean.vo.User;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.aroundThing.mood.util.MoodImageLoader;
import com.uu.uunavi.uicell.im.util.ChatUtils;
import com.uu.uunavi.uicommon.DensityUtil;
import com.uu.uunavi.uicommon.UIActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MoodNewMessageItem extends RelativeLayout{
	
	private RelativeLayout contentLayout;
	ImageView avatarView;
	private TextView nameView;
	private TextView subtitleView;
	private ImageView statusImage;
	private TextView commentText;
	private RelativeLayout audioLayout;
	private TextView durationText;
	private TextView timeText;
	ImageView pictureView;
	private TextView contentText;
	private LinearLayout voiceLayout;
	private TextView audioDurationText;
	private ImageView audioIcon;
	private ImageView audioFailIcon;
	Context context;
	/**
	 * Built once in the constructor and reused for every bind; its first character is replaced by
	 * an icon.
	 */
	private SpannableString unsupportedText;
	/**
	 * Shown for comment entities and message types that bindData does not render.
	 */
	private SpannableString fallbackText;
	/**
	 * The frame animation of the playing-audio icon from the latest bind.
	 */
	AnimationDrawable animationDrawable;
	/**
	 * Replaced by the loader passed to each bindData, so rows can share one loader.
	 */
	private MoodImageLoader imageLoader=new MoodImageLoader();
	/** 这一行正显示的消息 */
	MoodNewsBaseInfo boundNews;

	public MoodNewMessageItem(Context context) {
		super(context);
		this.context=context;
		// With this row as root the layout is attached to it, and inflate returns the root, so
		// main is this row.
		RelativeLayout main=(RelativeLayout) inflate(context, R.layout.mood_new_message_item, this);
		contentLayout=(RelativeLayout)main.findViewById(R.id.sns_list_item_layout);
		avatarView=(ImageView)contentLayout.findViewById(R.id.item_img_layout);
		nameView=(TextView)contentLayout.findViewById(R.id.item_name);
		subtitleView=(TextView)contentLayout.findViewById(R.id.item_account);
		statusImage=(ImageView)contentLayout.findViewById(R.id.item_state_img);
		commentText=(TextView)contentLayout.findViewById(R.id.item_comment_text);
		audioLayout=(RelativeLayout)contentLayout.findViewById(R.id.item_comment_voice_layout);
		durationText=(TextView)contentLayout.findViewById(R.id.item_voice_state_text);
		timeText=(TextView)contentLayout.findViewById(R.id.item_time_text);
		pictureView=(ImageView)contentLayout.findViewById(R.id.item_layout_pic);
		contentText=(TextView)contentLayout.findViewById(R.id.udpate_sns_text_detail);
		voiceLayout=(LinearLayout)contentLayout.findViewById(R.id.item_layout_voice);
		audioDurationText=(TextView)contentLayout.findViewById(R.id.item_state_text);
		// Looked up from the whole row, not from contentLayout.
		audioIcon=(ImageView)findViewById(R.id.item_comment_bottom_voice_state);
		audioFailIcon=(ImageView)findViewById(R.id.item_voice_state_img);
		String unsupported=getResources().getString(R.string.mood_comment_unsupported_msg);
		// Alignment 1 is ImageSpan's baseline alignment; the span covers index 0 to 1, so each
		// string needs at least one character.
		ImageSpan unsupported_icon = new ImageSpan(context,
                R.drawable.chatting_biaoqing_mi, 1);
		unsupportedText = new SpannableString(unsupported);
		unsupportedText.setSpan(unsupported_icon, 0,
					1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		String fall_back=getResources().getString(R.string.mood_comment_fallback);
		fallbackText = new SpannableString(fall_back);
		// The same span object is set on both strings.
		fallbackText.setSpan(unsupported_icon, 0,
					1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
	}
	
	public void bindData(final MoodNewsBaseInfo moodNewsBaseInfo, final MoodItemListener listener, final int position,MoodImageLoader loader){
		try{
			imageLoader=loader;
			boundNews=moodNewsBaseInfo;
			// New handlers are made on every bind so they carry this bind's position.
			contentLayout.setOnClickListener(new MoodItemClickHandler(this, listener, position));
			contentLayout.setOnLongClickListener(new MoodItemLongClickHandler(this, listener, position));
			MoodPublishBaseInfo moodPublishBaseInfo=moodNewsBaseInfo.getMoodPublishBaseInfo();
			// Without publish info, only boundNews and the handlers change, and the views keep the
			// previous bind's content.
			if(moodPublishBaseInfo!=null){
				User user=IMManager.getInstance().getUserManager().findUser(moodNewsBaseInfo.getUucode());
				if(user!=null){
					bindAvatar(user, position);
				}
				else{
					// Until the task finishes, the avatar and name views keep whatever they showed
					// before.
					new Thread(new UserLoadTask(this,moodNewsBaseInfo,position)).start();
				}
				// Type 10303 renders the comment's entities. Each entity rewrites the same views,
				// so the last one decides what shows: text followed by audio leaves the audio
				// layout visible.
				if(moodNewsBaseInfo.getType()==10303){
					MoodComment comment=moodNewsBaseInfo.getMoodComment();
					if(comment!=null){
						MoodContextEntity[] entityList=comment.getContextEntity();
						for(int i=0;i<entityList.length;i++){
							int code=entityList[i].getCode();
							if(2==code){
								String content=((MoodTextContextEntity)entityList[i]).getContent();
								SpannableString text = new SpannableString(content);
								Map bitMap = UIActivity.faceMap;
								try {
									// Bracketed tokens such as [abc] are looked up in faceMap. If
									// one of the three caught exceptions is thrown, the plain
									// SpannableString is kept.
									text = ChatUtils.parseFaceText(context, content, "\\[[^\\]]+\\]",bitMap);
								} catch (NumberFormatException e) {
									e.printStackTrace();
								} catch (SecurityException e) {
									e.printStackTrace();
								} catch (IllegalArgumentException e) {
									e.printStackTrace();
								}
								commentText.setText(text);
								commentText.setVisibility(View.VISIBLE);
								audioLayout.setVisibility(View.GONE);
								subtitleView.setVisibility(View.GONE);
								statusImage.setVisibility(View.GONE);
							}
							else if(3==code){
								MoodAudioContextEntity record=(MoodAudioContextEntity)entityList[i];
								int realLength=record.getDuration();
								int showLength=record.getShowLength();
								int resultLength;
								// While playing, the display length is shown instead of the real
								// duration; the value is multiplied by 1000 before formatDuration,
								// and "''" is appended.
								if(!record.isPlaying){
									resultLength=realLength;
								}
								else{
									resultLength=showLength;
								}
								int max=DensityUtil.dipToPx(context, 195.0F);
                                commentText.setVisibility(View.GONE);
	                            audioLayout.setVisibility(View.VISIBLE);
	                            subtitleView.setVisibility(View.GONE);
	                            statusImage.setVisibility(View.GONE);
	                            String timeString=ChatUtils.formatDuration(resultLength * 1000);
	                            durationText.setText(timeString + "''");
	                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) audioLayout
	                                    .getLayoutParams();
	                            // Width grows with the real duration and is capped at 195 dp,
	                            // whatever the displayed length.
	                            params.width = ChatUtils.getAudioWidth(
	                                    context, realLength);
	                            if (max <= params.width) {
	                                params.width = max;
	                            }
	                            audioLayout.setLayoutParams(params);
	                            audioLayout
	                                    .setOnClickListener(new AudioClickHandler(MoodNewMessageItem.this, listener, position));
	                            // Three icon states are possible: playing, where a pre-draw
	                            // listener gets this row; loading, with a spinning placeholder;
	                            // and idle, with the fail icon only when loading failed. Existing
	                            // view animations are cleared before static icons are set.
	                            if (record.isPlaying){
	                            	audioFailIcon.setVisibility(View.INVISIBLE);
									if (audioIcon.getAnimation() != null) {
										audioIcon.clearAnimation();
									}
	                                audioIcon.setImageResource(R.drawable.mood_animdravble);
	                                animationDrawable = (AnimationDrawable) audioIcon.getDrawable();
	                                AnimationStartListener preDrawListener=new AnimationStartListener(this);
	                                audioIcon.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
	                            } else if(record.isLoadingRecord){
	                            	audioFailIcon.setVisibility(View.INVISIBLE);
	                            	audioIcon.setImageResource(R.drawable.furi_icon5);
	                            	ChatUtils.startLoadingAnimation(audioIcon);
	                            } else {
	                            	if(record.isLoadFailed){
		                            	audioFailIcon.setVisibility(View.VISIBLE);
		                            }
	                            	else{
	                            		audioFailIcon.setVisibility(View.INVISIBLE);
	                            	}
									if (audioIcon.getAnimation() != null) {
										audioIcon.clearAnimation();
									}
	                                audioIcon.setImageResource(R.drawable.mood_adp);
	                            }
							}
							else{
								commentText.setText(fallbackText);
								commentText.setVisibility(View.VISIBLE);
								audioLayout.setVisibility(View.GONE);
								subtitleView.setVisibility(View.GONE);
								statusImage.setVisibility(View.GONE);
							}
						}
					}
				}
				else if(moodNewsBaseInfo.getType()==10304){
					commentText.setVisibility(View.GONE);
					audioLayout.setVisibility(View.GONE);
					subtitleView.setVisibility(View.GONE);
					statusImage.setVisibility(View.VISIBLE);
					// "sad" picks one drawable and any other value the other; a null status
					// throws, which the outer catch prints, skipping the content and time.
					String mood=moodPublishBaseInfo.getStatus();
					if(mood.equals("sad")){
						statusImage.setImageResource(R.drawable.mood_status_very);
					}
					else{
						statusImage.setImageResource(R.drawable.mood_status_very_good);
					}
				}
				else{
					commentText.setText(fallbackText);
					commentText.setVisibility(View.VISIBLE);
					audioLayout.setVisibility(View.GONE);
					subtitleView.setVisibility(View.GONE);
					statusImage.setVisibility(View.GONE);
				}
                // The post preview and time are bound for every message type.
                bindContent(moodPublishBaseInfo,position);
                // The creation time is multiplied by 1000.0, a double, before formatting.
                timeText.setText(ChatUtils.formatTime(moodNewsBaseInfo.getCreat_time()*1000.0));
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * The loop only records which kinds exist; after it one view wins: picture first, then voice,
	 * then text. Text plus a picture shows the picture, and the text is set but hidden. An empty
	 * list changes no visibility.
	 */
	private void bindContent(final MoodPublishBaseInfo moodPublishBaseInfo,final int position){
		if(moodPublishBaseInfo!=null){
			List<MoodContextEntity> entityList=moodPublishBaseInfo.getMoodContextEntitys();
			List<String> pictureList=new ArrayList<String>();
			boolean isPicExist=false;
			boolean isAudioExist=false;
			boolean isTextExist=false;
			for(int i=0;i<entityList.size();i++){
				if(2==entityList.get(i).getCode()){
					isTextExist=true;
					String content=((MoodTextContextEntity)entityList.get(i)).getContent();
					SpannableString text = new SpannableString(content);
					Map bitMap = UIActivity.faceMap;
					try {
						text = ChatUtils.parseFaceText(context, content, "\\[[^\\]]+\\]",bitMap);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					} catch (SecurityException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
					contentText.setText(text);
				}
				else if(1==entityList.get(i).getCode()){
					isPicExist=true;
					String thumbPath=((MoodPictureContextEntity)entityList.get(i)).getThumb();
					pictureList.add(thumbPath);
				}
				else if(3==entityList.get(i).getCode()){
					isAudioExist=true;
					MoodAudioContextEntity record=(MoodAudioContextEntity)entityList.get(i);
					int realLength=record.getDuration();
					int showLength=record.getShowLength();
					int resultLength;
					if(!record.isPlaying){
						resultLength=realLength;
					}
					else{
						resultLength=showLength;
					}
					String timeString=ChatUtils.formatDuration(resultLength * 1000);
                    audioDurationText.setText(timeString + "''");
				}
			
				else{
					// An unrecognised code discards earlier picture and audio findings, shows
					// unsupportedText and stops the loop.
					isPicExist=false;
					isAudioExist=false;
					isTextExist=true;
					contentText.setText(unsupportedText);
					break;
				}
			}
			if(isPicExist){
				contentText.setVisibility(View.GONE);
                voiceLayout.setVisibility(View.GONE);
                pictureView.setVisibility(View.VISIBLE);
                // Only the first thumbnail is shown, however many pictures the post has.
                String thumbPath=pictureList.get(0);
                // 下面是缩略图的情况
    			Bitmap thumbBitmap=imageLoader.loadAvatar(new PictureLoadCallback(this,thumbPath), context, thumbPath, 4, 60,pictureView , position, "", "",false);
    			if(thumbBitmap!=null){
                    pictureView.setImageBitmap(thumbBitmap);
    			}
    			else{
    				pictureView.setImageResource(R.drawable.title_voice_icon);
    			}
			}
			else if(isAudioExist){
				contentText.setVisibility(View.GONE);
                voiceLayout.setVisibility(View.VISIBLE);
                pictureView.setVisibility(View.GONE);
               
			}
			else if(isTextExist){
				contentText.setVisibility(View.VISIBLE);
                voiceLayout.setVisibility(View.GONE);
                pictureView.setVisibility(View.GONE);
			}
		}
	}
	
	
	/**
	 * The photo is set as the background under the portrait frame image; without a URL or a bitmap
	 * the default head is used instead. The name is set after the avatar, so an exception while
	 * loading it leaves the name unchanged.
	 */
	final void bindAvatar(User user, int itemPosition) {
		if (user != null) {
			try {
				String url = user.getServerGravatar();
				if (!TextUtils.isEmpty(url)) {
					Bitmap bitmap=imageLoader.loadAvatar(new AvatarLoadCallback(this,url), context, url, 5, 0,this.avatarView, itemPosition, user.getLocalSmallGravatar(), user.getUucode(),false);
					if(bitmap!=null){
						this.avatarView.setImageResource(R.drawable.main_page_portrait_bg);
						this.avatarView.setBackgroundDrawable(new BitmapDrawable(bitmap));
					}
					else{
						this.avatarView
						.setImageResource(R.drawable.main_page_portrait_bg);
						this.avatarView
								.setBackgroundResource(R.drawable.default_head);
					}
				} else {
					this.avatarView
							.setImageResource(R.drawable.main_page_portrait_bg);
					this.avatarView
							.setBackgroundResource(R.drawable.default_head);
				}
				this.nameView.setText(user.getShowName());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
