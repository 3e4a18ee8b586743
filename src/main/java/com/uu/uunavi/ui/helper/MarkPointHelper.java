/*
 * Drives the collected map points list screen. A worker thread queries the points into
 * cloudMarkPoints, buildRows turns a list into display rows and makes it shownMarkPoints, and the
 * activity shows those rows. Row positions index shownMarkPoints, so the option dialog, delete,
 * edit and map-opening steps all depend on the last list buildRows accepted. Deletes and edits
 * find the entry by title in both lists. start2 loads data, starts a mark point sync and registers
 * a listener whose failure callback may reload; release unregisters it, and the keyword filter
 * always searches cloudMarkPoints.
 */
package com.uu.uunavi.ui.helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.uu.account.AccountModule;
import com.uu.common.geometry.bean.GeoPoint;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.bo.UserMarkPointInfoBo;
import com.uu.uunavi.biz.bo.UserMarkPointResultBo;
import com.uu.uunavi.biz.cloud.CloudDataSynServer;
import com.uu.uunavi.biz.cloud.SyncCloudManager;
import com.uu.uunavi.biz.mine.dest.SyncCloudListener;
import com.uu.uunavi.biz.mine.mark.CloudMarkPointService;
import com.uu.uunavi.biz.route.commonplace.NaviCommonPlaceManager;
import com.uu.uunavi.ui.CollectionMarkPointActivity;
import com.uu.uunavi.ui.CollectionMarkPointEditActivity;
import com.uu.uunavi.ui.MarkPointOnMapActivity;
import com.uu.uunavi.ui.RouteSelectOnMapActivity;
import com.uu.uunavi.ui.vo.ListRowVO;
import com.uu.uunavi.ui.vo.MarkDataVo;
import com.uu.uunavi.ui.vo.TextRowContentVO;
import com.uu.uunavi.util.TimeUtil;
import com.uu.uunavi.util.UICommonUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 我的收藏地图点助手
 * 
 */
public class MarkPointHelper extends BaseHelper<CollectionMarkPointActivity> {
	/**
	 * Full list from the last successful query. The keyword filter and the title matching for
	 * delete and edit search it.
	 */
	private ArrayList<UserMarkPointInfoBo> cloudMarkPoints = new ArrayList<UserMarkPointInfoBo>();
	/**
	 * The last non-empty list passed to buildRows. It may be cloudMarkPoints itself or a filtered
	 * list that holds the same entry objects.
	 */
	private ArrayList<UserMarkPointInfoBo> shownMarkPoints = new ArrayList<UserMarkPointInfoBo>();
	/**
	 * The current load. The UI callback of loadCloudData compares against it, so only the latest
	 * load publishes.
	 */
	private Thread loadThread;
	/**
	 * Reused row buffer. buildRows clears and refills it on each call and returns this same
	 * instance.
	 */
	ArrayList<ListRowVO> listRows = new ArrayList<ListRowVO>();
	/**
	 * Entry chosen in showOptionDialog. The edit, delete and applyEditResult steps all act on it.
	 */
	private UserMarkPointInfoBo selectedInfo;
	/**
	 * Set when a DeleteDialog is created and cleared when it is dismissed, so the option dialog
	 * never opens a second confirmation.
	 */
	private boolean deleteInProgress;

	private CollectionMarkPointActivity activity;

	public MarkPointHelper(CollectionMarkPointActivity activity) {
		super(activity);
		this.activity = activity;
	}
	
	/**
	 * The query and the count each start on their own thread before the sync is started and the
	 * listener added, so a sync failure reported later goes through onSyncFinished.
	 */
	public final void start2(){
		// 初始化数据
		loadCloudData();
		// 加载云端地图点数量
		loadCloudCount();
		// 启动云端同步
		CloudDataSynServer.getInstance().syncMarkPoints();
		// 增加云端同步监听
		SyncCloudManager.getInstance().addListener(syncListener);
	}

	/**
	 * Only the failure callback acts. It calls onSyncFinished, which reloads only when both lists
	 * have equal size.
	 */
	private SyncCloudListener syncListener = new SyncCloudListener() {

		@Override
		public void onSyncStart() {
		}

		@Override
		public void onSyncSuccess() {

		}

		@Override
		public void onSyncFailure() {
			onSyncFinished();
		}

		@Override
		public void onSyncComplete() {
		}
	};

	/**
	 * 选择操作列表
	 * 
	 */
	class SelectOptionDialog extends Dialog {
		private Activity hostActivity;

		/**
		 * The host activity receives the edit screen's result through startActivityForResult,
		 * which applyEditResult then handles.
		 */
		public SelectOptionDialog(Activity context) {
			super(context, R.style.DeleteDialog);
			this.setCanceledOnTouchOutside(true);
			hostActivity = context;
		}

		private ArrayAdapter<String> optionAdapter;

		private ListView listView;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			this.setContentView(R.layout.common_dialog_listview);
			TextView titleView = (TextView) this.findViewById(R.id.dialogTitle);
			titleView.setText(hostActivity.getResources().getString(
					R.string.select_option));
			listView = (ListView) this.findViewById(R.id.listView);

			List<String> optionItems = new ArrayList<String>();
			optionItems.clear();
			optionItems.add(hostActivity.getResources().getString(
					R.string.edit));
			optionItems.add(hostActivity.getResources().getString(
					R.string.delete));
			// A dialog instance builds its adapter once. A later onCreate on the same instance
			// only notifies the existing adapter.
			if (optionAdapter == null) {
				optionAdapter = new ArrayAdapter<String>(hostActivity,
						R.layout.common_dialog_listview_item_textview,
						R.id.itemtext, optionItems);
				listView.setAdapter(optionAdapter);
			} else {
				optionAdapter.notifyDataSetChanged();
			}
			listView.setOnItemClickListener(itemClickListener);
			UICommonUtil.limitListViewHeight(hostActivity, listView,
					(int) hostActivity
							.getResources()
							.getDimension(R.dimen.dialog_top_title_height));
		}

		private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is edit and 1 is delete, matching the order the items were added in
				// onCreate. With no selection, the dialog just dismisses.
				if (selectedInfo != null) {
					switch (position) {
					case 0: // 编辑
						// The Bundle renames fields for the edit screen: for example, remark goes
						// out as name, markName as addrName, title as infoID and subtitle as
						// userID. applyEditResult reads name, tele, addrName and appraise back.
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						// 编辑,回填显示
						bundle.putString("name", selectedInfo.getRemark());
						bundle.putString("addrName", selectedInfo.markName);
						bundle.putString("appraise", selectedInfo.markNote);
						bundle.putString("tele", selectedInfo.markCategory);
						bundle.putInt("type", selectedInfo.markType);
						bundle.putLong("time", selectedInfo.timestamp);
						bundle.putString("postCode",
								selectedInfo.markAddress);
						bundle.putInt("lon", selectedInfo.location.longitude);
						bundle.putInt("lat", selectedInfo.location.latitude);
						bundle.putString("infoID", selectedInfo.getTitle());
						bundle.putString("userID", selectedInfo.subtitle);
						intent.putExtras(bundle);
						intent.setClass(hostActivity,
								CollectionMarkPointEditActivity.class);
						hostActivity.startActivityForResult(intent, 0);
						break;
					case 1: // 删除
						// Skips opening a confirmation while another is still showing.
						if (!deleteInProgress) {
							new DeleteDialog(hostActivity).show();
						}

						break;
					default:
						break;
					}
				}
				dismiss();
			}
		};
	}

	/**
	 * 删除地图点对话框类
	 * 
	 */
	class DeleteDialog extends Dialog {
		protected Context context;

		public DeleteDialog(Context context) {
			super(context, R.style.DeleteDialog);
			this.context = context;
			this.setCanceledOnTouchOutside(true);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			this.setContentView(R.layout.common_dialog_textview);
			// The flag is set only once the dialog is actually created, and dismiss clears it.
			deleteInProgress = true;
			TextView contentTip = (TextView) this
					.findViewById(R.id.contentTip);
			contentTip.setText(R.string.sure_delete_data);
			UICommonUtil.limitTextViewHeight(this.context, contentTip);
			Button sureBtn = (Button) this
					.findViewById(R.id.sureBtn);
			Button cancelBtn = (Button) this
					.findViewById(R.id.cancelBtn);
			sureBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The remove call runs on a worker thread, so the network or storage work does
					// not block the dialog's UI thread.
					new Thread(new Runnable() {

						@Override
						public void run() {
					// 云端删除该地图点
					selectedInfo.setStatus(8);
					// An empty uuCode or the LOGGED_OUT state selects removeMarkPoint. A logged-in
					// user with a code uses removeMarkPointGroup.
					String uuCode = AccountModule.getInstance().getUuCode();
					int loginstate = AccountModule.getInstance()
							.getLoginState();
					boolean result;
					if (TextUtils.isEmpty(uuCode)
							|| AccountModule.LOGGED_OUT == loginstate) {
						result = CloudMarkPointService
								.removeMarkPoint(selectedInfo);
					} else {
						result = CloudMarkPointService
								.removeMarkPointGroup(selectedInfo);
					}

					// Both remove calls above run on a worker thread. Only the list updates are
					// posted with runOnUiThread.
					if (result) {
						((Activity) context).runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// Each list drops its first entry with the same title. When
								// shownMarkPoints is cloudMarkPoints itself, the second search
								// finds nothing after the first removal unless titles repeat.
								UserMarkPointInfoBo toRemove = null;
								for (UserMarkPointInfoBo b : shownMarkPoints) {
									if (selectedInfo.title.equals(
											b.title)) {
										toRemove = b;
										break;
									}
								}
								if (toRemove != null) {
									shownMarkPoints.remove(toRemove);
								}
								toRemove = null;
								for (UserMarkPointInfoBo b : cloudMarkPoints) {
									if (selectedInfo.title.equals(
											b.title)) {
										toRemove = b;
										break;
									}
								}
								if (toRemove != null) {
									cloudMarkPoints.remove(toRemove);
								}
								activity.showRows(buildRows(shownMarkPoints));
								loadCloudCount();
								showToastById(context, R.string.deleteSuccess);
							}
						});
						// 启动云端同步
						if (TextUtils.isEmpty(uuCode)
								|| AccountModule.LOGGED_OUT == loginstate) {
							SyncCloudManager.getInstance().notifyError();
						} else {
							CloudDataSynServer.getInstance()
									.syncMarkPoints();
						}
					} else {
						((Activity) context).runOnUiThread(new Runnable() {

							@Override
							public void run() {
								showToastById(context, R.string.deleteFaild);
							}
						});
					}
					dismiss();
						}
					}).start();
				}
			});
			cancelBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}
		
		/**
		 * Clearing the flag on every dismissal lets the option dialog open a new confirmation
		 * later. This covers cancel, an outside touch (which cancels and so dismisses) and the end
		 * of a delete.
		 */
		@Override
		public void dismiss() {
			super.dismiss();
			deleteInProgress = false;
		}
	}

	/**
	 * 显示操作选择对话框
	 * 
	 * @param position
	 */
	public final void showOptionDialog(int position) {
		// position must come from rows built from shownMarkPoints. An out-of-range value makes
		// ArrayList.get throw.
		selectedInfo = shownMarkPoints.get(position);
		if (selectedInfo != null) {
			new SelectOptionDialog(activity).show();
		}
	}

	/**
	 * 打开地图展示指定地图点
	 * @param position
	 */
	public final void openMarkPointOnMap(int position) {
		// The whole shown list travels through the static MarkDataVo holder rather than the
		// Intent. MarkPointMapHelper.initPopupContent reads it back together with the position
		// extra.
		MarkDataVo.SaveCollectionData
				.setMarkPoints(shownMarkPoints);
		Intent intent = new Intent();
		intent.putExtra("position", position);
		Intent preIntent = activity.getIntent();
		int sourceType = preIntent.getIntExtra("sourceType", 0);
		// sourceType defaults to 0 and is forwarded only when non-zero. The value 10 opens route
		// selection, copying the incoming start and end extras through; any other value opens the
		// plain map view.
		if(sourceType != 0){
			intent.putExtra("sourceType", sourceType);
		}
		if(sourceType == 10){
			UserMarkPointInfoBo info = shownMarkPoints.get(position);
			GeoPoint geoPoint = info.location;
			int lat = geoPoint.latitude;// 纬度
			int lon = geoPoint.longitude;// 经度
			intent.putExtra("startName" ,preIntent.getStringExtra("startName"));
			intent.putExtra("startLat", preIntent.getIntExtra("startLat", 0));
			intent.putExtra("startLon", preIntent.getIntExtra("startLon", 0));
			
			intent.putExtra("endName" ,preIntent.getStringExtra("endName"));
			intent.putExtra("endLat", preIntent.getIntExtra("endLat", 0));
			intent.putExtra("endLon", preIntent.getIntExtra("endLon", 0));
			
			// Carries the chosen point's integer coordinates, with its remark as name and its
			// markName as address.
			intent.putExtra("lat", lat);
			intent.putExtra("lon", lon);
			
			intent.putExtra("pointType", preIntent.getIntExtra("pointType", 0));
			
			intent.putExtra("name", info.getRemark());
			intent.putExtra("address", info.markName);
			// When the caller passed nothing, the defaults are parentSourceType 13, parentAction
			// 0, parentDataIndex -1 and the common place type.
			intent.putExtra("parentSourceType", preIntent.getIntExtra("parentSourceType", 13));
			intent.putExtra("parentAction", preIntent.getIntExtra("parentAction", 0));
			intent.putExtra("parentDataIndex", preIntent.getIntExtra("parentDataIndex", -1));
			intent.putExtra("placeType", preIntent.getIntExtra("placeType", NaviCommonPlaceManager.typeCommon));
			
			intent.setClass(activity, RouteSelectOnMapActivity.class);
		}else{
			intent.setClass(activity, MarkPointOnMapActivity.class);
		}
		activity.startActivity(intent);
	}

	/**
	 * Reloads only when both lists have equal size, as when the full list is shown: 12 and 12
	 * reloads, 12 and 3 does not. Exceptions, such as a null shownMarkPoints, are printed and
	 * swallowed.
	 */
	public final void onSyncFinished() {
		try {
			if (cloudMarkPoints.size() == shownMarkPoints.size()) {
				stopLoadThread();
				loadCloudData();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unregistering the listener stops later sync failures from reaching onSyncFinished.
	 */
	public final void release() {
		stopLoadThread();
		shownMarkPoints.clear();
		// After release, any later call that reads shownMarkPoints throws NullPointerException.
		// A load thread still running drops its result, since loadThread no longer refers to it.
		shownMarkPoints = null;
		SyncCloudManager.getInstance().removeListener(syncListener);
	}

	/**
	 * 加载云端数据到视图
	 */
	public final void loadCloudData() {

		// Each call starts a new thread and overwrites loadThread, so an earlier thread still
		// running drops its result when it finishes.
		loadThread = new Thread(new Runnable() {

			@Override
			public void run() {
				// A null result or code 0 counts as failure. The activity shows its load error and
				// cloudMarkPoints keeps its previous contents.
				final UserMarkPointResultBo result = CloudMarkPointService
						.queryMarkPoints(55, true);
				if (result == null || result.getCode() == 0) {
					activity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							activity.showLoadError();
						}

					});

					return;
				}
				// Published on the UI thread, and only by the thread that is still the current load.
				final Thread self = Thread.currentThread();
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (loadThread != self) {
							return;
						}
						// buildRows also makes the fetched list the shown list when it is
						// non-empty. Any keyword in the search box only adds highlight hints here
						// and does not filter.
						cloudMarkPoints = result.getPoints();
						activity.showRows(buildRows(cloudMarkPoints));
						activity.refreshList();
					}

				});
			}

		});
		loadThread.start();

	}

	/**
	 * 加载云端地图点数量
	 */
	public final void loadCloudCount() {

		// The count is fetched on a worker thread only in the LOGGED_OUT state. In every other
		// state the activity gets false and -1 at once.
		if (AccountModule.getInstance().getLoginState() == AccountModule.LOGGED_OUT) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					final int count = CloudMarkPointService
							.countMarkPointsByGroup(55);

					activity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							activity.showCloudCount(true, count);
						}
					});

				}
			}).start();
		} else {
			activity.showCloudCount(false, -1);
		}
	}

	/**
	 * 停止列表加载
	 */
	private void stopLoadThread() {
		try {
			// Thread.interrupt only sets the interrupt status, so a running query can still
			// finish. Setting loadThread to null is what makes its UI callback return early.
			if (loadThread != null && !loadThread.isInterrupted()) {
				loadThread.interrupt();
			}
			loadThread = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 组装展示列表
	 * 
	 */
	private ArrayList<ListRowVO> buildRows(ArrayList<UserMarkPointInfoBo> miList) {
		// Read once, so every row in this pass uses the same keyword. A non-empty keyword marks
		// the name cell as dissociatable and sets it as the hint.
		String searchText = activity.getSearchKeyword();
		listRows.clear();
		// Each entry yields one row of two cells: the name from getRemark and the collection time
		// formatted from timestamp. Removing nulls through the iterator edits the caller's list,
		// so row i stays aligned with list element i.
		if (miList != null && miList.size() > 0) {
			for (Iterator<UserMarkPointInfoBo> it = miList.iterator(); it.hasNext();) {
				UserMarkPointInfoBo info = it.next();
				if (info == null) {
					// Null entries are removed through the iterator.
					it.remove();
					continue;
				}
				ListRowVO rVo = new ListRowVO();
				rVo.iconResId = R.layout.mark_point_child;
				TextRowContentVO cVo = new TextRowContentVO();
				// These fields carry resource ids: iconResId gets the row layout and rowHeight the
				// id of the target TextView.
				cVo.rowHeight = R.id.mark_point_child_name;
				cVo.type = 0;
				if (searchText != null && !"".equals(searchText)) {
					cVo.dissociatable = true;
					cVo.hint = searchText;
				}
				cVo.text = info.getRemark();
				rVo.items.add(cVo);
				cVo = new TextRowContentVO();
				cVo.rowHeight = R.id.mark_point_child_time;
				cVo.text = String.format(activity.getResources().getString(
						R.string.collection_time), TimeUtil
						.formatDateTime(info.timestamp));
				cVo.type = 0;
				rVo.items.add(cVo);
				listRows.add(rVo);
			}
			// Only a non-empty list replaces shownMarkPoints. For example, a filter matching
			// nothing returns zero rows while positions still index the previous list.
			this.shownMarkPoints = miList;
		}
		return listRows;
	}

	/**
	 * 检索地图点
	 * 
	 * @param keyword
	 */
	public final void filterByKeyword(final String keyword) {
		// Does nothing before the first successful load. Matching is a case-insensitive substring
		// test on remark, so keyword "pa" matches remark "Park"; a null remark never matches, and
		// an empty keyword shows the full list.
		if (cloudMarkPoints != null && cloudMarkPoints.size() > 0) {
			if ("".equals(keyword)) {
				activity.showRows(buildRows(cloudMarkPoints));
			} else {
				ArrayList<UserMarkPointInfoBo> searchRows = new ArrayList<UserMarkPointInfoBo>();
				for (UserMarkPointInfoBo info : cloudMarkPoints) {
					if (info.remark != null
							&& info.remark.toUpperCase()
									.contains(keyword.toUpperCase())) {
						searchRows.add(info);
					}
				}
				activity.showRows(buildRows(searchRows));
				// listRows is the buffer buildRows just filled, so the view scrolls only when the
				// filter matched something.
				if (listRows.size() > 0) {
					activity.scrollToFirst();
				}
			}
		}
	}

	/**
	 * Copies name, tele, addrName and appraise from the result into selectedInfo, then into the
	 * entry with the same title in each list. selectedInfo is normally that shown entry itself.
	 * The rebuilt rows land in listRows but are not passed to showRows here.
	 */
	public final void applyEditResult(Intent it) {
		// 编辑完成，则更新收藏夹数据
		selectedInfo.remark = it.getStringExtra("name");
		selectedInfo.markCategory = it.getStringExtra("tele");
		selectedInfo.markName = it.getStringExtra("addrName");
		selectedInfo.markNote = it.getStringExtra("appraise");

		UserMarkPointInfoBo toEdit = null;
		for (UserMarkPointInfoBo b : shownMarkPoints) {
			if (selectedInfo.title.equals(b.title)) {
				toEdit = b;
				break;
			}
		}
		if (toEdit != null) {
			toEdit.remark = selectedInfo.remark;
			toEdit.markName = selectedInfo.markName;
			toEdit.markCategory = selectedInfo.markCategory;
			toEdit.markNote = selectedInfo.markNote;
		}
		toEdit = null;
		for (UserMarkPointInfoBo b : cloudMarkPoints) {
			if (selectedInfo.title.equals(b.title)) {
				toEdit = b;
				break;
			}
		}
		if (toEdit != null) {
			toEdit.remark = selectedInfo.remark;
			toEdit.markName = selectedInfo.markName;
			toEdit.markCategory = selectedInfo.markCategory;
			toEdit.markNote = selectedInfo.markNote;
		}
		// 刷新收藏条目
		buildRows(this.shownMarkPoints);
	}

	/**
	 * Keeps the latest text from the change callbacks and refilters after every change using the
	 * trimmed text, so leading or trailing spaces never affect the match.
	 */
	public TextWatcher searchWatcher = new TextWatcher() {
		private CharSequence lastText;

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			lastText = s;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			lastText = s;
		}

		@Override
		public void afterTextChanged(Editable s) {
			String searchText = lastText.toString().trim();
			filterByKeyword(searchText);
		}

	};

}
