package com.solvevel.android.location;

import android.location.Location;
import android.os.Bundle;

import com.solvevel.android.log.PrintLog;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;

/**
 * Feeds logged fixes to SolvevelLocationManager as if they came from the device, while
 * SolvevelLocationManager.isReceiveLogIng is set. The fixes are records as LogWriter writes them
 * (.gps), read from a socket on this machine (as a client of port 5554, or as a server on port
 * 12345) or, given a folder, from its first numFiles .gps files at their recorded pace.
 */
class LogReceiver implements Runnable {
	private final boolean isClient;
	private final String dir;
	private final int numFiles;

	LogReceiver(boolean isClient) {
		this(isClient, null, 0);
	}

	LogReceiver(boolean isClient, String dir, int numFiles) {
		this.isClient = isClient;
		this.dir = dir;
		this.numFiles = numFiles;
	}

	public void run() {
		try {
			if (dir != null) {
				File[] files = new File(dir).listFiles((d, name) -> name.endsWith(".gps"));
				if (files == null)
					return;
				Arrays.sort(files);
				for (int i = 0; i < files.length && i < numFiles && SolvevelLocationManager.isReceiveLogIng; i++) {
					try (InputStream in = new BufferedInputStream(new FileInputStream(files[i]))) {
						receive(in, true);
					}
				}
			} else if (isClient) {
				try (Socket socket = new Socket(InetAddress.getByName(null), 5554)) {
					receive(socket.getInputStream(), false);
				}
			} else {
				try (ServerSocket server = new ServerSocket(12345, 50, InetAddress.getByName(null));
						Socket socket = server.accept()) {
					receive(socket.getInputStream(), false);
				}
			}
		} catch (IOException e) {
			PrintLog.e("solvevel", "log receiving ended: " + e);
		}
	}

	private void receive(InputStream stream, boolean paced) throws IOException {
		DataInputStream in = new DataInputStream(stream);
		long lastTime = 0;
		while (SolvevelLocationManager.isReceiveLogIng && !Thread.currentThread().isInterrupted()) {
			Location loc;
			try {
				loc = readRecord(in);
			} catch (EOFException e) {
				return;
			}
			if (paced && lastTime != 0 && loc.getTime() > lastTime) {
				try {
					Thread.sleep(Math.min(loc.getTime() - lastTime, 10000));
				} catch (InterruptedException e) {
					return;
				}
			}
			lastTime = loc.getTime();
			SolvevelLocationManager.LocationChanged(loc);
		}
	}

	/** One record; a raw position of -1 means only the converted one was logged. */
	static Location readRecord(DataInputStream in) throws IOException {
		double lon = in.readDouble();
		double lat = in.readDouble();
		double lon2 = in.readDouble();
		double lat2 = in.readDouble();
		float accuracy = in.readFloat();
		float altitude = in.readFloat();
		in.readDouble(); // rotation
		float bearing = in.readFloat();
		float speed = in.readFloat();
		long time = in.readLong();
		int frequency = in.readInt();

		Location loc = new Location("gps");
		Bundle extras = new Bundle();
		boolean converted = lon == -1 || lat == -1;
		loc.setLongitude(converted ? lon2 : lon);
		loc.setLatitude(converted ? lat2 : lat);
		extras.putBoolean("decrypted", converted);
		loc.setAccuracy(accuracy);
		loc.setAltitude(altitude);
		if (bearing != -1)
			loc.setBearing(bearing);
		if (speed != -1)
			loc.setSpeed(speed);
		loc.setTime(time);
		extras.putInt("frequency", frequency);
		loc.setExtras(extras);
		return loc;
	}
}
