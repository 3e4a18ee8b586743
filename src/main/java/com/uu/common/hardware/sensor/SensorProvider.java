/*
 * Turns orientation sensor readings into an angle and notifies listeners whenever it moves more
 * than 5 degrees. start() registers a listener on the default orientation sensor and stop()
 * unregisters it. In mode 2, a sustained tilt of the z value beyond 20 turns the angle by 90 or
 * 270 degrees. The mode is static, so it is shared by every instance.
 */
package com.uu.common.hardware.sensor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.uu.common.hardware.SystemServiceFactory;

import java.util.ArrayList;

public class SensorProvider
{
	/**
	 * Last reported angle. Starting at 0, the first reading is reported only if it lies more than
	 * 5 degrees from 0 either way round.
	 */
	private int lastAngle = 0;
	
	public boolean angleChanged = false;
	
	private ArrayList<SensorListener> listeners = new ArrayList<SensorListener>();
	
	/**
	 * Static, so setMode changes the behaviour of every SensorProvider instance.
	 */
	private static int sensorMode = 1;
	
	/**
	 * 设置传感器模式
	 * @param mode 1：仅基于传感器自动旋转 2：基于传感器和屏幕倾斜度自动旋转
	 */
	public static void setMode(int mode)
	{
		sensorMode = mode;
	}
	
	private SensorEventListener sensorEventListener = new SensorEventListener()
	{
		private int tiltCount;
		private int lastZ;

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy)
		{
		}

		@Override
		public void onSensorChanged(SensorEvent event)
		{
			switch (event.sensor.getType())
			{
			case Sensor.TYPE_ORIENTATION:
			{
				int angle = (int) event.values[0];
				int z = (int) event.values[2];
				if (sensorMode == 2)
				{
					// A reading past 20 on the same side as lastZ adds one to the count. A reading
					// of 20 or more in size that is not counted records its side and resets the
					// count to 0. Readings from -19 to 19 leave both unchanged.
					if ((z > 20 && lastZ > 20) || (z < -20 && this.lastZ < -20))
					{
						lastZ = z;
						tiltCount++;
					}
					else if (z <= -20 || z >= 20)
					{
						lastZ = z;
						tiltCount = 0;
					}
	
					// From a reset, this takes eleven more counted readings. With lastZ positive,
					// an angle of 100 becomes 190. With lastZ negative it becomes (100 + 270) %
					// 360 = 10.
					if (tiltCount > 10)
					{
						if (lastZ > 0)
						{
							angle = (angle + 90) % 360;
						}
						else if (lastZ < 0)
						{
							angle = (angle + 270) % 360;
						}
						// 计数封顶，避免持续累加
						tiltCount = 11;
					}
				}
	
				// A change of more than 5 degrees is needed, measured the short way round the
				// circle, so 358 after 2 is a gap of 4 and does not count as a change.
				int angleGap = Math.abs(lastAngle - angle);
				if (Math.min(angleGap, 360 - angleGap) > 5)
				{
					lastAngle = angle;
					if (!angleChanged)
					{
						angleChanged = true;
					}
					// Locks the same object as addListener, so callbacks run while holding that
					// lock.
					synchronized (listeners)
					{
						for (SensorListener listener : listeners)
						{
							listener.onAngleChanged(lastAngle);
						}
					}
				}
				break;
			}
			default:
				break;
			}
		}
	};

	private SensorManager sensorManager = SystemServiceFactory.getSensorManager();

	private Sensor sensor;

	/**
	 * Registers only when not already started and a default orientation sensor exists. If none
	 * exists, sensor stays null and a later start() tries again.
	 */
	public final void start()
	{
		if (sensor == null && sensorManager != null)
		{
			sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
			if (sensor != null)
			{
				sensorManager.registerListener(sensorEventListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
			}
		}
	}

	/**
	 * Clearing sensor lets a later start() register again.
	 */
	public final void stop()
	{
		if (sensor != null && sensorManager != null)
		{
			sensorManager.unregisterListener(sensorEventListener, sensor);
			sensor = null;
		}
	}

	public final void addListener(SensorListener listener)
	{
		synchronized (this.listeners)
		{
			this.listeners.add(listener);
		}
	}
}
