/*
 * Lets the user pick a city from a list of recent cities, a text search, or an expandable tree of
 * top cities and their sub cities. onCreate reads the "city_setting_type" extra into
 * searchCategory. That value picks the history mask passed to DataManager.getHistory and the
 * HistoryStore key used for suggestions. onCreate then resolves the current city through
 * CityLocator when the position service setting is nonzero, loads suggestions and the city tree,
 * and attaches listener objects, each built with this activity. filterCities runs CitySearchEngine
 * on the typed text and fills searchHits; empty text falls back to showCityGroups, which lists
 * history cities. Several lists get a height set by hand, as row height times row count, so each
 * is sized to fit all of its rows.
 */
package com.uu.uunavi.uicell;

import android.os.Bundle;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.uu.data.DataManager;
import com.uu.engine.history.model.CitySearchHit;
import com.uu.engine.history.store.HistoryStore;
import com.uu.engine.search.data.CitySearchEngine;
import com.uu.engine.search.data.CityTreeData;
import com.uu.engine.search.model.CityInfo;
import com.uu.engine.search.model.CitySearchResult;
import com.uu.lib.nav.CityLocator;
import com.uu.lib.query.model.RouteQuery;
import com.uu.data.HistoryItem;
import com.uu.data.RouteResult;
import com.uu.uunavi.uicell.base.CellGroup;
import com.uu.uunavi.uicell.base.CellItem;
import com.uu.uunavi.uicell.base.CityEntry;
import com.uu.uunavi.uicell.base.CityGroupEntry;
import com.uu.uunavi.uicell.base.CityTreeAdapter;
import com.uu.uunavi.uicell.base.SimpleModeAdapter;
import com.uu.uunavi.uicommon.LocationSettings;
import com.uu.uunavi.uicommon.UIActivity;

import java.util.ArrayList;
import java.util.List;

public class CellSearchBusCitySetting extends UIActivity {
    protected ExpandableListView cityExpandList;

    EditText cityMatchEdit;

    /**
     * History city rows built by showCityGroups; the list object is kept and cleared on each
     * rebuild.
     */
    private List cityRows;
    private List suggestionRows;
    /**
     * Group entries of the city tree, taken from cityExpandAdapter.getGroups after a clear and
     * filled by loadCityGroups.
     */
    List cityGroups;
    private SimpleModeAdapter cityAdapter;
    private CityTreeAdapter cityExpandAdapter;
    private SimpleModeAdapter suggestionAdapter;
    private ListView searchResultList;
    private ListView cityListView;

    /**
     * Set to 0 in onCreate and passed as the category argument to CitySearchEngine.search.
     */
    private int searchMode;

    private SimpleModeAdapter searchHitAdapter;

    /**
     * Row list backing searchHitAdapter; filterCities clears and refills this same object.
     */
    private List searchHits;

    private ListView searchHitList;

    ScrollView scrollView;

    private TextView currentCityView;

    int cityIndex = -1;

    /**
     * Defaults to 1 when the intent has no extra. Values 0, 1 and 2 each select a history mask; 1
     * and 2 also select a suggestion key.
     */
    int searchCategory = 1;

    LinearLayout resultLayout;

    /**
     * panelHeight and maxHeight are computed in loadSearchSuggestions from the suggestion count.
     */
    int panelHeight = 0;
    int maxHeight = 0;
    /**
     * History mask: 32, 64 or 1024 for setting types 0, 1 or 2, and -1 for any other value.
     */
    int cityTypeMask;

    /**
     * Last city search result; onKeyDown also reads it to decide whether Back is consumed.
     */
    CitySearchResult searchResult;

    RouteResult cityGroup;
    RouteQuery currentCity;
    private String currentCityName;

    String selectedCityName;

    RouteQuery tempCity = new RouteQuery();

    /**
     * Set only when a search returns a non-null result.
     */
    String lastSearchText;

    /** The list of currently displayed search suggestions. */
    List suggestions;

    private ExpandableListView.OnGroupClickListener onGroupClickListener = new CityGroupClickListener(this);
    private ExpandableListView.OnGroupExpandListener onGroupExpandListener = new CityGroupExpandListener(this);
    private ExpandableListView.OnGroupCollapseListener onGroupCollapseListener = new CityGroupCollapseListener(this);
    private ExpandableListView.OnChildClickListener onChildClickListener = new CityChildClickListener(this);
    private AdapterView.OnItemClickListener cityEditItemClickListener = new CityHistoryItemClickListener(this);
    private AdapterView.OnItemClickListener searchHitListListener = new CitySearchHitClickListener(this);
    private View.OnClickListener currentCityClickListener = new CurrentCityClickListener(this);
    private AdapterView.OnItemClickListener suggestionListItemClickListener = new CitySuggestionClickListener(this);
    private TextWatcher textWatcher = new CityMatchTextWatcher(this);
    private View.OnTouchListener cityMatchTouchListener = new CityMatchTouchListener(this);
    private View.OnTouchListener cityExpandListTouchListener = new CityExpandListTouchListener(this);
    private View.OnClickListener closeClickListener = new CityResultCloseListener(this);
    private View.OnClickListener backClickListener = new CitySettingBackListener(this);
    private View.OnClickListener homeClickListener = new CitySettingHomeListener(this);

    /** Height of all child rows of the given city group. */
    int getExpandedHeight(int groupIndex) {
        // If the divider is 2 px and the dimension resolves to 40 px, a group with 5 children
        // gives 5 × (2 + 40) = 210.
        return ((CityGroupEntry) cityGroups.get(groupIndex)).children.size()
                * (cityExpandList.getDividerHeight() + (int) getResources().getDimension(2131165187));
    }

    /** Load the search suggestions for the current query. */
    private void loadSearchSuggestions() {
        // For any setting type other than 1 or 2, the list stays empty and non-null, so zero rows
        // are built and the heights shrink to their fixed parts.
        suggestions = new ArrayList();
        if (searchCategory == 1) {
            suggestions = HistoryStore.getEntries("busSrch");
        } else if (searchCategory == 2) {
            suggestions = HistoryStore.getEntries("crossSrch");
        }
        // A null result from HistoryStore skips everything below, so no heights are set and no
        // adapter is attached.
        if (suggestions != null) {
            suggestionRows = new ArrayList();
            int n = suggestions.size();
            // The cast applies to the sum before multiplying: a 40.5 px row with a 1 px divider
            // and 3 entries gives 41 × 3 = 123.
            int suggestionsH = (int) (getResources().getDimension(2131165187)
                    + searchResultList.getDividerHeight()) * n;
            searchResultList.getLayoutParams().height = suggestionsH;
            // The panel is a fixed dimension plus the list height; maxHeight adds a different
            // fixed dimension to the same list height.
            panelHeight = (int) getResources().getDimension(2131165194);
            panelHeight += suggestionsH;
            maxHeight = suggestionsH + (int) getResources().getDimension(2131165198);
            resultLayout.getLayoutParams().height = panelHeight;
            for (int i = 0; i < n; i++) {
                CitySearchHit hit = (CitySearchHit) suggestions.get(i);
                CellGroup cg = new CellGroup();
                cg.setLayoutId(2130903049);
                cg.setMode(2);
                List cis = new ArrayList();
                CellItem ci = new CellItem();
                ci.setViewId(2131427367);
                ci.setKind(0);
                String sCityName = hit.getName();
                // Shows the name with its code through the format string when the code is
                // non-empty; otherwise it shows the name alone.
                ci.setText(hit.getCode() != null && !"".equals(hit.getCode())
                        ? String.format(getResources().getString(2131231046), sCityName, hit.getCode())
                        : sCityName);
                cis.add(ci);
                cg.setItems(cis);
                suggestionRows.add(cg);
            }
            if (suggestionAdapter == null) {
                suggestionAdapter = new SimpleModeAdapter(this, suggestionRows);
                searchResultList.setAdapter(suggestionAdapter);
            } else {
                suggestionAdapter.notifyDataSetChanged();
            }
        }
    }

    private void loadCityGroups() {
        CityInfo[] cities = CityTreeData.getTopCities();
        if (cities != null) {
            // The adapter is cleared and notified before its group list is taken, so groups from
            // an earlier load are dropped.
            cityExpandAdapter.clear();
            cityExpandAdapter.notifyDataSetChanged();
            cityGroups = cityExpandAdapter.getGroups();
            for (int i = 0, len = cities.length; i < len; i++) {
                new CityInfo();
                CityInfo city = cities[i];
                CityGroupEntry groupEntry = new CityGroupEntry();
                CityEntry cityEntry = new CityEntry();
                cityEntry.setId(city.getId());
                cityEntry.setName(city.getName());
                cityEntry.setDisplayName(city.getName());
                cityEntry.setParentName(null);
                List childEntries = new ArrayList();
                // node type 2 is a city without sub cities, 1 has sub cities
                if (2 == city.getNodeType()) {
                    cityEntry.setHasChildren(false);
                } else if (1 == city.getNodeType()) {
                    cityEntry.setHasChildren(true);
                    CityInfo[] children = city.getChildren();
                    if (children != null) {
                        for (CityInfo child : children) {
                            CityEntry childEntry = new CityEntry();
                            childEntry.setId(child.getId());
                            // Children record the top city's name as their parent, while top-level
                            // entries get a null parent name.
                            childEntry.setParentName(city.getName());
                            childEntry.setDisplayName(child.getName());
                            childEntry.setName(child.getName());
                            childEntries.add(childEntry);
                        }
                    }
                }
                groupEntry.group = cityEntry;
                groupEntry.children = childEntries;
                cityGroups.add(groupEntry);
            }
            cityExpandAdapter.setGroups(cityGroups);
            // The adapter is set on the list again after every load.
            cityExpandList.setAdapter(cityExpandAdapter);
        }
    }

    final void filterCities(CharSequence s) {
        // The hint and the result panel are shown first; the branches below hide whatever does not
        // apply.
        RelativeLayout hintLayout = (RelativeLayout) findViewById(2131427768);
        hintLayout.setVisibility(View.VISIBLE);
        resultLayout.setVisibility(View.VISIBLE);
        // Empty text goes to the else branch, which hides search hits and shows history cities
        // instead.
        if (!"".equals(s.toString()) && s != null) {
            // Text of only whitespace hides the hint and runs no search.
            if ("".equals(s.toString().trim())) {
                hintLayout.setVisibility(View.GONE);
            } else {
                String content = s.toString();
                int category = searchMode;
                // A new engine is created for each call and searches with searchMode as the
                // category.
                searchResult = new CitySearchEngine().search(content, category);
                ((LinearLayout) findViewById(2131427860)).setVisibility(View.GONE);
                // No result clears the hits and hides the hit list; the adapter is notified only
                // if one already exists.
                if (searchResult == null) {
                    hintLayout.setVisibility(View.GONE);
                    searchHits.clear();
                    if (searchHitAdapter != null) {
                        searchHitAdapter.notifyDataSetChanged();
                    }
                    searchHitList.setVisibility(View.GONE);
                } else {
                    searchHits.clear();
                    searchHitList.setVisibility(View.VISIBLE);
                    // The count, not the array length, drives the loop, so the array must hold at
                    // least sCount entries.
                    int sCount = searchResult.getCount();
                    CityInfo[] hits = searchResult.getCities();
                    int rowHeight = (int) (getResources().getDimension(2131165193)
                            + searchHitList.getDividerHeight());
                    // For example, 4 hits at 50 px plus a 1 px divider give a height of 51 × 4 =
                    // 204.
                    searchHitList.getLayoutParams().height = rowHeight * sCount;
                    for (int i = 0; i < sCount; i++) {
                        CityInfo hit = hits[i];
                        CellGroup cg = new CellGroup();
                        cg.setLayoutId(2130903165);
                        cg.setMode(2);
                        List cis = new ArrayList();
                        CellItem ci = new CellItem();
                        ci.setViewId(2131427367);
                        ci.setKind(0);
                        String sCityName = hit.getName();
                        // The code is an int here: 0 shows the name alone, and any other value is
                        // formatted with the name.
                        ci.setText(hit.getCode() != 0
                                ? String.format(getResources().getString(2131231046), sCityName, hit.getCode())
                                : sCityName);
                        cis.add(ci);
                        cg.setItems(cis);
                        searchHits.add(cg);
                    }
                    if (searchHitAdapter == null) {
                        searchHitAdapter = new SimpleModeAdapter(this, searchHits);
                        searchHitList.setAdapter(searchHitAdapter);
                    } else {
                        searchHitAdapter.notifyDataSetChanged();
                    }
                    lastSearchText = s.toString();
                }
            }
        } else {
            searchHitList.setVisibility(View.GONE);
            showCityGroups();
        }
    }

    /**
     * HIDE_NOT_ALWAYS leaves the keyboard open if it was shown with SHOW_FORCED.
     */
    final void hideSoftInput() {
        ((InputMethodManager) cityMatchEdit.getContext().getSystemService(INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(cityMatchEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    final void showCityGroups() {
        ((LinearLayout) findViewById(2131427860)).setVisibility(View.VISIBLE);
        resultLayout.setVisibility(View.VISIBLE);
        // Cleared before the reload; if getHistory returns null, the rows stay empty and no
        // adapter is created or notified.
        cityRows.clear();
        cityGroup = DataManager.getHistory(cityTypeMask);
        if (cityGroup != null) {
            int n = cityGroup.getCount();
            HistoryItem[] hisItem = cityGroup.getItems();
            // With zero items the list height is left unchanged, but the adapter is still created
            // or notified with the empty rows.
            if (n > 0) {
                int cityListViewH = (int) (getResources().getDimension(2131165187)
                        + cityListView.getDividerHeight()) * n;
                cityListView.getLayoutParams().height = cityListViewH;
                for (int i = 0; i < n; i++) {
                    HistoryItem hi = hisItem[i];
                    CellGroup cg = new CellGroup();
                    cg.setLayoutId(2130903164);
                    cg.setMode(2);
                    List cis = new ArrayList();
                    CellItem ci = new CellItem();
                    ci.setViewId(2131427865);
                    ci.setKind(0);
                    ci.setText(hi.getName());
                    cis.add(ci);
                    cg.setItems(cis);
                    cityRows.add(cg);
                }
            }
            if (cityAdapter == null) {
                cityAdapter = new SimpleModeAdapter(this, cityRows);
                cityListView.setAdapter(cityAdapter);
            } else {
                cityAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(2130903158);
        RelativeLayout titleBar = (RelativeLayout) this.findViewById(2131427760);
        ((TextView) titleBar.findViewById(2131427389)).setText("\u57ce\u5e02\u9009\u62e9");
        ImageButton backButton = (ImageButton) titleBar.findViewById(2131427388);
        ImageButton mapButton = (ImageButton) titleBar.findViewById(2131427391);
        backButton.setOnClickListener(backClickListener);
        mapButton.setOnClickListener(homeClickListener);
        this.cityExpandAdapter = new CityTreeAdapter(this);
        cityExpandList = (ExpandableListView) this.findViewById(2131427857);
        cityExpandList.setGroupIndicator(null);
        cityMatchEdit = (EditText) findViewById(2131427850);
        searchHitList = (ListView) findViewById(2131427859);
        searchHitAdapter = null;
        searchHits = new ArrayList();
        scrollView = (ScrollView) findViewById(2131427611);
        cityRows = new ArrayList();
        cityListView = (ListView) findViewById(2131427861);
        cityAdapter = null;
        // Falls back to 1 when the intent has no "city_setting_type" byte extra.
        searchCategory = getIntent().getByteExtra("city_setting_type", (byte) 1);
        searchMode = 0;
        // history type mask for the selected city setting type
        int mask = -1;
        if (searchCategory == 0) {
            mask = 32;
        } else if (searchCategory == 1) {
            mask = 64;
        } else if (searchCategory == 2) {
            mask = 1024;
        }
        cityTypeMask = mask;
        resultLayout = (LinearLayout) findViewById(2131427858);
        resultLayout.setVisibility(View.GONE);
        tempCity = new RouteQuery();

        boolean currentAsTop;
        currentCityView = (TextView) this.findViewById(2131427853);
        // The located city is used only when it has a nonzero id and a name; otherwise currentCity
        // becomes null and the view shows a fallback string.
        if (LocationSettings.getPositionService() != 0) {
            currentCity = CityLocator.getCurrentCity();
            if (currentCity != null && currentCity.getCityId() != 0
                    && currentCity.getCityName() != null) {
                currentCityName = currentCity.getCityName();
                currentAsTop = true;
            } else {
                currentAsTop = false;
                currentCity = null;
                currentCityName = this.getResources().getString(2131231049);
            }
        } else {
            currentAsTop = false;
            currentCity = null;
            currentCityName = this.getResources().getString(2131231049);
        }
        currentCityView.setText(currentCityName);

        // The click listener is attached only for a resolved city, so the fallback text does
        // nothing when tapped.
        if (currentAsTop && currentCity != null) {
            currentCityView.setOnClickListener(currentCityClickListener);
        }
        searchResultList = (ListView) findViewById(2131427854);

        // loadSearchSuggestions uses resultLayout and searchResultList, and loadCityGroups uses
        // cityExpandAdapter and cityExpandList, so all four are assigned above first.
        this.loadSearchSuggestions();
        loadCityGroups();

        // Listeners are attached after both lists are loaded.
        cityExpandList.setOnGroupExpandListener(onGroupExpandListener);
        cityExpandList.setOnGroupCollapseListener(onGroupCollapseListener);
        cityExpandList.setOnGroupClickListener(onGroupClickListener);
        cityExpandList.setOnChildClickListener(onChildClickListener);
        cityMatchEdit.addTextChangedListener(textWatcher);
        cityMatchEdit.setOnTouchListener(cityMatchTouchListener);

        searchHitList.setOnItemClickListener(searchHitListListener);
        cityListView.setOnItemClickListener(cityEditItemClickListener);
        resultLayout.setOnClickListener(closeClickListener);
        cityExpandList.setOnTouchListener(cityExpandListTouchListener);
        searchResultList.setOnItemClickListener(suggestionListItemClickListener);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean re;
        // Back pressed while the result panel is visible hides the panel, the hint and the history
        // block.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && resultLayout.getVisibility() == View.VISIBLE) {
            ((LinearLayout) CellSearchBusCitySetting.this
                    .findViewById(2131427860))
                    .setVisibility(View.GONE);
            resultLayout.setVisibility(View.GONE);
            ((RelativeLayout) this.findViewById(2131427768)).setVisibility(View.GONE);
            // Back is consumed when a search result exists; otherwise it goes to the base
            // handling.
            re = searchResult != null ? true : super.onKeyDown(keyCode, event);
        } else {
            re = super.onKeyDown(keyCode, event);
        }
        return re;
    }
}
