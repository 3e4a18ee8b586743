/*
 * Hosts two swipeable tab pages, a mood feed and an ask-life question list, inside one layout, and
 * keeps the tab header, pager and child views in step. The first onResume builds the views, wires
 * the listeners, reads the current location and selects the remembered tab. Every later onResume
 * only refreshes login-dependent state and tells both children their data changed. The hosting
 * activity must forward its lifecycle and activity results, because this class passes them on to
 * moodView and askLifeView. Header buttons either open a publish or search page or, when no user
 * is logged in, record a pending page with PageNavigator and open the login screen.
 */
package com.uu.uunavi.uicell.aroundThing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvevel.android.util.GeoPoint;
import com.uu.engine.user.account.AccountManager;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeMyQuestionPage;
import com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeSearchQuestion;
import com.uu.uunavi.uicell.aroundThing.mood.CellMoodMyPublishPage;
import com.uu.uunavi.uicell.user.CellUserLogin;
import com.uu.uunavi.uicommon.AppState;
import com.uu.uunavi.uicommon.PageNavigator;
import com.uu.uunavi.uicommon.TaskDispatcher;
import com.uu.uunavi.uicommon.UIActivity;

import java.util.ArrayList;

public class CellArroundThingActor extends RelativeLayout implements
        View.OnClickListener {

    /**
     * Static, so every instance shares it and it outlasts a single view. A rebuilt view therefore
     * reopens on the last tab shown, with 0 for mood and 1 for ask-life.
     */
    static int selectedTab = 0;

    private Context context;

    private RelativeLayout tabLayout;
    private ViewPager viewPager;
    private ImageView publishMoodButton;
    private ImageView searchButton;

    public RelativeLayout moodTab;

    private TextView moodTabText;
    private View moodTabIndicator;
    private RelativeLayout askLifeTab;
    private TextView askLifeTabText;
    private View askLifeTabIndicator;

    ImageView moodNewsBadge;
    ImageView askLifeNewsBadge;

    /**
     * Filled by setupPager with the mood page at index 0 and the ask-life page at index 1, the
     * same indexes as tabIndexMood and tabIndexAskLife.
     */
    ArrayList pages;
    private ArrayList tabViews = new ArrayList();

    private String currentTabTag = this.moodTabTag;

    private final String moodTabTag = "tabSelectmood";
    private final String askLifeTabTag = "tabSelectAskLife";

    private final int tabIndexMood = 0;
    private final int tabIndexAskLife = 1;
    private final int tabIndexSearch = 2;

    /**
     * Set only on the first onResume, in degrees, and later sent as the "lat" and "lon" extras of
     * the search page.
     */
    private double latitude;
    private double longitude;

    CellMoodMainActor moodView;
    CellAskLifeActor askLifeView;

    private AccountManager accountManager = AccountManager.getInstance();
    private GeoPoint location = UIActivity.getLocationPoint();

    /**
     * All three start true and are cleared on first use. initialized drops after the first
     * onResume builds the views, and each loaded flag drops the first time its tab is selected. A
     * child whose flag is false has therefore already been shown.
     */
    private boolean initialized = true, moodLoaded = true;
    private boolean askLifeLoaded = true;
    /**
     * Set while onClick handles the publish button, so a second publish click during that handling
     * is ignored.
     */
    private boolean publishing;

    int moodCounter = 0, askLifeCounter = 0;

    protected OnClickListener tabClickListener = new TabClickListener(this);

    private PagerAdapter pagerAdapter = new TabPagerAdapter(this);

    private OnPageChangeListener pageChangeListener = new PageChangeHandler(
            this);

    /**
     * Only inflates the layout and keeps the context. Lookups and listeners wait for the first
     * onResume, so the other methods that touch views need that call first.
     */
    public CellArroundThingActor(final Context context, final AttributeSet attr) {
        super(context, attr);

        final LayoutInflater layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.cell_around_thing, this, true);
        this.context = context;
    }

    /**
     * Records which page's class name goes to PageNavigator for the given tab, then always opens
     * the login screen. A tab value other than the three constants leaves the pending page
     * unchanged.
     */
    private void openPageOrLogin(final int tab) {
        Intent intent = new Intent();
        switch (tab) {
        case tabIndexSearch:
            PageNavigator
                    .setPendingPage("com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeSearchQuestion");
            break;
        case tabIndexAskLife:
            PageNavigator
                    .setPendingPage("com.uu.uunavi.uicell.aroundThing.mood.CellAskLifeMyQuestionPage");
            break;
        case tabIndexMood:
            PageNavigator
                    .setPendingPage("com.uu.uunavi.uicell.aroundThing.mood.CellMoodMyPublishPage");
            break;
        }
        // Casting context to Activity requires this view to live inside an Activity.
        intent.setClass(context, CellUserLogin.class);
        ((Activity) context).startActivity(intent);
    }

    private View getAskLifeView() {
        askLifeView = new CellAskLifeActor(context, null);
        return askLifeView;
    }

    private View getMoodView() {
        moodView = new CellMoodMainActor(context, null);
        return moodView;
    }

    /**
     * Order matters: the header must be found before the tab buttons, and viewPager must be
     * assigned before setupPager attaches the adapter.
     */
    private void initViews() {
        initTabLayout();

        viewPager = (ViewPager) findViewById(R.id.view_pager);
        initTabButtons();

        setupPager();
    }

    private void initTabLayout() {
        tabLayout = (RelativeLayout) findViewById(R.id.listTitle);
        publishMoodButton = (ImageView) tabLayout.findViewById(R.id.publish);
        searchButton = (ImageView) tabLayout.findViewById(R.id.search);
    }

    private void setListeners() {
        publishMoodButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
    }

    /**
     * Builds fresh child views, so moodView and askLifeView are created only here. The listeners
     * attached here are the ones created with the field initialisers.
     */
    private void setupPager() {
        pages = new ArrayList();
        pages.clear();

        final View moodPage = getMoodView();
        final View askLifePage = getAskLifeView();

        pages.add(moodPage);
        pages.add(askLifePage);

        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(pageChangeListener);

    }

    /**
     * Looks up both tabs, their text, indicator and badge views inside the header. It also appends
     * them to tabViews in index order.
     */
    private void initTabButtons() {
        moodTab = (RelativeLayout) tabLayout.findViewById(R.id.mood_tab);
        moodTabText = (TextView) tabLayout.findViewById(R.id.mood_tab_text);
        moodTabIndicator = tabLayout.findViewById(R.id.top_line_indicator_mood);
        moodTab.setGravity(Gravity.CENTER);
        // Replaces the layout id with the tab index 0. The ask-life tab gets 1 the same way.
        moodTab.setId(tabIndexMood);

        moodTab.setOnClickListener(tabClickListener);
        tabViews.add(moodTab);

        askLifeTab = (RelativeLayout) tabLayout.findViewById(R.id.ask_life_tab);
        askLifeTabIndicator = tabLayout
                .findViewById(R.id.top_line_indicator_ask_life);
        askLifeTabText = (TextView) tabLayout
                .findViewById(R.id.ask_life_tab_text);
        askLifeTab.setGravity(Gravity.CENTER);
        askLifeTab.setId(tabIndexAskLife);
        askLifeTab.setOnClickListener(tabClickListener);
        tabViews.add(askLifeTab);

        moodNewsBadge = (ImageView) tabLayout
                .findViewById(R.id.mood_news_badge);
        askLifeNewsBadge = (ImageView) tabLayout
                .findViewById(R.id.ask_life_news_badge);

    }

    /**
     * Reloads only children that have already been shown, since their loaded flag was cleared by
     * selectTab. A page never opened stays untouched until its first selection.
     */
    private void pauseChildren() {
        if (moodView != null && !moodLoaded) {

            moodView.onPageReload();
        }
        if (askLifeView != null && !askLifeLoaded) {
            askLifeView.reloadData();
        }
    }

    /**
     * Like pauseChildren, this acts only on children already shown. It hides the mood banner and
     * the ask-life loading view.
     */
    private void resumeChildren() {
        if (moodView != null && !moodLoaded) {

            moodView.hideNewMessageBanner();
        }
        if (askLifeView != null && !askLifeLoaded) {
            askLifeView.hideLoading();
        }
    }

    /**
     * Posts RefreshTask to the UI thread, so it can be called from a background task. The context
     * must be an Activity.
     */
    final void refreshUi() {
        ((Activity) context).runOnUiThread(new RefreshTask(this));
    }

    /**
     * The first call builds everything and then selects selectedTab. Every call afterwards updates
     * login state and runs onStart, so later resumes only refresh the children.
     */
    public void onResume() {
        if (initialized) {
            initialized = false;
            initViews();
            setListeners();

            publishMoodButton.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);
            location = UIActivity.getLocationPoint();
            // GeoPoint units to degrees
            longitude = location.getLongitude() / 2560.0 / 3600.0;
            // For example, a raw value of 9216000 becomes 9216000 / 2560 = 3600, then 3600 / 3600
            // = 1.0.
            latitude = location.getLatitude() / 2560.0 / 3600.0;

            selectTab(selectedTab);
        }

        // Runs on every resume, including the first, after the views exist.
        updateLoginState();

        if (!initialized) {
            onStart();
        }
    }

    /**
     * The pager and header views must exist, which the first onResume ensures. For 0 or 1 it moves
     * the pager, highlights that tab and dims the other. A child's first-show call runs only once,
     * through its loaded flag, while the news count is fetched on every selection. Any other value
     * only moves the pager.
     */
    public void selectTab(final int tag) {
        selectedTab = tag;
        viewPager.setCurrentItem(selectedTab);

        switch (selectedTab) {
        case tabIndexMood:
            currentTabTag = moodTabTag;

            moodTabText.setTextColor(getResources().getColor(
                    R.color.compass_text_title_bar));
            moodTabIndicator.setBackgroundColor(getResources().getColor(
                    R.color.compass_text_title_bar));
            askLifeTabText
                    .setTextColor(getResources().getColor(R.color.cl_txt5));
            askLifeTabIndicator.setBackgroundColor(getResources().getColor(
                    R.color.cl_line));
            // The search button is shown only on the ask-life tab.
            searchButton.setVisibility(View.INVISIBLE);

            if (moodLoaded) {
                moodLoaded = false;
                moodView.onPageShow();
            }
            moodView.getMoodNewsCount();
            break;

        case tabIndexAskLife:
            currentTabTag = askLifeTabTag;

            moodTabText.setTextColor(getResources().getColor(R.color.cl_txt5));
            moodTabIndicator.setBackgroundColor(getResources().getColor(
                    R.color.cl_line));
            askLifeTabText.setTextColor(getResources().getColor(
                    R.color.compass_text_title_bar));
            askLifeTabIndicator.setBackgroundColor(getResources().getColor(
                    R.color.compass_text_title_bar));
            searchButton.setVisibility(View.VISIBLE);

            if (askLifeLoaded) {
                askLifeLoaded = false;
                askLifeView.onStart();
            }

            askLifeView.getAskLifeNewsCount();
            break;
        }
    }

    /**
     * On the mood tab only RESULT_OK results are passed on. Every result goes to the ask-life
     * view. Any exception, such as a child view not yet built, is printed and swallowed.
     */
    public void onActivityResult(final int requestCode, final int resultCode,
            final Intent data) {
        try {
            if (selectedTab == tabIndexMood) {
                if (resultCode == Activity.RESULT_OK) {
                    moodView.handleActivityResult(requestCode, resultCode, data);
                }
            } else {
                askLifeView.onActivityResult(requestCode, resultCode, data);
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A pending AppState.needRefresh is consumed once, by clearing it and reloading the shown
     * children.
     */
    public void updateLoginState() {
        if (AppState.needRefresh) {
            AppState.needRefresh = false;
            pauseChildren();
        }
        // When logged out, the badges are hidden and the children are reset. When logged in,
        // unread counts are fetched on the shared dispatcher instead.
        if (!accountManager.isLoggedIn()) {
            hideBadges();
            resumeChildren();
        } else {
            final UnreadCountsTask automation = new UnreadCountsTask(this);
            TaskDispatcher.getInstance().execute(automation);
            // The ask-life count is refreshed only while that tab is showing.
            if (askLifeView != null && selectedTab == tabIndexAskLife) {
                askLifeView.refreshCountAsync();
            }
        }
    }

    /**
     * Does nothing before the first onResume, because the badge views are not found until then.
     */
    public void hideBadges() {
        if (!initialized) {
            moodNewsBadge.setVisibility(View.INVISIBLE);
            askLifeNewsBadge.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Each child is null-checked, so this is harmless if the views were never built.
     */
    public void onDestroy() {
        if (moodView != null) {
            moodView.onPageDestroy();
        }
        if (askLifeView != null) {
            askLifeView.onDestroy();
        }
    }

    /**
     * Also called from onResume after the first build, so both child lists are told their data
     * changed on every resume.
     */
    public void onStart() {
        if (moodView != null) {
            moodView.notifyMoodDataChanged();
        }
        if (askLifeView != null) {
            askLifeView.notifyAdapterChanged();
        }
    }

    public void onReload() {
        if (moodView != null) {
            moodView.refreshMoodsIfReady();
        }
        if (askLifeView != null) {
            askLifeView.refreshListViews();
        }
    }

    public void onNewsUpdate() {
        if (moodView != null) {
            moodView.stopAudioAndTimer();
        }
    }

    public void onLoginChanged() {
        if (moodView != null) {
            moodView.onPageHidden();
        }
        if (askLifeView != null) {
            askLifeView.onResume();
        }
    }

    public void onUserChanged() {
        if (moodView != null) {
            moodView.onPagePause();
        }
        if (askLifeView != null) {
            askLifeView.onPause();
        }
    }

    /**
     * Handles only the publish and search buttons. The tab clicks go to tabClickListener.
     */
    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
        case R.id.search:
            if (!accountManager.isLoggedIn()) {
                openPageOrLogin(tabIndexSearch);
            } else {
                final Intent searchLifeIntent = new Intent(context,
                        CellAskLifeSearchQuestion.class);
                searchLifeIntent.putExtra("lat", latitude);
                searchLifeIntent.putExtra("lon", longitude);
                ((Activity) context).startActivity(searchLifeIntent);

            }
            break;
        case R.id.publish:
            // The flag is reset on both paths below, so it blocks only clicks that arrive while
            // this branch is still running.
            if (publishing) {
                break;
            }
            publishing = true;
            if (!accountManager.isLoggedIn()) {
                if (selectedTab == tabIndexMood) {
                    openPageOrLogin(tabIndexMood);
                } else {
                    openPageOrLogin(tabIndexAskLife);
                }
                // The login page is opened for the current tab's pending page, either mood or
                // ask-life.
                publishing = false;
            } else {
                final Intent intent = new Intent();
                if (selectedTab == tabIndexMood) {
                    // If the mood publish page is already open, the app returns to the activity
                    // before it first, then starts that page fresh with the user's code.
                    if (UIActivity
                            .IsActivityOpened(CellMoodMyPublishPage.class)) {
                        UIActivity
                                .ExitToActivityBefore(CellMoodMyPublishPage.class);
                    }
                    intent.setClass(context, CellMoodMyPublishPage.class);
                    intent.putExtra("uucode", accountManager.getUuCode());
                } else {
                    intent.setClass(context, CellAskLifeMyQuestionPage.class);
                    intent.putExtra("uucode", accountManager.getUuCode());
                }
                ((Activity) context).startActivity(intent);
                publishing = false;
            }
            break;
        }
    }

}
