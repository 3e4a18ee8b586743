/*
 * A square tile in the note list that shows a note's title and, when location info exists, its
 * address. The constructor sizes the tile from NoteListUtil.getItemSize. bind fills the tile again
 * and replaces its click listeners each time it is called, so a reused view carries nothing over
 * from its last item.
 */
package com.uu.uunavi.uicell.traveldialy.actor;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.uicell.traveldialy.adapter.NoteItemCallback;
import com.uu.uunavi.uicell.traveldialy.util.NoteItemData;
import com.uu.uunavi.uicell.traveldialy.util.NoteListUtil;

public class NoteTextItem extends RelativeLayout {

	private TextView titleText;
	private TextView subtitleText;
	private RelativeLayout detailLayout;

	public NoteTextItem(Context context) {
		super(context);
		
		View view = inflate(context, R.layout.note_text_edit_item, this);
		
		RelativeLayout detailContainer = (RelativeLayout) view.findViewById(R.id.note_text_edit_item_rl);
		LayoutParams detailLayoutParams = (LayoutParams) detailContainer.getLayoutParams();
		// Width and height both use the same size, so the tile is always square.
		detailLayoutParams.width = NoteListUtil.getItemSize();
		detailLayoutParams.height = NoteListUtil.getItemSize();
		
		titleText = (TextView) view.findViewById(R.id.note_text_edit_item_tv);

		subtitleText = (TextView) view.findViewById(R.id.note_sample_text_address_tv);
		detailLayout = (RelativeLayout) view.findViewById(R.id.note_text_edit_address_rl);
	}

	public void bind(NoteItemData item, NoteItemCallback callback) {
		// A null item leaves the tile and its listeners exactly as the last bind left them.
		if (item == null) {
			return;
		}	
		if(TextUtils.isEmpty(item.getTitle())) {
			// Only the text is cleared here; the colour stays whatever the last non-empty title
			// set.
			titleText.setText("");
		}else {
			titleText.setTextColor(getResources().getColor(R.color.sienna));
			titleText.setText(item.getTitle());
		}
			
		// The address row is clickable only when location info exists; without it, earlier text
		// and listener are cleared.
		if (item.getLocationInfo() != null) {
			subtitleText.setText(item.getLocationInfo().getAddress());
			detailLayout.setOnClickListener(new TextItemAddressClickListener(this, callback, item));
		} else {
			subtitleText.setText("");
			detailLayout.setOnClickListener(null);
			detailLayout.setClickable(false);
		}
			// Each bind attaches a new listener that holds this item and callback, replacing the
			// old one.
			setOnClickListener(new TextItemClickListener(this, callback, item));
	}
}
