/*
 * Line overlay for one transit route that holds a list of link polylines. Each addLink creates a
 * LineGraphic, styles it from its link type and the current highlight state, and adds it to the
 * overlay. setHighlighted restyles every link when the state flips.
 */
package com.uu.uunavi.biz.bo;

import com.uu.view.LineOverlay;
import com.uu.view.datamanage.LineGraphic;
import com.uu.view.datamanage.LineGraphicParams;

import java.util.ArrayList;
import java.util.List;

public class BusRouteOverlayBO extends LineOverlay {

	public int routeIndex;
	public int routeType;
	private boolean selected = false;

	private class LinkInfo {
		int type;
		LineGraphic graphic;

		public LinkInfo(int type, LineGraphic graphic) {
			this.type = type;
			this.graphic = graphic;
		}
	}

	private List<LinkInfo> links;

	public BusRouteOverlayBO(int routeType, int routeIndex) {
		// The overlay name joins type and index; for example, type 5 with index 2 gives
		// busRoute52.
		super("busRoute" + routeType + routeIndex, 101);
		links = new ArrayList<LinkInfo>();
		this.routeType = routeType;
		this.routeIndex = routeIndex;
	}

	public final void addLink(int[] xCoords, int[] yCoords, int linkType) {
		LinkInfo link = null;
		LineGraphic g = new LineGraphic();
		g.setCoordinates(xCoords, yCoords);
		link = new LinkInfo(linkType, g);
		applyStyle(link);
		addGraphic(g);
		links.add(link);
	}

	public final void setHighlighted(boolean highlighted) {
		if (this.selected != highlighted) {
			this.selected = highlighted;
			for (final LinkInfo link : links) {
				applyStyle(link);
			}
		}
		// The overlay is marked dirty on every call, even when the highlight state did not change.
		dirty = true;
	}

	/**
	 * Replaces the graphic's params with a single line style. When selected, link types 66, 77 and
	 * 85 get the first colour pair and other types the second; unselected links are grey. Each
	 * call also shows or hides the whole overlay and sets its z-order, so with no links,
	 * setHighlighted leaves visibility as it was.
	 */
	private void applyStyle(LinkInfo link) {

		ArrayList<LineGraphicParams> params = new ArrayList<LineGraphicParams>();

		LineGraphicParams routeLine = new LineGraphicParams();
		int style = 257;
		final int linkType = link.type;
		final boolean isSelected = selected;
		final boolean isDrive = false
				|| linkType == 66
				|| linkType == 77
				|| linkType == 85;
		final int color1, color2;
		final char width1, width2;
		
		if (isSelected) {
			if (isDrive) {
				color1 = 0xFF055B19;
				color2 = 0xFF08BE34;
			} else {
				color1 = 0xFF0D2080;
				color2 = 0xFF506DFF;
			}
			show();
			setZOrder(101);
		} else {
			color1 = 0xFF898989;
			color2 = 0xFFAAAAAA;
			hide();
			setZOrder(100);
		}
		
		width1 = 10;
		width2 = 8;
		
		routeLine.setStyle(color1, width1, color2, width2);
		routeLine.lineType = (short) style;
		routeLine.setZoomRange(10, 1000000);
		params.add(routeLine);
		link.graphic.setParams(params);
	}
	
	
	

}
