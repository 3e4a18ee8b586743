/*
 * Shows a city picker that lists areas from SrchAddrInfoProvider as an expandable two-level list,
 * alongside a current-location entry, a list of recently used cities and a search box with
 * suggestions. The comeFromType intent extra decides the title, the right-hand title button and
 * which child entries are built. Each choice is stored through CityType.setComponent keyed by
 * comeFromType, and most choices are also added to HistoryUseCityService. Every path then ends in
 * saveSelectionAndFinish, which runs only once per screen; for type 5 it also stores the area's
 * bounds and centre in MainVo and returns to MainActivity. Second-level entries that have their
 * own sub-areas open CountyDialog, which finishes the choice.
 */
package com.uu.uunavi.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ExpandableListView.OnGroupCollapseListener;
import android.widget.ExpandableListView.OnGroupExpandListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.common.geometry.bean.GeoRect;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.area.AreaManager;
import com.uu.uunavi.biz.area.SrchAddrInfoProvider;
import com.uu.uunavi.biz.location.LocationManager;
import com.uu.uunavi.biz.mine.history.HistoryUseCityService;
import com.uu.uunavi.ui.adapter.CitySettingAdapter;
import com.uu.uunavi.ui.adapter.CitySettingAdapter.SuperTreeNode;
import com.uu.uunavi.ui.adapter.CitySettingAdapter.TreeNode;
import com.uu.uunavi.ui.adapter.SimpleModeAdapter;
import com.uu.uunavi.ui.base.BaseActivity;
import com.uu.uunavi.ui.helper.SearchCitySettingsHelper;
import com.uu.uunavi.ui.vo.CityType;
import com.uu.uunavi.ui.vo.MainVo;
import com.uu.uunavi.util.UICommonUtil;

import java.util.ArrayList;
import java.util.List;

import uu.com.area.AreaComponent;

/**
 * ClassName: SearchCitySettingsActivity<br>
 * Description: 选择城市<br>
 * 
 */
public class SearchCitySettingsActivity extends BaseActivity {

    /**
     * Set to this activity in onCreate and handed to CitySettingAdapter; CountyDialog keeps its
     * own context field.
     */
    private Context context = null;
    /**
     * Shared state for all listeners: selectedCity, the historyCities and historyRows pair, and
     * the cities and cityRows pair from the latest search.
     */
    private SearchCitySettingsHelper helper;

    // 是否重新选择完成标志，解决重复调用重选的问题
    private boolean isSelectOver = false;
    /** 选择的一级组 */
    private int selectedGroup = -1;
    /** 城市列表每个条目的高度 */
    private int itemHeight;
    /** Header部分高度（无法获取到准确值，取其中历史列表的值） */
    private int headerHeight;
    /** 进入来源类型 */
    private int comeFromType;

    /** 所有城市列表数据 */
    private CitySettingAdapter cityAdapter = null;
    /** 第一列节点 */
    private ArrayList<SuperTreeNode> groupNodes = null;

    // View
    private ScrollView scrollView;
    /** 搜索框 */
    private EditText searchEditText;
    /** 清空 */
    private ImageButton clearImageButton;
    /** 所有城市 */
    private ExpandableListView allCityList;
    /** 搜索 */
    private RelativeLayout searchLayout;
    /** 搜索联想 */
    private ListView searchList;
    /** 历史layout */
    private LinearLayout historyLayout;
    /** 历史city */
    private ListView historyCityList;
    /** 历史adapter */
    private SimpleModeAdapter historyCityAdapter;
    /** 当前城市 */
    private TextView currCityText;
    /** 标题名称 */
    private TextView titleName;
    /** 返回 */
    private ImageButton backImageButton;
    /** “全国”文本*/
    private TextView rightTextView;
    /** Home */
    private ImageButton rightImageButton;
    /** 县、城市选择对话框 */
    private CountyDialog countyDialog;
    /** 是否显示当前城市 */
    private boolean showCurrentCity = true;

    /**
     * Steps run in order: read the extras, set up the title bar for comeFromType, wire the search
     * bar and lists, fill the current-city and history section, then build the group nodes. The
     * group list's height and headerHeight are set here because the scroll math in
     * groupClickListener needs both.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_city_setting_layout);

        this.context = this;
        helper = new SearchCitySettingsHelper(this);

        // 城市列表每个条目的高度
        itemHeight = (int)getResources().getDimension(R.dimen.list_item_single_line_height);

        // 获得从哪里进入该页面的类型
        Intent intent = getIntent();
        // When the extra is missing the value is -1, which gets the default title and the "entire
        // country" text button.
        comeFromType = intent.getIntExtra("comeFromType", -1);
        // 是否显示当前城市条目
        showCurrentCity = intent.getBooleanExtra("isShowLocationLayout", true);

        String title = "";
        title = getString(R.string.choose_city);

        // Type 5 shows the right image button, and that button opens a fresh copy of this screen,
        // again with type 5.
        if (comeFromType == 5) {
            title = getString(R.string.search_provincial_cities_counties);
            rightImageButton = (ImageButton) findViewById(R.id.common_title_right_btn);
            rightImageButton.setVisibility(View.VISIBLE);
            rightImageButton.setOnClickListener(rightClickListener);
            // 隐藏分割线
            findViewById(R.id.view_line).setVisibility(View.GONE);
        } else if (comeFromType == 3) {
            title = getString(R.string.switch_city);
        }

        // 设置标题
        titleName = (TextView) findViewById(R.id.common_title_name);
        titleName.setText(title);

        // 设置“返回”监听
        backImageButton = (ImageButton) findViewById(R.id.common_title_back);
        // 设置返回按钮监听
        backImageButton.setOnClickListener(backClickListener);
        // 右边按钮
        rightTextView = (TextView) findViewById(R.id.common_title_right_textview);
        // The "entire country" text is shown for every type except 5; type 7 hides it again just
        // below.
        if (comeFromType == 5) {
            rightTextView.setVisibility(View.GONE);
        } else {
            rightTextView.setText(R.string.entire_country);
            rightTextView.setVisibility(View.VISIBLE);
            rightTextView.setOnClickListener(entireCountryListener);
        }
        // Type 7 reuses the same right button as type 5 but gives it the home icon, and it also
        // calls openCitySelection.
        if (comeFromType == 7) {
            ImageButton homeImageButton = (ImageButton) findViewById(R.id.common_title_right_btn);
            homeImageButton.setImageResource(R.drawable.home);
            homeImageButton.setVisibility(View.VISIBLE);
            rightTextView.setVisibility(View.GONE);
            findViewById(R.id.view_line).setVisibility(View.GONE);
            homeImageButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    openCitySelection();
                }
            });
        }

        // “搜索城市”搜索框
        searchEditText = (EditText) findViewById(R.id.search_bar_content_et);
        // Type 7 uses a hint that also names provinces, matching the province-level groups built
        // for it below.
        if (comeFromType == 7) {
            searchEditText.setHint(R.string.input_province_city_name);
        } else {
            searchEditText.setHint(R.string.input_city_name);
        }
        // After each edit the watcher passes the current text to searchCities.
        searchEditText.addTextChangedListener(watcher);
        // 隐藏搜索框“返回”“搜索”按钮
        findViewById(R.id.search_bar_back_btn).setVisibility(View.GONE);
        // Only the magnifier image stays visible; the bar's own back and search buttons and its
        // underline are hidden, so searching is driven by typing alone.
        findViewById(R.id.search_bar_search_btn).setVisibility(View.GONE);
        findViewById(R.id.search_bar_underline).setVisibility(View.GONE);
        findViewById(R.id.search_bar_search_img).setVisibility(View.VISIBLE);

        // 搜索框内X图标
        clearImageButton = (ImageButton) findViewById(R.id.search_bar_clear_btn);
        clearImageButton.setOnClickListener(clearClickListener);

        // 所有城市列表
        cityAdapter = new CitySettingAdapter(context);
        // scrollView is the target for UICommonUtil.scrollViewTo when a group with children is
        // tapped.
        scrollView = (ScrollView) findViewById(R.id.search_city_scroll_view);
        // The group indicator is removed below, so the group rows show no expand arrow.
        allCityList = (ExpandableListView) findViewById(R.id.search_city_all_List);
        // 去除Indicator
        allCityList.setGroupIndicator(null);
        // 设置展开和收起监听
        allCityList.setOnGroupExpandListener(groupExpandListener);
        allCityList.setOnGroupCollapseListener(groupCollapseListener);
        allCityList.setOnGroupClickListener(groupClickListener);
        allCityList.setOnChildClickListener(childClickListener);
        // The same touch listener is set on searchList: any touch hides the keyboard and the clear
        // button, and returning false lets scrolling and clicks go on.
        allCityList.setOnTouchListener(touchListener);
        // 去除滚动缓存
        allCityList.setScrollingCacheEnabled(false);
        // Both lists turn off scrolling and drawing caches.
        allCityList.setDrawingCacheEnabled(false);
        // 搜索结果layout
        searchLayout = (RelativeLayout) findViewById(R.id.search_city_search_result_layout);
        // 搜索联想
        searchList = (ListView) findViewById(R.id.search_city_search_association_list);
        searchList.setOnItemClickListener(listItemClickListener);
        searchList.setScrollingCacheEnabled(false);
        searchList.setDrawingCacheEnabled(false);
        searchList.setOnTouchListener(touchListener);

        // 历史城市列表
        historyLayout = (LinearLayout) findViewById(R.id.switch_history_city_layout);
        // Its height is set by hand below from the number of history rows.
        historyCityList = (ListView) findViewById(R.id.switch_history_city_list);

        // 当前城市
        currCityText = (TextView) findViewById(R.id.search_city_location_text);

        // Holds the current-city text; the whole block is hidden when showCurrentCity is false.
        LinearLayout currCityLayout = (LinearLayout) findViewById(R.id.search_city_location_layout);

        // In this branch headerHeight stays 0, so group scroll offsets are measured from the top
        // of the city list.
        if (!showCurrentCity) {
            // 如果不需要显示当前城市条目，将有关View全部隐藏
            currCityLayout.setVisibility(View.GONE);
            findViewById(R.id.search_city_all_city_textview).setVisibility(View.GONE);
        } else {
            // 当前城市名称显示
            // 是否是当前城市信息可用
            boolean isCurLoationAvalid = true;
            // 检测当前城市信息 是否能用
            if (LocationManager.getInstance().getStatus() != 0) {
                // The user area is used only when LocationManager reports a nonzero status. It is
                // thrown away when it is null, has type 0 or has no name, and then the entry shows
                // the "unlocated" text.
                helper.selectedCity = AreaManager.getInstance().getUserArea();
                if (helper.selectedCity == null || helper.selectedCity.getType() == 0
                                || helper.selectedCity.getName() == null) {
                    helper.selectedCity = null;
                    isCurLoationAvalid = false;
                }
            } else {
                helper.selectedCity = null;
                isCurLoationAvalid = false;
            }

            // isCurLoationAvalid is true only when selectedCity is non-null with a name, so
            // getName cannot be called on null here.
            String currCity = isCurLoationAvalid ? helper.selectedCity.getName()
                            : getString(R.string.city_unlocated);
            // Without a valid location, no click listener is attached and tapping the text does
            // nothing.
            currCityText.setText(currCity);

            if (isCurLoationAvalid && helper.selectedCity != null) {
                // The click handler looks up a fresh component by selectedCity's type, not by the
                // stored object.
                currCityText.setOnClickListener(currCityClickListener);
            }
            // 历史列表条目点击监听
            historyCityList.setOnItemClickListener(historyItemClickListener);
            // 历史城市列表数据
            helper.loadHistoryCities(comeFromType);
            // History is shown only when helper.loadHistoryCities returned at least one city for
            // this comeFromType.
            if (helper.historyCities != null && helper.historyCities.size() > 0) {
                // 显示历史列表
                historyLayout.setVisibility(View.VISIBLE);
                // 历史列表高度
                int listSize = helper.historyCities.size();
                // Each history row is counted as title_height plus 1 for the divider. For example,
                // 3 rows with a 48px title height give a 147px list, and headerHeight then adds
                // dimen_city_head_height to that.
                int height = (int)(getResources().getDimension(R.dimen.title_height) + 1);
                // The height is set by hand, so each row must really take that much space or rows
                // get cut off.
                historyCityList.getLayoutParams().height = listSize * height;
                // 历史列表初始化
                headerHeight = listSize * height
                                + (int)getResources().getDimension(R.dimen.dimen_city_head_height);

                // On a fresh onCreate the adapter is always null, so the else branch runs only if
                // this code is reached again on the same instance.
                if (historyCityAdapter == null) {
                    historyCityAdapter = new SimpleModeAdapter(SearchCitySettingsActivity.this,
                                    helper.historyRows);
                    historyCityList.setAdapter(historyCityAdapter);
                } else {
                    historyCityAdapter.notifyDataSetChanged();
                }
            } else {
                // 不显示历史列表
                historyLayout.setVisibility(View.GONE);
            }
        }

        // 获取所有城市列表数据
        List<AreaComponent> allAreaList = SrchAddrInfoProvider.getComponents();

        // If the provider returns null, allCityList gets no adapter and shows nothing.
        if (allAreaList != null) {
            cityAdapter.clear();
            cityAdapter.notifyDataSetChanged();

            // One SuperTreeNode per kept top-level area; childClickListener and groupClickListener
            // index into this list by group position.
            groupNodes = new ArrayList<SuperTreeNode>();

            // 构建第一列组数据
            SuperTreeNode firstNode = null;
            // Each top-level area becomes a group; what it holds depends on which flag it has and
            // on comeFromType.
            for (int i = 0, len = allAreaList.size(); i < len; i++) {
                // 城市数据
                AreaComponent root = allAreaList.get(i);

                // Super自定义节点Class
                firstNode = new SuperTreeNode();

                // 第二级数据
                ArrayList<TreeNode> childNode = new ArrayList<TreeNode>();

                // isFlag2 areas are always added as groups. They get children only when
                // comeFromType is not 7, and then a type -1 "all counties" entry comes first.
                if (root.isFlag2()) {
                    // 当前组添加的条目数量
                    int count = 0;
                    boolean isWeatherAct = false;
                    if (comeFromType != 7) {
                        isWeatherAct = true;
                    }

                    // isWeatherAct is simply comeFromType != 7 and is not changed anywhere else.
                    if (isWeatherAct) {
                        // 第二列县的数据列表
                        List<AreaComponent> childs = root.getChildren();
                        if (childs != null) {
                            // Type -1 marks the made-up "all" entry; childClickListener maps it
                            // back to the group's own area.
                            TreeNode defaultTree = new TreeNode();
                            AreaComponent defaultAll = new AreaComponent();
                            defaultAll.setName(getString(R.string.all_counties));
                            defaultAll.setType(-1);
                            defaultTree.area = defaultAll;
                            childNode.add(defaultTree);
                            for (int j = 0, jlen = childs.size(); j < jlen; j++) {
                                AreaComponent subChild = childs.get(j);
                                TreeNode child = new TreeNode();
                                child.area = subChild;
                                childNode.add(child);
                                count++;
                            }
                        }
                    }

                    // 汇总
                    firstNode.area = root;
                    firstNode.children = childNode;
                    // count excludes the synthetic "all" entry, so it counts real children
                    // only.
                    firstNode.count = count;
                    // These groups start collapsed. With type 7 their count stays 0, so tapping
                    // one selects the group directly.
                    firstNode.expanded = false;
                    groupNodes.add(firstNode);

                } else if (root.isFlag1() || root.isFlag16()) {
                    // 当前组添加的条目数量
                    int count = 0;
                    // isFlag1 and isFlag16 areas become groups only when hasChild ends up true, so
                    // areas without a children list are left out.
                    boolean hasChild = false;
                    // Type 7 lists the sub-areas flat, with no "all" entry and no third level, so
                    // a tap on a child selects it at once.
                    if (comeFromType == 7) {
                        // 第二列县级的数据列表，只有存在条目时才添加该组
                        List<AreaComponent> countyes = root.getChildren();
                        if (countyes != null) {
                            for (int j = 0, jlen = countyes.size(); j < jlen; j++) {
                                TreeNode child = new TreeNode();
                                child.area = countyes.get(j);
                                childNode.add(child);
                                count++;
                                hasChild = true;
                            }
                        }

                    } else {
                        // 第二列县的数据列表
                        List<AreaComponent> childs = root.getChildren();
                        if (childs != null) {
                            // count is the raw number of children; the "all city" entry added for
                            // type 5 is not counted. For example, 12 children give count 12 but 13
                            // rows.
                            count = childs.size();

                            // 添加“全市范围”
                            TreeNode tree = new TreeNode();
                            AreaComponent defaultAll = new AreaComponent();
                            // Only type 5 gets the "all city" first row; other types list the
                            // children straight away.
                            if (comeFromType == 5) {
                                defaultAll.setName(getString(R.string.all_city));
                                defaultAll.setType(-1);
                                tree.area = defaultAll;
                                childNode.add(tree);
                            }

                            // 在此处将第三级数据填充
                            for (int k = 0; k < count; k++) {
                                // 此子节点下如果还有下一级的话，同样添加一个“全部”节点
                                AreaComponent subChild = childs.get(k);
                                TreeNode child = new TreeNode();
                                child.area = subChild;

                                // Each child with its own sub-areas gets an "all counties" entry
                                // first, so the dialog's position 0 stands for the child itself;
                                // count again excludes that entry.
                                if (subChild.getChildren() != null) {
                                    // 全市字样
                                    AreaComponent all = new AreaComponent();
                                    // Type -1 again marks the made-up entry, which CountyDialog's
                                    // listener maps to this child's own area.
                                    all.setName(getString(R.string.all_counties));
                                    all.setType(-1);
                                    child.children.add(all);

                                    // The sub-areas are copied in order after the made-up entry,
                                    // so dialog position n+1 is sub-area n.
                                    for (int i1 = 0; i1 < subChild.getChildren().size(); i1++) {
                                        child.children.add(subChild.getChildren().get(i1));
                                    }
                                    // A nonzero child.count is what makes childClickListener open
                                    // CountyDialog instead of selecting the child.
                                    child.count = subChild.getChildren().size();
                                }
                                childNode.add(child);
                            }
                            // Set whenever the children list is non-null, even if it is empty, so
                            // a group with zero children is still kept.
                            hasChild = true;
                        }
                    }

                    // 汇总
                    if (hasChild) {
                        firstNode.area = root;
                        firstNode.children = childNode;
                        firstNode.count = count;
                        // These groups are marked expanded, while isFlag2 groups are marked
                        // collapsed.
                        firstNode.expanded = true;
                        groupNodes.add(firstNode);
                    }

                }

            }

            // The adapter is given the finished node list before it is attached to the list below.
            cityAdapter.setGroups(groupNodes);
            LayoutParams params = allCityList.getLayoutParams();
            // The collapsed height is groups times item height plus the dividers between them. For
            // example, 10 groups of 50px with 1px dividers give 509px.
            params.height = itemHeight * groupNodes.size()
                            + (groupNodes.size() - 1) * allCityList.getDividerHeight();
            // Attached after the layout height is changed, so the first layout uses the computed
            // height.
            allCityList.setAdapter(cityAdapter);
        } // allAreaList != null
    }

    /**
     * 城市选择框内容监听器
     */
    private TextWatcher watcher = new TextWatcher() {

        // Holds the latest text from beforeTextChanged and onTextChanged; onTextChanged runs last,
        // so afterTextChanged searches the new text.
        private CharSequence temp;

        @Override
        public void afterTextChanged(Editable s) {
            // Runs a full search on every edit, with no delay.
            searchCities(temp);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            temp = s;
        }

    };

    /**
     * 根据搜索框中内容搜索城市信息
     * 
     * @param strKey 关键字
     */
    final void searchCities(CharSequence strKey) {
        // flag is true when the trimmed key is empty.
        boolean flag = true; // 检索关键字是否为空
        boolean hasResult = false;
        // Trimmed, so input made only of spaces counts as empty and brings back the history view.
        String inputStr = strKey.toString().trim();
        if ("".equals(inputStr)) {
            flag = true;
        } else {
            flag = false;
        }

        // Only a non-empty key queries SrchAddrInfoProvider, with comeFromType passed along to the
        // search.
        if (!flag) {
            // 搜索关键字有效
            helper.cities = SrchAddrInfoProvider.search(inputStr, comeFromType);

            // With a null result only the suggestion list is hidden; searchLayout, the history
            // list and the clear button keep their earlier state.
            if (helper.cities == null) {
                // 本地无符合搜索条件的数据
                searchList.setVisibility(View.GONE);
            } else {
                // 本地有符合搜索条件的数据,恢复searchList的显示
                searchLayout.setVisibility(View.VISIBLE);
                searchList.setVisibility(View.VISIBLE);
                historyCityList.setVisibility(View.GONE);
                clearImageButton.setVisibility(View.VISIBLE);
                hasResult = true;
            }
        }

        if (hasResult) {
            // The height uses the number of cities, read before buildCityRows turns them into
            // display rows.
            int size = helper.cities.size();
            // 用城市数据组造显示行
            helper.buildCityRows(helper.cities, inputStr);
            // 设置高度(高度 =（分割条高度加行高）×数据行数)
            int height = (int)(getResources().getDimension(R.dimen.dimen_city_height) + searchList
                            .getDividerHeight());
            // Row height plus divider, times the number of rows. For example, 4 matches at 40px
            // plus a 1px divider give 164px.
            searchList.getLayoutParams().height = height * size;

            // 设置搜索相关联的城市列表数据
            SimpleModeAdapter cityAdapter = new SimpleModeAdapter(SearchCitySettingsActivity.this,
                            helper.cityRows);
            // This local adapter hides the field of the same name, so the all-city adapter is left
            // as it was.
            searchList.setAdapter(cityAdapter);
        }

        // An empty key hides the suggestions and shows the history list again.
        if (flag) {
            searchLayout.setVisibility(View.GONE); // 隐藏搜索相关联的城市列表
            searchList.setVisibility(View.GONE);
            historyCityList.setVisibility(View.VISIBLE);
            clearImageButton.setVisibility(View.GONE);
        }
    }

    /** 清除搜索框内容监听器 */
    private OnClickListener clearClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Setting empty text also fires the watcher, so searchCities runs its empty-key branch
            // too.
            searchEditText.setText("");
            // 隐藏搜索相关联的城市列表
            searchLayout.setVisibility(View.GONE);
            searchList.setVisibility(View.GONE);
            historyCityList.setVisibility(View.VISIBLE);
            // 隐藏清除X图标
            clearImageButton.setVisibility(View.GONE);
        }
    };

    /** 返回按钮监听器 */
    private OnClickListener backClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Leaves without storing anything; isSelectOver stays false.
            finish();
        }
    };

    /** 展开监听器 */
    private OnGroupExpandListener groupExpandListener = new OnGroupExpandListener() {

        @Override
        public void onGroupExpand(int position) {
            // getCount on an ExpandableListView counts the visible group and child rows. For
            // example, 5 groups with one opened to 3 children give 8 rows, so the height is 8 item
            // heights plus 7 dividers.
            int dividerHeight = allCityList.getDividerHeight();
            // 所有组总高度
            int groupHeight = itemHeight * allCityList.getCount();
            // 列表总高度
            int listHeight = groupHeight + (allCityList.getCount() - 1) * dividerHeight;
            // The height is set by hand so the list keeps showing all rows after the expand.
            allCityList.getLayoutParams().height = listHeight;
        }
    };

    /** 折叠监听器 */
    private OnGroupCollapseListener groupCollapseListener = new OnGroupCollapseListener() {

        // Same formula as on expand, now with the fewer rows visible after the collapse.
        @Override
        public void onGroupCollapse(int groupPosition) {
            // 列表总高度 = 所有组总高度 + 不含最后一个组的分割线的高度
            allCityList.getLayoutParams().height = itemHeight * allCityList.getCount()
                            + (allCityList.getCount() - 1) * allCityList.getDividerHeight();
        }
    };

    /** 二级组条目监听器，显示所有城市弹出框 */
    private OnChildClickListener childClickListener = new OnChildClickListener() {

        // childPosition is used straight as an index into the group's children, which matches the
        // adapter only if it shows exactly those nodes.
        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                        int childPosition, long id) {
            // 以此获得每个二级组条目对象
            TreeNode node = groupNodes.get(groupPosition).children.get(childPosition);
            // count > 0 means the child has its own sub-areas, built only for isFlag1 and isFlag16
            // groups outside type 7; the dialog then makes the choice.
            if (node.count > 0) {
                // 当前二级条目存在下一级的数据
                countyDialog = new CountyDialog(SearchCitySettingsActivity.this, node);
                countyDialog.show();
            } else {
                // 没有下级节点，直接选中
                if (node.area.getType() == -1) {
                    // The made-up "all" entry stands for the whole group, so the group's area is
                    // stored and saved to history.
                    CityType.setComponent(comeFromType, groupNodes.get(groupPosition).area);
                    HistoryUseCityService.getInstance().saveCity(comeFromType,
                                    groupNodes.get(groupPosition).area);
                } else {
                    CityType.setComponent(comeFromType, node.area);
                    HistoryUseCityService.getInstance().saveCity(comeFromType, node.area);
                }
                // The dialog path does not reach this; it calls saveSelectionAndFinish itself
                // after the dismiss.
                saveSelectionAndFinish();
            }
            // Returning true marks the click as handled.
            return true;
        }
    };

    /** 真城市组条目监听器 */
    private OnGroupClickListener groupClickListener = new OnGroupClickListener() {

        @Override
        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

            // selectedGroup holds the group tapped before (-1 at first) and is updated only after
            // this call.
            UICommonUtil.expandOnlyGroup(groupPosition, selectedGroup, allCityList);
            selectedGroup = groupPosition;

            SuperTreeNode membGroup = groupNodes.get(groupPosition);
            // Groups counting more than one real child scroll into view. The target y is (divider
            // + itemHeight) times the position plus headerHeight; for example, position 3 with a
            // 1px divider, 50px items and a 200px header gives 353. Groups with 0 or 1 counted
            // children are chosen at once.
            if (membGroup.count > 1) {
                int y = (allCityList.getDividerHeight() + itemHeight) * groupPosition + headerHeight;
                UICommonUtil.scrollViewTo(scrollView, allCityList, y);
            } else {
                // 选中该条目
            	CityType.setComponent(comeFromType, membGroup.area);
            	HistoryUseCityService.getInstance().saveCity(comeFromType, membGroup.area);
                saveSelectionAndFinish();
            }
            // Returning true stops the list's own expand handling; expanding is left to
            // UICommonUtil.expandOnlyGroup.
            return true;
        }
    };

    /** Touch监听器 */
    private OnTouchListener touchListener = new OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Any touch on either list closes the keyboard first.
            SearchCitySettingsHelper.hideSoftInput(searchEditText);
            clearImageButton.setVisibility(View.GONE);
            // Returning false does not consume the touch, so clicks and scrolling still reach the
            // list.
            return false;
        }
    };

    /** 搜索联想列表 */
    private AdapterView.OnItemClickListener listItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, final int position, long arg3) {
        	// Positions match helper.cities because searchCities builds cityRows from that same
        	// list just before attaching the adapter.
        	if (helper.cities != null) {
                AreaComponent select = helper.cities.get(position);
                if (select != null) {
                    CityType.setComponent(comeFromType, select);
                    HistoryUseCityService.getInstance().saveCity(comeFromType, select);
                    saveSelectionAndFinish();
                }
            }
        }
    };

    /** “全国”文字监听器 */
    private OnClickListener entireCountryListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // 新建一个全国的城市构件
            AreaComponent entireCountry = new AreaComponent();
            // The type field is set to a fixed value and the name to the "entire country" text.
            // Unlike the other paths, nothing is saved to history; instead setChanged marks the
            // selection changed for this comeFromType.
            entireCountry.setType(96489486); // 全国
            entireCountry.setName(getString(R.string.entire_country));

            // Kept in helper.selectedCity as well as in CityType.
            helper.selectedCity = entireCountry;
            // 保存选择的城市
            CityType.setComponent(comeFromType, entireCountry);
            CityType.setChanged(comeFromType, true);
            saveSelectionAndFinish();
        }
    };

    /** 右边按钮监听器 */
    private OnClickListener rightClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Opens another copy of this screen with type 5 instead of finishing this one.
            openCitySelection();
        }
    };

    /** 当前城市按钮监听器 */
    private OnClickListener currCityClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // selectedCity's type is passed to findById to get the current component; if that
            // returns null, the tap does nothing.
            AreaComponent userArea = SrchAddrInfoProvider.findById(helper.selectedCity.getType());
            if (userArea != null) {
                CityType.setComponent(comeFromType, userArea);
                HistoryUseCityService.getInstance().saveCity(comeFromType, userArea);
                saveSelectionAndFinish();
            }
        }
    };

    /** 历史列表条目监听器 */
    private OnItemClickListener historyItemClickListener = new OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
            // position indexes helper.historyCities as loaded in onCreate for this comeFromType.
            AreaComponent historyCity = helper.historyCities.get(position);
            if (historyCity != null) {
                // The stored entry is looked up again by its type, so the saved component is the
                // provider's current one; if no match is found, the tap is ignored.
                AreaComponent selectCity = SrchAddrInfoProvider.findById(historyCity.getType());
                if (selectCity != null) {
                    CityType.setComponent(comeFromType, selectCity);
                    HistoryUseCityService.getInstance().saveCity(comeFromType, selectCity);
                    saveSelectionAndFinish();
                }
            }
        }
    };

    /**
     * 保存所选城市，并结束该页面
     */
    private synchronized void saveSelectionAndFinish() {

        // isSelectOver lets the body run once per screen, so fast repeat taps on any list do
        // nothing after the first choice; synchronized keeps the check and the set together.
        if (!isSelectOver) {
            isSelectOver = true;
            // For type 5 it reads back the component just stored with CityType.setComponent(5,
            // ...), so every caller has to store before calling this.
            if (comeFromType == 5) {
                // 根据城市范围，计算中心点
                GeoRect rect = CityType.getComponent(5).getRect();
                // With no rect, type 5 just finishes, without going to MainActivity.
                if (rect != null) {
                    if (rect != null) {
                        // 使用范围计算中心点
                        GeoPoint leftBottom = rect.getLeftBottom();
                        GeoPoint rightTop = rect.getRightTop();
                        // Each pair is added as long before halving so the sum cannot overflow an
                        // int. For example, 116000000 and 117000000 give 116500000.
                        int centerLon = (int)(((long)leftBottom.longitude + rightTop.longitude) / 2L);
                        int centerLat = (int)(((long)leftBottom.latitude + rightTop.latitude) / 2L);

                        // The bounds and the centre are stored in the shared
                        // MainVo.saveFromActivityName object, where MainActivity can reach them.
                        MainVo.saveFromActivityName.setSavedBounds(rect);
                        MainVo.saveFromActivityName.markRestored();

                        // 经纬度存储到常量类
                        MainVo.saveFromActivityName.setSavedY(centerLat);
                        MainVo.saveFromActivityName.setSavedX(centerLon);

                        MainVo.saveFromActivityName.resetState();
                        MainVo.saveFromActivityName.markSaved();
                        MainVo.saveFromActivityName.resetStatus();
                        Intent intent = new Intent();
                        // Marks that this launch of MainActivity comes from the city choice.
                        intent.putExtra("isFromCity", true);
                        // 清除其上的Activity
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // 位于栈顶时复用
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        // With CLEAR_TOP and SINGLE_TOP, an existing MainActivity in the task is
                        // brought forward and the screens above it are closed, rather than a
                        // second copy being created.
                        intent.setClass(SearchCitySettingsActivity.this, MainActivity.class);
                        SearchCitySettingsActivity.this.startActivity(intent);
                    }
                }
            }

            // Runs for every comeFromType, including type 5 when no rect was found.
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Hiding the keyboard on pause keeps it from staying up over the next screen.
        SearchCitySettingsHelper.hideSoftInput(searchEditText);
        clearImageButton.setVisibility(View.GONE);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 县、街道对话框
     */
    class CountyDialog extends Dialog {

        /**
         * The node whose children give both the row labels and the areas chosen on click.
         */
        private TreeNode treeNode;
        private ListView listView;
        private ArrayAdapter<String> arrayAdapter;
        private Context context;

        /**
         * CountyDialog is the dialog's style.
         */
        public CountyDialog(Context context, TreeNode treeNode) {
            super(context, R.style.CountyDialog);
            this.context = context;
            this.treeNode = treeNode;
            // Touching outside closes the dialog with nothing chosen, so isSelectOver stays false
            // and another choice is still possible.
            this.setCanceledOnTouchOutside(true);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.county_dialog_listview);

            TextView dialogTitle = (TextView) findViewById(R.id.dialogTitle);
            dialogTitle.setText(context.getResources().getString(R.string.countySelect));

            listView = (ListView) findViewById(R.id.listView);

            // 初始化
            List<String> items = new ArrayList<String>();
            items.clear();
            // The labels are built from the children in order, so list position n is
            // treeNode.children index n, which the item listener relies on.
            if (treeNode != null && treeNode.children != null) {
                for (int i = 0, len = treeNode.children.size(); i < len; i++) {
                    items.add(treeNode.children.get(i).getName());
                }

            }
            // A new dialog is built for each click, so on the first onCreate arrayAdapter is
            // always null and is created here.
            if (arrayAdapter == null) {
                arrayAdapter = new ArrayAdapter<String>(context,
                                R.layout.conunty_dialog_listview_item, R.id.itemtext, items);
                listView.setAdapter(arrayAdapter);
            } else {
                arrayAdapter.notifyDataSetChanged();
            }

            listView.setOnItemClickListener(itemClickListener);

            //限制对话框高度
            int titleHeight = (int)context.getResources().getDimension(R.dimen.dialog_top_title_height);
            // The dialog title height is passed so UICommonUtil.limitListViewHeight can count it
            // when capping the list height.
            UICommonUtil.limitListViewHeight(context, listView, titleHeight);
            
        }

        /** 县条目监听器 */
        private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Index 0 is the made-up "all counties" entry added while building the tree.
                AreaComponent countyCity = treeNode.children.get(position);

                // 第一个条目是整个城市范围
                if (countyCity.getType() == -1) {
                    // The made-up type -1 entry stores the second-level area itself, not the
                    // entry.
                    CityType.setComponent(comeFromType, treeNode.area);
                    HistoryUseCityService.getInstance().saveCity(comeFromType, treeNode.area);
                } else {
                	
                	// countyCity is given a new parent that carries only its full name, and then
                	// countyCity itself is stored and saved.
                	AreaComponent city = new AreaComponent();
                	// 首先设置该城市的名称，这样即使没有最里层的街道信息，也可以进行城市名称的显示
                	city.setName(countyCity.getFullName());
                	countyCity.setParent(city);
                    
                    CityType.setComponent(comeFromType, countyCity);
                    HistoryUseCityService.getInstance().saveCity(comeFromType, countyCity);
                }
                // Dismissed before saveSelectionAndFinish so the dialog does not outlive the
                // finished activity.
                CountyDialog.this.dismiss();
                saveSelectionAndFinish();
            }
        };
    }

    /**
     * <b>方法描述:</b>跳转到城市选择页面<br />
     */
    private void openCitySelection() {
        // Starts a new copy with type 5 and with the current-city and history section hidden; this
        // screen stays underneath it.
        Intent mIntent = new Intent();
        mIntent.setClass(SearchCitySettingsActivity.this, SearchCitySettingsActivity.class);

        mIntent.putExtra("flag", false);
        mIntent.putExtra("comeFromType", 5);
        mIntent.putExtra("isShowLocationLayout", false);
        startActivity(mIntent);
    }

}
