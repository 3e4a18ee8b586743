/*
 * Shows adapter item views as rows stacked around the vertical center, with the current item in
 * the middle and every row shifted by scrollOffset. Drags feed doScroll directly. Flings and
 * animated jumps run the Scroller, and computeScroll passes each frame's movement to doScroll,
 * which turns whole rows of offset into a new currentItem. When motion ends, justify snaps to the
 * nearest row and reports onScrollingFinished. onMeasure and onLayout both rebuild the children
 * through fillItems from a pool of reused views.
 */
package com.uu.uunavi.ui.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.uu.uunavi.ui.widget.wheel.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 竖直滚轮：显示当前项及其上下若干项，可拖动、甩动和点选，停下时对齐到某一项
 */
public class WheelView extends ViewGroup {

	private WheelViewAdapter viewAdapter;
	/**
	 * The measured height is this many rows. fillItems builds visibleItems/2+1 rows on each side,
	 * so 5 gives rows -3 to 3.
	 */
	private int visibleItems = 5;
	private int currentItem;
	private boolean cyclic;

	/** 各项相对于居中位置的偏移，像素；拖动时变化，停下时回到0 */
	private int scrollOffset;
	/**
	 * Row height in pixels. It is 0 until onMeasure takes it from the first child, and goes back
	 * to 0 when the adapter changes, so each step that divides by it checks for 0 first.
	 */
	private int itemHeight;
	/**
	 * True from a drag, fling or animated jump until justify settles. It limits
	 * onScrollingFinished to one call per motion.
	 */
	private boolean scrolling;

	private Drawable centerDrawable;
	private Drawable foregroundDrawable;
	private int foregroundPaddingTop;
	private int foregroundPaddingBottom;

	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	private final GestureDetector gestureDetector;
	private final Scroller scroller;
	/**
	 * Each fling or startScroll begins at position 0. This is reset to 0 first, so computeScroll
	 * can turn absolute positions into deltas.
	 */
	private int lastScrollY;
	/** 复用的项视图 */
	private final LinkedList<View> recycled = new LinkedList<View>();

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setWillNotDraw(false);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				if (scrolling) {
					scroller.forceFinished(true);
				}
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				scrolling = true;
				// distanceY is positive when the finger moves up, so it is negated to move the
				// rows with the finger.
				doScroll((int) -distanceY);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				lastScrollY = 0;
				// The fling range is unbounded. The end limits of a non-cyclic wheel are applied
				// in doScroll.
				int max = 0x7fffffff;
				scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -max, max);
				scrolling = true;
				invalidate();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				if (itemHeight > 0) {
					// Gives the row offset from center. With height 300, itemHeight 60, offset 0
					// and a tap at y 215, (215-150)/60 rounds to 1, which is the item below the
					// current one.
					int row = Math.round((e.getY() - getHeight() / 2f - scrollOffset) / itemHeight);
					int item = normalize(currentItem + row);
					if (item >= 0) {
						// Listeners are iterated over a copy, so a callback can add listeners
						// without breaking the loop.
						for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
							listener.onItemSelected(WheelView.this, item);
						}
					}
				}
				return true;
			}
		});
	}

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		this.viewAdapter = viewAdapter;
		// Pooled views came from the old adapter, so they are dropped. itemHeight is cleared so
		// the next measure reads the new row height; currentItem is kept.
		recycled.clear();
		removeAllViewsInLayout();
		itemHeight = 0;
		scrollOffset = 0;
		requestLayout();
		invalidate();
	}

	public WheelViewAdapter getViewAdapter() {
		return viewAdapter;
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		requestLayout();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		setCurrentItem(index, false);
	}

	/**
	 * @param animated 为true时滚动过去，停下后通知滚动结束
	 */
	public void setCurrentItem(int index, boolean animated) {
		int count = getItemsCount();
		// Nothing happens when there are no items, when the index is outside a non-cyclic range,
		// or when the wheel has already settled on that item.
		if (count == 0) {
			return;
		}
		int item = normalize(index);
		if (item < 0) {
			return;
		}
		if (item == currentItem && scrollOffset == 0) {
			return;
		}
		if (animated && itemHeight > 0) {
			// Pixels to travel. Going from item 2 to item 5 with itemHeight 60 and offset 0 gives
			// -180, which moves the rows up so that doScroll advances currentItem by one every 60
			// pixels.
			int distance = (currentItem - item) * itemHeight - scrollOffset;
			lastScrollY = 0;
			scroller.forceFinished(true);
			scroller.startScroll(0, 0, 0, distance, 400);
			scrolling = true;
			invalidate();
		} else {
			// The jump is immediate. It fires onChanged but not onScrollingFinished.
			scrollOffset = 0;
			changeCurrentItem(item);
			requestLayout();
			invalidate();
		}
	}

	/**
	 * 滚动到某一项
	 */
	public void scrollToItem(int index, boolean animated) {
		setCurrentItem(index, animated);
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public void setCenterDrawable(Drawable drawable) {
		centerDrawable = drawable;
		invalidate();
	}

	public void setForegroundDrawable(Drawable drawable) {
		foregroundDrawable = drawable;
		invalidate();
	}

	public void setForegroundPaddingTop(int padding) {
		foregroundPaddingTop = padding;
		invalidate();
	}

	public void setForegroundPaddingBottom(int padding) {
		foregroundPaddingBottom = padding;
		invalidate();
	}

	public void setBackground(int resId) {
		setBackgroundResource(resId);
	}

	private int getItemsCount() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	/**
	 * 循环滚轮把索引折回范围内；否则范围外的索引为-1
	 */
	private int normalize(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return -1;
		}
		if (cyclic) {
			// The double modulo keeps negative indexes in range: -1 with 12 items gives ((-1 % 12)
			// + 12) % 12 = 11.
			return ((index % count) + count) % count;
		}
		return index >= 0 && index < count ? index : -1;
	}

	private void changeCurrentItem(int item) {
		int old = currentItem;
		currentItem = item;
		if (old != item) {
			for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
				listener.onChanged(this, old, item);
			}
		}
	}

	private void doScroll(int delta) {
		scrollOffset += delta;
		if (itemHeight > 0) {
			int count = getItemsCount();
			// Division truncates toward zero. An offset of 130 with itemHeight 60 gives 2 steps,
			// moves to currentItem - 2 and leaves 10 pixels, so the offset stays within one row.
			int steps = scrollOffset / itemHeight;
			int item = currentItem - steps;
			if (!cyclic) {
				// A plain wheel stops at its first and last item.
				if (item < 0) {
					// Past the first item, the move is clamped to item 0 and the offset is capped
					// at half a row beyond it. For example, current 1, itemHeight 60 and offset
					// 200 give steps 1, then offset min(200, 90) = 90, then 30.
					steps = currentItem;
					item = 0;
					scrollOffset = Math.min(scrollOffset, steps * itemHeight + itemHeight / 2);
				} else if (item >= count) {
					// The mirror case for the last item: count - 1 becomes current, and the offset
					// may go at most half a row past it.
					steps = currentItem - count + 1;
					item = count - 1;
					scrollOffset = Math.max(scrollOffset, steps * itemHeight - itemHeight / 2);
				}
			}
			scrollOffset -= steps * itemHeight;
			int normalized = normalize(item);
			if (normalized >= 0) {
				changeCurrentItem(normalized);
			}
		}
		requestLayout();
		invalidate();
	}

	@Override
	public void computeScroll() {
		// Each frame advances the Scroller and applies only the movement made since the previous
		// frame.
		if (scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			int delta = y - lastScrollY;
			lastScrollY = y;
			if (delta != 0) {
				doScroll(delta);
			}
			if (scroller.isFinished()) {
				// The end of a fling or snap calls justify. That may start one more short scroll,
				// and when that ends, justify finds the offset near 0 and settles.
				justify();
			}
			invalidate();
		} else if (scrolling && !scroller.isFinished()) {
			invalidate();
		}
	}

	/**
	 * 停下时对齐到最近的一项
	 */
	private void justify() {
		// An offset of more than half a row moves on to the neighbouring row; otherwise the wheel
		// moves back. An offset of 40 with itemHeight 60 gives target 20, so the offset reaches 60
		// and the previous item becomes current.
		if (itemHeight > 0 && Math.abs(scrollOffset) > 1) {
			int target = Math.abs(scrollOffset) > itemHeight / 2
					? (scrollOffset > 0 ? itemHeight - scrollOffset : -itemHeight - scrollOffset) : -scrollOffset;
			// If that neighbour lies past either end of a non-cyclic wheel, the move is refused
			// and the wheel snaps back to the current item.
			if (normalize(currentItem - (target + scrollOffset) / itemHeight) < 0) {
				target = -scrollOffset;
			}
			lastScrollY = 0;
			scroller.startScroll(0, 0, 0, target, 200);
			invalidate();
			return;
		}
		// A leftover offset of at most 1 pixel is dropped instead of animated.
		scrollOffset = 0;
		requestLayout();
		if (scrolling) {
			scrolling = false;
			for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
				listener.onScrollingFinished(this, currentItem);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches are consumed but ignored while the wheel is disabled or empty.
		if (!isEnabled() || getItemsCount() == 0) {
			return true;
		}
		boolean handled = gestureDetector.onTouchEvent(event);
		// A drag released without a fling leaves the Scroller idle, so it is snapped here. A fling
		// is snapped by computeScroll when it ends.
		if (event.getAction() == MotionEvent.ACTION_UP && scroller.isFinished() && scrolling) {
			justify();
		}
		return handled;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		fillItems();
		int width = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// An unspecified height lets each item report its natural height; a fixed LayoutParams
			// height overrides it.
			measureChild(child, widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			width = Math.max(width, child.getMeasuredWidth());
			if (itemHeight == 0) {
				// Only the first child sets the row height, so every row shares it until the
				// adapter changes.
				itemHeight = child.getMeasuredHeight();
			}
		}
		// With itemHeight 60, 5 visible rows and no padding, the wheel asks for 300 pixels.
		// Math.max gives an empty wheel one pixel per row.
		int height = Math.max(itemHeight, 1) * visibleItems + getPaddingTop() + getPaddingBottom();
		width += getPaddingLeft() + getPaddingRight();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		fillItems();
		int width = r - l;
		int center = (b - t) / 2;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int row = (Integer) child.getTag(com.uu.uunavi.R.id.wheel_item_row);
			// Children narrower than the wheel keep their width and are centered. MATCH_PARENT
			// children take the full width.
			int w = child.getMeasuredWidth() > 0 ? Math.min(child.getMeasuredWidth(), width) : width;
			if (child.getLayoutParams() != null && child.getLayoutParams().width == LayoutParams.MATCH_PARENT) {
				w = width;
			}
			// With height 300, itemHeight 60, row -1 and offset 10, top is 150 - 30 - 60 + 10 =
			// 70.
			int top = center - itemHeight / 2 + row * itemHeight + scrollOffset;
			int left = (width - w) / 2;
			child.layout(left, top, left + w, top + itemHeight);
		}
	}

	/**
	 * 按当前项和偏移放置可见的项视图，用过的视图放回复用池
	 */
	private void fillItems() {
		// Every child goes back to the pool before the rows are rebuilt, so each pass reuses the
		// same views.
		for (int i = getChildCount() - 1; i >= 0; i--) {
			recycled.add(getChildAt(i));
		}
		removeAllViewsInLayout();
		if (viewAdapter == null) {
			return;
		}
		// The extra row on each side fills the partly visible edge rows while dragging.
		int half = visibleItems / 2 + 1;
		for (int row = -half; row <= half; row++) {
			int index = normalize(currentItem + row);
			// Rows beyond either end of a non-cyclic wheel get no view.
			if (index < 0) {
				continue;
			}
			View convert = recycled.isEmpty() ? null : recycled.removeFirst();
			View child = viewAdapter.getItem(index, convert, this);
			child.setTag(com.uu.uunavi.R.id.wheel_item_row, row);
			LayoutParams params = child.getLayoutParams();
			if (params == null) {
				params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			}
			addViewInLayout(child, -1, params, true);
			// Once the row height is known, new children are measured here at exactly that height,
			// so onLayout has a size to place them with.
			if (itemHeight > 0) {
				child.measure(MeasureSpec.makeMeasureSpec(Math.max(getWidth(), 1), MeasureSpec.AT_MOST),
						MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
			}
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		int center = getHeight() / 2;
		// The center highlight is drawn behind the items. The foreground is drawn over them, inset
		// by its top and bottom paddings.
		if (centerDrawable != null && itemHeight > 0) {
			centerDrawable.setBounds(0, center - itemHeight / 2, getWidth(), center + itemHeight / 2);
			centerDrawable.draw(canvas);
		}
		super.dispatchDraw(canvas);
		if (foregroundDrawable != null) {
			foregroundDrawable.setBounds(0, foregroundPaddingTop, getWidth(), getHeight() - foregroundPaddingBottom);
			foregroundDrawable.draw(canvas);
		}
	}
}
