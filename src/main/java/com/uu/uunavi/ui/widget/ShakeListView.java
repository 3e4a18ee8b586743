/*
 * A ListView that plays the shake animation on the item at a given position. When that row is on
 * screen, its child view is animated at once. Otherwise the position is handed to the
 * ShakeAdapter, and the listener installed in setAdapter runs the same animation on whatever view
 * the adapter passes to onShake. setAdapter must be called with a ShakeAdapter before shakeItem
 * relies on the off-screen branch.
 */
package com.uu.uunavi.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.uu.uunavi.R;
import com.uu.uunavi.ui.adapter.ShakeAdapter;

/**
 * 提供选中某一个条目震动的方法的ListView。为了实现此技术，该ListView的Adapter需要是一个 {@link ShakeAdapter}。
 * 
 */
public class ShakeListView extends ListView
{
    /**
     * Adapter对象
     */
    private ShakeAdapter shakeAdapter;

    /**
     * @param context see below
     * @param attrs see below
     * @see android.widget.ListView
     */
    public ShakeListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * @param adapter adapter对象，不能为null，必须继承自{@link ShakeAdapter}。
     * @see android.widget.ListView#setAdapter(android.widget.ListAdapter)
     */
    @Override
    public void setAdapter(ListAdapter adapter)
    {
        super.setAdapter(adapter);
        // 当在本View中设置adapter时，必须是ShakeAdapter及其子类，否则无法实现震动
        shakeAdapter = (ShakeAdapter) adapter;
        shakeAdapter.setListener(new ShakeAdapter.ShakeListener()
        {
            @Override
            public final void onShake(View view)
            {
                view.startAnimation(AnimationUtils.loadAnimation(getContext(),
                        R.anim.shake));
            }
        });
    }

    /**
     * 设置当前选中项，并且如果此项在Item显示部分，则执行震动动画
     * 
     * @param position 需要达到的位置
     */
    public final void shakeItem(int position)
    {
        // 移动到当前位置
        setSelection(position);
        // 按照选中的项决定抖动的Item
        if (position >= getFirstVisiblePosition()
                && position <= getLastVisiblePosition())
        {
            // 当前为显示状态，直接执行动画
            Animation shakeAnimation = AnimationUtils.loadAnimation(
                    getContext(), R.anim.shake);
            // getChildAt indexes only the visible rows, so the list position is shifted by the
            // first visible one: position 7 with row 5 first on screen is child 2.
            getChildAt(position - getFirstVisiblePosition()).startAnimation(
                    shakeAnimation);
        }
        else
        {
            // 向Adapter设置抖动位置
            shakeAdapter.setPosition(position);
        }
    }
}
