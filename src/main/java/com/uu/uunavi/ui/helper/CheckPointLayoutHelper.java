/*
 * Loads the user's cloud history destinations on a background thread, turns them into list rows
 * for the CheckPointLayout, and lets the user open them on a map or delete one. startLoad fetches
 * a page, stores it in destList, then on the UI thread refills rowList and calls
 * layout.updateAdapter. getRowList hands out that same rowList object, so the layout sees each
 * refill in place. showOptions records the tapped entry in selectedDest and opens an option dialog
 * whose delete option opens a confirmation dialog. Confirming calls a service chosen by login
 * state, then drops the entry from destList and rebuilds the rows.
 */
package com.uu.uunavi.ui.helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.uu.account.AccountModule;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.bo.UserHistoryDestInfoBo;
import com.uu.uunavi.biz.bo.UserHistoryDestResultBo;
import com.uu.uunavi.biz.cloud.CloudDataSynServer;
import com.uu.uunavi.biz.cloud.SyncCloudManager;
import com.uu.uunavi.biz.mine.dest.CloudHistoryDestService;
import com.uu.uunavi.ui.CollectionMyTrackActivity;
import com.uu.uunavi.ui.TrackPointMapActivity;
import com.uu.uunavi.ui.preferences.CheckPointLayout;
import com.uu.uunavi.ui.vo.ListRowVO;
import com.uu.uunavi.ui.vo.MarkDataVo;
import com.uu.uunavi.ui.vo.TextRowContentVO;
import com.uu.uunavi.util.TimeUtil;
import com.uu.uunavi.util.UICommonUtil;

import java.util.ArrayList;
import java.util.List;

public class CheckPointLayoutHelper extends BaseHelper<CollectionMyTrackActivity> {
	/**
	 * Source entries, replaced as a whole by each successful load; openMap and showOptions index
	 * it by the position passed in.
	 */
	private ArrayList<UserHistoryDestInfoBo> destList = new ArrayList<UserHistoryDestInfoBo>();
	/**
	 * Entry chosen in showOptions; the confirmation dialog acts on it, and the UI-thread removal
	 * matches it by reference.
	 */
	private UserHistoryDestInfoBo selectedDest = new UserHistoryDestInfoBo();
	private Thread loadThread;
	/**
	 * Kept as one instance and refilled by buildRows, so the reference returned by getRowList
	 * stays valid across reloads and deletes.
	 */
	private ArrayList<ListRowVO> rowList = new ArrayList<ListRowVO>();
	private CollectionMyTrackActivity activity2;
	private CheckPointLayout layout;
	/**
	 * True from the moment a confirmation dialog builds its content until that dialog is
	 * dismissed; it stops a second confirmation from opening meanwhile.
	 */
	private boolean deleting;
	
	public CheckPointLayoutHelper(CollectionMyTrackActivity activity, CheckPointLayout layout) {
		super(activity);
		activity2 = activity;
		this.layout = layout;
	}
	
	public final ArrayList<ListRowVO> getRowList() {
		return rowList;
	}
	
	public final void startLoad() {
		loadThread = new Thread(new Runnable() {
			
			@Override
			public void run() {
				UserHistoryDestResultBo history = CloudHistoryDestService.getPage(55);
				
				// A null result or code 0 shows the no-result state and returns, leaving destList
				// and rowList as they were.
				if (history == null || history.getCode() == 0) {
					layout.showNoResult();
					
					return;
				}
				
				
				destList = history.getDestinations();
				// buildRows changes rowList, which the layout's adapter reads, so it runs on the
				// UI thread together with updateAdapter.
				activity2.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						try {
							buildRows();
							layout.updateAdapter();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
		});
		loadThread.start();
	}
	
	
	/**
	 * Interrupts the load thread if one is held and drops the reference, so the next startLoad
	 * makes a fresh thread.
	 */
	public final void stopLoad() {
		try {
			if (loadThread != null && !loadThread.isInterrupted()) {
				loadThread.interrupt();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		loadThread = null;
	}
	
	/**
	 * Refills rowList with one row per non-null destination, holding a name item from the remark
	 * and a time item with the formatted timestamp put into the collection_time string. A null or
	 * empty destList yields an empty rowList. Example: three destinations with one null give two
	 * rows.
	 */
	private ArrayList<ListRowVO> buildRows() {
		rowList.clear();
		
		if (destList == null || destList.size() <= 0) {
			return rowList;
		}
		
		for (UserHistoryDestInfoBo dest : destList) {
			if (dest == null) continue;
			
			ListRowVO row = new ListRowVO();
			// The row's child layout id goes in iconResId, and each text item's target view id
			// goes in rowHeight, as the fields stand.
			row.iconResId = R.layout.mark_point_child;
			
			TextRowContentVO nameContent = new TextRowContentVO();
			nameContent.rowHeight = R.id.mark_point_child_name;
			nameContent.type = 0;
			nameContent.text = dest.getRemark();
			row.items.add(nameContent);
			
			TextRowContentVO timeContent = new TextRowContentVO();
			timeContent.rowHeight = R.id.mark_point_child_time;
			timeContent.text = String.format(activity2.getResources().getString(R.string.collection_time), 
					TimeUtil.formatDateTime(dest.timestamp));
			timeContent.type = 0;
			row.items.add(timeContent);
			
			rowList.add(row);
		}
		
		return rowList;
	}
	
	public final void clearDests() {
		destList.clear();
		// Leaves destList null rather than empty; buildRows treats null as no rows, and the next
		// successful load sets it again.
		destList = null;
	}

	public final void openMap(int position) {
    	// The whole list travels through MarkDataVo's static holder rather than the intent; only
    	// the index goes along as the "position" extra.
    	MarkDataVo.SaveCollectionData.setHistoryDests(destList);
		Intent intent = new Intent();
		intent.putExtra("position", position);
		intent.setClass(activity2, TrackPointMapActivity.class);
		activity2.startActivity(intent);
	}

	public final void showOptions(int position) {
		try {
			// An out-of-range position throws here and is caught, so no dialog opens and
			// selectedDest keeps its previous value.
			selectedDest = destList.get(position);
			new SelectOptionDialog(activity2).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	class SelectOptionDialog extends Dialog {
		private Context context;
		private ListView listView;
		private ArrayAdapter<String> adapter;
		
		public SelectOptionDialog(Context context) {
			super(context, R.style.DeleteDialog);
			setCanceledOnTouchOutside(true);
			this.context = context;
		}
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.common_dialog_listview);
			TextView title = (TextView) findViewById(R.id.dialogTitle);
			title.setText(context.getResources().getString(R.string.select_option));
			listView = (ListView) findViewById(R.id.listView);
			List<String> options = new ArrayList<String>();
			options.clear();
			options.add(context.getResources().getString(R.string.delete));
			if (adapter == null) {
				adapter = new ArrayAdapter<String>(context, R.layout.common_dialog_listview_item_textview, R.id.itemtext, options);
				listView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
			listView.setOnItemClickListener(itemClickListener);
			UICommonUtil.limitListViewHeight(context, listView, (int) (context.getResources().getDimension(R.dimen.dialog_top_title_height)));
		}
		
		private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				stopLoad();
				// Position 0 is the delete entry, the only option added in onCreate; the guard
				// skips opening a second confirmation while one is showing.
				switch (position) {
				case 0:
					if(!deleting) {
						new DeleteDialog(context).show();
					}
					break;
				}
				// This dialog closes on any tap, whether or not a confirmation opened.
				dismiss();
			}
		};
	}
	
	
	class DeleteDialog extends Dialog {
		protected Context context;

		public DeleteDialog(Context context) {
			super(context, R.style.DeleteDialog);
			this.context = context;
			setCanceledOnTouchOutside(true);
		}
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.common_dialog_textview);
			// Set here and cleared in the dismiss override, whichever way the dialog closes.
			deleting =true;
			TextView content = (TextView) findViewById(R.id.contentTip);
			content.setText(R.string.sure_delete_data);
			UICommonUtil.limitTextViewHeight(context, content);

			Button  sure   = (Button) findViewById(R.id.sureBtn);
			Button  cancel = (Button) findViewById(R.id.cancelBtn);
			sure.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Status 8 is set before the service call. With no uuCode or a logged-out
					// state deleteDest is used, otherwise removeDest. The call runs in the click
					// handler, and the list updates are posted with runOnUiThread.
					selectedDest.setStatus(8);

					String uuCode = AccountModule.getInstance().getUuCode();
					int loginStatus = AccountModule.getInstance().getLoginState();
					
					boolean isOK = true;
					if (TextUtils.isEmpty(uuCode) || AccountModule.LOGGED_OUT == loginStatus) {
						isOK = CloudHistoryDestService.deleteDest(selectedDest);
					} else {
						isOK = CloudHistoryDestService.removeDest(selectedDest);
					}
					if (isOK) {
						((Activity) context).runOnUiThread(new Runnable() {
							public void run() {
								// The match is by identity with the selected entry. The loop
								// stops right after remove, which keeps the
								// for-each iterator from failing.
								for(UserHistoryDestInfoBo dest : destList) {
									if(selectedDest == dest) {
										destList.remove(dest);
										break;
									}
								}
								// Rebuilding from destList keeps rowList in step with the removal
								// before the adapter refresh and the activity callback.
								buildRows();
								layout.updateAdapter();
								activity2.onItemDeleted();
								Toast.makeText(context, R.string.deleteSuccess, Toast.LENGTH_SHORT).show();
	
							}
						});
						
						// This test matches the one above, so the delete path notifies the local
						// sync and the remove path syncs through CloudDataSynServer.
						if (TextUtils.isEmpty(uuCode) || AccountModule.LOGGED_OUT == loginStatus) {
							SyncCloudManager.getInstance().notifyStart();
						} else {
							CloudDataSynServer.getInstance().syncDests();
						}
					} else {
						((Activity) context).runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(context, R.string.deleteFaild, Toast.LENGTH_SHORT).show();
							}
						});
					}

					dismiss();
				}
			});

			cancel.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dismiss();
				}
			});
		}
		
		@Override
		public void dismiss() {
			super.dismiss();
			deleting=false;
		}
	}
}
