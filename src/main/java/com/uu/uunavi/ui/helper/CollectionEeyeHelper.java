/*
 * Keeps CollectionEeyeActivity in step with its Eeye data. Constructing the helper starts a cloud
 * sync and registers a listener whose sync and change callbacks refresh the page with different
 * arguments. refreshCount shows an unsynced count when logged out and hides the message otherwise.
 */
package com.uu.uunavi.ui.helper;

import com.uu.account.AccountModule;
import com.uu.uunavi.biz.cloud.CloudDataSynServer;
import com.uu.uunavi.biz.mine.eeye.CloudEeyeService;
import com.uu.uunavi.biz.mine.eeye.EeyeListener;
import com.uu.uunavi.biz.mine.eeye.EeyeManager;
import com.uu.uunavi.ui.CollectionEeyeActivity;

public class CollectionEeyeHelper extends BaseHelper<CollectionEeyeActivity> {
	private CollectionEeyeActivity activity;
	private EeyeListener listener = new EeyeListener() {
		
		@Override
		public final void onEeyeSync() {
			activity.refreshPage(4);
		}
		
		@Override
		public final void onEeyeChanged() {
			activity.refreshPage(2);
		}
	};
	
	public CollectionEeyeHelper(CollectionEeyeActivity activity) {
		super(activity);
		this.activity = activity;
		CloudDataSynServer.getInstance().syncEeyes();
		EeyeManager.getInstance().addListener(listener);
	}
	
	/**
	 * When logged out, the two counts are summed on a background thread and shown on the UI
	 * thread; for example, counts of 3 and 1 show 4. Any other login state hides the message at
	 * once.
	 */
	public final void refreshCount() {
		if (AccountModule.getInstance().getLoginState() == AccountModule.LOGGED_OUT) {
			(new Thread(new Runnable() {
				
				@Override
				public void run() {
					final int count = CloudEeyeService.getInstance().countEeyes(2) 
							+ CloudEeyeService.getInstance().countEeyes(4);
					activity.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							activity.showUnsyncCount(count);
						}
					});
				}
			})).start();
		} else {
			activity.hideMessage();
		}
	}
}
