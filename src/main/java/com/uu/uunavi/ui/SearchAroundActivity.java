/*
 * Shows a nearby-search page for one centre point and turns a tap on a category cell into a POI
 * search around that point. onCreate measures the screen and builds the title bar, one row of four
 * shortcuts and three category blocks from string arrays. It then reads the centre from the
 * intent, falling back to the last known location, and attaches a hidden keyword-search fragment.
 * Each cell carries its category code and keyword as view tags. The shared click listener copies
 * these into fields and starts one search at a time; the callback caches the results and opens the
 * result page.
 */
package com.uu.uunavi.ui;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.uu.uunavi.R;
import com.uu.uunavi.app.SearchCache;
import com.uu.uunavi.biz.listener.AMapLocationManager;
import com.uu.uunavi.biz.poi.PoiSearcher;
import com.uu.uunavi.biz.poi.PoiSelection;
import com.uu.uunavi.ui.base.BaseActivity;
import com.uu.uunavi.ui.preferences.SearchAssociateFragment;
import com.uu.uunavi.util.DistanceFormatter;
import com.uu.uunavi.util.ValueUtil;
import com.uu.uunavi.util.display.ViewUtil;
import com.uu.uunavi.util.geo.GeoUtils;
import com.uu.uunavi.util.geo.ProgressDialogUtils;
import com.uu.uunavi.util.geo.ToastUtils;

import java.util.ArrayList;

/**
 * 周边搜索
 */
public class SearchAroundActivity extends BaseActivity implements PoiSearch.OnPoiSearchListener {

    /**
     * Text shown as the search centre; a blank value from the intent is replaced by a default
     * label in readIntent.
     */
    private String address;

    /**
     * Search centre latitude; a 0 from the intent counts as unset and triggers the fallback in
     * readIntent.
     */
    private double lat;

    /**
     * Search centre longitude, handled the same way as lat.
     */
    private double lon;

    private TextView locationText;

    private TableLayout frequentTable;

    private LinearLayout foodTable, hotelTable, lifeTable;

    /**
     * City code handed to the search fragment and the result page; it is replaced from the last
     * location when the coordinates are missing.
     */
    private String cityCode;

    /**
     * Screen width in pixels, set in onCreate before any cell is built; all cell widths are
     * divided from it.
     */
    private int screenWidth = 0;

    /**
     * Height of one category cell in pixels, converted from 46dp.
     */
    private int itemHeight = 0;

    private FrameLayout fragmentLayout;

    private SearchAssociateFragment searchFragment;

    /**
     * Set when a search starts and cleared at the end of onPoiSearched, so taps made while a
     * search is running are ignored.
     */
    public boolean searching = false;

    /**
     * Asks the shared location manager on every call; the result may be null before a first fix.
     */
    private AMapLocation getCurrentLocation() {
        return AMapLocationManager.getInstance().getLastLocation();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_around_layout);

        DisplayMetrics display = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(display);
        // These sizes must be measured before initViews, because createCategoryRow and
        // initFrequentTable size every cell from screenWidth and itemHeight.
        screenWidth = display.widthPixels;
        itemHeight = ViewUtil.dipToPx(this, 46.0F);

        initViews();
        // readIntent runs after initViews because it writes into locationText, and before
        // initFragment so the fragment receives the final coordinates.
        readIntent();
        initFragment();
    }

    /**
     * 读取其他页面传来的值
     */
    public void readIntent() {
        Intent intent = getIntent();
        address = intent.getStringExtra("address");
        lat = intent.getDoubleExtra("lat", 0);
        lon = intent.getDoubleExtra("lon", 0);
        cityCode = intent.getStringExtra("cityCode");

        // A null or blank address is shown as the default current-position label.
        if (!ValueUtil.isNotBlank(address)) {
            address = "当前位置";
        }

        // Either coordinate being exactly 0 counts as missing; then lat, lon and cityCode all come
        // from the last location, and if there is none the coordinates stay 0 and the intent's
        // city code is kept.
        if (lon == 0 || lat == 0) {
            // 经纬度为0时使用当前位置
            if (getCurrentLocation() != null) {
                lat = getCurrentLocation().getLatitude();
                lon = getCurrentLocation().getLongitude();
                cityCode = getCurrentLocation().getCityCode();
            }
        }

        locationText.setText(address);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 初始化组件
     */
    private void initViews() {

        // 标题栏
        initTitleBar();

        // 当前位置
        initLocationText();

        // The three category containers must be found before initCategories appends a block to
        // each.
        frequentTable = (TableLayout) findViewById(R.id.around_frequently_search_table);
        foodTable = (LinearLayout) findViewById(R.id.around_search_food_table);
        hotelTable = (LinearLayout) findViewById(R.id.around_search_hotel_table);
        lifeTable = (LinearLayout) findViewById(R.id.around_search_life_table);

        initFrequentTable();
        initCategories();
    }

    /**
     * 初始化搜索辅助界面
     */
    private void initFragment() {
        // The fragment is created once and never removed; it is shown or hidden only by changing
        // the container's visibility.
        fragmentLayout = (FrameLayout) findViewById(R.id.search_fragment_layout);
        FragmentManager fragmentManager = getFragmentManager();
        searchFragment = new SearchAssociateFragment();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.search_fragment_layout, searchFragment);
        transaction.commit();

        // The fragment gets the coordinates read in readIntent here, and showFragment sends them
        // again each time it opens.
        searchFragment.setBackListener(backListener);
        searchFragment.setFromSearch(true);
        searchFragment.setLatitude(lat);
        searchFragment.setLongitude(lon);
        searchFragment.setCityCode(cityCode);
        searchFragment.setHistoryShown(true);
        searchFragment.setFromType(2);

        // 默认隐藏
        hideFragment();
    }

    /**
     * fragment返回监听
     */
    private SearchAssociateFragment.BackClickListener backListener = new SearchAssociateFragment.BackClickListener() {

        @Override
        public void onBackClick() {
            hideFragment();
        }
    };

    /**
     * Hides only the container, so the fragment keeps its state for the next showFragment.
     */
    private void hideFragment() {
        fragmentLayout.setVisibility(View.GONE);
    }

    /**
     * Pushes the current centre and city code again each time the fragment opens.
     */
    private void showFragment() {
        fragmentLayout.setVisibility(View.VISIBLE);
        searchFragment.setCityCode(cityCode);
        searchFragment.setLongitude(lon);
        searchFragment.setLatitude(lat);
    }

    /**
     * 初始化当前位置
     */
    private void initLocationText() {
        LinearLayout location = (LinearLayout) findViewById(R.id.search_around_location_layout);
        locationText = (TextView) location.findViewById(R.id.current_location_text);
    }

    /**
     * 初始化分类表格 根据字符数组动态生成
     */
    private void initCategories() {
        // Each block passes its own titleCode, 1, 2 or 3, which picks the title styling and tags
        // in createCategoryRow.
        LinearLayout foodTable = createCategoryRow(getResources().getStringArray(R.array.food), getResources()
                .getStringArray(R.array.food_code), 1);
        this.foodTable.addView(foodTable);

        LinearLayout lifeTable = createCategoryRow(getResources().getStringArray(R.array.life), getResources()
                .getStringArray(R.array.life_code), 2);
        this.lifeTable.addView(lifeTable);

        LinearLayout hotelTable = createCategoryRow(getResources().getStringArray(R.array.hotel), getResources()
                .getStringArray(R.array.hotel_code), 3);

        this.hotelTable.addView(hotelTable);
    }

    /**
     * Builds one category block: a title cell on the left that spans all rows, and a three-column
     * grid of label cells to its right. lables and indexCode are read in parallel by position.
     * Width example: with screenWidth 1080 and a 195px title, each cell is (1080 - 195) / 3 =
     * 295px.
     */
    private LinearLayout createCategoryRow(String[] lables, String[] indexCode, int titleCode) {
        int titleWidth = ViewUtil.dipToPx(this, 65.0F);
        int columnCount = 3;
        int itemWidth = (screenWidth - titleWidth) / columnCount;
        // Row dividers span only the grid width and are one pixel high.
        ViewGroup.LayoutParams lineParams = new ViewGroup.LayoutParams(screenWidth - titleWidth, 1);

        LinearLayout rowOutLayout = new LinearLayout(this);
        rowOutLayout.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout.LayoutParams rowLayoutParams = new LinearLayout.LayoutParams(screenWidth,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout rowLayout = new LinearLayout(this);
        rowLayout.setLayoutParams(rowLayoutParams);
        rowLayout.setOrientation(LinearLayout.HORIZONTAL);

        View itemtitleLayout = LayoutInflater.from(this).inflate(R.layout.around_module_search_left_title_layout, null);
        LinearLayout itemtitle = (LinearLayout) itemtitleLayout.findViewById(R.id.around_search_all_item_title);
        TextView titleText = (TextView) itemtitleLayout.findViewById(R.id.around_search_all_title_text);
        ImageView titImage = (ImageView) itemtitleLayout.findViewById(R.id.around_search_all_title_image);

        // The title cell's tags make a tap on the title search the whole category; a titleCode
        // outside 1 to 3 leaves the title unstyled and untagged.
        switch (titleCode) {
            case 1:
                itemtitle.setBackgroundResource(R.drawable.around_food_title_bg);
                itemtitle.setTag(R.string.search_tag_index, "050000");
                itemtitle.setTag(R.string.search_tag_keyword, getResources().getString(R.string.food));
                titleText.setText(R.string.food);
                titImage.setImageResource(R.drawable.around_module_search_food_icon);
                break;
            case 2:
                itemtitle.setBackgroundResource(R.drawable.around_life_title_bg);
                titleText.setText(R.string.life);
                // The life title holds several category codes in a single tag string, separated by
                // vertical bars.
                itemtitle
                        .setTag(R.string.search_tag_index,
                                "060400|060200|160100|080601|050500|110101|150702|090601|090300|090100|030000|020000|010800");
                itemtitle.setTag(R.string.search_tag_keyword, getResources().getString(R.string.life));
                titImage.setImageResource(R.drawable.around_module_search_life_icon);
                break;
            case 3:
                itemtitle.setBackgroundResource(R.drawable.around_hotel_title_bg);
                titleText.setText(R.string.hotel);
                itemtitle.setTag(R.string.search_tag_index, "100100");
                itemtitle.setTag(R.string.search_tag_keyword, getResources().getString(R.string.hotel));
                titImage.setImageResource(R.drawable.around_module_search_hotel_icon);
                break;
        }

        itemtitle.setOnClickListener(itemClickListener);

        // rowCount is the whole number of label rows: 1 for up to three labels, otherwise
        // itemCount / 3, so 9 labels give 3 rows.
        int rowCount = 1;
        int itemCount = lables.length;
        if (itemCount > 3) {
            if (itemCount % 3 == 0) {
                rowCount = itemCount / 3;
            } else {
                rowCount = itemCount / 3;
            }
        }

        itemtitle.getLayoutParams().width = titleWidth;
        // The title spans every row. One extra pixel per divider covers the dividers, so with 2 rows
        // at 92px it is 185px.
        itemtitle.getLayoutParams().height = itemHeight * rowCount + rowCount - 1;
        itemtitle.setGravity(Gravity.CENTER_VERTICAL);
        rowLayout.addView(itemtitleLayout);

        // 分类行
        LinearLayout layoutTemp = new LinearLayout(this);
        layoutTemp.setOrientation(LinearLayout.VERTICAL);
        // Each row is a horizontal strip of three cells; itemPos walks the arrays row by row, so
        // row 1, column 0 reads index 3.
        for (int row = 0; row < rowCount; row++) {// 行
            LinearLayout itemsLayout = new LinearLayout(this);
            for (int col = 0; col < columnCount; col++) {// 列
                int itemPos = row * columnCount + col;

                View lableItemLayout = LayoutInflater.from(this).inflate(R.layout.search_more_classify_item, null);
                RelativeLayout searchMoreItem = (RelativeLayout) lableItemLayout
                        .findViewById(R.id.search_more_item_layout);
                TextView lableText = (TextView) searchMoreItem.findViewById(R.id.search_more_item_text);
                if (itemPos > itemCount) {
                    lableText.setText("");
                } else {
                    lableText.setText(lables[itemPos]);
                }

                searchMoreItem.setTag(R.string.search_tag_index, indexCode[itemPos]);
                searchMoreItem.setTag(R.string.search_tag_keyword, lables[itemPos]);

                searchMoreItem.getLayoutParams().width = itemWidth;
                searchMoreItem.getLayoutParams().height = itemHeight;

                if (col <= itemCount) {
                    searchMoreItem.setOnClickListener(itemClickListener);
                }

                // A fixed width with weight 1 makes the three cells share the row evenly.
                itemsLayout.addView(lableItemLayout, new LinearLayout.LayoutParams(itemWidth, itemHeight, 1));
            }

            layoutTemp.addView(itemsLayout);
            // Dividers go only between rows, so a block of n rows gets n - 1 dividers, matching
            // the extra pixels added to the title height.
            if (row < rowCount - 1) {
                View lineView = new View(this);
                lineView.setBackgroundResource(R.color.divider_color);
                layoutTemp.addView(lineView, lineParams);
            }
        }

        rowLayout.addView(layoutTemp);
        rowOutLayout.addView(rowLayout);

        // The grid is wrapped in one more horizontal layout, which initCategories adds to the
        // matching container.
        return rowOutLayout;
    }

    /**
     * 初始化常用搜索表格
     */
    private void initFrequentTable() {
        // Builds one row of four fixed shortcuts, using the park, gas, atm and toilet strings,
        // each tagged in the same way as the category cells.
        frequentTable.setStretchAllColumns(true);

        // 行
        for (int row = 0; row < 1; row++) {
            TableRow tableRow = new TableRow(this);

            // 列
            for (int col = 0; col < 4; col++) {
                View layout = LayoutInflater.from(this).inflate(R.layout.around_frequently_search_layout, null);
                RelativeLayout functionLayout = (RelativeLayout) layout
                        .findViewById(R.id.around_search_function_layout);
                ImageView functionImage = (ImageView) layout.findViewById(R.id.around_search_function_image);
                TextView functionText = (TextView) layout.findViewById(R.id.around_search_function_text);

                // row * 4 + col numbers the cells 0 to 3; the default branch is not reached while
                // the loops stay at one row of four columns.
                switch (row * 4 + col) {
                    case 0:
                        functionImage.setBackgroundResource(R.drawable.search_around_parking_bg);
                        functionText.setText(getString(R.string.park));
                        functionImage.setTag(R.string.search_tag_index, "150900");
                        functionImage.setTag(R.string.search_tag_keyword, getString(R.string.park));
                        break;

                    case 1:
                        functionImage.setBackgroundResource(R.drawable.search_around_oil_station_bg);
                        functionText.setText(getString(R.string.gas));
                        functionImage.setTag(R.string.search_tag_index, "010100");
                        functionImage.setTag(R.string.search_tag_keyword, getString(R.string.gas));
                        break;

                    case 2:
                        functionImage.setBackgroundResource(R.drawable.search_around_atm_bg);
                        functionText.setText(getString(R.string.atm));
                        functionImage.setTag(R.string.search_tag_index, "160300");
                        functionImage.setTag(R.string.search_tag_keyword, getString(R.string.atm));
                        break;

                    case 3:
                        functionImage.setBackgroundResource(R.drawable.search_around_toilet_bg);
                        functionText.setText(getString(R.string.toilet));
                        functionImage.setTag(R.string.search_tag_index, "200300");
                        functionImage.setTag(R.string.search_tag_keyword, getString(R.string.toilet));
                        break;

                    default:
                        break;
                }

                // Each shortcut gets a quarter of the screen width, with equal weight.
                functionLayout.setLayoutParams(new TableRow.LayoutParams(screenWidth / 4,
                        ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                // The listener is set on the image because the image is the view that holds the
                // tags onItemClick reads.
                functionImage.setOnClickListener(itemClickListener);
                tableRow.addView(layout);
            }

            frequentTable.addView(tableRow, new TableLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * item点击事件
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            onItemClick(view);
        }
    };

    private String keyword;

    private String searchIndex;

    /**
     * Copies the keyword and category code from the tapped view's tags into fields that
     * onPoiSearched uses later; the searching flag lets only one search start until the callback
     * clears it.
     */
    private void onItemClick(View view) {
        try {
            if (!searching) {
                searching = true;

                keyword = (String) view.getTag(R.string.search_tag_keyword);
                searchIndex = (String) view.getTag(R.string.search_tag_index);

                startSearch();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a progress dialog, which onPoiSearched dismisses, then passes the category code, a
     * point built from the current centre and this activity as callback to searchPoiNearby.
     */
    private void startSearch() {
        ProgressDialogUtils.showDialog(this, getResources().getString(R.string.pleawse_wait), getResources()
                .getString(R.string.retrieving_data), true, false, null);
        PoiSearcher searcher = new PoiSearcher();
        searcher.searchPoiNearby("", searchIndex, "", 1, 15, new LatLonPoint(lat, lon), 20000, true, true, this, this);
    }

    /**
     * 初始化标题栏
     */
    protected void initTitleBar() {
        // The back button closes the activity, and the right button opens the search fragment.
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.search_around_title_layout);
        TextView title = (TextView) layout.findViewById(R.id.common_title_name);
        title.setText(R.string.search_around_title_text);

        // 返回
        findViewById(R.id.common_title_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // 搜索 右按钮
        ImageButton searchButton = (ImageButton) layout.findViewById(R.id.common_title_right_btn);
        searchButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showFragment();
            }
        });
        searchButton.setVisibility(View.VISIBLE);
        searchButton.setImageResource(R.drawable.title_search_normal);

    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // Only result code 1000 counts as success, and any other code is reported as a network
        // error. Every path dismisses the dialog, and searching is cleared at the end so the next
        // tap can search again.
        if (rCode == 1000) {
            ProgressDialogUtils.dismissDialog();
            if (result != null
                    && result.getPois().size() > 0) {
                // 缓存搜索数据 换页还需要
                ArrayList<PoiSelection> list = new ArrayList<PoiSelection>();
                // For each POI, the distance from the search centre is formatted and stored
                // through setKeyword on its selection.
                for (PoiItem it : result.getPois()) {
                    LatLng locLatLng = new LatLng(lat, lon);
                    String distance = DistanceFormatter.format(DistanceFormatter.distance(GeoUtils.toLatLng(it.getLatLonPoint()), locLatLng));
                    PoiSelection selection = new PoiSelection();
                    selection.setPoiItem(it);
                    selection.setKeyword(distance);
                    list.add(selection);
                }
                // Cache key 0 holds this first page of results.
                SearchCache.PoiResultCache.putPoiResults(0, list);

                // 跳转到多页数据展示的Activity
                Intent i = new Intent(this, SearchResultActivity.class);
                // The extras carry the page count, the category code, the keyword and the centre
                // of this search.
                i.putExtra("totlePage", result.getPageCount());
                i.putExtra("searchType", searchIndex);
                i.putExtra("keyword", keyword);
                i.putExtra("lon", lon);
                i.putExtra("lat", lat);
                i.putExtra("cityCode", cityCode);
                i.putExtra("fromSearch", true);
                i.putExtra("showHighLight", false);
                i.putExtra("fromType", 2);
                startActivity(i);
            } else {
                // An empty list of POIs shows a no-results message and opens nothing.
                ToastUtils.showMessage(SearchAroundActivity.this, "未检索到结果");
            }
        }else {
            ProgressDialogUtils.dismissDialog();
            ToastUtils.showMessage(SearchAroundActivity.this, "网络错误");
        }
        searching = false;
    }

    /**
     * Single-item lookups are not started here, so this callback does nothing.
     */
    @Override
    public void onPoiItemSearched(PoiItem item, int rCode) {
    }

}
