/*
 * Edits a place-correction record passed as the Serializable extra "ugcInfo" and saves it back.
 * For type 3, onCreate shows the place as read-only text; for other types it shows editable fields
 * plus a small map with a marker at the place's lon and lat. In both cases it loads the cover
 * photo and the description. The gallery, the camera and position selection return to
 * onActivityResult, which updates photoPath or the PlaceInfo coordinates. submitInfo copies the
 * inputs into the record, replaces stored image files and writes it through
 * EngineContextInitializer.updateRecord. hasChanges compares the inputs with the record and with
 * the coordinates saved in onCreate.
 */
package com.uu.uunavi.uicell;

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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvevel.android.util.GeoPoint;
import com.uu.engine.util.file.StorageConfig;
import com.uu.engine.util.file.PhotoUtils;
import com.uu.engine.common.util.StoragePaths;
import com.uu.engine.core.ugc.ApiManager;
import com.uu.engine.data.ugc.UgcRecordManager;
import com.uu.engine.core.ugc.model.FeedbackRequest;
import com.uu.engine.core.ugc.model.PlaceInfo;
import com.uu.engine.core.ugc.data.EngineContextInitializer;
import com.uu.engine.core.ugc.data.ImageEncoder;
import com.uu.lib.map.MapMarkers;
import com.uu.lib.uiactor.SimpleMapView;
import com.uu.uunavi.R;
import com.uu.uunavi.uicommon.UIActivity;
import com.uu.uunavi.uicommon.UiUtils;
import com.uu.uunavi.util.storage.PathUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * @ClassName:    CellPlaceUpdateRecoveryInfo
 * @Description:   数据纠错上传Cell
 */
public class CellPlaceUpdateRecoveryInfo extends UIActivity {

	/**
	 * 传入的数据
	 */
	FeedbackRequest ugcInfo;

	/**
	 * 页面控件
	 */
	private LinearLayout mapLayout;
	private LinearLayout photoLayout;
	
	private ProgressBar progressBar;
	
	/**
	 * Shown instead of mapView while the place has no usable position.
	 */
	private View mapPlaceholder;
    private View photoPlaceholder;
    private ImageView iconView;
    private TextView hintText;
    
	/**
	 * Typed as View because onCreate assigns a TextView for type 3 and an EditText otherwise;
	 * casts elsewhere must match the record's type.
	 */
	View nameInput;
	
	View addressInput;	
	
	View extraInput;
	
	EditText descriptionInput;
	
	SimpleMapView mapView;
	
	ImageView photoView;
	
	TextView statusText;
	
	/**
	 * 图片相关
	 */
	String photoPath;
	/**
	 * Set by startCamera before the camera launches, then copied into photoPath when the camera
	 * result arrives.
	 */
	String cameraPath;
	Bitmap photoBitmap = null;
	/**
	 * When true and photoPath is empty, submitInfo deletes the stored images and clears every
	 * image path and uuid.
	 */
	boolean photoChanged = false;
	/**
	 * True while photoPath names a file this activity asked the camera to write; onDestroy deletes
	 * that file, and picking a different gallery image deletes it early.
	 */
	private boolean fromCamera = false;
	
	PendingTask pendingTask;
	
	/**
	 * 记录地图初始位置，判断是否修改过位置信息
	 */
	int originLon = 0;
	/**
	 * Place coordinates captured in onCreate; they stay 0 for type 3, where the map is hidden.
	 */
	int originLat = 0;
		
	/**
	 * Set when showPhoto displays a photo and cleared at the end of onCreate. As a result, only
	 * photos shown after the page opened count as edits in hasChanges.
	 */
	boolean imageLoaded = false;
	
	/**
	 * One listener serves the map area, the photo area and the photo view.
	 */
	private View.OnClickListener clickListener = new UpdateClickListener(this);	
	
	/**
	 * @Title: showPhoto
	 * @Description: 显示照片
	 */
	void showPhoto(boolean bLoading, String photo)
	{
		
		// A null or empty path means no photo: the image is cleared and recycled, and bLoading
		// picks the spinner (fetch pending) or the placeholder.
		if (photo == null || photo.equals(""))
		{
			photoView.setBackgroundDrawable(null);
			photoView.setVisibility(View.GONE);
			if (photoBitmap != null && !photoBitmap.isRecycled()) {
				photoBitmap.recycle();
				photoBitmap = null;
			}
			if (bLoading){
				progressBar = (ProgressBar)findViewById(R.id.place_cover_progressbar);
				progressBar.setVisibility(View.VISIBLE);
				
				photoPlaceholder.setVisibility(View.GONE);
			} else {
				progressBar.setVisibility(View.GONE);
				photoPlaceholder.setVisibility(View.VISIBLE);
			}
			
			iconView.setImageResource(R.drawable.setting_icon_camera);
			hintText.setText(getString(R.string.column_take_photo));
			
		} else {
			
			photoView.setBackgroundDrawable(null);
			if (photoBitmap != null && !photoBitmap.isRecycled()) {
				photoBitmap.recycle();
				photoBitmap = null;
			}
			// The file is decoded scaled to a 150 by 120 dp box, converted to pixels for this
			// screen, and replaces the recycled bitmap.
			photoBitmap = PhotoUtils.loadScaledBitmap(photo, UiUtils.dpToPx(this, 150), UiUtils.dpToPx(this, 120));
			photoView.setBackgroundDrawable(new BitmapDrawable(photoBitmap));
			photoView.setVisibility(View.VISIBLE);		
			photoPlaceholder.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);		
			
			iconView.setImageResource(R.drawable.data_pic_compleate);
			hintText.setText(getString(R.string.column_retake_photo));	
			statusText.setTextColor(getResources().getColor(R.color.main_bar_color));
			
			// Marks a user-visible photo change for hasChanges.
			imageLoaded = true;
		}
	}
	
	/**
	 * @Title: removeRecord
	 * @Description: 删除纠错记录并在界面线程回调结果
	 */
	static void removeRecord(CellPlaceUpdateRecoveryInfo info) {
		// Removal goes through UgcRecordManager by record id; message 1574 is posted only on
		// success.
		String id = info.ugcInfo.getId();
		UgcRecordManager.getInstance();
		boolean removed = UgcRecordManager.removeRecord(id);
		if (removed) {
			PostME(android.os.Message.obtain(null, 1574, 1, 0));
		}
		if (info != null) {
			// The result task is queued on the UI thread whether or not removal succeeded,
			// carrying the removed flag.
			info.runOnUiThread(new RemoveResultTask(info, removed));
		}
	}
	
	/**
	 * @Title: submitInfo
	 * @Description: 提交信息
	 */
	final boolean submitInfo() {
		
		// set level
		if (ugcInfo.getKind() != 2)
			ugcInfo.setLevel(4);
		// The record is reset to state 0, marked modified and stamped in seconds as a double; for
		// example, 1500 ms gives 1.5.
		ugcInfo.setState(0);

		ugcInfo.setModified(true);
		ugcInfo.setTime(System.currentTimeMillis() / 1000.0);

		// info
		PlaceInfo place = ugcInfo.getPlaceInfo();
		// Type 3 takes name, address and extra from the related POI because its fields are
		// read-only; other types take them from the edit boxes.
		if (3 != ugcInfo.getType()){
			place.name = ((EditText) nameInput).getText().toString();
			place.address = ((EditText) addressInput).getText().toString();
			place.extra = ((EditText) extraInput).getText().toString();
		} else {
			place.name = ugcInfo.getRelatedPoi().name;
			place.address = ugcInfo.getRelatedPoi().address;
			place.extra = ugcInfo.getRelatedPoi().extra;
		}
		
		// 清空其他地点列表的uuid
		if (photoPath != null && !photoPath.equals(""))
				{
			// A non-empty photoPath makes the photo be re-read and saved as the place's own files;
			// clearing the uuids makes those local files take the place of any remote copies.
			try {
				place.iconUuid = "";
				place.photoUuid = "";
				place.thumbUuid = "";
				// 图片是否完整读取
				byte[] photoData = PhotoUtils.readBytes(photoPath);
				// 创建图标图片
				byte[] iconData = PhotoUtils.compress(photoBitmap, 100);
				// If either read fails, the submit stops before the old images are deleted, so the
				// record keeps its previous pictures.
				if (photoData == null || iconData == null){
					showToast("图片无法保存");
					return false;
				}
						
				// 旧图片置空
				ImageEncoder.deleteImages(place.photoPath, place.originalPhotoPath, place.iconPath);
				// The same saved file serves as both photoPath and originalPhotoPath, and the icon
				// is built from the displayed, scaled photoBitmap at quality 100.
				place.photoPath = ImageEncoder.savePhoto(photoData);
				place.originalPhotoPath = place.photoPath;		
				
				// 图标
				place.iconPath = ImageEncoder.saveIcon(iconData);
			} catch (Exception e) {
				// An exception here is printed and stops the submit before the record is saved.
				e.printStackTrace();
				return false;
			}
		} else if (photoChanged) {
			// The photo was removed without a replacement: stored files are deleted and every
			// image path and uuid is set to empty.
			ImageEncoder.deleteImages(place.photoPath, place.originalPhotoPath, place.iconPath);
			place.photoPath = "";
			place.originalPhotoPath = "";
			place.iconPath = "";
			place.iconUuid = "";
			place.photoUuid = "";
			place.thumbUuid = "";
		}
	
			
		// 简介
		place.description = descriptionInput.getText().toString();
		
		// The method returns true only if updateRecord succeeds, and only then are listeners told
		// that data changed.
		boolean success = false;
		
		// add	
		if (EngineContextInitializer.updateRecord(ugcInfo)) {
			success = true;
			ApiManager.getInstance().notifyDataChanged();
		}
		
		return success;
	}
	

	/**
	 * @Title: isImageFile
	 * @Description: 判断是否为图片
	 */
	private boolean isImageFile()
	{
		boolean result = false;
		
		// Matches by substring, in the exact-case forms listed. For example, "a.JPG" passes,
		// "a.Jpg" fails, and "x.jpg.txt" passes because ".jpg" appears in it.
		if (photoPath != null && !photoPath.equals(""))
		{
			if (photoPath.contains(".jpg") || photoPath.contains(".png") || photoPath.contains(".jpeg") || photoPath.contains(".PNG") || photoPath.contains(".JPG") || photoPath.contains(".JPEG"))
			{
				result = true;
			}
		}
		
		return result;
	}
	
	/**
	 * @Title: hasChanges
	 * @Description: 判断信息是否修改过
	 */
	static boolean hasChanges(CellPlaceUpdateRecoveryInfo info) {
		// Null fields are treated as "" so an empty input box matches a missing value.
		int type = info.ugcInfo.getType();
		PlaceInfo place = info.ugcInfo.getPlaceInfo();
		String name = place.name;
		if (name == null) {
			name = "";
		}
		String address = place.address;
		if (address == null) {
			address = "";
		}
		String extra = place.extra;
		if (extra == null) {
			extra = "";
		}
		int originLon = info.originLon;
		int originLat = info.originLat;
		String description = place.description;
		if (description == null) {
			description = "";
		}
		int lon = place.lon;
		int lat = place.lat;
		// For type 3 only the description and a new photo count as changes, because the place
		// fields cannot be edited.
		if (3 == type) {
			((TextView) info.nameInput).getText().toString();
			((TextView) info.addressInput).getText().toString();
			((TextView) info.extraInput).getText().toString();
			if (!info.descriptionInput.getText().toString().equals(description)) {
				return true;
			}
			// The flag is cleared when reported, so a second call returns false unless another
			// photo is shown.
			if (info.imageLoaded) {
				info.imageLoaded = false;
				return true;
			}
		} else {
			String nameText = ((EditText) info.nameInput).getText().toString();
			String addressText = ((EditText) info.addressInput).getText().toString();
			String extraText = ((EditText) info.extraInput).getText().toString();
			String descriptionText = info.descriptionInput.getText().toString();
			// Checks return at the first difference. If the name differs, imageLoaded is not
			// reached and stays set for the next call.
			if (!nameText.equals(name)) {
				return true;
			}
			if (!addressText.equals(address)) {
				return true;
			}
			if (!extraText.equals(extra)) {
				return true;
			}
			// SELECT_POS writes the chosen coordinates into PlaceInfo, so a moved marker makes
			// them differ from the onCreate origin.
			if (lon != originLon || lat != originLat) {
				return true;
			}
			if (info.imageLoaded) {
				info.imageLoaded = false;
				return true;
			}
			if (!descriptionText.equals(description)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * @Title: startCamera
	 * @Description: 调用相机拍照
	 */
	static void startCamera(CellPlaceUpdateRecoveryInfo info) {
		// Only ActivityNotFoundException, thrown when no app handles image capture, is caught and
		// printed; the activity then stays as it was.
		try {
			// A plain file at the directory path is deleted and the directory created. A missing
			// directory is created.
			File dir = PathUtil.ensureDirectory(StoragePaths.rootPath + StorageConfig.separator + "feedback"
					+ StorageConfig.separator + "picture" + StorageConfig.separator + "camera");
			// The file name is a timestamp with millisecond precision, so repeated shots get
			// distinct names.
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.SIMPLIFIED_CHINESE);
			// The file name comes from the current time. The camera app writes to this path
			// through the "output" extra. cameraPath is set before the camera starts, because the
			// result carries no path.
			info.cameraPath = dir.getAbsolutePath() + "/" + format.format(new Date()) + ".jpg";
			File photoFile = new File(info.cameraPath);
			// A file left at the same path is deleted so the camera writes a new one.
			if (photoFile.isFile()) {
				photoFile.delete();
			}
			Uri uri = Uri.fromFile(photoFile);
			Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
			intent.putExtra("output", uri);
			// The enum ordinal is the request code; onActivityResult turns it back with
			// RequestCode.values().
			info.startActivityForResult(intent, RequestCode.CAMERA_WITH_DATA.ordinal());
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected final void onActivityFinished() {
		super.onActivityFinished();
		setResult(RESULT_OK); // back refresh
	}
	
	/**
	 * @Title: onActivityResult
	 * @Description: 接收其他activity回调返回信息
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// The request code must be a RequestCode ordinal, as startCamera sends, because it indexes
		// the values array directly.
		RequestCode rc = RequestCode.values()[requestCode];
		
		if(resultCode == RESULT_OK){
			
			switch(rc){				
			case PHOTO_PICKED_WITH_DATA:	// pick photo in gallery
				
				try {
					Uri uri = data.getData();
					String previousPath = photoPath;
					if (uri != null){
						// The gallery Uri is resolved to a file path through the MediaStore DATA
						// column; an empty cursor leaves photoPath unchanged.
						Cursor cursor = managedQuery(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
						if (cursor != null && cursor.moveToFirst()) {
							photoPath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
						}
							
						if (isImageFile())
						{
							// A picked file is not ours, so onDestroy keeps it; a camera file it
							// replaces is deleted here.
							if (fromCamera && !photoPath.equals(previousPath)) {
								new File(previousPath).delete();
								fromCamera = false;
							}
							showPhoto(false, photoPath);
						} else {
							// A non-image pick restores the previous path so the displayed photo
							// and photoPath stay in step.
							photoPath = previousPath;
							showToast("请选择jpg或png格式的图片！");
						}
					}
				} catch(Exception e){
					e.printStackTrace();
				}
				break;
			case CAMERA_WITH_DATA:			// take photo
				
				fromCamera = true;
				// The camera reports no path, so the one prepared in startCamera is used; it ends
				// in ".jpg" and passes isImageFile.
				photoPath = cameraPath;
				
				try {
					if (isImageFile())
					{
						showPhoto(false, photoPath);
					} else {
						showToast("请选择jpg或png格式的图片！");
					}
					
				} catch(Exception e){
					e.printStackTrace();
				}
				break;		
			case SELECT_POS:		// select pos
			
				if (data != null){
					
					mapPlaceholder.setVisibility(View.GONE);
					
					// Coordinates default to 0 if the extras are missing; they are written into
					// PlaceInfo, where hasChanges and submitInfo read them.
					int lon = data.getIntExtra("locationLon", 0);
					int lat = data.getIntExtra("locationLat", 0);
					
					ugcInfo.getPlaceInfo().lon = lon;
					ugcInfo.getPlaceInfo().lat = lat;
					
					mapView.setVisibility(View.VISIBLE);
					mapView.getController().setMapScale(200);//地图显示比例
					GeoPoint point = new GeoPoint(lat, lon);
					mapView.getController().setCenter(point);
					MapMarkers.clearMarkers(mapView);
					MapMarkers.showMarker(this, mapView, point, "","");
				}
				
				break;			
			case RESULT_PICTURE_LOOK_BIG:
				
				// Returning from the large-picture view reloads the record by id so later edits
				// start from its saved state.
				ugcInfo = EngineContextInitializer.findById(ugcInfo.getId());
				setResult(RESULT_OK);

				break;			
			default:
				break;
			}
		} else {
			
			// A cancelled position selection re-centres on the stored point; a zero in either
			// coordinate counts as no position, so nothing is drawn.
			if (rc == RequestCode.SELECT_POS){
				int lon = ugcInfo.getPlaceInfo().lon;
				int lat = ugcInfo.getPlaceInfo().lat;
				if (!(lon == 0 || lat == 0)) {
					GeoPoint point = new GeoPoint(lat, lon);
					mapView.getController().setCenter(point);
					MapMarkers.showMarker(this, mapView, point, "","");
				}
			}	
		}
	}
	
	/**
	 * @Title: onCreate
	 * @Description: 初始化数据纠错上传Cell布局及控件数据
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// set view
		setContentView(R.layout.cell_place_update_recovery_info);
		
		// top
		RelativeLayout top = (RelativeLayout) findViewById(R.id.top_title_layout);
		TextView title = (TextView) top.findViewById(R.id.top_title);
		title.setText(getResources().getString(R.string.cell_place_recovery_2));
		// submit
		TextView submit = (TextView) top.findViewById(R.id.top_confirm);
		submit.setVisibility(View.VISIBLE);
		submit.setOnClickListener(new SubmitClickListener(this));
		
		// top_return
		View btnReturn = findViewById(R.id.top_return);
		btnReturn.setOnClickListener(new UpdateBackListener(this));
		
		// get data
		ugcInfo = (FeedbackRequest) getIntent().getSerializableExtra("ugcInfo");
		
		// The type decides the labels, which place block is shown, whether the map exists and
		// which description hint is used.
		final int type = ugcInfo.getType();
		LinearLayout ugcLayout = (LinearLayout) findViewById(R.id.ugcbase_ugc);

		// recovery type
		TextView tvPlaceType = (TextView) ugcLayout.findViewById(R.id.ugcbase_ugc_type_content);
		// Type 0 shows cell_place_recovery_4, type 1 shows _6, and every other type, including 3,
		// shows _8.
		if (0 == type) {
			tvPlaceType.setText(R.string.cell_place_recovery_4);
		} else if (1 == type) {
			tvPlaceType.setText(R.string.cell_place_recovery_6);
		} else {
			tvPlaceType.setText(R.string.cell_place_recovery_8);
		}
		// recoveey level
		TextView tvPlaceLv = (TextView) ugcLayout.findViewById(R.id.ugcbase_ugc_level_content);
		int ugcLv = ugcInfo.getLevel();
		if (0 == ugcLv) {
			tvPlaceLv.setText(R.string.data_recovery_msg_level_0);
		} else if (1 == ugcLv) {
			tvPlaceLv.setText(R.string.data_recovery_msg_level_1);
		} else {
			tvPlaceLv.setText(R.string.data_recovery_msg_level_2);
		}
		// recovery remark
		TextView tvPlaceRk = (TextView) ugcLayout.findViewById(R.id.ugcbase_ugc_remark_content);
		String rmk = ugcInfo.getRemark();
		// Only the remark text view is hidden when the remark is null or empty; its row stays.
		if (rmk != null && rmk.equals("") == false)
			tvPlaceRk.setText(rmk);
		else
			tvPlaceRk.setVisibility(View.GONE);
		

		final PlaceInfo info = ugcInfo.getPlaceInfo();
		LinearLayout placeLayout = (LinearLayout) findViewById(R.id.place_place);
		LinearLayout placeEditLayout = (LinearLayout) findViewById(R.id.place_edit);
		
		// Type 3 shows the place as plain text in place_place and hides the edit block; other
		// types edit it in place_edit.
		if (3 == type){
			
			placeEditLayout.setVisibility(View.GONE);
							
			// name					
			nameInput = (TextView)placeLayout.findViewById(R.id.place_name_text);			
			String name = info.name;
			if (name != null && name.equals("") == false){
				((TextView)nameInput).setText(name);
			}
			// address
			addressInput =  (TextView)placeLayout.findViewById(R.id.place_address_text);
			LinearLayout addressLayout = (LinearLayout)placeLayout.findViewById(R.id.place_address);
			String address = info.address;
			if (address != null && address.equals("") == false){
				((TextView)addressInput).setText(address);
			} else {
				addressLayout.setVisibility(View.GONE);
			}

			// extra
			extraInput = (TextView)placeLayout.findViewById(R.id.place_extra_text);
			LinearLayout extraLayout = (LinearLayout)placeLayout.findViewById(R.id.place_extra);
			String extra = info.extra;
			if (extra != null && extra.equals("") == false){
				((TextView)extraInput).setText(extra);
			} else {
				extraLayout.setVisibility(View.GONE);
			}
		
		} else {
			
			placeLayout.setVisibility(View.GONE);
			
			// name
			nameInput = (EditText)placeEditLayout.findViewById(R.id.place_name_text);
			// After filling the name, the cursor is placed at its end.
			String name = info.name;
			if (name != null && name.equals("") == false){
				((EditText)nameInput).setText(name);
				((EditText)nameInput).setSelection(name.length());
			}
			// address
			addressInput = (EditText)placeEditLayout.findViewById(R.id.place_address_text);
			String address = info.address;
			if (address != null && address.equals("") == false){
				((EditText)addressInput).setText(address);
			}
			// Type 0 hides the divider line_1 in the edit block.
			if(type == 0){					
				placeEditLayout.findViewById(R.id.line_1).setVisibility(View.GONE);
			}

			// extra
			extraInput = (EditText)placeEditLayout.findViewById(R.id.place_extra_text);
			String extra = info.extra;
			if (extra != null && extra.equals("") == false){
				((TextView)extraInput).setText(extra);
			}
		}

		// map
		LinearLayout LayoutMap = (LinearLayout)findViewById(R.id.ugcbase_maps);
		if (3 == type){
			LayoutMap.setVisibility(View.GONE);
		}else{
			mapLayout = (LinearLayout) LayoutMap.findViewById(R.id.ugcbase_maps_content);
			mapLayout.setOnClickListener(clickListener);
			mapPlaceholder = (View)LayoutMap.findViewById(R.id.ugcbase_maps_content_placeholder);
			mapView = (SimpleMapView)LayoutMap.findViewById(R.id.ugcbase_map_view);
			
			int lon = info.lon;
			int lat =info.lat ;
			
			// Recorded before any edit so hasChanges can detect a moved position.
			originLon = lon;
			originLat = lat;
			
			// A place with lon or lat equal to 0 keeps the placeholder; for example, lon 0 with a
			// non-zero lat still counts as no position.
			if (!(lon == 0 || lat == 0)){
				mapPlaceholder.setVisibility(View.GONE);
				mapView.setVisibility(View.VISIBLE);

				mapView.getController().setMapScale(200);//地图显示比例
				GeoPoint point = new GeoPoint(lat, lon);
				mapView.getController().setCenter(point);
				MapMarkers.clearMarkers(mapView);
				MapMarkers.showMarker(this, mapView, point, "","");//绘制点			
			}
		}
		// photo
		LinearLayout LayoutPhoto = (LinearLayout)findViewById(R.id.place_cover);
		photoLayout = (LinearLayout)LayoutPhoto.findViewById(R.id.place_cover_content);
		photoLayout.setOnClickListener(clickListener);
		statusText = (TextView)LayoutPhoto.findViewById(R.id.status);
		iconView = (ImageView)LayoutPhoto.findViewById(R.id.camera_icon);
		hintText = (TextView)LayoutPhoto.findViewById(R.id.camera_hint);

    	photoView = (ImageView)LayoutPhoto.findViewById(R.id.place_cover_photo);
		photoPlaceholder = (View)LayoutPhoto.findViewById(R.id.place_cover_photo_placeholder);
		progressBar = (ProgressBar)LayoutPhoto.findViewById(R.id.place_cover_progressbar);
		
		photoView.setOnClickListener(clickListener);	
		// The place_cover_view part is shown only for type 3.
		if (3 != type){
			LayoutPhoto.findViewById(R.id.place_cover_view).setVisibility(View.GONE);	
		}
	
		// The local icon is shown directly. With only a photoUuid, the fetch thread starts and the
		// spinner shows; with neither, the placeholder shows.
		if (info.iconPath != null && info.iconPath.equals("") == false)
		{
			showPhoto(false, info.iconPath);
		} else {
			if (info.photoUuid != null && info.photoUuid.equals("") == false)
			{

				Thread t = new Thread(new PhotoFetchRunnable(this));
				t.start();
				
				showPhoto(true, null);
			} else {
				showPhoto(false, null);
			}
		}	
		
		// Cleared after the first display so the initial photo is not reported as a change.
		imageLoaded = false;
		
		// description
		descriptionInput = (EditText)findViewById(R.id.place_description_text);
		if (3 == type){
			descriptionInput.setHint(R.string.column_place_description_hint);
		} else {
			if(type == 0){
				descriptionInput.setHint(R.string.column_data_error_description_hint);
			}else{
				descriptionInput.setHint(R.string.column_data_missing_description_hint);
			}
		}
		// A null description leaves the box empty with its hint.
		if (info.description != null)
		{
			descriptionInput.setText(info.description);
		}
	}

	@Override
	protected void onDestroy() {
		
		// The background is cleared before recycling so the view does not keep drawing a recycled
		// bitmap.
		if (photoBitmap != null && !photoBitmap.isRecycled())
		{
			photoView.setBackgroundDrawable(null);
			photoBitmap.recycle();
			photoBitmap = null;
		}
		
		// Only a camera file is deleted; gallery images belong to the device and are left in
		// place.
		if (fromCamera == true){
			try {
				
				if (photoPath != null && !photoPath.equals("")){
					File photoFile = new File(photoPath);
					if (photoFile.exists()){
						photoFile.delete();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		super.onPause();	
	
		// mapView is null for type 3, so map pause and resume are forwarded only when the map
		// exists.
		if (mapView != null)
		{
			mapView.onPause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();	
		
		if (mapView != null)
		{
			mapView.onResume();
		}

	}
}
