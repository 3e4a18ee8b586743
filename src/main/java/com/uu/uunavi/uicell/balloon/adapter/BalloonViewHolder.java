package com.uu.uunavi.uicell.balloon.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.uu.uunavi.R;

/**
 * The views of one balloon row (layout balloon_list_item): who wrote it, when, its text, or its
 * voice with the play icon, the loading spinner and the seconds.
 */
public class BalloonViewHolder {

	public final TextView nameText;
	public final TextView timeText;
	public final TextView contentText;
	public final View audioLayout;
	public final ImageView audioIcon;
	public final ImageView loadingImage;
	public final TextView durationText;

	public BalloonViewHolder(View row) {
		nameText = (TextView) row.findViewById(R.id.balloon_item_name);
		timeText = (TextView) row.findViewById(R.id.balloon_item_time);
		contentText = (TextView) row.findViewById(R.id.balloon_item_text);
		audioLayout = row.findViewById(R.id.balloon_item_audio_layout);
		audioIcon = (ImageView) row.findViewById(R.id.balloon_item_audio_icon);
		loadingImage = (ImageView) row.findViewById(R.id.balloon_item_loading);
		durationText = (TextView) row.findViewById(R.id.balloon_item_duration);
	}
}
