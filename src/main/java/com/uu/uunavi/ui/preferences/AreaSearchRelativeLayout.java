/*
 * Runs the city-scoped search screen that SearchMainActivity hosts, and switches one search box
 * between a home view and an input view. The home view shows shortcut rows plus either the city
 * tag grid or the nationwide tag grid. The input view shows either the saved keyword history or
 * live keyword suggestions. Typing, Enter, the search button and the tag taps all go through
 * AreaSearchRLHelper. The helper reports back through helperListener, which moves results onto the
 * UI thread, where showAssociation displays them. Most shared state sits in helper fields
 * (poiInfos, historyData, suggestCityNames, searching, pendingFlag) that the listeners read and
 * write. The host calls handleBackPress, reloadState and releaseListener.
 */
package com.uu.uunavi.ui.preferences;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.common.util.UIUtil;
import com.uu.common.util.ValueUtil;
import com.uu.search.poi.bean.PoiNormalResult;
import com.uu.search.poi.bean.PoiSuggestGroup;
import com.uu.search.poi.bean.PoiSuggestResult;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.area.AddrInfoProvider;
import com.uu.uunavi.biz.area.AreaManager;
import com.uu.uunavi.biz.bo.HistoryDataInfoBo;
import com.uu.uunavi.biz.mine.UserDataManager;
import com.uu.uunavi.biz.route.history.HistoryManager;
import com.uu.uunavi.biz.search.bean.SearchTagInfo;
import com.uu.uunavi.biz.search.tag.SearchTagProvider;
import com.uu.uunavi.ui.SearchAreaResultMapActivity;
import com.uu.uunavi.ui.SearchAreaRoadActivity;
import com.uu.uunavi.ui.SearchAroundActivity;
import com.uu.uunavi.ui.SearchMainActivity;
import com.uu.uunavi.ui.UIThreadPool;
import com.uu.uunavi.ui.adapter.HistroyInputAdapter;
import com.uu.uunavi.ui.adapter.SimpleModeAdapter;
import com.uu.uunavi.ui.helper.AreaSearchRLHelper;
import com.uu.uunavi.ui.helper.SearchResultHelper;
import com.uu.uunavi.ui.vo.CityType;
import com.uu.uunavi.util.UICommonUtil;

import java.util.List;

import uu.com.area.AreaComponent;

/**
 * 当前地区的搜索界面
 */
public class AreaSearchRelativeLayout extends RelativeLayout {

    /**
     * Screen width in pixels as passed by the host. The tag-grid builders subtract 20dp of padding
     * from it and divide the rest into three columns for city tags or four for nationwide tags.
     */
    int screenWidth;

    /**
     * associationAdapter is replaced by a new instance on each keyword change and each suggestion
     * result. historyAdapter is created once and afterwards only notified, because it wraps
     * helper.suggestCityNames, which refreshHistory clears and refills in place.
     */
    private SimpleModeAdapter associationAdapter;
    private HistroyInputAdapter historyAdapter;

    public EditText searchEdit;
    public ScrollView scrollView;
    private ImageView underlineImage;
    private ImageButton clearButton;
    private ImageView searchIcon;
    private ImageButton backButton;
    private Button searchButton;
    private TextView locationText;
    private LinearLayout aroundLayout;
    private LinearLayout nationwideTagsLayout;
    private LinearLayout parkLayout;
    private LinearLayout roadLayout;
    private LinearLayout hideLayout;
    private LinearLayout frequentLayout;
    private LinearLayout classifyLayout;
    private ListView historyListView;
    private ListView associationListView;
    private View historyLine;
    private View historyLine1;

    private Context context;
    private DeleteDialog deleteDialog;
    /**
     * awaitingResult must be true before a city load for onCityLoaded to reset the view, and
     * onCityLoaded clears it again. cancelListener resets both flags to false.
     */
    public boolean dialogCancelled = false;
    public boolean awaitingResult = false;
    private AreaSearchRLHelper helper;
    private SearchMainActivity activity;

    /**
     * Acts only on the release of Enter, so holding or pressing the key produces one search call.
     * pendingFlag is raised before the call and blocks further Enter presses until
     * resetSearchState clears it (through onSearchBegin or reloadState). Returning false leaves
     * the key to the EditText's own handling.
     */
    private View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (KeyEvent.KEYCODE_ENTER == keyCode
                    && KeyEvent.ACTION_UP == event.getAction() && !helper.pendingFlag) {
                String keyword = searchEdit.getEditableText().toString().trim();
                helper.pendingFlag = true;
                // 96489486 is the nationwide city code
                helper.searchKeyword(keyword, helper.cityCode != 96489486);
            }
            return false;
        }
    };

    private TextWatcher textWatcher = new TextWatcher() {

        // Full untrimmed text from just before the edit. Android calls beforeTextChanged ahead of
        // afterTextChanged, so this is set by the time it is read below.
        String lastText;

        @Override
        public void afterTextChanged(Editable s) {
            // An edit that changes the trimmed keyword cancels the running search and empties the
            // old association rows before anything else, so stale results from the previous
            // keyword are never shown for the new one.
            String trimmedText = s.toString().trim();
            // Example: "cafe" edited to "cafe " trims to "cafe" both times, so the method returns
            // without cancelling or starting a search. An edit that empties the box is not skipped
            // here, because an empty trimmed text fails the first test.
            if (!"".equals(trimmedText) && lastText.trim().equals(trimmedText)) {
                return;
            }
            helper.cancelSearch();
            if (helper.poiInfos != null && helper.poiInfos.size() > 0) {
                helper.poiInfos.clear();
            }
            // Binds a fresh adapter over helper.getResultRows() right after poiInfos was emptied,
            // so the list is rebuilt before either branch below decides what is visible.
            associationAdapter = new SimpleModeAdapter(context, helper.getResultRows());
            associationListView.setAdapter(associationAdapter);
            associationAdapter.notifyDataSetChanged();

            String keyword = s.toString().trim();
            // Empty box: the search button is disabled and the suggestion list hidden. The history
            // list and its two divider lines are shown only when the stored history has a positive
            // result code. If historyData is null, the history views keep whatever visibility they
            // already had.
            if ("".equals(keyword) || keyword == null) {
                if (helper.poiInfos != null) {
                    helper.poiInfos.clear();
                }
                searchButton.setEnabled(false);
                clearButton.setVisibility(View.GONE);
                hideLayout.setVisibility(View.GONE);
                associationListView.setVisibility(View.GONE);
                if (helper.historyData != null) {
                    if (helper.historyData.getResultCode() > 0) {
                        historyListView.setVisibility(View.VISIBLE);
                        historyLine.setVisibility(View.VISIBLE);
                        historyLine1.setVisibility(View.VISIBLE);
                    } else {
                        hideHistoryViews();
                    }
                }
                searchIcon.setVisibility(View.VISIBLE);
            } else if (!lastText.equals(keyword)) {
                setSearchButtonVisible(true);
                hideLayout.setVisibility(View.GONE);
                associationListView.setVisibility(View.GONE);
                historyListView.setVisibility(View.GONE);
                historyLine1.setVisibility(View.GONE);
                historyLine.setVisibility(View.GONE);

                scrollView.setVisibility(View.GONE);
                clearButton.setVisibility(View.VISIBLE);
                searchButton.setEnabled(true);

                helper.searchAssociativeCity(keyword);
            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            lastText = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };

    /**
     * A tap on an empty box moves the screen from home to input mode: the title, the home scroll
     * area and the nationwide tags are hidden, and the back button is shown. With text present,
     * the only effect is that the search button is shown. Returning false lets the EditText still
     * take the touch for focus and caret placement.
     */
    private View.OnTouchListener editTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if ("".equals(searchEdit.getText().toString().trim())) {
                    // The history fetch runs on a plain thread. refreshHistory below reads
                    // UserDataManager.getSearchHistory(2) at once, without waiting for it, so the
                    // rows may reflect the store as it was before this fetch finished.
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            HistoryManager.getInstance().fetchSearchHistory(true);
                        }
                    }).start();
                    if (helper.poiInfos != null) {
                        helper.poiInfos.clear();
                    }

                    hideLayout.setVisibility(View.GONE);
                    associationListView.setVisibility(View.GONE);
                    if (helper.historyData != null) {
                        if (helper.historyData.getResultCode() > 0) {
                            historyListView.setVisibility(View.VISIBLE);
                            historyLine.setVisibility(View.VISIBLE);
                            historyLine1.setVisibility(View.VISIBLE);
                        } else {
                            hideHistoryViews();
                        }
                    }

                    activity.getTitleLayout().setVisibility(View.GONE);
                    scrollView.setVisibility(View.GONE);
                    nationwideTagsLayout.setVisibility(View.GONE);
                    searchEdit.requestFocus();
                    backButton.setVisibility(View.VISIBLE);
                    searchIcon.setVisibility(View.VISIBLE);
                    // The edit area's left margin is changed in place. The constructor starts it
                    // at -11dp, resetEditMargin sets 11dp, and this path sets 0.
                    ViewGroup.MarginLayoutParams editLayoutParams = (ViewGroup.MarginLayoutParams) findViewById(R.id.search_edit_layout)
                            .getLayoutParams();
                    editLayoutParams.leftMargin = 0;
                    setSearchButtonVisible(true);
                    refreshHistory();
                }
                setSearchButtonVisible(true);
            }
            return false;
        }
    };

    /**
     * Does nothing while helper.searching is set. An empty keyword resets pendingFlag and shows a
     * prompt toast instead of searching. The second argument is decided by the city code, as in
     * keyListener.
     */
    private View.OnClickListener searchClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (!helper.searching) {
                String keyword = searchEdit.getEditableText().toString().trim();

                if ("".equals(keyword) || null == keyword) {
                    helper.pendingFlag = false;
                    helper.showToastById(context, R.string.please_input_s);
                } else {
                    helper.searchKeyword(keyword, helper.cityCode != 96489486);
                }
            }
        }
    };

    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AreaSearchRLHelper.hideSoftInput((View) searchEdit);
            resetToHome();
        }
    };

    /**
     * Searches one fixed keyword and passes true as the second argument whatever the city code is,
     * unlike Enter and the search button.
     */
    private View.OnClickListener parkClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            helper.searchKeyword("停车场", true);
        }
    };

    private View.OnClickListener roadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            // The road search page gets the current area's type under the "cityCode" extra.
            intent.putExtra("cityCode", helper.areaComponent.getType());
            intent.setClass(context, SearchAreaRoadActivity.class);
            context.startActivity(intent);
        }
    };

    private View.OnClickListener aroundClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // The centre comes from the helper. The address extra is added only when the helper's
            // label is non-empty.
            GeoPoint center = helper.getSearchCenter();

            Intent intent = new Intent();
            intent.setClass(context, SearchAroundActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            if (helper.addressLabel != null && !"".equals(helper.addressLabel)) {
                intent.putExtra("address", helper.addressLabel);
            }
            // the around page reads degrees (GeoPoint units are 1/2560 arc-seconds)
            intent.putExtra("lat", center.latitude / 2560.0 / 3600);
            intent.putExtra("lon", center.longitude / 2560.0 / 3600);
            context.startActivity(intent);
        }
    };

    private AdapterView.OnItemClickListener historyItemListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // Rows come from helper.suggestCityNames, whose last row is the clear-all text that
            // refreshHistory appends. Setting a normal row's text fires textWatcher, which starts
            // a suggestion search, and the caret is then moved to the end. A failure of
            // setSelection is swallowed.
            String item = helper.suggestCityNames.get(position);
            // The sentinel row is recognised by its text, so a saved entry whose text equals the
            // clear-all string also opens the delete dialog.
            if (!item.equals(getResources().getString(R.string.clear_all_input_history))) {
                searchEdit.setText(item);
                try {
                    searchEdit.setSelection(item.length());
                } catch (Exception e) {
                }
            } else {
                // The dialog is created once and reused. Its theme is therefore set by whichever
                // listener creates it first: this one (R.style.Dialog) or
                // clearHistoryClickListener (R.style.DeleteDialog).
                if (deleteDialog == null) {
                    deleteDialog = new DeleteDialog(context, R.style.Dialog);
                }
                if (!deleteDialog.isShowing()) {
                    deleteDialog.show();
                }
            }
        }
    };

    /**
     * Shared by the scroll area, the shortcut rows and both lists. It hides the keyboard when the
     * finger lifts and returns false, so the touched view still gets its click or scroll.
     */
    private View.OnTouchListener hideKeyboardTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                AreaSearchRLHelper.hideSoftInput((View) searchEdit);
            }
            return false;
        }
    };

    private View.OnClickListener clearHistoryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            if (deleteDialog == null) {
                deleteDialog = new DeleteDialog(context, R.style.DeleteDialog);
            }
            if (!deleteDialog.isShowing()) {
                deleteDialog.show();
            }
        }
    };

    private AdapterView.OnItemClickListener associationItemListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position,
                                long id) {
            // Ignores taps when there are no suggestions, so a row left over from an earlier
            // adapter does not open the result page.
            if (null == helper.poiInfos || helper.poiInfos.size() == 0) {
                return;
            }
            final String text = searchEdit.getText().toString().trim();
            // The keyword is written to history on the pool thread only when it differs from
            // helper.savedKeyword. Tapping several suggestions for the same keyword therefore
            // records it once.
            if (ValueUtil.isNotBlank(text) && !text.equals(helper.savedKeyword)) {
                UIThreadPool.getInstance().execute(new UIThreadPool.ThreadPoolRunable() {
                    @Override
                    public void run() {
                        UserDataManager.recordHistory(2, text);
                    }
                });
                helper.savedKeyword = text;
            }

            AreaSearchRLHelper.hideSoftInput((View) searchEdit);

            Intent intent = new Intent();
            intent.setClass(context, SearchAreaResultMapActivity.class);
            intent.putExtra("address",helper.addressLabel);
            // The result page gets the helper's keyword formatted into the search_name_keyword
            // template, the tapped position, page index 1 and the fixed type codes. The box text
            // is used only for history.
            intent.putExtra("searchContent",String.format(getResources().getString(R.string.search_name_keyword),helper.keyword));
            intent.putExtra("pageIndex",1);
            intent.putExtra("position",position);
            intent.putExtra("searchType",1);
            intent.putExtra("parentSourceType",14);
            context.startActivity(intent);
        }
    };

    /**
     * Clears helper.searching and both flags, so the search button and Enter can start a new
     * search after a dialog using this listener is cancelled.
     */
    public DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {

        @Override
        public void onCancel(DialogInterface dialog) {
            helper.searching = false;
            dialogCancelled = false;
            awaitingResult = false;
        }
    };
    private View.OnClickListener clearClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            // refreshHistory runs before the visibility check, so the check uses freshly read
            // historyData. setText("") afterwards fires textWatcher's empty branch, which also
            // cancels any running search and disables the search button.
            if (helper.poiInfos != null) {
                helper.poiInfos.clear();
            }
            refreshHistory();
            if (helper.historyData != null) {
                if (helper.historyData.getResultCode() > 0) {
                    historyListView.setVisibility(View.VISIBLE);
                    historyLine.setVisibility(View.VISIBLE);
                    historyLine1.setVisibility(View.VISIBLE);
                } else {
                    hideHistoryViews();
                }
            }
            searchEdit.setText("");
            hideLayout.setVisibility(View.GONE);
            associationListView.setVisibility(View.GONE);
        }
    };

    private View.OnClickListener cityTagClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Both tag listeners lock the outer instance, so a city-tag click and a nationwide-tag
            // click are not handled at the same time. The index is the one stored by the grid
            // builder. Any exception (missing tag, index out of range, absent tag object) is
            // printed and the click is dropped.
            synchronized (AreaSearchRelativeLayout.this) {
                try {
                    int index = (Integer) view.getTag(R.string.search_tag_index);
                    SearchTagInfo tag = helper.historyTags.get(index);
                    if (tag != null) {
                        helper.startSearch(tag);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    };

    private View.OnClickListener nationwideTagClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            synchronized (AreaSearchRelativeLayout.this) {
                try {
                    int index = (Integer) view.getTag(R.string.search_tag_index);
                    // Nationwide tags read helper.recentTags and go through searchByTag, whereas
                    // city tags read historyTags and use startSearch.
                    SearchTagInfo tag = helper.recentTags.get(index);
                    if (tag != null) {
                        helper.searchByTag(tag);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    };

    private AreaSearchRLHelper.IAreaSearchHelperListener helperListener = new AreaSearchRLHelper.IAreaSearchHelperListener() {

        @Override
        public final void onSearchSuccess(final PoiNormalResult result) {
            // The helper may call back from a worker thread, so the result is posted to the UI
            // thread before views are touched.
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    showAssociation(result);
                }
            });
        }

        @Override
        public final void onSearchBegin() {
            // Runs resetSearchState directly on the calling thread, with no hop to the UI thread,
            // which clears searching and pendingFlag and ends loading.
            resetSearchState();
        }

        @Override
        public final void onCityLoaded() {

            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // The flag is cleared first, so one city load resets the view once. The reset
                    // matches resetToHome except that the search button is also disabled, and the
                    // scroll area or the nationwide tags are picked by the city code.
                    if (awaitingResult) {
                        awaitingResult = false;
                        if (helper.poiInfos != null) {
                            helper.poiInfos.clear();
                        }
                        AreaSearchRLHelper.hideSoftInput((View) searchEdit);
                        hideLayout.setVisibility(View.GONE);
                        searchButton.setEnabled(false);
                        searchButton.setVisibility(View.GONE);
                        clearButton.setVisibility(View.GONE);
                        hideHistoryViews();
                        activity.getTitleLayout().setVisibility(View.VISIBLE);
                        backButton.setVisibility(View.GONE);
                        resetEditMargin();
                        if (helper.cityCode == 96489486) {
                            scrollView.setVisibility(View.GONE);
                            nationwideTagsLayout.setVisibility(View.VISIBLE);
                        } else {
                            scrollView.setVisibility(View.VISIBLE);
                            nationwideTagsLayout.setVisibility(View.GONE);
                        }
                    }
                }
            });

        }

        @Override
        public final void onSuggestReady() {
            // A new dialog is built on each call. It is shown only while the hosting activity is
            // not finishing, which relies on context being an Activity.
            CityChangeDialog cityChangeDialog = new CityChangeDialog(context);
            if (!((Activity)context).isFinishing()) {
                cityChangeDialog.show();
            }
        }
    };

    /**
     * The listener fields are initialised before this body runs, so helperListener can be attached
     * right after the helper is created. The view lookups come before city selection because
     * syncCityState writes to locationText.
     */
    public AreaSearchRelativeLayout(SearchMainActivity activity, int screenWidth) {
        super(activity);
        LayoutInflater inflater = LayoutInflater.from(activity);
        inflater.inflate(R.layout.area_search_layout, this, true);
        this.screenWidth = screenWidth;
        context = activity;
        helper = new AreaSearchRLHelper(activity);
        this.activity = activity;
        helper.setSearchListener(helperListener);

        searchEdit = (EditText)findViewById(R.id.search_bar_content_et);
        searchEdit.setOnKeyListener(keyListener);
        searchEdit.addTextChangedListener(textWatcher);
        searchEdit.setOnTouchListener(editTouchListener);

        underlineImage = (ImageView)findViewById(R.id.search_bar_content_underline);

        ViewGroup.MarginLayoutParams editLayoutParams = (ViewGroup.MarginLayoutParams)findViewById(R.id.search_edit_layout)
                .getLayoutParams();
        // Starts with a negative 11dp left margin, which is the home-state offset until a later
        // path sets 0 or 11dp.
        editLayoutParams.leftMargin = UIUtil.dipToPx(context, -11.0F);

        searchButton = (Button)findViewById(R.id.search_bar_search_btn);
        // Search starts disabled and hidden. It becomes usable once text is typed or the box is
        // touched.
        searchButton.setEnabled(false);
        searchButton.setVisibility(View.GONE);
        searchButton.setOnClickListener(searchClickListener);

        clearButton = (ImageButton)findViewById(R.id.search_bar_clear_btn);
        clearButton.setOnClickListener(clearClickListener);

        searchIcon = (ImageView)findViewById(R.id.search_bar_search_img);
        searchIcon.setVisibility(View.VISIBLE);

        backButton = (ImageButton)findViewById(R.id.search_bar_back_btn);
        backButton.setVisibility(View.GONE);
        backButton.setOnClickListener(backClickListener);

        View underlineView = findViewById(R.id.search_bar_underline);
        underlineView.setVisibility(View.GONE);

        scrollView = (ScrollView)findViewById(R.id.area_search_scroll_view);
        scrollView.setOnTouchListener(hideKeyboardTouchListener);

        nationwideTagsLayout = (LinearLayout)findViewById(R.id.nationwide_search_frequent_used_table_layout);
        frequentLayout = (LinearLayout)findViewById(R.id.area_search_frequent_used_table_layout);

        parkLayout = (LinearLayout)findViewById(R.id.area_search_park_layout);
        parkLayout.setOnClickListener(parkClickListener);
        parkLayout.setOnTouchListener(hideKeyboardTouchListener);

        roadLayout = (LinearLayout)findViewById(R.id.area_search_road_layout);
        roadLayout.setOnClickListener(roadClickListener);
        roadLayout.setOnTouchListener(hideKeyboardTouchListener);

        DisplayMetrics dis = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dis);

        locationText = (TextView)findViewById(R.id.current_location_text);
        findViewById(R.id.area_search_location_layout).setBackgroundResource(
                R.color.view_page_bg_color);
        aroundLayout = (LinearLayout)findViewById(R.id.area_search_around);
        aroundLayout.setOnClickListener(aroundClickListener);

        hideLayout = (LinearLayout)findViewById(R.id.area_search_hide_layout);
        historyListView = (ListView)findViewById(R.id.area_search_history_record);
        historyListView.setOnItemClickListener(historyItemListener);
        historyListView.setOnTouchListener(hideKeyboardTouchListener);
        associationListView = (ListView)findViewById(R.id.area_search_association_list);
        associationListView.setOnItemClickListener(associationItemListener);
        associationListView.setOnTouchListener(hideKeyboardTouchListener);
        historyLine = findViewById(R.id.search_history_line);
        historyLine1 = findViewById(R.id.search_history_line1);

        // pick the saved city, else the located city, else the default city
        AreaComponent savedCity = CityType.getComponent(3);
        AreaManager.getInstance();
        AreaComponent locatedCity = AreaManager.getLocatedCity();
        if (savedCity != null) {
            helper.areaComponent = savedCity;
        } else {
            if (locatedCity != null) {
                helper.areaComponent = new AreaComponent();
                helper.areaComponent.setType(locatedCity.getType());
                helper.areaComponent.setName(locatedCity.getName());
                // For a located city that is not a municipality, a parent component is attached
                // that carries only the parent code.
                if (!AddrInfoProvider.isMunicipality(locatedCity.getType())) {
                    AreaComponent parentCity = new AreaComponent();
                    parentCity.setType(locatedCity.getParentCode());
                    helper.areaComponent.setParent(parentCity);
                }
            }
            if (helper.areaComponent == null) {
                helper.areaComponent = new AreaComponent();
                helper.areaComponent.setType(110000);
                helper.areaComponent.setName(helper.getActivity().getString(R.string.default_city_name));
                helper.areaComponent.setParent((AreaComponent) null);
            }
            // Only this branch sets cityCode and cityChanged. With a saved city both keep whatever
            // the helper already holds.
            CityType.setComponent(3, helper.areaComponent);
            helper.cityCode = helper.areaComponent.getType();
            if (locatedCity != null) {
                AreaManager.getInstance();
                // cityChanged is true when AreaManager says the located city and the chosen city
                // are not in the same region.
                helper.cityChanged = !AreaManager.isSameRegion(locatedCity.getType(), helper.cityCode);
            }
        }

        // The title is set from the chosen component here. syncCityState may set it again if
        // loadCurrentCity gives a different name.
        AreaComponent comp = helper.areaComponent;
        if (comp != null) {
            activity.setTitleText(comp.getName());
        }

        // syncCityState needs helper.areaComponent, which every branch above leaves non-null. The
        // progress dialog opened here is closed by finishLoading on the UI thread after the worker
        // ends, whether or not any tags were found.
        syncCityState();
        refreshHistory();
        helper.showProgressDialog();
        new Thread(new Runnable() {

            @Override
            public void run() {
                // The worker fetches the city tags and appends them to helper.historyTags, then
                // builds the grid rows off the UI thread. Only the UI-thread runnable below
                // attaches them to the screen.
                List<SearchTagInfo> hotTags = SearchTagProvider.getInstance().getTags(
                        SearchTagProvider.TagType.CITY_SEARCH_TAG);
                if (hotTags != null) {
                    helper.historyTags.addAll(hotTags);
                }

                if (helper.historyTags != null && helper.historyTags.size() > 0) {
                    classifyLayout = new LinearLayout(context);
                    classifyLayout.setOrientation(LinearLayout.VERTICAL);
                    // Example: if screenWidth is 1080 and 20dp converts to 60px, the row width is
                    // 1020 and each cell is 1020 / 3 = 340px wide and 46dp tall. The row dividers
                    // are 1px high and span the full 1020.
                    int childWidth = screenWidth - UIUtil.dipToPx(context, 20.0F);
                    int width = (screenWidth - UIUtil.dipToPx(context, 20.0F)) / 3;
                    int h = UIUtil.dipToPx(context, 46.0F);
                    LayoutParams lp_p = new LayoutParams(childWidth, 1);
                    int size = helper.historyTags.size();
                    LinearLayout linear = new LinearLayout(context);
                    int linerIndex = 0;
                    for (int i = 0; i < size; i++) {
                        View convertView = LayoutInflater.from(context).inflate(
                                R.layout.search_more_classify_item, null);
                        RelativeLayout rlayout = (RelativeLayout)convertView
                                .findViewById(R.id.search_more_item_layout);
                        TextView textView = (TextView)convertView
                                .findViewById(R.id.search_more_item_text);
                        textView.setText(helper.historyTags.get(i).getName());
                        if (helper.historyTags.get(i).getCategory() != null
                                && "hot".equals(helper.historyTags.get(i).getCategory())) { // make hot tag red
                            textView.setTextColor(Color.parseColor("#e60000"));
                        }
                        View line = convertView.findViewById(R.id.search_more_item_line);
                        // The first cell of each row hides its separator line, so vertical lines
                        // appear only between cells. Every line is set to 1px wide and one row
                        // tall.
                        if (linerIndex == 0) {
                            line.setVisibility(View.GONE);
                        }
                        line.getLayoutParams().width = 1;
                        line.getLayoutParams().height = h;
                        rlayout.setTag(R.string.search_tag_index, i);
                        rlayout.setOnClickListener(cityTagClickListener);
                        rlayout.setOnTouchListener(new View.OnTouchListener() {

                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                AreaSearchRLHelper.hideSoftInput((View) searchEdit);
                                return false;
                            }
                        });
                        linerIndex++;
                        linear.addView(convertView, new LinearLayout.LayoutParams(width, h, 1.0F));
                        // Example: 7 tags fill rows {0,1,2}, {3,4,5} and {6}. A row is closed when
                        // it reaches three cells or at the last tag. A divider follows each row
                        // except the last, because i < size - 1 fails at i = 6.
                        if (linerIndex == 3 || i == size - 1) {
                            classifyLayout.addView(linear);
                            if (i < size - 1) {
                                View splitLine = new View(context);
                                splitLine.setBackgroundResource(R.color.divider_color);
                                classifyLayout.addView(splitLine, lp_p);
                            }
                            linear = new LinearLayout(context);
                            linerIndex = 0;
                        }
                    }
                }
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        helper.finishLoading();
                        try {
                            // The static content of frequentLayout is replaced only when at least
                            // one row was built. Otherwise the inflated layout stays as it is.
                            // Exceptions are printed.
                            if (classifyLayout != null && classifyLayout.getChildCount() > 0) {
                                frequentLayout.removeAllViews();
                                frequentLayout.addView(classifyLayout);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }).start();

        // Built on the UI thread right after the worker starts. It makes the nationwide container
        // visible whenever tags exist, whatever the city code, until resetToHome, onCityLoaded or
        // a tap in the box changes it.
        buildNationwideTags();
    }

    /**
     * The list is cleared and then refilled from stored history type 2, skipping null items. The
     * clear-all row is appended last only when history exists. With no history the list stays
     * empty, and the shared adapter is created on the first call and notified after that.
     */
    private void refreshHistory() {
        helper.suggestCityNames.clear();
        helper.historyData = UserDataManager.getSearchHistory(2);
        if (helper.historyData != null && helper.historyData.getResultCode() > 0) {
            helper.suggestCityNames.clear();
            HistoryDataInfoBo[] histories = helper.historyData.getItems();
            for (int i = 0; i < histories.length; i++) {
                if (histories[i] != null) {
                    helper.suggestCityNames.add(histories[i].getName());
                }
            }
            helper.suggestCityNames.add(helper.getActivity().getResources().getString(
                    R.string.clear_all_input_history));
        }
        if (historyAdapter == null) {
            historyAdapter = new HistroyInputAdapter(context, helper.suggestCityNames);
            historyListView.setAdapter(historyAdapter);
        } else {
            historyAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Confirms clearing the input history. It is not dismissed by touches outside it. OK closes
     * the dialog first and then deletes stored history type 2. On success the list takes focus and
     * its rows are reloaded, and on failure a toast is shown.
     */
    class DeleteDialog extends Dialog {
        protected Context context;

        public DeleteDialog(Context context, int theme) {
            super(context, theme);
            this.context = context;
            setCanceledOnTouchOutside(false);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dual_button_msg_dialog);
            TextView titleText = (TextView)findViewById(R.id.dual_button_msg_title);
            titleText.setText(R.string.tips);
            TextView descriptionText = (TextView)findViewById(R.id.dual_button_msg_description1);
            descriptionText.setText(R.string.clear_history_input);
            UICommonUtil.limitTextViewHeight(context, descriptionText);
            Button okBtn = (Button)findViewById(R.id.dual_button_msg_updateBtn);
            okBtn.setText(R.string.ok_label);
            Button cancelBtn = (Button)findViewById(R.id.dual_button_msg_cancelBtn);
            cancelBtn.setText(R.string.cancel_label);
            okBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (UserDataManager.deleteHistory(2)) {
                        historyListView.setFocusable(true);
                        historyListView.requestFocus();
                        refreshHistory();
                    } else {
                        helper.showToastResource(R.string.clear_history_input_fail);
                    }
                }
            });
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    /**
     * Reads helper.areaComponent's name right after loadCurrentCity, so it relies on that
     * component being set. The title is written only when it differs, and the address label from
     * updateAddressLabel is copied into the location text.
     */
    private void syncCityState() {
        helper.loadCurrentCity();
        String title1 = activity.getTitleText();
        if (!helper.areaComponent.getName().equals(title1)) {
            activity.setTitleText(helper.areaComponent.getName());
        }
        helper.updateAddressLabel();
        locationText.setText(helper.addressLabel);
    }

    private void setSearchButtonVisible(boolean isShown) {
        if (isShown) {
            searchButton.setVisibility(View.VISIBLE);
        } else {
            searchButton.setVisibility(View.GONE);
        }
    }

    private void hideHistoryViews() {
        historyListView.setVisibility(View.GONE);
        historyLine.setVisibility(View.GONE);
        historyLine1.setVisibility(View.GONE);
    }

    /**
     * Offered when a keyword finds nothing in the current city. It reads the suggestion result
     * stored for helper.keyword and names the first suggested city. Yes closes it and opens the
     * nationwide results through the helper.
     */
    class CityChangeDialog extends Dialog {

        protected Context context;

        public CityChangeDialog(Context context) {
            super(context, R.style.Dialog);
            this.context = context;
            setCanceledOnTouchOutside(false);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.common_dialog_textview);
            TextView titleText = (TextView)findViewById(R.id.title);
            titleText.setText(R.string.search_no_result_title);
            TextView descriptionText = (TextView)findViewById(R.id.contentTip);
            // cityName starts empty, so the description stays empty when the first group has a
            // blank name.
            String cityName = "";
            boolean moreThanOneCity = false;
            PoiSuggestResult result = SearchResultHelper.SaveSuggestSearchResult.getResult(
                    1, helper.keyword);
            // The size is checked before get(0) is read. moreThanOneCity is therefore true
            // whenever a first group exists.
            if (null != result && null != result.getGroups() && result.getGroups().size() > 0
                    && null != result.getGroups().get(0)) {
                cityName = ((PoiSuggestGroup) result.getGroups().get(0)).getName();
                moreThanOneCity = result.getGroups().size() > 0;
            } else {
                helper.showToastResource(R.string.search_no_result);
                // With nothing to offer, the dialog is closed as soon as it has been shown.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                });
                return;
            }
            // cityName is formatted into one of two templates picked by moreThanOneCity. A blank
            // name skips both and leaves message empty.
            String message = "";
            if (ValueUtil.isNotBlank(cityName)) {
                if (moreThanOneCity) {
                    message = String.format(getResources().getString(
                            R.string.search_no_result_message_only_one_city), cityName);
                } else {
                    message = String.format(
                            getResources().getString(R.string.search_no_result_message), cityName);
                }
            }
            descriptionText.setText(message);
            UICommonUtil.limitTextViewHeight(context, descriptionText);
            Button okBtn = (Button)findViewById(R.id.sureBtn);
            okBtn.setText(R.string.yes_label);
            okBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    helper.startNationwideResultActivity();
                }
            });
            Button cancelBtn = (Button)findViewById(R.id.cancelBtn);
            cancelBtn.setText(R.string.no_label);
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    /**
     * Builds the same kind of grid as the city tags, but with four columns 50dp tall and grey
     * dividers. Rows are appended to nationwideTagsLayout, not replacing its children. Example: 9
     * tags give rows of 4, 4 and 1 with two dividers.
     */
    private void buildNationwideTags() {

        List<SearchTagInfo> hotTags = SearchTagProvider.getInstance().getTags(
                SearchTagProvider.TagType.NATIONWIDE_SEARCH_TAG);
        if (hotTags != null) {
            helper.recentTags.addAll(hotTags);
        }

        if (helper.recentTags != null && helper.recentTags.size() > 0) {
            nationwideTagsLayout.setVisibility(View.VISIBLE);
            int childWidth = this.screenWidth - UIUtil.dipToPx(context, 20.0F);
            int width = (this.screenWidth - UIUtil.dipToPx(context, 20.0F)) / 4;
            int h = UIUtil.dipToPx(context, 50.0F);
            LayoutParams lp_p = new LayoutParams(childWidth, 1);
            int size = helper.recentTags.size();
            LinearLayout linear = new LinearLayout(context);
            int linerIndex = 0;
            for (int i = 0; i < size; i++) {
                View convertView = LayoutInflater.from(context).inflate(
                        R.layout.search_more_classify_item, null);
                RelativeLayout rlayout = (RelativeLayout)convertView
                        .findViewById(R.id.search_more_item_layout);
                TextView textView = (TextView)convertView.findViewById(R.id.search_more_item_text);
                textView.setText(helper.recentTags.get(i).getName());
                if (helper.recentTags.get(i).getCategory() != null
                        && "hot".equals(helper.recentTags.get(i).getCategory())) { // make hot tag red
                    textView.setTextColor(Color.parseColor("#e60000"));
                }
                View line = convertView.findViewById(R.id.search_more_item_line);
                if (linerIndex == 0) {
                    line.setVisibility(View.GONE);
                }
                line.getLayoutParams().width = 1;
                line.getLayoutParams().height = h;

                rlayout.setTag(R.string.search_tag_index, i);
                rlayout.setOnClickListener(nationwideTagClickListener);
                rlayout.setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        AreaSearchRLHelper.hideSoftInput((View) searchEdit);
                        return false;
                    }
                });

                linerIndex++;

                linear.addView(convertView, new LinearLayout.LayoutParams(width, h, 1.0F));
                if (linerIndex == 4 || i == size - 1) {
                    nationwideTagsLayout.addView(linear);
                    if (i < size - 1) {
                        View splitLine = new View(context);
                        splitLine.setBackgroundColor(Color.parseColor("#b4b4b4"));
                        nationwideTagsLayout.addView(splitLine, lp_p);
                    }
                    linear = new LinearLayout(context);
                    linerIndex = 0;
                }
            }
        }
    }

    /**
     * Sets the edit area's margin to 11dp in place. resetToHome and handleBackPress overwrite it
     * with 0 right afterwards.
     */
    private void resetEditMargin() {
        ViewGroup.MarginLayoutParams editLayoutParams = (ViewGroup.MarginLayoutParams)findViewById(R.id.search_edit_layout)
                .getLayoutParams();
        editLayoutParams.leftMargin = UIUtil.dipToPx(context, 11.0F);
    }

    /**
     * Returns true when the back press was used to leave input mode, so the host should not handle
     * it further. For a regular city, input mode means the home scroll area is hidden. For the
     * nationwide code, it means the title bar is hidden. Otherwise it returns false.
     */
    public final boolean handleBackPress() {
        if (helper.cityCode != 96489486) {
            if (scrollView.getVisibility() == View.GONE) {
                hideLayout.setVisibility(View.GONE);
                associationListView.setVisibility(View.GONE);
                searchEdit.setText("");
                AreaSearchRLHelper.hideSoftInput((View) searchEdit);
                resetToHome();
                return true;
            }
        } else {
            if (activity.getTitleLayout().getVisibility() == View.GONE) {
                searchEdit.setText("");
                activity.getTitleLayout().setVisibility(View.VISIBLE);
                hideHistoryViews();
                searchButton.setVisibility(View.GONE);
                backButton.setVisibility(View.GONE);
                resetEditMargin();
                searchIcon.setVisibility(View.VISIBLE);
                LayoutParams editLayoutParams = (LayoutParams)findViewById(R.id.search_edit_layout)
                        .getLayoutParams();
                // The final margin is 0, because this writes to the same params object after
                // resetEditMargin set 11dp.
                editLayoutParams.leftMargin = 0;
                nationwideTagsLayout.setVisibility(View.VISIBLE);
                return true;
            }
        }
        return false;
    }

    /**
     * Stores the new results in helper.poiInfos only when both the result and its list are
     * non-null. The adapter is rebuilt and scrolled to the top only when there are rows.
     * Exceptions are printed and leave the current views as they are.
     */
    public final void showAssociation(PoiNormalResult result) {
        try {
            if (result == null || null == result || null == result.getResults()) {
            } else {
                if (result == null || null == result) {
                } else {
                    helper.poiInfos = result.getResults();
                }
            }

            if (helper.poiInfos != null && helper.poiInfos.size() > 0) {
                helper.getResultRows();
                associationAdapter = new SimpleModeAdapter(context, helper.resultRows);
                associationListView.setAdapter(associationAdapter);
                associationListView.smoothScrollToPosition(0);
            }

            // A late result that arrives after the box was cleared, or while history is showing,
            // is kept but not shown.
            if ("".equals(searchEdit.getText().toString().trim())
                    || historyListView.getVisibility() == View.VISIBLE) {
                hideLayout.setVisibility(View.GONE);
                associationListView.setVisibility(View.GONE);
            } else {
                hideLayout.setVisibility(View.VISIBLE);
                associationListView.setVisibility(View.VISIBLE);
                hideHistoryViews();
                scrollView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the screen to its home state. setText("") fires textWatcher's empty branch, which
     * can make the history list visible. The hideHistoryViews call at the end runs after that, so
     * history stays hidden. The margin set by resetEditMargin is overwritten with 0.
     */
    public final void resetToHome() {
        setSearchButtonVisible(false);
        activity.getTitleLayout().setVisibility(View.VISIBLE);
        hideLayout.setVisibility(View.GONE);
        associationListView.setVisibility(View.GONE);
        frequentLayout.setVisibility(View.VISIBLE);
        backButton.setVisibility(View.GONE);
        resetEditMargin();
        searchEdit.setText("");
        searchIcon.setVisibility(View.VISIBLE);
        LayoutParams editLayoutParams = (LayoutParams)findViewById(R.id.search_edit_layout)
                .getLayoutParams();
        editLayoutParams.leftMargin = 0;
        if (helper.cityCode == 96489486) {
            scrollView.setVisibility(View.GONE);
            nationwideTagsLayout.setVisibility(View.VISIBLE);
        } else {
            scrollView.setVisibility(View.VISIBLE);
            nationwideTagsLayout.setVisibility(View.GONE);
        }
        hideHistoryViews();
    }

    /**
     * Detaches the helper listener so later helper callbacks no longer reach this view, and drops
     * both adapters. The stored city component is cleared only when it holds the nationwide code.
     */
    public final void releaseListener() {
        helper.setSearchListener((AreaSearchRLHelper.IAreaSearchHelperListener) null);
        associationAdapter = null;
        historyAdapter = null;
        AreaComponent areaComp = CityType.getComponent(3);
        if (areaComp != null && areaComp.getType() == 96489486) {
            CityType.clearComponent();
        }
    }

    /**
     * Clears the in-flight and Enter-pending flags and ends the helper's loading state, so Enter
     * and the search button work again.
     */
    public final void resetSearchState() {
        helper.searching = false;
        helper.pendingFlag = false;
        helper.finishLoading();
    }

    /**
     * Refreshes everything that can change while the screen is away: the search flags, the current
     * city, its title and address label, and the history rows.
     */
    public final void reloadState() {
        resetSearchState();
        syncCityState();
        refreshHistory();
    }
}
