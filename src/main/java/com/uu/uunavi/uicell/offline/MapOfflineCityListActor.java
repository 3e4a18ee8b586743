/*
 * Builds the offline city list page: a header for the user's own city with its size, status and
 * download button, a search box with a result list, and an expandable list of areas grouped under
 * their parents. The area list is read from EngineCore once, in the constructor, and both
 * searchAreas and loadAreaList work on that list. loadAreaList builds the group rows and hands
 * them to the UI thread through ResultRunnable, while startLoadThread and stopLoadThread manage
 * the thread that the pager starts and stops on tab switches. The city name from the account
 * session picks selectedArea, which refreshCityInfo displays.
 */
package com.uu.uunavi.uicell.offline;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solvevel.android.maps.offline.OfflineAreaInfo;
import com.uu.engine.offline.AreaEntry;
import com.uu.engine.core.EngineCore;
import com.uu.lib.common.AccountSession;
import com.uu.engine.user.account.beans.AccountInfo;
import com.uu.uunavi.R;
import com.uu.uunavi.uicommon.DensityUtil;
import com.uu.uunavi.uicommon.NetworkState;

import java.util.ArrayList;
import java.util.List;

public class MapOfflineCityListActor extends LinearLayout {
    String keyword;
    boolean loaded = false;
    ArrayList areaList;
    /**
     * List returned by EngineCore.getAreaList() at construction; entries may be null and each may
     * hold child entries.
     */
    List areas;
    /**
     * Entry whose name equals cityName, set by loadAreaList; the last match found wins.
     */
    AreaEntry selectedArea;
    Context context;
    CityListCallback callback;
    int headerHeight;
    int panelWidth;
    protected ExpandableListView expandableList;
    private Thread loadThread;
    private EditText searchEdit;
    private RelativeLayout areaHeader;
    private TextView cityNameText;
    private TextView statusText;
    private TextView sizeText;
    private ImageView downloadButton;
    /**
     * Set only by loadCurrentCity when the account supplies a city; refreshCityInfo fills size and
     * status only while it is true.
     */
    private boolean cityFound = false;
    private String cityName = "";
    CityAreaAdapter areaAdapter;
    int selectedIndex = -1;
    ScrollView scrollView;
    ListView searchListView;
    ArrayList searchResults;
    List visibleItems = new ArrayList();
    RelativeLayout searchResultLayout;
    NetworkCheckClickListener networkCheckClickListener;
    ItemClickListener itemClickListener;
    private ExpandableListView.OnGroupClickListener groupClickListener = new GroupClickListener(this);
    private ExpandableListView.OnGroupExpandListener groupExpandListener = new GroupExpandListener(this);
    private ExpandableListView.OnGroupCollapseListener groupCollapseListener = new GroupCollapseListener(this);
    private ExpandableListView.OnChildClickListener childClickListener = new ChildClickListener(this);
    private OnClickListener headerClickListener = new HeaderClickListener(this);
    OnClickListener cityClickListener = new CityClickListener(this);
    private AdapterView.OnItemClickListener listItemClickListener = new ListItemClickListener(this);
    private OnClickListener clearClickListener = new ClearClickListener(this);
    private OnClickListener searchIconClickListener = new SearchIconClickListener(this);
    private TextWatcher searchTextWatcher = new SearchTextWatcher(this);
    private OnTouchListener touchListener = new TouchListener(this);

    /**
     * Field initializers have already run when this body executes, so headerClickListener is
     * non-null when it is wrapped below.
     */
    public MapOfflineCityListActor(Context context, CityListCallback callback) {
        super(context);
        this.context = context;
        this.callback = callback;
        LayoutInflater.from(context).inflate(R.layout.offline_citylist_main2, this, true);
        this.headerHeight = ((int) getResources().getDimension(R.dimen.offline_item_height));
        this.panelWidth = DensityUtil.dpToPx(context, 149.0F);
        this.areas = EngineCore.getInstance().getAreaList();
        this.networkCheckClickListener = new NetworkCheckClickListener(context, this.headerClickListener);
        initViews();
    }

    /**
     * Returns null when the list or query is null or empty, or when anything throws; otherwise a
     * possibly empty list. A top-level entry matches only if it has no children, while children
     * are always tested, so with query "A" a parent named "Area" with children "Alpha" and "Beta"
     * yields only "Alpha". Matching is a case-sensitive substring test.
     */
    private ArrayList searchAreas(String query) {
        try {
            if ((this.areas != null) && (query != null) && (!"".equals(query))) {
                ArrayList matches = new ArrayList();
                int areaCount = this.areas.size();
                for (int j = 0; j < areaCount; j++) {
                    AreaEntry area = (AreaEntry) this.areas.get(j);
                    if (area != null) {
                        if ((area.info != null) && ((area.children == null) || (area.children.size() == 0)) && (area.info.getAreaName().contains(query))) {
                            matches.add(area);
                        }
                        if (area.children != null) {
                            int childCount = area.children.size();
                            for (int m = 0; m < childCount; m++) {
                                AreaEntry child = (AreaEntry) area.children.get(m);
                                // Children with a null entry or null info are skipped, like the parent check.
                                if ((child != null) && (child.info != null) && child.info.getAreaName().contains(query))
                                    matches.add(child);
                            }
                        }
                    }
                }
                return matches;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return null;
    }

    /**
     * The name is always shown; size, status and button state only when cityFound and selectedArea
     * are both set. The size divides bytes twice by 1024 with one decimal, so 52428800 gives
     * "(50.0M)".
     */
    final void refreshCityInfo() {
        this.cityNameText.setText(cityName);
        if ((this.cityFound) && (this.selectedArea != null)) {
            String sizeStr = "(" + String.format("%.1fM", Float.valueOf(this.selectedArea.info.getAreaTotalSize() / 1024.0F / 1024.0F)) + ")";
            sizeText.setText(sizeStr);

            String statusLabel = "";
            // Status 4 keeps this default colour, and so does any value not listed, which also
            // gets an empty label.
            int statusColor = this.context.getResources().getColor(R.color.theme_green);
            boolean enabled = false;

            switch (selectedArea.status) {
                case 1:
                    statusLabel = this.context.getResources().getString(R.string.success);
                    statusColor = Color.parseColor("#388e3c");
                    break;
                case 2:
                    statusLabel = this.context.getResources().getString(R.string.update);
                    statusColor = Color.parseColor("#008c00");
                    break;
                case 3:
                    statusLabel = this.context.getResources().getString(R.string.failed);
                    statusColor = Color.parseColor("#d84315");
                    break;
                case 4:
                    statusLabel = this.context.getResources().getString(R.string.updating);
                    break;
                case 5:
                    statusLabel = this.context.getResources().getString(R.string.unknow);
                    statusColor = Color.parseColor("#757575");
                    break;
                case 0:
                    statusLabel = "";
                    // Only status 0 leaves the download button enabled; every other status
                    // disables it.
                    enabled = true;
                default:
                    break;
            }

            statusText.setText(statusLabel);
            statusText.setTextColor(statusColor);

            downloadButton.setBackgroundResource(R.drawable.button_sure);
            if (enabled) {
                downloadButton.setEnabled(true);
                return;
            }
            downloadButton.setEnabled(false);
        }
    }

    /**
     * runOnUiThread runs the runnable at once on the UI thread and queues it from any other
     * thread, so this can be called from either.
     */
    final void showSearchResults() {
        ((Activity) this.context).runOnUiThread(new ShowResultRunnable(this));
    }

    protected void initViews() {
        this.scrollView = ((ScrollView) findViewById(R.id.mainScrollView));
        // The scroll view and the search result list share one touch listener.
        this.scrollView.setOnTouchListener(this.touchListener);
        this.expandableList = ((ExpandableListView) findViewById(R.id.offlineCityExpandableList2));
        this.expandableList.setGroupIndicator(null);
        this.expandableList.setOnGroupExpandListener(this.groupExpandListener);
        this.expandableList.setOnGroupCollapseListener(this.groupCollapseListener);
        this.expandableList.setOnGroupClickListener(this.groupClickListener);
        this.expandableList.setOnChildClickListener(this.childClickListener);
        this.expandableList.setScrollingCacheEnabled(false);
        this.expandableList.setDrawingCacheEnabled(false);
        this.expandableList.setFocusable(false);
        this.searchEdit = ((EditText) findViewById(R.id.offlineSearchEdit1));
        this.searchEdit.addTextChangedListener(this.searchTextWatcher);
        this.searchResultLayout = ((RelativeLayout) findViewById(R.id.searchResultLayout1));
        this.searchListView = ((ListView) findViewById(R.id.searchResultList1));
        this.searchListView.setScrollingCacheEnabled(false);
        this.searchListView.setDrawingCacheEnabled(false);
        this.searchListView.setFocusable(false);
        this.searchListView.setOnTouchListener(this.touchListener);
        this.searchListView.setOnItemClickListener(this.listItemClickListener);
        this.areaHeader = ((RelativeLayout) findViewById(R.id.areaHeader1));
        this.areaHeader.setOnClickListener(this.clearClickListener);
        this.cityNameText = ((TextView) findViewById(R.id.cityNameText1));
        this.statusText = ((TextView) findViewById(R.id.statusText1));
        this.sizeText = ((TextView) findViewById(R.id.sizeText1));
        this.downloadButton = ((ImageView) findViewById(R.id.downloadButton));
        this.downloadButton.setOnClickListener(this.searchIconClickListener);
        // Sets cityName and cityFound only; the header text is not drawn until refreshCityInfo
        // runs.
        loadCurrentCity();
    }

    /**
     * The text is trimmed first, so input of only spaces counts as empty. Empty input clears
     * searchResults and hides both the result layout and the list; a null or empty match list
     * shows the layout with the list hidden; any match is handed to showSearchResults.
     */
    void onSearch(CharSequence charSequence) {
        this.keyword = charSequence.toString().trim();
        if ("".equals(this.keyword)) {
            this.searchResults = null;
            this.searchResultLayout.setVisibility(View.GONE);
            this.searchListView.setVisibility(View.GONE);
            return;
        }

        this.searchResults = searchAreas(this.keyword);
        if ((this.searchResults == null) || (this.searchResults.size() == 0)) {
            this.searchListView.setVisibility(View.GONE);
            this.searchResultLayout.setVisibility(View.VISIBLE);
            return;
        }

        showSearchResults();
    }

    /**
     * An earlier thread is interrupted, not joined, so it may still be running while the new
     * LoadRunnable thread starts; it stops early only if its runnable reacts to interruption. Each
     * call starts a fresh thread.
     */
    public void startLoadThread() {
        try {
            if ((this.loadThread != null) && (!this.loadThread.isInterrupted()))
                this.loadThread.interrupt();
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.loadThread = null;
        this.loadThread = new Thread(new LoadRunnable(this));
        this.loadThread.start();
    }

    /**
     * Same interrupt as startLoadThread, then drops the reference so a later start does not
     * interrupt that thread again.
     */
    public void stopLoadThread() {
        try {
            if ((this.loadThread != null) && (!this.loadThread.isInterrupted()))
                this.loadThread.interrupt();
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.loadThread = null;
    }

    protected void loadCurrentCity() {
        // Use the account's city when one is available, otherwise the "none" placeholder
        if (NetworkState.getNetworkType() != 0) {
            AccountInfo accountInfo = AccountSession.getAccountInfo();
            if (accountInfo != null && accountInfo.getStatus() != 0
                    && accountInfo.getCityName() != null) {
                this.cityName = accountInfo.getCityName();
                this.cityFound = true;
            } else
                this.cityName = getResources().getString(R.string.none);

        } else
            this.cityName = getResources().getString(R.string.none);
    }

    /**
     * Does nothing when areas is null. Null entries and entries without info produce no group. An
     * entry with children gets a first "all cities" child carrying its own local and total size
     * with kind 1, then one child per valid child entry with kind set to its status; such groups
     * start expanded, while leaf groups start collapsed with an empty child list. The finished
     * list reaches the UI thread through ResultRunnable, so this may run off the UI thread.
     */
    protected void loadAreaList() {
        if (this.areas != null) {
            ArrayList areaList = new ArrayList();

            int areaCount = this.areas.size();
            for (int i = 0; i < areaCount; i++) {
                AreaEntry areaEntry = (AreaEntry) this.areas.get(i);
                // A null entry or null info is skipped.
                if ((areaEntry != null) && (areaEntry.info != null) && this.cityName.equals(areaEntry.info.getAreaName()))
                    this.selectedArea = areaEntry;

                CityListGroup areaDetail = new CityListGroup();
                ArrayList childList = new ArrayList();
                if (!(areaEntry == null) && !(areaEntry.info == null)) {
                    if ((areaEntry.children != null) && (areaEntry.children.size() > 0)) {
                        OfflineAreaInfo areaInfo = new OfflineAreaInfo();
                        areaInfo.setAreaLocalSize(areaEntry.info.getAreaLocalSize());
                        areaInfo.setAreaTotalSize(areaEntry.info.getAreaTotalSize());
                        areaInfo.setAreaName("全部城市");

                        CityListChild allCitiesItem = new CityListChild();
                        allCitiesItem.info = areaInfo;
                        allCitiesItem.kind = 1;
                        childList.add(allCitiesItem);

                        // Becomes true when any child has status 0; for example child statuses 1,
                        // 0 and 2 give kinds 0, 1, 0, 2 for the all-cities entry followed by the
                        // three children.
                        boolean canUpdateAll = false;
                        int childrenCount = areaEntry.children.size();
                        for (int j = 0; j < childrenCount; j++) {
                            AreaEntry childEntry = (AreaEntry) areaEntry.children.get(j);
                            if (!(childEntry == null) && !(childEntry.info == null)) {
                                if (this.cityName.equals(childEntry.info.getAreaName()))
                                    this.selectedArea = childEntry;

                                CityListChild childItem = new CityListChild();
                                childItem.info = childEntry.info;
                                childItem.kind = childEntry.status;
                                childList.add(childItem);
                                if (childEntry.status == 0)
                                    canUpdateAll = true;
                            }
                        }

                        // The "all cities" entry takes status 0 when any child has it
                        if (canUpdateAll)
                            ((CityListChild) childList.get(0)).kind = 0;

                        areaDetail.area = areaEntry.info;
                        areaDetail.children = childList;
                        areaDetail.status = areaEntry.status;
                        areaDetail.expanded = true;
                        areaList.add(areaDetail);
                    } else {
                        areaDetail.area = areaEntry.info;
                        areaDetail.children = childList;
                        areaDetail.status = areaEntry.status;
                        areaDetail.expanded = false;
                        areaList.add(areaDetail);
                    }
                }
            }

            ((Activity) this.context).runOnUiThread(new ResultRunnable(this, areaList));
        }
    }

    /**
     * Any exception is printed and ignored, so selectTab in the pager carries on.
     */
    public void hideSoftInput() {
        try {
            ((InputMethodManager) this.searchEdit.getContext().getSystemService("input_method")).hideSoftInputFromWindow(this.searchEdit.getWindowToken(), 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
