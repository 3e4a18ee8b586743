/*
 * Checks that a boot-completed broadcast delivered to DaemonBroadCastReciever sets a repeating
 * alarm aimed at SchedulerWorker. The alarm is read back through Robolectric's shadow alarm
 * manager.
 */
package com.uu.engine.scheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.uu.uunavi.uicell.base.GlobalApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class BootAlarmTest {

	/** After boot the scheduler worker is woken every five minutes. */
	@Test
	public void bootCompletedSchedulesTheWorker() {
		Context context = RuntimeEnvironment.getApplication();
		GlobalApplication.init(context);
		new DaemonBroadCastReciever().onReceive(context, new Intent(Intent.ACTION_BOOT_COMPLETED));
		ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		assertNotNull(alarm);
		// 5 * 60 * 1000 ms is 300000 ms, the five-minute repeat interval.
		assertEquals(5 * 60 * 1000L, alarm.interval);
		// The alarm's pending intent is unwrapped to the intent it saved, and that intent's
		// component must name the worker class.
		assertEquals(SchedulerWorker.class.getName(),
				shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
	}
}
