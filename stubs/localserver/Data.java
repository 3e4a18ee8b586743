/*
 * Stand-in for the app's own REST service: the data files it ships (stubs/localserver/data/*.csv,
 * on the class path as localserver/data/), read once: regions, places, bus lines, parkings,
 * weather, restrictions and violation records.
 */
package localserver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Data {

	/** The category of a parking: the one the app reads as a parking (util.PoiUtil.isSpecialType). */
	static final int PARKING = 12544;

	/** One CSV row; columns by position, as the file's comment line names them. */
	static final class Row {
		final String[] cols;

		Row(String[] cols) {
			this.cols = cols;
		}

		String s(int i) {
			return i < cols.length ? cols[i].trim() : "";
		}

		int i(int i) {
			try {
				return Integer.parseInt(s(i));
			} catch (NumberFormatException e) {
				return 0;
			}
		}

		double d(int i) {
			try {
				return Double.parseDouble(s(i));
			} catch (NumberFormatException e) {
				return 0;
			}
		}
	}

	private final Map<String, List<Row>> tables = new HashMap<>();
	/** When the data was loaded (epoch seconds): relative times in the files count from here. */
	final double startedAt = System.currentTimeMillis() / 1000.0;

	static Data load() {
		return new Data();
	}

	/** The rows of data/<name>.csv, comment lines (#) and blank lines left out; the places take in the parkings. */
	synchronized List<Row> rows(String name) {
		return tables.computeIfAbsent(name, n -> n.equals("places") ? places() : read(n));
	}

	/**
	 * places.csv and, as places of category {@link #PARKING}, the parkings of parkings.csv (the one list of parkings),
	 * with their price per hour, info and fee text after the places' columns.
	 */
	private static List<Row> places() {
		List<Row> rows = new ArrayList<>(read("places"));
		for (Row p : read("parkings")) {
			rows.add(new Row(new String[] { p.s(0), p.s(1), String.valueOf(PARKING), p.s(2), p.s(3), p.s(5), p.s(6), p.s(4), p.s(8), p.s(13),
					p.s(14) }));
		}
		return Collections.unmodifiableList(rows);
	}

	private static List<Row> read(String name) {
		List<Row> rows = new ArrayList<>();
		try (InputStream in = Data.class.getResourceAsStream("data/" + name + ".csv")) {
			if (in == null) {
				throw new IOException("missing data file localserver/data/" + name + ".csv");
			}
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.trim().isEmpty() || line.startsWith("#")) {
					continue;
				}
				rows.add(new Row(line.split(",", -1)));
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return Collections.unmodifiableList(rows);
	}

	/** data/<name>.properties (key=value lines). */
	synchronized java.util.Properties props(String name) {
		java.util.Properties p = new java.util.Properties();
		try (InputStream in = Data.class.getResourceAsStream("data/" + name + ".properties")) {
			if (in == null) {
				throw new IOException("missing data file localserver/data/" + name + ".properties");
			}
			p.load(new InputStreamReader(in, StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return p;
	}

	/** The region row of an admin code (exact, else the first of the same city), or null. */
	Row region(String adminCode) {
		if (adminCode == null || adminCode.length() < 4) {
			return null;
		}
		Row sameCity = null;
		for (Row r : rows("regions")) {
			if (r.s(0).equals(adminCode)) {
				return r;
			}
			if (sameCity == null && r.s(0).startsWith(adminCode.substring(0, 4))) {
				sameCity = r;
			}
		}
		return sameCity;
	}

	/** The region whose centre is nearest to the point (degrees). */
	Row nearestRegion(double lat, double lon) {
		Row best = null;
		double bestDist = Double.MAX_VALUE;
		for (Row r : rows("regions")) {
			double d = distance(lat, lon, r.d(4), r.d(5));
			if (d < bestDist) {
				bestDist = d;
				best = r;
			}
		}
		return best;
	}

	/** The region whose province, city or district name matches the text, or null. */
	Row regionNamed(String name) {
		if (name == null || name.isEmpty()) {
			return null;
		}
		for (Row r : rows("regions")) {
			if (name.equals(r.s(3)) || name.equals(r.s(2)) || name.equals(r.s(1))
					|| r.s(2).startsWith(name) || name.startsWith(r.s(2))) {
				return r;
			}
		}
		return null;
	}

	/** Great-circle distance in metres. */
	static double distance(double lat1, double lon1, double lat2, double lon2) {
		double p1 = Math.toRadians(lat1);
		double p2 = Math.toRadians(lat2);
		double dp = p2 - p1;
		double dl = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	/** A coordinate in degrees, or in the client's 1/2560 arc-second units when it is too large for degrees. */
	static double degrees(double v) {
		return Math.abs(v) > 360 ? v / 2560.0 / 3600.0 : v;
	}
}
