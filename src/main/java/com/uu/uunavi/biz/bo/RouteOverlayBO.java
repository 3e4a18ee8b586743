/*
 * Draws one candidate route as a dynamic line overlay named "route" plus its index. A primary line
 * covers zoom values 20000 to 1000000; a secondary line covers 10 to 19999, or 10 to 1000000 when
 * no primary exists. Each added line is kept in links so setSelected can rebuild its params,
 * giving a per-index style and a shown overlay when selected, and one shared style and a hidden
 * overlay otherwise.
 */
package com.uu.uunavi.biz.bo;

import com.uu.view.DynamicLineOverlay;
import com.uu.view.MyLocationOverlay;
import com.uu.view.datamanage.LineGraphic;
import com.uu.view.datamanage.LineGraphicParams;

import java.util.ArrayList;
import java.util.List;

public class RouteOverlayBO extends DynamicLineOverlay
{
	private int routeIndex;

	/**
	 * Set once a primary line is added; it decides whether secondary lines get the narrow or the
	 * full zoom range.
	 */
	private boolean primaryAdded = false;

	private boolean selected = false;

	private boolean secondaryRouteShow = true;

	private List<LinkInfo> links = new ArrayList<LinkInfo>();

	public RouteOverlayBO(int index, MyLocationOverlay myLocationOverlay)
	{
		super("route" + index, myLocationOverlay);
		routeIndex = index;
	}
	
	/**
	 * Drops the links kept for restyling; the drawn route stays on the map.
	 */
	public void release() {
		links.clear();
	}

	/**
	 * Only reports whether a primary line was added; nothing is reset.
	 */
	public boolean resetCache(){
		return primaryAdded;
	}

	public void addPrimaryRoute(int[] xs, int[] ys)
	{
		LineGraphic line = new LineGraphic();
		line.setCoordinates(xs, ys);

		ArrayList<LineGraphicParams> lineParams = new ArrayList<LineGraphicParams>();
		LineGraphicParams params = new LineGraphicParams();
		applyStyle(params);
		params.lineType = 257;
		params.setZoomRange(20000, 1000000);
		lineParams.add(params);

		line.setParams(lineParams);
		addGraphic(line);

		LinkInfo info = new LinkInfo(routeIndex, line, true);
		links.add(info);		

		primaryAdded = true;
	}

	/**
	 * A hidden secondary (overview) route is not added by addSecondaryRoute.
	 */
	public void setIsSecondaryRouteShow(boolean show)
	{
		secondaryRouteShow = show;
	}

	public void addSecondaryRoute(int[] xs, int[] ys)
	{
		if (!secondaryRouteShow) {
			return;
		}
		LineGraphic line = new LineGraphic();
		line.setCoordinates(xs, ys);

		ArrayList<LineGraphicParams> lineParams = new ArrayList<LineGraphicParams>();
		LineGraphicParams params = new LineGraphicParams();
		applyStyle(params);
		params.lineType = 257;
		// The range is fixed when the line is added, so a secondary added before the primary keeps
		// 10 to 1000000 until setSelected recomputes it from the current flag.
		if (primaryAdded) {
			params.setZoomRange(10, 19999);
		} else {
			params.setZoomRange(10, 1000000);
		}
		lineParams.add(params);

		line.setParams(lineParams);
		addGraphic(line);
		LinkInfo info = new LinkInfo(routeIndex, line, false);
		links.add(info);		
	}

	private void applyStyle(LineGraphicParams params) 
    {
    	// Indexes other than 1 to 4 get no style when selected. Showing or hiding the whole
    	// overlay here means every add and every selection change also sets its visibility.
    	if (selected) {
    		if (1 == routeIndex) {
    			params.setStyle(0xFF055B19, (char)10, 0xFF08BE34, (char)8);
    		}
    		else if (2 == routeIndex) {
    			params.setStyle(0xFF0D2080, (char)10, 0xFF506DFF, (char)8);
    		}
    		else if (3 == routeIndex) {
    			params.setStyle(0xFF6F07BD, (char)10, 0xFFAF50F7, (char)8);
    		}
    		else if (4 == routeIndex) {
    			params.setStyle(0xFF005D62, (char)10, 0xFF0B9CA4, (char)8);
    		}
    		show();
    	} 
    	else {
    		params.setStyle(0xFFAAAAAA, (char)10, 0xFFAAAAAA, (char)8);
    		hide();
    	}
    }

    public void setSelected(boolean s)
    {
		// Params are rebuilt only when the selection actually changes, but dirty is set either
		// way.
		if (selected != s) {
			selected = s;			
			for (LinkInfo info : links) {
				ArrayList<LineGraphicParams> lineParams = new ArrayList<LineGraphicParams>();
				LineGraphicParams params = new LineGraphicParams();
				applyStyle(params);
				params.lineType = 257;
				if (primaryAdded) {
					if (info.primary)
						params.setZoomRange(20000, 1000000);
					else
						params.setZoomRange(10, 19999);
				} else {
					params.setZoomRange(10, 1000000);
				}
				lineParams.add(params);
				info.graphic.setParams(lineParams);				
			}
		}
		
    	dirty = true;
    }
    
    private class LinkInfo {
		int routeIndex;
		LineGraphic graphic;
		/**
		 * True for a line added by addPrimaryRoute; setSelected uses it to pick the zoom range.
		 */
		boolean primary;
		public LinkInfo(int index, LineGraphic line, boolean p) {
			routeIndex = index;
			graphic = line;
			primary = p;
		}		
	}
}
