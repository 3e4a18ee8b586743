/*
 * Extends a list with pull-to-refresh at the top and load-more at the bottom. The pull header
 * starts hidden by a negative top padding. While the list is at its top, downward drags move the
 * header and, once it is fully out, add progress dots. On release, a positive padding calls the
 * refresh listener; otherwise completeRefresh resets the header through a handler message.
 * Load-more starts when the last child's bottom meets the list's bottom, either from onScroll or
 * from an upward drag. It shows the footer and posts LoadMoreRunnable. canLoadMore blocks repeats
 * until finishLoadMore runs.
 */
package com.uu.uunavi.uicell.sns.actor;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.uicell.sns.adapter.SnsListAdapter;
import com.uu.uunavi.uicommon.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: MyListView
 * @Description: 自定义列表view
 * 
 */
public class MyListView extends ListView implements AbsListView.OnScrollListener {
	private Context context;
	LinearLayout dotContainer;
	ImageView arrowImage;
	/**
	 * Holds the dot views in the order they were added; the add and remove methods change it
	 * together with dotContainer's children, so the two stay paired.
	 */
	List dotViews = new ArrayList<ImageView>();
	private View footerView;
	private TextView footerText;
	private ProgressBar footerProgress;
	private AdapterScrollListener adapterScrollListener;
	private MainScrollListener mainScrollListener;
	// 刷新开关
	private boolean refreshAndLoadEnabled = true;

	private RefreshListener refreshListener;

	/**
	 * Values used here are 2 to hide the footer, 3 to show it and start loading, and 4 to stop
	 * loading and hide it; -1 means no state has been set yet.
	 */
	int footerState = -1;

	private boolean pullLoadEnabled;

	private boolean pullLoadPending;

	private Scroller scroller;
	private float touchStartY;
	private final int stateIdle = 100;
	private final int stateRefreshing = 101;
	private final int stateDone = 102;
	private final int stateLoadMore = 103;
	/**
	 * In this class, 1 means refreshing; a release only starts a new refresh when this is not 1.
	 */
	int refreshState;
	/**
	 * lastVisibleItem is one past the last visible position, so it equals totalItemCount when the
	 * end of the list is on screen.
	 */
	private int firstVisibleItem, lastVisibleItem, totalItemCount;
	
	/**
	 * 当前下拉位置
	 */
	int dragDistance;
	/**
	 * Each dot stands for this many pixels of drag (5dp) once the header is fully out.
	 */
	private int dotSpacing;
	View pullHeaderView;
	/**
	 * 整个header的高度
	 */
	int pullHeight;
	private boolean canLoadMore = true;
	private int maxPullDistance;
	private OnScrollListener scrollListener;
	/**
	 * 顶部占位header
	 */
	public View spacerView;
	
	/**
	 * 刷新标记，供外部调用进行辨别
	 */
	public int refreshMessage = 101;
	
	/**
	 * Holds -1 until the first scroll-state change; onScroll will not load while the state is 0
	 * (idle).
	 */
	private int scrollState = -1;

	public MyListView(Context context) {
		super(context);
		this.context = context;
		initView(context);
	}

	public MyListView(Context context, AttributeSet attr) {
		super(context, attr);
		this.context = context;
		initView(context);
	}

	public MyListView(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
		this.context = context;
		initView(context);
	}

	/**
	 * 去掉指定位置的圆点
	 * 
	 * @param index
	 */
	private synchronized void removeDot(int index) {
		// Index must be below the list size; out-of-range calls do nothing.
		if (dotViews != null && dotViews.size() > 0
				&& dotViews.size() > index) {
			dotContainer.removeView((View) dotViews.get(index));
			dotViews.remove(index);
		}
	}

	/**
	 * 初始化
	 */
	private void initView(Context context) {
		pullHeaderView = LayoutInflater.from(context).inflate(
				R.layout.pull_down_item, null);
		addHeaderView(pullHeaderView);
		spacerView = LayoutInflater.from(context).inflate(R.layout.spacer_item,
				null);
		addHeaderView(spacerView);
		scroller = new Scroller(context, new DecelerateInterpolator());
		super.setOnScrollListener(this);
		arrowImage = (ImageView) pullHeaderView
				.findViewById(R.id.pull_arrow_image);
		dotContainer = (LinearLayout) pullHeaderView
				.findViewById(R.id.refresh_dot_container);
		pullHeight = DensityUtil.dip2px(context, 50);
		// Hides the header by shifting it up by its own height; for example, at density 2 the
		// padding is -100px.
		pullHeaderView.setPadding(0, pullHeight * -1, 0, 0);

		footerView = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.listview_footer, null);
		addFooterView(footerView);
		footerProgress = (ProgressBar) footerView
				.findViewById(R.id.footer_progressBar);
		footerText = (TextView) footerView.findViewById(R.id.mail_list_footer);
		footerView.setVisibility(View.GONE);
		// The footer is not laid out yet, so getHeight() is 0 and this padding is 0; GONE is what
		// actually hides it.
		footerView.setPadding(0, 0, 0, footerView.getHeight() * -1);
		footerView.invalidate();
		setOnScrollListener(this);
		refreshState = 0;
		firstVisibleItem = 0;
		dotSpacing = DensityUtil.dip2px(context, 5);
		maxPullDistance = DensityUtil.dip2px(context, 50);
		// A transparent selector removes the press highlight on rows.
		setSelector(new ColorDrawable(0));
		setItemsCanFocus(true);
	}

	/**
	 * 下拉时添加圆点
	 */
	private synchronized void addDot() {
		ImageView dot = new ImageView(context);
		dot.setImageResource(R.drawable.loading_dot_bg);
		dot.setPadding(2, 5, 2, 5);
		dotContainer.addView(dot);
		dotViews.add(dot);
	}

	/**
	 * 下拉回退时减少一个圆点
	 */
	private synchronized void removeLastDot() {

		if (dotViews != null && dotViews.size() > 0) {
			dotContainer.removeView((View) dotViews.get(dotViews.size() - 1));
			dotViews.remove(dotViews.size() - 1);
		}

	}

	/**
	 * 显示刷新动画
	 */
	private void animateArrow() {
		// Clears any running arrow animation so the new one starts from the beginning.
		if (arrowImage.getAnimation() != null) {
			PullArrowAnimator.clearArrowAnimation(arrowImage);
		}
		PullArrowAnimator.startArrowAnimation(arrowImage);
	}

	/**
	 * 触发下拉刷新
	 */
	private void onPullRefresh() {
		// Marked as refreshing before notifying, so a later release does not start a second
		// refresh.
		refreshState = 1;
		notifyRefresh();
		Log.i("lgf", "loadDataForThreeSecond");
	}
	
	/**
	 * 开启刷新线程
	 */
	private void startRefreshThread(){
		new Thread(new RefreshTask(this)).start();
	}

	/**
	 * 更新footer状态
	 */
	private void updateFooterState() {
		switch (footerState) {
		case 2:
			footerProgress.setVisibility(View.GONE);
			footerText.setVisibility(View.GONE);
			footerView.setVisibility(View.GONE);
			// The extra -1 collapses the footer one pixel beyond its height.
			footerView.setPadding(0, 0, 0, footerView.getHeight() * -1 - 1);
			break;
		case 3:
			// Cleared before the footer is shown so further scroll callbacks do not trigger
			// another load.
			canLoadMore = false;
			footerView.setVisibility(View.VISIBLE);
			footerProgress.setVisibility(View.VISIBLE);
			footerText.setVisibility(View.VISIBLE);
			footerText.setText(getResources().getString(
					R.string.sns_loading_footer));
			footerView.setPadding(0, 0, 0, 0);
			// A Handler made here posts to the current thread's looper, so loading starts after
			// this callback returns.
			new Handler().post(new LoadMoreRunnable(MyListView.this));
			break;
		case 4:
			// Keeps load-more off until finishLoadMore or setRefreshAndLoadEnabled(true), then
			// reuses case 2 to hide the footer.
			canLoadMore = false;
			footerState = 2;
			updateFooterState();
			break;
		}
	}

	/*
	 * 触发加载更多
	 */
	final void startLoadMore() {
		pullLoadPending = true;
		if (refreshListener != null) {
			refreshListener.onLoadMore();
		}
	}

	/**
	 * 设置headerView的上内边距，使headerView可以下拉刷新
	 * 
	 * @param topPa
	 */
	final void setHeadViewPadding(int topPa) {
		// Adds to the current padding rather than setting it; for example, -100 with topPa 30
		// becomes -70, and showRefreshing's +100 from -100 gives 0.
		pullHeaderView.setPadding(0, pullHeaderView.getPaddingTop() + topPa, 0,
				0);
	}

	/**
	 * 汇报刷新完成
	 */
	public void completeRefresh() {
		Message msg = Message.obtain();
		// Goes through the handler instead of resetting the header directly; 101 matches
		// refreshMessage's default.
		msg.what = 101;
		handler.sendMessage(msg);
		Log.i("lgf", "completRefresh");
	}

	/**
	 * 完成加载更多
	 */
	public void finishLoadMore() {
		// Lets load-more start again and hides the footer.
		canLoadMore = true;
		footerState = 2;
		updateFooterState();
	}

	/**
	 * 停止加载更多
	 */
	public void resetLoadState() {
		footerState = 4;
		updateFooterState();
	}

	/**
	 * 触发刷新事件
	 */
	public void notifyRefresh() {
		if (this.refreshListener != null)
			refreshListener.onRefresh();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		float touchY = ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Every ACTION_MOVE offset is measured from this press point, and drag tracking starts
			// again from zero.
			touchStartY = touchY;
			dragDistance = 0;
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 显示刷新进度条
	 */
	public void showRefreshing() {
		setHeadViewPadding(pullHeight);
		refreshState = 1;
		if (arrowImage.getAnimation() == null) {
			animateArrow();
		}
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
		this.totalItemCount = totalItemCount;
		this.lastVisibleItem = firstVisibleItem + visibleItemCount;
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
					totalItemCount);
		}
		// The end of the data is on screen, though possibly not yet flush with the bottom.
		if (firstVisibleItem + visibleItemCount == totalItemCount) {
			View lastItem = view.getChildAt(view.getChildCount() - 1);
			if (refreshAndLoadEnabled && canLoadMore) {
				if (lastItem == null)
					return;
				// Loads only during a scroll and only when the last child's bottom equals the
				// list's bottom.
				if (scrollState == 0 || view.getBottom() != lastItem.getBottom())
						return;
				footerState = 3;
				updateFooterState();
			}
		}

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;
		if(adapterScrollListener!=null){
			adapterScrollListener.onScrollStateChanged(scrollState);
		}
		if(mainScrollListener!=null){
			mainScrollListener.onScrollStateChanged(scrollState);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Acts only after a downward drag, at the top of the list, with the header partly
			// shown; the refresh thread starts whatever refreshState is.
			if (dragDistance > 0 && getFirstVisiblePosition() == 0
					&& pullHeaderView.getBottom() > 0) {
				startRefreshThread();
				if (refreshState != 1) {
					Log.i("lgf", "headView.getPaddingTop():"
							+ pullHeaderView.getPaddingTop());
				// A positive padding means the header was pulled all the way out; otherwise the
				// header is sent back through completeRefresh.
				if (pullHeaderView.getPaddingTop() > 0) {
					onPullRefresh();
				} else if (pullHeaderView.getPaddingTop() <= 0) {
					completeRefresh();
				}
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			float offY = ev.getY() - touchStartY;
			// 当前移动的距离
			int currentDragDistance = (int) (offY / 3.0);
			// 移动差
			int moveDistance = currentDragDistance - dragDistance;
			// 赋值当前移动距离
			dragDistance = currentDragDistance;
			Log.i("lgf",
					"headView.getPaddingTop():" + pullHeaderView.getPaddingTop());
			if (dragDistance > 0 && firstVisibleItem == 0) {
				if (pullHeaderView.getPaddingTop() > 0) {
					// With dotSpacing 10, two dots and a drag of 31: 31-20=11>10 adds a third; a
					// drag below 10 removes one.
					if (currentDragDistance - dotSpacing * dotViews.size() > dotSpacing) {
						addDot();
					} else if (currentDragDistance - dotSpacing
							* dotViews.size() < -dotSpacing) {
						removeLastDot();
					}
				} else {
					// Feeds the change since the last move into an additive padding setter, so the
					// header follows the drag until its padding turns positive.
					setHeadViewPadding(moveDistance);
				}
				// Animates the arrow from the previous drag distance to the current one, both
				// scaled by 5.
				PullArrowAnimator.startArrowAnimation(arrowImage,
						5 * (dragDistance - moveDistance), 5 * dragDistance);
			}
			// 加载更多
			if (refreshAndLoadEnabled && offY < 0 && canLoadMore
					&& lastVisibleItem == totalItemCount) {
				View lastItem = getChildAt(getChildCount() - 1);
				if (refreshAndLoadEnabled && lastItem != null) {
					if (getBottom() == lastItem.getBottom()) {
						footerState = 3;
						updateFooterState();
					}
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	public void setAdapter(SnsListAdapter adapter) {
		super.setAdapter(adapter);
	}

	public void setAdapterScrollListener(AdapterScrollListener adapterScrollListener) {
		this.adapterScrollListener = adapterScrollListener;
	}

	public void setMainOnScrollListener(MainScrollListener mainScrollListener) {
		this.mainScrollListener = mainScrollListener;
	}

	public void setOnRefreshListener(RefreshListener l) {
		refreshListener = l;
	}

	/**
	 * Disabling removes the footer's click listener; enabling clears the pending load flag.
	 */
	public void setPullLoadEnable(boolean enable) {
		pullLoadEnabled = enable;
		if (!pullLoadEnabled) {
			footerView.setOnClickListener(null);
		} else {
			pullLoadPending = false;
		}
	}

	public void setRefreshAndLoadEnabled(boolean enabled) {
		// In this class the flag gates only load-more; pull-to-refresh in onTouchEvent does not
		// check it.
		refreshAndLoadEnabled = enabled;
		// Re-enabling also lets load-more start again, even after resetLoadState.
		canLoadMore = enabled;
	}

	/**
	 * 刷新的handler
	 */
	Handler handler = new RefreshHandler(this);
}
