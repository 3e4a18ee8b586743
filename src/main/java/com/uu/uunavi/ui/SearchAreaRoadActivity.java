/*
 * Lets the user type a road name, shows association matches fetched by SearchAreaRoadHelper, and
 * asks the helper for crossing roads once a match is picked. The text watcher, touch listener and
 * result listener all switch the same views between two states: the input-history list when the
 * box is empty, and the association list otherwise. History is reloaded from UserDataManager on
 * every resume and ends with a clear-all entry that opens a confirmation dialog. onCreate needs a
 * non-zero normalized city code; otherwise it shows a toast and closes before any view is wired.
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
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.uu.uunavi.ui.adapter.HistroyInputAdapter;
import com.uu.uunavi.ui.adapter.SimpleModeAdapter;
import com.uu.uunavi.ui.base.BaseActivity;
import com.uu.uunavi.ui.helper.SearchAreaRoadHelper;
import com.uu.uunavi.ui.helper.SearchAreaRoadHelper.IAreaRoadResultListener;
import com.uu.uunavi.util.UICommonUtil;

/**
 * 界面显示为路名搜索的Activity
 * 
 */
public class SearchAreaRoadActivity extends BaseActivity {

	/**
	 * Created in onCreate, it holds the shared search state: city code, centre, history list, road
	 * rows and the searching flag.
	 */
	private SearchAreaRoadHelper helper;

	// title
	private RelativeLayout titleLayout;

	// 返回键
	private ImageButton backButton;
	// 输入框
	private EditText searchEditText;
	// 清空按钮
	private ImageButton clearButton;
	// 搜索按钮
	private Button searchButton;
	// 输入框下划线
	private View searchUnderline;
	// 输入框下划线
	private ImageView contentUnderline;
	// 搜索联想结果
	private ListView associationListView;
	// 搜索联想结果
	private LinearLayout associationLayout;
	// 历史输入记录
	private ListView historyListView;
	// 历史输入记录下划线
	private View historyUnderline;
	// 输入历史记录适配器
	private HistroyInputAdapter historyAdapter;
	// 联想匹配适配器
	private SimpleModeAdapter associationAdapter;

	private DeleteDialog deleteDialog;

	/**
	 * Confirmation dialog for wiping input history; touching outside it does not cancel it.
	 * Confirming deletes the stored history, empties the in-memory list and refreshes the adapter.
	 */
	class DeleteDialog extends Dialog {

		protected Context context;

		public DeleteDialog(Context context) {
			super(context, R.style.Dialog);
			this.context = context;
			this.setCanceledOnTouchOutside(false);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			this.setContentView(R.layout.dual_button_msg_dialog);
			((TextView) findViewById(R.id.dual_button_msg_title))
					.setText(R.string.tips);
			TextView textView = (TextView) findViewById(R.id.dual_button_msg_description1);
			textView.setText(R.string.clear_history_input);
			UICommonUtil.limitTextViewHeight(context, textView);
			
			Button doBtn = (Button) findViewById(R.id.dual_button_msg_updateBtn);
			doBtn.setText(R.string.ok_label);
			Button cancelBtn = (Button) findViewById(R.id.dual_button_msg_cancelBtn);
			cancelBtn.setText(R.string.cancel_label);
			doBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The deletion and list refresh go through runOnUiThread, so the adapter
					// change happens on the UI thread.
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							UserDataManager
									.deleteHistory(512);

							// Clearing roadNameHistory also removes the clear-all row, which comes
							// back only when onResume rebuilds the list.
							helper.roadNameHistory.clear();

							historyAdapter.notifyDataSetChanged();

							dismiss();
						}
					});
				}
			});
			cancelBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dismiss();
				}
			});
		}

	}

	private OnClickListener backClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			SearchAreaRoadHelper.hideSoftInput(searchEditText);
			finish();
		}

	};

	private OnItemClickListener historyItemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The clear-all row is told apart by its text. A row equal to that label opens the
			// dialog; any other row fills the box.
			String content = helper.roadNameHistory.get(position);
			if (!content.equals(getResources().getString(
					R.string.clear_all_input_history))) {
				searchEditText.setText(content);
				// Puts the cursor after the inserted text; any exception from setSelection is
				// ignored.
				try {
					searchEditText.setSelection(content.length());
				} catch (Exception e) {

				}
			} else {
				// The dialog is created once and reused, and isShowing prevents a second show
				// while it is open.
				if (deleteDialog == null)
					deleteDialog = new DeleteDialog(SearchAreaRoadActivity.this);
				if (!deleteDialog.isShowing()) {
					deleteDialog.show();
				}
			}
		}

	};

	private OnClickListener searchClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Both the button and the Enter key search with the trimmed text.
			String keyword = searchEditText.getText().toString().trim();
			helper.startSearch(keyword);
		}

	};

	private OnKeyListener searchKeyListener = new OnKeyListener() {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Only the key release triggers a search, so one Enter press searches once. Returning
			// false still lets the EditText handle the key.
			if (keyCode == KeyEvent.KEYCODE_ENTER
					&& event.getAction() == KeyEvent.ACTION_UP) {
				String keyword = searchEditText.getText().toString().trim();
				helper.startSearch(keyword);
			}
			return false;
		}

	};

	private OnTouchListener editTouchListener = new OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// On touch, the untrimmed text decides which list shows: empty shows history and drops
			// stale road matches, anything else re-shows the association list. Returning false
			// keeps the normal focus and cursor handling.
			if ("".equals(searchEditText.getText().toString())) {
				if (helper.roadInfos != null)
					helper.roadInfos.clear();
				associationLayout.setVisibility(View.GONE);
				associationListView.setVisibility(View.GONE);
				historyListView.setVisibility(View.VISIBLE);
				historyUnderline.setVisibility(View.VISIBLE);
			} else {
				associationLayout.setVisibility(View.VISIBLE);
				associationListView.setVisibility(View.VISIBLE);
				historyListView.setVisibility(View.GONE);
				historyUnderline.setVisibility(View.GONE);
			}

			return false;
		}

	};

	private TextWatcher textWatcher = new TextWatcher() {
		// Raw text captured in beforeTextChanged, then compared with the trimmed new text in
		// afterTextChanged.
		private String previousText;

		@Override
		public void afterTextChanged(Editable s) {
			// Blank or whitespace-only input returns to the history state and disables search.
			String string = s.toString().trim();
			if (string == null || "".equals(string)) {
				if (helper.roadInfos != null)
					helper.roadInfos.clear();
				clearButton.setVisibility(View.GONE);
				searchButton.setEnabled(false);
				associationLayout.setVisibility(View.GONE);
				associationListView.setVisibility(View.GONE);
				historyListView.setVisibility(View.VISIBLE);
				historyUnderline.setVisibility(View.VISIBLE);
			} else {
				// A request fires only when the trimmed text differs from the raw text before the
				// edit. Typing a space after "abc" gives "abc" both times and sends nothing, while
				// deleting the trailing space of "abc " does send one. The association views stay
				// hidden until onResultReady shows them.
				if (!previousText.equals(string)) {
					associationLayout.setVisibility(View.GONE);
					associationListView.setVisibility(View.GONE);
					historyListView.setVisibility(View.GONE);
					historyUnderline.setVisibility(View.GONE);
					searchButton.setEnabled(true);
					clearButton.setVisibility(View.VISIBLE);
					// firstRoadName keeps the last requested text, which is saved to history when
					// a match is chosen.
					helper.firstRoadName = string;
					helper
							.requestAreaRoad(2);
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			previousText = s.toString();
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

	};

	private OnItemClickListener associationItemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The searching flag blocks repeated taps; it is set before any other step.
			if (!helper.searching) {
				helper.searching = true;
				// The typed text, not the chosen row, goes into history; the tapped position is
				// then recorded for requestCrossRoad.
				helper.saveSearchHistory(helper.firstRoadName);
				helper.showLoadingDialog();
				helper.selectedIndex = position;
				helper.requestCrossRoad();
			}
		}

	};

	private OnClickListener clearClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (helper.roadInfos != null)
				helper.roadInfos.clear();
			// setText("") also fires afterTextChanged, which takes the blank branch.
			searchEditText.setText("");
			// 设置搜索按钮不可点击
			searchButton.setEnabled(false);
			clearButton.setVisibility(View.GONE);
			historyListView.setVisibility(View.VISIBLE);
		}

	};

	/**
	 * Touching either list hides the keyboard without consuming the touch, so scrolling and item
	 * clicks still work.
	 */
	private OnTouchListener listTouchListener = new OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			SearchAreaRoadHelper.hideSoftInput(searchEditText);
			return false;
		}

	};

	private IAreaRoadResultListener resultListener = new IAreaRoadResultListener() {

		// Results are shown only if the box is still non-empty when they arrive, so a reply to
		// erased text does not reopen the list. The adapter is created on the first result and
		// bound to helper.rows; later results only notify it, so it sees them only through that
		// same list object.
		@Override
		public final void onResultReady() {
			String string = searchEditText.getText().toString().trim();
			if ((string != null) && (!"".equals(string))) {
				associationLayout.setVisibility(View.VISIBLE);
				associationListView.setVisibility(View.VISIBLE);
				historyListView.setVisibility(View.GONE);
				historyUnderline.setVisibility(View.GONE);
				if (associationAdapter == null) {
					associationAdapter = new SimpleModeAdapter(
							SearchAreaRoadActivity.this, helper.rows);
					associationListView.setAdapter(associationAdapter);
				} else {
					associationAdapter.notifyDataSetChanged();
				}
				if (helper.rows.size() > 0) {
					// Scrolls back to the top so a new result set starts at its first row.
					associationListView.smoothScrollToPosition(0);
				}
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_simple_search_layout);

		helper = new SearchAreaRoadHelper(this);
		// getExtras() is used directly, so the Intent must carry extras. A missing code, or one
		// that normalizes to 0, closes the screen.
		helper.cityCode = UICommonUtil.normalizeCityCode(getIntent().getExtras().getInt("cityCode", 0));
		if (0 == helper.cityCode) {
			helper.showToastResource(R.string.search_err_try_again);
			finish();
			return;
		}
		// The search centre is the current location at creation time.
		helper.centerPoint = helper.getCurrentLocation();

		// 标题
		titleLayout = (RelativeLayout) findViewById(R.id.simple_search_title_layout);

		// 返回键
		backButton = (ImageButton) findViewById(R.id.search_bar_back_btn);
		backButton.setOnClickListener(backClickListener);

		// 输入框
		searchEditText = (EditText) findViewById(R.id.search_bar_content_et);
		searchEditText.setHint(R.string.input_rode_name);
		searchEditText.setOnKeyListener(searchKeyListener);
		searchEditText.addTextChangedListener(textWatcher);
		searchEditText.setOnTouchListener(editTouchListener);

		// 清除按钮
		clearButton = (ImageButton) findViewById(R.id.search_bar_clear_btn);
		clearButton.setOnClickListener(clearClickListener);

		// 搜索按钮
		searchButton = (Button) findViewById(R.id.search_bar_search_btn);
		// Search starts disabled; the text watcher enables it once non-blank text is typed.
		searchButton.setEnabled(false);
		searchButton.setOnClickListener(searchClickListener);

		// 输入框下划线
		searchUnderline = findViewById(R.id.search_bar_underline);

		// 输入框下划线
		contentUnderline = (ImageView) findViewById(R.id.search_bar_content_underline);

		// 图标
		findViewById(R.id.search_bar_search_img).setVisibility(View.VISIBLE);

		// 搜索结果下拉列表布局文件
		associationLayout = (LinearLayout) findViewById(R.id.simple_search_association_layout);
		// 搜索结果下拉列表
		associationListView = (ListView) findViewById(R.id.simple_search_association_result);
		associationListView.setOnItemClickListener(associationItemClickListener);
		associationListView.setOnTouchListener(listTouchListener);

		// 输入历史记录
		historyListView = (ListView) findViewById(R.id.simple_search_history_record);
		historyListView.setOnItemClickListener(historyItemClickListener);
		historyListView.setOnTouchListener(listTouchListener);

		// 历史记录下划线
		historyUnderline = findViewById(R.id.simple_search_history_underline);

		// The listener is set last, so every view that onResultReady touches has already been
		// found.
		helper.setResultListener(resultListener);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// History is rebuilt from the store on each resume. When getResultCode() is 0 or less, the
		// list stays empty with no clear-all row.
		helper.roadNameHistory.clear();
		helper.historyData = UserDataManager.getSearchHistory(512);
		String name = null;
		if (helper.historyData.getResultCode() > 0) {
			HistoryDataInfoBo[] infor = helper.historyData.getItems();
					
			for (int i = 0; i < infor.length; i++) {
				name = infor[i].getName();
				helper.roadNameHistory.add(name);
			}
			helper.roadNameHistory.add(helper.getActivity().getResources()
					.getString(R.string.clear_all_input_history));
		}
		// The adapter wraps roadNameHistory itself, so later clear and add calls need only
		// notifyDataSetChanged.
		if (historyAdapter == null) {
			historyAdapter = new HistroyInputAdapter(SearchAreaRoadActivity.this,
					helper.roadNameHistory);
			historyListView.setAdapter(historyAdapter);
		} else {
			historyAdapter.notifyDataSetChanged();
		}
		SearchAreaRoadHelper.hideSoftInput(searchEditText);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Hides the keyboard tied to the search box as the screen is destroyed.
		SearchAreaRoadHelper.hideSoftInput(searchEditText);
	}

}
