/*
 * Hosts a two-page balloon screen: page 0 belongs to FlyBalloonActor and page 1 to
 * CaptureBalloonActor, shown in a MyViewPager through BalloonPagerAdapter. onCreate registers a
 * BalloonManager listener, builds the views (which also registers an IM listener) and wires the
 * tab, back, more and page-change handlers. Each onResume starts refresh on a new thread.
 * refreshBalloons merges the manager's balloon list into the fly actor's data under the
 * CellBalloonDetail.class lock. currentPage drives the tab styling in updateTabs.
 */
package com.uu.uunavi.uicell.balloon;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.engine.user.explore.balloon.BalloonManager;
import com.uu.engine.user.explore.balloon.core.listener.BalloonDataListener;
import com.uu.engine.user.im.ImContactManager;
import com.uu.engine.user.im.business.listener.ImMessageListener;
import com.uu.engine.user.im.util.StringUtils;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.balloon.actor.CaptureBalloonActor;
import com.uu.uunavi.uicell.balloon.actor.FlyBalloonActor;
import com.uu.uunavi.uicell.balloon.util.BalloonHelper;
import com.uu.uunavi.uicell.im.actor.MyViewPager;
import com.uu.uunavi.uicell.im.base.CellIMBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 气球漂流捡拾页面
 * 
 */
public class CellBalloonFlyAndCapture extends CellIMBase {

	/**
	 * These indices match the order in which actors are added in initViews.
	 */
	private final int flyPage = 0;
	private final int capturePage = 1;
	/**
	 * Starts on the fly page.
	 */
	int currentPage = 0;
	private ImageButton backButton;
	private ImageButton moreButton;

	private TextView flyTab;
	private TextView captureTab;
	private View flyIndicator;
	private View captureIndicator;
	ImageView flyBanner;
	ImageView captureBanner;
	MyViewPager pager;

	List actors = new ArrayList();
	FlyBalloonActor flyActor;
	CaptureBalloonActor captureActor;
	// Balloon data manager
	BalloonManager balloonManager = BalloonManager.getInstance();

	ImMessageListener imListener = new FlyCaptureImListener(this);
	// IM Manager
	private ImContactManager imManager;
	private List balloonList;

	private BalloonDataListener balloonListener = new BalloonDataListenerImpl(this);

	private View.OnClickListener tabClickListener = new TabClickListener(this);

	/**
	 * 有关ViewPager
	 */
	private PagerAdapter pagerAdapter = new BalloonPagerAdapter(this);

	private void initViews() {

		RelativeLayout bar = (RelativeLayout) findViewById(R.id.actionBarRLayout);
		backButton = (ImageButton) bar.findViewById(R.id.leftIB);
		moreButton = (ImageButton) bar.findViewById(R.id.rightIB);
		moreButton.setVisibility(View.VISIBLE);
		bar.findViewById(R.id.switchLY).setVisibility(View.GONE);
		bar.findViewById(R.id.imageLY).setVisibility(View.VISIBLE);
		bar.findViewById(R.id.Title).setVisibility(View.GONE);

		flyTab = (TextView) bar.findViewById(R.id.fly_balloon_text_tab);
		captureTab = (TextView) bar.findViewById(R.id.capture_balloon_text_tab);
		flyIndicator = bar.findViewById(R.id.fly_indicator);
		captureIndicator = bar.findViewById(R.id.capture_indicator);
		flyBanner = (ImageView) findViewById(R.id.fly_banner);
		captureBanner = (ImageView) findViewById(R.id.capture_banner);

		pager = (MyViewPager) findViewById(R.id.view_pager);

		// IM management
		imManager = ImContactManager.getInstance();
		// Registered here and removed in onDestroy.
		imManager.addListener(imListener);
		captureActor = new CaptureBalloonActor(this);
		flyActor = new FlyBalloonActor(this);

		// Adding order sets each actor's page index, so it must stay fly first, then capture.
		actors.add(flyActor);
		actors.add(captureActor);

		// The adapter is attached only after both actors are in actors.
		pager.setAdapter(pagerAdapter);

	}

	private void bindListeners() {

		backButton.setOnClickListener(tabClickListener);
		moreButton.setOnClickListener(tabClickListener);
		flyTab.setOnClickListener(tabClickListener);
		captureTab.setOnClickListener(tabClickListener);
		pager.setOnPageChangeListener(new BalloonPageChangeListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cell_balloon);
		balloonManager.addListener(balloonListener);
		initViews();
		bindListeners();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (imListener != null) {
			imManager.removeListener(imListener);
		}
		if (balloonListener != null) {
			balloonManager.removeListener(balloonListener);
		}
	}

	/**
	 * Pulls the latest list from the manager and updates the fly actor's data. An empty list
	 * leaves that data untouched.
	 */
	final void refreshBalloons() {
		balloonList = BalloonManager.getInstance().getBalloonList();
		if (StringUtils.isNotEmpty(balloonList)) {
			// Shares the lock that CellBalloonDetail uses for its list updates.
			synchronized (CellBalloonDetail.class) {
				// Merge runs before sync on the same data list.
				BalloonHelper.mergeDrafts(flyActor.getDatas(), balloonList);
				BalloonHelper.syncDrafts(flyActor.getDatas(), balloonList);
			}
			// Runs only inside this branch, so the fly page is redrawn only when the merge ran.
			flyActor.refresh();
		}
	}

	final void updateTabs() {
		// Any page value other than flyPage is styled as the capture tab.
		if (currentPage == flyPage) {
			flyTab.setTextAppearance(this, R.style.balloon_tab_hightligh);
			flyIndicator.setVisibility(View.VISIBLE);
			captureTab.setTextAppearance(this, R.style.balloon_tab_default);
			captureIndicator.setVisibility(View.INVISIBLE);
		} else {
			captureTab.setTextAppearance(this, R.style.balloon_tab_hightligh);
			captureIndicator.setVisibility(View.VISIBLE);
			flyTab.setTextAppearance(this, R.style.balloon_tab_default);
			flyIndicator.setVisibility(View.INVISIBLE);
		}
	}

	public void refresh() {
		// Each call starts a new thread, and onResume calls this every time the screen comes back.
		new Thread(new RefreshRunnable(this)).start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		refresh();
	}
}
