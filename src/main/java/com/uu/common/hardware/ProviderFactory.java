package com.uu.common.hardware;

import com.uu.common.hardware.audio.AudioProvider;
import com.uu.common.hardware.phone.TelePhonyProvider;
import com.uu.common.hardware.sensor.SensorProvider;

/**
 * 硬件代理工厂
 *
 */
public class ProviderFactory {
	public static volatile ProviderFactory instance = null;
	private ProviderFactory(){
	}

	/**
	 * Double-checked locking on a volatile field publishes only a fully built instance to
	 * other threads. The public field can also be reassigned from outside.
	 */
	public static ProviderFactory getInstance(){
		if(instance == null){
			synchronized (ProviderFactory.class){
				if(instance == null){
					instance = new ProviderFactory();
				}
			}
		}
		return instance;
	}

	private AudioProvider audioProvider = AudioProvider.getInstance();
	private TelePhonyProvider telePhonyProvider = new TelePhonyProvider();
	private SensorProvider sensorProvider = new SensorProvider();//传感器代理


	/**
	 * 获取传感器代理
	 * @return
	 */
	public final SensorProvider getSensorProvider(){
		return sensorProvider;
	}

	/**
	 * 音频播报代理
	 */
	public final AudioProvider getAudioProvider() {
		return audioProvider;
	}

	/**
	 * 电话代理
	 */
	public final TelePhonyProvider getTelePhonyProvider(){
		return telePhonyProvider;
	}

	/**
	 * 启动所有代理
	 */
	public final void startAll(){
		// Start and stop use different orders: telephony is started last but stopped second.
		audioProvider.startThread();
		sensorProvider.start();
		telePhonyProvider.start();
	}

	/**
	 * 停止所有代理
	 */
	public final void stopAll(){
		audioProvider.requestStop();
		telePhonyProvider.stop();
		sensorProvider.stop();
	}

}
