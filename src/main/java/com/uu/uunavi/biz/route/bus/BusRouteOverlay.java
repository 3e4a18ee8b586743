/*
 * Turns one AMap bus path into map lines and markers, and keeps them so they can be shown, hidden,
 * faded or removed together. addToMap walks the path's steps in order and, for each step, draws
 * its walk, bus line, railway and taxi legs through helpers that add a polyline and record markers
 * in stationMarkers or stepMarkers. The start and end markers come last. Each marker reads
 * nodeIconVisible when it is made, and setNodeIconVisible also updates the markers that already
 * exist. reset and destroy both begin by removing everything through clearMap.
 */
package com.uu.uunavi.biz.route.bus;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.busline.BusStationItem;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.RailwayStationItem;
import com.amap.api.services.route.RouteBusLineItem;
import com.amap.api.services.route.RouteBusWalkItem;
import com.amap.api.services.route.RouteRailwayItem;
import com.amap.api.services.route.TaxiItem;
import com.amap.api.services.route.WalkStep;
import com.uu.uunavi.biz.route.RouteOverlay;
import com.uu.uunavi.util.geo.LatLonConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws one bus path: walk, bus, railway and taxi lines, a station marker with the mode's icon
 * where each scheme step starts (in the order of RouteGuideUtil.buildSchemeBusSteps, so index
 * i + 1 of the popup is station marker i), and step markers on the stations passed and the
 * walking turns. A step marker's snippet tells its kind ("bus", "railway" or "walk") and its
 * title the text to show.
 */
public class BusRouteOverlay extends RouteOverlay {

    /**
     * May be null or have no step list, and then addToMap draws nothing, not even the start and
     * end markers.
     */
    private BusPath busPath;
    /**
     * Holds one marker per leg start, in step order: the first walk point, the bus departure, the
     * railway departure or the taxi origin.
     */
    private List<Marker> stationMarkers = new ArrayList<Marker>();
    private List<Marker> stepMarkers = new ArrayList<Marker>();
    private boolean nodeIconVisible = true;

    public BusRouteOverlay(Context context, AMap aMap, BusPath busPath, LatLonPoint start,
                           LatLonPoint end) {
        super(context);
        this.aMap = aMap;
        this.busPath = busPath;
        startPoint = LatLonConverter.toLatLng(start);
        endPoint = LatLonConverter.toLatLng(end);
    }

    public void setNodeIconVisible(boolean visible) {
        nodeIconVisible = visible;
        for (Marker marker : stationMarkers) {
            marker.setVisible(visible);
        }
        for (Marker marker : stepMarkers) {
            marker.setVisible(visible);
        }
    }

    /**
     * 把路线画到地图上
     */
    public void addToMap() {
        if (busPath == null || busPath.getSteps() == null) {
            return;
        }
        for (BusStep step : busPath.getSteps()) {
            RouteBusWalkItem walk = step.getWalk();
            // A walk of zero distance is skipped, so it adds no line and no station marker, and
            // stationMarkers has no entry for it.
            if (walk != null && walk.getDistance() > 0.0f) {
                addWalk(walk);
            }
            RouteBusLineItem busLine = step.getBusLine();
            if (busLine != null) {
                addBusLine(busLine);
            }
            RouteRailwayItem railway = step.getRailway();
            if (railway != null) {
                addRailway(railway);
            }
            TaxiItem taxi = step.getTaxi();
            if (taxi != null) {
                addTaxi(taxi);
            }
        }
        // Reached whenever a step list exists, even an empty one.
        addStartAndEndMarkers();
    }

    private void addWalk(RouteBusWalkItem walk) {
        List<WalkStep> steps = walk.getSteps();
        if (steps == null || steps.isEmpty()) {
            return;
        }
        // All walk steps go into one polyline, so a walk leg is a single line even where it turns.
        PolylineOptions options = new PolylineOptions().width(getLineWidth()).color(getWalkLineColor());
        for (int i = 0; i < steps.size(); i++) {
            WalkStep walkStep = steps.get(i);
            List<LatLng> points = LatLonConverter.toLatLngList(walkStep.getPolyline());
            // A step with no points gets no marker. If the first step is empty, none of this
            // walk's markers is a station marker, because only index 0 makes one.
            if (points.isEmpty()) {
                continue;
            }
            options.addAll(points);
            if (i == 0) {
                // The walk's first point gets the station marker, and the start of every later
                // step becomes a "walk" step marker that carries its turn instruction.
                addStationMarker(points.get(0), walkStep.getInstruction(), createStyledIcon(false, true));
            } else {
                addStepMarker(points.get(0), walkStep.getInstruction(), "walk");
            }
        }
        addPolyline(options);
    }

    private void addBusLine(RouteBusLineItem busLine) {
        addPolyline(new PolylineOptions().width(getLineWidth()).color(getBusLineColor())
                .addAll(LatLonConverter.toLatLngList(busLine.getPolyline())));
        BusStationItem departure = busLine.getDepartureBusStation();
        // The departure station gets the station marker with numbered icon 1. The passed stations
        // and then the arrival become "bus" step markers, in travel order.
        addStationMarker(LatLonConverter.toLatLng(departure.getLatLonPoint()), departure.getBusStationName(),
                createNumberedIcon(1));
        if (busLine.getPassStations() != null) {
            for (BusStationItem station : busLine.getPassStations()) {
                addStepMarker(LatLonConverter.toLatLng(station.getLatLonPoint()), station.getBusStationName(), "bus");
            }
        }
        BusStationItem arrival = busLine.getArrivalBusStation();
        addStepMarker(LatLonConverter.toLatLng(arrival.getLatLonPoint()), arrival.getBusStationName(), "bus");
    }

    private void addRailway(RouteRailwayItem railway) {
        // The line runs from the departure through the via stops to the arrival. The departure
        // gets only the station marker, not a step marker.
        List<LatLng> points = new ArrayList<LatLng>();
        points.add(LatLonConverter.toLatLng(railway.getDeparturestop().getLocation()));
        if (railway.getViastops() != null) {
            for (RailwayStationItem stop : railway.getViastops()) {
                LatLng latLng = LatLonConverter.toLatLng(stop.getLocation());
                points.add(latLng);
                addStepMarker(latLng, stop.getName(), "railway");
            }
        }
        LatLng arrival = LatLonConverter.toLatLng(railway.getArrivalstop().getLocation());
        points.add(arrival);
        addStepMarker(arrival, railway.getArrivalstop().getName(), "railway");
        addPolyline(new PolylineOptions().width(getLineWidth()).color(getBusLineColor()).addAll(points));
        // This is added after the step markers, but it is still this leg's only station marker, so
        // stationMarkers keeps one entry per leg.
        addStationMarker(points.get(0), railway.getDeparturestop().getName(), createNumberedIcon(2));
    }

    private void addTaxi(TaxiItem taxi) {
        LatLng origin = LatLonConverter.toLatLng(taxi.getOrigin());
        // A straight two-point line from the origin to the destination. The taxi leg adds no step
        // markers.
        addPolyline(new PolylineOptions().width(getLineWidth()).color(getBusLineColor())
                .add(origin, LatLonConverter.toLatLng(taxi.getDestination())));
        addStationMarker(origin, taxi.getmSname(), createDefaultIcon());
    }

    private void addStationMarker(LatLng latLng, String title, BitmapDescriptor icon) {
        Marker marker = aMap.addMarker(new MarkerOptions().position(latLng).title(title)
                .icon(icon).visible(nodeIconVisible));
        // The result of addMarker is checked before it is kept, so the lists hold only markers
        // that were actually returned.
        if (marker != null) {
            stationMarkers.add(marker);
        }
    }

    private void addStepMarker(LatLng latLng, String title, String kind) {
        Marker marker = aMap.addMarker(new MarkerOptions().position(latLng).title(title).snippet(kind)
                .icon(createBusStationIcon()).visible(nodeIconVisible));
        if (marker != null) {
            stepMarkers.add(marker);
        }
    }

    /**
     * Alpha of the lines: 1 for the chosen path, less for the others.
     */
    public void setTransparency(float transparency) {
        // Only the lines change; the markers keep their alpha.
        for (Polyline polyline : polylines) {
            polyline.setTransparency(transparency);
        }
    }

    /**
     * 1 shows the start and end markers, anything else hides them.
     */
    public void setLocationVisibility(int visibility) {
        // For example, both 0 and 2 hide them.
        setStartEndVisible(visibility == 1);
    }

    /**
     * Shows where each leg starts and how it goes on (walk, bus, railway or taxi).
     */
    public void showDirections() {
        // Makes the station markers visible even when setNodeIconVisible(false) hid them. Step
        // markers are left as they are.
        for (Marker marker : stationMarkers) {
            marker.setVisible(true);
        }
    }

    public List<Marker> getStationMarkers() {
        return stationMarkers;
    }

    public List<Marker> getStepMarkers() {
        return stepMarkers;
    }

    public void setStartEndVisible(boolean visible) {
        if (startMarker != null) {
            startMarker.setVisible(visible);
        }
        if (endMarker != null) {
            endMarker.setVisible(visible);
        }
    }

    public void setStepVisible(boolean visible) {
        for (Marker marker : stepMarkers) {
            marker.setVisible(visible);
        }
    }

    /**
     * Unlike setNodeIconVisible, this also covers the lines and the start and end markers, and it
     * overwrites any earlier node icon or step visibility.
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
        for (Polyline polyline : polylines) {
            polyline.setVisible(visible);
        }
        for (Marker marker : stationMarkers) {
            marker.setVisible(visible);
        }
        setStepVisible(visible);
        setStartEndVisible(visible);
    }

    /**
     * 重画路线
     */
    public void reset() {
        // Clearing first keeps markers and lines from doubling, because addToMap only appends to
        // the lists.
        clearMap();
        addToMap();
    }

    public void destroy() {
        clearMap();
        removeFromMap();
    }

    /**
     * Removes each object from the map and only then empties the lists, so no removed marker or
     * line stays listed.
     */
    private void clearMap() {
        for (Marker marker : stationMarkers) {
            marker.remove();
        }
        for (Marker marker : stepMarkers) {
            marker.remove();
        }
        for (Polyline polyline : polylines) {
            polyline.remove();
        }
        if (startMarker != null) {
            startMarker.remove();
        }
        if (endMarker != null) {
            endMarker.remove();
        }
        stationMarkers.clear();
        stepMarkers.clear();
        polylines.clear();
    }
}
