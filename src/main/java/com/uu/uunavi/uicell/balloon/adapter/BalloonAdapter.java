/*
 * Shows a list of BalloonDraft items as rows of balloon_list_item and keeps each row's
 * BalloonViewHolder in the view tag so recycled rows skip the lookups. getView fills in the name
 * and time, then picks by the type string. For "audio" it shows the voice block with its seconds
 * and a play or pause icon taken from isPlaying. Any other type shows the text. A tap on the voice
 * block goes to the listener with both the draft and the holder, so the page can change that row's
 * icon or spinner directly.
 */
package com.uu.uunavi.uicell.balloon.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.uu.uunavi.R;
import com.uu.uunavi.uicell.balloon.util.BalloonDraft;
import com.uu.uunavi.uicell.im.util.ChatUtils;

import java.util.List;

/**
 * A list of balloons and replies (BalloonDraft): a text shows as it is, a voice as its seconds
 * with a play icon that reports a tap to the page's listener (none: the voice is not playable here).
 */
public class BalloonAdapter extends BaseAdapter {

	private final Context context;
	/**
	 * Raw list held as passed in. getView casts each item to BalloonDraft, so the page must put
	 * only drafts here and refresh the adapter after changing it.
	 */
	private final List balloons;
	private final BalloonItemListener listener;

	public BalloonAdapter(Context context, List balloons, BalloonItemListener listener) {
		this.context = context;
		this.balloons = balloons;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return balloons.size();
	}

	@Override
	public Object getItem(int position) {
		return balloons.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			row = LayoutInflater.from(context).inflate(R.layout.balloon_list_item, parent, false);
			// The holder is made once per inflated row. A recycled row brings its own holder in
			// the tag.
			row.setTag(new BalloonViewHolder(row));
		}
		final BalloonViewHolder holder = (BalloonViewHolder) row.getTag();
		final BalloonDraft balloon = (BalloonDraft) balloons.get(position);
		holder.nameText.setText(balloon.getUserName());
		holder.timeText.setText(balloon.getTime());
		if ("audio".equals(balloon.getType())) {
			holder.contentText.setVisibility(View.GONE);
			holder.audioLayout.setVisibility(View.VISIBLE);
			// The duration is stored in seconds and formatDuration is given milliseconds, so a
			// 5-second voice is passed as 5000.
			holder.durationText.setText(ChatUtils.formatDuration(balloon.getDuration() * 1000L) + "''");
			holder.audioIcon.setImageResource(balloon.isPlaying() ? R.drawable.balloon_audio_pause
					: R.drawable.balloon_audio_play);
			// The click listener is set again on every bind because a recycled row may still carry
			// the listener of an earlier draft. With no page listener the click is cleared.
			holder.audioLayout.setOnClickListener(listener == null ? null : new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onAudioClick(balloon, holder);
				}
			});
		} else {
			holder.audioLayout.setVisibility(View.GONE);
			holder.contentText.setVisibility(View.VISIBLE);
			holder.contentText.setText(balloon.getText());
		}
		return row;
	}
}
