/*
 * Bus-line search screen that switches between the saved search history and live line suggestions
 * as the user types. Each real text change clears the suggestion rows, installs an empty adapter
 * and asks the helper for suggestions. Replies come back through IBusLineListener, which builds
 * ListRowVO rows only if the reply's keyword still matches the edit box. Tapping a suggestion
 * saves the keyword to history and starts a detail search, and helper.searching blocks further
 * taps until the window regains focus. History (category 8 in UserDataManager) is reloaded on
 * resume and on focus gain, and its trailing clear-all entry opens DeleteDialog.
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
import com.uu.uunavi.biz.search.bo.BusLineReqInfo;
import com.uu.uunavi.biz.search.bo.BusLineResult;
import com.uu.uunavi.ui.adapter.HistroyInputAdapter;
import com.uu.uunavi.ui.adapter.SimpleModeAdapter;
import com.uu.uunavi.ui.base.BaseActivity;
import com.uu.uunavi.ui.helper.SearchBusLineHelper;
import com.uu.uunavi.ui.vo.ListRowVO;
import com.uu.uunavi.ui.vo.TextRowContentVO;
import com.uu.uunavi.util.UICommonUtil;

import java.util.ArrayList;

/**
 * 搜索公交路线
 */
public class SearchBusLineActivity extends BaseActivity {

	/** 辅助类 */
	private SearchBusLineHelper helper;

	/** 标题布局 */
	private RelativeLayout titleLayout;

	/** 回退按钮 */
	private ImageButton backButton;

	/** 搜索编辑框 */
	private EditText searchEdit;

	/** 清空内容按钮 */
	private ImageButton clearButton;

	/** 搜索按钮 */
	private Button searchButton;

	/** 内容区域下面的长线 */
	private View searchUnderline;
	
	/** 搜索框内线条 */
	private ImageView searchContentUnderline;

	/** 历史记录展示list */
	private ListView historyListView;

	/** 历史记录下面的短线 */
	private View historyUnderline;

	/** 历史记录适配器 */
	private HistroyInputAdapter historyAdapter;

	/** 容纳联想词语的布局 */
	private LinearLayout associationLayout;

	/** 联想词展示list */
	private ListView associationListView;

	/** 联想词适配器 */
	private SimpleModeAdapter simpleAdapter;

	/** 删除历史记录对话框 */
	private DeleteDialog deleteDialog;

	private View.OnClickListener backClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // The keyboard is hidden before finishing so it does not stay on top of the previous
            // screen.
            SearchBusLineHelper.hideSoftInput(searchEdit);
            finish(); //退出界面
        }
    };

    private View.OnClickListener clearClickListener = new View.OnClickListener() {
    	
        public void onClick(View v) {
        	
            // Clears the current suggestions before emptying the box. setText("") also fires
            // textWatcher, whose empty-text branch switches to the history view as well.
            if (helper.result != null) {
            	
                helper.result.clear();
            }
            
            searchEdit.setText("");
            
            searchButton.setEnabled(false);
            
            clearButton.setVisibility(View.GONE);
            
            historyListView.setVisibility(View.VISIBLE);
        }
    };
    
    private ListView.OnItemClickListener historyItemClickListener = new ListView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // set clicked record text to the search edit
            String historyString = helper.historyRecords.get(position);

            // Any row whose text equals the clear-all label opens the delete dialog instead of
            // filling the box.
            if (! historyString.equals(getResources().getString(R.string.clear_all_input_history))) {
                // 指定文本到输入框
                searchEdit.setText(historyString);
                
                // Moves the cursor to the end of the inserted text. Any exception from
                // setSelection is ignored.
                try {
                    searchEdit.setSelection(historyString.length());
                } catch (Exception ex) {
                }
            } else {
                // The dialog is created once and reused. The isShowing check stops a second tap
                // from showing it twice.
                if (deleteDialog == null) {
                    deleteDialog = new DeleteDialog(SearchBusLineActivity.this);
                }
                
                if (! deleteDialog.isShowing()) {
                    deleteDialog.show();
                }
            }
        }
    };
    
    private ListView.OnItemClickListener associationItemClickListener = new ListView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        	 
        	// helper.searching blocks repeat taps while a detail search is running.
        	// onWindowFocusChanged clears the flag when the window regains focus.
        	if(!helper.searching){
        		helper.searching = true;
        		
	        	// 响应listItem单击事件，查询该条目的公交线路信息
	            if ((helper.searchName != null) && (!"".equals(helper.searchName))
	                    && (! helper.searchName.equals(helper.busLine))) {
	                helper.saveSearchHistory(helper.searchName);
	                helper.busLine = helper.searchName;
	            }
	    
	            //显示进度框
	            helper.showWaitDialog();
				
	            // Records which suggestion row was tapped before the detail search starts.
	            helper.selectedIndex = position;  
	            helper.startDetailSearch();
        	}
        }
    };

    /** 搜索按钮事件 */
    private View.OnClickListener searchClickListener = new View.OnClickListener() {
        public void onClick(View v) {
        	// 调用检索函数
            helper.searchBusLine(searchEdit.getText().toString().trim());
        }
    };

    /** 关键字监听键盘的回车键，实现搜索 */
    private View.OnKeyListener keyListener = new View.OnKeyListener() {
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only the key-up of Enter triggers a search, so one press runs it once and not on
            // both down and up. Returning false leaves the key to the EditText's own handling.
            if (KeyEvent.KEYCODE_ENTER == keyCode && KeyEvent.ACTION_UP == event.getAction()) {
            	// 调用检索函数
                helper.searchBusLine(searchEdit.getText().toString().trim());
        	}
            return false;
        }
    };
    
    /** 编辑框输入监听，如果输入内容为空，则显示历史记录，否则显示联想词 */
	private TextWatcher textWatcher = new TextWatcher() {
		// Holds the text as it was just before the change, filled in by beforeTextChanged.
		private String historyName;
		@Override
		public void afterTextChanged(Editable s) {
			// When the text did not really change, the handler stops here and keeps the current
			// suggestions. For example, setting "11" over "11" does nothing.
			if (s.length() > 0 && s.toString().equals(historyName)) {
				return;
			}
			// Every change that alters the text resets the lines and rows and installs an empty
			// adapter, so old suggestions disappear while the new request is pending.
			helper.result = new ArrayList<>();
			helper.customRows.clear();
			
			simpleAdapter = new SimpleModeAdapter(
					SearchBusLineActivity.this, helper.customRows);
			associationListView.setAdapter(simpleAdapter);
			
			String content = s.toString();
			// Empty text switches the screen to history mode and disables searching.
			if (content == null || "".equals(content)) {
				// 内容为空，显示历史记录
				if (helper.result != null) {
					helper.result.clear();
				}
				clearButton.setVisibility(View.GONE);
				searchButton.setEnabled(false);
				associationLayout.setVisibility(View.GONE);
				associationListView.setVisibility(View.GONE);
				historyListView.setVisibility(View.VISIBLE);
				historyUnderline.setVisibility(View.VISIBLE);
			} else {
				// 内容不为空，显示联想词
				if (! historyName.equals(content)) {
					associationListView.setVisibility(View.VISIBLE);
					associationLayout.setVisibility(View.VISIBLE);
					historyListView.setVisibility(View.GONE);
					historyUnderline.setVisibility(View.GONE);
					clearButton.setVisibility(View.VISIBLE);
					searchButton.setEnabled(true);
					// 发起查询公交线路建议语请求
					helper.searchName = content;
					// 立即刷新界面
					helper.startLineSearch(true);
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			// Captures the text before the edit so afterTextChanged can compare against it.
			historyName = s.toString();
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}
	};

	/** 单击编辑框处理 */
	private View.OnTouchListener touchListener = new View.OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {

			// Tapping the box shows history when the trimmed text is empty and suggestions
			// otherwise. Returning false keeps the normal focus and cursor behavior.
			if ("".equals(searchEdit.getText().toString().trim())) {
				// 编辑框中未输入内容，且单击编辑框，显示历史纪录
				if (helper.result != null) {
					helper.result.clear();
				}
				associationLayout.setVisibility(View.GONE);
				associationListView.setVisibility(View.GONE);
				historyListView.setVisibility(View.VISIBLE);
				historyUnderline.setVisibility(View.VISIBLE);
			} else {
				// 编辑框中输入内容，且单击编辑框，显示联想词
				associationLayout.setVisibility(View.VISIBLE);
				associationListView.setVisibility(View.VISIBLE);
				historyListView.setVisibility(View.GONE);
				historyUnderline.setVisibility(View.GONE);
			}

			return false;
		}
	};

    private View.OnTouchListener hideKeyboardTouchListener = new View.OnTouchListener() {

        public boolean onTouch(View v, MotionEvent event) {

            // Touching either list hides the keyboard. Returning false lets scrolling and item
            // clicks proceed.
            SearchBusLineHelper.hideSoftInput(searchEdit);

            return false;
        }
    };

    private SearchBusLineHelper.IBusLineListener busLineListener = new SearchBusLineHelper.IBusLineListener() {

        @Override
        public final void onBusLineResult(BusLineReqInfo busLineReqInfo, BusLineResult busLineResult) {
            // 判断当前编辑框是否内容为空
            String content = searchEdit.getText().toString().trim();
            // A reply that arrives after the box was emptied is dropped, so history mode stays
            // intact.
            if (content == null || "".equals(content)) {
                return;
            }
            // 当前模式不是历史纪录模式，并且请求信息与当前编辑框内容一致
            if ((historyListView.getVisibility() != View.VISIBLE)
                    && (content.equals(busLineReqInfo.getKeyword()))) {
                helper.customRows.clear();
                associationListView.setVisibility(View.VISIBLE);
                historyListView.setVisibility(View.GONE);

                // 获取公交线路数据
                helper.result = busLineResult.getLines();

                // 将结果显示到列表
                if (helper.result != null && helper.result.size() > 0) {

                    // Builds one row per line, holding the name, service times, interval and card
                    // support.
                    for (int i = 0; i < helper.result.size(); i++) {                                        	
                        ListRowVO lr = new ListRowVO();
                        
                        lr.layoutResId = R.layout.search_bus_route_list_row;

                        TextRowContentVO busName = new TextRowContentVO(); // 公交线路名称
                        busName.viewId = R.id.bus_name;
                        busName.type = 0;
                        busName.selectable = true;
                        busName.multiline = true;
                        busName.hint = helper.searchName;
                        // For example, name "10" and route "A-B" display as "10(A-B)".
                        busName.text = String.format("%s(%s)", 
                                helper.result.get(i).getName(), 
                                helper.result.get(i).getRoute()); 
                        lr.items.add(busName);
                          
                        TextRowContentVO startEndTime = new TextRowContentVO(); // 首末班车时间
                        startEndTime.viewId = R.id.bus_start_end_time;
                        String timeStringFormat = helper.getActivity().getResources().getString(R.string.bus_start_end_time_str);
                        String firstTime = helper.result.get(i).getFirstTime();
                        String lastTime = helper.result.get(i).getLastTime();
                        String timeString = "";
                        
                        // Both times must be present and not "--:--"; otherwise the unknown-times
                        // text is shown.
                        if (firstTime != null && ! firstTime.equals("--:--")
                                && lastTime != null && ! lastTime.equals("--:--")) {
                            timeString = String.format(timeStringFormat, firstTime, lastTime);
                        } else {
                            // 首末班时间未知
                            timeString = helper.getActivity().getString(R.string.bus_start_end_time_unknown_str);
                        }
                        
                        startEndTime.type = 0;
                        startEndTime.text = timeString;
                        lr.items.add(startEndTime);
                        
                        TextRowContentVO intervalTime = new TextRowContentVO(); // 发班间隔
                        intervalTime.viewId = R.id.bus_interval_time;
                        intervalTime.type = 0;
                        
                        // An interval of 0 or less is shown as unknown, and a positive one is
                        // formatted into the interval string.
                        if (helper.result.get(i).getInterval() <= 0) {
                            intervalTime.text = helper.getActivity().getResources().getString(R.string.bus_interval_time_unknown);
                        } else {
                            intervalTime.text = String.format(helper.getActivity().getResources().
                                    getString(R.string.interval_bus), helper.result.get(i).getInterval());
                        }
                        
                        lr.items.add(intervalTime);
                        
                        String busCardFlag = "";
                        int cardFlag = helper.result.get(i).getCardFlag();  // 一卡通标志
                        
                        // Card flag 1 shows the card label. Flag 0 or any other value leaves the
                        // text empty.
                        if (1 == cardFlag) {
                            busCardFlag = helper.getActivity().getString(R.string.bus_card_flag);
                        } else if (0 == cardFlag) {
                            busCardFlag = "";
                        }
                        
                        TextRowContentVO isCardSupport = new TextRowContentVO();  // 是否支持一卡通
                        isCardSupport.viewId = R.id.bus_card_enable;
                        isCardSupport.type = 0;
                        isCardSupport.text = busCardFlag;
                        lr.items.add(isCardSupport);
                        
                        helper.customRows.add(lr);
                    }
                } 

                // With no lines, the adapter is not replaced here.
                if (helper.result != null && helper.result.size() > 0) {
                    simpleAdapter = new SimpleModeAdapter(SearchBusLineActivity.this,
                            helper.customRows);
                    associationListView.setAdapter(simpleAdapter);
                    // Scrolls back to the top so each new keyword's results start at the first
                    // row.
                    associationListView.smoothScrollToPosition(0);
                }
            }
        }
    };

	/**
	 * Confirmation dialog for wiping the bus-line search history.
	 */
	class DeleteDialog extends Dialog {

		/** 上下文对象 */
		protected Context context;

		public DeleteDialog(Context context) {

			super(context, R.style.Dialog);
			this.context = context;
			// Touches outside the dialog do not close it, so the user must pick confirm or cancel.
			setCanceledOnTouchOutside(false);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);

			setContentView(R.layout.common_dialog_textview);

			TextView showText = (TextView) findViewById(R.id.contentTip);
			showText.setText(R.string.clear_history_input);
			
			// 结果行数太多,限制大小显示
			UICommonUtil.limitTextViewHeight(context, showText);
			
			Button saveButton = (Button) findViewById(R.id.sureBtn);
			Button cancelButton = (Button) findViewById(R.id.cancelBtn);

			saveButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Removes the stored history and the in-memory list together, then refreshes
					// the adapter so the list, including the clear-all row, empties at once.
					runOnUiThread(new Runnable() {
						public void run() {
							// 8: 公交线路搜索历史
							UserDataManager.deleteHistory(8);
							helper.historyRecords.clear();
							historyAdapter.notifyDataSetChanged();
							dismiss();
						}
					});
				}
			});

			cancelButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dismiss();
				}
			});
		}
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_simple_search_layout);

		// 获得上个界面传递进来的关键字信息
		helper = new SearchBusLineHelper(SearchBusLineActivity.this);
		Bundle bundle = getIntent().getExtras();
		// The city code is normalized first. A result of 0 shows a retry toast and finishes
		// without binding any view.
		helper.cityCode = UICommonUtil.normalizeCityCode(
				bundle.getInt("cityCode", 0));
		
		if (helper.cityCode == 0) {
			helper.showToastResource(R.string.search_err_try_again);
			finish();
		} else {
			// The current location is read once when the screen is created.
			helper.location = helper.getCurrentLocation();
			
			// 显示标题
			titleLayout = (RelativeLayout) findViewById(R.id.simple_search_title_layout);
			
			// 设置回退按钮
			backButton = (ImageButton) findViewById(R.id.search_bar_back_btn);
			backButton.setOnClickListener(backClickListener);
			
			// 设置搜索编辑框
			searchEdit = (EditText) findViewById(R.id.search_bar_content_et);
			// 设置编辑框显示提示语
			searchEdit.setHint(R.string.input_bus_lines_name);
			// 设置编辑框监听
			searchEdit.setOnKeyListener(keyListener);
			// searchEdit is wired to the key, text and touch listeners declared above, which drive
			// all switching between history and suggestions.
			searchEdit.addTextChangedListener(textWatcher);
			searchEdit.setOnTouchListener(touchListener);
			
			// 设置清空按钮
			clearButton = (ImageButton) findViewById(R.id.search_bar_clear_btn);
			clearButton.setOnClickListener(clearClickListener);
			
			// 设置搜索按钮
			searchButton = (Button) findViewById(R.id.search_bar_search_btn);
			// Searching stays disabled until the text watcher sees non-empty input.
			searchButton.setEnabled(false);
			searchButton.setOnClickListener(searchClickListener);
			
			// 设置长横线
			searchUnderline = findViewById(R.id.search_bar_underline);
			searchContentUnderline = (ImageView)findViewById(R.id.search_bar_content_underline);

			// 设置搜索图标
			findViewById(R.id.search_bar_search_img).setVisibility(
					View.VISIBLE);

			// 设置历史记录list
			historyListView = (ListView) findViewById(R.id.simple_search_history_record);
			historyListView.setOnItemClickListener(historyItemClickListener);
			historyListView.setOnTouchListener(hideKeyboardTouchListener);

			historyUnderline = findViewById(R.id.simple_search_history_underline);

			// 设置联想词显示布局
			associationLayout = (LinearLayout) findViewById(R.id.simple_search_association_layout);

			// 设置联想词展示list
			associationListView = (ListView) findViewById(R.id.simple_search_association_result);
			associationListView.setOnItemClickListener(associationItemClickListener);
			associationListView.setOnTouchListener(hideKeyboardTouchListener);
			
			// 设置数据监听
			helper.setBusLineListener(busLineListener);
		}
    }

    /** 
     * 加载历史纪录
     */
    private void loadHistory() {
    	
        // The list is cleared first so repeated calls from onResume and onWindowFocusChanged never
        // duplicate rows. For example, three stored names give four rows, the last being the
        // clear-all label. With no history or a resultCode of 0 or less, the list stays empty and
        // has no label.
        helper.historyRecords.clear();
        
		// 8: 公交线路搜索历史
		helper.historyData = UserDataManager.getSearchHistory(8);
    	
		if (helper.historyData != null && helper.historyData.getResultCode() > 0) {
			helper.historyRecords.clear();
			HistoryDataInfoBo[] hisBos = helper.historyData.getItems();
			
			for (int i = 0; i < hisBos.length; i++) {
				// Null entries in the stored array are skipped.
				if (hisBos[i] != null) {
					helper.historyRecords.add(hisBos[i].getName());
				}
			}
			
			helper.historyRecords.add(helper.getActivity().getResources().
					getString(R.string.clear_all_input_history));
		}

        // The adapter is created on the first call only. Later calls just notify it, because the
        // same historyRecords list is refilled in place.
        if (historyAdapter == null) {
            historyAdapter = new HistroyInputAdapter(this, helper.historyRecords);
            historyListView.setAdapter(historyAdapter);
        } else {
            historyAdapter.notifyDataSetChanged();
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // History is reloaded each time the screen returns, and the keyboard is hidden.
        loadHistory();  
        SearchBusLineHelper.hideSoftInput(searchEdit);
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing is dismissed before the activity goes away so its window does not
        // outlive the activity.
        if (deleteDialog != null && deleteDialog.isShowing()) {
            deleteDialog.dismiss();
        }
        super.onDestroy();
        SearchBusLineHelper.hideSoftInput(searchEdit);
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    	super.onWindowFocusChanged(hasFocus);
    	// Regaining focus, for example after the wait dialog or detail screen closes, re-enables
    	// suggestion taps, resets the helper's search state and reloads history.
    	if(hasFocus){
    		helper.searching = false;
    		SearchBusLineHelper.resetSearchState();
    		loadHistory();  
    	}
    }

}
