/*
 * Lets the user type a road name and search nationwide. Each changed, non-empty input asks
 * SearchNationwideRoadHelper for matching roads, and results come back through resultListener,
 * which fills an association list from helper.rows. When the input is empty, a history list of
 * past inputs is shown instead. That list is reloaded from UserDataManager on every resume and
 * ends with a clear-all entry that opens a confirmation dialog. The activity only switches
 * visibility between the two lists; searching, road detail display and keyboard hiding go through
 * the helper.
 */
package com.uu.uunavi.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.biz.bo.HistoryDataInfoBo;
import com.uu.uunavi.biz.mine.UserDataManager;
import com.uu.uunavi.biz.search.bo.NationwideRoadResult;
import com.uu.uunavi.ui.adapter.HistroyInputAdapter;
import com.uu.uunavi.ui.adapter.SimpleModeAdapter;
import com.uu.uunavi.ui.base.BaseActivity;
import com.uu.uunavi.ui.helper.SearchNationwideRoadHelper;
import com.uu.uunavi.util.UICommonUtil;

/**
 * 全国道路搜索页面
 */
public class SearchNationwideRoadActivity extends BaseActivity {

	/**
	 * Shared by all the listeners; it holds roadInfos, rows, roadName, historyData and
	 * historyNames, which the views and adapters read.
	 */
	private SearchNationwideRoadHelper searchHelper;

	private ImageButton backButton;

	private RelativeLayout titleLayout;

	private EditText searchInput;
	private ImageButton clearButton;
	private View searchUnderline;
	private ImageView inputUnderline;
	private Button searchButton;

	private LinearLayout associationLayout;
	private ListView associationList;
	private SimpleModeAdapter associationAdapter;

	private View historyUnderline;
	private ListView historyList;
	private HistroyInputAdapter historyAdapter;

	private DeleteDialog deleteDialog;

	// 返回按钮事件
	private View.OnClickListener backListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			SearchNationwideRoadHelper.hideSoftInput(searchInput);
			SearchNationwideRoadActivity.this.finish();
		}
	};

	// 搜索按钮事件
	private View.OnClickListener searchListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			String input = searchInput.getText().toString().trim();
			searchHelper.searchRoad(input);
		}
	};

	// 健盘搜索按钮事件
	private View.OnKeyListener keyListener = new View.OnKeyListener() {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {

			// 按下回车键
			if (KeyEvent.KEYCODE_ENTER == keyCode && KeyEvent.ACTION_UP == event.getAction()) {

				String input = searchInput.getText().toString().trim();
				searchHelper.searchRoad(input);
			}

			return false;
		}
	};

	// 设置输入框触摸响应事件
	private View.OnTouchListener inputTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			// 判断输入框的输入值
			String inputs = searchInput.getText().toString();
			// A touch on an empty box drops stale road results and switches to the history list; a
			// touch while text is present switches to the association list, whatever it currently
			// holds.
			if ("".equals(inputs)) {
				if (null != searchHelper.roadInfos) {
					searchHelper.roadInfos.clear();
				}

				// 设置联想列表隐藏，历史数据列表可见
				associationLayout.setVisibility(View.GONE);
				associationList.setVisibility(View.GONE);
				historyList.setVisibility(View.VISIBLE);
				historyUnderline.setVisibility(View.VISIBLE);
			} else {
				// 联想筛选，有数据跳转至联想列表
				associationLayout.setVisibility(View.VISIBLE);
				associationList.setVisibility(View.VISIBLE);
				historyList.setVisibility(View.GONE);
				historyUnderline.setVisibility(View.GONE);
			}

			// Returning false leaves the touch to the EditText, so focus and cursor placement
			// still work.
			return false;
		}
	};

	// 监听输入框文本变化
	private TextWatcher textWatcher = new TextWatcher() {
		// Holds the text before the edit, captured in beforeTextChanged and compared with the
		// trimmed new text in afterTextChanged.
		private String previousText;

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			previousText = s.toString();
		}

		@Override
		public void afterTextChanged(Editable s) {

			String text = s.toString().trim();
			if (text != null && !"".equals(text)) {
				// The trimmed text is compared with the untrimmed previous text; typing a space
				// after "abc" gives "abc", which equals the previous "abc", so no request is sent.
				if (!previousText.equals(text)) {
					// 隐藏联想列表和历史数据列表
					associationLayout.setVisibility(View.GONE);
					// Both lists stay hidden until resultListener reports results and shows the
					// association list again.
					associationList.setVisibility(View.GONE);
					historyList.setVisibility(View.GONE);
					historyUnderline.setVisibility(View.GONE);

					// 清除按钮
					clearButton.setVisibility(View.VISIBLE);

					// 设置“搜索”按钮为可用状态
					searchButton.setEnabled(true);

					// 请求
					searchHelper.roadName = text;
					// The response arrives later through resultListener.
					searchHelper.requestRoads(true);
				}
			} else {
				// Empty or whitespace-only input clears the results, returns to the history list
				// and disables searching.
				if (null != searchHelper.roadInfos) {
					searchHelper.roadInfos.clear();
				}

				// 无数据显示历史筛选列表
				associationLayout.setVisibility(View.GONE);
				associationList.setVisibility(View.GONE);
				historyList.setVisibility(View.VISIBLE);
				historyUnderline.setVisibility(View.VISIBLE);

				// 设置“搜索”按钮为不可用状态
				searchButton.setEnabled(false);
			}
		}
	};

	// 清除按钮
	private View.OnClickListener clearListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			if (null != searchHelper.roadInfos) {
				searchHelper.roadInfos.clear();
			}
			// Setting empty text also runs the empty branch of textWatcher, which likewise shows
			// the history list and disables the search button.
			searchInput.setText("");

			searchButton.setEnabled(false);

			clearButton.setVisibility(View.GONE);
			historyList.setVisibility(View.VISIBLE);
		}
	};

	// 触摸事件后，隐藏软键盘
	private View.OnTouchListener hideKeyboardTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			SearchNationwideRoadHelper.hideSoftInput(searchInput);
			// Returning false keeps the list's own scrolling and item clicks working after the
			// keyboard is hidden.
			return false;
		}
	};

	// 联想列表的点击事件
	private AdapterView.OnItemClickListener associationItemListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			// The position indexes the association rows, which are the helper's rows shown by
			// associationAdapter.
			searchHelper.showRoadDetail(position);
		}
	};

	// 历史输入列表点击事件
	private AdapterView.OnItemClickListener historyItemListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			// 判断点击的项目
			String text = searchHelper.historyNames.get(position);

			// 不是清空输入项
			if (!text.equals(getResources().getString(R.string.clear_all_input_history))) {
				// Entries are matched by text, so a saved history entry equal to the clear-all
				// label would also open the dialog.
				searchInput.setText(text);

				try {
					// Moves the cursor to the end of the filled-in text; a failure here is ignored
					// and the text stays set.
					searchInput.setSelection(text.length());
				} catch (Exception e1) {
					// 设置游标位置失败
				}
			} else {
				// 清空用户的所有搜索输入历史
				if (null == deleteDialog) {
					// Created once and reused for later clear-all taps; the isShowing check keeps
					// it from being shown twice.
					deleteDialog = new DeleteDialog(SearchNationwideRoadActivity.this);
				}
				if (!deleteDialog.isShowing()) {
					deleteDialog.show();
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.common_simple_search_layout);
		
		searchHelper = new SearchNationwideRoadHelper(this);

		// 获取界面控件对象
		titleLayout = (RelativeLayout) findViewById(R.id.simple_search_title_layout);

		backButton = (ImageButton) findViewById(R.id.search_bar_back_btn);
		backButton.setOnClickListener(backListener);

		searchInput = (EditText) findViewById(R.id.search_bar_content_et);
		searchInput.setHint(R.string.nationwide_rode_hint_str);
		searchInput.setOnKeyListener(keyListener);
		searchInput.addTextChangedListener(textWatcher);
		searchInput.setOnTouchListener(inputTouchListener);

		clearButton = (ImageButton) findViewById(R.id.search_bar_clear_btn);
		clearButton.setOnClickListener(clearListener);

		searchButton = (Button) findViewById(R.id.search_bar_search_btn);
		searchButton.setEnabled(false);
		searchButton.setOnClickListener(searchListener);

		searchUnderline = findViewById(R.id.search_bar_underline);
		inputUnderline = (ImageView) findViewById(R.id.search_bar_content_underline);

		associationLayout = (LinearLayout) findViewById(R.id.simple_search_association_layout);
		associationList = (ListView) findViewById(R.id.simple_search_association_result);
		associationList.setOnItemClickListener(associationItemListener);
		associationList.setOnTouchListener(hideKeyboardTouchListener);

		historyList = (ListView) findViewById(R.id.simple_search_history_record);
		historyList.setOnItemClickListener(historyItemListener);
		historyList.setOnTouchListener(hideKeyboardTouchListener);

		historyUnderline = findViewById(R.id.simple_search_history_underline);

		// 注册搜索结果监听事件
		searchHelper.setResultListener(resultListener);
	}

	@Override
	protected void onResume() {

		// The name list is cleared and refilled in place, so the existing historyAdapter sees the
		// new contents after notifyDataSetChanged.
		super.onResume();

		// 加载用户历史搜索数据
		searchHelper.historyNames.clear();
		searchHelper.historyData = UserDataManager.getSearchHistory(2048);
		// With a result code of zero or below, the list stays empty and no clear-all entry is
		// added.
		if (searchHelper.historyData.getResultCode() > 0) {
			HistoryDataInfoBo[] historyItems = searchHelper.historyData.getItems();
			for (int i = 0; i < historyItems.length; i++) {
				searchHelper.historyNames.add(historyItems[i].getName());
			}
			// The clear-all label goes last, so it appears after all history items.
			searchHelper.historyNames.add(searchHelper.getActivity().getResources()
					.getString(R.string.clear_all_input_history));
		}

		if (null == historyAdapter) {
			historyAdapter = new HistroyInputAdapter(this, searchHelper.historyNames);
			historyList.setAdapter(historyAdapter);
		} else {
			historyAdapter.notifyDataSetChanged();
		}

		// 隐藏输入法键盘
		SearchNationwideRoadHelper.hideSoftInput(searchInput);
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();

		// 隐藏输入法键盘
		SearchNationwideRoadHelper.hideSoftInput(searchInput);
	}

	/**
	 * 结果回调接口
	 */
	private SearchNationwideRoadHelper.ISearchNationwideRoadResultListener resultListener = new SearchNationwideRoadHelper.ISearchNationwideRoadResultListener() {

		@Override
		public void onResult(NationwideRoadResult result) {
			// 判断请求是否有效
			if (null == result || null == result.getRoads()) {

				// A null result or null road list is ignored and leaves the current lists as they
				// are.
				return;
			}

			// 判断搜索框里面是否有数据
			String text = searchInput.getText().toString().trim();
			// Results that arrive after the input was emptied are dropped, so the history list
			// stays visible.
			if (null == text || "".equals(text)) {

				return;
			}

			// 更新数据到联想列表
			associationLayout.setVisibility(View.VISIBLE);
			associationList.setVisibility(View.VISIBLE);
			historyList.setVisibility(View.GONE);
			historyUnderline.setVisibility(View.GONE);

			if (null == associationAdapter) {

				// Created on the first result over helper.rows; later results only call
				// notifyDataSetChanged on the same adapter.
				associationAdapter = new SimpleModeAdapter(SearchNationwideRoadActivity.this, searchHelper.rows);
				associationList.setAdapter(associationAdapter);
			} else {

				associationAdapter.notifyDataSetChanged();
			}
			// Scrolls back to the top so each new result list starts from its first row.
			associationList.smoothScrollToPosition(0);
		}
	};

	/**
	 * 删除提示框
	 */
	class DeleteDialog extends Dialog {

		protected Context context;

		public DeleteDialog(Context context) {
			super(context, R.style.Dialog);

			this.context = context;

			// Touches outside the dialog do not dismiss it.
			setCanceledOnTouchOutside(false);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {

			super.onCreate(savedInstanceState);
			setContentView(R.layout.dual_button_msg_dialog);

			// 设置标题
			TextView title = (TextView) findViewById(R.id.dual_button_msg_title);
			title.setText(R.string.tips);

			// 设置文本
			TextView content = (TextView) findViewById(R.id.dual_button_msg_description1);
			content.setText(R.string.clear_history_input);
			
			UICommonUtil.limitTextViewHeight(context, content);

			// 自定义按钮
			Button ok = (Button) findViewById(R.id.dual_button_msg_updateBtn);
			ok.setText(R.string.ok_label);
			Button cancel = (Button) findViewById(R.id.dual_button_msg_cancelBtn);
			cancel.setText(R.string.cancel_label);

			// 设置按钮的点击响应
			ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// Runs on the UI thread: deletes the stored history using the same argument
					// that onResume passes when loading it, then clears the visible names,
					// including the clear-all entry, and refreshes the adapter.
					runOnUiThread(new Runnable() {

						@Override
						public void run() {

							// 清空用户的历史搜索输入数据
							UserDataManager.deleteHistory(2048);

							// 重载用户历史搜索数据
							searchHelper.historyNames.clear();
							historyAdapter.notifyDataSetChanged();

							DeleteDialog.this.dismiss();
						}
					});
				}
			});

			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					DeleteDialog.this.dismiss();
				}
			});
		}
	}
}
