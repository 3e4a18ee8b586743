/*
 * Holds shapes to outline on the map and keeps one PathOverlay renderer built from them; update
 * rebuilds it when shapes change, the zoom level changes or the first visible tile moves, and
 * drawOverlay only draws it. Both do nothing above data level 3.
 */
package com.uu.view;

import android.graphics.Color;

import com.uu.view.datamanage.overlay.OverlayShape;
import com.uu.view.datamanage.overlay.PathOverlay;

import java.util.ArrayList;
import java.util.List;

public class RectangleOverlay{
	
	private List<OverlayShape> items;
	
	private int color=Color.RED;
	private float strokeWidth=2.f;
	
	private boolean dirty=false;
	private int lastLevel=0;
	
	private PathOverlay renderer=null;
	
	public RectangleOverlay(){
		items=new ArrayList<OverlayShape>();
	}
	
	public final void addItem(OverlayShape item){
		items.add(item);
		dirty=true;
	}
	
	public final void addItems(List<OverlayShape> list){
		items.addAll(list);
		dirty=true;
	}
	
	public final void clearItems(){
		items.clear();
		dirty=true;
	}
	
	/**
	 * Does not mark the overlay dirty, so a new colour shows only after the next rebuild.
	 */
	public final void setColor(int color){
		this.color=color;
	}
	
	final void drawOverlay(DrawParams drawParams){
		if(drawParams.dataLevel.level>3){
			return;
		}
		if(renderer!=null){
			renderer.draw(drawParams);
		}
	}
	
	protected void update(DrawParams drawParams){
		if(drawParams.dataLevel.level>3){
			return;
		}
		// With no zoom level, changed stays true and the renderer is rebuilt on every call.
		boolean changed=true;
		if(drawParams.zoomLevel!=null){
			changed=lastLevel!=drawParams.zoomLevel.level;
		}
		if(!(changed||dirty||(renderer!=null&&!drawParams.visibleTiles.isEmpty()&&!renderer.tile.equals(drawParams.visibleTiles.get(0))))){
			return;
		}
		
		// Clearing all items drops the old renderer, so the shapes drawn before are no longer
		// drawn.
		if(items.size()>0){
			renderer=new PathOverlay(drawParams.visibleTiles.get(0));
			renderer.setShapes(items,color);
		}else{
			renderer=null;
		}
		
		if(drawParams.zoomLevel!=null){
			lastLevel=drawParams.zoomLevel.level;
		}
		
		dirty=false;
	}
}
