/*
 * Renders a nearby-search panel as a custom RelativeLayout: a title bar, a hint naming the search
 * address, a fixed grid of quick search tags and five category blocks filled from
 * NearSearchManager tags. The hosting Activity inflates it and then calls initialize, which binds
 * views, sizes cells from the screen width, builds both grids, reads the address from the
 * Activity's Intent and registers hotel and group-buy listeners. Later calls to initialize only
 * reload centerPoint from AroundPointCache. Taps go to separate listener objects that hold this
 * panel, while package-visible methods such as searchNearby, openHotelList, showLoadingThenLoad,
 * loadAccountData and startResultPage start searches, open screens and show or clear the loading
 * dialog. Search state passes between these steps in fields and in static caches such as
 * SearchCenterCache, AroundPointCache and SearchArgsCache, and context is cast to Activity
 * throughout.
 */
package com.uu.uunavi.uicell.actor;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.solvevel.android.search.beans.PoiResult;
import com.solvevel.android.search.beans.SearchListener;
import com.solvevel.android.util.GeoPoint;
import com.uu.history.NameHistoryManager;
import com.uu.engine.search.SearchEngine;
import com.uu.engine.search.SearchStatus;
import com.uu.engine.search.bean.PoiCategory;
import com.uu.engine.search.request.PoiSearchRequest;
import com.uu.engine.search.data.near.NearSearchManager;
import com.uu.engine.search.data.near.NearSearchTag;
import com.uu.engine.user.groupbuy.GroupBuyDataManager;
import com.uu.engine.user.hotel.HotelEngine;
import com.uu.lib.common.AccountSession;
import com.uu.uunavi.ui.widget.LoadingDialog;
import com.uu.uunavi.uicell.CellSearchArroundResult;
import com.uu.uunavi.uicell.hotel.CellHotelSearchListResult;
import com.uu.uunavi.uicommon.UIActivity;
import com.uu.uunavi.uicommon.AroundPointCache;
import com.uu.uunavi.uicommon.ShowHintFlag;
import com.uu.uunavi.uicommon.CenterCache;
import com.uu.uunavi.uicommon.DensityUtil;
import com.uu.uunavi.uicommon.SearchCenterCache;
import com.uu.uunavi.uicommon.SearchArgsCache;
import com.uu.uunavi.uicommon.PoiResultPageCache;

import java.util.List;

public class CellSearchArroundActor extends RelativeLayout {
    private ViewGroup.LayoutParams dividerParams;
    private Resources res;
    private LinearLayout foodContainer;
    private LinearLayout hotelContainer;
    private LinearLayout funContainer;
    private LinearLayout trafficContainer;
    private LinearLayout lifeContainer;
    /**
     * Mode values compared against highlightMode: startResultPage treats modeOne as a highlighted
     * search recorded in name history, and searchNearby sets modeThree.
     */
    public final int currentMode = 2;
    public final int modeOne = 1;
    public final int modeThree = 3;
    Context context;
    /**
     * Starts at 0, which matches neither mode constant, so startResultPage turns highlighting off
     * until something sets modeOne.
     */
    private int highlightMode;
    String searchKeywords = "";
    String searchTagName = "";
    /**
     * Search address from the launching Intent's "address" extra; initialize replaces a missing or
     * empty value with "当前位置", and the value is passed on to both result screens.
     */
    String address;
    String clickedTagName;
    GeoPoint centerPoint;
    /**
     * City code of the session's current city, recorded by loadAccountData when it requests
     * group-buy data.
     */
    int cachedId;
    /**
     * Non-null while a group-buy loading dialog is pending; both loaders create it only when it is
     * null and dismissLoading resets it, so a second tap during a load starts nothing new.
     */
    LoadingDialog loadingDialog;
    boolean pickupInProgress = false;
    /**
     * Raw tag list from NearSearchManager; loadNearTags matches its entries to the five category
     * fields by name.
     */
    private List nearTags = null;
    private LinearLayout foodItems;
    private LinearLayout hotelItems;
    private LinearLayout funItems;
    private LinearLayout trafficItems;
    private LinearLayout lifeItems;
    private RelativeLayout titleBar;
    private ScrollView scrollView;
    private ImageButton rightButton;
    private LinearLayout resultContainer;
    private TableLayout tagTable;
    private LinearLayout hintLayout;
    private TextView hintText;
    /**
     * Pixel sizes derived from the screen width in initialize; they stay 0 until then, and both
     * grid builders read cellWidth and cellHeight, so the grids must be built after that
     * computation.
     */
    private int contentWidth = 0;
    private int thirdWidth = 0;
    private int cellHeight = 0;
    private int cellWidth = 0;
    private DisplayMetrics displayMetrics = new DisplayMetrics();
    private int dividerHeight = 1;

    /**
     * Empty placeholders until loadNearTags swaps in the tag with the matching name; a category
     * with no match keeps its placeholder, and its block is built only if getSubCategories returns
     * a non-empty list.
     */
    PoiCategory foodCategory = new PoiCategory();

    PoiCategory hotelCategory = new PoiCategory();

    PoiCategory funCategory = new PoiCategory();

    PoiCategory trafficCategory = new PoiCategory();

    PoiCategory lifeCategory = new PoiCategory();

    /**
     * Category codes switched on in buildCategoryLayout; loadNearTags passes the same values as
     * literals 1 to 5, and the code is stored as a view tag on the header and cells.
     */
    private final int catFood = 1;
    private final int catHotel = 2;
    private final int catFun = 3;
    private final int catTraffic = 4;
    private final int catLife = 5;

    SearchListener retrySearchListener;

    /**
     * The listener objects are created during field initialisation, before the constructor body
     * runs, so each receives this panel while context is still null.
     */
    private GroupBuyDataCallback groupBuyListener = new GroupBuyDataCallback(
            this);

    private HotelSearchListener hotelListener = new HotelSearchListener(this);
    /**
     * True means initialize has not yet run: the first initialize call clears it, and
     * onWindowFocusChanged closes dialogs only once it is false.
     */
    private boolean initialized = true;

    private View.OnClickListener hotelClickListener = new HotelTagClickListener(this);

    private View.OnClickListener extraClickListener = new ExtraTagClickListener(this);

    SearchListener searchListener = new PanelSearchListener(this);

    private View.OnClickListener groupBuyClickListener = new GroupBuyTagClickListener(this);

    private View.OnClickListener taxiClickListener = new TaxiTagClickListener(this);

    /**
     * A separate instance of the same listener class as extraClickListener; buildTagGrid attaches
     * this one to the keyword tags.
     */
    private View.OnClickListener keywordClickListener = new ExtraTagClickListener(this);

    private View.OnClickListener categoryHeadClickListener = new CategoryHeadClickListener(this);

    private View.OnClickListener categoryMoreClickListener = new CategoryMoreClickListener(this);

    private View.OnClickListener categoryItemClickListener = new CategoryItemClickListener(this);

    private View.OnClickListener closeClickListener = new TitleLeftClickListener(this);

    private View.OnClickListener searchClickListener = new SearchButtonClickListener(this);

    /**
     * loadingCancelListener goes with the group-buy loading dialog built by the two loaders,
     * dialogCancelListener with the dialog that searchNearby shows.
     */
    private DialogInterface.OnCancelListener loadingCancelListener = new GroupBuyCancelListener(
            this);
    private DialogInterface.OnCancelListener dialogCancelListener = new SearchCancelListener(
            this);

    // Builds one category block: a header and a single row of four cells.
    // The cell right after the last sub-tag shows "more"; later cells stay empty.
    private LinearLayout buildCategoryLayout(List list, int category) {
        // Outer container handed back to loadNearTags, which puts it into the matching category
        // container.
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        LinearLayout wrapper = new LinearLayout(context);
        wrapper.setLayoutParams(params);
        wrapper.setOrientation(LinearLayout.VERTICAL);

        View titleView = LayoutInflater
                .from(context)
                .inflate(2130903508,
                        null);

        RelativeLayout titleLayout = (RelativeLayout) titleView
                .findViewById(2131560888);

        LinearLayout headerLeft = (LinearLayout) titleLayout
                .findViewById(2131560889);

        TextView categoryLabel = (TextView) headerLeft.findViewById(2131560892);
        ImageView categoryIcon = (ImageView) headerLeft.findViewById(2131560891);

        LinearLayout headerRight = (LinearLayout) titleLayout
                .findViewById(2131560890);

        // Sets the header label, its colour and its icon from the category code; a code outside 1
        // to 5 leaves the inflated defaults.
        switch (category) {
        case catFood:
            categoryLabel.setText("美食");
            categoryLabel.setTextColor(res.getColor(2131230801));
            categoryIcon.setImageResource(2130837530);
            break;
        case catHotel:
            categoryLabel.setText("酒店");
            categoryLabel.setTextColor(res.getColor(2131230800));
            categoryIcon.setImageResource(2130837537);
            break;
        case catFun:
            categoryLabel.setText("休闲娱乐");
            categoryLabel.setTextColor(res.getColor(2131230797));
            categoryIcon.setImageResource(2130837526);
            break;
        case catTraffic:
            categoryLabel.setText("汽车交通");
            categoryLabel.setTextColor(res.getColor(2131230799));
            categoryIcon.setImageResource(2130837521);
            break;
        case catLife:
            categoryLabel.setText("生活");
            categoryLabel.setTextColor(res.getColor(2131230798));
            categoryIcon.setImageResource(2130837542);
            break;
        }

        // Both header halves carry the category code under key 2131428300 so the head and more
        // listeners receive it from the tapped view; item cells reuse that key for the column
        // index instead.
        headerLeft.setTag(2131428300, Integer
                .valueOf(category));
        headerRight.setTag(2131428300, Integer
                .valueOf(category));

        headerLeft.setOnClickListener(categoryHeadClickListener);
        headerRight.setOnClickListener(categoryMoreClickListener);

        wrapper.addView(titleView);

        LinearLayout gridContainer = new LinearLayout(context);
        gridContainer.setOrientation(LinearLayout.HORIZONTAL);

        // itemCount decides each cell: with 2 sub-tags, columns 0 and 1 show names, column 2 shows
        // "更多" and column 3 is blank; with four or more, all four cells show names and no "更多"
        // cell appears, because column 4 never exists.
        int itemCount = list.size();
        // Only one row of four cells is built, so sub-tags beyond the fourth are not shown.
        for (int row = 0; row < 1; row++) {
            LinearLayout gridRow = new LinearLayout(context);
            for (int col = 0; col < 4; col++) {
                View itemView = LayoutInflater
                        .from(context)
                        .inflate(
                                2130903533,
                                null);

                View divider = itemView.findViewById(2131560966);
                // Each cell starts with a 2-pixel divider as tall as the cell; the first column
                // hides it so the row has no leading line.
                divider.getLayoutParams().width = 2;
                divider.getLayoutParams().height = cellHeight;

                if (col == 0) {
                    divider.setVisibility(View.GONE);
                }

                RelativeLayout itemLayout = (RelativeLayout) itemView
                        .findViewById(2131560967);

                TextView itemLabel = (TextView) itemView
                        .findViewById(2131560968);

                if (col == itemCount) {
                    itemLabel.setText("更多");
                    itemLabel.setTextColor(getResources().getColor(
                            2131230739));
                } else if (col <= itemCount) {
                    String surnameLabel = "";
                    // A flag of "hot" only changes the label colour; every branch shows the
                    // sub-category name.
                    if (((PoiCategory) list.get(col)).getFlag() != null) {
                        if ("hot".equals(((PoiCategory) list.get(col)).getFlag())) {
                            itemLabel.setTextColor(getResources().getColor(
                                    2131230786));
                            surnameLabel = ((PoiCategory) list.get(col))
                                    .getName();
                        } else {
                            surnameLabel = ((PoiCategory) list.get(col)).getName();
                        }
                    } else {
                        surnameLabel = ((PoiCategory) list.get(col)).getName();
                    }

                    itemLabel.setText(surnameLabel);
                } else {
                    itemLabel.setText("");
                }

                // Each cell carries the category code under key 2131428302 and its column under
                // key 2131428300, so one shared listener instance gets both from the tapped view.
                itemLayout.setTag(2131428302,
                        Integer.valueOf(category));
                itemLayout.setTag(
                        2131428300,
                        Integer.valueOf(col));

                itemLayout.getLayoutParams().width = cellWidth;
                itemLayout.getLayoutParams().height = cellHeight;

                // Blank cells after the "更多" cell get no click listener.
                if (col <= itemCount) {
                    itemLayout.setOnClickListener(categoryItemClickListener);
                }

                // Weight 1 makes the four cells share the row width evenly.
                gridRow.addView(itemView, new LinearLayout.LayoutParams(cellWidth, cellHeight, 1));
            }
            gridContainer.addView(gridRow);
        }

        wrapper.addView(gridContainer);
        container.addView(wrapper);
        return container;
    }

    /**
     * Hides the hint bar when the search is at the device position; otherwise shows it with the
     * address after the "在“" prefix. It reads address and isCurrentLocation, so it needs
     * initialize to have set them.
     */
    private void updateHint() {
        if (isCurrentLocation) {
            hintLayout.setVisibility(View.GONE);
        } else {
            hintLayout.setVisibility(View.VISIBLE);
            hintText.setText("在“" + address);
        }
    }

    /**
     * Fetches the near-search tags, picks the five known categories by name, builds a block for
     * each one that has sub-tags and swaps it into its container.
     */
    private void loadNearTags() {
        // Any exception while fetching or building is swallowed without a trace; blocks built
        // before the failure are still attached by the second try block.
        try {
            nearTags = NearSearchManager.getInstance().getTags(
                    NearSearchTag.NEAR_SEARCH_TAG);
            if (nearTags != null && nearTags.size() > 0) {
                for (PoiCategory cat : (List<PoiCategory>) nearTags) {
                    if (cat != null) {
                        if ("美食".equals(cat.getName())) {
                            foodCategory = cat;
                        } else if ("酒店".equals(cat.getName())) {
                            hotelCategory = cat;
                        } else if ("休闲娱乐".equals(cat.getName())) {
                            funCategory = cat;
                        } else if ("汽车交通".equals(cat.getName())) {
                            trafficCategory = cat;
                        } else if ("生活".equals(cat.getName())) {
                            lifeCategory = cat;
                        }
                    }
                }
            }

            // A block is built only when its category has at least one sub-tag, so
            // buildCategoryLayout never receives an empty list.
            if (foodCategory.getSubCategories() != null && foodCategory.getSubCategories().size() > 0) {
                foodItems = buildCategoryLayout(foodCategory.getSubCategories(), 1);
            }
            if (hotelCategory.getSubCategories() != null && hotelCategory.getSubCategories().size() > 0) {
                hotelItems = buildCategoryLayout(hotelCategory.getSubCategories(), 2);
            }
            if (funCategory.getSubCategories() != null && funCategory.getSubCategories().size() > 0) {
                funItems = buildCategoryLayout(funCategory.getSubCategories(), 3);
            }
            if (trafficCategory.getSubCategories() != null && trafficCategory.getSubCategories().size() > 0) {
                trafficItems = buildCategoryLayout(trafficCategory.getSubCategories(), 4);
            }
            if (lifeCategory.getSubCategories() != null && lifeCategory.getSubCategories().size() > 0) {
                lifeItems = buildCategoryLayout(lifeCategory.getSubCategories(), 5);
            }
        } catch (Exception e) {
        }

        // removeAllViews before addView makes each built block replace the container's old content
        // rather than stack on it; a category with no built block leaves its container unchanged.
        try {
            if (foodItems != null) {
                foodContainer.removeAllViews();
                foodContainer.addView(foodItems);
            }
            if (hotelItems != null) {
                hotelContainer.removeAllViews();
                hotelContainer.addView(hotelItems);
            }
            if (funItems != null) {
                funContainer.removeAllViews();
                funContainer.addView(funItems);
            }
            if (trafficItems != null) {
                trafficContainer.removeAllViews();
                trafficContainer.addView(trafficItems);
            }
            if (lifeItems != null) {
                lifeContainer.removeAllViews();
                lifeContainer.addView(lifeItems);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the cached search center when it is present and valid. Otherwise it takes
     * UIActivity's location point and writes it into SearchCenterCache unchecked; the next call
     * returns it only if it then passes isValid.
     */
    final GeoPoint getSearchCenter() {
        GeoPoint point = SearchCenterCache.getCenter();
        if (point != null && point.isValid()) {
            return point;
        }

        point = UIActivity.getLocationPoint();
        SearchCenterCache.setCenter(point);
        return point;
    }

    // Fixed 2 x 4 grid of quick search tags.
    private void buildTagGrid() {
        // Stretching all columns lets the four cells in each row fill the table width.
        tagTable.setStretchAllColumns(true);

        for (int row = 0; row < 2; row++) {
            TableRow tableRow = new TableRow(context);

            for (int col = 0; col < 4; col++) {
                // size is the cell index 0 to 7, counted row by row: row 1, column 2 gives 1 * 4 +
                // 2 = 6, the ATM tag.
                int size = row * 4 + col;

                View gridItem = LayoutInflater
                        .from(context)
                        .inflate(
                                2130903504,
                                null);

                RelativeLayout wrapper = (RelativeLayout) gridItem
                        .findViewById(2131560867);

                ImageView iconView = (ImageView) gridItem
                        .findViewById(2131560868);

                TextView labelView = (TextView) gridItem
                        .findViewById(2131560870);

                ImageView arrowView = (ImageView) gridItem
                        .findViewById(2131560869);

                // Only the keyword tags at indexes 1, 4, 5, 6 and 7 get view tags: key 2131428302
                // holds the display name and key 2131428301 a comma-separated keyword list, for
                // example three names for index 7. Indexes 0, 2 and 3 carry no tags.
                switch (size) {
                case 0:
                    arrowView.setVisibility(View.INVISIBLE);
                    iconView.setBackgroundDrawable(getResources().getDrawable(
                            2130837536));
                    labelView.setText("团购");
                    break;
                case 1:
                    arrowView.setVisibility(View.INVISIBLE);
                    iconView.setBackgroundDrawable(getResources().getDrawable(
                            2130837533));
                    labelView.setText("美食");
                    iconView.setTag(2131428302, "美食");
                    iconView.setTag(2131428301, "美食");
                    break;
                case 2:
                    arrowView.setVisibility(View.INVISIBLE);
                    iconView.setBackgroundDrawable(getResources().getDrawable(
                            2130837540));
                    labelView.setText("订酒店");
                    break;
                case 3:
                    arrowView.setVisibility(View.INVISIBLE);
                    iconView.setBackgroundDrawable(getResources().getDrawable(
                            2130837550));
                    labelView.setText("打车");
                    break;
                case 4:
                    arrowView.setVisibility(View.INVISIBLE);
                    iconView.setBackgroundDrawable(getResources().getDrawable(
                            2130837546));
                    labelView.setText("停车场");
                    iconView.setTag(2131428302, "停车场");
                    iconView.setTag(2131428301,
                            "停车场,停车区");
                    break;
                case 5:
                    arrowView.setVisibility(View.INVISIBLE);
                    iconView.setBackgroundDrawable(getResources().getDrawable(
                            2130837535));
                    labelView.setText("加油站");
                    iconView.setTag(2131428302, "加油站");
                    iconView.setTag(2131428301,
                            "加油站,加气站,加电站");
                    break;
                case 6:
                    arrowView.setVisibility(View.INVISIBLE);
                    iconView.setBackgroundDrawable(getResources().getDrawable(
                            2130837520));
                    labelView.setText("ATM");
                    iconView.setTag(2131428302, "ATM");
                    iconView.setTag(2131428301, "ATM");
                    break;
                case 7:
                    arrowView.setVisibility(View.INVISIBLE);
                    iconView.setBackgroundDrawable(getResources().getDrawable(
                            2130837524));
                    labelView.setText("公交站");
                    iconView.setTag(2131428302, "公交站");
                    iconView.setTag(2131428301,
                            "地铁站,地铁出入口,公交车站");
                    break;
                }

                wrapper.setLayoutParams(new TableRow.LayoutParams(cellWidth,
                        TableRow.LayoutParams.WRAP_CONTENT, 1.0f));

                // Indexes 0, 3 and 2 each have their own listener; every other index uses
                // keywordClickListener, whose tapped view carries the tags set above.
                if (size == 0) {
                    iconView.setOnClickListener(groupBuyClickListener);
                } else if (size == 3) {
                    iconView.setOnClickListener(taxiClickListener);
                } else if (size == 2) {
                    iconView.setOnClickListener(hotelClickListener);
                } else {
                    iconView.setOnClickListener(keywordClickListener);
                }

                tableRow.addView(gridItem);
            }

            tagTable.addView(tableRow, new TableLayout.LayoutParams(
                    TableLayout.LayoutParams.FILL_PARENT,
                    TableLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Only inflates the panel layout into this view; binding and sizing wait for initialize, which
     * casts context to Activity to read the window's display metrics.
     */
    public CellSearchArroundActor(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        LayoutInflater.from(ctx).inflate(
                2130903539,
                this, true);

        retrySearchListener = new RetrySearchListener(this);

        // context is assigned last, after the inflate call that used ctx directly.
        context = ctx;
    }

    /**
     * Shows the loading dialog and starts GroupBuyCityRunnable on a new background thread, but
     * only when no loading dialog is pending; dismissLoading clears the field so a later call can
     * start again.
     */
    final void showLoadingThenLoad() {
        if (loadingDialog == null) {
            loadingDialog = UIActivity
                    .getDialog(
                            context,
                            res.getString(2131428189),
                            res.getString(2131427501), true,
                            true, loadingCancelListener);
            // Tapping outside the dialog does not cancel it.
            loadingDialog.setCanceledOnTouchOutside(false);

            new Thread(new GroupBuyCityRunnable(this)).start();
        }
    }

    /**
     * Uses the same dialog guard as showLoadingThenLoad but requests group-buy data for the
     * session's current city on the calling thread. With no session the dialog is closed at once;
     * otherwise the city code is kept in cachedId.
     */
    final void loadAccountData() {
        if (loadingDialog == null) {
            loadingDialog = UIActivity
                    .getDialog(
                            context,
                            res.getString(2131428189),
                            res.getString(2131427501), true,
                            true, loadingCancelListener);
            loadingDialog.setCanceledOnTouchOutside(false);

            AccountSession accountData = AccountSession.getInstance();

            if (accountData == null) {
                dismissLoading();
            } else {
                GroupBuyDataManager.getInstance().requestData(
                        AccountSession.getCurrentCity().getCityName());
                cachedId = accountData.getCurrentCityCode();
            }
        }
    }

    /**
     * Opens the hotel search list with the "arround" search type. If that list is already open,
     * UIActivity is first asked to exit to the activity before it, and the address and search
     * center are put into SearchArgsCache before the Intent starts.
     */
    final void openHotelList() {
        if (UIActivity.IsActivityOpened(CellHotelSearchListResult.class)) {
            UIActivity.ExitToActivityBefore(CellHotelSearchListResult.class);
        }

        Intent intent = new Intent(context,
                CellHotelSearchListResult.class);
        intent.putExtra("searchType", "arround");
        SearchArgsCache.setAddress(address);
        SearchArgsCache.setCenter(SearchCenterCache.getCenter());
        ((Activity) context).startActivity(intent);
    }

    /**
     * Looks up the panel's views; it must run before buildTagGrid, loadNearTags and
     * registerListeners, which use tagTable, the category containers, rightButton and scrollView.
     */
    private void bindViews() {
        bindTitleBar();
        scrollView = (ScrollView) findViewById(2131560871);
        hintLayout = (LinearLayout) findViewById(2131560872);
        hintText = (TextView) findViewById(2131560880);
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(
                metrics);
        // Caps the hint width at screen width minus 120 dp: for a 1080-pixel screen where
        // dip2px(120) returns 360, the text may use 720 pixels.
        hintText.setMaxWidth(metrics.widthPixels
                - DensityUtil.dip2px(context, 120.0f));

        resultContainer = (LinearLayout) findViewById(2131560873);
        tagTable = (TableLayout) findViewById(2131560874);
        foodContainer = (LinearLayout) findViewById(2131560875);
        hotelContainer = (LinearLayout) findViewById(2131560876);
        funContainer = (LinearLayout) findViewById(2131560877);
        trafficContainer = (LinearLayout) findViewById(2131560878);
        lifeContainer = (LinearLayout) findViewById(2131560879);
    }

    /**
     * One-time setup guarded by the initialized flag; every call, the first included, then reloads
     * centerPoint from AroundPointCache.
     */
    public void initialize() {
        if (initialized) {
            initialized = false;
            ((Activity) context).getWindowManager().getDefaultDisplay()
                    .getMetrics(displayMetrics);
            // centerPoint is assigned only at the end of this method, so this line stores the
            // value the field held before the call.
            CenterCache.setCenter(centerPoint);

            bindViews();
            // Content width is screen width minus 20 dp: for 1080 pixels with dip2px(20) returning
            // 60, it is 1020, thirdWidth 340 and cellWidth 255, with integer division dropping any
            // remainder.
            contentWidth = displayMetrics.widthPixels - DensityUtil.dip2px(context, 20.0f);
            thirdWidth = (displayMetrics.widthPixels - DensityUtil.dip2px(context, 20.0f)) / 3;
            cellWidth = (displayMetrics.widthPixels - DensityUtil.dip2px(context, 20.0f)) / 4;
            dividerHeight = 1;
            cellHeight = DensityUtil.dip2px(context, 53.0F);

            dividerParams = new ViewGroup.LayoutParams(contentWidth, 1);
            // res has to be set before loadNearTags, because buildCategoryLayout reads colours
            // through it.
            res = getResources();

            buildTagGrid();
            loadNearTags();
            address = ((Activity) context).getIntent()
                    .getStringExtra("address");
            // A missing or empty address and the literal "当前位置" all count as the device position;
            // the flag set here makes updateHint hide the hint.
            if (address == null || "".equals(address) || "当前位置".equals(address)) {
                address = "当前位置";
                isCurrentLocation = true;
            }
            updateHint();
            registerListeners();
        }
        // startResultPage writes AroundPointCache when it has a center, so this call picks up that
        // center on the next initialize.
        centerPoint = AroundPointCache.getPoint();
    }

    /**
     * Opens the around-search result screen, passing tag name, keywords, address, the given search
     * type and, when known, the center coordinates as Intent extras.
     */
    public void startResultPage(int searchType) {
        try {
            Intent intent = new Intent(context,
                    CellSearchArroundResult.class);
            // Only modeOne saves the tag name to name history under type 2 and asks for
            // highlighting.
            if (highlightMode == modeOne) {
                NameHistoryManager.addRecord(
                        2, searchTagName);
                intent.putExtra("isNeedHightLight", true);
            } else {
                intent.putExtra("isNeedHightLight", false);
            }
            intent.putExtra("searchTagName", searchTagName);
            intent.putExtra("searchKeywords", searchKeywords);
            intent.putExtra("address", address);
            intent.putExtra("isShowSearchCentrePoi", true);
            intent.putExtra("searchType", searchType);
            // With no center point the lat and lon extras are left out and AroundPointCache keeps
            // its previous value.
            if (centerPoint != null) {
                intent.putExtra("lat", centerPoint.getLatitude());
                intent.putExtra("lon", centerPoint.getLongitude());
                AroundPointCache.setPoint(centerPoint);
            }
            // An already open result screen is exited first through UIActivity before the new
            // Intent starts.
            if (UIActivity.IsActivityOpened(CellSearchArroundResult.class)) {
                UIActivity.ExitToActivityBefore(CellSearchArroundResult.class);
            }
            PoiResultPageCache
                    .setSearchFlag(1);
            PoiResultPageCache.setImageType(0);
            ((Activity) context).startActivity(intent);
        } catch (Exception e) {
            // Any exception is printed and swallowed, so the caller gets no signal that the screen
            // did not open.
            e.printStackTrace();
        }
    }

    /**
     * Posts all handling to the UI thread through runOnUiThread.
     */
    public void onSearchResult(PoiSearchRequest request, PoiResult result,
            SearchStatus status) {
        ((Activity) context).runOnUiThread(new SearchResultRunnable(this,
                request, status, result));
        // The result runnable is posted for every page; the status runnable is added for page 1 or
        // any failure. A successful page 2 posts only the result runnable, and when both are
        // posted the result one is queued first.
        if (request.getPageIndex() == 1
                || !status.isSuccess()) {
            ((Activity) context).runOnUiThread(new SearchStatusRunnable(this,
                    status, request));
        }
    }

    /**
     * Shows the search dialog and sends a type 7 keyword request for page 1 around
     * getSearchCenter; setting modeThree makes a later startResultPage skip history and
     * highlighting.
     */
    protected void searchNearby(String query) {
        GeoPoint center = getSearchCenter();

        UIActivity.showDialog(context, getResources().getString(
                        2131428189),
                getResources().getString(
                        2131427501),
                true, true, dialogCancelListener);
        highlightMode = modeThree;

        PoiSearchRequest searchRequest = new PoiSearchRequest();
        searchRequest
                .setSearchType(7);
        searchRequest.setCenter(center);
        searchRequest.setKeyword(query);
        searchRequest.setPageIndex(1);

        SearchEngine
                .search(searchRequest);
    }

    /**
     * Set true only by initialize when the address is unusable; the default false keeps the hint
     * visible.
     */
    private boolean isCurrentLocation;

    /**
     * Adds the hotel and group-buy listener instances that unregisterListeners later removes.
     */
    public void registerListeners() {
        HotelEngine.getInstance().addListener(hotelListener);
        GroupBuyDataManager.getInstance().addListener(groupBuyListener);

        // When ShowHintFlag is set, restores the title button icon, shows the scroll view and
        // refreshes the hint, then clears the flag so this happens once for each time it is set.
        if (ShowHintFlag.isShow()) {
            rightButton
                    .setImageResource(2130838975);
            scrollView.setVisibility(View.VISIBLE);
            updateHint();
            ShowHintFlag.setShow(false);
        }
    }

    public void unregisterListeners() {
        HotelEngine.getInstance().removeListener(hotelListener);
        GroupBuyDataManager.getInstance().removeListener(groupBuyListener);
    }

    /**
     * Sets the title text and wires the two title buttons; the left button is hidden but still
     * gets closeClickListener, and the right one gets searchClickListener.
     */
    protected void bindTitleBar() {
        titleBar = (RelativeLayout) findViewById(2131558564);
        TextView title = (TextView) titleBar
                .findViewById(2131558921);
        title.setText(getResources().getString(
                2131428286));

        ImageButton closeButton = (ImageButton) titleBar
                .findViewById(2131558918);
        closeButton.setVisibility(RelativeLayout.INVISIBLE);

        rightButton = (ImageButton) titleBar
                .findViewById(2131558919);
        closeButton.setOnClickListener(closeClickListener);
        rightButton.setOnClickListener(searchClickListener);
        rightButton.setImageResource(2130838975);
    }

    /**
     * Closes the dialog shown through UIActivity and the local loadingDialog, clears
     * pickupInProgress and nulls loadingDialog so both loaders can create a new one. The local
     * dialog is dismissed only if it exists and is showing.
     */
    protected void dismissLoading() {
        UIActivity.closeDialog();
        pickupInProgress = false;
        if ((loadingDialog != null) && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Once initialize has run, regaining window focus closes any loading dialog still open.
        if (hasFocus && !initialized) {
            dismissLoading();
        }
    }
}
