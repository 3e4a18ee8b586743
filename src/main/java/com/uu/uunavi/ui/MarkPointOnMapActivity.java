/*
 * Shows the saved points held by ResultHolders as markers on an AMap map, with a swipeable bubble
 * pager below the map, and lets the user delete a point through an options dialog followed by a
 * confirmation dialog. onCreate loads the points, adds one marker per point and then builds the
 * pager. Pager selection and marker taps both go through highlightMarker, which swaps icons and
 * moves the camera, and both update selectedIndex, which the delete flow reads to pick its point.
 * A deletion removes the same index from points and markers and rebuilds the pager.
 */
package com.uu.uunavi.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.PoiItem;
import com.uu.uunavi.R;
import com.uu.uunavi.app.ResultHolders;
import com.uu.uunavi.biz.account.AccountModule;
import com.uu.uunavi.biz.db.FavoriteSyncManager;
import com.uu.uunavi.biz.cache.FavoriteCache;
import com.uu.uunavi.biz.listener.LocationCallback;
import com.uu.uunavi.biz.model.ExtraInfo;
import com.uu.uunavi.databinding.SingleBubbleBinding;
import com.uu.uunavi.ui.adapter.bubble.BubbleDataSet;
import com.uu.uunavi.ui.adapter.bubble.ExtraPageAdapter;
import com.uu.uunavi.ui.adapter.bubble.PoiBubbleListener;
import com.uu.uunavi.ui.adapter.bubble.SingleBubbleAdapter;
import com.uu.uunavi.ui.base.BaseMapActivity;
import com.uu.uunavi.ui.viewmodel.ControlVm;
import com.uu.uunavi.util.DateUtil;
import com.uu.uunavi.util.display.ViewUtil;
import com.uu.uunavi.util.geo.GeoUtils;

import java.util.ArrayList;
import java.util.List;

public class MarkPointOnMapActivity extends BaseMapActivity implements
		AMap.OnMarkerClickListener, LocationCallback {
	/**
	 * Points come from the shared station list in ResultHolders and are wrapped once in
	 * loadStations; removePoint shrinks it in place, and the pager adapter reads it by index.
	 */
	private BubbleDataSet<ExtraInfo> points;
	/**
	 * Parallel to points: markers.get(i) is the marker for points item i, filled in the same order
	 * by addPointMarkers.
	 */
	private ArrayList<Marker> markers = new ArrayList<Marker>();	
	
	/**
	 * Index into points and markers of the item the pager shows. It starts at the intent's
	 * "position" extra, or 0 without one, and is updated after highlightMarker has run, because
	 * highlightMarker reads the old value to reset that marker.
	 */
	private int selectedIndex;
	/**
	 * True until the first highlight, which then zooms to a fixed level; later highlights keep the
	 * user's current zoom.
	 */
	private boolean firstFocus = true;
	
	private PoiBubbleListener.CloseCallback deleteAction = new PoiBubbleListener.CloseCallback() {
		@Override
		public void onClose() {
			// Targets whatever selectedIndex names at tap time, so selectedIndex must track the
			// visible page, which onItemSelected keeps true.
			new OptionsDialog(MarkPointOnMapActivity.this, points.get(selectedIndex), R.style.DeleteDialog).show();
		}
		
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mark_point_map);
		
		this.initTitleBar();

		// Map click, gesture, POI and long-press listeners are cleared here, so only marker taps
		// drive selection on this screen.
		this.getMap().setOnMapClickListener(null);
		this.getMap().setAMapGestureListener(null);
		this.getMap().setOnPOIClickListener(null);
		this.getMap().setOnMapLongClickListener(null);
		this.setLocationCallback(this);
		this.getMap().setOnMarkerClickListener(this);
		// Order matters: points must exist before markers are built from them, and markers must
		// exist before the pager opens, since its selection callback indexes markers through
		// highlightMarker.
		loadStations();
		this.addPointMarkers();
		this.showPointPopup();
		this.showPopupView();

		// The same 150 dp height is set again after map clicks, flings and marker taps, so the
		// popup area always returns to this size.
		this.setBottomComponentHeight(ViewUtil.dipToPx(this, 150.0F));
	}
	
	private void initTitleBar() {
		((TextView) findViewById(R.id.common_title_name))
				.setText("\u5730\u56fe");
		
		ImageButton titleBack = (ImageButton) findViewById(R.id.common_title_back);
		titleBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		ImageButton titleRightBtn = (ImageButton) findViewById(R.id.common_title_right_btn);
		titleRightBtn.setVisibility(View.VISIBLE);
		titleRightBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clearAppState();
			}
		});
	}
	
	/**
	 * Reads the intent's start position before wrapping the list, so the first showPointPopup
	 * opens on that page.
	 */
	public void loadStations() {
		this.selectedIndex = this.getIntent().getIntExtra("position", 0);
		this.points = new BubbleDataSet<ExtraInfo>(ResultHolders.ResultLists.getStationList());
	}
	
	@Override
	public void showBubbleFragment(SingleBubbleAdapter mapClickListener,
			String bubbleTag) {
		super.showBubbleFragment(mapClickListener, bubbleTag);

		// The pager popup is hidden while a bubble fragment is shown; onMapClick and onFling bring
		// it back through restorePopupView.
		this.hidePopupForBubble();
	}
	
	@Override
	public void onMapClick(LatLng point) {
		super.onMapClick(point);

		// Both bubble fragments are hidden by their tags before the pager is shown again at the
		// fixed height.
		this.hideBubbleFragment("poiClickFragment");
		this.hideBubbleFragment("mapLongClickFragment");

		this.setBottomComponentHeight(ViewUtil.dipToPx(this, 150.0F));
		restorePopupView();
	}

	@Override
	public void onFling(float velocityX, float velocityY) {
		super.onFling(velocityX, velocityY);
		this.hideBubbleFragment("poiClickFragment");
		this.hideBubbleFragment("mapLongClickFragment");

		this.setBottomComponentHeight(ViewUtil.dipToPx(this, 150.0F));
		restorePopupView();
	}
	
	private void restorePopupView() {
		this.showPopupView();
	}
	
	private void hidePopupForBubble() {
		this.hidePopupView();
	}

	public void addPointMarkers() {
		// All markers start with the plain layer_mark icon; highlightMarker later swaps in
		// mark_current for the selected one.
		for (int i = 0; i < this.points.getItems().size(); i++) {
			// The drawable is read for each point, so every marker gets its own bitmap descriptor
			// of the same image.
			BitmapDrawable bdDraw = (BitmapDrawable) getResources().getDrawable(
					R.drawable.layer_mark);
			MarkerOptions markerOption = new MarkerOptions()
			.icon(BitmapDescriptorFactory.fromBitmap(bdDraw.getBitmap()));
			Marker mk = aMap.addMarker(markerOption);
			// Markers are appended in list order, which is what keeps markers.get(i) matched to
			// points item i.
			mk.setPosition(GeoUtils.toLatLng(this.points.getItems().get(i).getPoint()));
			this.markers.add(mk);
		}
	}

	/**
	 * Builds a new adapter on every call, so after a removal or a marker tap the pages reflect the
	 * current list and open at selectedIndex.
	 */
	public void showPointPopup() {
		ExtraPageAdapter<ExtraInfo> extraPagerAdapter = new ExtraPageAdapter<ExtraInfo>(points, false, false) {
			@Override
			public View createExtraView(boolean asStart, ViewGroup container) {
				SingleBubbleBinding binding = DataBindingUtil.inflate(
						LayoutInflater.from(MarkPointOnMapActivity.this),
						R.layout.fragment_single_bubble,
						container,
						false);

				ControlVm controlVm = new ControlVm();
				controlVm.enabled.set(false);
				controlVm.visible.set(false);
				controlVm.selected.set(true);
				controlVm.editable.set(true);
				controlVm.checked.set(true);
				controlVm.expanded.set(false);
				binding.setViewModel(controlVm);
				return binding.getRoot();
			}

			@Override
			public View createItemView(int index, ViewGroup container) {
				SingleBubbleBinding binding = DataBindingUtil.inflate(
						LayoutInflater.from(MarkPointOnMapActivity.this),
						R.layout.fragment_single_bubble,
						container,
						false);

				// An index past the end of the list yields a bubble view with no view model or
				// listener bound.
				if (index < points.size()) {
					ExtraInfo fi = points.get(index);
					ControlVm controlVm = new ControlVm();
					// The label is the 1-based position plus the name, so index 0 with name "Home"
					// shows "1.Home".
					controlVm.label.set((index + 1) + "." + fi.getName());
					controlVm.hint.set(fi.getLabel());
					controlVm.enabled.set(true);
					controlVm.visible.set(false);
					controlVm.selected.set(false);
					controlVm.expanded.set(true);
					controlVm.checked.set(true);
					controlVm.loading.set(true);
					controlVm.editable.set(true);
					binding.setViewModel(controlVm);

					PoiBubbleListener listener = new PoiBubbleListener(controlVm);
					listener.setCloseCallback(deleteAction);
					listener.setContext(MarkPointOnMapActivity.this);
					// The point's fields are carried in a PoiItem for the bubble listener: the URL
					// goes in the direction, the minute-formatted time in the type description and
					// the description in the tel field.
					PoiItem poi = new PoiItem(
							"",
							GeoUtils.toLatLonPoint(fi.getPoint()),
							fi.getName(),
							fi.getLabel());
					poi.setDirection(fi.getUrl());
					poi.setTypeCode(String.valueOf(2));
					poi.setTypeDes(DateUtil.formatDateMinute(fi.getTime()));
					poi.setTel(fi.getDescription());
					listener.setPoiItem(poi);
					binding.setBubble(listener);
				}
				return binding.getRoot();
			}

			@Override
			public void onItemSelected(int index) {
				super.onItemSelected(index);
				// Called before selectedIndex is updated, so highlightMarker still sees the old
				// index and can reset that marker's icon.
				highlightMarker(index);
				selectedIndex = index;
			}

			@Override
			public void onLeadingChanged(boolean enabled) {
				super.onLeadingChanged(enabled);
			}
		};
		// Opens the pager at selectedIndex, which is the starting page from the intent, the tapped
		// marker or the index left by a removal.
		showPopup(extraPagerAdapter, selectedIndex);
	}
	
	/**
	 * Set once onLocationUpdate has seen a non-null location while the camera had a target; from
	 * then on every highlight also sets location mode 4.
	 */
	private boolean cameraSynced = false;
	
	/**
	 * Expects selectedIndex still to name the marker highlighted before; that marker goes back to
	 * layer_mark, and marker i gets mark_current, is raised above the others and is centred by the
	 * camera.
	 */
	private void highlightMarker(int i) {
		if (this.cameraSynced)
			this.setLocationMode(4);

		BitmapDrawable bdDraw = (BitmapDrawable) getResources().getDrawable(
				R.drawable.layer_mark);
		// When i equals selectedIndex, the reset and the highlight hit the same marker and the
		// highlight wins, because it comes second.
		this.markers.get(selectedIndex).setIcon(BitmapDescriptorFactory.fromBitmap(bdDraw.getBitmap()));
		
		BitmapDrawable bdDraw2 = (BitmapDrawable) getResources().getDrawable(
				R.drawable.mark_current);
		this.markers.get(i).setIcon(BitmapDescriptorFactory.fromBitmap(bdDraw2.getBitmap()));
		this.markers.get(i).setToTop();
		LatLng latlon = this.markers.get(i).getPosition();
		
		// The first highlight zooms to 15; later ones keep getZoom(), so switching points does not
		// undo the user's zoom.
		if (this.firstFocus) {
			this.animateToLatLng(latlon, 15.0F);
			this.firstFocus = false;
		} else
			this.animateToLatLng(latlon, this.getZoom());
	}

	/**
	 * The point is removed from points and markers at the same index, so the two lists stay
	 * parallel.
	 */
	public void removePoint(ExtraInfo point) {
		int removedIndex = this.points.getItems().indexOf(point);
		this.points.removeAt(removedIndex);
		this.selectedIndex = removedIndex;

		this.markers.get(this.selectedIndex).remove();
		this.markers.remove(this.selectedIndex);

		// Only removing the last item moves the index back: with 3 points, removing index 2 leaves
		// size 2, so selectedIndex becomes 1. Removing index 0 keeps 0, which now names the former
		// second point. Removing the only point leaves 0 and no markers.
		if (this.selectedIndex > 0 && this.selectedIndex == this.points.size())
			--this.selectedIndex;

		this.showPointPopup();
		// Here selectedIndex names a marker that was never highlighted, so the reset is harmless
		// and the same marker gets the current icon.
		if (this.markers.size() > 0)
			this.highlightMarker(this.selectedIndex);
	}
	
	@Override
	public void onLocationUpdate(AMapLocation location) {
		// Runs only when the camera has a target and the location is non-null; the mode is chosen
		// by location type, GPS giving 5 and others 4.
		CameraPosition campos = aMap.getCameraPosition();
		if (campos != null && campos.target != null) {
			if(location != null) {
				LatLng LL = campos.target;
				// Compares exact doubles, so the mode is set on any difference at all between
				// camera target and location.
				if (LL.latitude != location.getLatitude() || LL.longitude != location.getLongitude()) {
					if (location.getLocationType() == AMapLocation.LOCATION_TYPE_GPS)
						this.setLocationMode(5);
					else
						this.setLocationMode(4);
				}
				cameraSynced = true;
			}
		}
	}
	
	@Override
	public void onLocationSelected(AMapLocation location) {
		int mode = this.getLocationMode();
		
		// Modes 0 and 1 are left as they are; otherwise a non-null location picks the mode by
		// type, as onLocationUpdate does.
		if (mode == 1 || mode == 0)
			return;
		
		if (location != null) {
			if (location.getLocationType() == AMapLocation.LOCATION_TYPE_GPS)
				this.setLocationMode(5);
			else
				this.setLocationMode(4);
		}
	}
	
	@Override
	public void onPositionUpdate(LatLng location) {
		
	}
	
	@Override
	public void onPositionSelected(LatLng location) {
		
	}
	
	/**
	 * Looks the tapped marker up in markers to find its point index, then highlights it, rebuilds
	 * the pager on that index and restores the popup. It returns true in every case, so the map's
	 * own marker handling never runs, even for markers not in the list.
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		for (int i = 0; i < this.markers.size(); ++i) {
			if (marker.equals(this.markers.get(i))) {
				this.highlightMarker(i);
				this.selectedIndex = i;
				this.showPointPopup();

				this.hideMarker();
				this.setBottomComponentHeight(ViewUtil.dipToPx(this, 150.0F));
				this.showPopupView();
				break;
			}
		}
		
		return true;
	}

	/**
	 * Final confirmation for a delete. On success it removes the point from this screen and starts
	 * a favorites sync; either way it shows a toast and closes itself.
	 */
	class DeleteConfirmDialog extends Dialog {
		protected Context ownerContext;
		private ExtraInfo point;

		public DeleteConfirmDialog(Context context, ExtraInfo point, int themeResId) {
			super(context, themeResId);
			this.ownerContext = context;
			this.point = point;
			setCanceledOnTouchOutside(true);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.common_dialog_textview);
			// Also set by OptionsDialog before show(); dismiss() clears it again, so a new
			// confirmation can open only after this one closes.
			deleteDialogShowing = true;

			TextView contentTip = (TextView) findViewById(R.id.contentTip);
			contentTip.setText(R.string.sure_delete_data);
			ViewUtil.limitTextHeight(ownerContext, contentTip);
			Button sureBtn = (Button) findViewById(R.id.sureBtn);
			Button cancelBtn = (Button) findViewById(R.id.cancelBtn);
			sureBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The point's type is set to 8 before it is handed to FavoriteCache.
					point.setType(8);

					String userID = AccountModule.getInstance().getUserId();
					int accountStatus = AccountModule.getInstance().getState();
					// With a non-empty user id and a state other than logged out, the result comes
					// from FavoriteCache.hasPendingUpload; otherwise it comes from
					// FavoriteCache.updateMarker.
					boolean isSuccess = ((!TextUtils.isEmpty(userID)) && AccountModule.STATE_LOGGED_OUT != accountStatus) ? FavoriteCache.hasPendingUpload(point) : FavoriteCache.updateMarker(point);
					if (isSuccess) {
						((Activity) ownerContext).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								removePoint(point);
								Toast.makeText(ownerContext,
													R.string.deleteSuccess,
													Toast.LENGTH_SHORT).show();
							}
						});
						// Sync starts only on success; a failure shows only the failure toast.
						FavoriteSyncManager.getInstance().syncFavorites();
					} else {
						((Activity) ownerContext).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(ownerContext,
													R.string.deleteFaild,
													Toast.LENGTH_SHORT).show();
							}
						});
					}
					dismiss();
				}
			});
			cancelBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}

		@Override
		public void dismiss() {
			super.dismiss();
			// Clearing the flag here covers every way the dialog closes: confirm, cancel or a
			// touch outside.
			deleteDialogShowing = false;
		}

	}

	/**
	 * Shared by both dialogs so a double tap on the delete option cannot open two confirmations.
	 */
	private boolean deleteDialogShowing;
	/**
	 * Lists the actions for one point; it offers a single delete entry at position 0, which opens
	 * DeleteConfirmDialog.
	 */
	class OptionsDialog extends Dialog {
		private ListView listView;
		private ArrayAdapter<String> optionAdapter;
		private Activity ownerActivity;
		private ExtraInfo point;
		public OptionsDialog(Activity ownerActivity, ExtraInfo point, int themeResId) {
			super(ownerActivity, themeResId);
			setCanceledOnTouchOutside(true);
			this.ownerActivity = ownerActivity;
			this.point = point;
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.common_dialog_listview);

			TextView sharedPoint = (TextView) findViewById(R.id.dialogTitle);
			sharedPoint.setText(this.ownerActivity.getResources().getString(
					R.string.select_option));

			listView = (ListView) findViewById(R.id.listView);

			// A new list is built on each onCreate and holds only the delete label.
			List<String> optionList = new ArrayList<String>();
			optionList.clear();
			String rename = this.ownerActivity.getResources().getString(
					R.string.delete);
			optionList.add(rename);
			// The adapter is null on the first creation of each dialog, and every tap on a
			// bubble's close action makes a new dialog.
			if (optionAdapter == null) {
				optionAdapter = new ArrayAdapter<String>(this.ownerActivity,
						R.layout.common_dialog_listview_item_textview,
						R.id.itemtext, optionList);
				listView.setAdapter(optionAdapter);
			} else {
				optionAdapter.notifyDataSetChanged();
			}

			listView.setOnItemClickListener(itemListener);
			ViewUtil.fitListHeight(
					this.ownerActivity,
					listView,
					(int) (this.ownerActivity.getResources().getDimension(
							R.dimen.dialog_top_title_height)));
		}

		private AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				switch (position) {

				case 0:
					// The flag is set before show() so a second tap arriving before onCreate still
					// sees it.
					if (!deleteDialogShowing) {
						deleteDialogShowing = true;
						new DeleteConfirmDialog(ownerActivity, point,
								R.style.DeleteDialog).show();
					}
					break;
				default:
					break;
				}
				// The options dialog closes after any item tap, whether or not a confirmation
				// opened.
				dismiss();
			}
		};
	}
}
