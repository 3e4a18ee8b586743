package com.solvevel.android.rm.behaviorstatus;

import android.content.Context;
import android.location.Location;

import com.solvevel.android.rm.log.LogWriter;

/**
 * What SwitchMode last measured: speed, acceleration, the score of each state, the state it is
 * in and since when, and the log of the fixes it judged (written while open).
 */
public class BehaviorState {
	public Context context;
	public float speed;
	public float acceleration;
	public int locationCount;
	public int walkScore;
	public int carNormalScore;
	public int stopScore;
	public int speedUpScore;
	public int speedDownScore;
	public int lowSpeedScore;
	public SwitchMode.BehaviorStatus status;
	public long statusTime;
	public volatile boolean logEnabled;
	public final LocationLogger locationLogger = new LocationLogger();

	public void updateStatus(SwitchMode.BehaviorStatus status) {
		this.status = status;
		this.statusTime = System.currentTimeMillis();
	}

	/** The behaviour log: the fixes SwitchMode judges, in LogWriter's fix log form (id "02"). */
	public class LocationLogger {
		private LogWriter writer;

		public synchronized void open() {
			if (writer == null)
				writer = new LogWriter(context.getPackageName(), "02");
			writer.open();
			logEnabled = true;
		}

		public synchronized void close() {
			logEnabled = false;
			if (writer != null)
				writer.close();
		}

		public synchronized void log(Location raw, Location converted) {
			if (writer != null)
				writer.write(raw, converted);
		}
	}
}
