/*
 * Shows the user's own electronic eyes as markers on a map, with a paging popup for the selected
 * one, and for the add type (eeyeType 2) also an add mode where the user picks a direction and
 * then confirms a new eye. showMode (view or add) and selectedIndex are shared by the title
 * buttons, back handling, marker taps and the popup. eeyeList holds the items, and every edit,
 * delete or reload pushes them again into the marker overlay through replaceEyes. Editing opens
 * MyUueeyeContentActivity with request code 0, and onActivityResult applies its answer through the
 * helper. The EEYE layer's enabled state is saved in registerMapLayers and restored in onDestroy.
 */
package com.uu.uunavi.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.bo.AddUueeyeOverlayBo;
import com.uu.uunavi.biz.bo.IconInfoBO;
import com.uu.uunavi.biz.bo.IconOverlayBO;
import com.uu.uunavi.biz.bo.UserEEyeInfoBo;
import com.uu.uunavi.biz.map.layer.LayerType;
import com.uu.uunavi.biz.map.layer.MapLayerManager;
import com.uu.uunavi.ui.base.MapActivity;
import com.uu.uunavi.ui.helper.MapHelper;
import com.uu.uunavi.ui.helper.MyuuEeyeMapHelper;
import com.uu.uunavi.ui.preferences.MapAddEeyeLayout;
import com.uu.uunavi.ui.vo.MarkDataVo;
import com.uu.uunavi.ui.widget.popup.PopupAdapter;
import com.uu.uunavi.ui.widget.popup.PopupContent;

import java.util.ArrayList;

/**
 * 自主编辑电子眼Activity
 * */
public class MyUUEeyeMapActivity extends MapActivity {

	RelativeLayout directionLayout;
	Button nextButton;
	RelativeLayout centerLayout;
	private TextView titleView;
	private ImageButton rightButton;
	/**
	 * Whole scale level read from the map when Next or Cancel is pressed, and applied again
	 * through setZoom.
	 */
	int zoomLevel = 0;
	private final int MODE_ADD = 1;
	private final int MODE_VIEW = 0;
	/**
	 * In MODE_VIEW the popup of saved eyes is shown; in MODE_ADD the popup is hidden and the
	 * direction and Next controls are shown instead.
	 */
	private int showMode = MODE_VIEW;
	private boolean formListMode;
	/**
	 * Whether the EEYE layer was enabled before this screen changed it, so onDestroy can put it
	 * back.
	 */
	private boolean layerShown;
	private final int TYPE_ADD = 2;
	/**
	 * Read from the "eeyeType" extra with -1 as default, so any value other than 2 gives the
	 * read-only behaviour: no dragging, no edit button, EEYE layer hidden.
	 */
	public int eeyeType = TYPE_ADD;
	MapAddEeyeLayout addEeyeLayout;
	MyuuEeyeMapHelper helper = new MyuuEeyeMapHelper(this);
	
	public AddUueeyeOverlayBo overlay;
	/**
	 * selectedIndex indexes eeyeList and is shared by marker taps, popup paging, edit and delete;
	 * eeyeCount follows the list size after each change.
	 */
	public int selectedIndex, eeyeCount;
	private PopupContent<UserEEyeInfoBo> eeyeList;
	IconOverlayBO iconOverlay;
	/**
	 * The first showPopup call builds the popup adapter and clears this flag; later calls only
	 * move the popup to selectedIndex.
	 */
	public boolean popupPending = true;
	/**
	 * Track mode saved in onPause and applied again in onResume.
	 */
	private byte savedState = getLocationOverlay().getTrackMode();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.eeye_result_map);
		selectedIndex = getIntent().getIntExtra("position", 0);
		eeyeType = getIntent().getIntExtra("eeyeType", -1);
		showMode = getIntent().getIntExtra("showType", MODE_VIEW);
		formListMode = getIntent().getBooleanExtra("formList", false);
		titleView = (TextView) findViewById(R.id.common_title_name);
		if (eeyeType == TYPE_ADD) {
			titleView.setText("添加电子眼");
		} else {
			titleView.setText("误报的电子眼");
		}
		((ImageButton) findViewById(R.id.common_title_back)).setOnClickListener(backClickListener);
		rightButton = (ImageButton) findViewById(R.id.common_title_right_btn);
		rightButton.setOnClickListener(addClickListener);
		rightButton.setVisibility(View.VISIBLE);
		directionLayout = (RelativeLayout) findViewById(R.id.choose_direction);
		nextButton = (Button) findViewById(R.id.addeeye_next_btn);
		nextButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The cast drops the fraction, so a scale level of 37.6 becomes 37; adding is
				// refused above 50, the level the screen zooms to on entry and when add mode
				// starts.
				zoomLevel = (int) getMapView().drawParams.scaleLevel;
				if (zoomLevel > 50) {
					helper.showToast(getResources().getString(R.string.add_eeye_sacle));
					return;
				}
				getMapView().getController().setZoom(zoomLevel);
				hidePopupContainer();
				if (iconOverlay != null) {
					iconOverlay.clearIcons();
				}
				// The old panel is removed before a new one is built, so centerLayout holds one
				// add panel at a time, wired to this activity's confirm, cancel, back and add
				// listeners.
				centerLayout.removeView(addEeyeLayout);
				addEeyeLayout = new MapAddEeyeLayout(MyUUEeyeMapActivity.this, confirmClickListener, cancelClickListener, backClickListener, addClickListener, nextButton);
				centerLayout.addView(addEeyeLayout);
				centerLayout.setVisibility(View.VISIBLE);
				directionLayout.setVisibility(View.GONE);
			}
		});
		centerLayout = (RelativeLayout) findViewById(R.id.myuu_eeye_center);
		updateTitleAndButtons();
		// The list is seeded from the collection data kept in MarkDataVo.
		eeyeList = new PopupContent<UserEEyeInfoBo>(MarkDataVo.SaveCollectionData.getEeyeInfos());
		setCompassVisible(false);
		setMapScaleVisible(false);
		// Tapping a marker selects its index and opens or moves the popup to it.
		overlay = new AddUueeyeOverlayBo(this, new AddUueeyeOverlayBo.EEyeOnTapListener() {

			@Override
			public final void onTap(int index) {
				selectedIndex = index;
				showPopup();
			}
			
		});
		getMapView().getOverlayManager().addOverlay(overlay);
		// eeyeCount stays 0 when the seeded list is empty.
		if (eeyeList != null && eeyeList.getCount() > 0) {
			overlay.replaceEyes(eeyeList.getItems());
			eeyeCount = overlay.getItemCount();
		}
		// Only the add type lets the user drag the map; the false-report view keeps it fixed.
		if (eeyeType == TYPE_ADD) {
			getMapView().setDragEnabled(true);
		} else {
			getMapView().setDragEnabled(false);
		}
		// In view mode the popup opens at the index from the "position" extra.
		if (showMode == MODE_VIEW) {
			showPopup();
			showPopupContainer();
		}
		getMapView().getController().setZoom(50f);
		
	}

	@Override
	protected final MapHelper createMapHelper() {
		return helper;
	}

	public final PopupContent<UserEEyeInfoBo> getEeyeList() {
		return eeyeList;
	}

	@Override
	public final void dismissMapPopup() {
		// Only in add mode does dismissing the popup also clear the highlight icon and redraw.
		if (showMode == MODE_ADD) {
			hidePopupContainer();
			if (iconOverlay != null) {
				iconOverlay.clearIcons();
			}
			getMapView().refresh();
		}
	}
	
	@Override
	protected final void registerMapLayers() {
		MapLayerManager.getInstance();
		// The layer state is read before this screen forces the layer on for the add type or off
		// otherwise.
		layerShown = MapLayerManager.isEEyeEnabled();
		if (eeyeType == TYPE_ADD) {
			MapLayerManager.getInstance().addLayers(getClass(), LayerType.EEYE);
			MapLayerManager.getInstance().showLayer(LayerType.EEYE);
		} else {
			MapLayerManager.getInstance().hideLayer(LayerType.EEYE);
		}
	}
	
	
	/**
	 * Edit sends the selected eye's fields to the edit screen with request code 0, which
	 * onActivityResult handles; the "speed" extra is filled from getSequence. Delete goes through
	 * the helper's dialog.
	 */
	private View.OnClickListener itemClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.popup_eeye_edit:
				Intent intent = new Intent();
				intent.setClass(MyUUEeyeMapActivity.this, MyUueeyeContentActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("index", selectedIndex);
				bundle.putString("name", eeyeList.getItem(selectedIndex).getName());
				bundle.putInt("angle", eeyeList.getItem(selectedIndex).getDirection());
				bundle.putInt("speed", eeyeList.getItem(selectedIndex).getSequence());
				bundle.putInt("type", eeyeList.getItem(selectedIndex).getKind());
				bundle.putInt("position", selectedIndex);
				intent.putExtras(bundle);
				startActivityForResult(intent, 0);
				break;
			case R.id.popup_eeye_delete:
				helper.showDeleteDialog(selectedIndex);
				break;
				
			default:
			}
			
		}
	};
	
	/**
	 * From view mode of the add type this enters add mode; when already adding, or for any other
	 * type, it goes home.
	 */
	View.OnClickListener addClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			if (showMode != MODE_ADD && eeyeType == TYPE_ADD) {
				showMode = MODE_ADD;
				helper.resetFirstLoad();
				getMapView().getController().setZoom(50f);
				updateTitleAndButtons();
				hidePopupContainer();
				if (iconOverlay != null) {
					iconOverlay.clearIcons();
				}
				getMapView().refresh();
			} else {
				goHome();
			}
		}
	};
	
	/**
	 * In add mode, Back closes the add panel if it is visible; at the direction step it finishes
	 * when opened from the list, otherwise returns to view mode. Outside add mode it finishes.
	 * onKeyDown repeats these steps for the hardware key.
	 */
	View.OnClickListener backClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			if (showMode == MODE_ADD) {
				if (addEeyeLayout != null && addEeyeLayout.getVisibility() == View.VISIBLE) {
					addEeyeLayout.setVisibility(View.GONE);
					showMode = MODE_VIEW;
					updateTitleAndButtons();
					setBottomSpaceVisible(false);
					showPopupContainer();
				} else if (nextButton != null && nextButton.getVisibility() == View.VISIBLE) {
					if (formListMode) {
						finish();
					} else {
						showMode = MODE_VIEW;
						updateTitleAndButtons();
						setBottomSpaceVisible(false);
						showPopupContainer();
					}
				} else {
					finish();
				}
			} else {
				finish();
			}
		}
	};
	
	View.OnClickListener confirmClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			// Adds the eye using the static angle and the current selectedIndex.
			helper.addEeyeAt(angle, selectedIndex);
		}
	};
	
	View.OnClickListener cancelClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			// Goes from the add panel back to the direction step, snapping the zoom to a whole
			// level the same way Next does.
			addEeyeLayout.setVisibility(View.GONE);
			directionLayout.setVisibility(View.VISIBLE);
			nextButton.setVisibility(View.VISIBLE);
			zoomLevel = (int) getMapView().drawParams.scaleLevel;
			getMapView().getController().setZoom(zoomLevel);
			showMapCenter();
			resetMapCenter();
		}
	};
	
	/**
	 * Static, so its value is shared by every instance of this activity.
	 */
	public static float angle;
	
	public final void showPopup() {
		if (popupPending) {
			popupPending = false;
			showPopupItem(new PopupAdapter(eeyeList) {
				
				@Override
				public final View getView(int index) {
					View view = LayoutInflater.from(MyUUEeyeMapActivity.this)
							.inflate(R.layout.popup_eeye_item_layout, null);
					// Indexes past the list end get an empty item view.
					if (index < eeyeList.getCount()) {
						UserEEyeInfoBo vo = eeyeList.getItem(index);
						TextView nameView = (TextView) view.findViewById(R.id.popup_eeye_name);
						if (eeyeType != TYPE_ADD) {
							nameView.setText("误报-" + vo.getName());
						} else {
							nameView.setText(vo.getName());
						}
						if (eeyeType == TYPE_ADD) {
							view.findViewById(R.id.popup_eeye_edit).setOnClickListener(itemClickListener);
						} else {
							view.findViewById(R.id.popup_eeye_edit).setVisibility(View.GONE);
						}
						view.findViewById(R.id.popup_eeye_delete).setOnClickListener(itemClickListener);
					}
					
					return view;
				}
				
				@Override
				public final void onItemSelected(int index) {
					super.onItemSelected(index);
					selectedIndex = index;
					GeoPoint point = null;
					// For an index out of range the point stays null, and an icon with a null
					// point still replaces the highlight.
					if (index >= 0 && index < eeyeList.getCount()) {
						point = eeyeList.getItem(index).location.copy();
						getMapView().getStatusController().animateTo(point);
					}
					// The highlight overlay is created once and then reused for each selection.
					if (iconOverlay == null) {
						iconOverlay = new IconOverlayBO(MyUUEeyeMapActivity.this, 2, null);
					}
					IconInfoBO icon = new IconInfoBO();
					icon.setPoint(point);
					icon.setIcon(getResources().getDrawable(R.drawable.blue_popup), false);
					icon.resetState();
					iconOverlay.replaceIcon(icon);
					getMapView().getOverlayManager().addOverlay(iconOverlay);
				}
				
			}, selectedIndex);
		} else {
			// On later calls a valid index shows that page; otherwise the popup and highlight are
			// hidden, as when the list has been emptied and selectedIndex is 0 with a count of 0.
			if (selectedIndex >= 0 && selectedIndex < eeyeList.getCount()) {
				showPopupView(selectedIndex);
			} else {
				hidePopupContainer();
				if (iconOverlay != null) {
					iconOverlay.clearIcons();
				}
			}
		}
	}
	
	/**
	 * Sets the title, right button, direction controls and popup to match eeyeType and showMode;
	 * for types other than 2 only the add controls are hidden.
	 */
	private void updateTitleAndButtons() {
		if (eeyeType == TYPE_ADD) {
			if (showMode == MODE_ADD) {
				titleView.setText("添加电子眼");
				rightButton.setImageResource(R.drawable.home);
				nextButton.setVisibility(View.VISIBLE);
				directionLayout.setVisibility(View.VISIBLE);
				setBottomSpaceVisible(true);
				// Reserves 55 dp at the bottom while the direction controls are shown.
				setBottomSpaceHeightDp(55);
				hidePopupContainer();
				if (iconOverlay != null) {
					iconOverlay.clearIcons();
				}
			} else {
				titleView.setText("添加的电子眼");
				rightButton.setImageResource(R.drawable.title_add);
				nextButton.setVisibility(View.GONE);
				directionLayout.setVisibility(View.GONE);
				showPopupContainer();
			}
		} else {
			nextButton.setVisibility(View.GONE);
			directionLayout.setVisibility(View.GONE);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && showMode == MODE_ADD) {
			if (addEeyeLayout != null && addEeyeLayout.getVisibility() == View.VISIBLE) {
				addEeyeLayout.setVisibility(View.GONE);
				showMode = MODE_VIEW;
				updateTitleAndButtons();
				setBottomSpaceVisible(false);
				showPopupContainer();
			} else if (nextButton != null && nextButton.getVisibility() == View.VISIBLE) {
				if (formListMode) {
					finish();
				} else {
					showMode = MODE_VIEW;
					updateTitleAndButtons();
					setBottomSpaceVisible(false);
					showPopupContainer();
				}
			} else {
				finish();
			}
			// Back is consumed in add mode so the activity does not finish by default.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	protected void onResume() {
		// The location overlay is set up before super.onResume, and the saved track mode is
		// applied after it.
		getLocationOverlay().setEnabled(true);
		getLocationOverlay().setFollowMode(false);
		setSpeedBoardVisible(false);
		hideMapCenter();
		showMapCenter();
		super.onResume();
		getLocationOverlay().setTrackMode(savedState);
		getLocationOverlay().setRotationMode((byte) 0);
		if (showMode == MODE_VIEW) {
			showPopup();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		getLocationOverlay().setEnabled(false);
		// Saves the track mode so the next onResume can restore it.
		savedState = getLocationOverlay().getTrackMode();
		if (iconOverlay != null) {
			iconOverlay.clearIcons();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The add type turned the layer on and the other type turned it off; each is undone only
		// if the earlier state differed.
		if (eeyeType == TYPE_ADD) {
			if (!layerShown) {
				MapLayerManager.getInstance().hideLayer(LayerType.EEYE);
			}
		} else {
			if (layerShown) {
				MapLayerManager.getInstance().showLayer(LayerType.EEYE);
			}
		}
		if (iconOverlay != null)
			getMapView().getOverlayManager().removeOverlay(iconOverlay);
		getMapView().getOverlayManager().removeOverlay(overlay);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 0 applies an edit, request 1 reloads the whole list from the helper, and
		// RESULT_FIRST_USER only returns the screen to view mode.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0:
				try {
					showMode = MODE_VIEW;
					updateTitleAndButtons();
					setBottomSpaceVisible(false);
					Bundle bundle = data.getExtras();
					helper.editEeye(bundle);
					showPopup();
					getMapView().refresh();
				} catch (Exception e) {
					e.printStackTrace();
					helper.showToast(getString(R.string.eeye_edit_fail));
				}
				break;
			case 1:
				showMode = MODE_VIEW;
				updateTitleAndButtons();
				setBottomSpaceVisible(false);
				centerLayout.setVisibility(View.GONE);
				directionLayout.setVisibility(View.GONE);
				ArrayList<UserEEyeInfoBo> eeyes = MyuuEeyeMapHelper.loadEeyeList();
				if (eeyes != null) {
					eeyeList.setItems(eeyes);
					overlay.replaceEyes(eeyeList.getItems());
					eeyeCount = eeyeList.getCount();
					// After a reload the selection goes back to the first eye.
					selectedIndex = 0;
					showPopup();
					showPopupContainer();
					getMapView().refresh();
				}
				break;
			default:
			}
		} else if (resultCode == RESULT_FIRST_USER) {
			centerLayout.setVisibility(View.GONE);
			showMode = MODE_VIEW;
			updateTitleAndButtons();
			showPopupContainer();
			setBottomSpaceVisible(false);
		}
	}

	/**
	 * Copies name, sequence, kind and distance into the eye at the bundle's "index", then redraws
	 * the markers. The location changes only when lat or lon is non-zero, as the edit screen sends
	 * 0 and 0 when no new location was picked.
	 */
	public final void updateEeye(Bundle bundle, UserEEyeInfoBo vo,
			int lat, int lon) {
		eeyeList.getItem(bundle.getInt("index")).setName(vo.getName());
		eeyeList.getItem(bundle.getInt("index")).setSequence(vo.getSequence());
		eeyeList.getItem(bundle.getInt("index")).setKind(vo.getKind());
		if (lat != 0 || lon != 0) {
			eeyeList.getItem(bundle.getInt("index")).location = 
				new GeoPoint(lat, lon);
			getMapView().getController().centerOn(new GeoPoint(lat, lon), true);
		}
		eeyeList.getItem(bundle.getInt("index")).setStatus(4);
		eeyeList.getItem(bundle.getInt("index")).setDistance(vo.getDistance());
		overlay.replaceEyes(eeyeList.getItems());
	}

	public final void removeEeye(int position) {
		eeyeList.removeItem(position);
		overlay.replaceEyes(eeyeList.getItems());
		eeyeCount = eeyeList.getCount();
		// If the removed eye was the last one, the selection moves back, e.g. with 3 eyes and
		// index 2 selected, deleting leaves 2 eyes and selects index 1.
		if (selectedIndex > 0 && selectedIndex == eeyeList.getCount()) {
			selectedIndex--;
		}
		showPopup();
		getMapView().refresh();
	}

	/**
	 * With eyes left the popup is shown again; with none, both the highlight and the markers are
	 * cleared.
	 */
	public final void refreshList() {
		if (eeyeCount > 0) {
			if (selectedIndex >= 0 && eeyeCount > 0) {
				showPopup();
			}
		} else {
			if (iconOverlay != null) {
				iconOverlay.clearIcons();
			}
			if (overlay != null) {
				overlay.clearEyes();
			}
		}
		getMapView().refresh();
	}
}
