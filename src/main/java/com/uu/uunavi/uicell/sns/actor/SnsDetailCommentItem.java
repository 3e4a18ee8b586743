/*
 * Renders one comment row on a moment's detail page. bind() fills in the commenter's name and
 * avatar, an optional replied-to name, the creation time, and one of three bodies: text with face
 * emoticons, an audio bar, or a placeholder for other content kinds. Avatars come from
 * PictureLoader, with imageCallback (built with this item) handed to every load. When the
 * commenter's User record is flagged as missing, ImContactManager is asked for it with a callback
 * that holds this item. Click and long-click listeners are rebuilt on every bind with the
 * adapter's CommentListener and the row position, so a reused item reports its current position.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.engine.user.account.AccountManager;
import com.uu.engine.user.im.ImContactManager;
import com.uu.engine.user.im.bean.vo.User;
import com.uu.engine.user.im.util.ObjectUtils;
import com.uu.engine.user.im.util.StringUtils;
import com.uu.engine.user.sns.bean.communication.SNSAudioContextEntity;
import com.uu.engine.user.sns.bean.communication.SNSComment;
import com.uu.engine.user.sns.bean.communication.SNSContextEntityStruts;
import com.uu.engine.user.sns.bean.communication.SNSContextEntityStruts.SNSContextEntity;
import com.uu.engine.user.sns.bean.communication.SNSReplyUser;
import com.uu.engine.user.sns.bean.communication.SNSTextContextEntity;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.im.util.ChatUtils;
import com.uu.uunavi.uicell.sns.adapter.CommentListener;
import com.uu.uunavi.uicommon.DensityUtil;
import com.uu.uunavi.uicommon.UIActivity;

import java.util.Map;

/**
 * 动态-详情-评论
 */
public class SnsDetailCommentItem extends RelativeLayout {

	/**
	 * Kept for dp-to-pixel conversions and for the face parser in bind().
	 */
	private Context context;
	private RelativeLayout contentLayout;
	private ImageView avatarView;
	private TextView nameView, textContentView, replyLabelView, replyNameView;
	private RelativeLayout audioLayout;
	private TextView timeView;
	private TextView audioDurationView;
	/**
	 * Set only while the audio is playing, from the icon's current drawable; it has package
	 * access, so other classes in this package can read it.
	 */
	AnimationDrawable animationDrawable;
	private ImageView audioIconView;
	private ImageView audioFailView;
	/**
	 * Used to tell whether a comment was written by the logged-in user, whose name and avatar come
	 * from the account rather than from the comment.
	 */
	private AccountManager accountManager = AccountManager.getInstance();
	private PictureLoader pictureLoader;
	/**
	 * Created once per item and passed to every avatar load this item starts.
	 */
	private ImageLoadCallback imageCallback = new DetailAvatarLoadCallback(this);

	public SnsDetailCommentItem(Context context) {
		super(context);
		this.context = context;
		pictureLoader = new PictureLoader(this.context);
		// With a non-null root the layout is attached to this item, so the returned view is the
		// item itself and each lookup below searches its children.
		RelativeLayout view = (RelativeLayout) RelativeLayout.inflate(context,
				R.layout.sns_detail_item, this);
		contentLayout = (RelativeLayout) this
				.findViewById(R.id.sns_detail_comment_item);
		avatarView = (ImageView) view.findViewById(R.id.sns_detail_avatar);
		nameView = (TextView) view.findViewById(R.id.sns_detail_name);
		replyNameView = (TextView) view
				.findViewById(R.id.sns_detail_comment_reply_name);
		replyLabelView = (TextView) view
				.findViewById(R.id.sns_detail_comment_reply_label);
		textContentView = (TextView) view
				.findViewById(R.id.sns_detail_text_content);
		audioLayout = (RelativeLayout) view
				.findViewById(R.id.sns_detail_audio_layout);
		audioDurationView = (TextView) view
				.findViewById(R.id.audio_record_btn_duration);
		// The audio icon and the failure marker are looked up inside audioLayout, not the whole
		// item.
		audioIconView = (ImageView) audioLayout
				.findViewById(R.id.audio_record_btn_highlight);
		audioFailView = (ImageView) audioLayout.findViewById(R.id.audio_fail);
		timeView = (TextView) view.findViewById(R.id.sns_detail_content_time);
	}

	/**
	 * 设置数据
	 * 
	 * @param comment
	 *            [回复人；回复内容；被回复人；内容实体]
	 */
	public void bind(SNSComment comment, CommentListener listener, int position) {

		// True only when the comment has a reply target whose uucode is non-null; it selects the
		// two-name layout.
		boolean isReply = comment.getReply() == null
				|| comment.getReply().getUucode() == null ? false : true;

		String timeLength;
		timeLength = ChatUtils.formatTime(comment.getCreated_time() * 1000.0);

		timeView.setText(timeLength);
		// Rebuilt on every bind so the long press reports this bind's position, not that of an
		// earlier row that used this view.
		contentLayout.setOnLongClickListener(new DetailCommentLongClickListener(this,
				listener, position));
		// *************评论***********//
		SNSReplyUser user = comment.getUser();
		SNSReplyUser reply = comment.getReply();
		User userVo = comment.getUserVo();
		String name = "";
		// Without a reply the name may take 210dp and the reply views are hidden. With a reply the
		// row splits into 100dp for the name and 80dp for the replied-to name.
		if (!isReply) {
			nameView.setMaxWidth(DensityUtil.dip2px(context, 210.0f));
			replyNameView.setVisibility(View.GONE);
			replyLabelView.setVisibility(View.GONE);
			// The comment's user and its uucode must be non-null here, because equals is called on
			// that uucode.
			if (user.getUucode().equals(accountManager.getCurrentUucode())) {
				nameView.setText(accountManager.getUserInfo(accountManager.getCurrentUucode()).getShowName());
				String avatarUrl = accountManager
						.getUserInfo(accountManager.getCurrentUucode()).getLocalSmallGravatar();
				String avatarPic = accountManager
						.getUserInfo(accountManager.getCurrentUucode()).getServerGravatar();
				// The tag joins the position and the local avatar path, so position 3 with path
				// "a.png" gives "3a.png". It is set before the load starts.
				avatarView.setTag(position + avatarUrl);
				// The local path and the server URL are both passed in. A returned bitmap is shown
				// at once; on null the default avatar background is shown.
				Bitmap bitmap = pictureLoader.loadAvatar(avatarUrl, avatarView,
						position, 5, 50,
						imageCallback, comment.getUser().getUucode(), avatarPic);
				if (bitmap == null) {
					// In both outcomes the foreground is the loading image; only the background
					// differs: the default avatar, or the loaded bitmap.
					avatarView.setImageResource(R.drawable.avatar_loading);
					avatarView
							.setBackgroundResource(R.drawable.default_avatar_small);
				} else {
					avatarView.setImageResource(R.drawable.avatar_loading);
					avatarView.setBackgroundDrawable(new BitmapDrawable(bitmap));
				}
			} else {
				// Three cases follow: a complete contact record, a record flagged as missing, and
				// no record at all.
				if (userVo != null) {
					if (!ObjectUtils.isUserInfoMissing(userVo)) {
						name = userVo.getShowName();
						// An empty show name falls back to a default name built from the uucode.
						if (!StringUtils.isNotEmpty(name)) {
							name = ObjectUtils.getDefaultShowName(userVo.getUucode());
						}
						String avatarUrl = userVo.getLocalSmallGravatar();
						String avatarPic = userVo.getServerGravatar();
						nameView.setText(name);
						// With no local avatar path nothing is loaded, and the default avatar is
						// shown.
						if (StringUtils.isNotEmpty(avatarUrl)) {
							avatarView.setTag(position + avatarUrl);
							Bitmap bitmap = pictureLoader.loadAvatar(avatarUrl,
									avatarView, position, 5,
									50, imageCallback, comment
											.getUser().getUucode(), avatarPic);
							if (bitmap == null) {
								avatarView
										.setImageResource(R.drawable.avatar_loading);
								avatarView
										.setBackgroundResource(R.drawable.default_avatar_small);
							} else {
								avatarView
										.setImageResource(R.drawable.avatar_loading);
								avatarView.setBackgroundDrawable(new BitmapDrawable(
										bitmap));
							}
						} else {
							avatarView
									.setImageResource(R.drawable.avatar_loading);
							avatarView
									.setBackgroundResource(R.drawable.default_avatar_small);
						}
					} else {
						// The record is incomplete, so a default name from the uucode is shown now
						// while full info is requested. DetailWriterInfoCallback receives this
						// item.
						String uucode = userVo.getUucode();
						name = ObjectUtils.getDefaultShowName(uucode);
						ImContactManager.getInstance().requestUserInfo(uucode, new DetailWriterInfoCallback(this));
						nameView.setText(name);
						// user info is still being fetched, so no avatar yet
						String avatarPic = "";
						String avatarUrl = "";
						if (StringUtils.isNotEmpty(avatarUrl)) {
							avatarView.setTag(position + avatarUrl);
							Bitmap bitmap = pictureLoader.loadAvatar(avatarUrl,
									avatarView, position, 5,
									50, imageCallback, comment
											.getUser().getUucode(), avatarPic);
							if (bitmap == null) {
								avatarView
										.setImageResource(R.drawable.avatar_loading);
								avatarView
										.setBackgroundResource(R.drawable.default_avatar_small);
							} else {
								avatarView
										.setImageResource(R.drawable.avatar_loading);
								avatarView.setBackgroundDrawable(new BitmapDrawable(
										bitmap));
							}
						} else {
							avatarView
									.setImageResource(R.drawable.avatar_loading);
							avatarView
									.setBackgroundResource(R.drawable.default_avatar_small);
						}
					}
				} else {
					// Without a contact record, only the name carried by the comment itself and
					// the default avatar image are used.
					name = user.getShowName();
					nameView.setText(name);
					avatarView.setImageResource(R.drawable.default_avatar_small);
				}
			}
		} else {
			nameView.setMaxWidth(DensityUtil.dip2px(context, 100.0f));
			replyNameView.setVisibility(View.VISIBLE);
			replyNameView.setMaxWidth(DensityUtil.dip2px(context, 80.0f));
			replyLabelView.setVisibility(View.VISIBLE);
			if (user.getUucode().equals(accountManager.getCurrentUucode())) {
				// In this branch the tag is only the position as a string, so position 3 gives
				// "3", with no path appended.
				avatarView.setTag("" + String.valueOf(position));
				nameView.setText(accountManager.getUserInfo(accountManager.getCurrentUucode()).getShowName());
				String avatarUrl = accountManager
						.getUserInfo(accountManager.getCurrentUucode()).getLocalSmallGravatar();
				String avatarPic = accountManager
						.getUserInfo(accountManager.getCurrentUucode()).getServerGravatar();
				Bitmap bitmap = pictureLoader.loadAvatar(avatarUrl, avatarView,
						position, 5, 50,
						imageCallback, comment.getUser().getUucode(), avatarPic);
				if (bitmap == null) {
					avatarView.setImageResource(R.drawable.avatar_loading);
					avatarView
							.setBackgroundResource(R.drawable.default_avatar_small);
				} else {
					avatarView.setImageResource(R.drawable.avatar_loading);
					avatarView.setBackgroundDrawable(new BitmapDrawable(bitmap));
				}
			} else {
				// When userVo is null in a reply, only the comment's own show name is used and no
				// image is loaded.
				if (userVo != null) {
					if (!ObjectUtils.isUserInfoMissing(userVo)) {
						name = userVo.getShowName();
						if (!StringUtils.isNotEmpty(name)) {
							name = ObjectUtils.getDefaultShowName(userVo.getUucode());
						}
						String avatarUrl = userVo.getLocalSmallGravatar();
						String avatarPic = userVo.getServerGravatar();
						nameView.setText(name);
						if (StringUtils.isNotEmpty(avatarUrl)) {
							avatarView.setTag(position + avatarUrl);
							Bitmap bitmap = pictureLoader.loadAvatar(avatarUrl,
									avatarView, position, 5,
									50, imageCallback, comment
											.getUser().getUucode(), avatarPic);
							if (bitmap == null) {
								avatarView
										.setImageResource(R.drawable.avatar_loading);
								avatarView
										.setBackgroundResource(R.drawable.default_avatar_small);
							} else {
								avatarView
										.setImageResource(R.drawable.avatar_loading);
								avatarView.setBackgroundDrawable(new BitmapDrawable(
										bitmap));
							}
						} else {
							avatarView
									.setImageResource(R.drawable.avatar_loading);
							avatarView
									.setBackgroundResource(R.drawable.default_avatar_small);
						}
					} else {
						String uucode = userVo.getUucode();
						name = ObjectUtils.getDefaultShowName(uucode);
						// Same as the non-reply case, except that DetailReplyUserInfoCallback
						// receives the result.
						ImContactManager.getInstance().requestUserInfo(uucode, new DetailReplyUserInfoCallback(this));
						nameView.setText(name);
						// user info is still being fetched, so no avatar yet
						String avatarPic = "";
						String avatarUrl = "";
						if (StringUtils.isNotEmpty(avatarUrl)) {
							avatarView.setTag(position + avatarUrl);
							Bitmap bitmap = pictureLoader.loadAvatar(avatarUrl,
									avatarView, position, 5,
									50, imageCallback, comment
											.getUser().getUucode(), avatarPic);
							if (bitmap == null) {
								avatarView
										.setImageResource(R.drawable.avatar_loading);
								avatarView
										.setBackgroundResource(R.drawable.default_avatar_small);
							} else {
								avatarView
										.setImageResource(R.drawable.avatar_loading);
								avatarView.setBackgroundDrawable(new BitmapDrawable(
										bitmap));
							}
						} else {
							avatarView
									.setImageResource(R.drawable.avatar_loading);
							avatarView
									.setBackgroundResource(R.drawable.default_avatar_small);
						}
					}
				} else {
					name = user.getShowName();
					nameView.setText(name);
					avatarView.setImageResource(R.drawable.default_avatar_small);
				}
			}
			if (reply != null && reply.getUucode() != null) {
				// An empty replied-to name falls back to a fixed prefix followed by the uucode,
				// e.g. the prefix plus "1001" for uucode 1001.
				name = reply.getShowName();
				if (!StringUtils.isNotEmpty(name)) {
					name = "用户" + reply.getUucode();
				}
				replyNameView.setText(name);
			}

		}

		// Shared by every entity in the loop below; the text and fallback branches write their
		// result back to the comment.
		SpannableString contentString = null;
		// The row, avatar, name and replied-to name each get a fresh listener carrying this bind's
		// position.
		contentLayout.setOnClickListener(new DetailCommentClickListener(this, listener,
				position));
		avatarView.setOnClickListener(new DetailCommentUserClickListener(this, listener,
				position));
		nameView.setOnClickListener(new DetailCommentUserClickListener(this, listener,
				position));
		replyNameView.setOnClickListener(new DetailReplyUserClickListener(this,
				listener, position));
		// The context entity array must be non-null. Each entity sets the visibility of both the
		// text view and the audio layout, so the last entity in the array decides which one is
		// shown.
		SNSContextEntityStruts.SNSContextEntity[] contextEntity = comment
				.getContextEntity();
		for (int n = 0; n < contextEntity.length; n++) {
			int type = contextEntity[n].getCode();
			if (2 == type) { // 文本
				// The parsed SpannableString is cached on the comment via setContent, so emoticons
				// are parsed only on the first bind of that comment.
				contentString = comment.getContent();
				if (contentString == null) {
					String context = ((SNSTextContextEntity) contextEntity[n])
							.getContent();
					// The plain string is assigned first so that, if face parsing throws one of
					// the caught exceptions, the raw text still shows. Nothing is cached in that
					// case, so parsing is tried again on the next bind.
					contentString = new SpannableString(context);
					// Matches a bracketed token such as "[abc]": an opening bracket, one or more
					// characters other than a closing bracket, then the closing bracket. Each
					// match is looked up in UIActivity.faceMap.
					String facePattern = "\\[[^\\]]+\\]";
					Map faceMap = UIActivity.faceMap;
					try {
						contentString = ChatUtils.parseFaceText(this.context, context, facePattern,
								faceMap);
						comment.setContent(contentString);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					} catch (SecurityException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
				}
				textContentView.setText(contentString);
				textContentView.setVisibility(View.VISIBLE);
				audioLayout.setVisibility(View.GONE);
			} else if (3 == type) { // 音频

				SNSAudioContextEntity audio = (SNSAudioContextEntity) contextEntity[n];

				// showLength is kept only while the audio is playing. In both non-playing states
				// timeLen is replaced by the full duration.
				int audioLength = audio.getDuration();
				int timeLen = audio.getShowLength();
				final LayoutParams params = (LayoutParams) audioIconView
						.getLayoutParams();
				// The failure marker starts hidden on every bind. It becomes visible only when the
				// audio is neither playing nor loading and isLoadFailed is set.
				audioFailView.setVisibility(View.INVISIBLE);
				if (!audio.isPlaying) {
					// While loading, the icon is resized to the progress dimension and shows an
					// animated progress image.
					if (audio.isLoadingRecord) {
						params.width = (int) getResources().getDimension(
								R.dimen.audio_record_anim_progress_size);
						params.height = (int) getResources().getDimension(
								R.dimen.audio_record_anim_progress_size);
						audioIconView.setImageResource(R.drawable.progress);
						ChatUtils.startLoadingAnimation((audioIconView));
						timeLen = audioLength;
					} else {
						// Idle: the icon returns to wrap_content, and any animation left over from
						// an earlier bind of this view is cleared before the static image is set.
						params.width = LayoutParams.WRAP_CONTENT;
						params.height = LayoutParams.WRAP_CONTENT;
						if (audio.isLoadFailed) {
							audioFailView.setVisibility(View.VISIBLE);
						} else {
							audioFailView.setVisibility(View.INVISIBLE);
						}
						if (audioIconView.getAnimation() != null) {
							audioIconView.clearAnimation();
						}
						audioIconView.setImageResource(R.drawable.circle);
						timeLen = audioLength;
					}
				} else {
					if (audioIconView.getAnimation() != null) {
						audioIconView.clearAnimation();
					}
					// The highlight resource must be an AnimationDrawable for the cast below. A
					// new pre-draw listener holding this item is registered on every bind in the
					// playing state.
					audioIconView.setImageResource(R.drawable.audio_record_btn_highlight);
					animationDrawable = (AnimationDrawable) audioIconView
							.getDrawable();
					DetailVoicePreDrawListener preDrawListener = new DetailVoicePreDrawListener(this);
					audioIconView.getViewTreeObserver()
							.addOnPreDrawListener(preDrawListener);
				}
				if (timeLen < 0) {
					timeLen = 0;
				}
				int maxWidth = DensityUtil.dip2px(context, 195.0f);
				textContentView.setVisibility(View.GONE);
				audioLayout.setVisibility(View.VISIBLE);
				// The clamped length is multiplied by 1000 before formatting, and the text gets
				// two apostrophes appended.
				String duration = ChatUtils.formatDuration(timeLen * 1000); // 找出语音时间
				audioDurationView.setText(duration + "''");
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) audioLayout
						.getLayoutParams(); // 设置语音条宽度
				// The bar width is the width ChatUtils gives for the duration plus 30dp, capped at
				// 195dp. At a density of 1, a 180px width becomes 210px and is capped to 195px.
				lp.width = ChatUtils.getAudioWidth(context, audioLength)
						+ DensityUtil.dip2px(context, 30.0f);
				if (maxWidth <= lp.width) {
					lp.width = maxWidth;
				}
				audioLayout.setLayoutParams(lp);
				audioLayout.setOnClickListener(new DetailCommentAudioClickListener(this,
						listener, position));
			} else {
				// Any other entity code gets a placeholder string with an icon span over its first
				// character (0 to 1), so that string must be at least one character long. The
				// result is always stored back on the comment.
				contentString = comment.getContent();
				if (contentString == null) {
					String content = getResources().getString(
							R.string.sns_other_content);
					ImageSpan headerIcon = new ImageSpan(context,
							R.drawable.sns_other_content_icon,
							ImageSpan.ALIGN_BASELINE);
					contentString = new SpannableString(content);
					contentString.setSpan(headerIcon, 0, 1,
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				}
				comment.setContent(contentString);
				textContentView.setText(contentString);
				textContentView.setVisibility(View.VISIBLE);
				audioLayout.setVisibility(View.GONE);
			}
		}

	}

}
