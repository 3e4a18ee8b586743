/*
 * Polygon element holding its own point list, pen-down data, display text with its positions and
 * sizes, and a surface id, on top of UUINTeleViewGraphicPoly2. getFeature turns it into a generic
 * UUIDFeature named by show and placed at the mean of p_list.
 */
package com.solvevel.uuindoor.elementbean;

import com.solvevel.uuindoor.feature.UUIDFeature;
import com.solvevel.uuindoor.util.Point;
import com.solvevel.uuindoor.util.Size;
import com.solvevel.uuindoor.util.UUIDPoint_C;

import java.util.List;

public class UUINTeleViewGraphicPoly4 extends UUINTeleViewGraphicPoly2 {
	public String text;
	private int pointNum;
	/**
	 * getFeature reads this list for the location; it is separate from the inherited points list.
	 */
	private List<Point> p_list;
	private int pendownNum;
	private List<Integer>pen_list;
	/**
	 * This becomes the feature name; the public text field is not used for it.
	 */
	private String show;
	private List<Point>show_list;
	private int surfaceId;
	public List<UUIDPoint_C> showTextPoint;
	public Size textureSize;
	public Size textDrawSize;
	public int getSurfaceId() {
		return surfaceId;
	}

	public void setSurfaceId(int surfaceId) {
		this.surfaceId = surfaceId;
	}

	public int getPointNum() {
		return pointNum;
	}

	public void setPointNum(int pointNum) {
		this.pointNum = pointNum;
	}

	public List<Point> getP_list() {
		return p_list;
	}

	public void setP_list(List<Point> p_list) {
		this.p_list = p_list;
	}

	public int getPendownNum() {
		return pendownNum;
	}

	public void setPendownNum(int pendownNum) {
		this.pendownNum = pendownNum;
	}

	public List<Integer> getPen_list() {
		return pen_list;
	}

	public void setPen_list(List<Integer> pen_list) {
		this.pen_list = pen_list;
	}

	public String getShow() {
		return show;
	}

	public void setShow(String show) {
		this.show = show;
	}

	public List<Point> getShow_list() {
		return show_list;
	}

	public void setShow_list(List<Point> show_list) {
		this.show_list = show_list;
	}
	
	@Override
	public UUIDFeature getFeature(){
		UUIDFeature feature = new UUIDFeature();
		feature.name = show;
		feature.id = id;
		// Each coordinate is divided by the count before summing. For example, points (0,0), (6,3)
		// and (3,6) give (0+2+1, 0+1+2) = (3,3). An empty list skips the loop and yields (0,0),
		// while a null list fails on size().
		int size = p_list.size();
		float x = 0;
		float y = 0;
		for(Point p:p_list){
			x += p.x/size;
			y += p.y/size;
		}
		feature.location = new Point(x, y);
		return feature;
	}
}
