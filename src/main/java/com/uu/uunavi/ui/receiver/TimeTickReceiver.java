/*
 * Forwards each per-minute system time tick to the owning MapActivity, which must call
 * registerTimeTick before unregisterTimeTick and pair the two calls.
 */
package com.uu.uunavi.ui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.uu.uunavi.ui.base.MapActivity;

/**
 * 通过广播接收系统时间广播变化。
 */
public class TimeTickReceiver extends BroadcastReceiver{
	private MapActivity activity;
	
	public TimeTickReceiver(MapActivity activity) {
		this.activity = activity;
	}
	
	/**
     * 注册系统时间广播接收者
     */
    public final void registerTimeTick() {
        // ACTION_TIME_TICK is delivered only to receivers registered in code, so this registration
        // is the only way this receiver gets ticks.
        activity.registerReceiver(this, new IntentFilter(Intent.ACTION_TIME_TICK));
    }

    /**
     * 反注册系统时间广播接收者
     */
    public final void unregisterTimeTick() {
    	activity.unregisterReceiver(this);
    }
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Only the tick action triggers onTimeTick; any other action is ignored.
		if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
			activity.onTimeTick();
		}
	}

}
