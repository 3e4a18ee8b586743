/*
 * Renders one question row of a list as a RelativeLayout: the poster's avatar and name, a time and
 * distance header, the question text, a grid of up to nine pictures, an answer count, and one
 * reply's user block with a praise count. The constructor inflates the layout, caches every child
 * view and builds two spannables once. After that, bindData fills the row from an AskLifeItem,
 * setting visibility, text and click listeners on each call. Every tap goes to the caller's
 * ItemCallback, either onQuestionClick(position) or onUserClick(uucode, position). Images come
 * from the shared AskLiftImageLoader, which may return a bitmap at once or return null.
 */
package com.uu.uunavi.uicell.aroundThing.askLift.actor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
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
import com.uu.uunavi.uicommon.DensityUtil;
import com.uu.uunavi.uicell.aroundThing.askLift.model.AskLifeItem;
import com.uu.uunavi.uicell.aroundThing.askLift.model.AskLiftImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AskLifeSearchItem extends RelativeLayout {
	private AccountManager accountManager;
	/**
	 * Text shown in place of the question content when the item's image types contain -1. It is
	 * built once in the constructor, with its first character drawn as the location drawable.
	 */
	private SpannableString noDataSpan;
	private LinearLayout infoLayout;
	private View dividerView;
	/**
	 * Grid picked by selectPicture for the current item. bindData reads it when showing pictures
	 * and when hiding them for a -1 image type.
	 */
	private IMPictureGridActor currentPictureActor;
	private IMPictureOneActor pictureOne;
	private IMPictureTwoActor pictureTwo;
	private IMPictureThreeActor pictureThree;
	private IMPictureFourActor pictureFour;
	private IMPictureFiveActor pictureFive;
	private IMPictureSixActor pictureSix;
	private IMPictureSevenActor pictureSeven;
	private IMPictureEightActor pictureEight;
	private IMPictureNineActor pictureNine;
	private LinearLayout bidLayout;
	
	/**
	 * The constructor overwrites this with the caller's loader, so rows built with the same loader
	 * share its results.
	 */
	private AskLiftImageLoader imageLoader = new AskLiftImageLoader();
	private ImageView stampImage;
	private ImageView avatarImage;
	private TextView nameText;
	private TextView titleText;
	private TextView subtitleText;
	private TextView deleteText;
	private RelativeLayout headerLayout;
	private TextView actionText;
	private LinearLayout pictureLayout;
	private TextView countText;
	private RelativeLayout userLayout;
	private LinearLayout agreeLayout;
	private ImageView moreImage;
	private RelativeLayout extraInfoLayout;
	private ImageView userIcon;
	private TextView userStateText;
	private TextView contentText;
	private ImageView likeImage;
	private TextView likeText;
	private ImageView photoImage;
	private TextView nicknameText;
	private TextView addressText;
	private TextView distanceText;
	private RelativeLayout emptyLayout;
	/**
	 * Reply slot read by the reply loop in bindData; that loop sets it to 0 because it runs only
	 * once.
	 */
	int index;
	private Button retryButton;
	private SpannableString noRatingSpan;
	private Context context;
	
	/**
	 * Builds the whole view tree up front, so bindData only changes state and never looks views
	 * up.
	 */
	public AskLifeSearchItem(Context context, AskLiftImageLoader imageLoader) {
		super(context);
		this.context = context;
		this.imageLoader = imageLoader;
		// inflate with this as the root attaches the layout to this view and returns this view, so
		// layout.findViewById and plain findViewById search the same tree.
		RelativeLayout layout = (RelativeLayout) inflate(context, R.layout.ask_lift_main_item, this);
		accountManager = AccountManager.getInstance();
		infoLayout = (LinearLayout)layout.findViewById(R.id.rl_agree_map);
		dividerView = findViewById(R.id.border);
		bidLayout = (LinearLayout)findViewById(R.id.ll_bid_layout);
		stampImage = (ImageView)findViewById(R.id.iv_stamp);
		
		avatarImage = (ImageView)layout.findViewById(R.id.iv_avatar);
		nameText = (TextView)layout.findViewById(R.id.askLift_username);
		titleText = (TextView)layout.findViewById(R.id.requestName);
		subtitleText = (TextView)layout.findViewById(R.id.geoName);
		deleteText = (TextView)layout.findViewById(R.id.delRequest);
		headerLayout =(RelativeLayout)findViewById(R.id.ll_ask_list_item_first);
		actionText = (TextView)findViewById(R.id.bid_btn);
		countText = (TextView)findViewById(R.id.bid_number);
		
		userLayout = (RelativeLayout)findViewById(R.id.rl_bid_info);
		agreeLayout = (LinearLayout)findViewById(R.id.rl_agree);
		moreImage = (ImageView)findViewById(R.id.iv_more);
		extraInfoLayout=(RelativeLayout)findViewById(R.id.rl_ask_list_item_third);
		// These lookups are scoped to userLayout, so userLayout must already be assigned; the
		// reply block's ids are resolved only inside that subtree.
		userIcon = (ImageView)userLayout.findViewById(R.id.iv_relation_status);
		userStateText = (TextView)userLayout.findViewById(R.id.tv_relation_status);
		
		contentText = (TextView)findViewById(R.id.tv_req_describe);
		likeImage = (ImageView)userLayout.findViewById(R.id.iv_praise);
		likeText = (TextView)userLayout.findViewById(R.id.tv_praise);
		photoImage = (ImageView)userLayout.findViewById(R.id.iv_user_photo);
		nicknameText = (TextView) userLayout.findViewById(R.id.tv_user_name);
		addressText = (TextView) userLayout.findViewById(R.id.tv_address);
		distanceText = (TextView) userLayout.findViewById(R.id.tv_distance);
		emptyLayout = (RelativeLayout)findViewById(R.id.rl_no_net_warn);
		retryButton = (Button)findViewById(R.id.btn_retry_net_warn);
		
		
		// All nine grids are in the layout at once. selectPicture picks one per item by picture
		// count, and hidePictures keeps the others hidden.
		pictureOne = (IMPictureOneActor)findViewById(R.id.active_picture_one);
		pictureTwo = (IMPictureTwoActor)findViewById(R.id.active_picture_two);
		pictureThree = (IMPictureThreeActor)findViewById(R.id.active_picture_three);
		pictureFour = (IMPictureFourActor)findViewById(R.id.active_picture_four);
		pictureFive = (IMPictureFiveActor)findViewById(R.id.active_picture_five);
		pictureSix = (IMPictureSixActor)findViewById(R.id.active_picture_six);
		pictureSeven = (IMPictureSevenActor)findViewById(R.id.active_picture_seven);
		pictureEight = (IMPictureEightActor)findViewById(R.id.active_picture_eight);
		pictureNine = (IMPictureNineActor)findViewById(R.id.active_picture_nine);
		
		// The same ImageSpan covers character 0 of both strings, so the first character of each
		// resource string is drawn as the location drawable instead of as text.
		String src = getResources().getString(R.string.uc_stationDevice_distance_solo);
		ImageSpan span1 = new ImageSpan(context, R.drawable.style_location_2, ImageSpan.ALIGN_BASELINE);
		noDataSpan = new SpannableString(src);
		noDataSpan.setSpan(span1, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		
		//无数据时显示的信息
		String noRatingSrc = getResources().getString(R.string.uc_rating);
		noRatingSpan = new SpannableString(noRatingSrc);
		noRatingSpan.setSpan(span1, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
	}

	/**
	 * Placeholder layout: hides every content section and shows only the retry block. showContent
	 * is its exact inverse, so any section added here must also be added there.
	 */
	private void showEmptyState() {
		agreeLayout.setVisibility(View.GONE);
		headerLayout.setVisibility(View.GONE);
		userLayout.setVisibility(View.GONE);
		dividerView.setVisibility(View.GONE);
		infoLayout.setVisibility(View.GONE);
		extraInfoLayout.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Undoes showEmptyState, so a view that was earlier bound as the placeholder shows its content
	 * sections again.
	 */
	private void showContent() {
		agreeLayout.setVisibility(View.VISIBLE);
		headerLayout.setVisibility(View.VISIBLE);
		userLayout.setVisibility(View.VISIBLE);
		dividerView.setVisibility(View.VISIBLE);
		infoLayout.setVisibility(View.VISIBLE);
		extraInfoLayout.setVisibility(View.VISIBLE);
		emptyLayout.setVisibility(View.GONE);
	}
	
	/**
	 * Resets the content, reply and picture sections to hidden before bindData decides what to
	 * show. contentText is shown again right after this call, and userLayout is shown later unless
	 * the reply state is 2.
	 */
	private void hideDetails() {
		contentText.setVisibility(View.GONE);
		userLayout.setVisibility(View.GONE);
		hidePictures();
		if (pictureLayout != null) {
			pictureLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Hides all nine grids so only the one picked for the current item becomes visible.
	 */
	public void hidePictures() {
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
	 * Maps a picture count of 1 to 9 to the grid with that many slots. Any other count, including
	 * 0, leaves currentPictureActor unchanged, so bindData sets it to null first. For example, 12
	 * images are capped at 9 by the caller and select pictureNine.
	 */
	public void selectPicture(int count) {
		switch (count) {
		case 1:
			currentPictureActor = pictureOne;
			break;
		case 2:
			currentPictureActor = pictureTwo;
			break;
		case 3:
			currentPictureActor = pictureThree;
			break;
		case 4:
			currentPictureActor = pictureFour;
			break;
		case 5:
			currentPictureActor = pictureFive;
			break;
		case 6:
			currentPictureActor = pictureSix;
			break;
		case 7:
			currentPictureActor = pictureSeven;
			break;
		case 8:
			currentPictureActor = pictureEight;
			break;
		case 9:
			currentPictureActor = pictureNine;
			break;
		default:
			break;
		}
	}

	/**
	 * A negative position marks the placeholder row. In that case item is never read, and only the
	 * retry button is wired, passing the (negative) position back through onQuestionClick.
	 */
	public void bindData(final AskLifeItem item,
			final ItemCallback itemCallback, final int position) {
		if (position < 0) {
			showEmptyState();
			retryButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (itemCallback != null) {
						itemCallback.onQuestionClick(position);
					}
				}
			});
			return;
		}

		showContent();

		// Image type codes. The loop below scans them for 1003 (pictures) and -1 (no data).
		int[] imgInfos = item.getImageTypes();
		// isSelf matters only when sendStatus is 2, which hides the time. In every other case both
		// branches show the time in titleText and the distance in subtitleText.
		boolean isSelf = accountManager.getCurrentUserId().equals(
				item.getUucode());
		// bidLayout, infoLayout and headerLayout all open the question. Their listeners are set on
		// every bind so each one captures this row's position.
		bidLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemCallback != null) {
					itemCallback.onQuestionClick(position);
				} 
			}
		});
		
		infoLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemCallback != null) {
					itemCallback.onQuestionClick(position);
				} 
			}
		});
		headerLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemCallback != null) {
					itemCallback.onQuestionClick(position);
				} 
			}
		});

		if (isSelf) {
			if (item.getSendStatus() == 2) {
				titleText.setVisibility(View.GONE);
				deleteText.setVisibility(View.GONE);
			} else {
				deleteText.setVisibility(View.GONE);
				titleText.setVisibility(View.VISIBLE);
				titleText.setText(item.getTimeText());
			}
			String address = item
					.getDistance();
			subtitleText
					.setText(address);
			subtitleText.setVisibility(View.VISIBLE);
		} else {
			deleteText.setVisibility(View.GONE);
			String localRegion = item.getTimeText();
			titleText
					.setText(localRegion);
			titleText.setVisibility(View.VISIBLE);
			String region = item
					.getDistance();
			subtitleText.setText(region);
			subtitleText.setVisibility(View.VISIBLE);
		}
		// The content gets two lines when the item has any image and three otherwise. A null image
		// list counts as no images.
		if (item.getImageList() != null
				&& item.getImageList().size() > 0) {
			contentText.setMaxLines(2);
		} else {
			contentText.setMaxLines(3);
		}

		// deleteText is hidden on every path above, but its listener is still bound to this row's
		// position.
		deleteText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemCallback != null) {
					itemCallback.onQuestionClick(position);
				}
			}
		});

		final String url = item.getAvatarUrl();
		// 用户头像
		if (url != null
				&& StringUtils.isValid(url)) {

			// loadBitmap returns a bitmap it already has, or null. When it returns null, the
			// listener may set the avatar later. The fallback after this call shows the default
			// icon and background until then.
			Bitmap gravatar = imageLoader.loadBitmap(
					new AskLiftImageLoader.ILoadImageListener() {

						@Override
						public void loadSuccess(final String url1,
								final Object obj) {

							if (obj instanceof Bitmap) {

								avatarImage
										.setImageResource(R.drawable.gravatas_icon);
								avatarImage
										.setBackgroundDrawable(new BitmapDrawable(
												(Bitmap) obj));
							}
						}

						@Override
						public void loadFail(final String path1) {
							Log.w("", "加载大头像 = " + url);

						}

						@Override
						public void reloadImage(final String url,
								final int position) {
						}
					}, context,
					url, 5, 0, avatarImage, position, item.getLocalAvatar(),
					item.getUucode(), false);
			// In both branches the foreground keeps the fixed icon resource; only the background
			// switches between the returned bitmap and the default background.
			if (gravatar == null) {
				avatarImage
						.setImageResource(R.drawable.gravatas_icon);
				avatarImage
						.setBackgroundResource(R.drawable.gravatas_bg);
			} else {

				avatarImage
						.setImageResource(R.drawable.gravatas_icon);
				avatarImage
						.setBackgroundDrawable(new BitmapDrawable(
								gravatar));
			}
		} else {
			avatarImage
					.setImageResource(R.drawable.gravatas_icon);
			avatarImage
					.setBackgroundResource(R.drawable.gravatas_bg);
		}
		// The avatar and the name both report the poster's uucode from the item, not the current
		// user's id.
		avatarImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemCallback != null) {
					itemCallback.onUserClick(item.getUucode(), position);
				}
			}
		});
		nameText.setText(item.getUserName());
		nameText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemCallback != null) {
					itemCallback.onUserClick(item.getUucode(), position);
				}
			}
		});
		// sendStatus 3 alone shows agreeLayout. sendStatus 1 alone enables actionText and uses the
		// darker count colour; every other status disables it and uses the lighter one.
		if (3 == item.getSendStatus()) {
			agreeLayout.setVisibility(View.VISIBLE);
		} else {
			agreeLayout.setVisibility(View.GONE);
		}

		if (1 == item.getSendStatus()) {
			actionText.setEnabled(true);
			countText.setTextColor(getResources().getColor(
					R.color.auth_notify_black));
		} else {
			actionText.setEnabled(false);
			countText.setTextColor(getResources().getColor(
					R.color.uc_lily));
			
		}
		actionText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (itemCallback != null) {
					itemCallback.onQuestionClick(position);
				}
			}
		});

		agreeLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemCallback != null) {
					itemCallback.onQuestionClick(position);
				}
			}
		});
		moreImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemCallback != null) {
					itemCallback.onQuestionClick(position);
				}
			}
		});
		// hideDetails also hides all nine grids, so the scan below needs to make only one grid
		// visible.
		hideDetails();
		contentText.setVisibility(View.VISIBLE);
		SpannableString content = item.getQuestionContent();
		contentText.setText(content);
		contentText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if ((itemCallback != null)) {
					itemCallback.onQuestionClick(position);
				}
			}
		});
		
		// 1003: 带图片；-1: 无数据
		for (int i = 0; i < imgInfos.length; i++) {
			// A 1003 entry binds the pictures, and a second 1003 entry binds the same grid again.
			// A -1 entry replaces the content and ends the scan.
			if (1003 == imgInfos[i]) {
				try {
					List<String> imageUrl = item.getImageList();
					// The count is capped at 9, the size of the largest grid. An empty list gives
					// 0, selectPicture leaves the actor null, and the entry is skipped.
					int picCount = Math.min(imageUrl.size(), 9);
					currentPictureActor = null;
					selectPicture(picCount);
					if (currentPictureActor == null) {
						continue;
					}
					// With one picture, the single-image loader is used, and isTitle is passed to
					// loadBitmap.
					boolean isTitle = picCount == 1 ? true : false;
					currentPictureActor.setVisibility(View.VISIBLE);
					for (int j = 0; j < picCount; j++) {
						// finalRow is j + 11. For example, the first picture gives 11 and the
						// third gives 13. The tap opens the question, which shows the pictures large.
						int row = j + 10;
						final int finalRow = row + 1;
						ImageView imageView = currentPictureActor.getImageView(j);
						Bitmap bitmap = null;
						final String finalUrl = imageUrl.get(j);
						// Any status other than 1 uses the overloads without a listener. One
						// picture uses the overload without a load id. For several pictures the id
						// is picCount * 10 + j + 1, so with three pictures the second one (j = 1)
						// gets 32.
						if (item.getSendStatus() != 1) {
							if (isTitle) {
								bitmap = imageLoader
										.loadBitmap(
												context,
												imageUrl.get(j),
												3,
												imageView);
							} else {
								bitmap = imageLoader
										.loadBitmap(
												context,
												imageUrl.get(j),
												3,
												picCount * 10
														+ j + 1,
												imageView, "");
							}
						} else {
							// Status 1 passes a listener and the row position. On success the
							// listener only logs when the result is an ArrayList whose second
							// element is non-null; it does not change the image view.
							bitmap = imageLoader
									.loadBitmap(new AskLiftImageLoader.ILoadImageListener() {

										@Override
										public void loadSuccess(
												final String url1,
												final Object obj) {
											if (obj instanceof ArrayList) {
												try {

													ArrayList<?> imgList = (ArrayList<?>) obj;

													if (imgList.get(1) != null) {
														// 本地图片地址
														String path = (String) imgList
																.get(0);
														Log.w("", "zoom url = "
																+ finalUrl + "_"
																+ path);
													}
												} catch (Exception e) {
													e.printStackTrace();
												}

											}
										}

										@Override
										public void loadFail(final String path) {
										}

										@Override
										public void reloadImage(
												final String path,
												final int position) {
										}

									}, context, imageUrl.get(j), 3, picCount * 10
											+ j + 1, imageView, position, "", "", isTitle);

						}
						// A null result shows the placeholder resource, so a slot never keeps the
						// bitmap of an earlier item.
						if (bitmap == null) {
							// 默认占位颜色
							imageView
									.setImageResource(2131230790);
						} else {
							imageView.setImageBitmap(bitmap);
						}
						imageView.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								if ((itemCallback != null)) {
									itemCallback.onQuestionClick(position);
								}
							}
						});

					}
				} catch (Exception e) {
					// Any exception while binding pictures is printed and drops the rest of that
					// entry's pictures, and the scan moves on. A null image list is one example,
					// because size() then throws.
					e.printStackTrace();
				}

			} else if (-1 == imgInfos[i]) {
				// -1 replaces the question text with noDataSpan and hides any grid shown for an
				// earlier 1003 entry.
				contentText.setVisibility(View.VISIBLE);
				contentText.setText(noDataSpan);
				if (null != currentPictureActor){
					currentPictureActor.setVisibility(View.GONE);
				}
				break;
			}
		}

		// 加载竞价人数
		if (item.getAnswerCount() == 0) {
			// With no answers, bidLayout is shown and the count and action are hidden; with
			// answers it is the reverse. For example, answerCount 4 shows "4" and hides bidLayout.
			// The reply state below can override this.
			bidLayout.setVisibility(View.VISIBLE);
			actionText.setVisibility(View.GONE);
			countText.setVisibility(View.GONE);
		} else {
			actionText.setVisibility(View.VISIBLE);
			countText.setVisibility(View.VISIBLE);
			countText.setText(item.getAnswerCount() + "");
			bidLayout.setVisibility(View.GONE);
		}

		// Reply state 2 leaves the reply block hidden and returns early, so the praise listener
		// and praise count below are not updated for this item. The bidLayout listener set here
		// does the same thing as the one set earlier.
		if (item.getAnswerState() == 2) {
			userLayout.setVisibility(View.GONE);
			stampImage.setVisibility(View.GONE);
			bidLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (itemCallback != null) {
						itemCallback.onQuestionClick(position);
					} 
				}
			});
			return;
		} else if (item.getAnswerState() == 3) {
			// State 3 overrides the answer-count section: the count and action are hidden even
			// when answers exist, and liking is disabled.
			stampImage.setVisibility(View.VISIBLE);
			deleteText.setVisibility(View.GONE);
			countText.setVisibility(View.GONE);
			actionText.setVisibility(View.GONE);

			likeImage.setEnabled(false);
			likeText.setEnabled(false);
			likeText.setTextColor(getResources().getColor(
					R.color.uc_lily));
			userIcon.setImageDrawable(getResources().getDrawable(
					R.drawable.relationship_me_icon));
			userStateText.setText("采纳");
			userStateText
					.setTextColor(getResources().getColor(
							R.color.uc_know_detail_text));
		} else {
			// Reply state 1 re-enables liking and restores the count and action. Any other reply
			// state hides the stamp and re-enables liking.
			stampImage.setVisibility(View.GONE);
			likeImage.setEnabled(true);
			likeText.setEnabled(true);
			likeText.setTextColor(getResources().getColor(
					R.color.auth_notify_black));
			// State 1 shows the count and action even when answerCount is 0. In that case the row
			// shows "0" next to bidLayout.
			if (item.getAnswerState() == 1) {
				userIcon.setImageDrawable(getResources().getDrawable(
						R.drawable.user_stranger_icon));
				userStateText.setText("人气");
				userStateText
						.setTextColor(getResources().getColor(
								R.color.uc_established_orange));
				countText.setVisibility(View.VISIBLE);
				countText.setText(String.valueOf(item.getAnswerCount()));
				actionText.setVisibility(View.VISIBLE);
			}
		}
		userLayout.setVisibility(View.VISIBLE);
		// Parallel per-reply arrays, of which only slot 0 is read. A null nickname, time or rating
		// array leaves that view showing whatever it showed before.
		String[] gravatarUrl = item.getAvatarUrls();
		String[] location = item.getAnswerTimes();
		String[] nickname = item.getUserNames();
		String[] gravatars = item.getUserUucodes();
		int[] ratings = item.getAnswerContentTypes();

		// 用户头像
		for (int i = 0; i < 1; i++) {
			index = i;
			userLayout.setVisibility(View.VISIBLE);
			// userLayout, photoImage and nicknameText all report the reply user's uucode from slot
			// 0.
			userLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if ((itemCallback != null)) {
						itemCallback
								.onUserClick(gravatars[0], position);
					}
				}
			});
			// Final copy of the URL for the failure log; it is null when the item has no reply
			// avatar URLs.
			final String replyGravatarUrl = gravatarUrl != null ? gravatarUrl[index] : null;

			if (gravatarUrl != null
					&& StringUtils
							.isValid(gravatarUrl[index])) {

				Bitmap gravatar = null;

				// Same loader call as for the poster's avatar, but with the reply's local avatar
				// and uucode. The foreground stays a fixed resource and only the background
				// changes.
				gravatar = imageLoader
						.loadBitmap(new AskLiftImageLoader.ILoadImageListener() {

							@Override
							public void loadSuccess(String url,
									Object obj) {
								if (obj instanceof Bitmap) {

									photoImage
											.setImageResource(2130838709);
									photoImage
											.setBackgroundDrawable(new BitmapDrawable(
													(Bitmap) obj));
								}
							}

							@Override
							public void loadFail(String path1) {
								Log.w("", "加载大头像 = "
										+ replyGravatarUrl);

							}

							@Override
							public void reloadImage(String url,
									int position) {
							}
						}, context,
								gravatarUrl[index],
								5, 0, photoImage, position,
								item.getAnswerLocalAvatar(),
								gravatars[index], false);
				if (gravatar == null) {
					photoImage
							.setImageResource(2130838709);
					photoImage
							.setBackgroundResource(R.drawable.gravatas_bg);
				} else {
					photoImage
							.setImageResource(2130838709);
					photoImage
							.setBackgroundDrawable(new BitmapDrawable(
									gravatar));
				}
			} else {
				photoImage.setImageResource(2130838709);
				photoImage.setBackgroundResource(R.drawable.gravatas_bg);
			}

			photoImage
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							if ((itemCallback != null)) {
								itemCallback
										.onUserClick(gravatars[0], position);
							}
						}
					});

			if (nickname != null) {
				String userNickname = nickname[0];
				nicknameText.setText(userNickname);
				// The width is capped at 170 dp, converted to pixels for the screen density.
				nicknameText.setMaxWidth(DensityUtil
						.dip2px(context, 170.0F));
				nicknameText.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if ((itemCallback != null)) {
							itemCallback
									.onUserClick(gravatars[0], position);
						}
					}
				});
			}

			if (location != null) {
				// addressText shows the reply's answer time from getAnswerTimes.
				String userLocalPosition = location[index];
				addressText.setText(userLocalPosition);
			}

			if (ratings != null) {
				// Rating type 1001 shows the item's reply rating. Type -1 shows the no-rating
				// span. Other values hide distanceText.
				if (1001 == ratings[index]) {
					distanceText.setVisibility(View.VISIBLE);
					SpannableString rating = item.getAnswerContent();
					distanceText.setText(rating);
				} else if (-1 == ratings[index]) {
					distanceText.setVisibility(View.VISIBLE);
					distanceText.setText(noRatingSpan);
					break;
				} else {
					distanceText.setVisibility(View.GONE);
				}
			}

		}

		// 加载点赞数
		if (item.getAnswerCount() >= 0) {
			// Reached only when the reply state is not 2. Tapping the praise icon opens the
			// question, and the praise count is shown as plain text.
			likeImage.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					if (itemCallback != null) {
						itemCallback.onQuestionClick(position);
					}
				}
			});
			likeText.setText(item.getPraiseCount() + "");
		}
	}

	/**
	 * Returns the current user's server avatar, or null when the lookup throws. For example, when
	 * getUserInfo returns null, the call on it raises a NullPointerException, which is caught
	 * here.
	 */
	public String getSelfGravatar() {
		String avatar = null;
		try {
			avatar = accountManager
					.getUserInfo(accountManager.getCurrentUserId()).getServerGravatar();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return avatar;
	}
}
