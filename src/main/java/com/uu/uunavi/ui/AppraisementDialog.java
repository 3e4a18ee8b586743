/*
 * Dialog that asks the user to rate the app, with three choices in a list. The first choice shows
 * a progress dialog and loads markets on a new thread. The second opens FeedbackActivity, and the
 * third just closes the dialog. Touching outside is disabled, so the dialog closes only after a
 * choice or the back key.
 */
package com.uu.uunavi.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.biz.mine.update.Appraisement;
import com.uu.uunavi.ui.helper.AboutUUHelper;
import com.uu.uunavi.util.UICommonUtil;

import java.util.ArrayList;
import java.util.List;

public class AppraisementDialog extends Dialog {

	private ArrayAdapter<String> adapter;
	private ListView listView;
	private AboutUUActivity activity;
	private AboutUUHelper helper  = null;
	private Appraisement appraisement = null;
	
	public AppraisementDialog(AboutUUActivity activity, AboutUUHelper helper,
			Appraisement appraisement) {
		super(activity, R.style.Dialog);
		this.activity = activity;
		this.helper = helper;
		this.appraisement = appraisement;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_dialog_listview);
		setCanceledOnTouchOutside(false);
		
		TextView dialogTitle = (TextView) findViewById(R.id.dialogTitle);
		dialogTitle.setText(activity.getResources().getString(
				R.string.appraisement_feeling));
		listView = (ListView) findViewById(R.id.listView);

		// Choice order matters: the click handler switches on positions 0, 1 and 2 in exactly this
		// order.
		List<String> appraisementFeelings = new ArrayList<String>();
		appraisementFeelings.clear();
		appraisementFeelings.add("\"很好用,给个好评!\"");
		appraisementFeelings.add("\"不够好,说说意见!\"");
		appraisementFeelings.add(activity.getResources().getString(
				R.string.appraisement_later));
		// The adapter is built only on the first call, and a later call only refreshes it; it
		// keeps the list it was first given.
		if (adapter == null) {
			adapter = new ArrayAdapter<String>(activity,
					R.layout.common_dialog_listview_item_textview, R.id.itemtext,
					appraisementFeelings);
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}

		listView.setOnItemClickListener(itemClickListener);
		
		// Passes the title bar height dimension, in pixels, to the shared list height helper.
		UICommonUtil.limitListViewHeight(activity, listView, (int) activity
				.getResources().getDimension(R.dimen.dialog_top_title_height));
		
	}
	
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			switch (position) {
			case 0:
				AboutUUHelper.showProgressDialog(
						getContext(),
						getContext().getResources().getString(
								R.string.pleawse_wait),
						getContext().getResources().getString(
								R.string.data_downloading), false, null);

				// loadMarkets runs off the UI thread, so the click handler returns and the dialog
				// is dismissed right away.
				new Thread(new Runnable() {
					@Override
					public void run() {
						appraisement.loadMarkets();
					}
				}).start();
				break;
			case 1:
				Intent intent = new Intent();
				intent.setClass(activity, FeedbackActivity.class);
				activity.startActivity(intent);
				break;
			case 2:
				break;
			default:
				// A position outside 0 to 2 returns before dismiss, leaving the dialog open.
				return;
			}
			dismiss();
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back dismisses the dialog, and the key is then still passed to the base handler.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dismiss();
		}
		return super.onKeyDown(keyCode, event);
	}

}
