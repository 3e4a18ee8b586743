/*
 * Turns caller requests to scroll, center, scale, zoom and rotate into changes on a MapView, then
 * asks its GL view to render. Direct setters change the view at once. animateTo, zoomIn and
 * zoomOut instead queue a MoveAnimation or ZoomAnimation on the view and request a frame so it
 * starts. Key events are not handled: onKey always returns false, so they pass on to other
 * listeners.
 */
package com.solvevel.android.maps;

import android.graphics.PointF;
import android.view.KeyEvent;
import android.view.View;

import com.solvevel.android.maps.animation.MoveAnimation;
import com.solvevel.android.maps.animation.ZoomAnimation;
import com.solvevel.android.maps.animation.handler.AcceleratedHandler;
import com.solvevel.android.maps.animation.handler.UniformSpeedHandler;
import com.solvevel.android.maps.datamanage.LevelManage;
import com.solvevel.android.util.GEOHelper;
import com.solvevel.android.util.GeoPoint;

public class MapController implements View.OnKeyListener{

	private MapView mapView;
	// zoom animation duration per level, in milliseconds
	private short zoomSpeed = 500;
	MapController(MapView mapView){
		this.mapView = mapView;
	}
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		return false;
	}

	public void scrollBy(float delatXInPixels, float delatYInPixels) {
		this.mapView.scrollByPixels(delatXInPixels,delatYInPixels);
		// scrollBy always renders at once; it has no variant that takes a requestRender flag.
		mapView.glView.requestRender();
	}
	public void animateTo(GeoPoint geoPoint){

		// Starts from a copy of the current center, so the animation's start point stays fixed
		// while the view's center moves; UniformSpeedHandler is given 1000.
		GeoPoint src = new GeoPoint(this.mapView.drawParameter.geoCenter);
		MoveAnimation move = new MoveAnimation(src,geoPoint,new UniformSpeedHandler(1000), this);
		this.mapView.addAnimation(move);
		this.mapView.glView.requestRender();

	}
	public double setMapScale(double scale){
		return this.setMapScale(scale, true);
	}
	public double setMapScale(double scale,boolean requestRender){
		// Returns the scale the view reports after applying, not the argument passed in.
		this.mapView.applyMapScale(scale);
		if(requestRender){
			this.mapView.glView.requestRender();
		}
		return this.mapView.getMapScale();
	}
	public double getMapScale(){
		return this.mapView.getMapScale();
	}
	public void setCenter(GeoPoint geoPoint){

		this.setCenter(geoPoint,true);
	}
	public void setCenter(GeoPoint geoPoint,boolean requestRender){
		this.mapView.setCenterPoint(geoPoint);		
		if(requestRender){
			this.mapView.glView.requestRender();
		}
	}
	/**
	 * Zooms to the given scale.
	 */
	public boolean zoomFixing(double scale) {
		this.mapView.zoomToScale(scale);
		this.mapView.glView.requestRender();
		return true;
	}
	/**
	 * Zooms to the given scale around a screen point.
	 */
	public boolean zoomFixing(float sx, float sy, double scale) {
		this.mapView.zoomAtPoint(sx, sy, scale);
		this.mapView.glView.requestRender();
		return true;
	}
	/**
	 * Animates a zoom in by one level.
	 */
	public boolean zoomIn() {
		float curScale = (float)this.mapView.getMapScale();
		double curZoomLevel = LevelManage.getExactLevel(curScale);
		int nextZoomLevel = LevelManage.getLevel(curScale) + 1;
		// No animation is queued past the last entry of levelScales, yet the method still returns
		// true.
		if (nextZoomLevel <= LevelManage.levelScales.length - 1) {
			// Duration is the remaining fraction of a level times zoomSpeed: if the exact level is
			// 3.4 and the next level is 4, that gives 0.6 × 500 = 300 ms.
			int duration = (int) ((nextZoomLevel - curZoomLevel)*zoomSpeed);
			float nextScale = LevelManage.getScaleByLevel(nextZoomLevel);
			ZoomAnimation zoomAnimation = new ZoomAnimation(curScale, nextScale, new AcceleratedHandler(duration, false), this);
			this.mapView.addAnimation(zoomAnimation);
			this.mapView.glView.requestRender();	
		}
		return true;
	}
	/**
	 * Animates a zoom out by one level.
	 */
	public boolean zoomOut() {
		float curScale = (float)this.mapView.getMapScale();
		double curZoomLevel =LevelManage.getExactLevel(curScale);
		int nextZoomLevel = LevelManage.getLevel(curScale) - 1;
		// When the current level is 0, nextZoomLevel is -1 and nothing is queued; the method still
		// returns true.
		if (nextZoomLevel != -1) {
			float nextScale = LevelManage.getScaleByLevel(nextZoomLevel);
			// Mirrors zoomIn: if the exact level is 3.4 and the next level is 3, the duration is
			// 0.4 × 500 = 200 ms.
			int duration = (int) ((curZoomLevel - nextZoomLevel)*zoomSpeed);
			ZoomAnimation zoomAnimation = new ZoomAnimation(curScale, nextScale, new AcceleratedHandler(duration, false), this);
			this.mapView.addAnimation(zoomAnimation);
			this.mapView.glView.requestRender();
		}
		return true;
	}
	
	 public void setMapAngle(float imgCenterNowPixX, int symbol) {
	        setMapAngle(imgCenterNowPixX, symbol, true);
	    }

    public void setMapAngle(float imgCenterNowPixX,int symbol,boolean update){

        // The new angle is imgCenterNowPixX plus symbol times the old angle: old 30, value 15,
        // symbol 1 gives 45 (a relative turn), while symbol 0 gives 15 (an absolute set).
        this.mapView.drawParameter.rotateAngle = imgCenterNowPixX + symbol * this.mapView.drawParameter.rotateAngle;
        if (update) {
            this.mapView.glView.requestRender();
        }
    }

	/**
	 * Each pixel pair is wrapped in a GeoPoint with y first and x second, projected through
	 * toPixels, and GEOHelper measures the angle between the two projected points.
	 */
	public float getAngleByPixel(int centerPixX, int centerPixY, int p1pixX, int p1pixY) {
		PointF center = new PointF();
		GeoPoint geoCenter = new GeoPoint(centerPixY, centerPixX);
		this.mapView.drawParameter.toPixels(geoCenter, center);

		PointF p1 = new PointF();
		GeoPoint geoPoint1 = new GeoPoint(p1pixY, p1pixX);
		this.mapView.drawParameter.toPixels(geoPoint1, p1);

		return GEOHelper.getAngleByPixel(center.x, center.y, p1.x, p1.y);
	}
}
