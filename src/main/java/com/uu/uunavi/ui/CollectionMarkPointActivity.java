/*
 * Lists the saved mark points with a search box, lets the user open one on a map, and edits or
 * deletes one after a long press. FavoriteCache.loadGroup runs on a background thread. The result
 * is assigned to allPoints on the UI thread and rendered through buildItems and showItems, and
 * buildItems also replaces points, the list that row positions index into. filterItems builds a
 * subset of allPoints by name. Edits come back through onActivityResult and are copied into both
 * lists. Deletes save the marker and then remove it from both lists. A sync listener is registered
 * in loadData and removed in releaseResources, and it triggers a reload when a sync completes.
 */
package com.uu.uunavi.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.app.ResultHolders;
import com.uu.uunavi.biz.account.AccountModule;
import com.uu.uunavi.biz.cache.FavoriteCache;
import com.uu.uunavi.biz.cache.MarkerGroup;
import com.uu.uunavi.biz.db.FavoriteSyncListener;
import com.uu.uunavi.biz.db.FavoriteSyncListenerRegistry;
import com.uu.uunavi.biz.db.FavoriteSyncManager;
import com.uu.uunavi.biz.model.ExtraInfo;
import com.uu.uunavi.ui.adapter.AlbumListAdapter;
import com.uu.uunavi.ui.base.BaseActivity;
import com.uu.uunavi.ui.viewmodel.ListHolder;
import com.uu.uunavi.ui.viewmodel.TextItem;
import com.uu.uunavi.util.DateUtil;
import com.uu.uunavi.util.display.ViewUtil;
import com.uu.uunavi.util.geo.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class CollectionMarkPointActivity extends BaseActivity implements
		View.OnClickListener {

	private EditText searchInput;
	private TextView msgView;
	private ListView listView;
	private LinearLayout resultLayout;
	private LinearLayout noResultLayout;
	private AlbumListAdapter adapter;
	private Thread loadThread;
	private ArrayList<ExtraInfo> allPoints = new ArrayList<ExtraInfo>();
	private ArrayList<ExtraInfo> points = new ArrayList<ExtraInfo>();
	private ExtraInfo selectedPoint;
	private boolean dialogShowing;
	/**
	 * buildItems clears and refills this one instance every time. The adapter is created with it
	 * once and afterwards is only notified, so it must stay the same object.
	 */
	ArrayList<ListHolder> displayItems = new ArrayList<ListHolder>();

	/**
	 * Read from the "from" extra: 2 opens MarkPointOnMapActivity and 1 opens
	 * RouteMarkPointOnMapActivity; other values set no target class in openItem.
	 */
	private int fromType = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mark_point_layout);

		fromType = getIntent().getIntExtra("from", 2);
		initViews();

		loadData();
	}

	/**
	 * Starts the load, updates the unsynced hint, asks for a favorites sync, and then registers
	 * dataListener so that a completed sync reloads the list.
	 */
	public void loadData() {
		startLoadThread();
		refreshUnsyncCount();
		FavoriteSyncManager.getInstance().syncFavorites();
		FavoriteSyncListenerRegistry.getInstance().addListener(dataListener);
	}

	public void reapplySearchFilter() {
		// Runs only when the trimmed search text is non-empty, so a freshly loaded list stays
		// unfiltered when the box is blank.
		if (!TextUtils.isEmpty(searchInput.getText().toString().trim())) {
			filterItems(searchInput.getText().toString().trim());
		}
	}

	public void showEmptyView() {
		noResultLayout.setVisibility(View.VISIBLE);
		resultLayout.setVisibility(View.GONE);
	}

	public String getSearchText() {
		return searchInput.getText().toString();
	}

	public void scrollToTop() {
		listView.setSelection(0);
	}

	/**
	 * When showHint is false the hint is hidden whatever the count, which is why the logged-in
	 * path passes -1. When showHint is true and the count is 3, for example, the text reads
	 * "有3条本地数据未同步到云端，建议立即同步！".
	 */
	public void updateSyncHint(boolean showHint, int unsyncCount) {
		
		if(showHint){
			if(unsyncCount > 0){
				msgView.setVisibility(View.VISIBLE);
				String syncMsg = "有" + unsyncCount + "条本地数据未同步到云端，建议立即同步！";
				msgView.setText(syncMsg);
			}else{
				msgView.setText("");
				msgView.setVisibility(View.GONE);
			}
		}else{
			msgView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		startLoadThread();
		refreshUnsyncCount();
	}

	@Override
	protected void onDestroy() {
		releaseResources();
		super.onDestroy();
	}

	private void initViews() {

		// 标题栏
		RelativeLayout v = (RelativeLayout) findViewById(R.id.mark_point_title_layout);
		((TextView) v.findViewById(R.id.common_title_name)).setText("标记点");

		((ImageButton) v.findViewById(R.id.common_title_back))
				.setOnClickListener(this);
		ImageButton exitBtn = (ImageButton) v
				.findViewById(R.id.common_title_right_btn);
		exitBtn.setOnClickListener(this);
		exitBtn.setVisibility(View.VISIBLE);

		// 搜索文本框
		searchInput = (EditText) findViewById(R.id.mark_point_search_content);
		searchInput.addTextChangedListener(searchWatcher);

		msgView = (TextView) findViewById(R.id.mark_point_msg);
		// Tapping the unsynced hint opens LoginActivity.
		msgView.setOnClickListener(this);

		// 列表
		listView = (ListView) findViewById(R.id.mark_point_list_view);
		listView.setScrollingCacheEnabled(false);
		listView.setDrawingCacheEnabled(false);
		listView.setOnItemClickListener(itemClickListener);
		listView.setOnItemLongClickListener(itemLongClickListener);
		// Touching the list hides the keyboard; returning false lets scrolling and clicks still go
		// through.
		listView.setOnTouchListener(touchListener);
		listView.setFooterDividersEnabled(false);
		listView.setHeaderDividersEnabled(false);
		
		// 有结果
		resultLayout = (LinearLayout) findViewById(R.id.markpoint_record_have_result);

		// 搜不到结果
		noResultLayout = (LinearLayout) findViewById(R.id.markpoint_record_no_result);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mark_point_msg:
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			break;
		case R.id.common_title_back:
			finish();
			break;
		case R.id.common_title_right_btn:
			clearAppState();
			break;
		}
	}

	private View.OnTouchListener touchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			hideKeyboard();
			return false;
		}

	};

	private void hideKeyboard() {
		InputMethodManager iMManager = (InputMethodManager) searchInput
				.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		iMManager.hideSoftInputFromWindow(searchInput.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Posts to the UI thread, so load threads can call it. Only the first call binds the given
	 * list to the adapter; later calls only notify it.
	 */
	public void showItems(final ArrayList<ListHolder> items) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (adapter == null) {
					adapter = new AlbumListAdapter(CollectionMarkPointActivity.this, items);
					listView.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Only RESULT_OK for request code 0, which comes from the edit dialog, is handled.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 0:
				applyEditResult(data);
				break;
			}
		}
	}

	/**
	 * 长按对列表项进行修改和删除
	 * 
	 * @param position
	 */
	public void showItemMenu(int position) {
		// The position indexes points, which matches the rows on screen because buildItems sets
		// points to the list it rendered.
		selectedPoint = points.get(position);
		if (selectedPoint != null) {
			new ItemActionDialog(this, R.style.DeleteDialog).show();
		}
	}

	public void openItem(int position) {

		// The whole current list and the tapped position are handed over, so the map screen
		// receives every visible point.
		ResultHolders.ResultLists.setStationList(points);
		Intent intent = new Intent();
		intent.putExtra("position", position);
		if (fromType == 2) {
			intent.setClass(this, MarkPointOnMapActivity.class);
		} else if (fromType == 1) {
			intent.setClass(this, RouteMarkPointOnMapActivity.class);
		}

		this.startActivity(intent);
	}

	private ArrayList<ListHolder> buildItems(ArrayList<ExtraInfo> newPoints) {
		String key = getSearchText();
		displayItems.clear();
		// For a null or empty list, displayItems is only cleared and points keeps its old value;
		// for example, a search with no matches shows no rows but leaves points as it was.
		if (newPoints != null && newPoints.size() > 0) {
			// The loop walks a copy, so null entries can be removed from newPoints without a
			// ConcurrentModificationException; this keeps points aligned with the rows built.
			for (ExtraInfo item : new ArrayList<ExtraInfo>(newPoints)) {
				if (item != null) {
					ListHolder localHolder = new ListHolder();
					localHolder.position = R.layout.mark_point_child;
					TextItem nameItem = new TextItem();
					nameItem.level = R.id.mark_point_child_name;
					nameItem.viewType = 0;
					// With a search key present, the name item is marked bold and carries the key
					// as its hint.
					if (key != null && !"".equals(key)) {
						nameItem.bold = true;
						nameItem.hint = key;
					}

					nameItem.text3 = item.getName();
					localHolder.items.add(nameItem);

					TextItem timeItem = new TextItem();
					timeItem.level = R.id.mark_point_child_time;
					timeItem.text3 = String.format(getResources().getString(
							R.string.collection_time),
							DateUtil.formatDateMinute(item.getTime()));
					timeItem.viewType = 0;
					localHolder.items.add(timeItem);

					displayItems.add(localHolder);
				} else {
					newPoints.remove(item);
				}
			}
			points = newPoints;
		}
		return displayItems;
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			openItem(position);
		}
	};

	private AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
				long id) {

			showItemMenu(position);
			return true;
		}
	};

	public void applyEditResult(Intent data) {

		// The extras are mapped back under the same keys the edit dialog sent: "tele" to
		// description, "addrName" to label and "appraise" to url.
		selectedPoint.name = data.getStringExtra("name");
		selectedPoint.description = data.getStringExtra("tele");
		selectedPoint.label = data.getStringExtra("addrName");
		selectedPoint.url = data.getStringExtra("appraise");

		// update points
		for (ExtraInfo item : points) {
			if (selectedPoint.id.equals(item.id)) {
				item.name = selectedPoint.name;
				item.label = selectedPoint.label;
				item.description = selectedPoint.description;
				item.url = selectedPoint.url;
				break;
			}
		}

		// update allPoints
		for (ExtraInfo item : allPoints) {
			if (selectedPoint.id.equals(item.id)) {
				item.name = selectedPoint.name;
				item.label = selectedPoint.label;
				item.description = selectedPoint.description;
				item.url = selectedPoint.url;
				break;
			}
		}

		// update listview
		showItems(buildItems(points));

	}

	/**
	 * Two-row dialog whose positions 0 and 1 are edit and delete, in the order they are added to
	 * listData. It acts on the outer selectedPoint.
	 */
	class ItemActionDialog extends Dialog {

		private ArrayAdapter<String> adapter;
		private ListView listView;

		private Activity ownerActivity;

		public ItemActionDialog(Activity activity, int theme) {
			super(activity, theme);
			setCanceledOnTouchOutside(true);
			ownerActivity = activity;
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			this.setContentView(R.layout.common_dialog_listview);
			((TextView) findViewById(R.id.dialogTitle))
					.setText(ownerActivity.getResources().getString(
							R.string.select_option));
			listView = (ListView) findViewById(R.id.listView);
			// 设置列表
			List<String> listData = new ArrayList<String>();
			listData.clear();
			listData.add(ownerActivity.getResources().getString(R.string.edit));
			listData.add(ownerActivity.getResources().getString(
					R.string.delete));
			if (adapter == null) {
				adapter = new ArrayAdapter<String>(ownerActivity,
						R.layout.common_dialog_listview_item_textview,
						R.id.itemtext, listData);
				listView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
			listView.setOnItemClickListener(itemClickListener);
			ViewUtil.fitListHeight(ownerActivity, listView, (int) ownerActivity
					.getResources().getDimension(
							R.dimen.dialog_top_title_height));

		}

		private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Positions follow listData: 0 opens the editor and 1 asks to confirm a delete.
				if (selectedPoint != null) {
					switch (position) {
					case 0:
						Intent intent = new Intent();
						Bundle mBundle = new Bundle();
						mBundle.putString("name", selectedPoint.getName());
						mBundle.putString("addrName", selectedPoint.getLabel());
						mBundle.putString("appraise", selectedPoint.getUrl());
						mBundle.putString("tele", selectedPoint.getDescription());
						// Some keys differ from the field names: rank goes under "type", icon
						// under "postCode" and remark under "userID".
						mBundle.putInt("type", selectedPoint.getRank());
						mBundle.putLong("time", selectedPoint.getTime());
						mBundle.putString("postCode", selectedPoint.getIcon());
						mBundle.putInt("lon", selectedPoint.getPoint().getLongitude());
						mBundle.putInt("lat", selectedPoint.getPoint().getLatitude());
						mBundle.putString("infoID", selectedPoint.getId());
						mBundle.putString("userID", selectedPoint.getRemark());
						intent.putExtras(mBundle);
						intent.setClass(ownerActivity,
								CollectionMarkPointEditActivity.class);
						// Started from the owner activity with request code 0, which
						// onActivityResult sends to applyEditResult.
						ownerActivity.startActivityForResult(intent, 0);
						break;
					case 1:
						// dialogShowing is set in DeleteConfirmDialog.onCreate and cleared in its
						// dismiss, so a second confirm dialog is not opened while one is up.
						if (!dialogShowing) {
							new DeleteConfirmDialog(ownerActivity,
									R.style.DeleteDialog).show();
						}
						break;
					}
				}
				// The dialog is dismissed in every case, including when selectedPoint is null.
				ItemActionDialog.this.dismiss();
			}
		};

	}

	class DeleteConfirmDialog extends Dialog {

		protected Context context;

		public DeleteConfirmDialog(Context context, int theme) {
			super(context, theme);
			this.context = context;
			setCanceledOnTouchOutside(true);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			this.setContentView(R.layout.common_dialog_textview);
			dialogShowing = true;
			TextView contentText = (TextView) findViewById(R.id.contentTip);
			contentText.setText(R.string.sure_delete_data);
			ViewUtil.limitTextHeight(context, contentText);
			Button sureBtn = (Button) findViewById(R.id.sureBtn);
			Button cancleBtn = (Button) findViewById(R.id.cancelBtn);
			sureBtn.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Type 8 is set on the marker before either save path, so both paths store it.
					selectedPoint.setType(8);
					boolean success = false;
					String userID = AccountModule.getInstance().getUserId();
					int accountState = AccountModule.getInstance().getState();
					// A non-empty user id with a state other than logged out takes the
					// hasPendingUpload path; otherwise FavoriteCache.updateMarker stores the
					// marker locally.
					if (!TextUtils.isEmpty(userID)
							&& AccountModule.STATE_LOGGED_OUT != accountState) {
						success = FavoriteCache
								.hasPendingUpload(selectedPoint);
					} else {
						success = FavoriteCache.updateMarker(selectedPoint);
					}
					if (success) {

						// 更新界面
						((Activity) context).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// remove item
								removeCurrent();
								ToastUtils.showResource(context,
										R.string.deleteSuccess);
							}
						});

						// When logged in, the list is refreshed by a sync. When logged out,
						// notifyComplete reaches dataListener, which calls onDataChanged.
						if (!TextUtils.isEmpty(userID)
								&& AccountModule.STATE_LOGGED_OUT != accountState) {
							FavoriteSyncManager.getInstance().syncFavorites();
						} else {
							FavoriteSyncListenerRegistry.getInstance()
									.notifyComplete();
						}
					} else {
						// 更新界面
						CollectionMarkPointActivity.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								ToastUtils
										.showResource(context, R.string.deleteFaild);
							}
						});
					}
					// The overridden dismiss also clears dialogShowing.
					dismiss();
				}
			});
			cancleBtn.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}

		@Override
		public void dismiss() {
			super.dismiss();
			dialogShowing = false;
		}

	}

	private void removeCurrent() {
		for (ExtraInfo item : points) {
			// Each loop stops right after its remove, so the modified list is not iterated
			// further. When no filter is applied, points and allPoints are the same list, and the
			// second loop then finds nothing left to remove.
			if (selectedPoint.id.equals(item.id)) {
				points.remove(item);
				break;
			}
		}
		for (ExtraInfo item : allPoints) {
			if (selectedPoint.id.equals(item.id)) {
				allPoints.remove(item);
				break;
			}
		}
		// 更新列表
		showItems(buildItems(points));
		// The unsynced count is refreshed because the delete may have changed the number of local
		// records.
		refreshUnsyncCount();
	}

	/**
	 * Keeps the latest text from the before and on callbacks and filters on every change, trimmed.
	 */
	public TextWatcher searchWatcher = new TextWatcher() {
		private CharSequence text;

		@Override
		public void afterTextChanged(Editable arg0) {
			String key = text.toString().trim();
			filterItems(key);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			this.text = s;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			this.text = s;
		}
	};

	public void filterItems(String key) {
		// With allPoints empty nothing happens and the list keeps what it shows.
		if (allPoints != null && allPoints.size() > 0) {
			if ("".equals(key)) {
				showItems(buildItems(allPoints));
			} else {
				ArrayList<ExtraInfo> arrayList = new ArrayList<ExtraInfo>();
				for (ExtraInfo item : allPoints) {
					// Case-insensitive substring match on the name, using the default-locale
					// toUpperCase; for example, key "ab" matches "Lab". Items with a null name
					// never match.
					if (item.name != null
							&& item.name.toUpperCase().contains(
									key.toUpperCase())) {
						arrayList.add(item);
					}
				}

				showItems(buildItems(arrayList));
				// Scrolls to the top only when some rows matched.
				if (displayItems.size() > 0) {
					scrollToTop();

				}
			}
		}
	}

	public void onDataChanged() {
		try {
			// When a filter narrows points, the sizes differ and the reload is skipped; for
			// example, 10 points filtered down to 3 are not reloaded. Exceptions are printed and
			// swallowed.
			if (allPoints.size() == points.size()) {
				stopLoadThread();
				startLoadThread();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stops the loader, empties and drops points, and unregisters the sync listener added in
	 * loadData.
	 */
	public void releaseResources() {
		stopLoadThread();
		points.clear();
		points = null;
		FavoriteSyncListenerRegistry.getInstance().removeListener(dataListener);
	}

	public void startLoadThread() {
		// 起个线程加载收藏的地点
		loadThread = new Thread(new Runnable() {
			@Override
			public void run() {
				// 加载我的收藏
				MarkerGroup group = FavoriteCache.loadGroup(55, true);
				// A null group or a group of type 0 shows the empty view and ends the thread
				// without touching the lists.
				if (group == null || group.getType() == 0) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// 无收藏
							showEmptyView();
						}
					});
					return;
				}
				// 整理好收藏信息
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// allPoints changes here with the rows shown, so onDataChanged compares
						// what is on screen
						allPoints = group.getMarkers();
						// 添加结果列表
						showItems(buildItems(allPoints));
						// 处理结果和切换界面
						reapplySearchFilter();
					}
				});
			}
		});
		// Each call replaces loadThread with a new thread.
		loadThread.start();
	}

	public void refreshUnsyncCount() {
		// The unsynced count is computed on a background thread only when logged out; otherwise
		// the hint is hidden directly.
		if (AccountModule.getInstance().getState() == AccountModule.STATE_LOGGED_OUT) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					final int unsync = FavoriteCache.countByType(55);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							updateSyncHint(true, unsync);
						}
					});
				}
			}).start();
		} else {
			updateSyncHint(false, -1);
		}
	}

	public void stopLoadThread() {
		try {
			if (loadThread != null && !loadThread.isInterrupted()) {
				loadThread.interrupt();
			}
			// loadThread is cleared so that the next startLoadThread creates a fresh thread.
			loadThread = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only onSyncComplete acts; the start, progress and error callbacks do nothing.
	 */
	private FavoriteSyncListener dataListener = new FavoriteSyncListener() {

		@Override
		public void onSyncComplete() {
			onDataChanged();
		}

		@Override
		public void onSyncError() {

		}

		@Override
		public void onSyncStart() {

		}

		@Override
		public void onSyncProgress() {

		}
	};

}
