/*
 * Extends the eye overlay so that each focus change, after the base handling runs, is passed to an
 * optional listener with the focused item id.
 */
package com.uu.uunavi.biz.bo;

import android.content.Context;

public class AddUueeyeOverlayBo extends EEyeOverlayBo{

	private EEyeOnTapListener onTapListener;
	
	public AddUueeyeOverlayBo(Context context,EEyeOnTapListener l) {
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
	
	public interface EEyeOnTapListener {
		public void onTap(int id);
	}

}
