/*
 * Builds chat-style feedback rows whose widget class is chosen by the message's numeric type, 1 to
 * 6, with type 3 further split by whether the message is the user's own. Each newly built row is
 * tagged with its type and its own/other flag under two resource keys. On the next call those tags
 * decide whether a recycled view can be refilled through setViewData or must be replaced by a new
 * widget. Unknown types get an empty LinearLayout that is tagged the same way.
 */
package com.uu.uunavi.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.uu.uunavi.R;
import com.uu.uunavi.biz.search.model.FeedbackMessage;
import com.uu.uunavi.ui.preferences.FeedbackLocationItem;
import com.uu.uunavi.ui.preferences.FeedbackPictureAudioItem;
import com.uu.uunavi.ui.preferences.FeedbackPictureItem;
import com.uu.uunavi.ui.preferences.FeedbackPictureTextItem;
import com.uu.uunavi.ui.preferences.FeedbackTextItem;
import com.uu.uunavi.ui.preferences.FeedbackVoiceOtherItem;
import com.uu.uunavi.ui.preferences.FeedbackVoiceSelfItem;

import java.util.List;

/**
 * 多类型适配器
 *
 */
public class MultiTypeListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference; getCount reads its current size.
     */
    private List<FeedbackMessage> items;

    public MultiTypeListAdapter(Context context, List<FeedbackMessage> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // When the message is null nothing is built or tagged, and convertView is passed back as
        // received.
        FeedbackMessage message = (FeedbackMessage) items.get(position);
        boolean isMine;
        int viewType;
        if (null != message) {
            viewType = message.type;
            isMine = message.isSelf;

            // a reused view is returned as is, keeping its tags
            switch (viewType) {

                // BaseAdapter reports a single view type, so the list may hand back a row built
                // for any type; comparing the stored type tag keeps, say, a type-4 picture row
                // from being refilled with type-1 data.
                case 1:
                    if (convertView == null || (Integer) convertView.getTag(R.string.feedback_choose_list_item_type) != viewType) {
                        convertView = new FeedbackLocationItem(context);
                        ((FeedbackLocationItem) convertView).setViewData(message);
                    } else {
                        ((FeedbackLocationItem) convertView).setViewData(message);
                        return convertView;
                    }
                    break;
                case 2:
                    if (convertView == null || (Integer) convertView.getTag(R.string.feedback_choose_list_item_type) != viewType) {
                        convertView = new FeedbackTextItem(context);
                        ((FeedbackTextItem) convertView).setViewData(message);
                    } else {
                        ((FeedbackTextItem) convertView).setViewData(message);
                        return convertView;
                    }
                    break;
                // Voice rows differ for own and others' messages, so a recycled voice row is
                // reused only when its type tag is 3 and its self tag matches; e.g. a row tagged
                // (true, 3) arriving for another user's voice message is replaced by a
                // FeedbackVoiceOtherItem.
                case 3:
                    // Reads isSelf again from the list, which holds the same value as isMine here.
                    if (items.get(position).isSelf) {
                        // The self tag is read before the type tag, so any recycled view reaching
                        // this branch must carry the self tag.
                        if (convertView == null ||
                                !(Boolean) convertView.getTag(R.string.feedback_choose_list_item_self) ||
                                (Integer) convertView.getTag(R.string.feedback_choose_list_item_type) != viewType) {
                            convertView = new FeedbackVoiceSelfItem(context);
                            ((FeedbackVoiceSelfItem) convertView).setViewData(message);
                        } else {
                            ((FeedbackVoiceSelfItem) convertView).setViewData(message);
                            return convertView;
                        }
                    }
                    else{
                        if (convertView == null
                                || (Boolean) convertView.getTag(R.string.feedback_choose_list_item_self)
                                || (Integer) convertView.getTag(R.string.feedback_choose_list_item_type) != viewType) {
                            convertView = new FeedbackVoiceOtherItem(context);
                            ((FeedbackVoiceOtherItem) convertView).setViewData(message);
                        } else {
                            ((FeedbackVoiceOtherItem) convertView).setViewData(message);
                            return convertView;
                        }
                    }
                    break;
                case 4:
                    if (convertView == null || (Integer) convertView.getTag(R.string.feedback_choose_list_item_type) != viewType) {
                        convertView = new FeedbackPictureItem(context);
                        ((FeedbackPictureItem) convertView).setViewData(message);
                    } else {
                        ((FeedbackPictureItem) convertView).setViewData(message);
                        return convertView;
                    }
                    break;
                case 5:
                    if (convertView == null || (Integer) convertView.getTag(R.string.feedback_choose_list_item_type) != viewType) {
                        convertView = new FeedbackPictureTextItem(context);
                        ((FeedbackPictureTextItem) convertView).setViewData(message);
                    } else {
                        ((FeedbackPictureTextItem) convertView).setViewData(message);
                        return convertView;
                    }
                    break;
                case 6:
                    if (convertView == null || (Integer) convertView.getTag(R.string.feedback_choose_list_item_type) != viewType) {
                        convertView = new FeedbackPictureAudioItem(context);
                        ((FeedbackPictureAudioItem) convertView).setViewData(message);
                    } else {
                        ((FeedbackPictureAudioItem) convertView).setViewData(message);
                        return convertView;
                    }
                    break;

                // Any type outside 1 to 6 gets a blank LinearLayout, created fresh each time
                // because this branch never reuses convertView.
                default:
                    convertView = new LinearLayout(context);
                    break;
            }
            // Only views created in this call reach this point, and they are tagged here so a
            // later call can decide whether to reuse them. Autoboxing stores a Boolean and an
            // Integer, which the reuse checks unbox.
            if (convertView != null) {
                convertView.setTag(R.string.feedback_choose_list_item_self, isMine);
                convertView.setTag(R.string.feedback_choose_list_item_type, viewType);
            }

        }
        return convertView;
    }

}
