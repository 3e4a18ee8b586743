/*
 * Main movie screen with three tabs (films now showing, upcoming films and cinemas), each a page
 * actor hosted in a ViewPager. It also has a dropdown panel that holds a search field, a region
 * history list and a result list. onCreate reads the city, sizes posters, takes the city location
 * and builds the views, then selectTab(currentTab) opens the first tab. currentTab decides the
 * search hints, the film type of each request and the history type code. Searches go through the
 * shared EngineUser singleton with MovieMainCallback as listener, and bindMovieList or
 * bindCinemaList draw the results into the dropdown.
 */
package com.uu.uunavi.uicell.movie;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvevel.android.util.GeoPoint;
import com.uu.region.District;
import com.uu.region.DistrictList;
import com.uu.engine.user.movie.EngineUser;
import com.uu.engine.user.movie.model.Cinema;
import com.uu.engine.user.movie.model.CinemaList;
import com.uu.engine.user.movie.model.Film;
import com.uu.engine.user.movie.model.FilmSearchRequest;
import com.uu.engine.user.movie.model.FilmSearchResult;
import com.uu.storage.RegionRepository;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.base.FinishActivityClickListener;
import com.uu.uunavi.uicell.base.ListCell;
import com.uu.uunavi.uicell.base.ListRow;
import com.uu.uunavi.uicell.base.RegionAdapter;
import com.uu.uunavi.uicell.base.SimpleModeAdapter;
import com.uu.uunavi.uicell.movie.actor.MovieMainCinemaActor;
import com.uu.uunavi.uicell.movie.actor.MovieMainHotShowActor;
import com.uu.uunavi.uicell.movie.actor.MovieMainUpcomingActor;
import com.uu.uunavi.uicommon.CGeoUtils;
import com.uu.uunavi.uicommon.CityManager;
import com.uu.uunavi.uicommon.UIActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>相关标题: 电影列表页面</p>
 * <p>描述:包含影讯和影院模块</p>
 * <p>相关函数：onCreate, onResume, onPause</p>
 */
public class CellMovieMain extends UIActivity
{
	
    /**
     * 分页控件
     */
    private ViewPager pager;

    /**
     * 页数据源
     */
    ArrayList pages;
    
    /**
     * Page actors, added in initPager in the same order as the TAB_ constants, so a pager position
     * equals a tab index.
     */
    private MovieMainHotShowActor hotShowActor;
    private MovieMainUpcomingActor upcomingActor;
    private MovieMainCinemaActor cinemaActor;

    /**
     * 当前页标识
     */
    int currentTab;
    /**
     * Tab indices 0 to 2. They double as pager positions and as the ids given to the three tab
     * views in initTitleBar. currentTab starts at 0, so the hot-show tab opens first.
     */
    private final int TAB_HOT_SHOW = 0;
    private final int TAB_UPCOMING = 1;
    private final int TAB_CINEMA = 2;

    /**
     * 标题栏控件对象
     */
    private TextView hotShowTab;
    private View hotShowIndicator;
    private TextView upcomingTab;
    private View upcomingIndicator;
    private TextView cinemaTab;
    private View cinemaIndicator;

    /**
     * Singleton engine shared with other screens. This activity sets callback as its listener
     * before each search and again in onResume.
     */
    public EngineUser engine;

    public MovieMainCallback callback;

    /**
     * Set from the intent in onCreate and sent with every search request; a missing extra leaves
     * it null.
     */
    public String cityName; // 城市名称

    /**
     * Dropdown search panel; selectTab and the back key hide it.
     */
    RelativeLayout dropdownLayout;
    View emptyView;
    MovieMainViewHolder viewHolder;

    /**
     * Reference point for the cinema distances in bindCinemaList, taken from CityManager in
     * onCreate. If it is null, the distances are left empty.
     */
    public GeoPoint cityLocation;

    /**
     * Poster size in pixels, 80dp by 150dp, computed in onCreate.
     */
    public int posterWidth;
    public int posterHeight;
    public Bitmap defaultPoster;

    /**
     * 影讯搜索区域
     */
    private EditText searchBox;
    /**
     * Text field inside the dropdown, separate from searchBox on the page; selectTab gives both
     * the same hint.
     */
    EditText searchInput;
    private Button searchButton;
    private ImageButton clearButton;

    /**
     * 列表控件
     */
    ListView resultList;
    ListView regionList;

    /**
     * Replaced with a new adapter each time a result list is bound.
     */
    SimpleModeAdapter resultAdapter;
    /**
     * Created once in loadRegions and then only notified, because it wraps the regionNames list
     * that loadRegions refills.
     */
    RegionAdapter regionListAdapter;

    /**
     * 列表数据源
     */
    List movies;
    /**
     * Names shown in regionList: the history district names followed by an "all" entry.
     */
    ArrayList regionNames;
    private DistrictList districtList;

    /**
     * Field initializers, including every listener field below, run before this body, and each
     * listener is constructed with this activity.
     */
    public CellMovieMain()
    {
        engine = EngineUser.getInstance();
        callback = new MovieMainCallback(this);

        cityName = "";

        movies = new ArrayList();
        regionNames = new ArrayList();
    }

    private RelativeLayout.LayoutParams buildTagParams(Cinema info)
    {
        // Places the name cell to the right of the index cell, with a right margin of 10 converted
        // by CGeoUtils.toPixels.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        try
        {
            params.addRule(RelativeLayout.RIGHT_OF, R.id.screen_list_row_layout_cinema_index_text_view);
            params.rightMargin = CGeoUtils.toPixels(this, 10);

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * Rebuilds the dropdown results as a numbered cinema list with the keyword highlighted. A null
     * result, or one with no cinemas, leaves the list empty.
     */
    void bindCinemaList(FilmSearchRequest req, CinemaList result)
    {
        try
        {
            // Cleared first because movies is shared with bindMovieList; whichever method runs
            // last decides the rows.
            movies.clear();
            if (result != null && result.getCinemas() != null)
            {
                List cinemaList = result.getCinemas();

                for (int i = 0; i < cinemaList.size(); i++)
                {
                    Cinema cinema = (Cinema) cinemaList.get(i);
                    // Null entries are skipped, but numbering still follows i, so a skipped entry
                    // leaves a gap such as 1., 3.
                    if (cinema != null)
                    {
                        ListRow row = new ListRow();
                        List cells = new ArrayList();

                        row.setLayoutId(R.layout.screen_list_row_layout);
                        row.setStyle(11);
                        ListCell sizeCell = new ListCell();

                        ListCell cell1 = new ListCell();
                        cell1.setViewId(R.id.screen_list_row_layout_cinema_index_text_view);
                        cell1.setDataType(0);
                        cell1.setText((i + 1) + ".");
                        cells.add(cell1);

                        ListCell cell2 = new ListCell();
                        cell2.setViewId(R.id.screen_list_row_layout_cinema_name_text_view);
                        cell2.setDataType(0);
                        cell2.setHighlightEnabled(true);
                        // The request's keyword is highlighted inside the cinema name.
                        cell2.setHighlightText(req.getKeyword());
                        cell2.setText(cinema.getName());
                        cell2.setLayoutParams(buildTagParams(cinema));
                        cells.add(cell2);

                        ListCell cell3 = new ListCell();
                        cell3.setViewId(R.id.screen_list_row_layout_cinema_small_price_text_view);
                        cell3.setDataType(0);
                        // An empty or null lowest price leaves the cell blank; otherwise "45", for
                        // example, becomes "￥45起".
                        if (TextUtils.isEmpty(cinema.getLowestPrice()))
                        {
                            cell3.setText("");
                        }
                        else
                        {
                            cell3.setText("￥" + cinema.getLowestPrice() + "起");
                        }
                        cells.add(cell3);

                        ListCell cell4 = new ListCell();
                        cell4.setViewId(R.id.screen_list_row_layout_cinema_address_text_view);
                        cell4.setDataType(0);
                        cell4.setText(cinema.getAddress());
                        cells.add(cell4);

                        // The distance is measured from the city location, not from the device
                        // position. The value is truncated to a whole number before it is
                        // formatted. It is left empty when the cinema or the city has no location.
                        GeoPoint position = cinema.getLocation();
                        String distanceStr = "";
                        if (position != null && cityLocation != null)
                        {
                            long distance = (long) CGeoUtils.getDistance(position.getLongitude(), position.getLatitude(), cityLocation.getLongitude(), cityLocation.getLatitude());
                            distanceStr = CGeoUtils.formatDistance((int) distance);
                        }

                        ListCell cell5 = new ListCell();
                        cell5.setViewId(R.id.screen_list_row_layout_cinema_distance_text_view);
                        cell5.setDataType(0);
                        cell5.setText(distanceStr);
                        cells.add(cell5);

                        row.setCells(cells);
                        movies.add(row);
                    }
                }

            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            // Runs even after an exception, so the list is always rebound to whatever rows were
            // built and scrolled back to the top.
            resultAdapter = new SimpleModeAdapter(this, movies);
            resultList.setAdapter(resultAdapter);
            resultList.smoothScrollToPosition(0);
        }
    }

    /**
     * Rebuilds the dropdown results as a numbered list of clickable film rows with the keyword
     * highlighted. Film type 1 in the request shows the score and cinema count. Any other type
     * shows the upcoming info and the release date followed by 上映. A null result or film list
     * leaves the list empty.
     */
    void bindMovieList(FilmSearchRequest req, FilmSearchResult result)
    {
        try
        {
            movies.clear();
            if (result != null && result.getFilms() != null)
            {
                for (int i = 0; i < result.getFilms().size(); i++)
                {
                    Film info = (Film) result.getFilms().get(i);

                    ListRow row = new ListRow();
                    row.setStyle(4);
                    row.setLayoutId(R.layout.screen_list_row_layout);
                    row.setClickable(true);

                    List cells = new ArrayList();
                    ListCell cell1 = new ListCell();
                    cell1.setViewId(R.id.screen_list_row_layout_cinema_index_text_view);
                    cell1.setDataType(0);
                    cell1.setText((i + 1) + ".");
                    cells.add(cell1);

                    ListCell cell2 = new ListCell();
                    cell2.setViewId(R.id.screen_list_row_layout_cinema_name_text_view);
                    cell2.setDataType(0);
                    cell2.setHighlightEnabled(true);
                    cell2.setHighlightText(req.getKeyword());
                    cell2.setText(info.getName());
                    cells.add(cell2);

                    ListCell cell3 = new ListCell();
                    cell3.setViewId(R.id.screen_list_row_layout_cinema_small_price_text_view);
                    cell3.setDataType(0);

                    if (req.getFilmType() == 1)
                    {
                        cell3.setText(info.getScore() + "分");
                    }
                    else
                    {
                        cell3.setText(info.getUpcomingInfo());
                    }
                    cells.add(cell3);

                    ListCell cell4 = new ListCell();
                    cell4.setViewId(R.id.screen_list_row_layout_cinema_address_text_view);
                    cell4.setDataType(0);
                    if (req.getFilmType() == 1)
                    {
                        cell4.setText(info.getCinemaCount() + "家影院上映");
                    }
                    else
                    {
                        cell4.setText(info.getReleaseDate() + "上映");
                    }
                    cells.add(cell4);

                    row.setCells(cells);
                    movies.add(row);
                }

            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            // As in bindCinemaList, a new adapter is always bound and the list is scrolled to the
            // top.
            resultAdapter = new SimpleModeAdapter(this, movies);
            resultList.setAdapter(resultAdapter);
            resultList.smoothScrollToPosition(0);
        }
    }

    /**
     * Builds the title bar, which also builds the dropdown views and finds searchBox, before the
     * pager.
     */
    private void initAll()
    {
        initTitleBar();

        initPager();
    }

    private void initTitleBar()
    {
        RelativeLayout titleBar = (RelativeLayout) findViewById(R.id.main_title_bar_container);
        ImageButton backButton = (ImageButton) titleBar.findViewById(R.id.main_title_back_image_button);
        backButton.setOnClickListener(backListener);

        hotShowTab = (TextView) titleBar.findViewById(R.id.main_hotshow_tab);
        hotShowIndicator = (View) titleBar.findViewById(R.id.main_hotshow_indicator);
        // Each tab view's id is replaced by its tab index, and all three tabs share tabListener.
        hotShowTab.setId(TAB_HOT_SHOW);
        hotShowTab.setOnClickListener(tabListener);

        upcomingTab = (TextView) titleBar.findViewById(R.id.main_upcoming_tab);
        upcomingIndicator = (View) titleBar.findViewById(R.id.main_upcoming_indicator);
        upcomingTab.setId(TAB_UPCOMING);
        upcomingTab.setOnClickListener(tabListener);

        cinemaTab = (TextView) titleBar.findViewById(R.id.main_cinema_tab);
        cinemaIndicator = (View) titleBar.findViewById(R.id.main_cinema_indicator);
        cinemaTab.setId(TAB_CINEMA);
        cinemaTab.setOnClickListener(tabListener);

        initListViews();

        searchBox = (EditText) findViewById(R.id.main_search_box);
        searchBox.setOnTouchListener(searchTouchListener);
    }

    private void initPager()
    {
        pages = new ArrayList();
        pages.clear();

        hotShowActor = new MovieMainHotShowActor(this, null, this);
        upcomingActor = new MovieMainUpcomingActor(this, null,  this);
        cinemaActor = new MovieMainCinemaActor(this, null, this);

        // Added in tab order so a pager position matches TAB_HOT_SHOW, TAB_UPCOMING and
        // TAB_CINEMA.
        pages.add(hotShowActor);
        pages.add(upcomingActor);
        pages.add(cinemaActor);

        // The adapter and page-change listener are field initializers, so they already exist when
        // this runs.
        pager = (ViewPager) findViewById(R.id.main_view_pager);
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(pageChangeListener);
    }

    private void initListViews()
    {
        dropdownLayout = (RelativeLayout) findViewById(R.id.main_drop_down_layout);

        searchButton = (Button) dropdownLayout.findViewById(R.id.main_search_button);
        clearButton = (ImageButton) dropdownLayout.findViewById(R.id.main_clear_button);
        searchInput = (EditText) dropdownLayout.findViewById(R.id.main_search_input);
        regionList = (ListView) dropdownLayout.findViewById(R.id.main_region_list);
        emptyView = (View) dropdownLayout.findViewById(R.id.main_empty_view);

        // regionList and resultList share touchListener, while their item clicks go to the history
        // and result listeners respectively.
        regionList.setOnTouchListener(touchListener);
        // 设置列表点击监听器
        resultList = (ListView) dropdownLayout.findViewById(R.id.main_search_result_list_view);
        resultList.setOnItemClickListener(resultClickListener);
        resultList.setOnTouchListener(touchListener);

        regionList.setOnItemClickListener(historyItemClickListener);

        // 设置搜索点击监听器
        searchButton.setOnClickListener(new MovieMainSearchListener(this));

        // 设置清除监听器
        clearButton.setOnClickListener(new MovieMainClearListener(this));

        // 设置文本改变监听器
        searchInput.addTextChangedListener(textWatcher);
    }

    /**
     * <p>标题: 应用选择风格</p>
     * <p>相关函数：selectTab</p>
     */
    private void applyTabColors()
    {
        // Resets all three tabs to the unselected colours; selectTab then colours only the chosen
        // one.
        try
        {
            hotShowTab.setTextColor(getResources().getColor(R.color.gray));
            hotShowIndicator.setBackgroundColor(getResources().getColor(R.color.tab_indicator_bk));

            upcomingTab.setTextColor(getResources().getColor(R.color.gray));
            upcomingIndicator.setBackgroundColor(getResources().getColor(R.color.tab_indicator_bk));

            cinemaTab.setTextColor(getResources().getColor(R.color.gray));
            cinemaIndicator.setBackgroundColor(getResources().getColor(R.color.tab_indicator_bk));

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * Maps the current tab to the type code used for region history: 0 gives 129, 1 gives 130, 2
     * gives 132, and any other value gives 0.
     */
    final int currentTabType()
    {
        int type = 0;
        switch (currentTab)
        {
            case TAB_HOT_SHOW:
                type = 129;
                break;

            case TAB_UPCOMING:
                type = 130;
                break;

            case TAB_CINEMA:
                type = 132;
                break;

            default:
                break;
        };

        return type;
    }

    final void loadRegions()
    {

        regionNames.clear();
        // History for the current tab's type code. If it is null, only the cleared names change,
        // and the height and adapter stay untouched.
        districtList = RegionRepository.getHistory(currentTabType());

        if (districtList != null)
        {
            // The "all" entry is appended only when history exists, so 3 districts show 4 names.
            if (districtList.getCount() > 0)
            {
                regionNames.clear();
                District[] regions = districtList.getDistricts();
                for (int i = 0; i < regions.length; i++)
                {
                    if (regions[i] != null)
                    {
                        regionNames.add(regions[i].getName());
                    }
                }
                regionNames.add(getResources().getString(R.string.region_all));
            }

            if (districtList.getCount() > 0)
            {
                // Height fits every row. For example, 4 names give 4 × (50dp in pixels + divider
                // height); with no history the height is 0, which hides the list.
                regionList.getLayoutParams().height = (CGeoUtils.dipToPx(this, 50.0F) + regionList.getDividerHeight()) * regionNames.size();
            }
            else
            {
                regionList.getLayoutParams().height = 0;
            }

            // The adapter wraps regionNames, so later calls only need notifyDataSetChanged.
            if (regionListAdapter == null)
            {
                regionListAdapter = new RegionAdapter(this, regionNames);
                regionList.setAdapter(regionListAdapter);
            }
            else
            {
                regionListAdapter.notifyDataSetChanged();
            }
        }
    }

    public void hideKeyboard()
    {
        // Uses the search input's window token to close the soft keyboard.
        InputMethodManager inputManager = (InputMethodManager) searchInput.getContext().getSystemService(INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
    }

    /**
     * <p>标题: 选择指定分页</p>
     */
    public void selectTab(int idx)
    {
        // Stored first; the searches and loadRegions read currentTab to pick the request type and
        // history type code.
        currentTab = idx;

        pager.setCurrentItem(currentTab);
        
        applyTabColors();

        // Switching tabs always closes the dropdown.
        dropdownLayout.setVisibility(View.GONE);
        switch (idx)
        {
            case TAB_HOT_SHOW:
                hotShowTab.setTextColor(getResources().getColor(R.color.selected_tab));
                hotShowIndicator.setBackgroundColor(getResources().getColor(R.color.selected_tab));

                // The film tabs use tips_1 and the cinema tab uses tips_2, set on both search
                // fields.
                searchBox.setHint(getResources().getString(R.string.main_search_tips_1));
                searchInput.setHint(getResources().getString(R.string.main_search_tips_1));

                // The hot-show and cinema actors are notified through onDataLoaded, and the
                // upcoming actor through showData.
                hotShowActor.onDataLoaded();
                
                break;

            case TAB_UPCOMING:
                upcomingTab.setTextColor(getResources().getColor(R.color.selected_tab));
                upcomingIndicator.setBackgroundColor(getResources().getColor(R.color.selected_tab));

                searchBox.setHint(getResources().getString(R.string.main_search_tips_1));
                searchInput.setHint(getResources().getString(R.string.main_search_tips_1));

                upcomingActor.showData();

                break;

            case TAB_CINEMA:
                cinemaTab.setTextColor(getResources().getColor(R.color.selected_tab));
                cinemaIndicator.setBackgroundColor(getResources().getColor(R.color.selected_tab));

                searchBox.setHint(getResources().getString(R.string.main_search_tips_2));
                searchInput.setHint(getResources().getString(R.string.main_search_tips_2));
                
                cinemaActor.onDataLoaded();
                break;

            default:
                break;
        }
    };

    /**
     * <p>标题: 根据名称检索</p>
     */
    protected void searchByName(String searchKey)
    {
        // Shows a cancellable progress dialog wired to cancelListener, which searchSilently does
        // not.
        showDialog(CellMovieMain.this,
            getResources().getString(R.string.dialog_send_request),
            getResources().getString(R.string.dialog_cancel),
            true,
            true, cancelListener);

        // Set again here so the response reaches callback even if another screen changed the
        // shared engine's listener.
        engine.setListener(callback);

        FilmSearchRequest req = new FilmSearchRequest();
        req.setKeyword(searchKey);
        // Always asks for page 1 with sort type 2. Hot-show searches send film type 1 and upcoming
        // searches send 2, while the cinema tab sends the request to searchCinemas without a film
        // type. An unknown tab sends nothing.
        req.setPageNo(1);
        req.setSortType(2);
        req.setCityName(cityName);
        
        switch (currentTab)
        {
            case TAB_HOT_SHOW:
                req.setFilmType(1);
                engine.searchFilms(req);
                break;

            case TAB_UPCOMING:
                req.setFilmType(2);
                engine.searchFilms(req);
                break;

            case TAB_CINEMA:
                engine.searchCinemas(req);
                
                break;

            default:
                break;
        }
    }

    /**
     * Same routing by tab as searchByName, but with no progress dialog, no page number and sort
     * type 1.
     */
    protected void searchSilently(String searchKey)
    {
        engine.setListener(callback);

        FilmSearchRequest req = new FilmSearchRequest();
        req.setKeyword(searchKey);
        req.setCityName(cityName);
        req.setSortType(1);

        switch (currentTab)
        {
            case TAB_HOT_SHOW:
                req.setFilmType(1);
                engine.searchFilms(req);
                break;

            case TAB_UPCOMING:
                req.setFilmType(2);
                engine.searchFilms(req);
                break;

            case TAB_CINEMA:
                engine.searchCinemas(req);
                break;

            default:
                break;
        }
    }

    /**
     * These listeners are field initializers, so they are created with this activity before the
     * constructor body and before onCreate attaches them to views.
     */
    private AdapterView.OnItemClickListener resultClickListener = new MovieMainResultClickListener(this);

    private AdapterView.OnItemClickListener historyItemClickListener = new MovieMainHistoryItemClickListener(this);

    private DialogInterface.OnCancelListener cancelListener = new MovieMainCancelListener(this);

    private View.OnClickListener backListener = new FinishActivityClickListener(this);

    protected View.OnClickListener tabListener = new MovieMainTabListener(this);

    private PagerAdapter pagerAdapter = new MovieMainPagerAdapter(this);

    private ViewPager.OnPageChangeListener pageChangeListener = new MovieMainPageListener(this);

    private View.OnTouchListener touchListener = new MovieMainTouchListener(this);

    private View.OnTouchListener searchTouchListener = new MovieMainSearchTouchListener(this);

    private TextWatcher textWatcher = new MovieMainTextWatcher(this);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        try
        {
            super.onActivityResult(requestCode, resultCode, data);
            if (data != null)
            {
                // A positive pageNo extra reloads that cinema page. A missing extra reads as 0 and
                // is ignored, as is a null data intent.
                int pageNo = data.getIntExtra("pageNo", 0);
                if (pageNo > 0)
                {
                    cinemaActor.loadPage(pageNo);

                }
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main_page_layout);

        // Read before initAll; a missing extra makes cityName null.
        cityName = getIntent().getStringExtra("cityName");
        posterWidth = CGeoUtils.dipToPx(this, 80.0F);
        posterHeight = CGeoUtils.dipToPx(this, 150.0F);
        defaultPoster = BitmapFactory.decodeResource(getResources(), R.drawable.common_default_poster);

        // Taken once here and used by bindCinemaList as the distance reference.
        cityLocation = CityManager.getCurrentLocation();

        initAll();

        // currentTab is still 0 on first creation, so the hot-show tab opens.
        selectTab(currentTab);
    }

    @Override
    protected void onDestroy()
    {
        // Frees the placeholder's pixels; the check avoids recycling it twice.
        if ((defaultPoster != null) && (!defaultPoster.isRecycled()))
        {
            defaultPoster.recycle();
        }

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back first closes an open dropdown and consumes the key; only when the dropdown is
        // hidden does it reach the inherited handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (RelativeLayout.VISIBLE == dropdownLayout.getVisibility()))
        {
            dropdownLayout.setVisibility(View.GONE);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        // Reclaims the shared engine's listener on every return, since CellMovieFilmSearchResult
        // sets its own while open. It then starts a nearby cinema search before super.onResume.
        engine.setListener(callback);
        cinemaActor.searchNearbyCinemas();
        super.onResume();
    }

}
