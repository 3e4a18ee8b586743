/*
 * Shows a two-row choice list under a head-photo title: browse the album or take a photo. Row taps
 * go to a SelectPictureItemClickListener, which the constructor binds to this dialog. That
 * listener starts the picker or the camera with RequestCode ordinals as request codes and stores
 * the camera output path in the static photoPath. A touch released on the dialog outside the list
 * closes it.
 */
package com.uu.uunavi.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.ui.adapter.SimpleModeAdapter;
import com.uu.uunavi.ui.vo.ListRowVO;
import com.uu.uunavi.ui.vo.TextRowContentVO;
import com.uu.uunavi.util.UICommonUtil;

import java.util.ArrayList;
import java.util.List;

public class SelectPictureDialog extends Dialog {

	private List<ListRowVO> rowList;
	/**
	 * Read by the item listener, which casts it to Activity to start the picker or the camera, so
	 * it must be an Activity.
	 */
	Context context;
	/**
	 * Static, so the path of the latest camera shot can be read after the camera returns; every
	 * instance of the dialog shares it.
	 */
	public static String photoPath = null;

	/**
	 * The ordinals serve as request codes: PHOTO_PICKED_WITH_DATA is 1 and CAMERA_WITH_DATA is 2.
	 */
	public enum RequestCode{
		SELECT_POS,
		PHOTO_PICKED_WITH_DATA,
		CAMERA_WITH_DATA,
		RESULT_PICTURE_ACTIVITY,		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_dialog_listview);
		TextView title = (TextView) findViewById(R.id.dialogTitle);
		title.setText(context.getString(R.string.headPhoto));
		ListView listView = (ListView) findViewById(R.id.listView);
		rowList = new ArrayList<>();
		rowList.clear();

		// Row order matters: the listener treats position 0 as the album and position 1 as the
		// camera.
		ListRowVO row1 = new ListRowVO();
		row1.layoutResId = R.layout.common_dialog_listview_item_textview;
		row1.icon = (context).getResources().getDrawable(
				R.color.dialog_connent_text_bg);
		TextRowContentVO textRowContent1 = new TextRowContentVO();
		textRowContent1.viewId = R.id.itemtext;
		textRowContent1.type = 0;
		textRowContent1.text = context.getString(R.string.photo);
		row1.items.add(textRowContent1);
		rowList.add(row1);

		ListRowVO row2 = new ListRowVO();
		row2.icon = (context).getResources().getDrawable(
				R.color.dialog_connent_text_bg);
		row2.layoutResId = R.layout.common_dialog_listview_item_textview;
		TextRowContentVO textRowContent2 = new TextRowContentVO();
		textRowContent2.viewId = R.id.itemtext;
		textRowContent2.type = 0;
		textRowContent2.text = context.getString(R.string.photograph);
		row2.items.add(textRowContent2);
		rowList.add(row2);

		SimpleModeAdapter adapter = new SimpleModeAdapter(context, rowList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
		UICommonUtil.limitListViewHeight(context, listView,
				(int) context.getResources().getDimension(
						R.dimen.dialog_top_title_height));
	}

	/**
	 * Assigned in the constructor, so it is set before onCreate attaches it to the list.
	 */
	private AdapterView.OnItemClickListener itemClickListener;

	protected SelectPictureDialog(Context context) {
		super(context);
		this.context = context;
		SelectPictureItemClickListener listener = new SelectPictureItemClickListener();
		listener.dialog = this;
		itemClickListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			if (isShowing()) {
				dismiss();
			}
			break;
		}
		return true;
	}

}
