/*
 * Renders one row of a social feed list: a moment with its owner's avatar and name, time, send
 * status, remind line, text, audio or picture content, like and comment counts, and at most two
 * comments. The constructor inflates the layout into this view and caches its children. Each bind
 * passes through bindMoment, which first hides the optional parts with hideAll and then shows only
 * what the bundle's data calls for. bindMoment hands the comment slots to bindComment. Images come
 * from a PictureLoader: a bitmap returned at once is shown, otherwise a placeholder stays and the
 * shared pictureCallback is passed along.
 */
package com.uu.uunavi.uicell.sns.actor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.engine.user.account.AccountManager;
import com.uu.engine.user.account.beans.AccountInfo;
import com.uu.engine.user.im.ImContactManager;
import com.uu.engine.user.im.bean.vo.User;
import com.uu.engine.user.im.util.ObjectUtils;
import com.uu.engine.user.im.util.StringUtils;
import com.uu.engine.user.sns.SnsManager;
import com.uu.engine.user.sns.media.picture.PictureSize;
import com.uu.engine.user.sns.bean.communication.SNSAudioContextEntity;
import com.uu.engine.user.sns.bean.communication.SNSComment;
import com.uu.engine.user.sns.bean.communication.SNSContextEntityStruts;
import com.uu.engine.user.sns.bean.communication.SNSLocalDynamicMoment;
import com.uu.engine.user.sns.bean.communication.SNSMoment;
import com.uu.engine.user.sns.bean.communication.SNSPictureContextEntity;
import com.uu.engine.user.sns.bean.communication.SNSReplyUser;
import com.uu.engine.user.sns.bean.communication.SNSTextContextEntity;
import com.uu.engine.user.sns.bean.communication.SnsMomentBundle;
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
import com.uu.uunavi.uicell.im.util.ChatUtils;
import com.uu.uunavi.uicell.im.util.MessageTextHelper;
import com.uu.uunavi.uicell.sns.adapter.SnsListAdapter;
import com.uu.uunavi.uicommon.DensityUtil;
import com.uu.uunavi.uicommon.UIActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance is reused for many list positions, so every bind must reset or overwrite each view
 * it touches; the fields hold view references found once plus per-bind state such as the content
 * flags and the chosen picture actor.
 */
public class SnsMainItem  extends RelativeLayout {

	/**
	 * Width cap, in dip, for a commenter's name when a reply target name is shown beside it;
	 * converted with DensityUtil.dip2px before use.
	 */
	private final int nameMaxWidthNarrow = 95;
	/**
	 * Width cap, in dip, for a commenter's name when it stands alone without a reply target.
	 */
	private final int nameMaxWidth = 190;
	private final int itemSpacing = 5;
	/**
	 * These four flags are cleared at the start of every bindMoment and set while walking the
	 * moment's entities; afterwards they choose the text's line limit and the bottom margins.
	 */
	boolean hasText = false;
	boolean hasPictures = false;
	boolean hasAudio = false;
	/**
	 * Set by any entity code other than 1, 2 or 3; it also sets hasText and makes the fallback
	 * text replace pictures and audio.
	 */
	boolean hasOtherEntity = false;
	/**
	 * A single callback object built with this row, handed to every avatar and picture load the
	 * row starts.
	 */
	private ImageLoadCallback pictureCallback = new MomentImageLoadCallback(this);
	private Context context;
	private AccountManager accountManager;
	/**
	 * Read once in the constructor for the account current at that moment; own avatars and
	 * nicknames in moments and comments come from it.
	 */
	private AccountInfo selfUserInfo;
	private ImageView momentAvatar;
	private TextView momentName;
	private TextView momentTime;
	private TextView retryButton;
	private TextView momentText;
	private RelativeLayout audioLayout;
	private TextView audioDuration;
	private ImageView audioIcon;
	private ImageView audioLoadingIcon;
	private ImageView audioFailIcon;
	private RelativeLayout momentLayout;
	private RelativeLayout remindLayout;
	private View divider;
	private ImageView likeIcon;
	private TextView likeCount;
	private ImageView commentIcon;
	private TextView commentCount;
	private RelativeLayout firstCommentLayout;
	private RelativeLayout secondCommentLayout;
	private ImageView firstCommentAvatar;
	private TextView firstReplyName;
	private TextView firstCommentText;
	private TextView firstReplyLabel;
	private TextView firstCommentTime;
	private TextView firstCommentContent;
	private RelativeLayout firstVoiceLayout;
	private TextView firstVoiceDuration;
	private TextView secondCommentText;
	private ImageView secondCommentAvatar;
	private TextView secondReplyName;
	private TextView secondReplyLabel;
	private TextView secondCommentTime;
	private TextView secondCommentContent;
	private RelativeLayout secondVoiceLayout;
	private TextView secondVoiceDuration;
	/**
	 * Holds the list passed to the latest bindMoment call.
	 */
	private ListView listView;
	private View commentDivider;
	private LinearLayout failedHint;
	/**
	 * Set by bindComment when a comment's audio is playing: the drawable of the play icon, cast to
	 * an animation, with a pre-draw listener registered for this row.
	 */
	AnimationDrawable voiceAnimation;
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
	 * Points at whichever of the nine picture grids was selected by the latest bind that had
	 * pictures; it keeps that value across binds until another selection.
	 */
	private IMPictureGridActor currentPictureActor;

	/**
	 * Inflates sns_main_item attached to this view and looks up every child view it later fills;
	 * the picture grids are cast to the actor types, so the layout must hold those custom views
	 * under the layout1 to layout9 ids.
	 */
	public SnsMainItem(Context context) {
		super(context);
		this.context = context;
		// View.inflate with a non-null root attaches the layout to that root and returns the root,
		// so mainView is this row and mainView.findViewById equals findViewById here.
		final RelativeLayout mainView = (RelativeLayout) inflate(context,
				R.layout.sns_main_item, this);
		accountManager = AccountManager.getInstance();
		// Looks up the stored account for the uucode current at construction time.
		selfUserInfo = accountManager.getAccountInfo(accountManager.getCurrentUucode());
		momentAvatar = (ImageView) mainView
				.findViewById(R.id.sns_main_item_avatar);
		momentName = (TextView) mainView.findViewById(R.id.sns_item_name);
		momentTime = (TextView) mainView.findViewById(R.id.sns_item_time);
		retryButton = (TextView) mainView
				.findViewById(R.id.sns_item_failed_button);
		momentText = (TextView) findViewById(R.id.sns_item_text);
		audioLayout = (RelativeLayout) mainView
				.findViewById(R.id.sns_item_audio_like);
		audioDuration = (TextView) audioLayout
				.findViewById(R.id.sns_item_audio_like_text);
		audioIcon = (ImageView) audioLayout
				.findViewById(R.id.sns_item_main_audio_like_icon);
		audioFailIcon = (ImageView) audioLayout
				.findViewById(R.id.sns_item_main_audio_fail_icon);

		audioLoadingIcon = (ImageView) audioLayout
				.findViewById(R.id.sns_item_audio_like_loading);
		remindLayout = (RelativeLayout) mainView
				.findViewById(R.id.sns_item_remind);
		divider = mainView.findViewById(R.id.dividerLine);
		momentLayout = (RelativeLayout) findViewById(R.id.sns_main_item_main_linear);
		likeIcon = (ImageView) findViewById(R.id.sns_item_praise);
		likeCount = (TextView) findViewById(R.id.sns_item_praise_number);
		commentIcon = (ImageView) findViewById(R.id.sns_item_comment);
		commentCount = (TextView) findViewById(R.id.sns_item_comment_number);
		firstCommentLayout = (RelativeLayout) findViewById(R.id.sns_item_first_comment_layout);
		secondCommentLayout = (RelativeLayout) findViewById(R.id.sns_item_second_comment_layout);
		// Must run after both comment layouts are assigned, because it searches inside them.
		findCommentViews();
		commentDivider = (View) mainView
				.findViewById(R.id.sns_item_comment_view);
		failedHint = (LinearLayout) mainView.findViewById(R.id.sns_item_fail);
		pictureOneActor = (IMPictureOneActor) findViewById(R.id.sns_item_picture_layout1);
		pictureTwoActor = (IMPictureTwoActor) findViewById(R.id.sns_item_picture_layout2);
		pictureThreeActor = (IMPictureThreeActor) findViewById(R.id.sns_item_picture_layout3);
		pictureFourActor = (IMPictureFourActor) findViewById(R.id.sns_item_picture_layout4);
		pictureFiveActor = (IMPictureFiveActor) findViewById(R.id.sns_item_picture_layout5);
		pictureSixActor = (IMPictureSixActor) findViewById(R.id.sns_item_picture_layout6);
		pictureSevenActor = (IMPictureSevenActor) findViewById(R.id.sns_item_picture_layout7);
		pictureEightActor = (IMPictureEightActor) findViewById(R.id.sns_item_picture_layout8);
		pictureNineActor = (IMPictureNineActor) findViewById(R.id.sns_item_picture_layout9);
	}

	/**
	 * Both comment slots include the same sub-layout, so the same ids are looked up within each
	 * slot's layout; searching from the row instead would return the first slot's views for both.
	 */
	private void findCommentViews() {
		firstCommentAvatar = (ImageView) firstCommentLayout
				.findViewById(R.id.sns_item_main_comment_avatar);
		firstReplyName = (TextView) firstCommentLayout
				.findViewById(R.id.sns_item_main_comment_reply_name);
		firstCommentText = (TextView) firstCommentLayout
				.findViewById(R.id.sns_item_first_comment_text);
		firstReplyLabel = (TextView) firstCommentLayout
				.findViewById(R.id.sns_item_first_comment_replylistname);
		firstCommentTime = (TextView) firstCommentLayout
				.findViewById(R.id.sns_item_main_comment_comment_time);
		firstCommentContent = (TextView) firstCommentLayout
				.findViewById(R.id.sns_item_main_comment_comment_text);
		firstVoiceLayout = (RelativeLayout) firstCommentLayout
				.findViewById(R.id.sns_item_main_comment_audio_like);
		firstVoiceDuration = (TextView) firstVoiceLayout
				.findViewById(R.id.comment_voice_duration);
		firstCommentTime = (TextView) firstCommentLayout
				.findViewById(R.id.sns_item_main_comment_comment_time);
		secondCommentTime = (TextView) secondCommentLayout
				.findViewById(R.id.sns_item_main_comment_comment_time);
		secondCommentAvatar = (ImageView) secondCommentLayout
				.findViewById(R.id.sns_item_main_comment_avatar);
		secondReplyName = (TextView) secondCommentLayout
				.findViewById(R.id.sns_item_main_comment_reply_name);
		secondCommentText = (TextView) secondCommentLayout
				.findViewById(R.id.sns_item_first_comment_text);
		secondReplyLabel = (TextView) secondCommentLayout
				.findViewById(R.id.sns_item_first_comment_replylistname);
		secondCommentTime = (TextView) secondCommentLayout
				.findViewById(R.id.sns_item_main_comment_comment_time);
		secondCommentContent = (TextView) secondCommentLayout
				.findViewById(R.id.sns_item_main_comment_comment_text);
		secondVoiceLayout = (RelativeLayout) secondCommentLayout
				.findViewById(R.id.sns_item_main_comment_audio_like);
		secondVoiceDuration = (TextView) secondVoiceLayout
				.findViewById(R.id.comment_voice_duration);
	}

	/**
	 * Resets the optional parts of a recycled row before a bind. The retry button, failure hint,
	 * divider and counts are not touched here because bindMoment sets each of them on every call.
	 */
	private void hideAll() {
		momentAvatar.setVisibility(View.GONE);
		momentName.setVisibility(View.GONE);
		momentText.setVisibility(View.GONE);
		audioLayout.setVisibility(View.GONE);
		firstCommentLayout.setVisibility(View.GONE);
		secondCommentLayout.setVisibility(View.GONE);
		remindLayout.setVisibility(View.GONE);
		commentDivider.setVisibility(View.GONE);
		hidePictureViews();
	}

	/**
	 * 隐藏所有图片
	 */
	public void hidePictureViews() {
		// Hides all nine grids; currentPictureActor is left pointing at the last selected one.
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
	 * 选取显示的图片Actor
	 */
	public void selectPictureActor(int type) {
		switch (type) {
		case 1:
			currentPictureActor = pictureOneActor;
			break;
		case 2:
			currentPictureActor = pictureTwoActor;
			break;
		case 3:
			currentPictureActor = pictureThreeActor;
			break;
		case 4:
			currentPictureActor = pictureFourActor;
			break;
		case 5:
			currentPictureActor = pictureFiveActor;
			break;
		case 6:
			currentPictureActor = pictureSixActor;
			break;
		case 7:
			currentPictureActor = pictureSevenActor;
			break;
		case 8:
			currentPictureActor = pictureEightActor;
			break;
		case 9:
			currentPictureActor = pictureNineActor;
			break;
		default:
			break;
		}
	}

	/**
	 * Fills the row for one bundle at the given list position. When the bundle has no moment the
	 * row stays fully hidden after hideAll. The position goes into view tags, image loads and
	 * every click listener, so listeners from an earlier bind of this recycled row are replaced.
	 */
	public void bindMoment(final SnsMomentBundle snsBundle,
			final SnsListAdapter parent, final int position,
			PictureLoader pictureLoader, ListView listView) {
		// Flags must start false each bind; the entity loop relies on hasText and hasAudio to let
		// only the first of text or audio be shown.
		hasText = false;
		hasAudio = false;
		hasPictures = false;
		hasOtherEntity = false;
		final SNSMoment moment = snsBundle.getMoment();
		hideAll();
		if (null != moment) {
			List<SNSContextEntityStruts.SNSContextEntity> entities = moment
					.getSnsContextEntitys();
			List<SNSComment> comments = snsBundle.getComments();
			SNSLocalDynamicMoment localmoment = snsBundle.getLocalMoment();
			this.listView = listView;
			String selfCode = accountManager.getCurrentUucode();
			selfCode.equals(moment.getUucode());
			// True when the moment belongs to the current account; that selects the own-profile
			// avatar and name, the retry button and the remind wording.
			final boolean isSelf = accountManager.getCurrentUucode()
					.equals(moment.getUucode());
			String time = moment.getTime();
			// The formatted time is cached on the moment, so later binds of the same moment skip
			// formatting; created_time is scaled by 1000.0 before formatting.
			if (time == null) {
				time = ChatUtils.formatTime(moment.getCreated_time() * 1000.0);
				moment.setTime(time);
			}
			momentTime.setText(time);
			momentLayout.setOnClickListener(new MomentDetailClickListener(this,
					parent, position));
			// The retry button is shown only for the current user's own moments, and for those
			// only when send status is not 2.
			if (isSelf) {
				if (2 == moment.getSend_status()) {
					retryButton.setVisibility(View.GONE);
				} else {
					retryButton.setVisibility(View.VISIBLE);
				}
			} else {
				retryButton.setVisibility(View.GONE);
			}
			retryButton.setOnClickListener(new ResendClickListener(this,
					parent, position));
			// The top row has no divider above it; every other position shows one.
			if (position == 0) {
				divider.setVisibility(GONE);
			} else {
				divider.setVisibility(VISIBLE);
			}
			momentAvatar.setVisibility(VISIBLE);
			momentName.setVisibility(VISIBLE);
			// Own moments take avatar and nickname from the account info read at construction
			// rather than from the bundle's user.
			if (isSelf) {
				String gravatar = selfUserInfo.getLocalGravatar();
				if (StringUtils.isNotEmpty(gravatar)) {
					// The tag joins the row position and the local path, for example position 3
					// and path "a.png" give "3a.png"; the same value is set before loadAvatar and
					// reset to "" when there is no path.
					momentAvatar.setTag(String.valueOf(position) + gravatar);
					int size = (int) context.getResources().getDimension(
							R.dimen.sns_avater_size);
					// Returns a bitmap when one can be handed back at once, otherwise null; the
					// request type 1 and the avatar size dimension travel with it, and the
					// callback, uucode and server path go along for a later load.
					Bitmap bitmap = pictureLoader.loadAvatar(gravatar, momentAvatar,
							position, 1, size,
							pictureCallback, moment.getUucode(),
							selfUserInfo.getServerGravatar());
					// A recycled bitmap cannot be drawn, so it is handled like a missing one and
					// the default avatar background is used; the selected frame image is drawn on
					// top in both cases.
					if (bitmap != null && !bitmap.isRecycled()) {
						momentAvatar.setBackgroundDrawable(new BitmapDrawable(
								bitmap));
						momentAvatar
								.setImageResource(R.drawable.sns_avatar_user_bg_selected);
					} else {
						momentAvatar.setBackgroundResource(R.drawable.one_avatar_bg);
						momentAvatar
								.setImageResource(R.drawable.sns_avatar_user_bg_selected);
					}

				} else {
					momentAvatar.setBackgroundResource(R.drawable.one_avatar_bg);
					momentAvatar
							.setImageResource(R.drawable.sns_avatar_user_bg_selected);
					momentAvatar.setTag("");
				}
				// Only a non-empty nickname is written to the name view.
				String nickName = selfUserInfo.getNickName();
				if (StringUtils.isNotEmpty(nickName)) {
					momentName.setText(nickName);
				}

			} else {
				String nickName = "";
				String gravatar = "";
				String serverGravatar = "";
				// When user details are not loaded yet, show a default name and request the user
				// info. MomentOwnerInfoCallback runs when the info arrives.
				User user = snsBundle.getUser();
				// With a loaded user the bundle supplies small local avatar, display name and
				// server avatar; without one only a default name is shown and gravatar stays
				// empty, which leads to the default avatar below.
				if (!ObjectUtils.isEmpty(user)) {
					gravatar = user.getLocalSmallGravatar();
					nickName = user.getShowName();
					serverGravatar = user.getServerGravatar();
				} else {
					String uucode = snsBundle.getMoment().getUucode();
					nickName = ObjectUtils.getDefaultShowName(uucode);
					ImContactManager.getInstance().requestUserInfo(uucode, new MomentOwnerInfoCallback(this));
				}
				// An empty nickname clears the previous text.
				if (StringUtils.isNotEmpty(nickName)) {
					momentName.setText(nickName);
				} else {
					momentName.setText("");
				}
				// Same loading and fallback steps as the own-moment branch, with the other user's
				// server avatar path.
				if (StringUtils.isNotEmpty(gravatar)) {
					momentAvatar.setTag(String.valueOf(position) + gravatar);
					int size = (int) context.getResources().getDimension(
							R.dimen.sns_avater_size);
					Bitmap bitmap = pictureLoader.loadAvatar(gravatar, momentAvatar,
							position, 1, size,
							pictureCallback, moment.getUucode(), serverGravatar);
					if (bitmap != null && !bitmap.isRecycled()) {
						momentAvatar.setBackgroundDrawable(new BitmapDrawable(
								bitmap));
						momentAvatar
								.setImageResource(R.drawable.sns_avatar_user_bg_selected);
					} else {
						momentAvatar.setBackgroundResource(R.drawable.one_avatar_bg);
						momentAvatar
								.setImageResource(R.drawable.sns_avatar_user_bg_selected);
					}
				} else {
					momentAvatar.setBackgroundResource(R.drawable.one_avatar_bg);
					momentAvatar
							.setImageResource(R.drawable.sns_avatar_user_bg_selected);
					momentAvatar.setTag("");
				}
			}
			// Avatar and name share the same owner listener, both bound to this position.
			momentAvatar.setOnClickListener(new OwnerClickListener(this,
					parent, position));
			momentName.setOnClickListener(new OwnerClickListener(this, parent,
					position));
			// Send statuses 0 and 1 enable like and comment with black counts, show the time and
			// zero the retry button's left margin; all other statuses disable them with gray
			// counts.
			if (1 == moment.getSend_status()
					|| moment.getSend_status() == 0) {
				commentIcon.setEnabled(true);
				likeIcon.setEnabled(true);
				commentCount
						.setTextColor(getResources().getColor(R.color.black));
				likeCount.setTextColor(getResources().getColor(R.color.black));
				momentTime.setVisibility(View.VISIBLE);
				ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) retryButton.getLayoutParams();
				lp.leftMargin = 0;
				retryButton.setLayoutParams(lp);
			} else {
				commentIcon.setEnabled(false);
				likeIcon.setEnabled(false);
				commentCount
						.setTextColor(getResources().getColor(R.color.gray));
				likeCount.setTextColor(getResources().getColor(R.color.gray));
				// For statuses 2 and 3 the time is hidden and the retry button is shifted 20 dip
				// right to take its place; other disabled statuses leave both as they were.
				if (2 == moment.getSend_status()
						|| 3 == moment.getSend_status()) {
					momentTime.setVisibility(View.GONE);
					ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) retryButton
							.getLayoutParams();
					lp.leftMargin = DensityUtil.dip2px(context, 20);
					retryButton.setLayoutParams(lp);
				}
			}
			// The failure hint appears only for the current user's own moments with status 3; its
			// click listener is attached either way.
			if (3 == moment.getSend_status() && isSelf) {
				failedHint.setVisibility(VISIBLE);
			} else {
				failedHint.setVisibility(GONE);
			}
			failedHint.setOnClickListener(new ResendClickListener(this,
					parent, position));
			// For others' moments the remind line appears only when the current user is among the
			// reminded codes; for own moments it lists every reminded name. An empty result hides
			// the line.
			List<String> reminds = moment.getReminds();
			if (reminds != null
					&& reminds.size() > 0) {
				remindLayout.setVisibility(View.VISIBLE);
				StringBuilder sb = new StringBuilder("");
				if (!isSelf) {
					// Stops at the first match, so at most one "我" is appended however often the
					// current uucode appears.
					outer: for (String recode : reminds) {
						if (accountManager.getCurrentUucode().equals(recode)) {
							sb.append("我");
							break outer;
						}
					}
				} else {
					List<String> remindName;
					// Joins the resolved names with "、" between them, for example A, B and C give
					// "A、B、C"; a null name list leaves the builder empty.
					remindName = MessageTextHelper.getRemindNames(
							context, reminds);
					for (int i = 0; remindName != null
							&& i < remindName.size(); i++) {
						String rname = remindName.get(i);
						if (i == remindName.size() - 1) {
							sb.append(rname);
						} else {
							sb.append(rname + "、");
						}
					}
				}
				TextView remindLeft = (TextView) remindLayout
						.findViewById(R.id.sns_item_remind_left);
				TextView remindName = (TextView) remindLayout
						.findViewById(R.id.sns_item_remind_label);
				String name = sb.toString();
				// When nothing was built, such as others' moments that do not remind the current
				// user, the whole remind line is hidden.
				if (StringUtils.isNotEmpty(name)) {
					if (!isSelf) {
						remindName.setText(getResources().getString(
								R.string.remind));
						remindLeft.setText(name);
					} else {
						// Own moments get the label followed by a full-width colon; others'
						// moments get the bare label.
						remindName.setText(getResources().getString(
								R.string.remind)
								+ "：");
						remindLeft.setText(name);
					}
				} else {
					remindLayout.setVisibility(View.GONE);
				}
			} else {
				remindLayout.setVisibility(View.GONE);
			}
			// Picture entities are gathered first and drawn after the loop so the grid can be
			// chosen by total count; thumbs grows in step with pictureEntities and only its size
			// is checked.
			List<String> thumbs = new ArrayList<String>();
			List<Integer> indexs = new ArrayList<Integer>();
			List<SNSPictureContextEntity> pictureEntities = new ArrayList<SNSPictureContextEntity>();
			// Entity codes: 2 text, 1 picture, 3 audio, anything else marks other content. A null
			// entity list skips the loop and leaves all flags false.
			for (int i = 0; entities != null && i < entities.size(); i++) {
				int code = entities.get(i).getCode();
				if (2 == code) {
					// Text is skipped once audio has been seen, and audio is skipped once text has
					// been seen, so only the first of the two in list order is displayed.
					if (!hasAudio) {
						hasText = true;
						SNSTextContextEntity nEntity = (SNSTextContextEntity) entities
								.get(i);
						momentText.setVisibility(View.VISIBLE);
						String str = nEntity.getContent();
						// Parsed text is cached on the moment; the first bind parses it and later
						// binds reuse the same SpannableString.
						SpannableString spannableString = moment.getContent();
						if (spannableString == null) {
							// The pattern matches bracketed tokens such as "[abc]", one or more
							// characters that are not "]" between brackets, which parseFaceText
							// replaces using the face map.
							spannableString = ChatUtils.parseFaceText(context, str, "\\[[^\\]]+\\]", UIActivity.faceMap);
							moment.setContent(spannableString);
						}
						momentText.setText(spannableString);
						momentText.setOnLongClickListener(new MomentTextLongClickListener(this, parent, position));
						momentText.setOnClickListener(new MomentDetailClickListener(this, parent, position));
					}
				} else if (1 == code) {
					SNSPictureContextEntity sp = (SNSPictureContextEntity) entities
							.get(i);
					pictureEntities.add(sp);
					indexs.add(i);
					thumbs.add(sp.getLocalThumb());
				} else if (3 == code) {
					if (!hasText) {
						hasAudio = true;
						SNSAudioContextEntity nEntity = (SNSAudioContextEntity) entities
								.get(i);
						// While playing, the displayed length is the entity's show length;
						// otherwise the full duration is shown, for example duration 12 gives the
						// text for 12000 ms followed by two apostrophes.
						int length = nEntity.getDuration();
						int showLength = nEntity.getShowLength();
						if (!nEntity.isPlaying) {
							showLength = length;
						}
						audioLayout.setVisibility(View.VISIBLE);

						String audioDurationText = ChatUtils
								.formatDuration(showLength * 1000);
						audioDuration.setText(audioDurationText + "''");
						ViewGroup.MarginLayoutParams layoutIcon = (ViewGroup.MarginLayoutParams) audioIcon
								.getLayoutParams();
						layoutIcon.leftMargin = 0;
						ViewGroup.MarginLayoutParams layoutLoading = (ViewGroup.MarginLayoutParams) audioLoadingIcon
								.getLayoutParams();
						layoutLoading.leftMargin = DensityUtil.dip2px(context, 24);
						audioLayout.setOnClickListener(new MomentAudioClickListener(this, parent, position));

						// The audio icon has three states: playing, loading with an animation and
						// the layout disabled, or idle with an optional failure mark. Stale
						// animations and failure marks are cleared, so a recycled row shows neither.
						audioFailIcon.setVisibility(View.INVISIBLE);
						if (nEntity.isPlaying) {
							if (audioLoadingIcon.getAnimation() != null) {
								audioLoadingIcon.clearAnimation();
							}
							audioIcon.setImageResource(R.drawable.sns_icon_audio_play_selected);
							audioLayout.setEnabled(true);
							audioLoadingIcon.setVisibility(View.GONE);
						} else if (nEntity.isLoadingRecord) {
							audioLoadingIcon.setVisibility(View.VISIBLE);
							audioIcon.setImageResource(R.drawable.sns_icon_audio_normal);
							audioLoadingIcon
									.setImageResource(R.drawable.sns_icon_audio_loading);
							ChatUtils.startLoadingAnimation(audioLoadingIcon);
							audioLayout.setEnabled(false);
						} else {
							if (nEntity.isLoadFailed) {
								audioFailIcon.setVisibility(View.VISIBLE);
							} else {
								audioFailIcon.setVisibility(View.INVISIBLE);
							}
							audioIcon.setImageResource(R.drawable.sns_icon_audio_unplay_unselect);
							audioLoadingIcon.setVisibility(View.GONE);
							audioLayout.setEnabled(true);
						}
					}

				} else {
					hasText = true;
					hasOtherEntity = true;
				}
			}
			if (thumbs.size() > 0) {
				hasPictures = true;
				int count = 0;
				// At most nine pictures are displayed; for 12 picture entities count is 9 and the
				// rest are ignored.
				if(pictureEntities.size()>9){
					count = 9;
				}else{
				 count = pictureEntities.size();
				}
				// True only for a single picture; it is passed to every load and download of this
				// bind.
				boolean flag =false;
				if(count == 1 ){
					flag = true;
				}else{
					flag=false;
				}
				// count is already at most 9, so the extra check leaves it unchanged.
				selectPictureActor(count>9?9:count);
				currentPictureActor.setVisibility(VISIBLE);
				

				for (int m = 0; m < count; m++) {
					SNSPictureContextEntity entity = pictureEntities
							.get(m);
					String thumb = entity.getLocalThumb();
					// Index handed to the picture click listener: the first picture gives 11, the
					// ninth gives 19.
					int realIndex = m+10+1;
					
					ImageView view = currentPictureActor.getImageView(m);
					view.setVisibility(VISIBLE);
					// Builds a two-digit key from count and 1-based slot by concatenating them,
					// for example three pictures, second slot give "32" and so 32; getPictureSize
					// uses it to pick the default size.
					int pictureIndex = Integer.valueOf(""+count+(m+1));
					int defaultSize = ChatUtils.getPictureSize(context, pictureIndex);
					int realposition = indexs.get(m);

					// With a local thumbnail the view is tagged with position plus path and loaded
					// at once if possible; a returned, unrecycled bitmap gets the normal
					// background, otherwise the default picture and background are shown.
					if (thumb != null) {
						view.setTag(String.valueOf(position) + thumb);
						Bitmap bitmap = pictureLoader.loadPicture(moment,
								entity, thumb, view,
								position, 3,
								defaultSize, pictureCallback,
								PictureSize.THUMBNAIL, flag);
						if (bitmap != null && !bitmap.isRecycled()) {
							view.setImageBitmap(bitmap);
							view.setBackgroundColor(context.getResources()
									.getColor(
											R.color.sns_picture_add_bg_normal));
						} else {
							view.setBackgroundColor(context.getResources()
									.getColor(R.color.sns_default_pic_bg));
							view.setImageResource(R.drawable.sns_picture_default_bk);
						}
					} else {
						view.setImageResource(R.drawable.sns_picture_default_bk);
						view.setBackgroundColor(getResources().getColor(
								R.color.sns_default_pic_bg));

						pictureLoader.downloadPicture(moment, entity, view, position,
								3, defaultSize,
								PictureSize.THUMBNAIL, pictureCallback, flag);
					}
				
					view.setOnClickListener(new MomentPictureClickListener(this, parent, position, realIndex));
				}
			}
			// Other content overrides pictures and audio: both are hidden and the text view shows
			// the moment's content instead.
			if (hasOtherEntity) {
				if (currentPictureActor != null) {
					currentPictureActor.setVisibility(GONE);
				}
				if (audioLayout != null) {
					audioLayout.setVisibility(GONE);
				}
				momentText.setVisibility(VISIBLE);
				SpannableString spannableString = moment.getContent();
				// The fallback is built only when no content is cached; if a text entity already
				// cached parsed text, that text is shown instead.
				if (spannableString == null) {
					String imgStr = getResources().getString(
							R.string.sns_moment_img_other);
					ImageSpan imgSpan = new ImageSpan(context,
							R.drawable.f_static_fallback_big,
							ImageSpan.ALIGN_BASELINE);
					spannableString = new SpannableString(imgStr);
					// The image span covers only the first character of the resource string, so
					// the string must not be empty.
					spannableString.setSpan(imgSpan, 0, 1,
							Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					moment.setContent(spannableString);
				}
				momentText.setText(spannableString);
			}
			// With pictures the text is capped at five lines ending in an ellipsis; text alone is
			// unlimited with a 15 dip bottom margin; audio alone gets the 15 dip bottom margin on
			// the audio block.
			if (hasText && hasPictures) {
				momentText.setMaxLines(5);
				momentText.setEllipsize(TextUtils.TruncateAt.END);
			} else if (hasText) {
				momentText.setMaxLines(Integer.MAX_VALUE);
				momentText.setEllipsize(null);
				ViewGroup.MarginLayoutParams layout = (ViewGroup.MarginLayoutParams) momentText.getLayoutParams();
				layout.bottomMargin = DensityUtil.dip2px(context, 15);
				momentText.setLayoutParams(layout);
			} else if (hasAudio) {
				ViewGroup.MarginLayoutParams layout = (ViewGroup.MarginLayoutParams) audioLayout
						.getLayoutParams();
				layout.bottomMargin = DensityUtil.dip2px(context, 15);
				audioLayout.setLayoutParams(layout);
			}

			// Counts come from the local moment and are shown only when zero or more; the like
			// icon reflects whether the current user has liked.
			if (localmoment != null) {
				// 点赞
				int praiseCount = localmoment.getPraise_count();
				if (praiseCount >= 0) {
					likeCount.setVisibility(VISIBLE);
					likeCount.setText(String.valueOf(praiseCount));
				}
				if (localmoment.isIs_praised()) {
					likeIcon.setImageResource(R.drawable.sns_comment_icon_praised);
				} else {
					likeIcon.setImageResource(R.drawable.sns_comment_icon_praise);
				}
				int commentSize = localmoment.getComment_count();
				if (commentSize >= 0) {
					commentCount.setVisibility(VISIBLE);
					commentCount.setText(String.valueOf(commentSize));
				}
				commentIcon.setImageResource(R.drawable.sns_comment_icon);
			} else {
				likeCount.setVisibility(VISIBLE);
				likeCount.setText(String.valueOf(0));
				commentCount.setVisibility(VISIBLE);
				commentCount.setText(String.valueOf(0));
				likeIcon.setImageResource(R.drawable.sns_comment_icon_praise);
			}
			likeIcon.setOnClickListener(new PraiseClickListener(this, parent, position));
			commentIcon.setOnClickListener(new CommentButtonClickListener(this, parent, position));
			// Only the first two comments are bound; the divider between them is shown only when a
			// second comment exists.
			if (comments != null && comments.size() > 0) {
				for (int j = 0; j < comments.size(); j++) {
					switch (j) {
					case 0:
						commentDivider.setVisibility(GONE);
						firstCommentLayout.setVisibility(VISIBLE);
						bindComment(parent, position, pictureLoader, comments, j,
								0, firstCommentLayout);
						break;
					case 1:
						commentDivider.setVisibility(VISIBLE);
						secondCommentLayout.setVisibility(VISIBLE);
						bindComment(parent, position, pictureLoader, comments, j,
								1, secondCommentLayout);
						break;
					default:
						break;
					}

				}
			}
		}
	}

	/**
	 * Fills one comment slot: commentIndex 0 uses the first slot's views and any other value the
	 * second's, while relPosition goes to the click listeners. The comment must have a user and a
	 * non-null entity array, since both are read without checks.
	 */
	private void bindComment(final SnsListAdapter adapter, final int position,
			PictureLoader pictureLoader, List<SNSComment> comments, int commentIndex,
			final int relPosition, RelativeLayout commentLayout) {
		// The whole slot opens a reply for this comment; its listener is rebuilt each bind with
		// the current position.
		commentLayout.setOnClickListener(new CommentReplyClickListener(this, adapter, position, relPosition));
		SNSComment comment = comments.get(commentIndex);
		String nickName = "";
		String gravatar = "";
		String serverGravatar = "";
		String cname = "";
		String cname2 = "";
		// Compares the commenter's uucode with the current account; getUser() is dereferenced here
		// before any null check.
		boolean isSelf = accountManager.getCurrentUucode()
				.equals(comment.getUser().getUucode());
		SNSContextEntityStruts.SNSContextEntity[] entities = comment
				.getContextEntity();
		// Own comments take avatar and nickname from the account info; the default frame image is
		// set before the load so it shows while no bitmap is available.
		if (isSelf) {
			String selfGravatar = selfUserInfo.getLocalGravatar();
			if (StringUtils.isNotEmpty(selfGravatar)) {
				int commentSize = (int) context.getResources().getDimension(
						R.dimen.sns_avater_size);
				if (commentIndex == 0) {
					firstCommentAvatar
							.setImageResource(R.drawable.sns_avatar_user_bg);
					firstCommentAvatar.setTag(String.valueOf(position)
							+ selfGravatar);
					Bitmap bitmap = pictureLoader.loadAvatar(selfGravatar, firstCommentAvatar,
							position, 4, commentSize,
							pictureCallback, comment.getUser().getUucode(),
							selfUserInfo.getServerGravatar());
					if (bitmap != null && !bitmap.isRecycled()) {
						firstCommentAvatar.setBackgroundDrawable(new BitmapDrawable(
								bitmap));
					} else {
						firstCommentAvatar.setBackgroundResource(R.drawable.one_avatar_bg);
					}
				} else {
					secondCommentAvatar
							.setImageResource(R.drawable.sns_avatar_user_bg);
					secondCommentAvatar.setTag(String.valueOf(position)
							+ selfGravatar);
					Bitmap bitmap = pictureLoader.loadAvatar(selfGravatar, secondCommentAvatar,
							position, 4, commentSize,
							pictureCallback, comment.getUser().getUucode(),
							selfUserInfo.getServerGravatar());
					if (bitmap != null && !bitmap.isRecycled()) {
						secondCommentAvatar
								.setBackgroundDrawable(new BitmapDrawable(bitmap));
					} else {
						secondCommentAvatar.setBackgroundResource(R.drawable.one_avatar_bg);
					}
				}
			} else {
				if (commentIndex == 0) {
					firstCommentAvatar.setBackgroundResource(R.drawable.one_avatar_bg);
					firstCommentAvatar
							.setImageResource(R.drawable.sns_avatar_user_bg);
				} else {
					secondCommentAvatar.setBackgroundResource(R.drawable.one_avatar_bg);
					secondCommentAvatar
							.setImageResource(R.drawable.sns_avatar_user_bg);
				}
			}
			String selfNickName = selfUserInfo.getNickName();
			SNSReplyUser reply = comment.getReply();
			// Without a reply target only the commenter name is shown, at the wider cap; with one,
			// the reply name and label become visible and the commenter name drops to the narrow
			// cap.
			if (reply == null || reply.getUucode() == null) {
				if (commentIndex == 0) {
					firstCommentText.setMaxWidth(DensityUtil.dip2px(context,
							nameMaxWidth));
					firstCommentText.setText(selfNickName);
					firstReplyName.setVisibility(GONE);
					firstReplyLabel.setVisibility(GONE);
				} else {
					secondCommentText.setMaxWidth(DensityUtil.dip2px(context,
							nameMaxWidth));
					secondCommentText.setText(selfNickName);
					secondReplyName.setVisibility(GONE);
					secondReplyLabel.setVisibility(GONE);
				}
			} else {
				String replyName = comment.getReply().getShowName();
				if (StringUtils.isNotEmpty(replyName)) {
					cname = replyName;
				} else {
					// A blank reply display name falls back to the literal prefix followed by the
					// reply uucode.
					cname = "用户" + reply.getUucode();
				}
				if (commentIndex == 0) {
					firstReplyName.setVisibility(VISIBLE);
					firstReplyLabel.setVisibility(VISIBLE);
					firstCommentText.setText(selfNickName);
					firstReplyName.setText(cname);
					firstCommentText.setMaxWidth(DensityUtil.dip2px(context,
							nameMaxWidthNarrow));
				} else {
					secondReplyName.setVisibility(VISIBLE);
					secondReplyLabel.setVisibility(VISIBLE);
					secondCommentText.setText(selfNickName);
					secondReplyName.setText(cname);
					secondCommentText.setMaxWidth(DensityUtil.dip2px(context,
							nameMaxWidthNarrow));
				}
			}
		} else {
			// Others' comments use the loaded user object when present; otherwise the name comes
			// from the comment's user record and both a comment-user request and a user-info
			// request are issued, with CommenterInfoCallback on this row.
			SNSReplyUser user = comment.getUser();
			SNSReplyUser reply = comment.getReply();
			if (user != null) {
				User commenter = comment.getUserVo();
				if (!ObjectUtils.isEmpty(commenter)) {
					gravatar = commenter.getLocalSmallGravatar();
					nickName = commenter.getShowName();
					serverGravatar = commenter.getServerGravatar();
				} else {
					nickName = user.getShowName();
					SnsManager.getInstance().requestCommentUser(comment);
					String uucode = user.getUucode();
					ImContactManager.getInstance().requestUserInfo(uucode, new CommenterInfoCallback(this));
				}
				// A blank name falls back to the literal prefix followed by the commenter's
				// uucode; a null user leaves cname empty.
				if (StringUtils.isNotEmpty(nickName)) {
					cname = nickName;
				} else {
					cname = "用户" + user.getUucode();
				}
			}
			// Same width and visibility rules as for own comments, with cname as the commenter and
			// cname2 as the reply target.
			if (reply == null || reply.getUucode() == null) {
				if (commentIndex == 0) {
					firstCommentText.setMaxWidth(DensityUtil.dip2px(context,
							nameMaxWidth));
					firstCommentText.setText(cname);
					firstReplyName.setVisibility(GONE);
					firstReplyLabel.setVisibility(GONE);
				} else {
					secondCommentText.setMaxWidth(DensityUtil.dip2px(context,
							nameMaxWidth));
					secondCommentText.setText(cname);
					secondReplyName.setVisibility(GONE);
					secondReplyLabel.setVisibility(GONE);
				}
			} else {
				String replyName = comment.getReply().getShowName();

				if (StringUtils.isNotEmpty(replyName)) {
					cname2 = replyName;
				} else {
					cname2 = "用户" + comment.getReply().getUucode();
				}
				if (commentIndex == 0) {
					firstReplyName.setVisibility(VISIBLE);
					firstReplyLabel.setVisibility(VISIBLE);
					firstReplyLabel.setVisibility(VISIBLE);
					firstCommentText.setText(cname);
					firstReplyName.setText(cname2);
					firstCommentText.setMaxWidth(DensityUtil.dip2px(context,
							nameMaxWidthNarrow));
				} else {
					secondReplyName.setVisibility(VISIBLE);
					secondReplyLabel.setVisibility(VISIBLE);
					secondReplyLabel.setVisibility(VISIBLE);
					secondCommentText.setText(cname);
					secondReplyName.setText(cname2);
					secondCommentText.setMaxWidth(DensityUtil.dip2px(context,
							nameMaxWidthNarrow));
				}
			}
			// Avatar loading uses the same tag scheme as the moment avatar. With commentIndex values
			// other than 0 or 1, the avatar is left alone.
			if (StringUtils.isNotEmpty(gravatar)) {
				// Uses the same avatar size dimension as the moment owner, with request type 4 for
				// comment avatars.
				int commentSize = (int) context.getResources().getDimension(
						R.dimen.sns_avater_size);

				if (commentIndex == 0) {
					firstCommentAvatar
							.setImageResource(R.drawable.sns_avatar_user_bg);
					firstCommentAvatar.setTag(String.valueOf(position)
							+ gravatar);
					Bitmap bitmap = pictureLoader.loadAvatar(gravatar, firstCommentAvatar,
							position, 4, commentSize,
							pictureCallback, comment.getUser().getUucode(),
							serverGravatar);
					if (bitmap != null && !bitmap.isRecycled()) {
						firstCommentAvatar.setBackgroundDrawable(new BitmapDrawable(
								bitmap));
					} else {
						firstCommentAvatar.setBackgroundResource(R.drawable.one_avatar_bg);
					}
				} else if (commentIndex == 1) {
					secondCommentAvatar
							.setImageResource(R.drawable.sns_avatar_user_bg);
					secondCommentAvatar.setTag(String.valueOf(position)
							+ gravatar);
					Bitmap bitmap = pictureLoader.loadAvatar(gravatar, secondCommentAvatar,
							position, 4, commentSize,
							pictureCallback, comment.getUser().getUucode(),
							serverGravatar);
					if (bitmap != null && !bitmap.isRecycled()) {
						secondCommentAvatar
								.setBackgroundDrawable(new BitmapDrawable(bitmap));
					} else {
						secondCommentAvatar.setBackgroundResource(R.drawable.one_avatar_bg);
					}
				}

			} else {
				if (commentIndex == 0) {
					firstCommentAvatar.setBackgroundResource(R.drawable.one_avatar_bg);
					firstCommentAvatar
							.setImageResource(R.drawable.sns_avatar_user_bg);
					firstCommentAvatar.setTag("");
				} else {
					secondCommentAvatar.setBackgroundResource(R.drawable.one_avatar_bg);
					secondCommentAvatar
							.setImageResource(R.drawable.sns_avatar_user_bg);
					secondCommentAvatar.setTag("");
				}
			}
		}
		// Listeners are attached only for commentIndex 0 and 1; other values leave the slot's
		// clickable names and avatar without new listeners.
		if (commentIndex == 0) {
			firstCommentAvatar.setOnClickListener(new CommentUserClickListener(this, adapter, position, relPosition));
			firstCommentText.setOnClickListener(new CommentUserClickListener(this, adapter, position, relPosition));
			firstReplyName.setOnClickListener(new CommentReplyUserClickListener(this, adapter, position, relPosition));
		} else if (commentIndex == 1) {
			secondCommentAvatar.setOnClickListener(new CommentUserClickListener(this, adapter, position, relPosition));
			secondCommentText.setOnClickListener(new CommentUserClickListener(this, adapter, position, relPosition));
			secondReplyName.setOnClickListener(new CommentReplyUserClickListener(this, adapter, position, relPosition));
		}
		// Unlike the moment time, the formatted comment time is not cached on the comment and is
		// recomputed each bind.
		String cTime = comment.getTime();
		if (cTime == null) {
			cTime = ChatUtils.formatTime(comment.getCreated_time() * 1000.0);
		}

		if (StringUtils.isNotEmpty(cTime)) {
			if (commentIndex == 0) {
				firstCommentTime.setVisibility(VISIBLE);
				firstCommentTime.setText(cTime);
			} else {
				secondCommentTime.setVisibility(VISIBLE);
				secondCommentTime.setText(cTime);
			}
		}
		// Each entity overwrites the slot's content and voice visibility, so when a comment has
		// several entities the last one decides what the slot shows.
		for (int n = 0; n < entities.length; n++) {
			int code = entities[n].getCode();
			if (2 == code) {
				SNSTextContextEntity nEntity = (SNSTextContextEntity) entities[n];
				String str = nEntity.getContent();
				// Parsed comment text is cached on the comment, the same way moment text is cached
				// on the moment.
				SpannableString spannableString = comment.getContent();
				if (spannableString == null) {
					spannableString = ChatUtils.parseFaceText(context, str, "\\[[^\\]]+\\]", UIActivity.faceMap);
					comment.setContent(spannableString);
				}

				if (commentIndex == 0) {
					firstCommentContent.setVisibility(VISIBLE);
					firstVoiceLayout.setVisibility(GONE);
					firstCommentContent.setText(spannableString);
					firstCommentLayout.setOnLongClickListener(new FirstCommentLongClickListener(this, adapter, position));
				} else {
					secondCommentContent.setVisibility(VISIBLE);
					secondVoiceLayout.setVisibility(GONE);
					secondCommentContent.setText(spannableString);
					secondCommentLayout.setOnLongClickListener(new SecondCommentLongClickListener(this, adapter, position));
				}
			} else if (3 == code) {
				SNSAudioContextEntity entity = (SNSAudioContextEntity) entities[n];
				int length = entity.getDuration();
				int showLength = entity.getShowLength();
				if (!entity.isPlaying) {
					showLength = length;
				}
				String audioDurationText = ChatUtils
						.formatDuration(showLength * 1000);
				int maxWidth = DensityUtil.dip2px(context,
						195);
				int calLength = DensityUtil.dip2px(context, 30);
				if (commentIndex == 0) {
					firstVoiceLayout.setVisibility(VISIBLE);
					firstCommentContent.setVisibility(GONE);
					firstVoiceDuration.setText(audioDurationText + "''");
					LayoutParams calLayout = (LayoutParams) firstVoiceLayout
							.getLayoutParams();
					calLayout.width = ChatUtils.getAudioWidth(context,
							length) + calLength;
					if (maxWidth <= calLayout.width) {
						calLayout.width = maxWidth;
					}
					firstVoiceLayout.setLayoutParams(calLayout);
					firstVoiceLayout.setOnClickListener(new CommentAudioClickListener(this, adapter, position, relPosition));
				} else {
					secondVoiceLayout.setVisibility(VISIBLE);
					secondCommentContent.setVisibility(GONE);
					secondVoiceDuration.setText(audioDurationText + "''");
					LayoutParams calLayout = (LayoutParams) secondVoiceLayout
							.getLayoutParams();
					calLayout.width = ChatUtils.getAudioWidth(context,
							length) + calLength;
					if (maxWidth <= calLayout.width) {
						calLayout.width = maxWidth;
					}
					secondVoiceLayout.setLayoutParams(calLayout);

					secondVoiceLayout.setOnClickListener(new CommentAudioClickListener(this, adapter, position, relPosition));
				}
				// The icon and failure mark are found inside the chosen slot's voice layout, since
				// both slots use the same ids.
				ImageView icon;
				ImageView failIcon;
				if (commentIndex == 0) {
					icon = (ImageView) firstVoiceLayout
							.findViewById(R.id.sns_item_comment_audio_like_icon);
					failIcon = (ImageView) firstVoiceLayout
							.findViewById(R.id.sns_item_comment_audio_fail_icon);
				} else {
					icon = (ImageView) secondVoiceLayout
							.findViewById(R.id.sns_item_comment_audio_like_icon);
					failIcon = (ImageView) secondVoiceLayout
							.findViewById(R.id.sns_item_comment_audio_fail_icon);
				}
				LayoutParams ll = (LayoutParams) icon
						.getLayoutParams();
				// The failure mark is cleared first so a recycled slot shows it only when this
				// entity's load failed.
				failIcon.setVisibility(INVISIBLE);
				// Playing shows the animated play drawable at its natural size and registers a
				// pre-draw listener for this row; loading shows a square icon sized by
				// sns_comment_height with the loading animation; idle clears any animation and
				// shows the microphone icon.
				if (entity.isPlaying) {
					ll.width = LayoutParams.WRAP_CONTENT;
					ll.height = LayoutParams.WRAP_CONTENT;
					if (icon.getAnimation() != null) {
						icon.clearAnimation();
					}

					icon.setImageResource(R.drawable.play_audio);
					voiceAnimation = (AnimationDrawable) icon
							.getDrawable();
					ViewTreeObserver vto = icon.getViewTreeObserver();
					AnimationPreDrawListener preDrawListener = new AnimationPreDrawListener(this);
					vto.addOnPreDrawListener(preDrawListener);

				} else if (entity.isLoadingRecord) {
					ll.width = (int) getResources().getDimension(R.dimen.sns_comment_height);
					ll.height = (int) getResources().getDimension(R.dimen.sns_comment_height);
					icon.setImageResource(R.drawable.sns_icon_audio_comment_loading);
					ChatUtils.startLoadingAnimation(icon);
				} else {
					if (entity.isLoadFailed) {
						failIcon.setVisibility(VISIBLE);
					} else {
						failIcon.setVisibility(INVISIBLE);
					}
					if (icon.getAnimation() != null) {
						icon.clearAnimation();
					}
					icon.setImageResource(R.drawable.sns_icon_mic_speaking_normal);
				}
			} else {
				// This makes the comment block visible.
				commentLayout.setVisibility(VISIBLE);
				// The fallback uses the voice variant of the string; as with moments it is built
				// once and cached on the comment.
				SpannableString spannableString = comment.getContent();
				if (spannableString == null) {
					String imgStr = getResources().getString(
							R.string.sns_moment_voice_other);
					ImageSpan imgSpan = new ImageSpan(context,
							R.drawable.f_static_fallback_big,
							ImageSpan.ALIGN_BASELINE);
					spannableString = new SpannableString(imgStr);
					spannableString.setSpan(imgSpan, 0, 1,
							Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					comment.setContent(spannableString);
				}
				if (commentIndex == 0) {
					firstCommentContent.setVisibility(VISIBLE);
					firstVoiceLayout.setVisibility(GONE);
					firstCommentContent.setText(spannableString);
				} else {
					secondCommentContent.setVisibility(VISIBLE);
					secondVoiceLayout.setVisibility(GONE);
					secondCommentContent.setText(spannableString);
				}
			}
		}
	}

	/**
	 * Clears the cache held by MessageTextHelper; that cache is static, so the call affects every
	 * user of the helper, not just this row.
	 */
	public void releaseResources() {
		MessageTextHelper.clearCache();
	}

	/**
	 * Returns the own local avatar path, or null when reading it throws, including when no account
	 * info was found at construction; the stack trace is printed in that case.
	 */
	public String getSelfGravatar() {
		String selfgravatar = null;
		try {
			selfgravatar = selfUserInfo.getLocalGravatar();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return selfgravatar;
	}

}
