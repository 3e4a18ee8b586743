/*
 * Shows a two-level list of search categories and sends a nearby search around a fixed center
 * point. onCreate sets up the expandable list and title bar buttons. It takes the center from
 * CurrentPointProvider, or from the last known location when there is none, and loads the icon map
 * and the top-level categories. Each onResume runs processData, which builds one group row per
 * top-level category and, through buildGroupRows, that group's child rows. groupRows and childRows
 * are parallel lists shared with one ComplexAdapter. searchNearby hands a request to BusEngine,
 * and dealSearchSuccess and dealSearchError both clear the busy flag.
 */
package com.uu.uunavi.uicell;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvevel.android.util.GeoPoint;
import com.uu.engine.bus.service.BusEngine;
import com.uu.engine.search.category.CategoryCodes;
import com.uu.engine.search.model.SearchCategory;
import com.uu.engine.search.model.SearchRequest;
import com.uu.lib.location.LocationProvider;
import com.uu.lib.location.model.LocationInfo;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.base.CellGroup;
import com.uu.uunavi.uicell.base.CellItem;
import com.uu.uunavi.uicell.base.ComplexAdapter;
import com.uu.uunavi.uicommon.CategoryIcons;
import com.uu.uunavi.uicommon.CurrentPointProvider;
import com.uu.uunavi.uicommon.UIActivity;
import com.uu.uunavi.uicommon.ShowSearchCenterFlag;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CellSearchArroundCategory extends UIActivity {
   
    /**
     * Group rows, one per entry of groupItems and in the same order; processData clears and
     * refills this list.
     */
    private List groupRows = new ArrayList();
    /**
     * One List of child rows per group, at the same index as groupRows; buildGroupRows appends, so
     * the list must be cleared before groups are rebuilt in order.
     */
    private ArrayList childRows = new ArrayList();
    /**
     * Maps a category type, written as Integer.toHexString of the type, to a drawable id; every
     * group and sub-category type shown needs an entry here, because the lookups unbox the value
     * directly.
     */
    private HashMap iconIdByType;

    private ComplexAdapter adapter;
    /**
     * Cleared when a search succeeds or fails.
     */
    boolean busy = false;
    /**
     * Search center in the integer units GeoPoint takes; both stay 0 when neither a current point
     * nor a last location is available.
     */
    private int longitude = 0;
    private int latitude = 0;
    ExpandableListView expandableList;
    int selectedGroup = -1;

    private final int invalidId = -1;
    private final int defaultFlag = 0;
    private final boolean expandOnOpen = false;

    /**
     * Top-level categories loaded in onCreate; when null, processData builds no rows but still
     * sets up the adapter.
     */
    SearchCategory[] groupItems;
    /**
     * Group index to its sub-category array, as stored by buildGroupRows; the value is null for a
     * category without sub categories.
     */
    HashMap childrenByGroup;

    private ExpandableListView.OnGroupClickListener groupClickListener = new ArroundGroupClickListener(this);

    private ExpandableListView.OnChildClickListener childClickListener = new ArroundChildClickListener(this);

    /**
     * Builds the child rows (sub categories) of the given category group.
     */
    private void buildGroupRows(int group) {
        SearchCategory selectedCategory = groupItems[group];
        int type = selectedCategory.getType();
        // Stored under the group index and then read back, so a later call for the same group
        // replaces the earlier entry.
        childrenByGroup.put(group, CategoryCodes.getSubCategories(type));
        SearchCategory[] subCategories = (SearchCategory[]) childrenByGroup
                .get(group);

        List rows = new ArrayList();
        // A category without sub categories still gets a child list with a single row holding one
        // blank item, so childRows keeps exactly one entry per group.
        if (subCategories == null) {
            CellGroup selectAllRow = new CellGroup();
            List selectAllRowItems = new ArrayList();
            CellItem selectAllItem = new CellItem();
            selectAllRowItems.add(selectAllItem);
            selectAllRow.setItems(selectAllRowItems);
            rows.add(selectAllRow);
        } else {
            SearchCategory subCategory = new SearchCategory();
            // For three sub categories this produces four rows: the "all" row at position 0, then
            // one row per sub category at positions 1 to 3, so child position p corresponds to
            // subCategories[p - 1].
            for (int i = 0, n = subCategories.length; i < n; i++) {
                CellGroup categoryRow = new CellGroup();
                List categoryItems = new ArrayList();
                CellItem categoryNameItem = new CellItem();
                // The "all" row is added only once, before the first sub category, and shows the
                // parent group's icon rather than a sub-category icon.
                if (i == 0) {
                    categoryRow.setLayoutId(R.layout.cell_title_with_icon);
                    categoryRow.setMode(0);
                    categoryRow.applyDefaultStyle();
                    categoryRow.setBackgroundId(R.drawable.style_common_cell_bg);
                    CellItem selectAllItem = new CellItem();
                    selectAllItem.setViewId(R.id.cell_item_title);
                    selectAllItem.setKind(0);
                    selectAllItem.setText(getResources().getString(
                            R.string.search_arround_category_all));
                    categoryItems.add(selectAllItem);

                    CellItem imageGroup = new CellItem();
                    imageGroup.setViewId(R.id.cell_item_icon);
                    imageGroup.setKind(2);
                    // The map key is the lowercase hex form of the type: a type of 26 gives the
                    // key "1a".
                    String sGroupType = Integer.toHexString(groupItems[group]
                            .getType());
                    Integer count = (Integer) iconIdByType.get(sGroupType);
                    imageGroup.setImageId(count.intValue());
                    categoryItems.add(imageGroup);
                    categoryRow.setItems(categoryItems);
                    rows.add(categoryRow);
                }
                subCategory = subCategories[i];

                CellGroup categoryInSubCategoryRow = new CellGroup();
                List categoryInSubCategoryItems = new ArrayList();
                categoryInSubCategoryRow.setLayoutId(R.layout.cell_title_with_icon);
                categoryInSubCategoryRow.setMode(0);
                categoryInSubCategoryRow.applyDefaultStyle();
                categoryInSubCategoryRow.setBackgroundId(R.drawable.style_common_cell_bg);
                CellItem categoryInSubCategoryRowTitle = new CellItem();
                categoryInSubCategoryRowTitle.setViewId(R.id.cell_item_title);
                categoryInSubCategoryRowTitle.setKind(0);
                categoryInSubCategoryRowTitle.setText(subCategory.getName());
                categoryInSubCategoryItems.add(categoryInSubCategoryRowTitle);

                CellItem imageSubGroup = new CellItem();
                imageSubGroup.setViewId(R.id.cell_item_icon);
                imageSubGroup.setKind(2);
                String sSubGroupType = Integer.toHexString(subCategory.getType());
                int sCount = ((Integer) iconIdByType.get(sSubGroupType)).intValue();
                imageSubGroup.setImageId(sCount);
                categoryInSubCategoryItems.add(imageSubGroup);
                categoryInSubCategoryRow.setItems(categoryInSubCategoryItems);
                rows.add(categoryInSubCategoryRow);
            }
        }
        // Appended at the end, so callers must build groups in index order after clearing
        // childRows to keep it aligned with groupRows.
        childRows.add(rows);
    }

    @Override
    protected final void dealSearchError(int requestId) {
        // Unlike dealSearchSuccess, this method does not call closeDialog itself; it only resets
        // busy after the base handling.
        super.dealSearchError(requestId);
        this.busy = false;
    }

    DialogInterface.OnCancelListener cancelListener = new ArroundCancelListener(this);

    @Override
    protected final void dealSearchSuccess(int requestId) {
        // The base class handles the result first; the dialog is then closed and busy cleared
        // before the result screen is launched.
        super.dealSearchSuccess(requestId);
        UIActivity.closeDialog();
        this.busy = false;

        Intent idata = new Intent(this, CellSearchArroundResult.class);
        ShowSearchCenterFlag.setEnabled(false);
        // If a result screen is already open it is closed before the new result screen
        // starts, so they do not stack.
        if (IsActivityOpened(CellSearchArroundResult.class)) {
            CloseActivity(CellSearchArroundResult.class);
        }
        startActivity(idata);
        UIActivity.applyTransition();
    }

    /**
     * search and shows nearby POI.
     * 
     * @param category
     *            category code of the POI
     */
    public final void searchNearby(int category) {
        SearchRequest requestBody = new SearchRequest();
        // The request carries no keyword and asks for page 1; the category code and the center
        // point select the results.
        requestBody.setKeyword("");
        requestBody.setSearchType(2);
        requestBody.setPageIndex(1);
        requestBody.setCategory(category);
        requestBody.setRadius(-1);

        // GeoPoint takes latitude first, then longitude.
        GeoPoint centerLoc = new GeoPoint(latitude, longitude);

        requestBody.setCenter(centerLoc);
        // prepare is called after every field is set and before the request is handed to
        // BusEngine.
        requestBody.prepare();

        BusEngine.search(requestBody);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.cell_area_around);

        this.expandableList = (ExpandableListView) this
                .findViewById(R.id.search_arround_category_ex);
        this.expandableList.setGroupIndicator(null);
        this.expandableList.setOnChildClickListener(this.childClickListener);
        this.expandableList.setOnGroupClickListener(this.groupClickListener);

        RelativeLayout titleBar = (RelativeLayout) this
                .findViewById(R.id.title_bar_cell_with_button_container);
        TextView centerTitle = (TextView) titleBar
                .findViewById(R.id.title_bar_label);
        centerTitle.setText(getResources().getString(
                R.string.search_arround_title));
        centerTitle.setTextSize(22);
        ImageButton backButton = (ImageButton) titleBar
                .findViewById(R.id.title_bar_back);
        ImageButton mapButton = (ImageButton) titleBar
                .findViewById(R.id.title_bar_map);
        backButton.setOnClickListener(this.backClickListener);
        mapButton.setOnClickListener(this.locateClickListener);

        // The current point takes priority over the last location fix; if both are missing, the
        // center stays at 0,0.
        GeoPoint centerLocation = CurrentPointProvider.getCurrentPoint();
        if (centerLocation != null) {
            this.longitude = centerLocation.getLongitude();
            this.latitude = centerLocation.getLatitude();
        } else {
            LocationInfo loc = LocationProvider.getLastLocation();
            if (loc != null) {
                this.longitude = loc.getLongitude();
                this.latitude = loc.getLatitude();
            }
        }
        iconIdByType = CategoryIcons.getIconMap();
        groupItems = CategoryCodes.getCategories(-1);
        // Starts empty; processData fills it through buildGroupRows.
        childrenByGroup = new HashMap();

    }

    @Override
    protected void onDestroy() {
        this.groupRows = null;
        this.adapter = null;
        this.expandableList = null;
        // Cancels using the same value 2 that searchNearby sets as the search type.
        BusEngine.cancel(2);
        super.onDestroy();
    }

    private View.OnClickListener backClickListener = new ArroundBackClickListener(this);

    private View.OnClickListener locateClickListener = new ArroundLocateClickListener(this);

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rows are rebuilt on every resume, so the lists reflect the current category data each
        // time the screen returns.
        processData();
    }

    private void processData() {
        // With no categories, both lists keep their old contents; the adapter is still created or
        // notified below.
        if (groupItems != null) {
            groupRows.clear();
            SearchCategory sc = new SearchCategory();
            // Both lists are cleared together, so group i and its child list share index i after
            // the loop.
            childRows.clear();
            for (int i = 0, len = groupItems.length; i < len; i++) {
                sc = groupItems[i];
                CellGroup row = new CellGroup();
                List items = new ArrayList();
                CellItem ciName = new CellItem();
                row.setLayoutId(R.layout.cell_type0);
                row.applyDefaultStyle();
                row.setMode(0);
                row.setBackgroundId(R.drawable.style_common_cell_bg_none);
                // Group Name
                ciName.setViewId(R.id.cell_item0_option);
                ciName.setKind(0);
                ciName.setText(sc.getName());
                items.add(ciName);
                // Group Arrow
                CellItem ciArrow = new CellItem();
                ciArrow.setViewId(R.id.cell_item0_arrow);
                ciArrow.setImageId(R.drawable.style_common_cell_item_arrow);
                ciArrow.setKind(2);
                items.add(ciArrow);
                // Group Icon
                CellItem ciIcon = new CellItem();
                ciIcon.setViewId(R.id.cell_item0_identifier);
                ciIcon.setKind(2);
                // Same hex-string key lookup as buildGroupRows, so each group type needs an icon
                // in the map.
                String sGroupType = Integer.toHexString(groupItems[i].getType());
                Integer count = (Integer) iconIdByType.get(sGroupType);
                ciIcon.setImageId(count.intValue());
                items.add(ciIcon);
                row.setItems(items);
                groupRows.add(row);
                // Called inside the loop so the child rows for group i are appended right after
                // group row i is added.
                buildGroupRows(i);
            }
        }
        // The adapter is built once on the list objects held in the fields; later passes change
        // those same lists and only notify it.
        if (adapter == null) {
            adapter = new ComplexAdapter(this, groupRows, childRows);
            expandableList.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
