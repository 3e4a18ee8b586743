/*
 * A square grid cell for a voice note. The constructor sizes the cell to NoteListUtil's item size.
 * bindItem fills in the recording length and the place name from a NoteItemData and routes clicks
 * to a NoteItemCallback: the address area calls onAddressClick and the whole cell calls
 * onItemClick.
 */
package com.uu.uunavi.uicell.traveldialy.actor;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.uicell.im.util.ChatUtils;
import com.uu.uunavi.uicell.traveldialy.adapter.NoteItemCallback;
import com.uu.uunavi.uicell.traveldialy.util.NoteItemData;
import com.uu.uunavi.uicell.traveldialy.util.NoteListUtil;

public class NoteAudioItem extends RelativeLayout {
	private RelativeLayout contentLayout;
	private TextView durationView;
	private TextView nameView;

	public NoteAudioItem(Context context) {
		super(context);

		View view = inflate(context, R.layout.calendar_note_voice_item, this);

		RelativeLayout mLayout = (RelativeLayout) view.findViewById(R.id.calendar_note_item_voice_layout);
		LayoutParams layoutParams = (LayoutParams) mLayout.getLayoutParams();
		// The same size is used on both sides, which keeps the cell square.
		layoutParams.width = NoteListUtil.getItemSize();
		layoutParams.height = NoteListUtil.getItemSize();
		durationView = ((TextView) view.findViewById(R.id.calendar_note_item_voice_duration));// 录音时长
		nameView = ((TextView) view.findViewById(R.id.note_item_context_addr_name));// 地点
		contentLayout = (RelativeLayout) view.findViewById(R.id.note_item_context_addr_layout);
	}

	public void bindItem(final NoteItemData itemData, final NoteItemCallback listener) {
		// A null item leaves the cell's views and listeners as they were.
		if (itemData == null) {
			return;
		}
		if (itemData.getAudio() != null) {
			// The stored duration is in seconds and is scaled to milliseconds for formatDuration,
			// with two quote marks appended.
			durationView.setText(ChatUtils.formatDuration(itemData.getAudio().getDuration() * 1000) + "''");
		}
		// Without a location, the name text and the address click listener keep whatever an
		// earlier bind set.
		if (itemData.getLocation() != null) { // 地址
			
			nameView.setText(itemData.getLocation().getPlaceName());
           
			
			contentLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onAddressClick(NoteAudioItem.this, itemData);// 查看地址详情
					}
				}
			});
		}

		// 设置事件监听
		this.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onItemClick(NoteAudioItem.this, itemData);
				}
			}
		});
	}
}
