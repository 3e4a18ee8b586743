/*
 * Runs a two-tab screen: selectTab shows checkPointActor for tab 0 and trackLineActor for tab 1,
 * and hides the other. onCreate wires the title bar, tab headers and edit button, then builds both
 * actors. It then attaches the pager adapter and the page-change listener, and asks
 * UserSyncManager to sync check points and tracks. selectTab keeps currentTab, the pager page, the
 * tab colours and the visible actor in step, and onResume reapplies it. onResume, one OS message
 * code and account switches all call refreshTracks, which starts a background load only when the
 * user is logged in.
 */
package com.uu.uunavi.uicell;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.engine.user.account.AccountManager;
import com.uu.engine.user.sync.UserSyncManager;
import com.uu.lib.uiactor.CheckPointActor;
import com.uu.lib.uiactor.TrackLineActor;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.base.FinishActivityClickListener;
import com.uu.uunavi.uicommon.PageNavigator;
import com.uu.uunavi.uicommon.UIActivity;

import java.util.ArrayList;

/**
 * 我的足迹
 */
public class CellCollectionMyTrack extends UIActivity {

    private TextView firstTabText;
    private View firstTabIndicator;
    private TextView secondTabText;
    private View secondTabIndicator;
    private RelativeLayout titleBar;
    /**
     * Index of the selected tab, 0 or 1. It survives pause so onResume can reselect it, and the
     * cloud-update callbacks read it to refresh only the visible actor.
     */
    private int currentTab = 0;
    /**
     * Tab header views in tab order: initTabs adds the first tab and then the second, so a view's
     * position matches the id it is given.
     */
    private ArrayList tabViews = new ArrayList();
    /**
     * Static, so it holds the last created pager; cleared again in this activity's onDestroy.
     */
    public static ViewPager viewPager;
    private View.OnClickListener editClickListener = new MyTrackHeaderClickListener(this);
    TextView editButton;
    /**
     * Holds both actors, check points first and then track lines, in the order initActors adds
     * them.
     */
    ArrayList actors;

    TrackLineActor trackLineActor;
    CheckPointActor checkPointActor;

    private OnPageChangeListener pageChangeListener = new MyTrackPageChangeListener(this);

    private PagerAdapter pagerAdapter = new MyTrackPagerAdapter(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cell_collection_my_track);

        // Must run before initTabs, which reads both tab indicators through titleBar and would
        // fail while titleBar is still null.
        initTitleBar();

        // Writes the static field, so the pager of the most recently created instance replaces any
        // earlier one.
        viewPager = (ViewPager) findViewById(R.id.my_track_pages);
        editButton = (TextView) this.findViewById(R.id.track_edit);
        editButton.setOnClickListener(editClickListener);

        initTabs();
        initActors();

        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(pageChangeListener);
        UserSyncManager.getInstance().syncCheckPoints();
        UserSyncManager.getInstance().syncTracks();
    }

    /**
     * Each call while logged in starts a new thread running MyTrackLoadRunnable. In any other
     * login state nothing is loaded and the edit button is hidden.
     */
    private void refreshTracks() {
        if (AccountManager.getInstance().getLoginState() == AccountManager.STATE_LOGGED_IN) {
            Thread uploadThread = new Thread(new MyTrackLoadRunnable(this));
            uploadThread.start();
        } else {
            editButton.setVisibility(View.GONE);
        }
    }

    /**
     * Both actors are built before they are added, so the list holds the same instances that
     * selectTab and onDestroy reach through the fields.
     */
    private void initActors() {
        actors = new ArrayList();
        actors.clear();
        createCheckPointActor();
        createTrackLineActor();
        actors.add(checkPointActor);
        actors.add(trackLineActor);
    }

    private View createCheckPointActor() {
        checkPointActor = new CheckPointActor(this);
        return checkPointActor;
    }

    private View createTrackLineActor() {
        trackLineActor = new TrackLineActor(this);
        return trackLineActor;
    }

    private void initTabs() {
        firstTabText = (TextView) this.findViewById(R.id.my_track_tab_place);
        firstTabIndicator = (View) titleBar.findViewById(R.id.my_track_tab_place_indicator);
        firstTabText.setGravity(Gravity.CENTER);
        // The layout id is replaced by the tab index, 0 here and 1 for the second tab, which are
        // the two cases selectTab handles.
        firstTabText.setId(0);
        firstTabText.setOnClickListener(tabClickListener);
        tabViews.add(firstTabText);
        secondTabText = (TextView) this.findViewById(R.id.my_track_tab_route);
        secondTabIndicator = (View) titleBar.findViewById(R.id.my_track_tab_route_indicator);
        secondTabText.setGravity(Gravity.CENTER);
        secondTabText.setId(1);
        secondTabText.setOnClickListener(tabClickListener);
        tabViews.add(secondTabText);
    }

    protected void initTitleBar() {
        titleBar = (RelativeLayout) findViewById(R.id.title_wrap);
        titleBar.findViewById(R.id.my_track_backFromFoot).setOnClickListener(
                new FinishActivityClickListener(this));
        ImageButton rFBtn = (ImageButton) titleBar.findViewById(R.id.my_track_toRoute_btn);
        rFBtn.setImageDrawable(getResources().getDrawable(R.drawable.collection_tab_viewonmap));
        rFBtn.setOnClickListener(new MyTrackLocateClickListener(this));
    }

    protected View.OnClickListener tabClickListener = new MyTrackTabClickListener(this);

    /**
     * Any id other than 0 or 1 still sets currentTab and moves the pager, but it changes no
     * colours and no actors. For id 1, the second indicator turns white, the first takes
     * title_background, the two text colours swap, and trackLineActor is shown while
     * checkPointActor is hidden.
     */
    public void selectTab(int tabId) {
        currentTab = tabId;
        viewPager.setCurrentItem(tabId);

        switch (tabId) {
            case 0:
                firstTabIndicator.setBackgroundColor(getResources().getColor(R.color.white));
                secondTabIndicator.setBackgroundColor(getResources().getColor(
                        R.color.title_background));
                firstTabText.setTextColor(getResources().getColor(R.color.white));
                secondTabText.setTextColor(getResources().getColor(R.color.TextColorGray));
                checkPointActor.onShow();
                trackLineActor.onHide();
                break;
            case 1:
                firstTabIndicator.setBackgroundColor(getResources().getColor(
                        R.color.title_background));
                secondTabIndicator.setBackgroundColor(getResources().getColor(R.color.white));
                secondTabText.setTextColor(getResources().getColor(R.color.white));
                firstTabText.setTextColor(getResources().getColor(R.color.TextColorGray));
                trackLineActor.onShow();
                checkPointActor.onHide();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Each actor is torn down in its own try, so a failure in the first still lets the second
        // be hidden and destroyed.
        try {
            checkPointActor.onHide();
            checkPointActor.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            trackLineActor.onHide();
            trackLineActor.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The static pager is cleared only if it still belongs to this instance, so a pager set by
        // a newer instance survives this onDestroy.
        if (viewPager != null && viewPager.getContext() == this) {
            viewPager = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Reapplying the saved tab before super.onResume restores the indicator colours and which
        // actor is shown.
        selectTab(currentTab);
        super.onResume();
        refreshTracks();
        PageNavigator.setReturnPage("com.uu.uunavi.uicell.user.CellUserMyUU");
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void dealOsMsg(Message m) {
        super.dealOsMsg(m);
        // Only this message code triggers a reload; every message, including null, still reaches
        // the base handler first.
        if (m != null && m.what == 1577) {
            refreshTracks();
        }
    }

    @Override
    protected void dealUUAccoutSwitch() {
        super.dealUUAccoutSwitch();
        refreshTracks();
    }

    @Override
    public void updateCloudDestInfo() {
        super.updateCloudDestInfo();
        // Hiding and then showing again makes the check point actor redraw, but only while tab 0
        // is visible.
        if (currentTab == 0 && checkPointActor != null) {
            checkPointActor.onHide();
            checkPointActor.onShow();
        }
    }

    @Override
    public void updateCloudTrackInfo() {
        super.updateCloudTrackInfo();
        // Same hide-and-show refresh for the track line actor, done only while tab 1 is visible.
        if (currentTab == 1 && trackLineActor != null) {
            trackLineActor.onHide();
            trackLineActor.onShow();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 returns the new name in the inputString extra, which is passed to
        // trackLineActor.renameTrack.
        if (resultCode == RESULT_OK && requestCode == 1) {
            if (trackLineActor != null) {
                String name = data.getStringExtra("inputString");
                trackLineActor.renameTrack(name);
            }
        }
    }
}
