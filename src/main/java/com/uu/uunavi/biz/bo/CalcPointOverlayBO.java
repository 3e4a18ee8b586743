/*
 * Icon overlay that marks a calculated route's start, end and pass points. showRoutePoints clears
 * every icon and rebuilds them with categories 0, 1 and 2. It also keeps the pass-point icons in a
 * list that getPassPoints returns.
 */
package com.uu.uunavi.biz.bo;

import android.content.Context;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.guide.bean.RouteCalcPassPoint;
import com.uu.uunavi.R;

import java.util.ArrayList;
import java.util.List;

public class CalcPointOverlayBO extends IconOverlayBO {

	private Context context;
	/** 所属路线的类型（如公交 5） */
	private int routeType;

	public final void setRouteType(int routeType) {
		this.routeType = routeType;
	}

	public CalcPointOverlayBO(Context context) {
		super(context, 3);
		this.context = context;
	}

	@Override
	protected final void onFocusChanged(int id) {
		super.onFocusChanged(id);
	}
	
	private List<IconInfoBO>   passpoints=new ArrayList<IconInfoBO>();

	public final void showRoutePoints(GeoPoint startPoint, GeoPoint endPoint, String startTitle, String endTitle, List<RouteCalcPassPoint> list) {
		clearIcons();

		// The start point is skipped when it is null or when either coordinate is 0; for example,
		// longitude 0 with any latitude adds no icon. The end point follows the same rule.
		if (startPoint != null&&!(0==startPoint.longitude||0==startPoint.latitude)) {	
			IconInfoBO s = new IconInfoBO();
			s.setCategory(0);
			s.setPoint(startPoint);
			s.setTitle(startTitle);
			s.setIcon(context.getResources().getDrawable(R.drawable.calc_point_start), false);				
			addIcon(s);
		}
		
		if (endPoint != null&&!(0==endPoint.longitude||0==endPoint.latitude)) {
			IconInfoBO e = new IconInfoBO();
			e.setCategory(1);
			e.setPoint(endPoint);
			e.setTitle(endTitle);
			e.setIcon(context.getResources().getDrawable(R.drawable.calc_point_end), false);			
			addIcon(e);
		}	
		
		 // passpoints is cleared here, just as clearIcons removes the earlier icons.
		 passpoints.clear();
		 // Pass points get no coordinate check, only a null check on each entry, and null entries
		 // are skipped. A null list adds no pass points.
		 if(list != null){							
				for ( int i = 0; i< list.size();i++) {
					
					 RouteCalcPassPoint  passPoint =  list.get(i);
					if(passPoint != null){
	
						IconInfoBO pp = new IconInfoBO();
						pp.setCategory(2);
						pp.setPoint(passPoint.getPoint());
						pp.setTitle(passPoint.getName());
						pp.setIcon(context.getResources().getDrawable(R.drawable.calc_point_passpoint), false);			
						addIcon(pp);
						
						passpoints.add(pp);
					}
				}
					
		 }
		
	}


	/**
	 * Returns the live list rather than a copy, so the next showRoutePoints call empties and
	 * refills it.
	 */
	public final List<IconInfoBO> getPassPoints() {
		return passpoints;
	}
	
}
