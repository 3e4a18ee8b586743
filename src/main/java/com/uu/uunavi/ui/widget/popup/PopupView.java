/*
 * A ViewPager that shows a PopupAdapter's items as pages through an internal PopupPagerAdapter.
 * show installs an adapter, clears the cached pages and selects the page for a content index.
 * selectPage also takes content indexes and adds one when a header loading page is shown. Content
 * changes reach the view through the observer registered in show, which rebuilds the pages. The
 * view's height is set to that of its tallest child.
 */
package com.uu.uunavi.ui.widget.popup;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 由两端均有滑动的分页视图组成的弹出框部件， 其子Item的内容由{@link PopupAdapter}提供。
 * 
 */
public class PopupView extends ViewPager
{
  /**
   * PopupPagerAdapter对象的引用
   */
  private PopupPagerAdapter pagerAdapter;

  /**
   * PopupAdapter对象的引用
   */
  private PopupAdapter adapter;

  /**
   * 所请求的位置，再次请求同一位置时强制触发选中
   */
  private int requestedPosition;

  /**
   * 触摸事件
   */
  private View.OnTouchListener touchListener = new View.OnTouchListener()
  {
    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
      return PopupView.this.onTouchEvent(event);
    }
  };

  /**
   * 内容改变事件
   */
  private PopupContent.ContentObserver contentObserver = new PopupContent.ContentObserver()
  {
    @Override
    public final void onChanged()
    {
      // notifyDataSetChanged, combined with POSITION_NONE, makes every page be recreated from the
      // changed content.
      pagerAdapter.notifyDataSetChanged();
    }
  };

  /**
   * 构造方法
   * 
   * @param context 上下文
   */
  public PopupView(Context context)
  {
    super(context);
    init();
  }

  /**
   * 构造方法
   * 
   * @param context 上下文
   * @param attrs 属性值
   */
  public PopupView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    init();
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    // Each child is measured with unbounded height, and the tallest becomes the exact height.
    // Children of 120 and 180 px give 180; with no children the height is 0.
    int targetHeight = 0;
    // 测量所有子View的高度
    for (int i = 0; i < getChildCount(); i++)
    {
      View child = getChildAt(i);
      child.measure(widthMeasureSpec,
          MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
      int h = child.getMeasuredHeight();
      if (h > targetHeight)
      {
        targetHeight = h;
      }
    }
    // 把计算的最大高度作为PopupView部件的高度
    super.onMeasure(widthMeasureSpec,
        MeasureSpec.makeMeasureSpec(targetHeight, MeasureSpec.EXACTLY));
  }

  /**
   * pendingPosition is set before clearViews causes pages to be recreated, so instantiateItem can
   * fire the selection once the target page exists. With a header, content index 2 becomes page 3.
   * A negative index leaves pendingPosition negative and selects the first item.
   */
  public final void show(PopupAdapter adapter, int position)
  {
    // 1、将参数position保存到PagerAdapter对象的pendingPosition属性中
    this.pagerAdapter.pendingPosition = position;

    // 2、判断adapter是不是一个LoadingPopupAdapter类型的实例，是否显示第一页
    // 如果位置合法，那么后面有一页显示
    if (adapter instanceof LoadingPopupAdapter && position >= 0
        && ((LoadingPopupAdapter) adapter).isHeaderShown())
    {
      this.pagerAdapter.pendingPosition++;
    }

    // 3、保存adapter对象
    this.adapter = adapter;
    // 4、设置adapter的content对象的observer对象，即实现内容改变事件
    this.adapter.setObserver(contentObserver);
    // 5、设置PopupView的PagerAdapter的Adapter对象
    this.pagerAdapter.setAdapter(adapter);
    // 6、清理已经加载的View对象
    this.pagerAdapter.clearViews();

    // 7、相对位置，看是不是有页头
    if (position < 0)
    {
      // 在第一页的前面，等同于第一页
      position = 0;
    }
    // 8、调用selectPage方法完成选中
    requestedPosition = -1;
    // requestedPosition is reset so that this request goes through setCurrentItem rather than the
    // repeat-selection branch.
    selectPage(position, false);
  }

  public final void selectPage(int position, boolean smoothScroll)
  {
    // 有页头
    if (adapter instanceof LoadingPopupAdapter)
    {
      if (((LoadingPopupAdapter) adapter).isHeaderShown())
      {
        position++;
      }
    }
    // 再次选中当前页强制发生选中事件
    if(requestedPosition == position && getCurrentItem() == position) 
    {
      // ViewPager reports no selection when the current item is set again, so a repeated request
      // for the page already shown calls onPageSelected directly.
      pagerAdapter.pageChangeListener.onPageSelected(position);
    }
    else 
    {
      requestedPosition = position;
      setCurrentItem(position, smoothScroll);
    }
  }

  public final void refresh()
  {
    // 清理掉之前的View对象
    pagerAdapter.clearViews();
  }

  private void init()
  {
    pagerAdapter = new PopupPagerAdapter();
    // Up to two pages on each side of the current one stay instantiated, so their cached views
    // remain available for the scroll scaling.
    this.setOffscreenPageLimit(2);
    this.setOverScrollMode(View.OVER_SCROLL_NEVER);
    this.setOnPageChangeListener(pagerAdapter.pageChangeListener);
    this.setOnTouchListener(touchListener);
    this.setAdapter(pagerAdapter);
  }
}
