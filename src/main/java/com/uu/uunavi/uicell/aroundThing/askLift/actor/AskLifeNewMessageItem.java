/*
 * Row view for one ask-life news entry. bindNews sets click handlers, the sender's avatar and
 * name, a status line chosen by the entry's type, the question text and the creation time. The
 * sender comes from IMManager's user cache. When it is missing, a UserLoadTask thread is started
 * with this item and the position, and bindAvatar can be applied later. Question and answer texts
 * go through ChatUtils.parseFaceText with a pattern for bracketed tokens and UIActivity.faceMap.
 * Exceptions are caught and printed, so a failing entry leaves the row partly bound instead of
 * breaking the list.
 */
package com.uu.uunavi.uicell.aroundThing.askLift.actor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.engine.user.aroundthing.asklife.bean.AskLifeAnswerQuestion;
import com.uu.engine.user.aroundthing.asklife.bean.AskLifeAskQuestionBaseInfo;
import com.uu.engine.user.aroundthing.asklife.bean.AskLifeContextEntityStruts.AskLiftContextEntity;
import com.uu.engine.user.aroundthing.asklife.bean.message.AskLifeNewsBaseInfo;
import com.uu.engine.user.im.manager.IMManager;
import com.uu.engine.user.im.bean.vo.User;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.aroundThing.askLift.model.AskLiftImageLoader;
import com.uu.uunavi.uicell.im.util.ChatUtils;
import com.uu.uunavi.uicommon.UIActivity;

import java.util.List;
import java.util.Map;

public class AskLifeNewMessageItem extends RelativeLayout {

	/**
	 * Kept for the image loader and parseFaceText calls made after construction.
	 */
	Context context;

	private RelativeLayout contentLayout;
	private ImageView avatarView;
	private TextView nameView;
	private ImageView answerIcon;
	private TextView statusView;
	private TextView timeView;
	private TextView questionView;

	/**
	 * Prebuilt status text used for entry types that match none of the explicit cases.
	 */
	private SpannableString statusText;
	/**
	 * Prebuilt text shown when the question has a non-1 context code or no question text.
	 */
	private SpannableString placeholderText;
	/**
	 * This default instance is replaced by the loader passed to the constructor.
	 */
	private AskLiftImageLoader imageLoader = new AskLiftImageLoader();

	public AskLifeNewMessageItem(Context context, AskLiftImageLoader loader) {
		super(context);
		this.imageLoader = loader;
		this.context = context;
		// Inflates the row layout into this view; every child view is then looked up inside
		// contentLayout.
		RelativeLayout rootLayout = (RelativeLayout) inflate(context,
				R.layout.asklife_message_item, this);
		contentLayout = (RelativeLayout) rootLayout
				.findViewById(R.id.askLiftMessageItemLayout);
		avatarView = (ImageView) contentLayout.findViewById(R.id.uunaviheader);
		nameView = (TextView) contentLayout.findViewById(R.id.uunavititle);
		answerIcon = (ImageView) contentLayout
				.findViewById(R.id.answerPlaceHolder);
		statusView = (TextView) contentLayout
				.findViewById(R.id.message_asklife_message_status);
		timeView = (TextView) contentLayout.findViewById(R.id.uunavicontext);
		questionView = (TextView) contentLayout
				.findViewById(R.id.askquestionPlaceHolder);

		String statusString = getResources().getString(
				R.string.asklife_default_answer);
		// The span covers the first character of each string, so both string resources need at
		// least one character. The same span instance is set on both texts.
		ImageSpan iSpan = new ImageSpan(context, R.drawable.biaoqing_a1, 1);
		placeholderText = new SpannableString(statusString);
		placeholderText.setSpan(iSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

		statusString = getResources().getString(
				R.string.asklife_default_status);
		statusText = new SpannableString(statusString);
		statusText.setSpan(iSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
	}

	/**
	 * A null info changes nothing, and questionView keeps whatever it showed before.
	 */
	private void bindQuestion(AskLifeAskQuestionBaseInfo askquestionBaseInfo) {
		if (null != askquestionBaseInfo) {
			// hasContext stays true if the list is null, empty, or every code is 1. For example,
			// codes [1, 1] show the question, while [1, 2] stop at the 2 and show the placeholder.
			boolean hasContext = true;
			List<AskLiftContextEntity> contexts = askquestionBaseInfo
					.getAskLiftContextEntitys();
			if (null != contexts) {
				for (int i = 0, len = contexts.size(); i < len; ++i) {
					if (1 != contexts.get(i).getCode()) {
						hasContext = false;
						break;
					}
				}
			}
			if (!hasContext) {
				questionView.setText(placeholderText);
				questionView.setVisibility(View.VISIBLE);
				return;
			}

			String question = askquestionBaseInfo.getQuestionText();
			// Both null and empty question text fall back to the placeholder.
			if (TextUtils.isEmpty(question)) {
				questionView.setText(placeholderText);
			} else {
				SpannableString content = new SpannableString(question);
				// content starts as the plain text, so if parsing throws one of the caught
				// exceptions the unparsed question is shown.
				Map<String, Integer> faceMap = UIActivity.faceMap;
				try {
					content = ChatUtils.parseFaceText(
							context, question, "\\[[^\\]]+\\]", faceMap);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
				questionView.setText(content);
			}
			questionView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * position is passed to the loader together with avatarView; AvatarLoadCallback gets this item
	 * and the URL.
	 */
	final void bindAvatar(User sender, int position) {
		try {
			// A null sender leaves the avatar and name untouched.
			if (sender != null) {
				String player1Url = sender.getServerGravatar();
				if (!TextUtils.isEmpty(player1Url)) {
					// The loader gets a callback holding this item and the URL, together with
					// avatarView, the position and the sender's local small gravatar and uucode. A
					// bitmap returned right away becomes the background.
					final Bitmap bitmap = imageLoader.loadBitmap(new AvatarLoadCallback(this, player1Url),
							context, player1Url, 5, 0, avatarView, position,
							sender.getLocalSmallGravatar(), sender.getUucode(),
							false);
					if (bitmap != null) {
						// gravatar_left is always set as the foreground image. Only the background
						// changes between the loaded bitmap and the loadder drawable.
						avatarView.setImageResource(R.drawable.gravatar_left);
						avatarView.setBackgroundDrawable(new BitmapDrawable(bitmap));
					} else {
						avatarView.setImageResource(R.drawable.gravatar_left);
						avatarView.setBackgroundResource(R.drawable.loadder);
					}
				} else {
					avatarView.setImageResource(R.drawable.gravatar_left);
					avatarView.setBackgroundResource(R.drawable.loadder);
				}
				nameView.setText(sender.getShowName());
			}

		} catch (Exception e) {
			// Any failure while binding the avatar is printed and skipped, so the caller continues
			// with the rest of the row.
			e.printStackTrace();
		}
	}

	/**
	 * Click listeners are set first with the position, so clicks work even if later binding
	 * throws.
	 */
	public void bindNews(AskLifeNewsBaseInfo newsBaseInfo,
			NewsActionListener actionListener, int position) {

		try {
			contentLayout.setOnClickListener(new ItemClickListener(this,
					actionListener, position));
			contentLayout.setOnLongClickListener(new ItemLongClickListener(this, actionListener, position));
			final AskLifeAskQuestionBaseInfo askquestionBaseInfo = newsBaseInfo
					.getAskLifeAskQuestionBaseInfo();
			// Without question info, only the click handlers are updated, and the avatar, status,
			// question and time keep their previous content.
			if (askquestionBaseInfo != null) {
				final User player = IMManager.getInstance()
						.getUserManager().getUser(newsBaseInfo.getUucode());
				if (player != null) {
					 bindAvatar(player, position);
				} else {
					// user not cached yet: load it in the background
					new Thread(new UserLoadTask(this, newsBaseInfo, position)).start();
				}

				// 更新状态
				if (newsBaseInfo.getType() == 10402) {
					// Type 10402 shows a fixed status text plus the unread icon. Only this branch
					// makes answerIcon visible.
					statusView.setVisibility(VISIBLE);
					statusView.setText("了你的回答");
					answerIcon.setVisibility(VISIBLE);
					answerIcon.setImageResource(R.drawable.asklife_message_unread);
				} else if (newsBaseInfo.getType() == 10403){
					// Type 10403 shows a fixed status text and hides the icon.
					statusView.setVisibility(VISIBLE);
					answerIcon.setVisibility(GONE);
					statusView.setText("你的回答已被采纳");
				} else {
					if (newsBaseInfo.getType() == 10401
							|| newsBaseInfo.getType() == 10404){
						// Types 10401 and 10404 show the answer text in the status line.
						statusView.setVisibility(VISIBLE);
						answerIcon.setVisibility(GONE);
						AskLifeAnswerQuestion answerQuestion = newsBaseInfo.getAskLifeAnswerQuestion();
						// Without answer data, statusView is made visible but keeps its previous
						// text.
						if (null != answerQuestion) {
							String answer = answerQuestion.getAnswer();
							// A null answer is shown as empty text so the rest of the row is still bound.
							if (answer == null) {
								answer = "";
							}
							// Plain answer text is kept if parsing throws one of the caught
							// exceptions.
							SpannableString content = new SpannableString(answer);
							Map<String, Integer> faceMap = UIActivity.faceMap;
							try {
								content = ChatUtils.parseFaceText(
										context, answer, "\\[[^\\]]+\\]", faceMap);
							} catch (NumberFormatException e) {
								e.printStackTrace();
							} catch (SecurityException e) {
								e.printStackTrace();
							} catch (IllegalArgumentException e) {
								e.printStackTrace();
							}
							statusView.setText(content);
						}
					} else {
						// Any other type shows the prebuilt statusText.
						statusView.setVisibility(VISIBLE);
						answerIcon.setVisibility(GONE);
						statusView.setText(statusText);
					}
				}

				bindQuestion(askquestionBaseInfo);

				// The creation time is multiplied by 1000.0 before formatting, so a value of 1500
				// is passed as 1500000.0.
				timeView.setText(ChatUtils.formatTime((newsBaseInfo
						.getCreat_time()) * 1000.0));
			}
		} catch (Exception e) {
			// Catches failures from the whole binding, including a null newsBaseInfo.
			e.printStackTrace();
		}
	}
}
