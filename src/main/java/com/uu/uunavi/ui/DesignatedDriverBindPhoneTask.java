/*
 * Looks up the account's bound-phone state on the calling thread, then applies it on the
 * activity's UI thread. When the result is consumed and the phone is both required and exempt, the
 * order bar shows its order-now state with the bound phone, which also goes into the shared
 * bottom-status cache. An unconsumed result shows a network-error toast.
 */
package com.uu.uunavi.ui;

import com.uu.account.AccountModule;
import com.uu.account.beans.AccountBindPhone;
import com.uu.account.beans.AccountBindPhoneResult;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.designatedriving.DesignatedDrivingCache;

class DesignatedDriverBindPhoneTask implements Runnable {
	/**
	 * Must be set before run(); both run() and its UI callback dereference it.
	 */
	DesignatedDriverDetailInfoActivity activity;
	
	@Override
	public void run(){
		try {
			AccountModule.getInstance();
			final AccountBindPhoneResult result = AccountModule.getBoundPhone();
			
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (result != null) {
						if (result.getConsumed()) {
							if (result.getPhoneRequired() && result.getPhoneExempt()) {
								AccountBindPhone bindResult = result.getBindPhone();			
								activity.bottomActor.showDesignatedNow();			
								activity.bottomActor.setPhoneNum(bindResult.getPhone());
								
								DesignatedDrivingCache.getInstance().getBottomStatusCache().phoneNum = bindResult.getPhone();
							}
						} else {
							activity.toastHelper.showToast(activity.getResources().getString(R.string.net_error));
						}
					}
				}
			});
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
