/*
 * A list row that inflates its layout once in the constructor, keeps each child view in a field,
 * and is refilled by bindData for every data item the adapter hands it. bindData sets the top
 * spacing, sender name and time, avatar, question text, picture grid, praise or reply controls and
 * an answer card. It picks visibility, colors and layout from the item's send status, answer state
 * and content type codes. Pictures go through selectPicture, which points currentPicture at one of
 * nine grid views sized for the image count; bindData clears that field and hides every grid
 * before it selects one. Images come from the passed-in AskLiftImageLoader, which returns a bitmap
 * or null, and a placeholder is shown on null.
 */
package com.uu.uunavi.uicell.aroundThing.askLift.actor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.engine.user.account.AccountManager;
import com.uu.engine.user.im.manager.IMManager;
import com.uu.engine.user.im.bean.vo.User;
import com.uu.engine.user.im.util.StringUtils;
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
import com.uu.uunavi.uicommon.DensityUtil;
import com.uu.uunavi.uicell.aroundThing.askLift.model.AskLiftImageLoader;

import java.util.List;

/**
 * 功能描述: item继承自RelativeLayout，bindData绑定数据
 * 
 */
public class AskLifeItem extends RelativeLayout {

	/**
	 * 图片加载相关方法
	 */
	private AskLiftImageLoader bitmapLoader = new AskLiftImageLoader();

	/**
	 * Set by selectPicture. bindData clears it before each selection, so a count outside 1..9
	 * leaves it null.
	 */
	private IMPictureGridActor currentPicture;
	/**
	 * Set to the answer index in bindData's answer loop. That loop runs only for index 0, so this
	 * is 0 after any bind that shows the answer card. It is package-private, so classes in this
	 * package can read it.
	 */
	int currentIndex;
	private AccountManager accountManager;
	private Context context;
	private TextView actionText;
	private TextView nameText;
	private TextView contentText;
	private TextView timeText;
	private TextView countText;
	private ImageView avatarView;
	private ImageView statusBadge;
	private ImageView answerIcon;
	private TextView upvoteText;
	private IMPictureOneActor pictureOne;
	private IMPictureTwoActor pictureTwo;
	private IMPictureThreeActor pictureThree;
	private IMPictureFourActor pictureFour;
	private IMPictureFiveActor pictureFive;
	private IMPictureSixActor pictureSix;
	private IMPictureSevenActor pictureSeven;
	private IMPictureEightActor pictureEight;
	private IMPictureNineActor pictureNine;
	private View topDivider;
	private ImageView cardIcon;
	private TextView cardStatusText;
	private TextView cardTimeText;
	private ImageView cardAvatar;
	private TextView cardNameText;
	private TextView cardContentText;
	private ImageView cardLikeIcon;
	private TextView cardLikeText;
	private LinearLayout extraLayout;
	private TextView bodyText;
	private RelativeLayout answerCard;
	private LinearLayout answerLayout;
	private LinearLayout replyLayout;
	private LinearLayout contentLayout;
	/**
	 * Both hint strings are built once in the constructor and carry an icon span over their first
	 * character. The empty hint replaces the question body for a -1 type code, and the deleted
	 * hint replaces the answer text for a -1 answer code.
	 */
	private SpannableString emptyHintText;
	private SpannableString deletedHintText;
	private LinearLayout bottomLayout;
	/** The row's data, for the listeners that open its users. */
	com.uu.uunavi.uicell.aroundThing.askLift.model.AskLifeItem boundItem;


	/**
	 * 功能描述: 构造方法
	 *
	 * @param context 上下文对象
	 * @param bitmapLoader 图片加载器
	 */
	public AskLifeItem(Context context, AskLiftImageLoader bitmapLoader){
		super(context);
		this.context = context;
		// Replaces the loader created by the field initializer with the caller's loader, so every
		// row built with the same loader uses it.
		this.bitmapLoader = bitmapLoader;
		
		// 加载item布局
		RelativeLayout itemLayout = (RelativeLayout) inflate(context, R.layout.aroundthing_ask_life_listview_item,
				this);
		
		// Used in bindData to compare the item's sender with the current user, and in
		// getSelfGravatar.
		accountManager = AccountManager.getInstance();
		
		topDivider = itemLayout.findViewById(R.id.ask_life_item_toppadding);
		contentLayout = (LinearLayout) itemLayout.findViewById(R.id.ask_life_item_content_layout);
		statusBadge = (ImageView) contentLayout.findViewById(R.id.ask_life_item_content_status);
		avatarView = (ImageView) contentLayout.findViewById(R.id.ask_life_item_content_icon);
		contentText = (TextView) contentLayout.findViewById(R.id.ask_life_item_content_text);
		
		bottomLayout = (LinearLayout) contentLayout.findViewById(R.id.ask_life_item_content_second_layout);
		replyLayout = (LinearLayout) bottomLayout.findViewById(R.id.ask_life_item_content_reply);
		timeText = (TextView) bottomLayout.findViewById(R.id.ask_life_item_content_time);
		nameText = (TextView) bottomLayout.findViewById(R.id.ask_life_item_content_name);
		actionText = (TextView) bottomLayout.findViewById(R.id.ask_life_item_content_action);
		
		// These two are looked up from the whole row rather than from bottomLayout.
		upvoteText = (TextView) findViewById(R.id.ask_life_item_content_is_upvote);
		countText = (TextView) findViewById(R.id.ask_life_item_content_num);
		
		answerLayout = (LinearLayout) itemLayout.findViewById(R.id.ask_life_item_answers_layout);
		answerIcon = (ImageView) answerLayout.findViewById(R.id.ask_life_item_answers_icon);
		answerCard = (RelativeLayout) itemLayout.findViewById(R.id.ask_life_item_answer_card);
		cardIcon = (ImageView) answerCard.findViewById(R.id.ask_life_item_answer_card_icon);
		cardStatusText = (TextView) answerCard.findViewById(R.id.ask_life_item_answer_card_status);
		cardLikeIcon = (ImageView) answerCard.findViewById(R.id.ask_life_item_answer_card_like_icon);
		cardLikeText = (TextView) answerCard.findViewById(R.id.ask_life_item_answer_card_like);
		cardAvatar = (ImageView) answerCard.findViewById(R.id.ask_life_item_answer_card_icon_name);
		cardNameText = (TextView) answerCard.findViewById(R.id.ask_life_item_answer_card_name);
		cardContentText = (TextView) answerCard.findViewById(R.id.ask_life_item_answer_card_content);
		cardTimeText = (TextView) answerCard.findViewById(R.id.ask_life_item_answer_card_time);
		
		bodyText = (TextView) contentLayout.findViewById(R.id.ask_life_item_content_name_textview);

		pictureOne = (IMPictureOneActor) contentLayout.findViewById(R.id.ask_life_item_content_picture_one);
		pictureTwo = (IMPictureTwoActor) contentLayout.findViewById(R.id.ask_life_item_content_picture_two);
		pictureThree = (IMPictureThreeActor) contentLayout.findViewById(R.id.ask_life_item_content_picture_three);
		pictureFour = (IMPictureFourActor) contentLayout.findViewById(R.id.ask_life_item_content_picture_four);
		pictureFive = (IMPictureFiveActor) contentLayout.findViewById(R.id.ask_life_item_content_picture_five);
		pictureSix = (IMPictureSixActor) contentLayout.findViewById(R.id.ask_life_item_content_picture_six);
		pictureSeven = (IMPictureSevenActor) contentLayout.findViewById(R.id.ask_life_item_content_picture_seven);
		pictureEight = (IMPictureEightActor) contentLayout.findViewById(R.id.ask_life_item_content_picture_eight);
		pictureNine = (IMPictureNineActor) contentLayout.findViewById(R.id.ask_life_item_content_picture_nine);
		
		String emptyText = getResources().getString(R.string.ask_life_android_empty_message);
		ImageSpan emptyImageSpan = new ImageSpan(context, R.drawable.ask_life_content_text_left_icon, 1);
		emptyHintText = new SpannableString(emptyText);
		// The span covers only character 0, so the resource string needs at least one character or
		// setSpan throws.
		emptyHintText.setSpan(emptyImageSpan, 0, 1,Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		String deletedText = getResources().getString(R.string.ask_life_android_deleted_message);
		deletedHintText = new SpannableString(deletedText);
		// The same span object is attached to both hint strings.
		deletedHintText.setSpan(emptyImageSpan, 0, 1,Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
	}
	
	/**
	 * Hides the body text, the answer card, every picture grid and extraLayout, so nothing left
	 * over from a recycled row stays visible. bindData then shows again only what the new item
	 * needs. The null check lets this run when extraLayout was never set.
	 */
	private void resetViews(){
		bodyText.setVisibility(View.GONE);
		answerCard.setVisibility(View.GONE);
		hideAllPictures();
		if(null!=extraLayout){
			extraLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 功能描述: 隐藏所有图片
	 *
	 */
	public void hideAllPictures() {
		// Every grid is hidden because a recycled row may still show the grid for a different
		// image count.
		pictureOne.setVisibility(View.GONE);
		pictureTwo.setVisibility(View.GONE);
		pictureThree.setVisibility(View.GONE);
		pictureFour.setVisibility(View.GONE);
		pictureFive.setVisibility(View.GONE);
		pictureSix.setVisibility(View.GONE);
		pictureSeven.setVisibility(View.GONE);
		pictureEight.setVisibility(View.GONE);
		pictureNine.setVisibility(View.GONE);
	}

	/**
	 * Maps an image count to the grid with that many slots, so 4 picks pictureFour. Any other
	 * count, such as 0 or 10, leaves currentPicture unchanged, which is why bindData sets it to
	 * null first.
	 */
	public void selectPicture(int picSize){
		switch (picSize) {
			case 1:
				currentPicture=pictureOne;
				break;
			case 2:
				currentPicture=pictureTwo;
				break;
			case 3:
				currentPicture=pictureThree;
				break;
			case 4:
				currentPicture=pictureFour;
				break;
			case 5:
				currentPicture=pictureFive;
				break;
			case 6:
				currentPicture=pictureSix;
				break;
			case 7:
				currentPicture=pictureSeven;
				break;
			case 8:
				currentPicture=pictureEight;
				break;
			case 9:
				currentPicture=pictureNine;
				break;
			
			default:break;
		}
	}
	
	/**
	 * 功能描述: 给item布局控件绑定数据
	 *
	 * @param item 数据实体对象
	 * @param listener 监听器
	 * @param position item position
	 */
	public void bindData(com.uu.uunavi.uicell.aroundThing.askLift.model.AskLifeItem item, final AskLifeAdapterListener listener, int position) {
		boundItem = item;
		
		// 第一行作为列表的头，隐藏顶部的空白区域
		if (position == 0) {
			topDivider.setVisibility(View.GONE);
		} else {
			topDivider.setVisibility(View.VISIBLE);
		}
		
		// Type codes for the question content: 1003 fills the picture grid, and -1 swaps in the
		// empty hint in the loop below.
		int[] states = item.getImageTypes();
		// Decides whether the time and the action text can show. If getCurrentUserId returned
		// null, this equals call would throw.
		boolean isOwn = accountManager.getCurrentUserId().equals(item.getUucode());
		// Each clickable part gets its own ContentClickListener that holds this row and the
		// position, so the adapter listener can tell which row was tapped.
		replyLayout.setOnClickListener(new ContentClickListener(this, listener, position));
		contentLayout.setOnClickListener(new ContentClickListener(this, listener, position));
		if (isOwn) {
			// Later status checks can hide the time again: status 3 hides it, and so does any
			// status other than 1. In the end the time shows only for status 1.
			if (item.getSendStatus() != 2) {
				timeText.setVisibility(View.VISIBLE);
				String time = item.getTimeText();
				timeText.setText(time);
			} else {
				timeText.setVisibility(View.GONE);
			}
			String selfName = item.getUserName();
			nameText.setText(selfName);
			nameText.setVisibility(View.VISIBLE);
		} else {
			String time = item.getTimeText();
			timeText.setText(time);
			timeText.setVisibility(View.VISIBLE);
			String sendName = item.getUserName();
			nameText.setText(sendName);
			nameText.setVisibility(View.VISIBLE);
		}
		actionText.setOnClickListener(new ContentClickListener(this,listener,position));
		String url = item.getAvatarUrl();
		if (!TextUtils.isEmpty(url)) {
			// Whether or not a bitmap comes back, the foreground is the same default drawable.
			// Only the background changes: the loaded bitmap, or a frame drawable on null.
			// AvatarLoadCallback receives this row and the URL for a later result.
			Bitmap bitmap = bitmapLoader.loadBitmap(new AvatarLoadCallback(this,url), context, url, 5, 0, avatarView, position,
					item.getLocalAvatar(), item.getUucode(),false);
			if (bitmap == null) {
				avatarView.setImageResource(R.drawable.gravatar_cicle_default);
				avatarView.setBackgroundResource(
						R.drawable.main_around_ask_life_content_icon);
			} else {
				avatarView.setImageResource(R.drawable.gravatar_cicle_default);
				Drawable drawable = new BitmapDrawable(bitmap);
				avatarView.setBackgroundDrawable(drawable);
			}
		} else {
			avatarView.setImageResource(R.drawable.gravatar_cicle_default);
			avatarView.setBackgroundResource(
					R.drawable.main_around_ask_life_content_icon);
		}
		avatarView.setOnClickListener(new AvatarClickListener(this,listener,position));
		
		// The distance string goes into contentText; the question body goes into bodyText further
		// down.
		String text = item.getDistance();
		contentText.setText(text);
		contentText.setOnClickListener(new ContentClickListener(this,listener,position));
		// Status 3 shows the answers area and hides the time.
		if (3 == item.getSendStatus()) {
			answerLayout.setVisibility(View.VISIBLE);
			timeText.setVisibility(View.GONE);
		} else {
			answerLayout.setVisibility(View.GONE);
		}

		// Only status 1 enables the upvote text and colors it and the count. Any other status
		// greys them out, disables upvote and hides the time.
		if (1 == item.getSendStatus()) {
			upvoteText.setEnabled(true);
			upvoteText.setTextColor(getResources().getColor(R.color.color_255128031));
			countText.setTextColor(getResources().getColor(R.color.color_255128031));
		} else {
			timeText.setVisibility(View.GONE);
			upvoteText.setTextColor(getResources().getColor(R.color.color_204204204));
			upvoteText.setEnabled(false);
			countText.setTextColor(getResources().getColor(R.color.color_204204204));
		}

		upvoteText.setOnClickListener(new ContentClickListener(this,listener,position));
		answerLayout.setOnClickListener(new ContentClickListener(this,listener,position));
		answerIcon.setOnClickListener(new ContentClickListener(this,listener,position));
		
		// Runs after the header widgets are set and before the body and pictures, because it hides
		// the body, the answer card and all grids, which the steps below show again as needed.
		resetViews();
		bodyText.setVisibility(View.VISIBLE);
		SpannableString detail = item.getQuestionContent();
		bodyText.setText(detail);
		bodyText.setOnLongClickListener(new BodyLongClickListener(this,listener,position));
		bodyText.setOnClickListener(new ContentClickListener(this,listener,position));
		
		// With images the body is cut to 2 lines to leave room for the grid; without images it
		// gets 3.
		if (item.getImageList()!= null && item.getImageList().size() > 0) {
			bodyText.setMaxLines(2);
		} else {
			bodyText.setMaxLines(3);
		}
		
		// Walks the type codes in order. A 1003 fills a grid. A -1 swaps in the empty hint, hides
		// any grid already shown and stops the loop.
		for (int i = 0; i < states.length; i++) {
			if (1003 == states[i]) {
				// 有图片
				try {
					List<String> list = item.getImageList();
					// Any exception in this block, such as from a null list, is caught and
					// printed, so one bad row does not stop the rest of the bind. A picture
					// count with no matching grid skips the pictures.
					int size = list.size();
					currentPicture = null;
					selectPicture(size);
					if (currentPicture == null) {
						continue;
					}

					boolean isSinglePic = size == 1;
					currentPicture.setVisibility(View.VISIBLE);
					for (int j = 0; j < size; j++) {
						final int nextJ = j;
						ImageView showView=currentPicture.getImageView(j);
						//加载图片记得传正确的imageView
						String picUrl = list.get(j);
						Bitmap picBitmap;
						// Status 1 loads through the callback-based call that also takes the row
						// position. Other statuses use the plain calls, and a single image is
						// loaded without a slot key.
						if(item.getSendStatus()!=1) {
							if (isSinglePic) {
								picBitmap=bitmapLoader.loadBitmap(context, list.get(j),
										3, showView);
							} else {
								// The slot key is 10 * size + j + 1, so the third of four images
								// gets 10*4+2+1 = 43.
								picBitmap=bitmapLoader.loadBitmap(context, list.get(j),
										3, 10 * size
												+ j+ 1,showView,"");
							}
						}
					else{
							picBitmap = bitmapLoader.loadBitmap(new AvatarLoadCallback(this,picUrl), context,
									list.get(j), 3,
									10 * size + j + 1,showView, position,
									"", "",isSinglePic);
						}

						if (picBitmap == null) {
							// On null, a fixed placeholder resource is shown until an image is
							// available.
							showView.setImageResource(2131230790);
						} else {
							showView.setImageBitmap(picBitmap);
						}
						
						// The tag passed is j + 11, so the first image gets 11 and the ninth gets
						// 19.
						showView.setOnClickListener(new QuestionPictureClickListener(this, listener, position, nextJ + 10+1));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else if (-1 == states[i]) {
				// 显示空内容提示
				bodyText.setVisibility(View.VISIBLE);
				bodyText.setText(emptyHintText);
				if(currentPicture!=null) {
					currentPicture.setVisibility(View.GONE);
				}
				break;
			}
		}
		
		// With zero praise the reply area shows and upvote and count hide; with any praise it is
		// the reverse, and the count is shown as text.
		if (item.getPraiseCount() == 0) {
			// 数量为0时，显示“回复”
			replyLayout.setVisibility(View.VISIBLE);
			if (isOwn) {
				if (item.getSendStatus() != 2) {
					// For the user's own question, when status is not 2, the action text sits left
					// of the reply area with a 20px right margin. In the praise branch it goes to
					// the parent's right edge with 40px instead.
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					lp.addRule(RelativeLayout.LEFT_OF, R.id.ask_life_item_content_reply);
					lp.addRule(RelativeLayout.CENTER_VERTICAL);
					lp.rightMargin = 20;
					actionText.setLayoutParams(lp);
					actionText.setVisibility(View.VISIBLE);
				} else{
					actionText.setVisibility(View.GONE);
				}
			} else{
				actionText.setVisibility(View.GONE);
			}
			upvoteText.setVisibility(View.GONE);
			countText.setVisibility(View.GONE);
		} else {
			// 数量不为0时，显示图标与数量
			upvoteText.setVisibility(View.VISIBLE);
			countText.setVisibility(View.VISIBLE);
			String num = item.getPraiseCount() + "";
			countText.setText(num);
			replyLayout.setVisibility(View.GONE);
			if (isOwn) {
				if (item.getSendStatus() != 2) {
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					lp.addRule(RelativeLayout.CENTER_VERTICAL);
					lp.rightMargin = 40;
					actionText.setLayoutParams(lp);
					actionText.setVisibility(View.VISIBLE);
				} else{
					actionText.setVisibility(View.GONE);
				}
			}else{
				actionText.setVisibility(View.GONE);
			}
		}

		// Answer state 2 hides the answer card. State 3 marks an accepted answer: the badge shows,
		// the praise and action controls hide, and the like controls are disabled. State 1 shows
		// the praise count and enables the like controls.
		if (2 != item.getAnswerState()) {
			if (3 == item.getAnswerState()) {
				// 采纳状态
				statusBadge.setVisibility(View.VISIBLE);
				actionText.setVisibility(View.GONE);
				countText.setVisibility(View.GONE);
				upvoteText.setVisibility(View.GONE);
				cardLikeIcon.setEnabled(false);
				cardLikeText.setEnabled(false);
				cardLikeText.setTextColor(getResources().getColor(R.color.color_204204204));
				cardIcon.setImageDrawable(getResources().getDrawable(R.drawable.ask_life_android_answer_card_answered_icon));
				cardStatusText.setText("\u91c7\u7eb3");
				cardStatusText.setTextColor(getResources().getColor(R.color.color_064123010));
			} else if (1 == item.getAnswerState()) {
				// 人气状态
				statusBadge.setVisibility(View.GONE);
				cardIcon.setImageDrawable(getResources().getDrawable(R.drawable.ask_life_android_answer_card_hot_icon));
				cardStatusText.setText("\u4eba\u6c14");
				cardStatusText.setTextColor(getResources().getColor(2131230729));
				countText.setVisibility(View.VISIBLE);
				countText.setText(String.valueOf(item.getPraiseCount()));
				upvoteText.setVisibility(View.VISIBLE);
				cardLikeIcon.setEnabled(true);
				cardLikeText.setEnabled(true);
				cardLikeText.setTextColor(getResources().getColor(R.color.color_255128031));
			}

			answerCard.setOnLongClickListener(new BodyLongClickListener(this,listener,position));
			answerCard.setVisibility(View.VISIBLE);

			// These are parallel arrays indexed by answer, and only index 0 is read because the
			// loop runs once. Each array may be null, but uids is indexed without its own null
			// check whenever an avatar or a name is present.
			String[] headAvatars = item.getAvatarUrls();
			String[] texts = item.getAnswerTimes();
			String[] names = item.getUserNames();
			String[] uids = item.getUserUucodes();
			int[] answerStates = item.getAnswerContentTypes();
			for (int index = 0; index < 1; index++) {
				currentIndex = index;
				answerCard.setVisibility(View.VISIBLE);
				answerCard.setOnClickListener(new ContentClickListener(this,listener,position));
				
				String avatar = null != headAvatars ? headAvatars[index] : null;
				// Uses the default avatar when the array is missing or its entry is empty.
				// Otherwise it follows the same foreground-and-background pattern as the sender
				// avatar.
				if (!(null != headAvatars && StringUtils.isNotEmpty(headAvatars[index]))) {
					cardAvatar.setImageResource(2130838709);
					cardAvatar.setBackgroundResource(
							R.drawable.main_around_ask_life_content_icon);
				} else {
					Bitmap bitmap = bitmapLoader.loadBitmap(new AvatarLoadCallback(this,avatar), context,
							headAvatars[index], 5, 0, cardAvatar, position,
							item.getAnswerLocalAvatar(), uids[index],false);
					if (bitmap == null) {
						cardAvatar.setImageResource(2130838709);
						cardAvatar.setBackgroundResource(
								R.drawable.main_around_ask_life_content_icon);
					} else {
						cardAvatar.setImageResource(2130838709);
						Drawable drawable = new BitmapDrawable(bitmap);
						cardAvatar.setBackgroundDrawable(drawable);
					}
				}
				cardAvatar.setOnClickListener(new CardNameClickListener(this,listener,position));

				if (null != names) {
					cardNameText.setText(names[0]);
					// A user known to IMManager replaces the raw name with its display name.
					User user = IMManager.getInstance().getUserManager().findUserById(uids[0]);
					if (user != null) {
						cardNameText.setText(user.getShowName());
					}
					// Caps the name width at 170dp converted to pixels for this screen's density.
					cardNameText.setMaxWidth(DensityUtil.dip2px(context, 170));
					cardNameText.setOnClickListener(new CardNameClickListener(this,listener,position));
				}
				// The answer time string goes into cardContentText, and the answer content goes
				// into cardTimeText below.
				if (null != texts) {
					cardContentText.setText(texts[index]);
				}
				// Type 1001 shows the answer content. Type -1 shows the deleted hint and ends the
				// loop.
				if (null != answerStates){
					if( 1001 == answerStates[index]) {
                            cardTimeText.setVisibility(View.VISIBLE);
                            SpannableString time = item.getAnswerContent();
                            cardTimeText.setText(time);
					} else if(-1 == answerStates[index]) {
						//		已删除
                            cardTimeText.setVisibility(View.VISIBLE);
                            cardTimeText.setText(deletedHintText);
						break;
					}
				}
			}
			if (item.getPraiseCount() >= 0) {
				cardLikeIcon.setOnClickListener(new ContentClickListener(this,listener,position));

				// The like text shows the answer's own praise count, not the question count tested
				// above.
				String str = String.valueOf(item.getAnswerPraiseCount()) + "";
				cardLikeText.setText(str);

			}


		} else {
			// With no answer, the card and badge hide and the reply area gets a new listener.
			answerCard.setVisibility(View.GONE);
			statusBadge.setVisibility(View.GONE);
            replyLayout.setOnClickListener(new ContentClickListener(this,listener,position));
		}

	}
	
	/**
	 * Returns the current user's server avatar URL. If any step throws, for example because
	 * getUserInfo returned null, it prints the trace and returns null.
	 */
	public String getSelfGravatar() {
		String url = null;
		try {
			url = accountManager.getUserInfo(accountManager.getCurrentUserId()).getServerGravatar();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return url;
	}
}
