/*
 * Renders a list of feedback messages and builds one custom row class for each message type code:
 * 1 location, 2 text, 3 voice (split into self and other rows by isSelf), 4 picture, 5 picture
 * with text, 6 picture with voice, and a blank LinearLayout for any other code. Each newly built
 * row is tagged with the item's type and isSelf under two resource-id keys. getView reads those
 * tags back from convertView to tell whether a recycled row is already the right class and only
 * needs rebinding. The item list is kept by reference, so the caller's changes show once the list
 * is notified.
 */
package com.uu.uunavi.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.uu.uunavi.R;
import com.uu.uunavi.biz.bo.FeedbackInfoBo;
import com.uu.uunavi.ui.preferences.FeedBackItemTextLayout;
import com.uu.uunavi.ui.preferences.FeedbackItemLocationLayout;
import com.uu.uunavi.ui.preferences.FeedbackItemPictureAudioLayout;
import com.uu.uunavi.ui.preferences.FeedbackItemPictureLayout;
import com.uu.uunavi.ui.preferences.FeedbackItemPictureTextLayout;
import com.uu.uunavi.ui.preferences.FeedbackItemVoiceOtherLayout;
import com.uu.uunavi.ui.preferences.FeedbackItemVoiceSelfLayout;

import java.util.List;

public class FeedBackAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Held by reference, not copied; getCount, getItem and getView all index this caller-owned
	 * list directly.
	 */
	private List<FeedbackInfoBo> feedbackItems;

	public FeedBackAdapter(Context context, List<FeedbackInfoBo> feedbackItems) {
		this.context = context;
		this.feedbackItems = feedbackItems;
	}

	@Override
	public int getCount() {
		return feedbackItems.size();
	}

	@Override
	public Object getItem(int position) {
		return feedbackItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids shift when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		FeedbackInfoBo feedbackInfoBo = feedbackItems.get(position);

		View view = null;
		if (feedbackInfoBo != null) {
			switch (feedbackInfoBo.type) {
			case 2: // 文字
				// A type tag equal to this item's type means convertView was built by this same
				// case, so the cast is to the right class. A row from another case, or from the
				// default LinearLayout whose tag holds an unknown code, fails the test and a new
				// layout is made.
				if (convertView != null&& (Integer) convertView.getTag(R.string.feedback_choose_list_item_type) == feedbackInfoBo.type) {
					FeedBackItemTextLayout itemTextlayout = (FeedBackItemTextLayout) convertView;
					itemTextlayout.bindFeedback(feedbackInfoBo);
					return convertView;
				}
				FeedBackItemTextLayout layout = new FeedBackItemTextLayout(context);
				layout.bindFeedback(feedbackInfoBo);
				view = layout;
				break;
				
			case 3: // 语音
				// Voice rows use two classes, so reuse needs both tags to match: a recycled row
				// tagged type 3 with isSelf false is never cast to FeedbackItemVoiceSelfLayout.
				if (feedbackItems.get(position).isSelf) {
					if(convertView != null){
						boolean isMine = (Boolean) convertView.getTag(R.string.feedback_choose_list_item_self);
						if ((Integer) convertView.getTag(R.string.feedback_choose_list_item_type) == feedbackInfoBo.type&& isMine) {
							FeedbackItemVoiceSelfLayout voiceLayout = (FeedbackItemVoiceSelfLayout) convertView;
							voiceLayout.bindFeedbackInfo(feedbackInfoBo);
							return convertView;
						}
							
					}
					FeedbackItemVoiceSelfLayout voiceLayout = new FeedbackItemVoiceSelfLayout(context);
					voiceLayout.bindFeedbackInfo(feedbackInfoBo);
					view = voiceLayout;
				} else {
					if (convertView != null){
						boolean isMine = (Boolean) convertView.getTag(R.string.feedback_choose_list_item_self);
						if ((Integer) convertView.getTag(R.string.feedback_choose_list_item_type) == feedbackInfoBo.type&& !isMine) {
							FeedbackItemVoiceOtherLayout layoutVoiceOther = (FeedbackItemVoiceOtherLayout) convertView;
							layoutVoiceOther.bindFeedbackInfo(feedbackInfoBo);
							return convertView;
						}
					}
					FeedbackItemVoiceOtherLayout layoutVoiceOther = new FeedbackItemVoiceOtherLayout(
							context);
					layoutVoiceOther.bindFeedbackInfo(feedbackInfoBo);
					view = layoutVoiceOther;
				}
				break;
				
			case 4: // 图片
				if (convertView != null&& (Integer) convertView.getTag(R.string.feedback_choose_list_item_type) == feedbackInfoBo.type) {
					FeedbackItemPictureLayout pictureLayout = (FeedbackItemPictureLayout) convertView;
					pictureLayout.bindFeedbackInfo(feedbackInfoBo);
					return convertView;
				}
				FeedbackItemPictureLayout pictureLayout = new FeedbackItemPictureLayout(
						context);
				pictureLayout.bindFeedbackInfo(feedbackInfoBo);
				view = pictureLayout;
				break;
				
			case 5: // 图片和文字
				if (convertView != null
						&& (Integer) convertView
								.getTag(R.string.feedback_choose_list_item_type) == feedbackInfoBo.type) {
					FeedbackItemPictureTextLayout layoutPictureText = (FeedbackItemPictureTextLayout) convertView;
					layoutPictureText.bindFeedbackInfo(feedbackInfoBo);
					return convertView;
				}
				FeedbackItemPictureTextLayout layoutPictureText = new FeedbackItemPictureTextLayout(
						context);
				layoutPictureText.bindFeedbackInfo(feedbackInfoBo);
				view = layoutPictureText;
				break;
			case 6: // 图片和语音
				if (convertView != null
						&& (Integer) convertView
								.getTag(R.string.feedback_choose_list_item_type) == feedbackInfoBo.type) {
					FeedbackItemPictureAudioLayout layoutPictureAudio = (FeedbackItemPictureAudioLayout) convertView;
					layoutPictureAudio.bindFeedbackInfo(feedbackInfoBo);
					return convertView;
				}
				FeedbackItemPictureAudioLayout layoutPictureAudio = new FeedbackItemPictureAudioLayout(
						context);
				layoutPictureAudio.bindFeedbackInfo(feedbackInfoBo);
				view = layoutPictureAudio;
				break;
			case 1: // 位置
				if (convertView != null
						&& (Integer) convertView
								.getTag(R.string.feedback_choose_list_item_type) == feedbackInfoBo.type) {
					FeedbackItemLocationLayout layoutLocation = (FeedbackItemLocationLayout) convertView;
					layoutLocation.bindFeedback(feedbackInfoBo);
					return convertView;
				}
				FeedbackItemLocationLayout layoutLocation = new FeedbackItemLocationLayout(
						context);
				layoutLocation.bindFeedback(feedbackInfoBo);
				view = layoutLocation;
				break;
			// Unknown type codes get an empty placeholder row with no data bound.
			default:
				view = new LinearLayout(context);
				break;
			}
			// Tags are written only on newly built rows. A rebound recycled row returns earlier
			// and keeps the tags from its creation, which already match its class.
			view.setTag(R.string.feedback_choose_list_item_self,
					feedbackInfoBo.isSelf);
			view.setTag(R.string.feedback_choose_list_item_type,
					feedbackInfoBo.type);
		} else {
			// A null entry builds nothing and hands back convertView as it is, which may itself be
			// null.
			view = convertView;
		}
		return view;
	}
}
