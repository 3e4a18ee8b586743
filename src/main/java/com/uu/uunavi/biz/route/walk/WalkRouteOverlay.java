/*
 * Draws a walking route on an AMap map. It builds one polyline that runs from the start point
 * through every step's points to the end point, and places a marker at the first point of each
 * step, using separate icons for the first and last step. Icons are made on the first draw and
 * reused until recycleIcons clears them. Each draw builds fresh polyline options, and the markers
 * and line are added through RouteOverlay's addMarker and addPolyline.
 */
package com.uu.uunavi.biz.route.walk;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkStep;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.route.RouteOverlay;
import com.uu.uunavi.util.geo.LatLonConverter;

import java.util.List;

public class WalkRouteOverlay extends RouteOverlay{
	private  Context context;
	private PolylineOptions polylineOptions;
	private WalkPath walkPath;

	private BitmapDescriptor normalIcon = null;
	private BitmapDescriptor startIcon = null;
	private BitmapDescriptor endIcon = null;;
	
	public WalkRouteOverlay(Context context,AMap aMap,WalkPath walkPath,
			LatLonPoint start, LatLonPoint end) {
		super(context);
		// aMap, startPoint and endPoint are inherited from RouteOverlay, and the converted start
		// and end points are used as the first and last polyline vertices.
		this.aMap = aMap;
		this.walkPath = walkPath;
		startPoint = LatLonConverter.toLatLng(start);
		endPoint = LatLonConverter.toLatLng(end);
		this.context = context;
	}
	
	/**
	 * With three steps, step 0 gets the start icon, step 1 the normal icon and step 2 the end
	 * icon. With a single step, the i == 0 branch wins, so no end icon is used. Any exception,
	 * such as a step with an empty polyline, is printed; markers added before it stay on the map,
	 * but the polyline is never added.
	 */
	public void draw(){
		prepareOptions();
		try {
			List<WalkStep> walkStages = walkPath.getSteps();
			
			polylineOptions.add(startPoint);	
			for(int i=0;i<walkStages.size();i++){
				WalkStep step = walkStages.get(i);
				// Each step's marker sits on the first point of that step's polyline.
				LatLonPoint latLonPoint = step.getPolyline().get(0);
                LatLng latLng = LatLonConverter.toLatLng(latLonPoint);
	            if(i == 0){
	            	addStepMarker(step,latLng,true,false);
	            } else if(i == walkStages.size()-1){	            	
	            	addStepMarker(step,latLng,false,true);
	            } else {
	            	addStepMarker(step, latLng,false,false);
	            }
				addStepPolyline(step);		
			}					
			polylineOptions.add(endPoint);					
			polylineOptions.setCustomTexture(BitmapDescriptorFactory
					.fromResource(R.drawable.shortest_distance_normal_route_texture));			
			
			addStartAndEndMarkers();	
			addPolylineToMap();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	private void addStepPolyline(WalkStep step) {
		polylineOptions.addAll(LatLonConverter.toLatLngList(step.getPolyline()));
	}

	/**
	 * When both flags are set, isStart takes priority.
	 */
	private void addStepMarker(WalkStep step, LatLng latLng,boolean isStart,boolean isEnd) {
		BitmapDescriptor descriptor = normalIcon;
		if(isStart)
			descriptor = startIcon;
		else if(isEnd)
			descriptor = endIcon;
		addMarker(new MarkerOptions()
		.position(latLng)
		.visible(visible)
		.icon(descriptor)
		);		
	}
	
	/**
	 * The polyline options are replaced on every draw, so a second draw does not append its points
	 * to the previous route.
	 */
	private void prepareOptions() {
		if(normalIcon==null)
			normalIcon = createStyledIcon(false,false);
		if(startIcon==null)
			startIcon = createStyledIcon(true,false);
		if(endIcon==null)
			endIcon = createStyledIcon(false,true);		
		
		polylineOptions = null;
		polylineOptions = new PolylineOptions();
		polylineOptions.color(getWalkLineColor()).width(getLineWidth());
	}	
	
	/**
	 * After this the fields are cleared, so a later draw makes new icons rather than reusing the
	 * recycled ones.
	 */
	public void recycleIcons(){
		if(normalIcon!=null)
			normalIcon.recycle();
		if(startIcon!=null)
			startIcon.recycle();
		if(endIcon!=null)
			endIcon.recycle();
		normalIcon = null;
		startIcon = null;
		endIcon = null;
	}
	
	private void addPolylineToMap() {
        addPolyline(polylineOptions);
	}
}
