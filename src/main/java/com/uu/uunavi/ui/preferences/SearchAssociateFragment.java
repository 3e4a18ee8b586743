/*
 * Drives a search screen that turns typed text into AMap input tips, shows saved keyword history
 * when the box is empty, and runs a full POI search from the search button. Each edit reaches
 * afterTextChanged. Once a city code and a non-zero position are set, it requests tips
 * asynchronously; onGetInputtips keeps only tips with valid points and refreshes the adapter on
 * the UI thread. searchPoi reports to onPoiSearched, which attaches distances from the stored
 * position, caches the results in SearchCache and opens SearchResultActivity. The host sets
 * position, city code, fromSearch and fromType through setters, and these fields are read only
 * when a request or click happens.
 */
package com.uu.uunavi.ui.preferences;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.uu.uunavi.R;
import com.uu.uunavi.app.SearchCache;
import com.uu.uunavi.biz.account.HistoryManager;
import com.uu.uunavi.biz.model.RankedItem;
import com.uu.uunavi.biz.model.RankedItemList;
import com.uu.uunavi.biz.poi.PoiSearcher;
import com.uu.uunavi.biz.poi.PoiSelection;
import com.uu.uunavi.databinding.SearchAssociateListviewBinding;
import com.uu.uunavi.ui.RouteSearchAssociateMapActivity;
import com.uu.uunavi.ui.SearchAssociateMapActivity;
import com.uu.uunavi.ui.SearchResultActivity;
import com.uu.uunavi.ui.adapter.TextListAdapter;
import com.uu.uunavi.ui.adapter.TipSearchAdapter;
import com.uu.uunavi.util.DistanceFormatter;
import com.uu.uunavi.util.ValueUtil;
import com.uu.uunavi.util.geo.GeoUtils;
import com.uu.uunavi.util.geo.ProgressDialogUtils;
import com.uu.uunavi.util.geo.ToastUtils;
import com.uu.uunavi.util.display.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchAssociateFragment extends Fragment implements TextWatcher, Inputtips.InputtipsListener,
        PoiSearch.OnPoiSearchListener {

    private SearchAssociateListviewBinding binding;
    private TipSearchAdapter tipAdapter;
    /**
     * Refilled in place by filterTips; this same list object is given to the tip adapter when it
     * is first created and to SearchCache.TipHolder when a tip is clicked.
     */
    private ArrayList<Tip> tips = new ArrayList<Tip>();
    private boolean fromSearch = false;
    /**
     * Selects the mode in searchPoi: 0 searches within cityCode, 2 searches around the stored
     * position, and any other value sends no request.
     */
    private int fromType = 0;
    private String cityCode;

    public interface BackClickListener {
        public void onBackClick();
    }

    private BackClickListener backListener;

    private ArrayList<String> historyKeywords = new ArrayList<String>();
    /**
     * Set through setHistoryShown; onStart uses it to decide whether to show history or hide the
     * history list.
     */
    private boolean historyShown;

    private View.OnTouchListener inputTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Touching a blank input reloads history and shows it unless tips are visible;
            // returning false lets the EditText still take the touch for focus and cursor.
            String curInput = binding.searchBarContentEdit.getText().toString();
            if (!ValueUtil.isNotBlank(curInput)) {
                toggleSuggestions();
            }
            return false;
        }
    };

    /**
     * A value of exactly 0 in either coordinate is treated as unknown in afterTextChanged and
     * blocks tip requests.
     */
    private double longitude;
    private double latitude;

    @Override
    public void onPoiSearched(PoiResult poiResult, int rCode) {
        ProgressDialogUtils.dismissDialog();
        // Only result code 1000 counts as success; any other code, or an empty POI list, gives the
        // same no-results toast.
        if (rCode == 1000) {
            if (poiResult != null && poiResult.getPois().size() > 0) {
                ArrayList<PoiSelection> results = new ArrayList<PoiSelection>();
                for (PoiItem item : poiResult.getPois()) {
                    // Each result's distance is measured from the one stored position, and the
                    // formatted text is stored in the selection's keyword field.
                    LatLng ll = new LatLng(latitude, longitude);
                    String displayDistance = DistanceFormatter.formatDistance(
                            DistanceFormatter.calcDistance(GeoUtils.toLatLng(item.getLatLonPoint()), ll));
                    PoiSelection sel = new PoiSelection();
                    sel.setPoiItem(item);
                    sel.setKeyword(displayDistance);
                    results.add(sel);
                }
                // The POI list is left in SearchCache under key 0; the intent carries only the
                // query settings and the page count.
                SearchCache.PoiResultCache.putPoiResults(0, results);
                saveInputHistory();
                // The callback can arrive after the fragment is detached; results are still cached
                // and history saved, but no activity starts.
                if (getActivity() == null) {
                    return;
                }
                Intent intent = new Intent(getActivity(), SearchResultActivity.class);
                intent.putExtra("keyword", binding.searchBarContentEdit.getText().toString());
                intent.putExtra("totlePage", poiResult.getPageCount());
                intent.putExtra("fromSearch", fromSearch);
                intent.putExtra("cityCode", cityCode);
                intent.putExtra("fromType", fromType);
                intent.putExtra("lat", latitude);
                intent.putExtra("lon", longitude);
                intent.putExtra("showHighLight", true);
                getActivity().startActivity(intent);

            } else {
                ToastUtils.showMessage(getActivity(), "没有搜索结果");
            }
        } else {
            ToastUtils.showMessage(getActivity(), "没有搜索结果");
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rCode) {
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void focusSearchInput() {
        binding.searchBarContentEdit.requestFocus();
        showSoftInput();
    }

    public void setBackListener(BackClickListener listener) {
        this.backListener = listener;
    }

    public void setFromSearch(boolean fromSearch) {
        this.fromSearch = fromSearch;
    }

    public void setFromType(int type) {
        this.fromType = type;
    }

    private View.OnClickListener clearClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // setText("") runs afterTextChanged with empty text, which hides the tip list; the
            // history list is then made visible without being reloaded.
            binding.searchBarContentEdit.setText("");
            binding.searchHistoryListView.setVisibility(View.VISIBLE);
        }
    };

    private View.OnClickListener searchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            searchPoi();
        }
    };

    private View.OnTouchListener listTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            hideSoftInput();
            return false;
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            //保存输入历史
            saveInputHistory();
            // The whole filtered tip list goes to SearchCache, and the clicked position is sent in
            // the intent beside it.
            SearchCache.TipHolder.setTips(tips);
            //搜索关联地图的
            Intent intent = new Intent();
            if (fromSearch) {
                intent.setClass(getActivity(), SearchAssociateMapActivity.class);
            } else {
                intent.setClass(getActivity(), RouteSearchAssociateMapActivity.class);
            }
            intent.putExtra("position", position);
            intent.putExtra("keyword", binding.searchBarContentEdit.getText().toString());
            startActivity(intent);
        }
    };

    private void searchPoi() {
        hideSoftInput();
        // This progress dialog is dismissed at the start of onPoiSearched.
        ProgressDialogUtils.showDialog(getActivity(), getResources().getString(R.string.pleawse_wait),
                getResources().getString(R.string.retrieving_data), true, false, null);
        PoiSearcher poiSearcher = new PoiSearcher();
        // Both branches read the current text and report back to onPoiSearched through this
        // fragment as the listener.
        if (fromType == 0) {
            poiSearcher.searchPoi(binding.searchBarContentEdit.getText().toString(), "", cityCode, 1, 15, this, getActivity());
        } else if (fromType == 2) {
            poiSearcher.searchPoiNearby(binding.searchBarContentEdit.getText().toString(), "", "", 1,
                    15, new LatLonPoint(latitude, longitude), 20000, true, true, this, getActivity());

        }
    }

    private void saveInputHistory() {
        String searchText = binding.searchBarContentEdit.getText().toString();
        if (ValueUtil.isNotBlank(searchText)) {
            HistoryManager.saveSession(2, searchText);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // All listeners are attached here, so any method that touches binding, such as setKeyword
        // or focusSearchInput, throws a NullPointerException if called before onCreateView.
        binding = DataBindingUtil.inflate(inflater, R.layout.search_associate_listview, container, false);
        binding.searchBarContentEdit.addTextChangedListener(this);
        binding.searchBarContentEdit.setOnTouchListener(inputTouchListener);
        binding.searchListView.setOnItemClickListener(itemClickListener);
        binding.searchListView.setOnTouchListener(listTouchListener);
        binding.searchListView.setVisibility(View.GONE);
        binding.searchHistoryListView.setOnItemClickListener(historyItemClickListener);
        binding.searchBackButton.setOnClickListener(backClickListener);
        binding.searchBarSearchButton.setOnClickListener(searchClickListener);
        binding.searchBarClearButton.setOnClickListener(clearClickListener);
        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so returning to this screen re-reads history when historyShown is
        // set.
        if (historyShown) {
            toggleSuggestions();
        } else {
            binding.searchHistoryListView.setVisibility(View.GONE);
        }
    }

    /**
     * 显示历史记录列表
     */
    public void toggleSuggestions() {
        loadHistory();

        // History is reloaded on every call but shown only while the tip list is not visible, so
        // this method never puts it over visible tips.
        if (binding.searchListView.getVisibility() == View.VISIBLE) {
            binding.searchHistoryListView.setVisibility(View.GONE);
        } else {
            binding.searchHistoryListView.setVisibility(View.VISIBLE);
        }
    }

    public void setKeyword(String searchWord) {
        binding.searchBarContentEdit.setText(searchWord);
        // A null searchWord gives an empty box and its length call throws, which is caught here;
        // any non-null text also triggers afterTextChanged and a tip request.
        try {
            binding.searchBarContentEdit.setSelection(searchWord.length());
        } catch (Exception e) {

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // hideSoftInput skips the call when no activity is attached and catches any exception.
        hideSoftInput();
    }

    private void updateTipAdapter() {
        //更新数据
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The adapter is built once with the current keyword and position; later calls
                // only pass the new keyword and call notifyDataSetChanged after filterTips has
                // refilled tips in place.
                if (tipAdapter == null) {
                    tipAdapter = new TipSearchAdapter(getActivity(), tips, latitude, longitude, binding.searchBarContentEdit.getText().toString());
                    binding.searchListView.setAdapter(tipAdapter);
                } else {
                    tipAdapter.setKeyword(binding.searchBarContentEdit.getText().toString());
                    tipAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    //显示搜索结果列表
    private void showTipList() {
        binding.searchBarSearchButton.setEnabled(true);
        binding.searchListView.setVisibility(View.VISIBLE);
        binding.searchHistoryListView.setVisibility(View.GONE);
        binding.searchBarClearButton.setVisibility(View.VISIBLE);
    }

    private void hideTipList() {
        binding.searchListView.setVisibility(View.GONE);
        binding.searchBarSearchButton.setEnabled(false);
        binding.searchBarClearButton.setVisibility(View.GONE);
    }

    /**
     * 文本框监听事件
     *
     * @param s
     */
    @Override
    public void afterTextChanged(Editable s) {
        // Trimming first means whitespace-only input counts as empty and hides the tips.
        String newText = s.toString().trim();
        if (ValueUtil.isNotBlank(newText)) {
            // With either coordinate at exactly 0, no tips are shown and a network-error toast
            // appears instead.
            if (latitude != 0 && longitude != 0) {
                showTipList();
                // Without a city code the list is shown but no request is sent, so it keeps the
                // tips it already had.
                if (ValueUtil.isNotBlank(cityCode)) {
                    InputtipsQuery inputquery = new InputtipsQuery(newText, cityCode);
                    inputquery.setCityLimit(true);
                    Inputtips inputTips = new Inputtips(getActivity(), inputquery);
                    inputTips.setInputtipsListener(this);
                    inputTips.requestInputtipsAsyn();
                }
            } else {
                ToastUtils.showMessage(getActivity(), getResources().getString(R.string.net_error));
            }
        } else {
            hideTipList();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * 打开软键盘
     */
    public void showSoftInput() {
        try {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // SHOW_FORCED keeps the keyboard up until it is hidden explicitly, which hideSoftInput
            // does on list touch, search and destroy.
            imm.showSoftInput(binding.searchBarContentEdit, InputMethodManager.SHOW_FORCED);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * CloseSoftKeyboard 关闭软键盘
     */
    public void hideSoftInput() {
        if (getActivity() != null) {
            try {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(binding.searchBarContentEdit.getWindowToken(), 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clearing the text first hides the tip list through afterTextChanged before the host
            // handles the back action.
            binding.searchBarContentEdit.setText("");
            if (backListener != null) {
                backListener.onBackClick();
            }
        }
    };

    private AdapterView.OnItemClickListener historyItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (historyKeywords.size() > position) {
                String selReq = historyKeywords.get(position);
                // An entry equal to the clear-all resource string opens the confirmation dialog;
                // any other entry becomes the search text, which starts a tip request through
                // afterTextChanged.
                if (!getResources().getString(R.string.clear_all_input_history).equals(selReq)) {
                    binding.searchBarContentEdit.setText(selReq);
                    binding.searchBarContentEdit.setSelection(selReq.length());
                    hideSoftInput();
                } else {

                    // 清空所有记录
                    ClearHistoryDialog dialog = new ClearHistoryDialog(getActivity(), R.style.Dialog);
                    if (!dialog.isShowing()) {
                        dialog.show();
                    }
                }
            }
        }
    };

    /**
     * Non-static inner class so its confirm handler can reach the fragment's history list and
     * binding.
     */
    class ClearHistoryDialog extends Dialog {

        protected Context context;

        public ClearHistoryDialog(Context context, int theme) {
            super(context, theme);
            this.context = context;
            setCanceledOnTouchOutside(false);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.common_dialog_textview);
            TextView tip = (TextView) findViewById(R.id.contentTip);
            tip.setText(R.string.clear_all_input_history);
            ViewUtil.limitTextHeight(context, tip);

            Button sureBut = (Button) findViewById(R.id.sureBtn);
            sureBut.setText(R.string.ok_label);
            Button cancelBut = (Button) findViewById(R.id.cancelBtn);
            cancelBut.setText(R.string.cancel_label);
            sureBut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                    // The on-screen list is emptied and the history view hidden before the stored
                    // history for session 2 is cleared through HistoryManager.
                    historyKeywords.clear();
                    refreshHistoryAdapter();
                    binding.searchHistoryListView.setVisibility(View.GONE);
                    HistoryManager.clearSessionAndSync(2, "", true);
                }
            });
            cancelBut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        }
    }

    private void loadHistory() {
        historyKeywords.clear();
        RankedItemList sessionList = HistoryManager.getSession(2);
        // Names are listed only when the session's selected index is above 0, with one extra entry
        // appended after them; otherwise historyKeywords stays empty.
        if (sessionList.getSelectedIndex() > 0) {
            RankedItem[] items = sessionList.getItems();
            for (int i = 0; i < items.length; i++) {
                historyKeywords.add(items[i].getName());
            }
            historyKeywords.add("清除历史记录");
        }
        refreshHistoryAdapter();
    }

    private void refreshHistoryAdapter() {
        TextListAdapter adapter = new TextListAdapter(getActivity(), historyKeywords);
        binding.searchHistoryListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    public void setHistoryShown(boolean historyShown) {
        this.historyShown = historyShown;
    }

    @Override
    public void onGetInputtips(List<Tip> tipList, int rCode) {
        // Tips are used only with result code 1000 and a non-empty list; every other case hides
        // the tip list and shows the same toast.
        if (rCode == 1000) {// 正确返回
            if (tipList != null && tipList.size() > 0) {
                filterTips(tipList);
                // 更新数据
                updateTipAdapter();
            } else {
                //隐藏列表显示toast
                binding.searchListView.setVisibility(View.GONE);
                ToastUtils.showMessage(getActivity(), "没有联想结果");
            }
        } else {
            binding.searchListView.setVisibility(View.GONE);
            ToastUtils.showMessage(getActivity(), "没有联想结果");
        }
    }

    private void filterTips(List<Tip> tipList) {
        tips.clear();
        for (Tip tip : tipList) {
            LatLonPoint pt = tip.getPoint();
            // Tips whose point fails GeoUtils.isValidPoint are dropped; if all are dropped, tips
            // ends up empty and the adapter is still refreshed.
            if (GeoUtils.isValidPoint(pt)) {
                tips.add(tip);
            }
        }
    }
}
