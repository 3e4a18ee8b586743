/*
 * Lets the user correct an existing place, passed in the intent as "relatedpoi", by editing its
 * name, description and address, moving its map position, attaching a photo and adding contact
 * text. onActivityResult turns results from the position picker, the gallery and the camera into
 * new state, identified by RequestCode ordinals. photoPath, photoBitmap and photoFromCamera record
 * the chosen photo, its downscaled preview, and whether this activity created that file. submit
 * packs the edits into a new FeedbackRequest, saves it locally and starts a sync, and hasChanges
 * compares the form with the original place. onDestroy recycles the preview and deletes only a
 * camera-made file.
 */
package com.uu.uunavi.uicell;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvevel.android.util.GeoPoint;
import com.uu.engine.core.ugc.ApiManager;
import com.uu.engine.core.ugc.data.EngineContextInitializer;
import com.uu.engine.core.ugc.data.ImageEncoder;
import com.uu.engine.core.ugc.model.FeedbackRequest;
import com.uu.engine.core.ugc.model.PlaceInfo;
import com.uu.engine.core.ugc.model.RelatedPoi;
import com.uu.engine.util.file.PathConfig;
import com.uu.engine.util.file.PhotoUtils;
import com.uu.engine.util.file.StorageConfig;
import com.uu.lib.map.MapMarkers;
import com.uu.lib.uiactor.SimpleMapView;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.base.FinishActivityClickListener;
import com.uu.uunavi.uicommon.DeviceInfo;
import com.uu.uunavi.uicommon.UIActivity;
import com.uu.uunavi.uicommon.UiUtils;
import com.uu.uunavi.util.storage.PathUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * POI更新页面
 */
public class CellPlaceError extends UIActivity {

	private LinearLayout locationRow;
	private View noMapView;
	private LinearLayout photoRow;
	private EditText contactEdit;
	EditText titleEdit;
	EditText descriptionEdit;
	EditText addressEdit;
	PlaceErrorSubmitTask task;
	ImageView photoPreview;
	SimpleMapView mapView;
	/**
	 * Downscaled preview of the chosen photo; submit also compresses this bitmap into the record's
	 * thumbnail.
	 */
	Bitmap photoBitmap = null;
	/**
	 * Null until a photo is picked or taken; submit skips the photo block while it is null or
	 * empty.
	 */
	String photoPath;
	TextView photoHint;
	ImageView cameraIcon;
	/**
	 * Current location, starting as the original place's and replaced by position-picker results;
	 * 0 in either coordinate means no location.
	 */
	int poiLon;
	int poiLat;
	RelatedPoi relatedPoi;
	View photoPlaceholder;
	/**
	 * True while photoPath names a file this activity created with the camera, so onDestroy or a
	 * later gallery pick may delete it.
	 */
	private boolean photoFromCamera = false;
	/**
	 * Target file handed to the camera; copied into photoPath only after the camera returns
	 * RESULT_OK.
	 */
	private String cameraPhotoPath;

	/**
	 * Returns false if the photo bytes or compressed thumbnail are missing, if any photo step
	 * throws, or if saving fails; it returns true only after the record is stored and a sync has
	 * started.
	 */
	final boolean submit() {
		String appKey = UiUtils.getMetaValue("TORDAVIK_APP_KEY", getApplicationContext());
		int uId = DeviceInfo.getUserId();

		FeedbackRequest ugcInfo = new FeedbackRequest();
		// Stripping the hyphens leaves a 32-character hex id.
		String uuid = UUID.randomUUID().toString().replace("-", "");
		ugcInfo.setId(uuid);
		ugcInfo.setAppKey(appKey);
		ugcInfo.setUserId(uId);
		ugcInfo.setAction(1);
		ugcInfo.setType(0);
		ugcInfo.setSource(2);
		ugcInfo.setSyncStatus(0);

		// Seconds with millisecond fraction; for example 1700000000123 ms becomes 1700000000.123.
		double timestampS = System.currentTimeMillis() / 1000.00;
		ugcInfo.setTime(timestampS);
		ugcInfo.setRelatedPoi(relatedPoi);

		PlaceInfo placeInfo = new PlaceInfo();
		placeInfo.name = titleEdit.getText().toString();
		placeInfo.description = descriptionEdit.getText().toString();
		placeInfo.address = addressEdit.getText().toString();
		// Without a full location, lon and lat keep PlaceInfo's defaults rather than a half-set
		// point.
		if (poiLon != 0 && poiLat != 0) {
			placeInfo.lon = poiLon;
			placeInfo.lat = poiLat;
		}
		if (photoPath != null && !"".equals(photoPath)) {
			try {
				// The original file bytes become the stored photo, while the downscaled preview
				// bitmap is compressed separately into the thumbnail.
				byte[] originBitmap = PhotoUtils.readBytes(photoPath);
				byte[] compressBitmap = PhotoUtils.compress(photoBitmap, 100);
				if (originBitmap == null || compressBitmap == null) {
					showToast("图片无法保存");
					return false;
				}
				placeInfo.photoPath = ImageEncoder.savePhoto(originBitmap);
				// The stored photo file doubles as the one to upload.
				placeInfo.uploadPhotoPath = placeInfo.photoPath;
				placeInfo.thumbnailPath = ImageEncoder.saveThumbnail(compressBitmap);
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
		placeInfo.contact = contactEdit.getText().toString();
		ugcInfo.setPlaceInfo(placeInfo);

		// 保存UGC信息并触发同步
		boolean result = false;
		// A sync is started only for a record that was actually saved.
		if (EngineContextInitializer.save(ugcInfo)) {
			ApiManager.getInstance().startSync();
			result = true;
		}
		return result;

	}

	// 判断用户是否修改了POI的名称、描述、位置或地址
	static boolean hasChanges(CellPlaceError activity) {
		// Returns true if the name, description, location or address differs from the original.
		// Address is only compared when the location is unchanged, because a moved location
		// already counts as a change.
		boolean changed = false;
		String name = activity.relatedPoi.name;
		String description = activity.relatedPoi.description;
		String address = activity.relatedPoi.address;
		int lon = activity.relatedPoi.lon;
		int lat = activity.relatedPoi.lat;
		String title = activity.titleEdit.getText().toString();
		String descriptionText = activity.descriptionEdit.getText().toString();
		String addressText = activity.addressEdit.getText().toString();
		int currentLon = activity.poiLon;
		int currentLat = activity.poiLat;
		// A null original never equals the field text, so a place without a name counts as changed
		// even when the field is empty: "".equals(null) is false.
		if (!title.equals(name)) {
			changed = true;
		} else if (!descriptionText.equals(description)) {
			changed = true;
		} else if (currentLon == lon && currentLat == lat) {
			if (!addressText.equals(address)) {
				changed = true;
			}
		} else {
			changed = true;
		}
		return changed;
	}

	// 调用相机拍照，照片保存在反馈图片目录下
	static void takePhoto(CellPlaceError activity) {
		try {
			// Photos go under rootPath/feedback/picture/camera; ensureDirectory returns that
			// directory for the path built below.
			File dir = PathUtil.ensureDirectory(PathConfig.rootPath + StorageConfig.separator
					+ "feedback" + StorageConfig.separator + "picture"
					+ StorageConfig.separator + "camera");
			// The pattern uses "HH" (24-hour) and "SSS" (milliseconds). The photo file is deleted
			// before reuse.
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS",
					Locale.SIMPLIFIED_CHINESE);
			activity.cameraPhotoPath = dir.getAbsolutePath() + "/"
					+ format.format(new Date()) + ".jpg";
			File photoFile = new File(activity.cameraPhotoPath);
			if (photoFile.isFile()) {
				photoFile.delete();
			}
			// The camera writes its image straight to this file, which is why onActivityResult
			// reads cameraPhotoPath instead of the returned intent.
			Uri uri = Uri.fromFile(photoFile);
			Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
			intent.putExtra("output", uri);
			// If no camera activity exists, the exception is caught and nothing else happens,
			// though cameraPhotoPath has already been set.
			activity.startActivityForResult(intent,
					RequestCode.CAMERA_WITH_DATA.ordinal());
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Assumes every request code is an ordinal of RequestCode; any other code throws an
		// index exception.
		RequestCode code = RequestCode.values()[requestCode];
		// Failed or cancelled results change nothing, except that a cancelled position pick
		// redraws the marker at the current location when one exists.
		if (resultCode != Activity.RESULT_OK) {
			if (code == RequestCode.SELECT_POS && poiLon != 0
					&& poiLat != 0) {
				GeoPoint center = new GeoPoint(poiLat, poiLon);
				mapView.getController().setCenter(center);
				MapMarkers.showMarker(this, mapView, center, "", "");
			}
			return;
		}
		switch (code) {
		case SELECT_POS:
			if (data != null) {
				noMapView.setVisibility(View.GONE);
				// A missing extra gives 0, which the rest of the class treats as no location.
				poiLon = data.getIntExtra("locationLon", 0);
				poiLat = data.getIntExtra("locationLat", 0);
				mapView.setVisibility(View.VISIBLE);
				mapView.getController().setMapScale(200);
				GeoPoint center = new GeoPoint(poiLat, poiLon);
				mapView.getController().setCenter(center);
				MapMarkers.clearMarkers(mapView);
				MapMarkers.showMarker(this, mapView, center, "", "");
			}
			break;
		case PHOTO_PICKED_WITH_DATA:
			try {
				Uri originalUri = data.getData();
				// Kept so an unsupported file type can restore the earlier photo, and so a
				// replaced camera file can be deleted.
				String previousPath = photoPath;
				if (originalUri != null) {
					String[] proj = { MediaStore.Images.Media.DATA };
					// The content URI is turned into a file path through the MediaStore DATA
					// column, because decoding and submit both work from paths.
					Cursor cursor = managedQuery(originalUri, proj, null, null,
							null);
					if (cursor != null && cursor.moveToFirst()) {
						int index = cursor
								.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						photoPath = cursor.getString(index);
					}
					if (photoPath != null && !"".equals(photoPath)) {
						// The check is a substring test on the whole path, so "a.jpg.txt" passes
						// while a mixed-case ".Jpg" does not.
						if (photoPath.contains(".jpg")
								|| photoPath.contains(".png")
								|| photoPath.contains(".jpeg")
								|| photoPath.contains(".PNG")
								|| photoPath.contains(".JPG")
								|| photoPath.contains(".JPEG")) {
							// A picked file is not ours, so onDestroy keeps it; a camera file it
							// replaces is deleted here.
							if (photoFromCamera && !photoPath.equals(previousPath)) {
								new File(previousPath).delete();
								photoFromCamera = false;
							}
							if (photoBitmap != null
									&& !photoBitmap.isRecycled()) {
								// The view drops the bitmap before it is recycled, so it never
								// draws a recycled bitmap.
								photoPreview.setImageBitmap(null);
								photoBitmap.recycle();
							}
							// Decodes to about 150 by 120 dp in pixels, sized for the preview
							// rather than the full image.
							photoBitmap = PhotoUtils.decodeSampled(photoPath,
									UiUtils.dipToPx(this, 150f),
									UiUtils.dipToPx(this, 120f));
							if (photoBitmap != null) {
								photoPlaceholder.setVisibility(View.GONE);
								cameraIcon
										.setImageResource(R.drawable.ugc_green_camera);
								photoHint
										.setText(getString(R.string.ugc_photo_hint));
								photoPreview.setVisibility(View.VISIBLE);
								photoPreview.setImageDrawable(new BitmapDrawable(
										photoBitmap));
							}
						} else {
							photoPath = previousPath;
							showToast("请选择jpg或png格式的图片！");
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case CAMERA_WITH_DATA:
			// The result intent isn't read; the image is expected at the path handed to the camera
			// in takePhoto, which always ends in ".jpg" and so passes the check below.
			photoPath = cameraPhotoPath;
			// Set before decoding, so onDestroy deletes this file even if decoding fails or
			// throws.
			photoFromCamera = true;
			try {
				if (photoPath != null && !"".equals(photoPath)) {
					if (photoPath.contains(".jpg") || photoPath.contains(".png")
							|| photoPath.contains(".PNG")
							|| photoPath.contains(".JPG")) {
						if (photoBitmap != null && !photoBitmap.isRecycled()) {
							photoPreview.setImageBitmap(null);
							photoBitmap.recycle();
						}
						photoBitmap = PhotoUtils.decodeSampled(photoPath,
								UiUtils.dipToPx(this, 150f),
								UiUtils.dipToPx(this, 120f));
						if (photoBitmap != null) {
							photoPlaceholder.setVisibility(View.GONE);
							cameraIcon
									.setImageResource(R.drawable.ugc_green_camera);
							photoHint.setText(getString(R.string.ugc_photo_hint));
							photoPreview.setVisibility(View.VISIBLE);
							photoPreview.setImageDrawable(new BitmapDrawable(
									photoBitmap));
						}
					} else {
						showToast("请选择jpg或png格式的图片！");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ugc_poi_add);

		RelativeLayout titleBar = (RelativeLayout) findViewById(R.id.title_bar);
		TextView txtTitle = (TextView) titleBar.findViewById(R.id.title_label);
		txtTitle.setText(getResources().getString(
				R.string.ugc_error_type2));

		TextView btnMapRefresh = (TextView) titleBar
				.findViewById(R.id.title_refresh_button);
		btnMapRefresh.setVisibility(View.VISIBLE);
		// The title bar's refresh button is made visible and wired to ErrorSubmitListener.
		btnMapRefresh.setOnClickListener(new ErrorSubmitListener(this));

		findViewById(R.id.back_button).setOnClickListener(
				new FinishActivityClickListener(this));

		// The extra is required: its fields are read at once with no null check.
		relatedPoi = (RelatedPoi) getIntent().getSerializableExtra(
				"relatedpoi");
		poiLon = relatedPoi.lon;
		poiLat = relatedPoi.lat;
		String poiTitle = relatedPoi.name;
		String poiDescription = relatedPoi.description;
		String poiAddress = relatedPoi.address;

		titleEdit = (EditText) findViewById(R.id.ugc_poi_title);
		if (poiTitle != null) {
			titleEdit.setText(poiTitle);
			// Puts the cursor after the prefilled name.
			titleEdit.setSelection(poiTitle.length());
		}
		// Title and description get text watchers; address and contact get none.
		titleEdit.addTextChangedListener(new TitleTextWatcher(this));

		descriptionEdit = (EditText) findViewById(R.id.ugc_poi_description);
		if (poiDescription != null) {
			descriptionEdit.setText(poiDescription);
		}
		descriptionEdit
				.addTextChangedListener(new DescriptionTextWatcher(this));

		addressEdit = (EditText) findViewById(R.id.ugc_poi_address);
		if (poiAddress != null) {
			addressEdit.setText(poiAddress);
		}

		locationRow = (LinearLayout) findViewById(R.id.ugc_poi_location_layout);
		locationRow.setOnClickListener(clickListener);

		noMapView = findViewById(R.id.ugc_poi_no_map);
		mapView = (SimpleMapView) findViewById(R.id.ugc_poi_map);
		int lon = relatedPoi.lon;
		int lat = relatedPoi.lat;
		// Same rule as in submit: the map is shown only when both original coordinates are
		// non-zero.
		if (lon != 0 && lat != 0) {
			noMapView.setVisibility(View.GONE);
			mapView.setVisibility(View.VISIBLE);
			mapView.getController().setMapScale(200);
			GeoPoint center = new GeoPoint(lat, lon);
			mapView.getController().setCenter(center);
			MapMarkers.clearMarkers(mapView);
			MapMarkers.showMarker(this, mapView, center, "", "");
		}

		photoRow = (LinearLayout) findViewById(R.id.ugc_poi_photo_layout);
		photoRow.setOnClickListener(clickListener);

		cameraIcon = (ImageView) findViewById(R.id.ugc_poi_photo_camera);
		photoHint = (TextView) findViewById(R.id.ugc_poi_photo_hint);
		photoPreview = (ImageView) findViewById(R.id.ugc_poi_photo);
		photoPreview.setOnClickListener(clickListener);
		photoPlaceholder = findViewById(R.id.ugc_poi_photo_holder);

		contactEdit = (EditText) findViewById(R.id.ugc_poi_contact_info);
	}

	/**
	 * Field initializers run at construction, before onCreate, so this listener already exists
	 * when onCreate attaches it to the rows.
	 */
	private View.OnClickListener clickListener = new ViewClickListener(this);

	@Override
	protected void onDestroy() {
		// Cleanup runs before super.onDestroy, while the preview view and map are still in use.
		if (photoBitmap != null && !photoBitmap.isRecycled()) {
			photoPreview.setImageBitmap(null);
			photoBitmap.recycle();
			photoBitmap = null;
		}
		// Gallery files belong to the user and are kept; only a file this activity made with the
		// camera is deleted.
		if (photoFromCamera) {
			try {
				if (photoPath != null && !"".equals(photoPath)) {
					File file = new File(photoPath);
					if (file.exists()) {
						file.delete();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		MapMarkers.clearMarkers(mapView);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}
}
