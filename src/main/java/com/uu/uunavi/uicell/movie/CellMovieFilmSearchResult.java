/*
 * Activity that shows one page at a time of film search results for the keyword, city and film
 * type passed in its intent. onCreate reads those extras, sizes the poster thumbnails, builds the
 * title bar and DragListView, and asks for page pageNo. Each request goes through the shared
 * EngineUser singleton after FilmSearchListener is set as its listener, because CellMovieMain sets
 * its own listener on that same instance. buildItems turns searchResult into ListRow items, and
 * updateListState sets the list's paging switches from pageNo and searchResult. Pulling down asks
 * for the previous page and pulling up asks for the next, each first cancelling queued poster
 * requests.
 */
package com.uu.uunavi.uicell.movie;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.engine.user.ImageLoader;
import com.uu.engine.user.movie.EngineUser;
import com.uu.engine.user.movie.model.Film;
import com.uu.engine.user.movie.model.FilmSearchRequest;
import com.uu.engine.user.movie.model.FilmSearchResult;
import com.uu.lib.uiactor.DragListView;
import com.uu.lib.uiactor.DragListViewListener;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.base.FinishActivityClickListener;
import com.uu.uunavi.uicell.base.ListCell;
import com.uu.uunavi.uicell.base.ListRow;
import com.uu.uunavi.uicell.base.SimpleModeAdapter;
import com.uu.uunavi.uicommon.CGeoUtils;
import com.uu.uunavi.uicommon.UIActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>相关标题: 电影搜索结果列表</p>
 * <p>相关函数：onCreate</p>
 */
public class CellMovieFilmSearchResult extends UIActivity implements DragListViewListener
{
    /**
     * Passed to engine.setListener before every request; it is constructed with this activity.
     */
    private FilmSearchListener handler;
    EngineUser engine;

    /**
     * One-based number of the page shown. requestPage does not change it, and updateListState
     * turns it into the list's zero-based page index.
     */
    int pageNo;

    /**
     * 列表控件
     */
    DragListView listView;

    /**
     * Poster thumbnail size in pixels, set in onCreate from 80dp by 150dp and sent with each batch
     * of image requests.
     */
    public int thumbWidth;
    public int thumbHeight;
    /**
     * Placeholder poster decoded in onCreate, used for rows whose poster bitmap is unavailable,
     * and recycled in onDestroy.
     */
    public Bitmap defaultPoster;

    /**
     * Latest search response, null until assigned. While it is null, buildItems yields no rows and
     * updateListState disables loading more.
     */
    FilmSearchResult searchResult;

    /**
     * 图片加载管理类
     */
    ImageLoader imageLoader;

    /**
     * 行数据列表
     */
    List items;
    /**
     * Image requests handed to the engine for the current page. onRefresh and onLoadMore cancel
     * and clear them before switching pages.
     */
    List pendingRequests;
    SimpleModeAdapter listAdapter;

    /**
     * 接口数据
     */
    String searchName;
    private String cityName;
    /**
     * Film type sent in each request; 1 selects the score and cinema/buyer text in buildItems. It
     * is 0 when the intent lacks the extra.
     */
    int searchType;
    
    //每页项数
    private int pageSize;

    /**
     * Field initializers such as cancelListener run before this body. onCreate overwrites the
     * empty strings from the intent, and pageSize 10 is the threshold updateListState uses to
     * detect a short last page.
     */
    public CellMovieFilmSearchResult()
    {
        engine = EngineUser.getInstance();
        handler = new FilmSearchListener(this);

        imageLoader = new ImageLoader();
        items = new ArrayList();
        pendingRequests = new ArrayList();

        searchName = "";
        cityName = "";
        pageNo = 1;
        pageSize = 10;

    }

    /**
     * <p>标题: 拼接名称</p>
     * <p>相关函数：buildItems</p>
     */
    private String joinNames(List list)
    {
        // The loop builds ",a,b" and the leading comma is then dropped. For example, ["A","B"]
        // gives ",A,B" and then "A,B"; a null or empty list gives "".
        String nameList = "";
        if (list != null)
        {
            for (int i = 0; i < list.size(); i++)
            {
                nameList += "," + (String) list.get(i);
            }
        }

        // replaceFirst takes a regex, but a lone comma matches itself, so only the leading
        // separator added by the loop is removed.
        nameList = nameList.replaceFirst(",", "");

        return nameList;
    }

    /**
     * Passed to every progress dialog shown by requestPage; constructed with this activity.
     */
    private DialogInterface.OnCancelListener cancelListener = new FilmSearchCancelListener(this);

    private void initViews()
    {
        RelativeLayout titleBar = (RelativeLayout) findViewById(R.id.movie_search_result_titlebar_container);
        ImageButton backButton = (ImageButton) titleBar.findViewById(R.id.title_back_image_button);
        backButton.setOnClickListener(new FinishActivityClickListener(this));

        TextView keywordText = (TextView) titleBar.findViewById(R.id.title_keyword_text_view);

        // The keyword is inserted into the string resource as a format argument, so searchName
        // must be read from the intent before initViews runs.
        keywordText.setText(String.format(getResources().getString(R.string.movie_film_toast_movie), searchName));

        // 列表控件
        listView = (DragListView) findViewById(R.id.movie_search_result_list_view);
        listView.setScrollingCacheEnabled(false);
        listView.setDrawingCacheEnabled(false);

        // Run here so the paging switches start from page 1 with a null result, which leaves
        // pull-to-load disabled.
        updateListState();

    }

    /**
     * <p>标题: 更新列表状态</p>
     */
    final void updateListState()
    {
        listView.requestFocusFromTouch();
        // DragListView takes a zero-based index, so page 1 is index 0.
        listView.setPageIndex(pageNo - 1);
        // Ends any refresh or load-more animation in progress before the switches are reset.
        listView.stopRefresh();
        listView.stopLoadMore();
        // Pull-down loads pageNo - 1, so it is only offered when a previous page exists.
        if (pageNo > 1)
        {
            listView.setPullRefreshEnable(true);
        }
        else
        {
            listView.setPullRefreshEnable(false);
        }

        // Loading more is off when there is no result, on the last page, or when the page holds
        // fewer than pageSize films. For example, 7 films with pageSize 10 turns it off even if
        // getPageCount reports more pages.
        if ((searchResult == null) || (pageNo == searchResult.getPageCount()) || (searchResult.getFilms().size() < pageSize))
        {
            listView.setPullLoadEnable(false);
        }
        else
        {
            listView.setPullLoadEnable(true);
        }
    }

    /**
     * <p>标题: 构造列表数据</p>
     * <p>描述: 根据接口返回数据构造列表控件的行数据</p>
     */
    final void buildItems()
    {
        try
        {
            // Rows are rebuilt from scratch, so items holds only the current page; null films are
            // skipped.
            items.clear();
            if (searchResult != null)
            {
                List filmList = searchResult.getFilms();
                for (int i = 0; i < filmList.size(); i++)
                {
                    Film film = (Film) filmList.get(i);
                    if (film != null)
                    {
                        ListRow row = new ListRow();
                        List cells = new ArrayList();

                        row.setLayoutId(R.layout.movie_film_row_layout);
                        row.setStyle(11);
                        ListCell cell0 = new ListCell();

                        // A null or recycled bitmap from the loader falls back to defaultPoster.
                        Bitmap poster = imageLoader.getBitmap(film.getPosterUrl(), ImageLoader.TYPE_POSTER);
                        ListCell cell1 = new ListCell();
                        cell1.setViewId(R.id.movie_film_search_layout_poster_image_view);
                        cell1.setDataType(2);
                        if ((poster != null) && (!poster.isRecycled()))
                        {
                            cell1.setBitmap(poster);
                        }
                        else
                        {
                            cell1.setBitmap(defaultPoster);
                        }
                        cells.add(cell1);

                        ListCell cell2 = new ListCell();
                        cell2.setViewId(R.id.movie_film_title_layout_film_name_text_view);
                        cell2.setDataType(0);
                        cell2.setText(film.getName());
                        cells.add(cell2);

                        ListCell cell7 = new ListCell();
                        cell7.setViewId(R.id.movie_film_item_layout_cinema_shown_count_text_view);
                        cell7.setDataType(2);
                        cells.add(cell7);

                        ListCell cell3 = new ListCell();
                        cell3.setViewId(R.id.movie_film_item_layout_film_score_text_view);
                        cell3.setDataType(0);

                        // Type 1 shows the score with the 分 suffix. Other types show the upcoming
                        // info only when m_IsHomeExit is true; otherwise the cell keeps no text.
                        if (searchType == 1)
                        {
                            cell3.setText(film.getScore() + "分");
                        }
                        else if (m_IsHomeExit)
                        {
                            cell3.setText(film.getUpcomingInfo());
                        }
                        cells.add(cell3);

                        ListCell cell4 = new ListCell();
                        cell4.setViewId(R.id.movie_film_item_layout_film_actor_text_view);
                        cell4.setDataType(0);

                        // Actors and directors are shown as comma-joined names, and a missing list
                        // gives empty text.
                        String name = joinNames(film.getActors());
                        cell4.setText(name);
                        cells.add(cell4);

                        ListCell cell5 = new ListCell();
                        cell5.setViewId(R.id.movie_film_item_layout_film_director_text_view);
                        cell5.setDataType(0);
                        name = joinNames(film.getDirectors());
                        cell5.setText(name);
                        cells.add(cell5);

                        ListCell cell6 = new ListCell();
                        cell6.setViewId(R.id.movie_film_item_layout_film_time_length_text_view);
                        cell6.setDataType(0);

                        // Same split as the score cell: type 1 shows cinema and buyer counts, and
                        // other types show the release date only when m_IsHomeExit is true.
                        if (searchType == 1)
                        {
                            cell6.setText(film.getCinemaCount() + "家影院上映," + film.getBuyerCount() + "人购票");
                        }
                        else if (m_IsHomeExit)
                        {
                            cell6.setText(film.getReleaseDate());
                        }
                        cells.add(cell6);
                        row.setCells(cells);
                        items.add(row);
                    }
                }
            }
        }
        catch (Exception e)
        {
            // An exception stops the loop, leaving items with the rows built so far.
            e.printStackTrace();
        }
    }

    
    /**
     * <p>标题: 刷新</p>
     * <p>描述: 负责对列表控件的刷新操作</p>
     */
    @Override
    public void onRefresh()
    {
        try
        {
            // Outstanding poster requests belong to the page being left, so they are cancelled and
            // forgotten before the previous page is requested.
            engine.cancelImageRequests(pendingRequests);
            pendingRequests.clear();
            requestPage(pageNo - 1);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * <p>标题: 请求页面数据</p>
     * <p>描述: 根据页码请求数据</p>
     */
    protected void requestPage(int reqPageNo)
    {
        // Shows a cancellable progress dialog wired to cancelListener before the request is sent.
        showDialog(this,
            getResources().getString(R.string.dialog_send_request),
            getResources().getString(R.string.dialog_cancel),
            true,
            true,cancelListener);

        // The engine is a singleton shared with other screens, so its listener is set again on
        // each request to route the response to this activity's handler.
        engine.setListener(handler);

        FilmSearchRequest req = new FilmSearchRequest();
        req.setKeyword(searchName);
        // Sort type 2 and the given page number are fixed here; pageNo itself is left unchanged by
        // this method.
        req.setSortType(2);
        req.setCityName(cityName);
        req.setFilmType(searchType);
        req.setPageNo(reqPageNo);

        engine.searchFilms(req);

    }

    /**
     * <p>标题: 加载更多</p>
     * <p>描述: 负责列表控件的加载更多操作</p>
     */
    @Override
    public void onLoadMore()
    {
        try
        {
            engine.cancelImageRequests(pendingRequests);
            pendingRequests.clear();
            // Same cancellation as onRefresh, then asks for the page after the current one.
            requestPage(pageNo + 1);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * <p>标题: 请求待加载的图片</p>
     * <p>描述: 按缩略图尺寸请求待加载列表中的图片</p>
     */
    protected void loadPendingImages()
    {
        // Skips the engine call when nothing is queued; otherwise every queued request is sent at
        // thumbnail size.
        if (pendingRequests.size() > 0)
        {
            engine.requestImages(pendingRequests, thumbWidth, thumbHeight);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // 加载主页面
        setContentView(R.layout.movie_film_search_result_layout);

        // Read before initViews because the title text uses searchName. A missing extra makes
        // getStringExtra return null, replacing the "" default.
        searchName = getIntent().getStringExtra("searchName");
        cityName = getIntent().getStringExtra("cityName");
        searchType = getIntent().getIntExtra("searchType", 0);

        // 80dp wide by 150dp tall, converted to pixels for this screen's density.
        thumbWidth = CGeoUtils.dipToPx(this, 80.0F);
        thumbHeight = CGeoUtils.dipToPx(this, 150.0F);
        defaultPoster = BitmapFactory.decodeResource(getResources(), R.drawable.common_default_poster);

        initViews();

        // 根据当前页码访问网络，获取结果数据
        requestPage(pageNo);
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
}
