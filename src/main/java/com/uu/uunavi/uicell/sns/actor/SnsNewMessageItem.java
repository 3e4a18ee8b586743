/*
 * Binds one SNS notification row (a mention, a comment or a praise) into a list item view. The
 * constructor inflates the row layout and caches its child views. bindMessage fills in the
 * sender's name, avatar and time, then switches on the message code to choose which of the hint,
 * praise icon, comment text or audio views appear. It hands the referenced moment's summary to
 * showMomentContent, which picks between link text, a picture, plain text and audio. Parsed spans
 * and show times are stored back on the message beans so later binds reuse them, and click
 * handling goes to listener objects given the adapter and row position.
 */
package com.uu.uunavi.uicell.sns.actor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.engine.user.im.ImContactManager;
import com.uu.engine.user.im.bean.vo.User;
import com.uu.engine.user.im.util.ObjectUtils;
import com.uu.engine.user.im.util.StringUtils;
import com.uu.engine.user.sns.media.picture.PictureSize;
import com.uu.engine.user.sns.bean.SnsMessage;
import com.uu.engine.user.sns.bean.SysMsgConfidants;
import com.uu.engine.user.sns.bean.communication.SNSAudioContextEntity;
import com.uu.engine.user.sns.bean.communication.SNSComment;
import com.uu.engine.user.sns.bean.communication.SNSContextEntityStruts;
import com.uu.engine.user.sns.bean.communication.SNSMoment;
import com.uu.engine.user.sns.bean.communication.SNSPictureContextEntity;
import com.uu.engine.user.sns.bean.communication.SNSTextContextEntity;
import com.uu.engine.user.sns.bean.message.SNSMsgCommentBean;
import com.uu.engine.user.sns.bean.message.SNSMsgPraiseBean;
import com.uu.engine.user.sns.bean.message.SNSMsgRemindMeBean;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.im.util.ChatUtils;
import com.uu.uunavi.uicell.sns.adapter.SnsMessageAdapter;
import com.uu.uunavi.uicommon.UIActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SnsNewMessageItem extends RelativeLayout
{

	private PictureLoader imageLoader;
	private ImageLoadCallback imageCallback;
	Context context;
	private RelativeLayout contentLayout;
	private ImageView avatarImage;
	private TextView nameText;
	private TextView hintText;
	private ImageView praiseIcon;
	private TextView commentText;
	private RelativeLayout audioLayout;
	private ImageView pictureImage;
	private TextView contentText;
	private TextView timeText;
	private LinearLayout audioContainer;
	private TextView audioLengthText;
	private ImageView audioIcon;
	private ImageView audioFailIcon;
	private TextView durationText;

	AnimationDrawable animationDrawable;
	String momentId = null;
	int messageType = 0;

	public SnsNewMessageItem(Context context)
	{
		super(context);
		this.context = context;
		this.imageLoader = new PictureLoader(this.context);
		imageCallback = new MessageImageCallback(this);
		RelativeLayout layout = (RelativeLayout) inflate(context,
				R.layout.sns_new_message_item, this);
		contentLayout = (RelativeLayout) layout
				.findViewById(R.id.sns_newmsg_content);
		avatarImage = (ImageView) contentLayout
				.findViewById(R.id.sns_newmsg_avatarImage);
		nameText = (TextView) contentLayout
				.findViewById(R.id.sns_newmsg_nameText);
		hintText = (TextView) contentLayout
				.findViewById(R.id.sns_newmsg_hintText);
		praiseIcon = (ImageView) contentLayout
				.findViewById(R.id.sns_newmsg_praiseIcon);
		commentText = (TextView) contentLayout
				.findViewById(R.id.sns_newmsg_commentText);
		audioLayout = (RelativeLayout) contentLayout
				.findViewById(R.id.sns_newmsg_audioLayout);

		audioLengthText = (TextView) contentLayout
				.findViewById(R.id.sns_newmsg_audioLength);
		audioIcon = (ImageView) contentLayout
				.findViewById(R.id.sns_newmsg_audioIcon);
		audioFailIcon = (ImageView) contentLayout.findViewById(R.id.sns_alert);
		timeText = (TextView) contentLayout.findViewById(R.id.sns_newmsg_time);
		pictureImage = (ImageView) contentLayout
				.findViewById(R.id.sns_newmsg_pictureImage);
		contentText = (TextView) contentLayout
				.findViewById(R.id.sns_newmsg_contentText);
		audioContainer = (LinearLayout) contentLayout
				.findViewById(R.id.sns_newmessage_audio_content);
		durationText = (TextView) contentLayout
				.findViewById(R.id.sns_newmessage_duration);
	}

	/**
	 * 展示动态内容摘要
	 * 
	 * @param moment
	 */
	private void showMomentContent(SNSMoment moment)
	{
		// A null moment hides the content, picture and audio views.
		if (moment != null)
		{
			// Entities are visited in list order: each text or link entity overwrites contentText,
			// and only the first picture collected is ever displayed.
			List<SNSContextEntityStruts.SNSContextEntity> entities = moment
					.getSnsContextEntitys();
			List<String> smallPicturePaths = new ArrayList<String>();
			List<SNSPictureContextEntity> pictureList = new ArrayList<SNSPictureContextEntity>();
			boolean isHasPicture = false;
			boolean isHasOtherContext = false;
			boolean isHasContent = false;
			boolean isHasAudio = false;
			// With an empty entity list no flag is set and none of the visibility branches below
			// run, so the three views keep whatever visibility a previous bind left.
			for (int j = 0; j < entities.size(); j++)
			{
				// 2: 文字, 1: 图片, 3: 语音, 其他: 链接
				if (2 == ((SNSContextEntityStruts.SNSContextEntity) entities
						.get(j)).getCode())
				{
					isHasContent = true;
					// The moment's cached span is shared by the text and link branches. For a
					// moment with a text entity followed by a link entity, the link branch finds
					// the text span already cached and shows that text.
					SpannableString content = moment.getContent();
					if (content == null)
					{
						String destStr = ((SNSTextContextEntity) entities
								.get(j)).getContent();
						content = new SpannableString(destStr);
						Map<String, Integer> faceMap = UIActivity.faceMap;
						try
						{
							// The pattern matches any bracketed run with no inner closing bracket,
							// such as "[abc]" in "hi[abc]". If parsing throws, content stays the
							// plain SpannableString built just above, and that unparsed span is
							// what gets cached.
							content = ChatUtils.parseFaceText(context, destStr,
									"\\[[^\\]]+\\]", faceMap);
						}
						catch (NumberFormatException e)
						{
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
					}
					moment.setContent(content);
					contentText.setText(content);
				}
				else if (1 == ((SNSContextEntityStruts.SNSContextEntity) entities
						.get(j)).getCode())
				{
					isHasPicture = true;
					SNSPictureContextEntity pictureEntity = (SNSPictureContextEntity) entities
							.get(j);
					pictureList.add(pictureEntity);
					String localThumb = pictureEntity.getLocalThumb();
					smallPicturePaths.add(localThumb);
				}
				else if (3 == ((SNSContextEntityStruts.SNSContextEntity) entities
						.get(j)).getCode())
				{
					isHasAudio = true;
					SNSAudioContextEntity voiceEntity = (SNSAudioContextEntity) entities
							.get(j);
					int time = voiceEntity.getDuration();
					// The duration is in seconds and formatDuration is given milliseconds, so 5
					// becomes 5000. Two single quotes are appended as the seconds mark.
					String audioText = ChatUtils.formatDuration(time * 1000);
					durationText.setText(audioText + "''");
				}
				else
				{
					isHasOtherContext = true;
					SpannableString content = moment.getContent();
					if (content == null)
					{
						String destStr = getResources().getString(
								R.string.link_url);
						// Alignment 1 is DynamicDrawableSpan.ALIGN_BASELINE. The span covers only
						// the first character of the link string, so the link icon replaces that
						// character.
						ImageSpan span = new ImageSpan(context,
								R.drawable.sns_linkicon, 1);
						content = new SpannableString(destStr);
						content.setSpan(span, 0, 1,
								Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					}
					moment.setContent(content);
					contentText.setText(content);
				}
			}
			// Display precedence is link, then picture, then text, then audio. A moment holding
			// both text and a picture shows only the picture thumbnail.
			if (isHasOtherContext)
			{
				contentText.setVisibility(View.VISIBLE);
				audioContainer.setVisibility(View.GONE);
				pictureImage.setVisibility(View.GONE);
			}
			else if (isHasPicture)
			{
				contentText.setVisibility(View.GONE);
				audioContainer.setVisibility(View.GONE);
				pictureImage.setVisibility(View.VISIBLE);
				String smallPath = smallPicturePaths.get(0);
				// A known local thumbnail path is loaded through the loader. A null bitmap shows
				// the grey grid placeholder, and imageCallback is handed over so the loader can
				// report back later.
				if (StringUtils.isNotEmpty(smallPath))
				{
					Bitmap smallBitmap = this.imageLoader.loadPicture(
							moment,
							pictureList.get(0),
							smallPath,
							pictureImage,
							0,
							3,
							70,
							imageCallback, PictureSize.THUMBNAIL, false);
					if (smallBitmap == null)
					{
						pictureImage.setBackgroundColor(context.getResources()
								.getColor(R.color.uu_gray_light_9));
						pictureImage.setImageResource(R.drawable.bg_grid);
					}
					else
					{
						pictureImage.setImageBitmap(smallBitmap);
						pictureImage.setBackgroundColor(getResources()
								.getColor(R.color.uu_transparent_full));
					}
				}
				else
				{
					// Without a local thumbnail path, the placeholder is shown first and a
					// thumbnail download of the first picture is requested.
					pictureImage.setImageResource(R.drawable.bg_grid);
					pictureImage.setBackgroundColor(getResources().getColor(
							R.color.uu_gray_light_9));
					this.imageLoader.downloadPicture(moment,
							pictureList.get(0), pictureImage, 0, 3, 70,
							PictureSize.THUMBNAIL, imageCallback, false);
				}
			}
			else if (isHasContent)
			{
				contentText.setVisibility(View.VISIBLE);
				audioContainer.setVisibility(View.GONE);
				pictureImage.setVisibility(View.GONE);
			}
			else if (isHasAudio)
			{
				contentText.setVisibility(View.GONE);
				audioContainer.setVisibility(View.VISIBLE);
				pictureImage.setVisibility(View.GONE);
			}
		}
		else
		{
			contentText.setVisibility(View.GONE);
			audioContainer.setVisibility(View.GONE);
			pictureImage.setVisibility(View.GONE);
		}
	}

	/**
	 * 释放资源
	 */
	public void release()
	{
		// Only the picture loader is released. The views and listeners set up by bindMessage are
		// left as they are.
		if (this.imageLoader != null)
		{
			imageLoader.release();
		}
	}

	/***
	 * 信息绑定
	 */
	public void bindMessage(SnsMessage data, SnsMessageAdapter adapter,
			final int pIndex)
	{
		// Type code and time come from the confidants object, while the name and avatar come from
		// the sender's User.
		SysMsgConfidants sender = data.getConfidants();
		User user = data.getSender().getUser();
		String nameStr = "";
		String iconPath = "";
		// When the user info is incomplete, a default name is built from the uucode and the info
		// is requested with a UserInfoCallback holding this item. iconPath stays empty, so the
		// anonymous avatar is shown.
		if (!ObjectUtils.isInfoMissing(user))
		{
			nameStr = user.getShowName();
			iconPath = user.getLocalSmallGravatar();
		}
		else
		{
			String uucode = user.getUucode();
			nameStr = ObjectUtils.getDefaultShowName(uucode);
			ImContactManager.getInstance().requestUserInfo(uucode, new UserInfoCallback(this));
		}
		// 绑定姓名
		nameText.setText(nameStr);
		// 绑定头像
		if (StringUtils.isNotEmpty(iconPath))
		{
			// The tag joins position and path, so index 3 with path "/a.png" becomes "3/a.png",
			// recording which row and file the view was bound for.
			avatarImage.setTag(String.valueOf(pIndex) + iconPath);
			Bitmap iconBitmap = this.imageLoader.loadAvatar(
					iconPath,
					avatarImage,
					pIndex,
					5,
					45,
					imageCallback, user == null ? "" : user.getUucode() , user == null ? "" : user.getServerGravatar());
			if (iconBitmap == null)
			{
				avatarImage.setImageResource(R.drawable.mine_images_anonymous);
			}
			else
			{
				// A loaded avatar goes into the background and the frame drawable is the
				// foreground image, so the frame overlays the photo.
				avatarImage
						.setImageResource(R.drawable.timeline_senderimage_backgroundbox);
				BitmapDrawable avatarDrawable = new BitmapDrawable(iconBitmap);
				avatarImage.setBackgroundDrawable(avatarDrawable);
			}
		}
		else
		{
			avatarImage.setImageResource(R.drawable.mine_images_anonymous);
		}
		// 绑定时间
		if (sender != null)
		{

			String timeStr = sender.getShowTime();
			// The show time is formatted once and cached on the confidants. The raw time is
			// multiplied by 1000 as a double, so 1500 becomes 1500000.0 before formatting.
			if (!StringUtils.isNotEmpty(timeStr))
			{
				timeStr = ChatUtils.formatTime((sender.getTime()) * 1000d);
			}
			sender.setShowTime(timeStr);
			timeText.setText(timeStr);
			// 根据不同类型信息，设定不同展示内容
			switch (sender.getCode())
			{
				case 10102: // 提到我
					// Mentions and praises set messageType to 2 and comments set it to 1.
					messageType = 2;
					commentText.setVisibility(View.GONE);
					audioLayout.setVisibility(View.GONE);
					hintText.setVisibility(View.VISIBLE);
					praiseIcon.setVisibility(View.GONE);
					SNSMsgRemindMeBean remindMeEntity = sender
							.getSNSMsgRemindMeEntity();
					momentId = remindMeEntity.getMoment_id();
					showMomentContent(remindMeEntity.getSnsMoment());
					break;
				case 10103: // 评论我
					messageType = 1;
					SNSMsgCommentBean commentMEEntity = sender
							.getSNSMsgCommentMEEntity();
					showMomentContent(commentMEEntity.getSnsMoment());
					SNSComment snsComment = commentMEEntity.getSnsComment();
					if (snsComment != null)
					{
						momentId = snsComment.getMoment_id();
						if (snsComment != null)
						{
							// Each entity sets the visibility of all four views, so the last
							// entity's type decides whether comment text or the audio bar is
							// shown.
							SNSContextEntityStruts.SNSContextEntity[] entities = snsComment
									.getContextEntity();
							for (int i = 0; i < entities.length; i++)
							{
								int code = entities[i].getCode();
								if (2 == code)
								{
									SpannableString span = snsComment
											.getContent();
									if (span == null)
									{
										String destStr = ((SNSTextContextEntity) entities[i])
												.getContent();
										span = new SpannableString(destStr);
										// 循环遍历表情
										Map<String, Integer> faceMap = UIActivity.faceMap;
										try
										{
											span = ChatUtils.parseFaceText(context,
													destStr, "\\[[^\\]]+\\]",
													faceMap);
											// The parsed span is cached only when parsing
											// succeeds. After a failure the plain text is shown
											// and parsing is tried again on the next bind.
											snsComment.setContent(span);
										}
										catch (NumberFormatException e)
										{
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
									}
									commentText.setText(span);
									commentText.setVisibility(View.VISIBLE);
									audioLayout.setVisibility(View.GONE);
									hintText.setVisibility(View.GONE);
									praiseIcon.setVisibility(View.GONE);
								}
								else if (3 == code)
								{
									SNSAudioContextEntity audioEntity = (SNSAudioContextEntity) entities[i];
									int lengthValue = 0;
									int seconds = audioEntity.getDuration();
									int showLength = audioEntity.getShowLength();
									boolean isPlaying = audioEntity.isPlaying;
									boolean isLoading = audioEntity.isLoadingRecord;
									boolean isLoadFailed = audioEntity.isLoadFailed;
									audioFailIcon.setVisibility(View.INVISIBLE);
									// While the clip is playing, the animated icon's
									// AnimationDrawable is kept in a field, a PreDrawListener
									// holding this item is added to the icon's view tree observer,
									// and showLength is shown instead of the full duration.
									if (isPlaying)
									{
										if (audioIcon.getAnimation() != null)
										{
											audioIcon.clearAnimation();
										}
										audioIcon
												.setImageResource(R.drawable.talk_play_anim);
										animationDrawable = (AnimationDrawable) audioIcon
												.getDrawable();
										PreDrawListener preDrawListener = new PreDrawListener(this);
										audioIcon
												.getViewTreeObserver()
												.addOnPreDrawListener(
														preDrawListener);
										lengthValue = showLength;
									}
									else
									{
										// When the clip is not playing, the full duration is
										// shown. The loading state takes precedence over the
										// failed state.
										lengthValue = seconds;
										if (isLoading)
										{
											audioIcon
													.setImageResource(2130837817);
											ChatUtils.startLoadingAnimation(audioIcon);
										}
										else
										{
											if (isLoadFailed)
											{
												audioFailIcon
														.setVisibility(View.VISIBLE);
											}
											else
											{
												audioFailIcon
														.setVisibility(View.INVISIBLE);
											}
											if (audioIcon.getAnimation() != null)
											{
												audioIcon.clearAnimation();
											}
											audioIcon
													.setImageResource(R.drawable.talk_sound_play);
										}
									}
									// Negative lengths are clamped, so -2 is shown as the
									// formatted value of 0 ms.
									if (lengthValue < 0)
									{
										lengthValue = 0;
									}
									String audioText = ChatUtils
											.formatDuration(lengthValue * 1000);
									audioLengthText.setText(audioText + "''");
									commentText.setVisibility(View.GONE);
									audioLayout.setVisibility(View.VISIBLE);
									hintText.setVisibility(View.GONE);
									praiseIcon.setVisibility(View.GONE);
									// The audio click listener gets the adapter and the current
									// position so the click can be tied back to this row.
									audioLayout
											.setOnClickListener(new AudioClickListener(
													this, adapter, pIndex));
								}
								else
								{
									SpannableString content = snsComment
											.getContent();
									if (content == null)
									{
										String destStr = getResources()
												.getString(R.string.link_url);
										ImageSpan span = new ImageSpan(
												context, R.drawable.sns_linkicon, 1);
										content = new SpannableString(destStr);
										content.setSpan(span, 0,
												1,
												Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

									}
									snsComment.setContent(content);
									commentText.setText(content);
									commentText.setVisibility(View.VISIBLE);
									audioLayout.setVisibility(View.GONE);
									hintText.setVisibility(View.GONE);
									praiseIcon.setVisibility(View.GONE);
								}
							}

						}

					}
					else
					{
						// A null comment leaves the comment and audio views as they were, and
						// messageType stays at 1.
						break;
					}
					break;

				case 10104: // 赞了我
					messageType = 2;
					commentText.setVisibility(View.GONE);
					audioLayout.setVisibility(View.GONE);
					hintText.setVisibility(View.GONE);
					praiseIcon.setVisibility(View.VISIBLE);
					SNSMsgPraiseBean praiseMeEntity = sender
							.getSNSMsgPraiseMeEntity();
					momentId = praiseMeEntity.getMoment_id();
					showMomentContent(praiseMeEntity.getSnsMoment());
					break;
			}
		}

		// 绑定点击事件
		contentLayout.setOnClickListener(new MessageItemClickListener(this, adapter, pIndex));
		contentLayout.setOnLongClickListener(new ItemLongClickListener(this, adapter, pIndex));
	}

}
