/*
 * Shows a dialog listing phone numbers. Tapping one opens the system dialer with that number
 * filled in, then closes the dialog. The constructor only stores the context and list. onCreate
 * builds the views, wraps each number in a single-text row for the adapter, and wires up the
 * cancel button and item clicks. Rows are built in list order, so a row's position is also its
 * index into phones.
 */
package com.uu.uunavi.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.uu.uunavi.R;
import com.uu.uunavi.ui.adapter.base.SimpleAdapter;
import com.uu.uunavi.ui.adapter.base.SimpleContent;
import com.uu.uunavi.ui.adapter.base.TextViewContent;
import com.uu.uunavi.util.UICommonUtil;

import java.util.ArrayList;
import java.util.List;

public class PhoneSelectDialog extends Dialog {

	private Context context;
	private List<String> phones;
	private ListView listView;
	private Button cancelButton;

	public PhoneSelectDialog(Context context, List<String> phones) {
		super(context, R.style.Dialog);
		this.context = context;
		this.phones = phones;
		// Lets the back key or an outside touch close the dialog, as well as the cancel button.
		setCancelable(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_dialog_listview);

		// 初始化列表
		listView = (ListView) findViewById(R.id.listView);
		((TextView) findViewById(R.id.dialogTitle)).setText("选择电话");

		findViewById(R.id.checkbox_divide_button).setVisibility(View.VISIBLE);
		cancelButton = (Button) findViewById(R.id.cancelBtn);
		cancelButton.setVisibility(View.VISIBLE);
		cancelButton.setOnClickListener(new  View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		ListView listView = this.listView;
		// phones must be non-null here. An empty list leaves the dialog showing only the title and
		// the cancel button.
		int itemNum = this.phones.size();
		List<SimpleContent> listData = new ArrayList<SimpleContent>(itemNum);
		for (int i = 0; i < itemNum; i++) {
			SimpleContent simpleContent = new SimpleContent();
			TextViewContent tvc = new TextViewContent(R.id.listview_item_textview, this.phones.get(i));
			simpleContent.addContent(tvc);
			listData.add(simpleContent);
		}
		SimpleAdapter adapter = new SimpleAdapter(context, R.layout.item_telephone_select);
		adapter.setItems(listData);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);

		// Passes the title-bar height as a dimension in pixels, so the helper can size the list in
		// the dialog around it.
		UICommonUtil.limitListViewHeight(context, this.listView, (int) context.getResources().getDimension(R.dimen.dialog_top_title_height));
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			try {
				// Positions beyond the list skip dialing but still dismiss the dialog.
				if (position < phones.size()) {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_DIAL);
					// ACTION_DIAL only pre-fills the dialer and places no call. For example, the
					// entry 123 becomes the URI tel:123.
					intent.setData(Uri.parse("tel:" + phones.get(position)));
					getContext().startActivity(intent);
				}
				PhoneSelectDialog.this.dismiss();
			} catch (Exception e) {
                e.printStackTrace();
				Toast.makeText(context, "无法打开拨号", Toast.LENGTH_SHORT).show();
				PhoneSelectDialog.this.dismiss();
			}
		}
	};

}
