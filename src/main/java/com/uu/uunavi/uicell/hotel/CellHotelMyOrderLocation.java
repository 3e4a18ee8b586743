/*
 * Shows a hotel's position on a map with a titled popup and a marker. onCreate copies the hotel's
 * id, name, address and int coordinates from the intent and uses that position as the saved map
 * center. It then builds the views with map picking turned off and adds a single popup overlay and
 * a marker actor. The marker is also stored in IMLocationHolder, which dealOsMsg reads back to
 * redraw it; onPause and onResume switch the location overlay's refreshing off and on.
 */
package com.uu.uunavi.uicell.hotel;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvevel.android.maps.PopupOverlay;
import com.solvevel.android.util.GeoPoint;
import com.solvevel.android.util.LogLibrary;
import com.uu.engine.user.hotel.bean.HotelResult;
import com.uu.engine.util.StringUtil;
import com.uu.lib.map.MapUtils;
import com.uu.lib.map.actor.ActorItem;
import com.uu.lib.overlay.CinemaMarkerOverlay;
import com.uu.lib.overlay.MapOverlayItem;
import com.uu.lib.overlay.OverlayEventListener;
import com.uu.model.PlaceInfo;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.base.CellMarkViewBase;
import com.uu.uunavi.uicell.base.FinishActivityClickListener;
import com.uu.uunavi.uicell.user.HomePageClickListener;
import com.uu.uunavi.uicommon.IMLocationHolder;
import com.uu.uunavi.uicommon.LocationPicker;

public class CellHotelMyOrderLocation extends CellMarkViewBase {

	private CinemaMarkerOverlay overlay;
	/**
	 * Compared with 1 to choose picking a place over showing a popup; starts at 0.
	 */
	private int pickMode = 0;
	HotelResult hotelInfo = new HotelResult();
	private OverlayEventListener popupListener = new HotelOverlayListener(this);

	private void initTitleBar(){
 
		RelativeLayout titleLayout = (RelativeLayout)this.findViewById(2131558651);
		TextView title = (TextView)titleLayout.findViewById(R.id.title);
		title.setText(hotelInfo.getName());
		this.findViewById(R.id.btn_back).setOnClickListener(new FinishActivityClickListener(this));
		
		ImageButton rightBtn = (ImageButton)findViewById(R.id.right_btn);
		rightBtn.setImageDrawable(getResources().getDrawable(R.drawable.btn_home_bg));
		rightBtn.setOnClickListener(new HomePageClickListener(this));
	}
	private void addHotelPopup(){
		try{
		// Needs a map view and adds the overlay at most once; any exception is printed and leaves
		// the map without the popup.
		if (mapView == null) 
			return;
		
		if(overlay!=null)
			return;
		
		GeoPoint pt = hotelInfo.getLocation();
  
		MapOverlayItem overlayItem = new MapOverlayItem();
		overlayItem.setPoint(pt);
		overlayItem.setTitle(hotelInfo.getName());
		overlayItem.setMarker(getResources().getDrawable(R.drawable.hotel_poup_left), false);
		
		//init overlay
		overlay = new CinemaMarkerOverlay(CellHotelMyOrderLocation.this,99,popupListener);
		overlay.addItem(overlayItem);
		mapView.addOverlay(overlay);
		
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
        @Override
        protected PopupOverlay showPaopao(ActorItem oItem) {
            // Items of type 2 or 13 get no popup, and the method returns null in every case.
            if (oItem.getType() != 2 && oItem.getType() != 13) {
                paopaoActor.showItem(1, oItem);
            }

            return null;
        }
	@Override
	protected void initViews() {
		super.initViews();
		initTitleBar();
		 mapView.isMapPickUp(false);
		 mapView.isMapLongPressPickUp(false);
	}
	
	protected void onPositionSelected(ActorItem actor) {
		if (pickMode == 1) {
			PlaceInfo info = new PlaceInfo();
			// An empty description uses the actor's name; otherwise an empty name falls back to a
			// resource string, and any other name is used as it is. The place is handed over
			// through LocationPicker.pickedPlace.
			if (StringUtil.isEmpty(actor.getDescription()) == true)
				info.setName(actor.getName());
			else if ("".equals(actor.getName()))
				info.setName(this.getResources().getString(2131428178));
			else
				info.setName(actor.getName());
			info.setPoint(new GeoPoint(actor.getLatitude(), actor.getLongitude()));

			LocationPicker.pickedPlace = info;
			dealSelectPositionResult();
		} else {
			showPaopao(actor);
		}
	}

	protected void onMapClicked(ActorItem actor) {
		if (pickMode == 1) {
			onPositionSelected(actor);
		} else {
			// Outside pick mode, the tapped point goes to the base class as a selected map point.
			super.onMapPointSelected(new GeoPoint(actor.getLatitude(), actor.getLongitude()));
		}
	}

	protected void onEmptyResult() {

	}

	@Override
	protected void dealOsMsg(Message msg) {
		if (msg != null) {
			switch (msg.what) {
			case 1573:
				// Re-reads the marker stored by addHotelMarker and redraws it unless it is tagged
				// "markPoint"; a null message is ignored and other codes go to the base class.
				lastPoi = IMLocationHolder.getActor();
				if (lastPoi != null && !"markPoint".equals(lastPoi.getTag())) {
					showPoi(lastPoi, true);
				}
				break;
			default:
				super.dealOsMsg(msg);
				break;
			}
		}
	}

	@Override
	protected void resetMapView() {
		if (mapView != null) {
			MapUtils.refreshLayers(this, mapView, 10);
		}
	}
	protected void addHotelMarker() {
		try {
			ActorItem item = new ActorItem();
			// The id must parse as a long; a null or non-numeric id throws, is printed and logged,
			// and no marker is shown.
			item.setId(Long.parseLong(hotelInfo.getId()));
			item.setLongitude(hotelInfo.getLocation().getLongitude());
			item.setLatitude(hotelInfo.getLocation().getLatitude());
			item.setName(hotelInfo.getName());
			item.setAddress(hotelInfo.getAddress());
			item.setVisible(true);
			item.setType(14);
			
			BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(R.drawable.marker_location);
		    Bitmap bitmap = drawable.getBitmap();
		    int height = bitmap.getHeight();
			// Raises the marker by three quarters of the icon height using integer division: a
			// height of 42 gives 42/4 = 10, times 3 = 30, so the offset is -30.
			item.setOffsetY(-height/4*3);
			
			// Stored before showing so dealOsMsg can fetch it later.
			IMLocationHolder.setActor(item);
			showPoi(item, true);
		} catch (Exception e) {
			e.printStackTrace();
			LogLibrary.sendOnlyOnceTimeDebug(e);
		}
	}
	
	/** Called when the activity is first created. */
    @Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);	
		setContentView(R.layout.cell_hotel_mylocation);
		hotelInfo.setId(getIntent().getStringExtra("id"));
		hotelInfo.setName(getIntent().getStringExtra("hotelName"));
		hotelInfo.setAddress(getIntent().getStringExtra("hotelAddress"));
		hotelInfo.setLocation(new GeoPoint(getIntent().getIntExtra("lat", 0), getIntent().getIntExtra("lon", 0)));
		
		// The center is set before initViews, and the overlays are added after it because
		// addHotelPopup returns early while mapView is null.
		savedCenter = hotelInfo.getLocation();
		initViews();
		addHotelPopup();
	    addHotelMarker();
	}
    @Override
    protected void onPause() {
    	// Location overlay refreshing stops while the screen is paused and restarts after the base
    	// onResume.
    	if (locationOverlay != null) {
    		locationOverlay.setRefreshEnabled(false);
    	}
    	super.onPause();
    }
    @Override
    protected void onResume() {
    	super.onResume();
    	if (locationOverlay != null) {
    		locationOverlay.setRefreshEnabled(true);
    	}
    }

}
