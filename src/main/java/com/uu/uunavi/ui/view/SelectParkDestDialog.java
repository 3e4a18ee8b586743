/*
 * Offers two actions for a named destination: route to the place itself, or to its parking lot.
 * The choice goes to a ParkDestListener as a boolean, and the dialog then closes. The whole view
 * is built in the constructor, so it is ready before show is called.
 */
package com.uu.uunavi.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.ui.adapter.base.SimpleAdapter;
import com.uu.uunavi.ui.adapter.base.SimpleContent;
import com.uu.uunavi.ui.adapter.base.TextViewContent;

import java.util.ArrayList;
import java.util.List;

public class SelectParkDestDialog extends Dialog {

	private ListView listView;
	/**
	 * This may be null. Clicks then only dismiss the dialog.
	 */
	private ParkDestListener listener;

	public SelectParkDestDialog(Context context, String destName, ParkDestListener listener) {
		super(context, R.style.Dialog);
		// The content view is set first so that the findViewById calls below can find the list and
		// title.
		setContentView(R.layout.common_dialog_listview);
		this.listener = listener;

		// 初始化列表
		this.listView = (ListView) findViewById(R.id.listView);
		((TextView) findViewById(R.id.dialogTitle)).setText("选择操作");

		ListView listView = this.listView;
		List<SimpleContent> listData = new ArrayList<SimpleContent>(2);
		{
			SimpleContent content = new SimpleContent();
			// This is row 0. destName is substituted for %s, and a null name prints as "null".
			TextViewContent tvc = new TextViewContent(R.id.itemtext, String.format("设置“%s”为目的地", destName));
			tvc.applyDefaultStyle();
			content.addContent(tvc);
			listData.add(content);
		}
		{
			SimpleContent content = new SimpleContent();
			// This is row 1, the parking-lot option, which the click handler maps to true.
			TextViewContent tvc = new TextViewContent(R.id.itemtext, String.format("设置“%s的停车场”为目的地", destName));
			tvc.applyDefaultStyle();
			content.addContent(tvc);
			listData.add(content);
		}
		SimpleAdapter adapter = new SimpleAdapter(getContext(), R.layout.common_dialog_listview_item_textview);
		adapter.setItems(listData);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (SelectParkDestDialog.this.listener != null) {
					// Only position 1 reports true. Position 0, or any other position, reports
					// false.
					if (position != 1) {
						SelectParkDestDialog.this.listener.onSelected(false);
					} else {
						SelectParkDestDialog.this.listener.onSelected(true);
					}
				}
				// The dialog is dismissed after the callback runs, whether or not a listener was
				// set.
				dismiss();
			}
		});
	}

	public interface ParkDestListener {
		void onSelected(boolean isPark);
	}

}
