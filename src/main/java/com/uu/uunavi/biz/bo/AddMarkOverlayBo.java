/*
 * Extends the mark-point overlay so that each focus change, after the base handling runs, is
 * passed to an optional listener with the focused item id.
 */
package com.uu.uunavi.biz.bo;

import android.content.Context;

public class AddMarkOverlayBo extends MarkPointOverlayBo{

	
	private MarkOnTapListener onTapListener;
	
	public AddMarkOverlayBo(Context context,MarkOnTapListener l) {
		super(context);
		this.onTapListener = l;
	}

	@Override
	public final void onFocusChanged(int id) {		
		
		super.onFocusChanged(id);
		
		if (onTapListener != null) {
			onTapListener.onTap(id);
		}		
	}
	
	public interface MarkOnTapListener {
		public void onTap(int id);
	}
}
