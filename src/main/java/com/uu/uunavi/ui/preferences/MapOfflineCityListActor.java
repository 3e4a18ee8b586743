/*
 * Shows the offline-map area list as a custom LinearLayout with three parts: an expandable
 * province and city tree inside a scroll view, a name search with its own result list, and a panel
 * for the located city. refreshCityList starts a background thread that runs loadCityTree and then
 * showSearchResults; both post their view changes through runOnUiThread on the hosting Activity,
 * so the Context passed in must be an Activity. Clicks on rows and download buttons either start a
 * download through OfflineManager, after a storage check and a network check that may open a
 * confirmation dialog, or call the back listener when the area's state is not 0. Tree group
 * positions are mapped back into areaNodes by index, and child position 0 is a synthetic row that
 * stands for all children of a province.
 */
package com.uu.uunavi.ui.preferences;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.uu.common.hardware.ProviderFactory;
import com.uu.guide.business.area.AreaInfo;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.area.AreaManager;
import com.uu.uunavi.biz.guide.GuideManager;
import com.uu.uunavi.biz.location.LocationManager;
import com.uu.uunavi.biz.map.offline.OfflineAreaNode;
import com.uu.uunavi.biz.map.offline.OfflineManager;
import com.uu.uunavi.ui.MapOfflineActivity;
import com.uu.uunavi.ui.adapter.OfflineCityAdapter;
import com.uu.uunavi.ui.adapter.SimpleModeAdapter;
import com.uu.uunavi.ui.helper.PromptHelper;
import com.uu.uunavi.ui.vo.ButtonRowContentVO;
import com.uu.uunavi.ui.vo.ListRowVO;
import com.uu.uunavi.ui.vo.RowContentVO;
import com.uu.uunavi.ui.vo.TextRowContentVO;
import com.uu.uunavi.util.UICommonUtil;
import com.uu.view.offline.OfflineAreaInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 离线搜索单元
 * 
 */
public class MapOfflineCityListActor extends LinearLayout {
    /**
     * 点击处理中标志
     */
    private boolean busy = false;
    /**
     * 上下文对象
     */
    private Context context;
    /**
     * 全部城市列表
     */
    protected ExpandableListView cityListView;
    /**
     * 城市列表适配器
     */
    private OfflineCityAdapter cityAdapter;
    /**
     * 刷新子线程
     */
    private Thread refreshThread;
    /**
     * 返回事件监听器
     */
    private MapOfflineActivity.BackListener backListener;
    /**
     * 有网络下载提示
     */
    private OfflineWifiTipDialog wifiTipDialog;
    /**
     * sd卡空间不足提示
     */
    private SDTipDialog sdTipDialog;
    /**
     * 城市树形节点集合
     */
    private ArrayList<OfflineCityAdapter.SuperTreeNode> treeNodes;
    /**
     * 定位到的城市节点
     */
    private OfflineAreaNode currentCityNode;
    /**
     * 城市信息列表
     */
    private List<OfflineAreaNode> areaNodes;
    /**
     * 城市搜索关键字
     */
    private String searchKeyword;
    /**
     * 是否定位到城市
     */
    private boolean cityLocated = false;
    /**
     * 当前城市名称
     */
    private String locatedCityName = "";
    /**
     * 团组item高度
     */
    private int itemHeight;
    /**
     * 滚动偏移量
     */
    private int scrollOffset;
    /**
     * 当前展开的城市
     */
    private int expandedGroup = -1;
    /**
     * 所有城市滚动布剧
     */
    private ScrollView cityScrollView;
    /**
     * 搜索结果数组
     */
    private ArrayList<OfflineAreaNode> searchResults;
    /**
     * 城市搜索编辑框
     */
    private EditText searchEditText;
    /**
     * 城市搜索清空按钮
     */
    private ImageButton clearButton;
    /**
     * 搜索结果布局
     */
    private RelativeLayout searchResultLayout;
    /**
     * 搜索结果城市列表
     */
    private ListView searchResultList;
    /**
     * 搜索结果显示列表
     */
    private List<ListRowVO> searchRows = new ArrayList<ListRowVO>();
    /**
     * 定位的城市布局
     */
    private LinearLayout locationLayout;
    /**
     * 定位城市选择布局
     */
    private RelativeLayout locationCityLayout;
    /**
     * 定位城市第一行名字文本
     */
    private TextView locationCityNameText;
    /**
     * 定位城市第二行文件大小文本
     */
    private TextView locationSizeText;
    /**
     * 定位城市状态文本
     */
    private TextView locationDownloadStatusText;
    /**
     * 定位城市下载按钮
     */
    private Button locationDownloadButton;

    /**
     * 构造器
     * 
     * @param context 上下文信息
     * @param backListener 返回监听器
     */
    public MapOfflineCityListActor(Context context,
            MapOfflineActivity.BackListener backListener) {
        // The layout is inflated into this view itself (attachToRoot is true), so each
        // findViewById below searches that inflated tree. The tree list gets no data here; it
        // stays empty until refreshCityList runs loadCityTree.
        super(context);
        this.context = context;
        this.backListener = backListener;
        // itemHeight and scrollOffset feed the manual height and scroll arithmetic in
        // loadCityTree, in the expand and collapse listeners and in groupClickListener. areaNodes
        // is fetched only once, here, so every later refresh reuses the same list object and sees
        // only the state changes made to its nodes.
        LayoutInflater.from(context).inflate(R.layout.map_offline_city_layout,
                this, true);
        // 初始化分组高度
        itemHeight = (int) getResources().getDimension(
                R.dimen.list_item_single_line_height);
        // 初始化偏移量
        scrollOffset = UICommonUtil.dipToPx(context, 125.0F);
        // 获取城市信息
        areaNodes = OfflineManager.getInstance().getAllNodes();
        // 初始化适配器
        cityAdapter = new OfflineCityAdapter(context, childButtonListener);
        // 初始化滚动布剧
        cityScrollView = (ScrollView) findViewById(R.id.map_offline_city_scroll);
        // Touching the scroll view hides the soft keyboard; touchListener returns false, so the
        // scroll view still handles the touch and scrolls.
        cityScrollView.setOnTouchListener(touchListener);
        // 初始化所有城市列表
        cityListView = (ExpandableListView) findViewById(R.id.map_offline_city_all_List);
        cityListView.setGroupIndicator(null);// 取消展开节点左边的指示图标
        cityListView.setOnGroupExpandListener(groupExpandListener);
        cityListView.setOnGroupCollapseListener(groupCollapseListener);
        // groupClickListener returns true for every group click, which tells ExpandableListView
        // the click is handled and stops its own expand or collapse toggle; expansion then happens
        // only through UICommonUtil.expandOnlyGroup.
        cityListView.setOnGroupClickListener(groupClickListener);
        cityListView.setOnChildClickListener(childClickListener);
        // Scrolling and drawing caches are turned off here and on the search list below. The tree
        // list's height is later set by hand to the height of all its rows, so the outer
        // ScrollView does the scrolling instead of the list.
        cityListView.setScrollingCacheEnabled(false);
        cityListView.setDrawingCacheEnabled(false);
        // 获得搜索框
        searchEditText = (EditText) findViewById(R.id.search_bar_content_et);
        // Each edit ends in filterCities, which switches the screen between the full tree and the
        // search results.
        searchEditText.addTextChangedListener(searchTextWatcher);
        searchEditText.setHint(R.string.input_name);
        // 隐藏指定界面元素
        findViewById(R.id.search_bar_back_btn).setVisibility(View.GONE);
        findViewById(R.id.search_bar_search_btn).setVisibility(View.GONE);
        findViewById(R.id.search_bar_underline).setVisibility(View.GONE);
        findViewById(R.id.search_bar_search_img).setVisibility(View.VISIBLE);
        // 清除按钮
        clearButton = (ImageButton) findViewById(R.id.search_bar_clear_btn);
        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // setText("") fires searchTextWatcher at once, and filterCities with an empty
                // keyword already hides the results, hides this button and shows the tree; the
                // visibility calls after it set that same state again. searchResultList and
                // searchResultLayout are assigned further down the constructor, which is fine
                // because this listener only reads them when clicked.
                searchRows.clear();
                // 清空输入框的内容
                searchEditText.setText("");
                cityScrollView.setVisibility(VISIBLE);
                searchResultList.setVisibility(GONE);
                searchResultLayout.setVisibility(GONE);
            }
        });

        // 搜索结果显示布剧
        searchResultLayout = (RelativeLayout) findViewById(R.id.map_offline_city_search_result_layout);
        // 搜索结果显示列表
        searchResultList = (ListView) findViewById(R.id.map_offline_city_search_list);
        searchResultList.setScrollingCacheEnabled(false);
        searchResultList.setDrawingCacheEnabled(false);
        // The result list shares touchListener, so touching it also hides the keyboard without
        // blocking its scrolling.
        searchResultList.setOnTouchListener(touchListener);
        // searchItemClickListener uses the clicked position as an index into searchResults, which
        // works because showSearchResults builds one row per result in the same order.
        searchResultList.setOnItemClickListener(searchItemClickListener);
        // 定位城市提示栏
        locationLayout = (LinearLayout) findViewById(R.id.map_offline_city_location_layout);
        //  定位城市选择布局
        locationCityLayout = (RelativeLayout)findViewById(R.id.map_offline_location_city_layout);
        // A tap on the located-city row leads back only when that city's node no longer has state
        // 0; it never starts a download.
        locationCityLayout.setOnClickListener(locationClickListener);
        // 定位城市第一行名字文本
        locationCityNameText = (TextView) findViewById(R.id.map_offline_location_city_name_text);
        // 定位城市状态文本
        locationDownloadStatusText = (TextView) findViewById(R.id.map_offline_location_city_download_status_text);
        // 定位城市第二行文件大小文本
        locationSizeText = (TextView) findViewById(R.id.map_offline_location_city_size_text);
        // 定位城市下载按钮
        locationDownloadButton = (Button) findViewById(R.id.map_offline_location_city_download_btn);
        locationDownloadButton.setOnClickListener(locationDownloadListener);
        // 定位状态有效时获取当前城市
        if (LocationManager.getInstance().getStatus() != 0) {
            // 城市节点
            AreaInfo area = GuideManager.getInstance().getAreaGuideBusiness()
                    .getAreaInfo();
            // Reached only when the location status is not 0. The area comes from the guide
            // business first and falls back to AreaManager's user area info when that call returns
            // null.
            if (area == null) {
                area = AreaManager.getInstance().getUserAreaInfo();
            }
            // The city counts as located only with a non-null area, a non-zero area code and a
            // non-null city name; cityLocated then lets loadCityTree fill the size, status and
            // button of the located-city panel. In both other branches locatedCityName holds the
            // city_no string, and loadCityTree still compares that string against node titles.
            if (area != null && area.getAreaCode() != 0 && area.getCityName() != null) {
                locatedCityName = area.getCityName();
                cityLocated = true;
            } else {
                locatedCityName = getResources().getString(R.string.city_no);
            }
        } else {
            locatedCityName = getResources().getString(R.string.city_no);
        }
    }

    /**
     * 启动列表刷新子线程
     */
    public final void refreshCityList() {
        // A previous refresh thread is interrupted before a new one starts, but interrupt only
        // sets a flag; loadCityTree and showSearchResults never read it, so an older run can still
        // finish and post its own UI update. Each run rebuilds the tree from areaNodes and
        // re-renders the current searchResults, so a download started from either list shows its
        // new state in both.
        try {
            if (refreshThread != null && !refreshThread.isInterrupted()) {
                refreshThread.interrupt();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        refreshThread = null;
        refreshThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // 重建城市列表
                loadCityTree();
                showSearchResults();
            }
        });
        // refreshCityList is called from click handlers and dialogs on the UI thread; the list
        // building runs on this new thread and only the view changes are posted back to the UI
        // thread.
        refreshThread.start();
    }

    /**
     * 停止列表刷新子线程
     */
    public final void stopRefreshThread() {
        // Interrupting and dropping the reference does not undo work already posted with
        // runOnUiThread; it only clears refreshThread, so the next refreshCityList finds nothing
        // to interrupt.
        try {
            if (refreshThread != null && !refreshThread.isInterrupted()) {
                refreshThread.interrupt();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        refreshThread = null;
    }

    /**
     * 搜索框数据变化处理器
     */
    private TextWatcher searchTextWatcher = new TextWatcher() {

        // Holds the text from the latest change callback. onTextChanged runs after the edit is
        // applied and stores the updated text, so afterTextChanged passes filterCities the new
        // content, not the text from before the edit.
        private CharSequence text;

        /**
         * 自编辑动作之后调用
         */
        public void afterTextChanged(Editable s) {
            // 搜索城市关键字
            filterCities(text);
        }

        /**
         * 在编辑动作之前调用
         */
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
            // The value stored here is replaced again by onTextChanged before afterTextChanged
            // reads it.
            text = s;
        }

        /**
         * 在编辑动作执行当时调用
         */
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
            text = s;
        }
    };

    /**
     * 根据name查找城市
     * 
     * @param keyword 搜索关键词
     */
    final void filterCities(CharSequence keyword) {
        // The keyword is trimmed, so input made only of spaces behaves like empty input: the
        // results are dropped, the clear button is hidden and the full tree comes back.
        // searchKeyword is kept in a field because showSearchResults reads it later for
        // highlighting, including when a refresh thread calls it.
        searchKeyword = keyword.toString().trim();
        if ("".equals(searchKeyword)) {
            searchResults = null;
            searchResultLayout.setVisibility(View.GONE);
            searchResultList.setVisibility(View.GONE);
        	// 无关键词时隐藏清除按钮
            clearButton.setVisibility(View.GONE);
            cityScrollView.setVisibility(View.VISIBLE);
        } else {
            // 有关键词时显示清除按钮
            clearButton.setVisibility(View.VISIBLE);
            cityScrollView.setVisibility(View.GONE);
            // 根据name查找城市
            searchResults = searchAreaNodes(searchKeyword);
            // An empty result list or a failed search (null) shows the result layout with the list
            // itself hidden; otherwise the rows are built by showSearchResults. In both cases the
            // tree stays hidden while a keyword is present.
            if (searchResults == null || searchResults.size() == 0) {
                searchResultList.setVisibility(View.GONE);
                searchResultLayout.setVisibility(View.VISIBLE);
            } else {
                showSearchResults();
            }
        }
    }
    /**
     * 显示搜索结果
     */
    private void showSearchResults(){
    	((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // runOnUiThread runs this at once when filterCities calls from the UI thread and
                // queues it when the refresh thread calls. With searchResults null or empty only
                // the list is hidden and the result layout keeps whatever visibility filterCities
                // gave it, so a refresh with no active search changes nothing else on screen.
                try {
                    if (searchResults == null || searchResults.size() == 0) {
                        searchResultList.setVisibility(View.GONE);
                    } else {
                        // 清空上次结果
                        searchRows.clear();
                        searchResultLayout.setVisibility(View.VISIBLE);
                        searchResultList.setVisibility(View.VISIBLE);
                        // 结果数量
                        int count = searchResults.size();
                        // 设置item高度
                        int height = (int) (getResources().getDimension(
                                R.dimen.list_item_single_line_height) + searchResultList
                                .getDividerHeight());
                        // The list height is fixed to count rows of one single-line item plus one
                        // divider each, so every result is laid out at once. For example, 3
                        // results with a 96 px item and a 2 px divider give 3 × 98 = 294 px.
                        searchResultList.getLayoutParams().height = height
                                * count;
                        for (int i = 0; i < count; i++) {
                            OfflineAreaNode node = searchResults.get(i);
                            ListRowVO rowVO = new ListRowVO();
                            // Each result becomes one row of map_offline_srch_city_item built from
                            // four entries, name, size, status text and download button; each
                            // entry names the view it fills through viewId.
                            rowVO.layoutResId = R.layout.map_offline_srch_city_item;

                            ArrayList<RowContentVO> contents = new ArrayList<RowContentVO>();

                            String downloadStatusStr = "";
                            int downloadStatusColor = context.getResources()
                                    .getColor(R.color.grey_text_color);
                            // The button starts disabled and only state 0 enables it. States 1 to
                            // 5 each set their own status string and colour, and any other state
                            // keeps the empty grey label with the button disabled.
                            boolean downloadEnabled = false;
                            // 按下载状态区分
                            switch (node.state) {
                            case 0:
                                downloadStatusStr = "";
                                downloadStatusColor = context.getResources()
                                        .getColor(R.color.grey_text_color);
                                downloadEnabled = true;
                                break;
                            case 5:
                                downloadStatusStr = context
                                        .getResources()
                                        .getString(
                                                R.string.offline_download_complete_text);
                                downloadStatusColor = getResources().getColor(
                                        R.color.offline_download_normal_color);
                                downloadEnabled = false;
                                break;
                            case 4:
                                downloadStatusStr = context.getResources()
                                        .getString(R.string.offline_update_text);
                                downloadStatusColor = context.getResources()
                                        .getColor(R.color.grey_text_color);
                                downloadEnabled = false;
                                break;
                            case 3:
                                downloadStatusStr = context.getResources()
                                        .getString(
                                                R.string.offline_pause_download_text);
                                downloadStatusColor = context.getResources()
                                        .getColor(
                                                R.color.offline_download_pause_color);
                                downloadEnabled = false;
                                break;
                            case 2:
                                downloadStatusStr = context.getResources()
                                        .getString(
                                                R.string.offline_wait_download_text);
                                downloadStatusColor = context.getResources()
                                        .getColor(
                                                R.color.offline_downloading_color);
                                downloadEnabled = false;
                                break;
                            case 1:
                                downloadStatusStr = context.getResources()
                                        .getString(
                                                R.string.offline_downloading_text);
                                downloadStatusColor = context.getResources()
                                        .getColor(
                                                R.color.offline_downloading_color);
                                downloadEnabled = false;
                                break;
                            default:
                                break;
                            }

                            // 关键字高亮
                            TextRowContentVO name = new TextRowContentVO();
                            name.viewId = R.id.map_offline_srch_city_name_text;
                            name.text = node.info.getTitle();
                            // selectable and hint carry the active keyword into the name entry for
                            // the keyword highlight; with no keyword the name is shown plain.
                            if (searchKeyword != null
                                    && !"".equals(searchKeyword)) {
                                name.selectable = true;
                                name.hint = searchKeyword;
                            }
                            contents.add(name);

                            // 城市大小
                            TextRowContentVO sizeText = new TextRowContentVO();
                            sizeText.viewId = R.id.map_offline_srch_city_size_text;
                            // 文件大小
                            float size = node.info.getTotalSize();
                            // The total size is divided by 1024 twice in float arithmetic and
                            // printed with one decimal and an M suffix; for example 52428800 gives
                            // 50.0M and 1572864 gives 1.5M.
                            String offLineSize = String.format("%.1fM",
                                    size / 1024 / 1024);
                            sizeText.text = offLineSize;
                            contents.add(sizeText);

                            // 城市状态信息
                            TextRowContentVO statusText = new TextRowContentVO();
                            statusText.viewId = R.id.map_offline_srch_city_download_status_text;
                            statusText.text = downloadStatusStr;
                            statusText.textColor = downloadStatusColor;
                            contents.add(statusText);

                            // 下载按钮
                            ButtonRowContentVO downloadBtn = new ButtonRowContentVO();
                            downloadBtn.text = getResources().getString(
                                    R.string.download_str);
                            downloadBtn.viewId = R.id.map_offline_srch_city_download_btn;
                            // Every row shares searchDownloadListener, which reads tag_group_index
                            // from the clicked button and uses it as a position in searchResults.
                            downloadBtn.clickListener = searchDownloadListener;
                            downloadBtn.enabled = downloadEnabled;
                            contents.add(downloadBtn);

                            rowVO.items = contents;
                            searchRows.add(rowVO);
                        }
                        // 设置列表适配器
                        SimpleModeAdapter adapter = new SimpleModeAdapter(
                                context, searchRows);
                        // A new SimpleModeAdapter is created on every render over the shared
                        // searchRows list, which this run has just cleared and refilled.
                        searchResultList.setAdapter(adapter);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * 根据name查找城市
     * 
     * @param name 名字
     * @return 查找结果列表
     */
    private ArrayList<OfflineAreaNode> searchAreaNodes(String name) {
        // Returns null for a missing node list, a null or empty name, or any exception; otherwise
        // it returns a list that may be empty. A top-level node is added only when it has no
        // children; for a node with children only the children are tested, so a province itself
        // never appears in the results. Matching is a case-sensitive substring test, for example
        // "jing" matches "Beijing" and "Nanjing" but "Jing" matches neither.
        try {
            if (areaNodes == null || name == null || "".equals(name)) {
                return null;
            }
            // 结果列表
            ArrayList<OfflineAreaNode> results = new ArrayList<OfflineAreaNode>();
            // 遍历城市
            int count = areaNodes.size();
            for (int i = 0; i < count; i++) {
                OfflineAreaNode node = areaNodes.get(i);
                if (node == null) {
                    continue;
                }
                // 是否添加当前城市
                if (node.info != null
                        && (node.children == null || node.children.size() == 0)
                        && node.info.getTitle().contains(name)) {
                    // Children are read without a null check on the child or its info; a null
                    // there throws, and the catch makes the whole search return null.
                    results.add(node);
                }
                // 遍历区县
                if (node.children == null) {
                    continue;
                }
                int amtSize = node.children.size();
                for (int j = 0; j < amtSize; j++) {
                    OfflineAreaNode amtNode = node.children.get(j);
                    // 如果名字匹配
                    if (amtNode.info.getTitle().contains(name)) {
                        results.add(amtNode);
                    }
                }
            }
            return results;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * 加载城市树形列表
     */
    protected final void loadCityTree() {
        // Runs on the refresh thread. It builds a fresh list of tree nodes, one per non-null
        // top-level area node in areaNodes order, and hands it to the views only inside
        // runOnUiThread, so treeNodes and the adapter are changed on the UI thread alone.
        // currentCityNode ends up as the last node, top-level or child, whose title equals
        // locatedCityName, and it is not reset at the start of a run.
        if (areaNodes == null) {
            return;
        }
        // 节点列表
        final ArrayList<OfflineCityAdapter.SuperTreeNode> tempTreeNodes = new ArrayList<OfflineCityAdapter.SuperTreeNode>();
        // 遍历城市
        int provicesCount = areaNodes.size();
        for (int i = 0; i < provicesCount; i++) {
            OfflineAreaNode node = areaNodes.get(i);
            // 设置当前定位城市
            if (locatedCityName.equals(node.info.getTitle())) {
                currentCityNode = node;
            }
            OfflineCityAdapter.SuperTreeNode paNode = new OfflineCityAdapter.SuperTreeNode();
            ArrayList<OfflineCityAdapter.TreeNode> cityNodes = new ArrayList<OfflineCityAdapter.TreeNode>();
            // 添加区县信息
            if (node != null) {
                if (node.children != null && node.children.size() > 0) {
                    // 标识全部区县
                    OfflineAreaInfo area = new OfflineAreaInfo();
                    area.setDownloadedSize(node.info.getDownloadedSize());
                    area.setTotalSize(node.info.getTotalSize());
                    area.setTitle(getResources().getString(R.string.all_city));
                    // 标识全部节点
                    OfflineCityAdapter.TreeNode amtTreeNode = new OfflineCityAdapter.TreeNode();
                    amtTreeNode.area = area;
                    // The synthetic entry starts with status 1 and is switched to 0 after the loop
                    // when any child still has state 0. For example, children in states 5, 0 and 1
                    // give the all-children row status 0, and children in states 5 and 1 leave it
                    // at 1.
                    amtTreeNode.downloadStatus = 1;
                    cityNodes.add(amtTreeNode);
                    // 是否有需要下载的项
                    boolean mayCanDownload = false;
                    for (OfflineAreaNode amtNode : node.children) {
                        if (amtNode == null || amtNode.info == null) {
                            continue;
                        }
                        // 设置当前定位城市
                        if (locatedCityName.equals(amtNode.info.getTitle())) {
                            // A child can replace a top-level match here, so when a province and
                            // one of its cities share a title, the child wins because it is
                            // visited later.
                            currentCityNode = amtNode;
                        }
                        OfflineCityAdapter.TreeNode cityNode = new OfflineCityAdapter.TreeNode();
                        cityNode.area = amtNode.info;
                        cityNode.downloadStatus = amtNode.state;
                        if (amtNode.state == 0) {
                            mayCanDownload = true;
                        }
                        cityNodes.add(cityNode);
                    }
                    if (mayCanDownload) {
                        // 修改第一个节点的状态
                        cityNodes.get(0).downloadStatus = 0;
                    }
                    paNode.area = node.info;
                    paNode.children = cityNodes;
                    paNode.downloadStatus = node.state;
                    paNode.isProvince = true;
                    tempTreeNodes.add(paNode);
                } else {
                    // A node without children becomes a leaf group with an empty child list;
                    // groupClickListener reads that empty list to treat a click on the group as a
                    // click on the area itself.
                    paNode.area = node.info;
                    paNode.children = cityNodes;
                    paNode.downloadStatus = node.state;
                    paNode.isProvince = false;
                    tempTreeNodes.add(paNode);
                }
            }
        }
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 设置节点
                treeNodes = tempTreeNodes;
                // 保存当前滚动位置
                int scrollViewPosition = cityScrollView.getScrollY();
                // 设置树形列表适配器
                cityAdapter.setGroups(treeNodes);
                // 设置树形列表高度
                cityListView.getLayoutParams().height = itemHeight
                        * treeNodes.size() + (treeNodes.size() - 1)
                        * cityListView.getDividerHeight();
                // The height just set counts collapsed groups only: itemHeight × n + (n − 1) ×
                // divider, for example 34 groups of 96 px with 2 px dividers give 3264 + 66 = 3330
                // px. setAdapter collapses all groups, so the group in expandedGroup is expanded
                // again below, which runs groupExpandListener and recomputes the height with its
                // children. The scroll position saved before the reset is restored afterwards.
                cityListView.setAdapter(cityAdapter);
                cityAdapter.notifyDataSetChanged();
                if (expandedGroup != -1) {
                    cityListView.expandGroup(expandedGroup);
                }
                // 恢复之前的滚动位置
                cityScrollView.scrollTo(0, scrollViewPosition);
                // 设置定位城市相关信息
                locationCityNameText.setText(locatedCityName);
                // The size and status are filled only when a city was located and a node with a
                // matching title was found. Otherwise the size, status and button are hidden and
                // the name text is replaced by locationNo. The size uses the same two divisions by
                // 1024 as the search rows.
                if (cityLocated && currentCityNode != null) {
                    locationSizeText.setText(String.format("%.1fM",
                            currentCityNode.info.getTotalSize() / 1024F / 1024F));
                    String downloadStatusStr = "";
                    int downloadStatusColor = context.getResources().getColor(
                            R.color.grey_text_color);
                    boolean downloadEnabled = false;
                    // 按下载状态区分
                    switch (currentCityNode.state) {
                    case 0:
                        downloadStatusStr = "";
                        downloadStatusColor = context.getResources().getColor(
                                R.color.grey_text_color);
                        downloadEnabled = true;
                        break;
                    case 5:
                        downloadStatusStr = context.getResources().getString(
                                R.string.offline_download_complete_text);
                        downloadStatusColor = getResources().getColor(
                                R.color.offline_download_normal_color);
                        downloadEnabled = false;
                        break;
                    case 4:
                        downloadStatusStr = context.getResources().getString(
                                R.string.offline_update_text);
                        downloadStatusColor = context.getResources().getColor(
                                R.color.grey_text_color);
                        downloadEnabled = false;
                        break;
                    case 3:
                        downloadStatusStr = context.getResources().getString(
                                R.string.offline_pause_download_text);
                        downloadStatusColor = context.getResources().getColor(
                                R.color.offline_download_pause_color);
                        downloadEnabled = false;
                        break;
                    case 2:
                        downloadStatusStr = context.getResources().getString(
                                R.string.offline_wait_download_text);
                        downloadStatusColor = context.getResources().getColor(
                                R.color.offline_downloading_color);
                        downloadEnabled = false;
                        break;
                    case 1:
                        downloadStatusStr = context.getResources().getString(
                                R.string.offline_downloading_text);
                        downloadStatusColor = context.getResources().getColor(
                                R.color.offline_downloading_color);
                        downloadEnabled = false;
                        break;
                    default:
                        break;
                    }
                    locationDownloadStatusText.setText(downloadStatusStr);
                    locationDownloadStatusText.setTextColor(downloadStatusColor);
                    if (downloadEnabled) {
                        locationDownloadButton.setEnabled(true);
                    }else{
                        locationDownloadButton.setEnabled(false);
                    }
                } else {
                    locationSizeText.setVisibility(GONE);
                    locationDownloadButton.setVisibility(GONE);
                    locationDownloadStatusText.setVisibility(GONE);
                    locationCityNameText.setText(R.string.locationNo);
                }
            }
        });
    }

    /**
     * Asks the input method service to hide the keyboard attached to the search field's window;
     * with HIDE_NOT_ALWAYS a keyboard the user opened explicitly stays open. It is called before
     * every backListener.onBack and on every touch of the two lists, and any failure is only
     * printed.
     */
    public final void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) searchEditText
                    .getContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE);

            imm.hideSoftInputFromWindow(searchEditText.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }

    /**
     * 有网络下载提示对话框
     */
    class OfflineWifiTipDialog extends Dialog {
        /**
         * 上下文状态
         */
        protected Context context;
        /**
         * 当前区域数据
         */
        private OfflineAreaNode areaNode;

        /**
         * 构造器
         * 
         * @param context 上下文信息
         */
        public OfflineWifiTipDialog(Context context) {
            // Uses the Dialog style and closes on an outside touch. The outer class creates one
            // instance and reuses it, and onCreate builds the view only on the first show, so the
            // sure button reads areaNode from the field at click time rather than capturing it
            // when the view is built.
            super(context, R.style.Dialog);
            this.context = context;
            this.setCanceledOnTouchOutside(true);
        }

        /**
         * 设置节点
         * 
         * @param node 节点
         */
        public final void setAreaNode(OfflineAreaNode node) {
            // Must be called before show, since the sure button works on whatever node this field
            // holds when it is clicked.
            areaNode = node;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // 设置视图
            this.setContentView(R.layout.common_dialog_textview);
            // 设置标题
            TextView textView = (TextView) findViewById(R.id.title);
            textView.setText(context.getResources().getString(
                    R.string.exit_proc_dialog_title));
            // 设置内容
            textView = (TextView) findViewById(R.id.contentTip);
            textView.setText(context.getResources().getString(
                    R.string.offline_wifi_msg));
            UICommonUtil.limitTextViewHeight(context, textView);
            // 设置继续下载按钮
            Button sureBtn = (Button) findViewById(R.id.sureBtn);
            sureBtn.setText(context.getResources().getString(
                    R.string.offline_continue_dwonload_btn_text));
            // 设置取消下载按钮
            Button cancelBtn = (Button) findViewById(R.id.cancelBtn);
            cancelBtn.setText(context.getResources().getString(
                    R.string.offline_cancel_dwonload_btn_text));
            sureBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The dialog closes first. A node without children is downloaded directly and
                    // the lists are refreshed. For a province, each child in state 0 is started in
                    // turn after a storage check, and the loop stops at the first shortfall,
                    // leaving children already started in progress.
                    dismiss();
                    if (areaNode.children == null
                            || areaNode.children.size() == 0) {
                        OfflineManager.getInstance().startDownload(areaNode);
                        refreshCityList();
                    } else {
                        int num = areaNode.children.size();
                        for (int j = 0; j < num; j++) {
                            // 需要下载的地图
                            OfflineAreaNode node = areaNode.children.get(j);
                            // Only children in state 0 are started here, while
                            // childButtonListener's Wi-Fi path also starts children in state 3.
                            if (node.state == 0) {
                                // The check uses the province's remaining size (total minus
                                // downloaded) against available storage minus 10485760. For
                                // example, a total of 300000000 with 100000000 downloaded needs
                                // 200000000; with 205000000 available the limit is 194514240, so
                                // the SD dialog is shown, the list is refreshed and nothing more
                                // is started.
                                if (areaNode.info.getTotalSize()
                                        - areaNode.info.getDownloadedSize() > UICommonUtil
                                        .getAvailableStorageSize()
                                        - 10485760L) {
                                    if (sdTipDialog == null) {
                                        sdTipDialog = new SDTipDialog(context);
                                    }
                                    if (!sdTipDialog.isShowing()) {
                                        sdTipDialog.show();
                                    }
                                    // 下载按钮状态修改
                                    refreshCityList();
                                    return;
                                }
                                OfflineManager.getInstance().startDownload(node);
                            }
                        }
                        refreshCityList();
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
     * SD卡提示对话框
     */
    class SDTipDialog extends Dialog {
        /**
         * 上下文对象
         */
        protected Context context;

        /**
         * 构造器
         * 
         * @param context 上下文信息
         */
        public SDTipDialog(Context context) {
            // Neither back nor an outside touch closes this dialog; in this code only its sure
            // button dismisses it. The cancel button and the divider are hidden in onCreate so a
            // single button remains.
            super(context, R.style.Dialog);
            this.context = context;
            this.setCanceledOnTouchOutside(false);
            this.setCancelable(false);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // 设置视图
            this.setContentView(R.layout.common_dialog_textview);
            // 设置标题
            TextView textView = (TextView) findViewById(R.id.title);
            textView.setText(context.getResources().getString(
                    R.string.cancelBindingPhoneDialogTitle));
            // 设置内容
            textView = (TextView) findViewById(R.id.contentTip);
            textView.setText(context.getResources().getString(
                    R.string.offline_SD_msg));
            UICommonUtil.limitTextViewHeight(context, textView);
            // 设置知道了按钮
            Button sureBtn = (Button) findViewById(R.id.sureBtn);
            sureBtn.setText(getResources().getString(R.string.i_known));
            Button cancelBtn = (Button) findViewById(R.id.cancelBtn);
            cancelBtn.setVisibility(View.GONE);
            findViewById(R.id.divideLine).setVisibility(View.GONE);
            sureBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    /**
     * 分组点击监听器（若点击的是没有子项且无需下载的区域，则返回）
     */
    private ExpandableListView.OnGroupClickListener groupClickListener = new ExpandableListView.OnGroupClickListener() {
        @Override
        public boolean onGroupClick(ExpandableListView parent, View v,
                final int groupPosition, long id) {
            // busy is set while the handler runs and cleared after the catch, so an exception
            // still releases it. Every click returns true, so ExpandableListView does not toggle
            // the group itself; UICommonUtil.expandOnlyGroup gets the clicked group and the
            // currently expanded one instead.
            if (!busy) {
                busy = true;
                try {
                    // A position beyond treeNodes, for example a click before the first refresh
                    // posts, or against an older tree, is ignored.
                    if (treeNodes.size() > groupPosition) {
                        // 目标团组索引
                        int targetGroupIndex = groupPosition;
                        // 只展开当前团组
                        UICommonUtil.expandOnlyGroup(groupPosition, expandedGroup,
                                cityListView);
                        OfflineCityAdapter.SuperTreeNode paNode = treeNodes.get(groupPosition);
                        if (paNode.children.size() > 0) {
                            // 滚动到指定城市
                            int scrollY = (cityListView.getDividerHeight() + itemHeight)
                                    * targetGroupIndex + scrollOffset;
                            // A group with children is scrolled into view at scrollY = (divider +
                            // itemHeight) × index + scrollOffset; for example index 3 with a 2 px
                            // divider, a 96 px item and a scrollOffset of 250 px gives 294 + 250 =
                            // 544.
                            UICommonUtil.scrollViewTo(cityScrollView, cityListView,
                                    scrollY);
                        } else {
                            // 获取选中的区县数据节点
                            OfflineAreaNode area = areaNodes.get(groupPosition);
                            // A leaf group reads the area at the same index in areaNodes; that
                            // index matches the group as long as areaNodes holds no null entries,
                            // because loadCityTree adds groups in areaNodes order and skips nulls.
                            // When the area's state is not 0 the keyboard is hidden and the back
                            // listener runs; a leaf in state 0 does nothing on a row click.
                            if (area != null && area.state != 0
                                    && backListener != null) {
                                hideKeyboard();
                                backListener.onBack();
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                busy = false;
            }
            return true;
        }
    };

    /**
     * 节点展开监听器
     */
    private ExpandableListView.OnGroupExpandListener groupExpandListener = new ExpandableListView.OnGroupExpandListener() {
        @Override
        public void onGroupExpand(int groupPosition) {
            // Records the expanded group so loadCityTree can expand it again after a refresh, and
            // resizes the list to its visible row count, groups plus the shown children, with the
            // same item-and-divider formula, so the outer ScrollView can reach every row.
            expandedGroup = groupPosition;
            cityListView.getLayoutParams().height = itemHeight
                    * cityListView.getCount()
                    + (cityListView.getCount() - 1)
                    * cityListView.getDividerHeight();
        }
    };
    /**
     * 节点折叠监听器
     */
    private ExpandableListView.OnGroupCollapseListener groupCollapseListener = new ExpandableListView.OnGroupCollapseListener() {
        @Override
        public void onGroupCollapse(int groupPosition) {
            // -1 means no group is expanded, so the next loadCityTree leaves all groups collapsed,
            // and the height shrinks back to the visible rows.
            expandedGroup = -1;
            cityListView.getLayoutParams().height = itemHeight
                    * cityListView.getCount()
                    + (cityListView.getCount() - 1)
                    * cityListView.getDividerHeight();
        }
    };
    /**
     * 节点监听器
     */
    private ExpandableListView.OnChildClickListener childClickListener = new ExpandableListView.OnChildClickListener() {
        @Override
        public boolean onChildClick(ExpandableListView parent, View v,
                int groupPosition, int childPosition, long id) {
            if (!busy) {
                busy = true;
                try {
                    // Child position 0 is the synthetic all-children row and position k is
                    // areaNodes[group].children[k − 1]; the second test throws for a position with
                    // no matching child, and the catch absorbs it.
                    if (childPosition == 0
                            || areaNodes.get(groupPosition).children.get(childPosition-1) != null) {
                        if (childPosition == 0) {
                            OfflineAreaNode areaNode = areaNodes
                                    .get(groupPosition);
                            // For the all-children row the back listener runs only when no child
                            // of the province is in state 0; a province that still has something
                            // to download does nothing on a row click.
                            if (areaNode != null && areaNode.children != null
                                    && areaNode.children.size() > 0) {
                                // 是否没有需要下载的对象
                                boolean canDownload = false;
                                int num = areaNode.children.size();
                                for (int j = 0; j < num; j++) {
                                    if (areaNode.children.get(j).state == 0) {
                                        // 有需要下载的
                                        canDownload = true;
                                    }
                                }
                                if (!canDownload && backListener != null) {
                                    hideKeyboard();
                                    backListener.onBack();
                                }
                            }
                        } else {
                            // 点击市级地图的处理
                            OfflineAreaNode area = areaNodes.get(groupPosition).children.get(childPosition-1);
                            // For a city row the back listener runs when that child's state is not
                            // 0; a city in state 0 does nothing on a row click.
                            if (area.state != 0 &&
                            		backListener != null) {
                                hideKeyboard();
                            	backListener.onBack();
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                busy = false;
            }
            return true;
        }
    };
    /**
     * 节点按钮监听器
     */
    private OnClickListener childButtonListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reads the group and child index stored in the clicked button's tags. Unlike the row
            // listeners this handler does not use busy. Child index 0 is the all-children row, -1
            // is handled as the top-level node itself, and any other k is children.get(k − 1).
            try {
                // 当前选择的团组
                int groupIndex = (Integer) v
                        .getTag(R.string.tag_group_index);
                // 当前选择的子项
                int childIndex = (Integer) v
                        .getTag(R.string.tag_child_index);
                if (childIndex == 0) {
                    // 全部区县
                    OfflineAreaNode areaNode = areaNodes
                            .get(groupIndex);
                    if (areaNode != null && areaNode.children != null
                            && areaNode.children.size() > 0) {
                        // 是否没有需要下载的对象
                        boolean canDownload = false;
                        int num = areaNode.children.size();
                        for (int j = 0; j < num; j++) {
                            if (areaNode.children.get(j).state == 0) {
                                canDownload = true;
                            }
                        }
                        // When at least one child has state 0, network state 2 is required,
                        // otherwise a net_cut toast appears. On Wi-Fi, children in state 0 or 3
                        // are started directly; without Wi-Fi the confirmation dialog is shown for
                        // the whole province, and once confirmed it starts only the children in
                        // state 0.
                        if (canDownload) {
                            if (ProviderFactory.getInstance()
                                    .getTelePhonyProvider().getNetworkState()
                                    == 2) {
                                // 判断是否连接了wifi
                                if (ProviderFactory.getInstance()
                                        .getTelePhonyProvider().isWifiConnected()) {
                                    // 直接下载
                                    int count = areaNode.children.size();
                                    for (int j = 0; j < count; j++) {
                                        // 获取当前地图数据
                                        OfflineAreaNode offlineAreaNode = areaNode.children
                                                .get(j);
                                        if (offlineAreaNode.state == 0
                                                || offlineAreaNode.state == 3) {
                                            // 如果内存空间不足
                                            if (areaNode.info
                                                    .getTotalSize()
                                                    - areaNode.info
                                                    .getDownloadedSize() > UICommonUtil
                                                    .getAvailableStorageSize()
                                                    - 10485760L) {
                                                // The storage check uses the province's remaining
                                                // size on every pass, not the child's, so each pass
                                                // gives the same answer unless storage changes
                                                // between starts. On a shortfall the SD dialog is
                                                // shown, the list is refreshed and the handler
                                                // returns, with earlier children already started.
                                                if (sdTipDialog == null) {
                                                    sdTipDialog = new SDTipDialog(
                                                            context);
                                                }
                                                if (!sdTipDialog
                                                        .isShowing()) {
                                                    sdTipDialog.show();
                                                }
                                                refreshCityList();
                                                // 结束处理
                                                return;
                                            } else {
                                                // 开始下载
                                                OfflineManager.getInstance()
                                                        .startDownload(
                                                                offlineAreaNode);
                                            }
                                        }
                                    }
                                    // Refreshes once after the loop so the started children show
                                    // their new state in the tree and in any active search
                                    // results.
                                    refreshCityList();
                                } else {
                                    // 提示流量消耗
                                    if (wifiTipDialog == null) {
                                        wifiTipDialog = new OfflineWifiTipDialog(
                                                context);
                                    }
                                    // setAreaNode runs before the isShowing check, so a dialog
                                    // already on screen switches to this node and its sure button
                                    // then starts downloads for this node.
                                    wifiTipDialog.setAreaNode(areaNode);
                                    if (!wifiTipDialog.isShowing()) {
                                        wifiTipDialog.show();
                                    }
                                }
                            } else {
                                // 网络连接断开时提示
                                PromptHelper
                                        .showToast(context.getResources()
                                                .getString(R.string.net_cut));
                            }
                        } else {
                            // 跳转
                            if (backListener != null) {
                                // Every child already has a state other than 0, so the button
                                // leads back instead of downloading.
                                hideKeyboard();
                                backListener.onBack();
                            }
                        }
                    }
                } else if (childIndex == -1) {
                    // 获取当前地图数据
                    OfflineAreaNode offlineAreaNode = areaNodes
                            .get(groupIndex);
                    // The top-level node is used as a single download unit. Storage is checked
                    // before the network here, the reverse of the all-children path. For example,
                    // a total of 80000000 with nothing downloaded and 85000000 available gives a
                    // limit of 74514240, so the SD dialog appears and no download starts. With
                    // enough room, Wi-Fi starts the download and refreshes, mobile data opens the
                    // confirmation dialog, and any other network state shows net_cut.
                    if (offlineAreaNode != null) {
                        // 判断当前地图是否下载过
                        if (offlineAreaNode.state == 0) {
                            // 如果内存空间不足
                            if (offlineAreaNode.info.getTotalSize()
                                    - offlineAreaNode.info.getDownloadedSize() > UICommonUtil
                                    .getAvailableStorageSize()
                                    - 10485760L) {
                                if (sdTipDialog == null) {
                                    sdTipDialog = new SDTipDialog(context);
                                }
                                if (!sdTipDialog.isShowing()) {
                                    sdTipDialog.show();
                                }
                            } else {
                                if (ProviderFactory.getInstance()
                                        .getTelePhonyProvider().getNetworkState()
                                        == 2) {
                                    // 判断是否连接了wifi
                                    if (ProviderFactory.getInstance()
                                            .getTelePhonyProvider().isWifiConnected()) {
                                        // 开始下载
                                        OfflineManager.getInstance()
                                                .startDownload(
                                                        offlineAreaNode);
                                        refreshCityList();
                                    } else {
                                        // 提示流量消耗
                                        if (wifiTipDialog == null) {
                                            wifiTipDialog = new OfflineWifiTipDialog(
                                                    context);
                                        }
                                        wifiTipDialog
                                                .setAreaNode(offlineAreaNode);
                                        if (!wifiTipDialog.isShowing()) {
                                            wifiTipDialog.show();
                                        }
                                    }
                                } else {
                                    // 网络连接断开时提示
                                    PromptHelper.showToast(context
                                            .getResources().getString(
                                                    R.string.net_cut));
                                }
                            }
                        } else {
                            // 跳转
                            if (backListener != null) {
                                // A node whose state is not 0 needs no download, so the button
                                // leads back.
                                hideKeyboard();
                                backListener.onBack();
                            }
                        }
                    }
                } else {
                    // 获取当前地图数据
                    OfflineAreaNode offlineAreaNode = areaNodes
                            .get(groupIndex).children
                            .get(childIndex-1);
                    // Same flow as the top-level path for a single city; child index 2, for
                    // example, is children.get(1) because index 0 is the synthetic all-children
                    // row.
                    if (offlineAreaNode != null) {
                        // 判断当前地图是否下载过
                        if (offlineAreaNode.state == 0) {
                            // 如果内存空间不足
                            if (offlineAreaNode.info.getTotalSize()
                                    - offlineAreaNode.info.getDownloadedSize() > UICommonUtil
                                    .getAvailableStorageSize()
                                    - 10485760L) {
                                if (sdTipDialog == null) {
                                    sdTipDialog = new SDTipDialog(context);
                                }
                                if (!sdTipDialog.isShowing()) {
                                    sdTipDialog.show();
                                }
                            } else {
                                if (ProviderFactory.getInstance()
                                        .getTelePhonyProvider().getNetworkState()
                                        == 2) {
                                    // 判断是否连接了wifi
                                    if (ProviderFactory.getInstance()
                                            .getTelePhonyProvider().isWifiConnected()) {
                                        // 开始下载
                                        OfflineManager.getInstance()
                                                .startDownload(
                                                        offlineAreaNode);
                                        refreshCityList();
                                    } else {
                                        // 提示流量消耗
                                        if (wifiTipDialog == null) {
                                            wifiTipDialog = new OfflineWifiTipDialog(
                                                    context);
                                        }
                                        wifiTipDialog
                                                .setAreaNode(offlineAreaNode);
                                        if (!wifiTipDialog.isShowing()) {
                                            wifiTipDialog.show();
                                        }
                                    }
                                } else {
                                    // 网络连接断开时提示
                                    PromptHelper.showToast(context
                                            .getResources().getString(
                                                    R.string.net_cut));
                                }
                            }
                        } else {
                            // 跳转
                            if (backListener != null) {
                                hideKeyboard();
                                backListener.onBack();
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };
    /**
     * 搜索列表下载按钮监听
     */
    private OnClickListener searchDownloadListener = new OnClickListener() {
        public void onClick(View v) {
            if (!busy) {
                busy = true;
                try {
                    // The button's tag_group_index is used as a position in searchResults, which
                    // must still be the list the rows were built from; a new search replaces
                    // searchResults and rebuilds the rows, and refreshCityList re-renders them
                    // from the same list. After that, the storage, network and back steps match
                    // the top-level path.
                    int groupIndex = (Integer) v.getTag(R.string.tag_group_index);

                    // 获取当前地图数据
                    OfflineAreaNode offlineAreaNode = searchResults
                            .get(groupIndex);
                    if (offlineAreaNode != null) {
                        // 判断当前地图是否下载过
                        if (offlineAreaNode.state == 0) {
                            // 如果内存空间不足
                            if (offlineAreaNode.info.getTotalSize()
                                    - offlineAreaNode.info.getDownloadedSize() > UICommonUtil
                                    .getAvailableStorageSize()
                                    - 10485760L) {
                                if (sdTipDialog == null) {
                                    sdTipDialog = new SDTipDialog(context);
                                }
                                if (!sdTipDialog.isShowing()) {
                                    sdTipDialog.show();
                                }
                            } else {
                                if (ProviderFactory.getInstance()
                                        .getTelePhonyProvider().getNetworkState()
                                        == 2) {
                                    // 判断是否连接了wifi
                                    if (ProviderFactory.getInstance()
                                            .getTelePhonyProvider().isWifiConnected()) {
                                        // 开始下载
                                        OfflineManager.getInstance()
                                                .startDownload(
                                                        offlineAreaNode);
                                        refreshCityList();
                                    } else {
                                        // 提示流量消耗
                                        if (wifiTipDialog == null) {
                                            wifiTipDialog = new OfflineWifiTipDialog(
                                                    context);
                                        }
                                        wifiTipDialog
                                                .setAreaNode(offlineAreaNode);
                                        if (!wifiTipDialog.isShowing()) {
                                            wifiTipDialog.show();
                                        }
                                    }
                                } else {
                                    // 网络连接断开时提示
                                    PromptHelper.showToast(context
                                            .getResources().getString(
                                                    R.string.net_cut));
                                }
                            }
                        } else {
                            // 跳转
                            if (backListener != null) {
                                hideKeyboard();
                                backListener.onBack();
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                busy = false;
            }
        }
    };
    /**
     * 定位城市点击监听器
     */
    private OnClickListener locationClickListener = new OnClickListener() {
        public void onClick(View v){
            if (!busy) {
                busy = true;
                try {
                    // 当前地图数据
                    if (currentCityNode.state != 0) {
                    	// 无需下载返回触发界面跳转
                        hideKeyboard();
                        backListener.onBack();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                busy = false;
            }
        }
    };
    /**
     * 当前位置下载监听器
     */
    private OnClickListener locationDownloadListener = new OnClickListener() {
        public void onClick(View v) {
            if (!busy) {
                busy = true;
                try {
                    // 当前地图数据
                    if (currentCityNode != null) {
                        if (currentCityNode.state == 0) {
                            // 如果内存空间不足
                            if (currentCityNode.info.getTotalSize()
                                    - currentCityNode.info.getDownloadedSize() > UICommonUtil
                                    .getAvailableStorageSize()
                                    - 10485760L) {
                                if (sdTipDialog == null) {
                                    sdTipDialog = new SDTipDialog(context);
                                }
                                if (!sdTipDialog.isShowing()) {
                                    sdTipDialog.show();
                                }
                            } else {
                                if (ProviderFactory.getInstance()
                                        .getTelePhonyProvider().getNetworkState()
                                        == 2) {
                                    // 判断是否连接了wifi
                                    if (ProviderFactory.getInstance()
                                            .getTelePhonyProvider().isWifiConnected()) {
                                        // 开始下载
                                        OfflineManager.getInstance()
                                                .startDownload(
                                                		currentCityNode);
                                        refreshCityList();
                                    } else {
                                        // 提示流量消耗
                                        if (wifiTipDialog == null) {
                                            wifiTipDialog = new OfflineWifiTipDialog(
                                                    context);
                                        }
                                        wifiTipDialog
                                                .setAreaNode(currentCityNode);
                                        if (!wifiTipDialog.isShowing()) {
                                            wifiTipDialog.show();
                                        }
                                    }
                                } else {
                                    // 网络连接断开时提示
                                    PromptHelper.showToast(context
                                            .getResources().getString(
                                                    R.string.net_cut));
                                }
                            }
                        } else {
                        	// 无需下载返回触发界面跳转
                        	if(backListener!=null){
                                hideKeyboard();
                        		backListener.onBack();
                        	}
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                busy = false;
            }
        }

    };

    /**
     * 搜索列表选择监听
     */
    private AdapterView.OnItemClickListener searchItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, final View v,
                final int groupPosition, long id) {

            if (!busy) {
                busy = true;
                try {
                    // 当前地图数据
                    OfflineAreaNode node = searchResults.get(groupPosition);
                    if (node != null && node.state != 0) {
                        if (backListener != null) {
                            hideKeyboard();
                            backListener.onBack();
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                busy = false;
            }
        }
    };
    /**
     * 列表触摸监听
     */
    private OnTouchListener touchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // 隐藏键盘
            hideKeyboard();
            return false;
        }
    };
}
