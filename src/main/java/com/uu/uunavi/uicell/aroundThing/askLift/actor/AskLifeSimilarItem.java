/*
 * Builds one reusable row of the question list. The constructor inflates the row layout, caches
 * its child views and prepares two placeholder strings that start with an icon. setData then binds
 * an AskLifeItem into those views, in this order: the header (time, user name, distance, avatar),
 * the adopt and like state, the question text with one of nine picture grids, and finally the
 * first answer, chosen by answer state. Every clickable view gets a fresh listener object that
 * carries this row, the adapter listener and the row position, so a recycled row is rebound simply
 * by calling setData again. All images go through the AskLiftImageLoader passed to the
 * constructor.
 */
package com.uu.uunavi.uicell.aroundThing.askLift.actor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.engine.user.account.AccountManager;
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
import com.uu.uunavi.uicell.aroundThing.askLift.model.AskLifeItem;
import com.uu.uunavi.uicell.aroundThing.askLift.model.AskLiftImageLoader;
import com.uu.uunavi.uicommon.DensityUtil;

import java.util.List;

public class AskLifeSimilarItem extends RelativeLayout
{

	private RelativeLayout headerLayout;
	private LinearLayout countLayout;
	private TextView  likeButton, countText;
	private LinearLayout adoptLayout;
	private ImageView moreImage;
	private ImageView statusIcon;
	private TextView statusText;
	private RelativeLayout answerLayout;

	private TextView contentText;

	private IMPictureOneActor picture1Actor;
	private IMPictureTwoActor picture2Actor;
	private IMPictureThreeActor picture3Actor;
	private IMPictureFourActor picture4Actor;
	private IMPictureFiveActor picture5Actor;
	private IMPictureSixActor picture6Actor;
	private IMPictureSevenActor picture7Actor;
	private IMPictureEightActor picture8Actor;
	private IMPictureNineActor picture9Actor;
	/**
	 * The grid chosen by selectPictureActor for the current item's image count; it is null until
	 * the first selection and keeps its last value otherwise.
	 */
	private IMPictureGridActor currentPicture;

	private TextView acceptText;
	private ImageView acceptImage;

	private ImageView avatarImage, answerAvatar;
	private TextView titleText, secondLineText, firstLineText;
	private TextView actionText;
	private TextView answerTimeText;
	private TextView answerContentText;
	private TextView answerNameText;
	private Context context;
	private ImageView stampImage;
	private LinearLayout hintLayout;
	private AccountManager accountManager;
	/**
	 * The default instance is replaced by the constructor argument, so every row shares the
	 * caller's loader.
	 */
	private AskLiftImageLoader imageLoader = new AskLiftImageLoader();
	/**
	 * Holds the item most recently passed to setData; it is package-visible.
	 */
	AskLifeItem boundItem;
 
	/**
	 * Looks up the signed-in user's server avatar URL through AccountManager; any exception during
	 * the lookup is printed and null is returned.
	 */
	public String getSelfGravatar()
	{
		String selfAvatar = null;
		try
		{
			selfAvatar = accountManager.getUserInfo(accountManager.getCurrentUserId()).getServerGravatar();
		}
		catch (Exception e)
		{
			e.printStackTrace();

		}

		return selfAvatar;
	}

	/**
	 * Set to the answer loop index while setData binds answers; rows that return early at answer
	 * state 2 keep the previous value.
	 */
	int pictureIndex;

	public AskLifeSimilarItem(final Context context, AskLiftImageLoader imageLoader)
	{
		super(context);
		this.context = context;
		this.imageLoader = imageLoader;
		// With this row as root, inflate attaches the layout to the row and returns the row
		// itself, so lookups through v and through findViewById search the same tree.
		RelativeLayout v = (RelativeLayout) inflate(context, R.layout.similarquestion_item, this);

		accountManager = AccountManager.getInstance();

		countLayout = (LinearLayout) findViewById(R.id.countLayout);

		stampImage = (ImageView) findViewById(R.id.stamp);
		avatarImage = (ImageView) v.findViewById(R.id.avatar);
		titleText = (TextView) v.findViewById(R.id.title);
		firstLineText = (TextView) v.findViewById(R.id.secondLineText);

		secondLineText = (TextView) v.findViewById(R.id.home_date);
		actionText = (TextView) v.findViewById(R.id.userAction);
		headerLayout = (RelativeLayout) findViewById(R.id.header2);
		likeButton = (TextView) findViewById(R.id.likeImage);
		countText = (TextView) findViewById(R.id.likeText);
		answerLayout = (RelativeLayout) findViewById(R.id.answerLayout);

		adoptLayout = (LinearLayout) findViewById(R.id.adoptLayout);
		moreImage = (ImageView) findViewById(R.id.moreImage);
		// These ids are looked up only under answerLayout, so they must be declared inside that
		// part of the layout.
		statusIcon = (ImageView) answerLayout.findViewById(R.id.statusIcon);
		statusText = (TextView) answerLayout.findViewById(R.id.statusText);
		contentText = (TextView) findViewById(R.id.contentText);

		acceptImage = (ImageView) answerLayout.findViewById(R.id.acceptImage);
		acceptText = (TextView) answerLayout.findViewById(R.id.acceptText);

		answerAvatar = (ImageView) answerLayout.findViewById(R.id.answerAvatar);
		answerNameText = (TextView) answerLayout.findViewById(R.id.answerName);

		answerTimeText = (TextView) answerLayout.findViewById(R.id.answerTime);

		answerContentText = (TextView) answerLayout.findViewById(R.id.answerContent);
		// Each gridviewN id must be declared in the layout as the matching picture actor type, or
		// the cast throws ClassCastException.
		picture1Actor = (IMPictureOneActor) findViewById(R.id.gridview1);
		picture2Actor = (IMPictureTwoActor) findViewById(R.id.gridview2);
		picture3Actor = (IMPictureThreeActor) findViewById(R.id.gridview3);
		picture4Actor = (IMPictureFourActor) findViewById(R.id.gridview4);
		picture5Actor = (IMPictureFiveActor) findViewById(R.id.gridview5);
		picture6Actor = (IMPictureSixActor) findViewById(R.id.gridview6);
		picture7Actor = (IMPictureSevenActor) findViewById(R.id.gridview7);
		picture8Actor = (IMPictureEightActor) findViewById(R.id.gridview8);
		picture9Actor = (IMPictureNineActor) findViewById(R.id.gridview9);

		// Both placeholders draw the icon over their first character (span 0 to 1), so each string
		// resource needs at least one character or setSpan throws.
		String text = getResources().getString(R.string.cvText);
		ImageSpan imageSpan = new ImageSpan(context,
				R.drawable.askliftlist_title_icon_normal1, ImageSpan.ALIGN_BASELINE);
		questionPlaceholder = new SpannableString(text);
		questionPlaceholder.setSpan(imageSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		String text1 = getResources().getString(R.string.answerText);
		answerPlaceholder = new SpannableString(text1);
		answerPlaceholder.setSpan(imageSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
	}

	private SpannableString questionPlaceholder;
	private SpannableString answerPlaceholder;

	/**
	 * Hides the question text, the answer section, all grids and the hint layout, so nothing from
	 * a previously bound item survives reuse; setData calls this after binding the header and
	 * before showing the parts the new item needs.
	 */
	private void resetViews()
	{
		contentText.setVisibility(View.GONE);
		answerLayout.setVisibility(View.GONE);
		hideAllPictures();

		if (hintLayout != null)
			hintLayout.setVisibility(View.GONE);

	}

	public void hideAllPictures()
	{
		picture1Actor.setVisibility(View.GONE);
		picture2Actor.setVisibility(View.GONE);
		picture3Actor.setVisibility(View.GONE);
		picture4Actor.setVisibility(View.GONE);
		picture5Actor.setVisibility(View.GONE);
		picture6Actor.setVisibility(View.GONE);
		picture7Actor.setVisibility(View.GONE);
		picture8Actor.setVisibility(View.GONE);
		picture9Actor.setVisibility(View.GONE);
	}

	/**
	 * Maps an image count from 1 to 9 to the grid with that many cells; any other count leaves
	 * currentPicture unchanged.
	 */
	public void selectPictureActor(int i)
	{
		switch (i)
		{
		case 1:
			currentPicture = picture1Actor;
			break;
		case 2:
			currentPicture = picture2Actor;
			break;
		case 3:
			currentPicture = picture3Actor;
			break;
		case 4:
			currentPicture = picture4Actor;
			break;
		case 5:
			currentPicture = picture5Actor;
			break;
		case 6:
			currentPicture = picture6Actor;
			break;
		case 7:
			currentPicture = picture7Actor;
			break;
		case 8:
			currentPicture = picture8Actor;
			break;
		case 9:
			currentPicture = picture9Actor;
			break;
		}
	}

	
	/**
	 * 设置数据
	 * */
	
	public void setData(AskLifeItem item, final AskLifeAdapterListener listener, final int position)
	{
		boundItem = item;

		// Content type codes for the question; the loop further down reads 1003 as images and -1
		// as placeholder.
		final int[] states = item.getImageTypes();

		boolean selfQuestion = accountManager.getCurrentUserId().equals(item.getUucode());
		// 对countLayout添加点击事件
		countLayout.setOnClickListener(new AvatarClickListener(this, listener, position));
		headerLayout.setOnClickListener(new ContentClickListener(this, listener, position));
		// For the user's own question, the time line is hidden when send status is 2; the user
		// name is shown in every case.
		if (selfQuestion)
		{
			if (item.getSendStatus() != 2)
			{
				actionText.setVisibility(View.GONE);
				firstLineText.setVisibility(View.VISIBLE);
				String actionStr = item.getTimeText();

				firstLineText.setText(actionStr);
			}
			else
			{
				firstLineText.setVisibility(View.GONE);
				actionText.setVisibility(View.GONE);
			}
			String firstLineStr = item.getUserName();
			secondLineText.setText(firstLineStr);

			secondLineText.setVisibility(View.VISIBLE);

		}
		else
		{
			actionText.setVisibility(View.GONE);

			String firstLineStr = item.getTimeText();
			firstLineText.setText(firstLineStr);
			firstLineText.setVisibility(View.VISIBLE);
			String secondLineStr = item.getUserName();
			secondLineText.setText(secondLineStr);
			secondLineText.setVisibility(View.VISIBLE);
		}
		// Caps the question text at two lines when images exist and at three otherwise.
		if (item.getImageList() != null && item.getImageList().size() > 0)
		{
			contentText.setMaxLines(2);

		}
		else
		{
			contentText.setMaxLines(3);
		}
		actionText.setOnClickListener(new ContentClickListener(this, listener, position));
		String url = item.getAvatarUrl();
		if (url != null && StringUtils.isNotEmpty(url))
		{ 
			// The call may return a cached bitmap at once; otherwise the default avatar stays
			// until AvatarLoadCallback runs.
			Bitmap bmp = imageLoader.loadBitmap(
					new AvatarLoadCallback(this, url), context, url, 5, 0, avatarImage,
					position, item.getLocalAvatar(), item.getUucode(), false);
			
			// The default avatar is always the foreground image; the background is the loaded
			// bitmap when one came back at once, else the round head background.
			if (bmp == null)
			{
				avatarImage.setImageResource(R.drawable.default_useravatar);
				avatarImage.setBackgroundResource(R.drawable.ic_head_bg);
			}
			else
			{
				avatarImage.setImageResource(R.drawable.default_useravatar);
				Drawable d = new BitmapDrawable(bmp);
				avatarImage.setBackgroundDrawable(d);
			}

		}
		else
		{

			avatarImage.setImageResource(R.drawable.default_useravatar);
			avatarImage.setBackgroundResource(R.drawable.ic_head_bg);
		}
		avatarImage.setOnClickListener(new AskerAvatarClickListener(this, listener, position));
		String titleStr = item.getDistance();
		titleText.setText(titleStr);
		titleText.setOnClickListener(new ContentClickListener(this, listener, position));

		// Send status 3 shows the adopt area; status 1 enables the like button with a red count,
		// and any other status disables it with a pink count.
		if (3 == item.getSendStatus())
		{
			adoptLayout.setVisibility(View.VISIBLE);
		}
		else
			adoptLayout.setVisibility(View.GONE);
		if (1 == item.getSendStatus())
		{
			likeButton.setEnabled(true);
			countText.setTextColor(getResources().getColor(R.color.common_red));
		}
		else
		{
			likeButton.setEnabled(false);
			countText.setTextColor(getResources().getColor(R.color.common_pink));
		}
		likeButton.setOnClickListener(new ContentClickListener(this, listener, position));

		adoptLayout.setOnClickListener(new ContentClickListener(this, listener, position));

		moreImage.setOnClickListener(new ContentClickListener(this, listener, position));
		// Runs after the header is bound and before the content, so only views that the header
		// never touches are reset.
		resetViews();
		
		{
			contentText.setVisibility(View.VISIBLE); 
			SpannableString str = item.getQuestionContent();
			contentText.setText(str);
			contentText.setOnClickListener(new ContentClickListener(this, listener, position));
			// Scans the type codes in order; a 1003 entry binds every image, and a -1 entry swaps
			// the text for the placeholder and ends the scan.
			for (int i = 0; i < states.length; i++) 
			{ 
				if (1003 == states[i])
				{
					int imageIndex = 0;
					try
					{
						final List<String> images = item.getImageList();
						final int size = images.size();
						// For example, three images select picture3Actor and fill its cells 0 to
						// 2.
						selectPictureActor(size);

						currentPicture.setVisibility(View.VISIBLE);
						for (int p = 0; p < size; p++)
						{
							// Click index is p + 11, so the third picture (p = 2) reports 13 to
							// its listener.
							imageIndex = p + 10 + 1;
							final ImageView gridView = currentPicture.getImageView(p);
							final String picture = images.get(p);
							Bitmap bitmap = null;
							// When send status is not 1, one image uses the simple load and
							// several images use key size*10+p+1 (4 images, p = 0 gives 41);
							// status 1 loads with a callback that uses the same key.
							if (item.getSendStatus() != 1)
							{
								if (size == 1)
									bitmap = imageLoader.loadBitmap(context, images.get(p), 3, gridView);
								else
									bitmap = imageLoader.loadBitmap(context, images.get(p), 3, size * 10 + p + 1, gridView, "");
							}
							else
							{
								bitmap = imageLoader.loadBitmap(new AvatarLoadCallback(this, picture), context,
										images.get(p), 3, size * 10 + p + 1, gridView, position, "",
										"", size == 1);
							}
							// Until a bitmap arrives the cell shows the normal background color.
							if (bitmap == null)
							{
								gridView.setImageResource(R.color.ic_normal_bg);
							}
							else
							{
								gridView.setImageBitmap(bitmap);
							}
							final int imageIndex_new = imageIndex;
							gridView.setOnClickListener(new QuestionPictureClickListener(this, listener, position, imageIndex_new));
						}
					}
					catch (Exception e)
					{
						// Any exception, such as a null image list, stops the remaining pictures;
						// cells already set keep what they got.
						e.printStackTrace();
					}
				}
				else if (-1 == states[i])
				{
					// Hides whichever grid was last selected, since the placeholder replaces the
					// images.
					contentText.setVisibility(View.VISIBLE);
					contentText.setText(questionPlaceholder);
					if (currentPicture != null)
					{
						currentPicture.setVisibility(View.GONE);
					}
					break;
				}
			}

			// A zero praise count shows countLayout and hides the like views; a nonzero count does
			// the reverse and shows the number.
			if (item.getPraiseCount() == 0)
			{

				countLayout.setVisibility(View.VISIBLE); 
				
				likeButton.setVisibility(View.GONE);
				countText.setVisibility(View.GONE);
			}
			else
			{
				likeButton.setVisibility(View.VISIBLE);
				countText.setVisibility(View.VISIBLE);
				countText.setText(item.getPraiseCount() + "");
				countLayout.setVisibility(View.GONE);

			}


			// Answer state 2 ends binding here, so the answer section and the accept listener are
			// never set for such rows, and a tap on the count area opens the question.
			if (item.getAnswerState() == 2)
			{

				answerLayout.setVisibility(View.GONE);
				stampImage.setVisibility(View.GONE);
				countLayout.setOnClickListener(new ContentClickListener(this, listener, position));
				return;
			}

			
			else if (item.getAnswerState() == 3)
			{
				// Answer state 3 shows the stamp, hides the like count, disables the accept
				// control in pink and sets the adopted status icon and label.
				stampImage.setVisibility(View.VISIBLE);
				actionText.setVisibility(View.GONE);

				countText.setVisibility(View.GONE);
				likeButton.setVisibility(View.GONE);

				acceptImage.setEnabled(false);
				acceptText.setEnabled(false);
				acceptText.setTextColor(getResources().getColor(R.color.common_pink));

				statusIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_perfect));
				statusText.setText("采纳");
				statusText.setTextColor(getResources().getColor(R.color.common_temperateRed));

			}
			else if (item.getAnswerState() == 1)
			{

				// Answer state 1 hides the stamp, shows the popularity status and the like count,
				// and enables the accept control in red.
				stampImage.setVisibility(View.GONE);
				statusIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_erected));
				statusText.setText("人气");
				statusText.setTextColor(getResources().getColor(R.color.common_green));
				countText.setVisibility(View.VISIBLE);
				countText.setText(String.valueOf(item.getPraiseCount()));
				likeButton.setVisibility(View.VISIBLE);
				
				acceptImage.setEnabled(true);
				acceptText.setEnabled(true);
				acceptText.setTextColor(getResources().getColor(R.color.common_red));

			}
			// Reached for every answer state except 2; for states other than 1 and 3, the stamp
			// and status views keep whatever the previous bind set.
			answerLayout.setVisibility(View.VISIBLE);
			// These arrays are read in parallel at index 0, the one answer shown.
			String[] answerAvatarUrls = item.getAvatarUrls();
			String[] answerTimes = item.getAnswerTimes();
			String[] answerNames = item.getUserNames();
			final String[] answerUserIds = item.getUserUucodes();
			final int[] answerStates = item.getAnswerContentTypes();

			// only the first answer is shown
			int length = 1;
			for (int i = 0; i < length; i++)
			{
				pictureIndex = i;
				answerLayout.setVisibility(View.VISIBLE);
				answerLayout.setOnClickListener(new ContentClickListener(this, listener, position));
				// Stays null when the item has no avatar URL array, and the default head portrait
				// is used instead.
				final String answerAvatarUrl = answerAvatarUrls != null ? answerAvatarUrls[i] : null;
				if (answerAvatarUrls != null && StringUtils.isNotEmpty(answerAvatarUrls[i]))
				{
					Bitmap bmp = imageLoader.loadBitmap(
							new AvatarLoadCallback(this, answerAvatarUrl), context, answerAvatarUrls[i], 5, 0, answerAvatar,
							position, item.getAnswerLocalAvatar(), answerUserIds[i], false);
					if (bmp == null)
					{
						answerAvatar.setImageResource(R.drawable.default_headportrait);
						answerAvatar.setBackgroundResource(R.drawable.ic_head_bg);
					}
					else
					{
						answerAvatar.setImageResource(R.drawable.default_headportrait);
						Drawable d = new BitmapDrawable(bmp);
						answerAvatar.setBackgroundDrawable(d);
					}

				}
				else
				{

					answerAvatar.setImageResource(R.drawable.default_headportrait);
					answerAvatar.setBackgroundResource(R.drawable.ic_head_bg);
				}
				answerAvatar.setOnClickListener(new AnswerAvatarClickListener(this, listener, position));

				if (answerNames != null)
				{
					// Uses index 0 directly, which matches i because the loop runs once.
					answerNameText.setText(answerNames[0]);
					// Converts a 170 dp width limit to pixels for the current screen density.
					answerNameText.setMaxWidth(DensityUtil.dip2px(context, 170.0F));
					answerNameText.setOnClickListener(new AnswerAvatarClickListener(this, listener, position));
				}
				
				if (answerTimes != null)
				{
					answerTimeText.setText(answerTimes[i]);
				}

				if (answerStates != null)
				{
					// 1001 shows the answer text and -1 shows the answer placeholder; other values
					// clear the text.
					if (1001 == answerStates[i])
					{

						answerContentText.setVisibility(View.VISIBLE);
						SpannableString answerStr = item.getAnswerContent();
						answerContentText.setText(answerStr);
					}
					else if (-1 == answerStates[i])
					{
						answerContentText.setVisibility(View.VISIBLE);
						answerContentText.setText(answerPlaceholder);
						// This break leaves only the answer loop; the accept binding below still
						// runs.
						break;
					}
					else
					{
						answerContentText.setText("");
					}
				}

			}

			// The accept listener and answer praise text are set only when the question praise
			// count is not negative.
			int like = item.getPraiseCount();
			if (like >= 0)
			{
				acceptImage.setOnClickListener(new ContentClickListener(this, listener, position));
				acceptText.setText("" + item.getAnswerPraiseCount());
			}

		}
	}

}
