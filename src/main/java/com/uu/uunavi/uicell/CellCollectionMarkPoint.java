/*
 * Shows the user's mark points as a searchable list. On each resume a background thread copies the
 * points from MarkPointCache. The UI thread then fills allMarkPoints with every point and
 * markPoints with the points now shown, and rebuilds displayedItems, the row models the
 * SimpleModeAdapter draws. Typing in the search box filters allMarkPoints by a case-insensitive
 * name match and refreshes the rows, markPoints and the empty hint together. A tap opens the map
 * screen at the row position; a long press opens the editor and keeps the point in editingPoint,
 * so onActivityResult can copy the edited fields back into both lists.
 */
package com.uu.uunavi.uicell;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.engine.user.account.AccountManager;
import com.uu.engine.user.sync.UserSyncManager;
import com.uu.model.MarkPointInfo;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.base.ListCell;
import com.uu.uunavi.uicell.base.ListGroupItem;
import com.uu.uunavi.uicell.base.SimpleModeAdapter;
import com.uu.uunavi.uicommon.DensityUtil;
import com.uu.uunavi.uicommon.MarkPointCache;
import com.uu.uunavi.uicommon.PageNavigator;
import com.uu.uunavi.uicommon.UIActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 标记点列表
 *
 */
public class CellCollectionMarkPoint extends UIActivity {

	/**
	 * Every loaded point; filterPoints only reads from it, so clearing the search box can always
	 * bring the whole list back.
	 */
	ArrayList allMarkPoints = new ArrayList();
	/**
	 * Cleared and refilled in place by updateListItems and never reassigned, so the list object
	 * the adapter was built with stays the one being updated.
	 */
	private ArrayList displayedItems = new ArrayList(); // 列表所有项目
	/**
	 * Points in the same order as the rows in displayedItems, so a row position indexes this list;
	 * replaced by a fresh copy whenever updateListItems gets a non-empty list.
	 */
	ArrayList markPoints = new ArrayList(); // 过滤后的标记点
	EditText searchEdit; // 搜索框
	private ListView listView; // 列表显示的项目
	private RelativeLayout emptyLayout; // 空提示
	private TextView emptyText; // 空提示文字
	private SimpleModeAdapter adapter; // 列表项目适配器
	private View contentView;
	/**
	 * The loader thread from startLoading; stopLoading interrupts it and drops the reference.
	 */
	private Thread searchThread;
	boolean pending;
	TextView uploadButton; // 上传按钮
	/**
	 * The point opened in the editor by a long press; onActivityResult and removeMarkPoint find it
	 * in both lists by its infoID.
	 */
	MarkPointInfo editingPoint;

	/**
	 * 过滤标记点路线.
	 * 
	 * @param keyword
	 */
	private void filterPoints(String keyword) {
		// With no points loaded nothing changes, so typing before the first load ends leaves the
		// list alone; startLoading reapplies the current keyword once the points arrive.
		if (allMarkPoints.size() > 0) {
			// An empty keyword shows every point again, and the highlight goes away because
			// updateListItems reads the now empty box itself.
			if ("".equals(keyword)) {
				updateListItems(allMarkPoints);
				updateSearchResults();
			} else {
				ArrayList rets = new ArrayList();
				// 过滤匹配
				for (int i = 0; i < this.allMarkPoints.size(); i++) {
					MarkPointInfo item = (MarkPointInfo) allMarkPoints.get(i);
					// Both sides are upper-cased, so the keyword "park" matches a point named
					// "Central PARK".
					if (item.name.toUpperCase()
							.contains(keyword.toUpperCase())) {
						rets.add(item);
					}
				}
				updateListItems(rets);
				updateSearchResults();

				// Scrolls back to the first match so a narrowed result is not left off-screen.
				if (displayedItems.size() > 0) {
					listView.setSelection(0);
				}
			}
		}
	}

	/**
	 * 更新列表项目.
	 * 
	 */
	private void updateListItems(ArrayList points) {
		// The keyword comes from the search box, not from a parameter, so rows are highlighted
		// whenever the box has text, also after a reload or an edit.
		String keyword = searchEdit.getText().toString();
		displayedItems.clear();
		if (points != null && points.size() > 0) {
			for (MarkPointInfo item : new ArrayList<MarkPointInfo>(points)) {
				if (item != null) {
					ListGroupItem g = new ListGroupItem();
					List rows = new ArrayList();
					// add title
					ListCell title = new ListCell();
					// Each group uses the mark-point row layout, with a name cell and an info cell
					// bound to view ids inside it.
					g.setLayoutId(R.layout.list_cell_mark_point);
					g.setAction(0);
					title.setViewId(R.id.mark_point_name);
					title.setAction(0);
					if (keyword != null && !"".equals(keyword)) {
						title.setHighlight(true);
						title.setKeyword(keyword);
					}
					title.setText(item.getName());
					rows.add(title); // point name

					// add info
					ListCell info = new ListCell();
					info.setViewId(R.id.info);
					// The info cell fills the fm_message_length format with the point's time as
					// DensityUtil.formatTime renders it.
					info.setText(String.format(getResources().getString(
							R.string.fm_message_length), DensityUtil
							.formatTime(item.getTime())));
					info.setAction(0);
					rows.add(info);

					g.setCells(rows);
					displayedItems.add(g);
				} else {
					// The loop walks a copy, so the null can be removed from the list passed in.
					points.remove(item);
				}
			}
			// markPoints gets its own copy of the list that was passed in, so it never shares
			// one list with allMarkPoints.
			markPoints = new ArrayList(points);
		}

	}

	/**
	 * 初始化控件.
	 * 
	 */
	private void initViews() {
		RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.mark_point_title);
		TextView t = (TextView) titleLayout.findViewById(R.id.title_text);
		t.setText("标记点");

		ImageButton backBtn = (ImageButton) titleLayout
				.findViewById(R.id.btn_title_back);

		backBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		ImageButton searchButton = (ImageButton) findViewById(R.id.btn_title_right);
		// The shared title's right-hand button is hidden; searching here goes through the
		// filter_edit box.
		searchButton.setVisibility(View.GONE);
		emptyLayout = (RelativeLayout) findViewById(R.id.empty);
		emptyText = (TextView) emptyLayout.findViewById(R.id.content);
		searchEdit = (EditText) findViewById(R.id.filter_edit);
		// Each text change runs filterPoints at once on the UI thread, with no delay between
		// keystrokes.
		searchEdit.addTextChangedListener(searchWatcher);
		uploadButton = (TextView)findViewById(R.id.btn_sys_overlay);
		uploadButton.setOnClickListener(addClickListener);
		listView = (ListView) findViewById(R.id.listview);
		listView.setScrollingCacheEnabled(false);
		listView.setDrawingCacheEnabled(false);
		listView.setOnItemClickListener(itemClickListener);
		listView.setOnItemLongClickListener(itemLongClickListener);
		// The touch listener hides the keyboard when the list is touched but returns false, so
		// scrolling and clicks still reach the list.
		listView.setOnTouchListener(touchListener);
		contentView = findViewById(R.id.content_layout);
	}

	private void startLoading() {
		searchThread = new Thread(new Runnable() {
			public void run() {
				try {
					// The points are read on a background thread; both lists are rewritten and the
					// UI is rebuilt on the UI thread through runOnUiThread.
					final ArrayList loaded = new ArrayList(MarkPointCache.getMarkPoints());
					runOnUiThread(new Runnable() {
						public void run() {
							if (markPoints == null) {
								return;
							}
							// markPoints is refilled in place before allMarkPoints is copied from
							// it, so both start with the same points.
							markPoints.clear();
							markPoints.addAll(loaded);
							allMarkPoints.clear();
							allMarkPoints.addAll(markPoints);
							// update ui
							updateListItems(markPoints);
							showLoadedPoints();
							String keyword = searchEdit.getText().toString();
							if (!"".equals(keyword)) {
								filterPoints(keyword);
							}
						}
					});

				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
		searchThread.start();
	}

	/**
	 * 更新加载后的列表界面
	 */
	final void showLoadedPoints() {
		// The adapter is made on first use and only notified afterwards; updateSearchResults has
		// the same check, so whichever runs first creates it.
		if (adapter == null) {
			adapter = new SimpleModeAdapter(this, displayedItems);
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}

		// The empty text here says there are no mark points at all, unlike updateSearchResults,
		// which says no match was found.
		if (displayedItems.size() > 0) {
			emptyLayout.setVisibility(View.GONE);
			contentView.setVisibility(View.VISIBLE);
		} else {
			emptyLayout.setVisibility(View.VISIBLE);
			emptyText.setText("还没有标记点");
			contentView.setVisibility(View.GONE);
		}
	}

	/**
	 * 根据账号状态更新上传按钮.
	 */
	private void loadCloudPoints() {

		// The button is shown only for the UU login type, by posting the change to the UI thread
		// from a short-lived thread; any other login type hides it directly.
		if (AccountManager.getInstance().getLoginType() == AccountManager.LOGIN_TYPE_UU) 
		{
			Thread thread = new Thread(new Runnable() {
				public void run() {
					runOnUiThread(new Runnable() {
						public void run() {
							uploadButton.setVisibility(View.VISIBLE);
						}
					});
				}
			});
			thread.start();
		} else {
			uploadButton.setVisibility(View.GONE);
		}
	}

	/**
	 * 主动更新云数据.
	 */
	@Override
	public void updateCloudMarkerInfo() {
		super.updateCloudMarkerInfo();
		// Any running load is interrupted before a new one reads the cache again.
		stopLoading();
		startLoading();
	}

	final void removeMarkPoint() {

		// Each list is searched by infoID; the break right after remove ends the for-each before
		// it steps over the changed list.
		for (MarkPointInfo rp : (ArrayList<MarkPointInfo>) markPoints) {
			if (editingPoint.infoID.equals(rp.infoID)) {
				markPoints.remove(rp);
				break;
			}
		}
		for (MarkPointInfo rp : (ArrayList<MarkPointInfo>) allMarkPoints) {
			if (editingPoint.infoID.equals(rp.infoID)) {
				allMarkPoints.remove(rp);
				break;
			}
		}

		// Rows are rebuilt from the filtered list, so the current filter stays applied.
		updateListItems(markPoints);
		updateSearchResults();
		loadCloudPoints();
	}

	/**
	 * 过滤框文字改变响应
	 */
	private TextWatcher searchWatcher = new TextWatcher() {

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			filterPoints(s.toString());
		}

		public void afterTextChanged(Editable s) {
		}

	};

	/**
	 * 更新搜索结果界面
	 */
	private void updateSearchResults() {
		if (adapter == null) {
			adapter = new SimpleModeAdapter(this, displayedItems);
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}

		if (displayedItems.size() > 0) {
			emptyLayout.setVisibility(View.GONE);
			contentView.setVisibility(View.VISIBLE);
		} else {
			emptyLayout.setVisibility(View.VISIBLE);
			emptyText.setText("未匹配到结果");
			contentView.setVisibility(View.GONE);
		}
	}

	/**
	 * 停止加载线程.
	 */
	public void stopLoading() {
		
		try 
		{
			// The reference is cleared so a later call does nothing until startLoading makes a new
			// thread; any exception is ignored.
			if (searchThread != null && !searchThread.isInterrupted())
			{
				searchThread.interrupt();
				searchThread = null;
			}
		} 
		catch (Exception e) 
		{
			
		}
	}
	

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// 在地图上显示标记点
			Intent intent = new Intent(CellCollectionMarkPoint.this,
					CellCollectionMarkPointOnMap.class);
			// Only the row position is passed; the map screen reads its own point list from
			// MarkPointCache and uses the position as an index into it.
			intent.putExtra("position", position);
			startActivity(intent);
		}
	};

	private AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {

		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			// The bound check skips a long press on a row with no matching point.
			if (position < markPoints.size()) {
				// 跳转至编辑页面
				editingPoint = (MarkPointInfo)markPoints.get(position);
				Intent intent = new Intent(CellCollectionMarkPoint.this,
						CellCollectionMarkPointEdit.class);
				// The extras are the fields the editor reads in loadExtras; lon and lat are cast
				// to int and left out when there is no geoPoint, so the editor then reads 0 for
				// both.
				intent.putExtra("infoID", editingPoint.infoID);
				intent.putExtra("userID", editingPoint.userID);
				intent.putExtra("name", editingPoint.name);
				intent.putExtra("tele", editingPoint.tele);
				intent.putExtra("addrName", editingPoint.addrName);
				intent.putExtra("appraise", editingPoint.appraise);
				intent.putExtra("type", editingPoint.type);
				intent.putExtra("time", editingPoint.time);
				intent.putExtra("postCode", editingPoint.postCode);
				if (editingPoint.geoPoint != null) {
					intent.putExtra("lon", (int) editingPoint.geoPoint.getLongitude());
					intent.putExtra("lat", (int) editingPoint.geoPoint.getLatitude());
				}
				// Request code 0 is the one onActivityResult handles.
				startActivityForResult(intent, 0);
			}
			// Returning true consumes the long press, so a plain click is not fired after it.
			return true;
		}
	};

	/**
	 * 上传按钮事件.
	 */
	private View.OnClickListener addClickListener = new View.OnClickListener() {

		public void onClick(View v) {
			UserSyncManager.getInstance().requestSync();
		}
	};

	/**
	 * 列表触摸事件
	 */
	private View.OnTouchListener touchListener = new View.OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			hideKeyboard();
			return false;
		}
	};

	/**
	 * 隐藏输入法.
	 */
	final void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) searchEdit.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// HIDE_NOT_ALWAYS leaves the keyboard up if the user opened it explicitly.
		imm.hideSoftInputFromWindow(searchEdit.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * 账号切换响应.
	 */
	@Override
	protected void dealUUAccoutSwitch() {
		super.dealUUAccoutSwitch();
		// The upload button is re-evaluated for the new account's login type.
		loadCloudPoints();
	}
/**
	 * (非 Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cell_my_uu_collection_mark_point);
		initViews();
		// A sync is requested once per creation; the list itself is loaded in onResume.
		UserSyncManager.getInstance().requestSync();
	}

	/**
	 * (非 Javadoc)
	 * 
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		// 停止后台加载线程
		stopLoading();
		// 清空数据
	
		this.markPoints.clear();
		// Once this is null, a load that finishes afterwards skips its list update.
		this.markPoints = null;
		super.onDestroy();
	}

	/**
	 * (非 Javadoc)
	 * 
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * (非 Javadoc)
	 * 
	 * @see android.app.Activity#onRestart()
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/**
	 * (非 Javadoc)
	 * 
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		// Loading again on each resume picks up points changed on the edit or map screens.
		startLoading();
		loadCloudPoints();
		PageNavigator.setBackPage("com.uu.uunavi.uicell.user.CellUserMyUU");
	}

	/**
	 * (非 Javadoc)
	 * 
	 * @see android.app.Activity#onStop()
	 */
	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * (非 Javadoc)
	 * 
	 * @see android.app.Activity#onActivityResult(int, int,
	 *      android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// Only RESULT_OK with request code 0 is acted on; a cancelled edit changes nothing.
		switch (resultCode) 
		{
		case RESULT_OK:
			switch (requestCode) 
			{
			case 0:

				// The editor returns only name, tele, addrName and appraise, so only those fields
				// are copied; editingPoint must still hold the point set by the long press.
				editingPoint.name = data.getStringExtra("name");
				editingPoint.tele = data.getStringExtra("tele");
				editingPoint.addrName = data.getStringExtra("addrName");
				editingPoint.appraise = data.getStringExtra("appraise");
				
				// 编辑列表
				for(MarkPointInfo rp : (ArrayList<MarkPointInfo>) markPoints)
				{
						if (editingPoint.infoID.equals(rp.infoID))
						{
							// 编辑名称、信息
							rp.name = editingPoint.name;
							rp.addrName = editingPoint.addrName;
							rp.tele = editingPoint.tele;
							rp.appraise = editingPoint.appraise;
							break;
						}
				}
				
				//总列表
				for(MarkPointInfo rp : (ArrayList<MarkPointInfo>) allMarkPoints)
				{
						if (editingPoint.infoID.equals(rp.infoID))
						{
							// 编辑名称、信息
							rp.name = editingPoint.name;
							rp.addrName = editingPoint.addrName;
							rp.tele = editingPoint.tele;
							rp.appraise = editingPoint.appraise;
							break;
						}
				}
				
				// Rebuilding from markPoints keeps the current filter, and the keyword is read
				// again for highlighting.
				updateListItems(markPoints);
				updateSearchResults();
				break;
			default:
				break;
			}
			break;
		}
	}
}
