package com.uu.uunavi.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.uu.uunavi.ui.adapter.base.SimpleAdapter;

/**
 * Replacement for {@link SimpleAdapter}, allow to shake a list item you want.
 * If list item position is not definite (e.g. scrollable list view), should
 * call getView() to get item view, remember item position, then call
 * {@link ShakeAdapter#setPosition(int)} to make target list itme shake.
 * 
 * 
 */
public class ShakeAdapter extends SimpleAdapter {

	private ShakeListener shakeListener;
	/**
	 * Boxed so that null can mean no shake is pending.
	 */
	private Integer position;

	public interface ShakeListener {
		public void onShake(View v);
	}

	public ShakeAdapter(Context context, int layoutResId) {
		super(context, layoutResId);
	}

	public final void setListener(ShakeListener listener) {
		shakeListener = listener;
	}

	/**
	 * Set list item's location.
	 * 
	 * @param position
	 *            the target position.
	 */
	public final void setPosition(int position) {
		this.position = position;
	}

	@Override
	public View getView(int position, View convert, ViewGroup parent) {
		View v = super.getView(position, convert, parent);
		dispatchPendingShake(position, v);
		return v;
	}

	/**
	 * Fires at most once per setPosition. The target is cleared before the listener runs, so
	 * binding the same row again does not shake. If that row is never bound, the request stays
	 * pending.
	 */
	protected final void dispatchPendingShake(int currentPos, View v) {
		if (position == null) {
			return;
		}
		if (currentPos == position) {
			position = null;
			shakeListener.onShake(v);
		}
	}
}
