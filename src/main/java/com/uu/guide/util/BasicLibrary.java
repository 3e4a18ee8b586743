/*
 * Static helpers that turn an Android Location into a UFOInfo, round distances into display text
 * for '*' placeholders, compare headings, compute bearings and project points onto segments.
 * Coordinates are ints in 1/2560 arcsecond, so one degree is 3600 * 2560 = 9,216,000 units.
 * fillDistance routes through formatDistance and replacePattern, and projectPointOnLine wraps
 * projectOntoSegment; the only shared state is COS_TABLE, filled once when the class loads.
 */
package com.uu.guide.util;

import android.graphics.PointF;
import android.location.Location;
import android.os.Bundle;

import com.uu.common.geometry.GEOHelper;
import com.uu.common.geometry.bean.GeoPoint;
import com.uu.common.util.tuple.Tuple;
import com.uu.common.util.tuple.TwoTuple;
import com.uu.guide.bean.UFOInfo;

import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BasicLibrary {
	/**
	 * Index is a whole degree from 0 to 90, and each entry is 30 times that degree's cosine, so
	 * index 0 holds 30 and index 60 holds about 15.
	 */
	public static final double[] COS_TABLE = new double[90 + 1];

	static {
		for (int i = 0; i <= 90; i++) {
			COS_TABLE[i] = 30 * Math.cos((double) i * Math.PI / 180);
		}
	}

	/**
	 * The level records the fix kind: 1 when the extras mark it as on a road, 2 off road with
	 * positive speed, 0 off road otherwise, and 3 when there are no extras at all.
	 */
	public static UFOInfo toUfoInfo(Location loc) {
		UFOInfo info = new UFOInfo();
		if (loc.hasBearing()) {
			info.setSize((int) loc.getBearing());
		}
		if (loc.hasSpeed()) {
			info.setRatio(loc.getSpeed());
		}
		// Latitude comes first: 39.9 degrees becomes 367,718,400, and even 180 degrees
		// (1,658,880,000) fits an int.
		info.setPosition(new GeoPoint((int) (loc.getLatitude() * 3600 * 2560), (int) (loc.getLongitude() * 3600 * 2560)));
		info.setText(loc.getProvider());

		Bundle extrasBundle = loc.getExtras();
		if (extrasBundle != null) {
			// 是否在道路上
			if (extrasBundle.getBoolean("onRoad", false)) {
				info.setTitle(extrasBundle.getString("modle"));
				info.setLevel(1);
				info.setKind(extrasBundle.getByte("nrc", (byte) 6));
				info.setStatus(extrasBundle.getByte("fow", (byte) 0));
				info.setPriority(extrasBundle.getByte("construct", (byte) 0));
				info.setVisible(extrasBundle.getBoolean("routeprepared", false));
			} else if (info.getRatio() > 0) {
				// 有速度
				info.setLevel(2);
			} else {
				// 无速度
				info.setLevel(0);
			}
		} else {
			info.setLevel(3);
		}

		return info;
	}

	/**
	 * Matcher.replaceAll treats dollar signs and backslashes in the replacement as group syntax,
	 * so the replacement text must not contain them unescaped.
	 */
	private static String replacePattern(String source, String regex, String replacement) {
		String str = new String(source);
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(str);
		return m.replaceAll(replacement);
	}

	/**
	 * Rounds down by a step that grows with distance: under 10 shows 10, then steps of 10, 20, 50
	 * and 100 up to 1000, so 257 becomes 240. From 1000 to 9999 it shows kilometers cut to one
	 * decimal, and beyond that whole kilometers capped at 9999; the flag picks the short suffixes
	 * over the long unit words.
	 */
	private static String formatDistance(int distance, boolean isTopPartUsing) {
		StringBuffer distState = new StringBuffer();
		if (distance < 1000) {
			int dis = 0;
			if (distance >= 10) {
				if (distance < 100) {
					dis = distance / 10 * 10;
				} else if (distance < 300) {
					dis = distance / 20 * 20;
				} else if (distance < 500) {
					dis = distance / 50 * 50;
				} else if (distance < 1000) {
					dis = distance / 100 * 100;
				}
			} else {
				dis = 10;
			}
			distState.append(dis);
			if (isTopPartUsing) {
				distState.append("m");
			} else {
				distState.append("米");
			}
		} else if (distance < 10000) {
			if (distance % 1000 == 0) {
				distState.append(distance / 1000);
			} else {
				// For example, 2345 becomes 2.345, which is cut to 2.3, while 1049 becomes 1.0,
				// which the next test prints as 1.
				BigDecimal bg = new BigDecimal((float) distance / 1000).setScale(1, BigDecimal.ROUND_DOWN);
				float tmp = bg.floatValue();
				if ((tmp * 10 % 10) == 0) {
					distState.append((int) tmp);
				} else {
					distState.append(tmp);
				}
			}
			if (isTopPartUsing) {
				distState.append("km");
			} else {
				distState.append("公里");
			}
		} else {
			int dist = distance / 1000;
			dist = dist > 9999 ? 9999 : dist;
			distState.append(dist);
			if (isTopPartUsing) {
				distState.append("km");
			} else {
				distState.append("公里");
			}
		}
		return distState.toString();
	}

	/**
	 * Replaces every '*' with distance text chosen by mode: 1 and 2 call formatDistance with short
	 * or long units, 3 uses its own 50-meter steps, and any other mode removes the placeholders.
	 * Example: mode 1 with 257 and 'turn in *' gives 'turn in 240m'.
	 */
	public static String fillDistance(String strText, int currentDist, int mode) {
		String distStateTemp = null;
		switch (mode) {
		case 1:
			distStateTemp = formatDistance(currentDist, true);
			break;
		case 2:
			distStateTemp = formatDistance(currentDist, false);
			break;
		case 3:
			StringBuffer distState = new StringBuffer();
			int value = 0;
			// 257 gives 250 and 40 gives 50; at 1000 or more neither branch assigns, so value
			// stays 0.
			if (currentDist >= 50) {
				if (currentDist < 300) {
					value = currentDist / 50 * 50;
				} else if (currentDist < 1000) {
					value = currentDist / 100 * 100;
				}
			} else {
				value = 50;
			}

			distState.append(value).append("米");
			distStateTemp = distState.toString();
			break;

		default:
			distStateTemp = "";
			break;
		}

		if (distStateTemp != null) {
			strText = replacePattern(strText, "\\*", distStateTemp);
		}

		return strText;
	}

	public static String stripPlaceholder(String generateString) {
		return replacePattern(generateString, "\\*", "");
	}

	public static int calcGeoDistance(int cX, int cY, int nX, int nY) {
		return (int) GEOHelper.distance(cX, cY, nX, nY);
	}

	/**
	 * Folds the heading difference into 0..180 and compares it with half the view angle, using
	 * integer division. Example: current 350 and target 10 give (10 - 350 + 360) % 360 = 20, which
	 * passes for a view angle of 40.
	 */
	public static boolean isWithinAngle(int currentDegree, int targetDegree, int viewAngle) {
		int degree = Math.abs((targetDegree - currentDegree + 360) % 360);
		if (degree > 180) {
			degree = 360 - degree;
		}
		return degree >= 0 && degree <= viewAngle / 2;
	}

	public static int toGeoUnits(int cX, int cY) {
		// Whole degrees of latitude pick the cosTable entry that cX is divided by; 367,718,400
		// gives index 39.
		double cXUnit = cX / GEOHelper.cosTable[Math.abs(cY) / 2560 / 3600];
		// 转换为GEO的长度单位
		return (int) (cXUnit * 2560.0);
	}

	public static int lonToGeoUnits(long l) {
		double cXUnit = l / GEOHelper.cosTable[0];
		// 转换为GEO的长度单位
		return (int) (cXUnit * 2560.0);
	}

	/**
	 * Takes longitude before latitude. The radius runs linearly from 6,378,137 m at the equator to
	 * 6,356,725 m at the poles, dy is the northward offset and dx the eastward one scaled by the
	 * cosine of the current latitude.
	 */
	public static float calcBearing(int currentLongitude, int currentLatitude, int targetLongitude, int targetLatitude) {
		double currentLatitudeSec = currentLatitude / 2560.0F / 3600.0F;
		double latitudeMeters = 6.356725E06 + 21412.0
				* (90.0 - currentLatitudeSec) / 90.0;

		double dy = (float) (latitudeMeters * (targetLatitude / 2560.0F / 3600.0F - currentLatitudeSec));
		double dx = (float) (latitudeMeters * Math.cos(currentLatitudeSec * Math.PI / 180)
				* ((double) (targetLongitude / 2560.0F / 3600.0F) - currentLongitude / 2560.0F
						/ 3600.0F));

		// Turns the counterclockwise-from-east angle of atan2 into clockwise-from-north radians.
		// Due east gives pi/2, or 90 degrees; due west gives -pi/2, which is shifted below to 270
		// degrees.
		float bearingInMils = (float) (Math.PI / 2 - Math.atan2((dy), (dx)));
		// (-pi/2, 3pi/2] -> [0, 2pi)
		if (bearingInMils >= Math.PI * 2) {
			bearingInMils -= Math.PI * 2;
		} else if (bearingInMils < 0) {
			bearingInMils += Math.PI * 2;
		}
		return (float) (bearingInMils / Math.PI * 180);
	}

	public static GeoPoint projectPointOnLine(GeoPoint point, GeoPoint roadStart, GeoPoint roadFinish) {
		// projectOntoSegment takes the segment ends first and the point last, so the segment
		// runs from roadStart to roadFinish.
		TwoTuple<PointF,Boolean> result = projectOntoSegment(new PointF(roadStart.longitude, roadStart.latitude), new PointF(
				roadFinish.longitude, roadFinish.latitude), new PointF(point.longitude, point.latitude));
		// The in-segment flag is dropped, so the point may lie on the line beyond either end; y is
		// latitude and x is longitude.
		return new GeoPoint((int)result.first.y, (int)result.first.x);
	}

	/**
	 * 231 gives 8, 232 gives 11, 233 gives 1, 234 to 246 give 4, and every other value gives 0.
	 */
	public static int zoomLevelOf(int h) {
		int maxZoom = 0;
		if (h == 231) {
			maxZoom = 8;
		} else if (h == 232) {
			maxZoom = 11;
		} else if (h == 233) {
			maxZoom = 1;
		} else if (h >= 234 && h <= 246) {
			maxZoom = 4;
		}
		return maxZoom;
	}

	/**
	 * Returns the foot of the perpendicular from p onto the line through p1 and p2, plus a flag
	 * that is true only when the foot lies within the segment's x and y spans. A zero-length
	 * segment returns p1 with false.
	 */
	public static TwoTuple<PointF, Boolean> projectOntoSegment(final PointF p1, final PointF p2, final PointF p) {
		final PointF R = new PointF();
		boolean result = true;
		if (p1.x == p2.x && p1.y == p2.y) {
			R.x = p1.x;
			R.y = p1.y;
			result = false;
		} else if (p1.x == p2.x) {
			R.x = p1.x;
			R.y = p.y;
		} else if (p1.y == p2.y) {
			R.x = p.x;
			R.y = p1.y;
		} else {
			// Vertical and horizontal lines are handled above so that neither the slope nor its
			// inverse divides by zero. Example: p1 (0,0), p2 (2,2) and p (2,0) give m 1, k -1, b 0
			// and x 1, so R is (1,1).
			final double m = (p2.y - p1.y) / (double) (p2.x - p1.x);
			final double k = -1f / m;
			final double b = (p1.y - m * p1.x);
			final double x = (p.y - k * p.x - b) / (m - k);
			R.x = (float) x;
			R.y = (float) (m * x + b);
		}

		if (p1.x < p2.x) {
			if (R.x > p2.x) result = false;
			if (R.x < p1.x) result = false;
		}
		if (p1.x > p2.x) {
			if (R.x < p2.x) result = false;
			if (R.x > p1.x) result = false;
		}

		if (p1.y < p2.y) {
			if (R.y > p2.y) result = false;
			if (R.y < p1.y) result = false;
		}
		if (p1.y > p2.y) {
			if (R.y < p2.y) result = false;
			if (R.y > p1.y) result = false;
		}
		return Tuple.of(R, result);
	}

	/**
	 * Buckets both distances with the step of the first band that both exceed: 1000 above 10000,
	 * 100 above 500, then 50, 20, 10 and 5. Example: 1250 and 1199 give 12 and 11, so the result
	 * is true. If either distance is 5 or less, both stay 0 and the result is false.
	 */
	public static boolean isDifferentBucket(int d1, int d2) {
		int v1 = 0;
		int v2 = 0;

		if ((d1 > 10000 && d2 > 10000)) {
			v1 = d1 / 1000;
			v2 = d2 / 1000;
		} else if (d1 > 1000 && d2 > 1000) {
			v1 = d1 / 100;
			v2 = d2 / 100;
		} else if (d1 > 500 && d2 > 500) {
			v1 = d1 / 100;
			v2 = d2 / 100;
		} else if ((d1 > 300 && d2 > 300)) {
			v1 = d1 / 50;
			v2 = d2 / 50;
		} else if ((d1 > 100 && d2 > 100)) {
			v1 = d1 / 20;
			v2 = d2 / 20;
		} else if ((d1 > 10 && d2 > 10)) {
			v1 = d1 / 10;
			v2 = d2 / 10;
		} else if ((d1 > 5 && d2 > 5)) {
			v1 = d1 / 5;
			v2 = d2 / 5;
		}

		return v1 != v2;
	}

	/**
	 * Works like formatDistance with short units, except that 1000 to 9999 drops the decimal when
	 * the hundreds digit is zero: 2050 gives 2km and 2345 gives 2.3km.
	 */
	public static String formatDistanceLabel(int distance) {
		String distanceLabelText;
		if (distance < 10) {
			distanceLabelText =  "10m";
		} else if (distance < 100) {
			distanceLabelText = distance / 10 * 10 + "m";
		} else if (distance < 300) {
			distanceLabelText = distance / 20 * 20 + "m";
		} else if (distance < 500) {
			distanceLabelText = distance / 50 * 50 + "m";
		} else if (distance < 1000) {
			distanceLabelText = distance / 100 * 100 + "m";
		} else if (distance < 10000) {
				if (distance / 100 * 100 % 1000 == 0) {
					distanceLabelText = distance / 1000 + "km";
				} else {
					BigDecimal bg = new BigDecimal((float) distance / 1000).setScale(1, BigDecimal.ROUND_DOWN);
					float tmp = bg.floatValue();
					if ((tmp * 10 % 10) == 0) {
						distanceLabelText = (int)tmp + "km";
					} else {
						distanceLabelText=  tmp + "km";
					}
				}
		} else {
			int labelDistance = distance / 1000;
			labelDistance = labelDistance > 9999 ? 9999 : labelDistance;
			distanceLabelText = labelDistance + "km";
		}
		return distanceLabelText;
	}

	/**
	 * True only for the modes that fillDistance formats: 1, 2 and 3.
	 */
	public static boolean isValidMode(int mode) {
		boolean isVild = false;
		switch (mode) {
			case 1:
			case 2:
			case 3:
				isVild = true;
				break;
		}

		return isVild;
	}
}
