/*
 * Stand-in for RouteSearch of AMap's search SDK (com.amap.api:search), whose routes come from AMap's cloud service:
 * the members the app calls, asking the local web service instead (core.CloudCall) for a walk or a transit between
 * two points, read into the served SDK's route results. The listener hears on the main thread, with the SDK's
 * codes (1000 success).
 */
package com.amap.api.services.route;

import android.content.Context;

import com.amap.api.services.busline.BusStationItem;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.CloudCall;
import com.amap.api.services.core.LatLonPoint;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class RouteSearch {
	private final Context context;
	private OnRouteSearchListener listener;

	public RouteSearch(Context context) {
		this.context = context;
	}

	public void setRouteSearchListener(OnRouteSearchListener listener) {
		this.listener = listener;
	}

	public WalkRouteResult calculateWalkRoute(WalkRouteQuery query) throws AMapException {
		FromAndTo fromAndTo = query.getFromAndTo();
		JSONObject route = CloudCall.get(context, "direction/walking", "origin", CloudCall.lonLat(fromAndTo.getFrom()),
				"destination", CloudCall.lonLat(fromAndTo.getTo())).optJSONObject("route");
		WalkRouteResult result = new WalkRouteResult();
		result.setWalkQuery(query);
		result.setStartPos(fromAndTo.getFrom());
		result.setTargetPos(fromAndTo.getTo());
		List<WalkPath> paths = new ArrayList<WalkPath>();
		JSONArray found = route == null ? null : route.optJSONArray("paths");
		for (int i = 0; found != null && i < found.length(); i++) {
			paths.add(walk(found.optJSONObject(i), new WalkPath()));
		}
		result.setPaths(paths);
		return result;
	}

	public void calculateWalkRouteAsyn(final WalkRouteQuery query) {
		CloudCall.async(() -> calculateWalkRoute(query), (result, rCode) -> {
			if (listener != null) {
				listener.onWalkRouteSearched(result, rCode);
			}
		});
	}

	public BusRouteResult calculateBusRoute(BusRouteQuery query) throws AMapException {
		FromAndTo fromAndTo = query.getFromAndTo();
		JSONObject route = CloudCall.get(context, "direction/transit/integrated", "origin",
				CloudCall.lonLat(fromAndTo.getFrom()), "destination", CloudCall.lonLat(fromAndTo.getTo()), "city",
				query.getCity(), "strategy", query.getMode(), "nightflag", query.getNightFlag()).optJSONObject("route");
		BusRouteResult result = new BusRouteResult();
		result.setBusQuery(query);
		result.setStartPos(fromAndTo.getFrom());
		result.setTargetPos(fromAndTo.getTo());
		List<BusPath> paths = new ArrayList<BusPath>();
		JSONArray transits = route == null ? null : route.optJSONArray("transits");
		for (int i = 0; transits != null && i < transits.length(); i++) {
			JSONObject transit = transits.optJSONObject(i);
			BusPath path = new BusPath();
			path.setCost((float) transit.optDouble("cost", 0));
			path.setDuration(transit.optLong("duration"));
			path.setDistance((float) transit.optDouble("distance", 0));
			path.setWalkDistance((float) transit.optDouble("walking_distance", 0));
			path.setNightBus("1".equals(transit.optString("nightflag")));
			List<BusStep> steps = new ArrayList<BusStep>();
			float busDistance = 0;
			// Each step keeps only its walk and its bus lines. The entrance, exit, railway and
			// taxi parts, which the SDK's BusStep also carries for such segments, are left unset
			// here.
			JSONArray segments = transit.optJSONArray("segments");
			for (int j = 0; segments != null && j < segments.length(); j++) {
				JSONObject segment = segments.optJSONObject(j);
				BusStep step = new BusStep();
				JSONObject walking = segment.optJSONObject("walking");
				if (walking != null) {
					RouteBusWalkItem walk = walk(walking, new RouteBusWalkItem());
					walk.setOrigin(CloudCall.point(walking.optString("origin")));
					walk.setDestination(CloudCall.point(walking.optString("destination")));
					step.setWalk(walk);
				}
				List<RouteBusLineItem> lines = new ArrayList<RouteBusLineItem>();
				JSONObject bus = segment.optJSONObject("bus");
				JSONArray buslines = bus == null ? null : bus.optJSONArray("buslines");
				for (int k = 0; buslines != null && k < buslines.length(); k++) {
					RouteBusLineItem line = busLine(buslines.optJSONObject(k));
					busDistance += line.getDistance();
					lines.add(line);
				}
				step.setBusLines(lines);
				steps.add(step);
			}
			path.setBusDistance(busDistance);
			path.setSteps(steps);
			paths.add(path);
		}
		result.setPaths(paths);
		return result;
	}

	public void calculateBusRouteAsyn(final BusRouteQuery query) {
		CloudCall.async(() -> calculateBusRoute(query), (result, rCode) -> {
			if (listener != null) {
				listener.onBusRouteSearched(result, rCode);
			}
		});
	}

	/** A walk of the web service ({distance, duration, steps[...]}) into a path. */
	private static <P extends WalkPath> P walk(JSONObject o, P path) {
		path.setDistance((float) o.optDouble("distance", 0));
		path.setDuration(o.optLong("duration"));
		List<WalkStep> steps = new ArrayList<WalkStep>();
		List<LatLonPoint> track = new ArrayList<LatLonPoint>();
		JSONArray found = o.optJSONArray("steps");
		for (int i = 0; found != null && i < found.length(); i++) {
			JSONObject s = found.optJSONObject(i);
			WalkStep step = new WalkStep();
			step.setInstruction(s.optString("instruction"));
			step.setRoad(s.optString("road"));
			step.setDistance((float) s.optDouble("distance", 0));
			step.setDuration((float) s.optDouble("duration", 0));
			// The step's orientation is not read from the reply, so it stays unset, unlike the
			// SDK, which fills WalkStep's orientation.
			step.setAction(s.optString("action"));
			step.setAssistantAction(s.optString("assistant_action"));
			step.setPolyline(polyline(s.optString("polyline")));
			track.addAll(step.getPolyline());
			steps.add(step);
		}
		path.setSteps(steps);
		path.setPolyline(track);
		return path;
	}

	private static RouteBusLineItem busLine(JSONObject o) {
		RouteBusLineItem line = new RouteBusLineItem();
		line.setBusLineId(o.optString("id"));
		line.setBusLineName(o.optString("name"));
		line.setBusLineType(o.optString("type"));
		line.setDepartureBusStation(station(o.optJSONObject("departure_stop")));
		line.setArrivalBusStation(station(o.optJSONObject("arrival_stop")));
		List<BusStationItem> passed = new ArrayList<BusStationItem>();
		JSONArray via = o.optJSONArray("via_stops");
		for (int i = 0; via != null && i < via.length(); i++) {
			passed.add(station(via.optJSONObject(i)));
		}
		line.setPassStations(passed);
		line.setPassStationNum(passed.size());
		line.setPolyline(polyline(o.optString("polyline")));
		line.setDistance((float) o.optDouble("distance", 0));
		line.setDuration((float) o.optDouble("duration", 0));
		line.setFirstBusTime(time(o.optString("start_time")));
		line.setLastBusTime(time(o.optString("end_time")));
		return line;
	}

	private static BusStationItem station(JSONObject o) {
		BusStationItem station = new BusStationItem();
		if (o != null) {
			station.setBusStationId(o.optString("id"));
			station.setBusStationName(o.optString("name"));
			station.setLatLonPoint(CloudCall.point(o.optString("location")));
		}
		return station;
	}

	/** "lon,lat;lon,lat;..." as points. */
	private static List<LatLonPoint> polyline(String text) {
		List<LatLonPoint> points = new ArrayList<LatLonPoint>();
		for (String p : text.split(";")) {
			LatLonPoint point = CloudCall.point(p);
			if (point != null) {
				points.add(point);
			}
		}
		return points;
	}

	/** "hhmm" as a time of day, or null. */
	private static Date time(String hhmm) {
		try {
			return new SimpleDateFormat("HHmm", Locale.US).parse(hhmm);
		} catch (ParseException e) {
			return null;
		}
	}

	public interface OnRouteSearchListener {
		void onBusRouteSearched(BusRouteResult result, int rCode);

		void onDriveRouteSearched(DriveRouteResult result, int rCode);

		void onWalkRouteSearched(WalkRouteResult result, int rCode);

		void onRideRouteSearched(RideRouteResult result, int rCode);
	}

	/** A start and an end. */
	public static class FromAndTo {
		private final LatLonPoint from;
		private final LatLonPoint to;

		public FromAndTo(LatLonPoint from, LatLonPoint to) {
			this.from = from;
			this.to = to;
		}

		public LatLonPoint getFrom() {
			return from;
		}

		public LatLonPoint getTo() {
			return to;
		}
	}

	/** A transit query: its ends, strategy (mode), city and whether night buses count. */
	public static class BusRouteQuery {
		private final FromAndTo fromAndTo;
		private final int mode;
		private final String city;
		private final int nightFlag;

		public BusRouteQuery(FromAndTo fromAndTo, int mode, String city, int nightFlag) {
			this.fromAndTo = fromAndTo;
			this.mode = mode;
			this.city = city;
			this.nightFlag = nightFlag;
		}

		public FromAndTo getFromAndTo() {
			return fromAndTo;
		}

		public int getMode() {
			return mode;
		}

		public String getCity() {
			return city;
		}

		public int getNightFlag() {
			return nightFlag;
		}
	}

	/** A walking query: its ends and mode. */
	public static class WalkRouteQuery {
		private final FromAndTo fromAndTo;
		private final int mode;

		public WalkRouteQuery(FromAndTo fromAndTo, int mode) {
			this.fromAndTo = fromAndTo;
			this.mode = mode;
		}

		public FromAndTo getFromAndTo() {
			return fromAndTo;
		}

		public int getMode() {
			return mode;
		}
	}
}
