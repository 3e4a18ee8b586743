package com.solvevel.android.rm.log;

import android.location.Location;
import android.os.Bundle;
import android.os.Environment;

import com.solvevel.android.location.LocationInt;
import com.solvevel.android.log.PrintLog;
import com.solvevel.android.rm.RoadMatching;
import com.solvevel.android.rm.matchdgmode.MatchRecord;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Writes location logs under the data path's log folder, one file per session named
 * packageName_id_time:
 * open() starts a fix log (.gps): for each fix the raw and the converted position, in the record
 * form LogReceiver reads back (big-endian: double lon, lat, lon2, lat2, float accuracy, altitude,
 * double rotation, float bearing, speed (-1 when unknown), long time, int frequency);
 * start() starts a match log (.mm): one text line per fix with its road match.
 */
public class LogWriter {
	private static String dataPath = null;

	private final String packageName;
	private final String id;
	private DataOutputStream fixOut;
	private PrintWriter matchOut;

	public LogWriter(String packageName, String id) {
		this.packageName = packageName;
		this.id = id;
	}

	public static void setDataPath(String path) {
		dataPath = path;
	}

	private File newFile(String ext) {
		String base = dataPath != null ? dataPath
				: Environment.getExternalStorageDirectory().getPath() + "/" + packageName;
		File dir = new File(base, "log");
		dir.mkdirs();
		return new File(dir, packageName + "_" + id + "_" + System.currentTimeMillis() + ext);
	}

	public synchronized void open() {
		if (fixOut != null)
			return;
		try {
			fixOut = new DataOutputStream(new FileOutputStream(newFile(".gps")));
		} catch (IOException e) {
			PrintLog.e("solvevel", "fix log not opened: " + e);
		}
	}

	public synchronized void start() {
		if (matchOut != null)
			return;
		try {
			matchOut = new PrintWriter(new FileOutputStream(newFile(".mm")));
		} catch (IOException e) {
			PrintLog.e("solvevel", "match log not opened: " + e);
		}
	}

	public synchronized void close() {
		try {
			if (fixOut != null)
				fixOut.close();
		} catch (IOException e) {
			PrintLog.e("solvevel", "fix log: " + e);
		}
		fixOut = null;
		if (matchOut != null)
			matchOut.close();
		matchOut = null;
	}

	/** A fix as received (raw) and as converted. */
	public synchronized void write(Location raw, Location converted) {
		if (fixOut == null)
			return;
		try {
			fixOut.writeDouble(raw.getLongitude());
			fixOut.writeDouble(raw.getLatitude());
			fixOut.writeDouble(converted.getLongitude());
			fixOut.writeDouble(converted.getLatitude());
			fixOut.writeFloat(raw.getAccuracy());
			fixOut.writeFloat((float) raw.getAltitude());
			fixOut.writeDouble(0);
			fixOut.writeFloat(raw.hasBearing() ? raw.getBearing() : -1);
			fixOut.writeFloat(raw.hasSpeed() ? raw.getSpeed() : -1);
			fixOut.writeLong(raw.getTime());
			Bundle extras = raw.getExtras();
			fixOut.writeInt(extras == null ? 1 : extras.getInt("frequency", 1));
			fixOut.flush();
		} catch (IOException e) {
			PrintLog.e("solvevel", "fix log: " + e);
		}
	}

	/** A fix and its road match: time, provider, mode, position, speed, bearing, accuracy, road, reliability. */
	public synchronized void write(LocationInt loc, Bundle extras, MatchRecord record, RoadMatching.MatchingModle modle,
			String provider, long roadId, short linkRank, short linkExtra) {
		if (matchOut == null)
			return;
		StringBuilder line = new StringBuilder();
		line.append(loc.time).append(',').append(provider).append(',').append(modle).append(',')
				.append(loc.longitude).append(',').append(loc.latitude).append(',').append(loc.speed).append(',')
				.append(loc.bearing).append(',').append(loc.accuracy).append(',').append(roadId).append(',')
				.append(linkRank).append(',').append(linkExtra);
		if (record.result != null) {
			line.append(',').append(record.result.location.longitude).append(',')
					.append(record.result.location.latitude).append(',').append(record.result.reliability)
					.append(',').append(record.result.matchDegree);
		}
		matchOut.println(line);
		matchOut.flush();
	}
}
