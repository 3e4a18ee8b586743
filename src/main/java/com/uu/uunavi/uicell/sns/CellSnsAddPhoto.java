/*
 * Shows the device's local images in a grid whose first cell is a camera entry. The user can tick
 * images up to maxSelectCount, open a preview screen, switch album folders from a slide-in panel,
 * or take a new photo. The first onResume dispatches InitialLoadTask. loadImagePaths fills
 * imagePaths and allImagePaths and sizes selectedFlags; buildPhotoItems turns these into grid
 * rows, and refreshPhotoGrid binds them. Selection is kept as flags indexed by position in
 * allImagePaths and mirrored in selectedPaths; the preview screen exchanges both through
 * SnsSelectionHolder, and later onResume calls read them back. With the "GET_CONTENT" action,
 * tapping an image or taking a photo returns that path as the activity result and finishes.
 */
package com.uu.uunavi.uicell.sns;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.engine.common.file.FileConfig;
import com.uu.engine.user.sns.media.album.LocalAlbumManager;
import com.uu.uunavi.uicell.base.ListCellData;
import com.uu.uunavi.uicell.base.ListRowData;
import com.uu.uunavi.uicell.im.adapter.LinkmanListAdapter;
import com.uu.uunavi.uicell.im.adapter.RowType;
import com.uu.uunavi.uicell.im.base.CellIMBase;
import com.uu.uunavi.uicell.sns.adapter.ImageSyncListAdapter;
import com.uu.uunavi.uicell.sns.adapter.ImageClickListener;
import com.uu.uunavi.uicell.sns.data.SnsSelectionHolder;
import com.uu.uunavi.uicell.user.CellUserDetailInfo;
import com.uu.uunavi.uicommon.DensityUtil;
import com.uu.uunavi.uicommon.TaskDispatcher;
import com.uu.uunavi.uicommon.UIActivity;
import com.uu.uunavi.util.storage.PathUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CellSnsAddPhoto extends CellIMBase implements ImageClickListener{
	/**
	 * Passed to startActivityForResult in openCamera and matched in onActivityResult to recognise
	 * the camera's reply.
	 */
	private final static int REQUEST_CODE_TAKE_PICTURE = 1001;
	
	private GridView photoGrid;
	private Button confirmButton;
	private TextView countText;
	/**
	 * Grid rows: row 0 is always the camera entry and row i+1 shows imagePaths[i], so grid
	 * positions are one ahead of image indexes.
	 */
	private List photoItems = new ArrayList();
	private LinkmanListAdapter groupAdapter;
	private ListView groupListView;
	List groupItems = new ArrayList();
	RelativeLayout groupPanel;
	boolean groupPanelShown;
	/**
	 * Index into groupNames of the folder that gets the selection mark; 0 is the leading
	 * empty-string entry that stands for all images.
	 */
	int selectedGroup = 0;
	
	ImageSyncListAdapter imageAdapter;
	Button previewButton;
	/**
	 * Images currently shown; a grid position p of 1 or more maps to imagePaths[p - 1].
	 */
	List imagePaths = new ArrayList();
	/**
	 * Paths of ticked images, updated together with selectedFlags in onRowClick and replaced from
	 * SnsSelectionHolder on later resumes.
	 */
	List selectedPaths = new ArrayList();
	/**
	 * One flag per entry of allImagePaths, sized when paths load; stays null when no image paths
	 * were found.
	 */
	boolean[] selectedFlags;
	/**
	 * Recomputed from selectedFlags on every buildPhotoItems call, so it is only current after a
	 * rebuild.
	 */
	int selectedCount;
	/** 启动本页的action，如"GET_CONTENT"*/
	private String action;
	// 全局变量 保存相机拍照的文件路径
	private String cameraPhotoPath;
	/**
	 * Separates the first resume, which starts loading, from later resumes such as returning from
	 * preview, which restore the selection.
	 */
	private boolean firstResume = true;
	/** 最多可选图片数量，*/
	int maxSelectCount = 9;
	/** 所有图片的路径list*/
	List allImagePaths = new ArrayList();
	/**
	 * Entry 0 is an empty string meaning all images; the following entries are folder paths from
	 * LocalAlbumManager.
	 */
	List groupNames;
	private View.OnClickListener buttonClickListener = new ButtonClickListener(this);
	
	/** 是否从个人详情页进入的，如果是改为true*/
	boolean fromUserDetail = false;
	
	public CellSnsAddPhoto(){
		super();
	}
	
	/**
	 * 加载图片目录数据，
	 */
	final void loadImagePaths() {
		// allImagePaths is appended with the loaded list, and the flags are indexed against that
		// full list.
		imagePaths = LocalAlbumManager.getInstance().getAllImagePaths();
		if (imagePaths != null) {
			allImagePaths.addAll(imagePaths);
			// 初始化图片复选框
			int pathCount = imagePaths.size();
			// With zero images selectedFlags stays null; the counting loop in buildPhotoItems
			// checks for that.
			if (pathCount > 0) {
				selectedFlags = new boolean[pathCount];
			}
		}
	}
	
	/**
	 * 生成图片网格所需数据
	 */
	final synchronized void buildPhotoItems() {
		// The whole list is rebuilt on every call. The method is synchronized on the activity, the
		// same lock onRowClick holds while changing selectedPaths.
		photoItems.clear();
		
		// 拍照入口
		ListRowData groupItem = new ListRowData();
		groupItem.setEnabled(true);
		groupItem.setLayoutId(2130903557);
		groupItem.setRowType(RowType.NORMAL);

		List photoCellItems = new ArrayList();
		// 拍照操作
		ListCellData cameraItem = new ListCellData();
		cameraItem.setViewId(2131561044);
		cameraItem.setViewType(2);
		cameraItem.setImageResource(2130839060);
		cameraItem.setClickable(true);
		photoCellItems.add(cameraItem);
		// 拍照项不显示选择框
		ListCellData cameraHintItem = new ListCellData();
		cameraHintItem.setViewId(2131561045);
		cameraHintItem.setViewType(2);
		cameraHintItem.setVisible(false);
		photoCellItems.add(cameraHintItem);
		groupItem.setCells(photoCellItems);
		photoItems.add(groupItem);
		
		if (imagePaths != null) {
			// Counts ticked flags across the full list; for example, flags {true, false, true}
			// give selectedCount 2.
			selectedCount = 0;
			for (int k = 0; selectedFlags!= null && k < selectedFlags.length; k ++) {
				if (selectedFlags[k]) {
					selectedCount++;
				}
			}
			
			for (int i = 0; i < imagePaths.size(); i ++) {
				ListRowData item = new ListRowData();
				item.setEnabled(true);
				item.setLayoutId(2130903557);
				item.setRowType(RowType.NORMAL);

				List cellItems = new ArrayList();
				// 图片
				ListCellData rowItem = new ListCellData();
				rowItem.setViewId(2131561044);
				rowItem.setViewType(2);
				rowItem.setImagePath((String) imagePaths.get(i));
				rowItem.setImageResource(0);
				rowItem.setClickable(true);
				cellItems.add(rowItem);

				// 图片选择
				ListCellData nameItem = new ListCellData();
				nameItem.setViewId(2131561045);
				nameItem.setViewType(2);
				// Finds this image's index in allImagePaths to choose the checked or unchecked
				// background, because flags follow the full list rather than the shown one.
				for (int k = 0; k < allImagePaths.size(); k++) {
					if (((String) imagePaths.get(i)).equals(allImagePaths.get(k))) {
						if (selectedFlags[k]) {
							nameItem.setBackgroundResource(2130839069);
						}else {
							nameItem.setBackgroundResource(2130839070);
						}
						break;
					}
				}
				// In GET_CONTENT mode the checkbox is hidden and not clickable, since a tap on the
				// image itself returns the path.
				if("GET_CONTENT".equals(action)){
					nameItem.setVisible(false);
				}else{
					nameItem.setVisible(true);
					nameItem.setClickable(true);
				}
				cellItems.add(nameItem);
				
				item.setCells(cellItems);
				photoItems.add(item);
			}
		}
	}
	
	/**
	 * The adapter is created once around photoItems; later calls only notify it, which works
	 * because buildPhotoItems refills that same list object.
	 */
	final void refreshPhotoGrid() {
		if (imageAdapter == null) {
			imageAdapter = new ImageSyncListAdapter(this, photoItems, photoGrid, this);
			photoGrid.setAdapter(imageAdapter);
		} else {
			imageAdapter.notifyDataSetChanged();
		}
	}
	
	/** 
	 * 切换图片目录显示
	 */
	final void toggleGroupPanel() {
		// Set up once on the first toggle: binds the panel and list views and builds groupNames
		// from the folder paths, with an empty-string first entry for all images.
		if (groupPanel == null) {
			groupPanel = (RelativeLayout) findViewById(2131561042);
			groupPanel.setOnClickListener(new GroupPanelToggleListener(this));
			
			List groups = LocalAlbumManager.getInstance().getFolderPaths();
			groupNames = new ArrayList();
			groupNames.add(new String(""));
			if (groups != null && groups.size() > 0) {
				groupNames.addAll(groups);
			}
			
			groupListView = (ListView) findViewById(2131561043);
			groupListView.setOnItemClickListener(new GroupItemClickListener(this));
		}
		
		// Each time the panel opens, its rows are rebuilt so the selection mark follows
		// selectedGroup.
		if (!groupPanelShown) {
			// 构造相册数据
			buildGroupItems();
			groupPanel.setVisibility(View.VISIBLE);
			groupPanelShown = true;
			groupListView.requestFocus();
		}else {
			groupPanel.setVisibility(View.GONE);
			groupPanelShown = false;
		}
	}
	
	/**
	 * 分组数据
	 */
	private void buildGroupItems() {
		groupItems.clear();
		
		if (groupNames != null) {
			for (int i = 0; i < groupNames.size(); i ++) {
				ListRowData item = new ListRowData();
				item.setLayoutId(2130903558);
				item.setRowType(RowType.NORMAL);
				
				List cellItems = new ArrayList();
				// 组的封面
				ListCellData rowItem = new ListCellData();
				rowItem.setViewId(2131561046);
				rowItem.setViewType(2);
				List groupImagePaths;
				// Row 0 takes its cover from all images and every other row from its folder; the
				// cover is the first image, or a placeholder background when the list is null or
				// empty.
				if (i != 0) {
					groupImagePaths = LocalAlbumManager.getInstance().getFolderImagePaths((String) groupNames.get(i));
				}else {
					groupImagePaths = LocalAlbumManager.getInstance().getAllImagePaths();
				}
				
				if (groupImagePaths != null && groupImagePaths.size() > 0) {
					rowItem.setImagePath((String) groupImagePaths.get(0));
				}else {
					rowItem.setBackgroundResource(2130839075);
				}
				rowItem.setDisplayMode(9);
				cellItems.add(rowItem);
				
				// 组名字
				ListCellData groupNameItem = new ListCellData();
				groupNameItem.setViewId(2131561047);
				groupNameItem.setViewType(0);
				// The label is the last path segment, for example "/sdcard/DCIM/Camera" gives
				// "Camera"; the empty first entry splits to a single empty string, so its label is
				// empty.
				String[] nameParts = ((String) groupNames.get(i)).split("/");
				if (nameParts != null) {
					groupNameItem.setText(nameParts[nameParts.length - 1]);
				}
				cellItems.add(groupNameItem);
				
				// 选择标识
				ListCellData selectedItem = new ListCellData();
				selectedItem.setViewId(2131561045);
				selectedItem.setViewType(2);
				if (selectedGroup == i) {
					selectedItem.setVisible(true);
				}else {
					selectedItem.setVisible(false);
				}
				cellItems.add(selectedItem);
				
				item.setCells(cellItems);
				groupItems.add(item);
			}
			
			// Same pattern as refreshPhotoGrid: the adapter is created once and notified
			// afterwards.
			if (groupAdapter == null) {
				groupAdapter = new LinkmanListAdapter(this, groupItems);
				groupListView.setAdapter(groupAdapter);
			} else {
				groupAdapter.notifyDataSetChanged();
			}
		}
	}
	
	/** 启动相机拍照
	 * 
	 */
	private void openCamera() {
		// Builds the DCIM/Camera directory on external storage and names the file with a
		// millisecond timestamp ("yyyyMMddHHmmssSSS" plus ".jpg"). The path is kept in
		// cameraPhotoPath for onActivityResult. Any error is only printed, and in that case no
		// camera is started.
		try {
			// 创建目录
			File filePath = PathUtil.ensureDirectory(Environment.getExternalStorageDirectory()
					+ FileConfig.PATH_SEPARATOR
					+ Environment.DIRECTORY_DCIM
					+ FileConfig.PATH_SEPARATOR + "Camera");
			// 格式化照相文件存储的时间命名
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.SIMPLIFIED_CHINESE); 
			// 创建文件名
			cameraPhotoPath = filePath.getAbsolutePath()  + "/" + sdf.format(new Date()) + ".jpg";
			File cameraFile = new File(cameraPhotoPath);
			// A file already present at that name is deleted before the camera writes to it.
			if (cameraFile.isFile()) {
				cameraFile.delete();
			}
			// 启动照相intent，并传递拍照后存储的文件位置
			Uri imageUri = Uri.fromFile(cameraFile);
			Intent intentCamera = new Intent("android.media.action.IMAGE_CAPTURE");
			// EXTRA_OUTPUT makes the camera write its full image to this file instead of returning
			// it in the result.
			intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			startActivityForResult(intentCamera,REQUEST_CODE_TAKE_PICTURE);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onRowClick(View v, int position) {
		// Dispatches on the clicked cell's view id, image versus checkbox; position is the grid
		// position and counts the camera row.
		switch (v.getId()) {
		case 2131561044://图片
			if (position == 0) {
				// 拍照操作
				openCamera();
			} else if ("GET_CONTENT".equals(action)) {
				// Subtracts one for the camera row; noteNewCamera false marks the result as an
				// existing image rather than a new shot.
				String pickPicturePath = (String) imagePaths.get(position - 1);
				Intent data = new Intent();
				data.putExtra("picturepath", pickPicturePath);
				data.putExtra("noteNewCamera", false);
				setResult(RESULT_OK, data);
				finish();
			} else {
				// Copies the flags and the identity indexes 0..n-1 into SnsSelectionHolder for the
				// preview screen; with three images the indexes are [0, 1, 2]. onResume later
				// writes flags back by these indexes.
				List flags = new ArrayList();
				List indexes = new ArrayList();
				int count = selectedFlags.length;
				for (int m = 0; m < count; m ++) {
					flags.add(Boolean.valueOf(selectedFlags[m]));
					indexes.add(Integer.valueOf(m));
				}
				SnsSelectionHolder.setSelectedFlags(flags);
				SnsSelectionHolder.setImagePaths(imagePaths);
				SnsSelectionHolder.setIndexes(indexes);
				SnsSelectionHolder.setAllImagePaths(allImagePaths);
				SnsSelectionHolder.setMode("select");
				SnsSelectionHolder.setSelectedPaths(selectedPaths);
				// 点击图片进入预览页
				Intent intent = new Intent(CellSnsAddPhoto.this, CellSnsPreviewPhoto.class);
				intent.putExtra("position", position - 1); //传递给预览页的下标是不算照相机的，所以要减一
				intent.putExtra("totalCnt", maxSelectCount);
				intent.putExtra("isFromUserdetail", fromUserDetail);
				intent.putExtra("selectCnt", selectedCount);
				startActivity(intent);
			}
			break;

		case 2131561045: //点击选择图片
			// Converts to an imagePaths index, then matches the path in allImagePaths to find the
			// flag to flip.
			position = position - 1;
			for (int m = 0; m < allImagePaths.size(); m ++) {
				if (((String) imagePaths.get(position)).equals(allImagePaths.get(m))) {
					// A new tick is refused once the limit is reached, but unticking still works;
					// with a maximum of 9 and 9 ticked, tapping a ticked image unticks it.
					if (selectedCount == maxSelectCount && !selectedFlags[m]) {//如果已经选满就给提示
						showToast("" + maxSelectCount + "");
						return;
					}
					selectedFlags[m] = !selectedFlags[m]; //每次点击切换选中状态
					// selectedPaths is changed under the same lock that buildPhotoItems holds.
					synchronized (this) {
						if (selectedFlags[m]) {
							selectedPaths.add(allImagePaths.get(m));
						}else {
							selectedPaths.remove(allImagePaths.get(m));
						}
					}
					break;
				}
			}
			// 设置右上角按钮可用
			if (selectedPaths.size() > 0) {
				confirmButton.setTextColor(getResources().getColor(2131230744));
				confirmButton.setEnabled(true);
			} else {
				confirmButton.setTextColor(getResources().getColor(2131230726));
				confirmButton.setEnabled(false);
			}
			
			// The rebuild refreshes the checkbox backgrounds and recomputes selectedCount before
			// the labels below read it.
			buildPhotoItems();
			refreshPhotoGrid();
			if (!"GET_CONTENT".equals(action)) {
				if (selectedCount == 0) {
					countText.setText("" + maxSelectCount + ")");
					countText.setEnabled(false);
					confirmButton.setText("");
				}else if (selectedCount > 0) {
					countText.setEnabled(true);
					countText.setText("" + selectedCount +"/"+ maxSelectCount + ")");
					confirmButton.setText("" + selectedCount + ")");
				}
			}
			break;

		default:
			break;
		}
	}
	/** 调用相机相关intent进行的回调处理
	 * 
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only successful results are handled; a cancelled camera leaves the page unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// The stored path must contain a jpg or png extension. GET_CONTENT returns it with
			// noteNewCamera true; otherwise it becomes the only holder path, the screen navigates
			// back, and the media scanner is notified.
			case REQUEST_CODE_TAKE_PICTURE:
				// 照相功能
				if (cameraPhotoPath != null && !"".equals(cameraPhotoPath)) {
					// 检测文件后缀jpg或png
					if (cameraPhotoPath.contains(".jpg")
							|| cameraPhotoPath.contains(".png")
							|| cameraPhotoPath.contains(".PNG")
							|| cameraPhotoPath.contains(".JPG")) {
						// 以GET_CONTENT方式进入时直接返回拍照文件路径
						if ("GET_CONTENT".equals(action)) {
							Intent cameraIntent = new Intent();
							cameraIntent.putExtra("picturepath", cameraPhotoPath);
							cameraIntent.putExtra("noteNewCamera", true);
							setResult(RESULT_OK, cameraIntent);
							finish();
						} else {
							// Replaces the holder's image paths with a list holding just the new
							// photo.
							List whiteList = new ArrayList();
							whiteList.add(cameraPhotoPath);
							SnsSelectionHolder.setImagePaths(whiteList);
							// 如果从个人详情页面进入则直接返回个人详情编辑页
							if (fromUserDetail) {
								// Both branches exit to CellUserDetailInfo; when it is not already
								// open, a new instance is started as well.
								if (UIActivity.IsActivityOpened(CellUserDetailInfo.class)) {
									UIActivity.ExitToActivity(CellUserDetailInfo.class);
								} else {
									UIActivity.ExitToActivity(CellUserDetailInfo.class);
									Intent optionsIntent = new Intent(this,CellUserDetailInfo.class);
									startActivity(optionsIntent);
								}
							} else {// 返回到发布页
								if (UIActivity.IsActivityOpened(CellSnsPublish.class)) {
									UIActivity.ExitToActivity(CellSnsPublish.class);
								} else {
									Intent addPhotoIntent = new Intent(this,CellSnsPublish.class);
									startActivity(addPhotoIntent);
								}
							}
							/** 通知系统图库重新扫描，显示最新图片
							 */
							Uri uriFile = Uri.parse("file://" + cameraPhotoPath);
							// The scan broadcast makes the system gallery index the new file so it
							// shows up in image lists.
							sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uriFile));
						}
					} else {
						// A path without a recognised extension only shows a toast.
						showToast("");
						break;
					}
				}
				break;

			default:
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the camera file path, since the activity can be recreated while the camera app
		// is in front and onActivityResult still needs the path.
		if (savedInstanceState != null) {
			cameraPhotoPath = savedInstanceState.getString("cameraPhotoPath");
		}
		setContentView(2130903556);
		
		// -1 means the extra is absent, in which case the default limit of 9 stays.
		int maxCount = getIntent().getIntExtra("totalCnt", -1);
		fromUserDetail = getIntent().getBooleanExtra("isFromUserdetail", false);
		if (maxCount != -1) {
			maxSelectCount = maxCount;
		}
		
		photoGrid = (GridView) findViewById(2131561038);
		photoGrid.setDrawingCacheEnabled(false);
		photoGrid.setScrollingCacheEnabled(false);
		
		previewButton = (Button) findViewById(2131561040);
		confirmButton = (Button) findViewById(2131561041);
		confirmButton.setEnabled(false);
		confirmButton.setTextColor(getResources().getColor(2131230726));
		previewButton.setOnClickListener(buttonClickListener);
		confirmButton.setOnClickListener(buttonClickListener);
		
		// Read before initTitleBar, because the title bar layout depends on whether the action is
		// GET_CONTENT.
		action = this.getIntent().getAction();
		// 初始化标题栏
		initTitleBar();
		
		selectedCount = 0;
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Pairs with the restore in onCreate so a pending camera path survives recreation.
		outState.putString("cameraPhotoPath", cameraPhotoPath);
	}
	
	/** 
	 * 根据来源初始化页面标题
	 */
	private void initTitleBar() {
		RelativeLayout titleBar = (RelativeLayout) findViewById(2131558651);
		TextView titleText = (TextView) titleBar.findViewById(2131558807);
		titleText.setText(2131428339);
		titleBar.findViewById(2131558805).setOnClickListener(new BackClickListener(this));
		countText = (TextView) titleBar.findViewById(2131559938);
		// confirmButton must already be looked up when this runs; onCreate does that before
		// calling initTitleBar.
		if("GET_CONTENT".equals(action)){
			countText.setVisibility(View.GONE);
			confirmButton.setVisibility(View.GONE);
		}else{
			countText = (TextView) titleBar.findViewById(2131559938);
			// Outside GET_CONTENT the counter is restyled as an 80x36 dp right-aligned clickable
			// label with a 10 dp margin.
			int height = DensityUtil.dipToPx(this, 36.0F);
			int width = DensityUtil.dipToPx(this, 80.0F);
			RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(width, height);
			param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			param.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
			param.rightMargin = DensityUtil.dipToPx(this, 10.0F);
			countText.setLayoutParams(param);
			countText.setTextSize(15.0F);
			countText.setTextColor(getResources().getColor(2131230827));
			countText.setEnabled(false);
			countText.setText("" + maxSelectCount + ")");
			countText.setBackgroundResource(2130838996);
			countText.setVisibility(View.VISIBLE);
			countText.setOnClickListener(new CountClickListener(this));
		}
	}
	
	@Override
	protected void onDestroy() {
		// Stops pending image loads and releases the folder list adapter before the activity goes
		// away.
		if (imageAdapter != null) {
			imageAdapter.clearDownloadQueue();
		}
		if (groupAdapter != null) {
			groupAdapter.release();
		}
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back while the folder panel is open only closes the panel and consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK && groupPanelShown) {
			// 如果显示图片目录分组列表则隐藏
			groupPanelShown = false;
			groupPanel.setVisibility(View.GONE);
			return true;
		}
		// 清空选图片缓存
		SnsSelectionHolder.setImagePaths(null);
		// Every other key clears the holder's image paths before the default handling runs.
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The first resume starts InitialLoadTask through TaskDispatcher; later resumes restore
		// the selection from SnsSelectionHolder.
		if (firstResume) {
			// 加载图片列表
			firstResume = false;
			TaskDispatcher.getInstance().execute(new InitialLoadTask(this));
		} else {
			// 图片选定状态
			List indexes = SnsSelectionHolder.getIndexes();
			List flags = SnsSelectionHolder.getSelectedFlags();
			// 图片已选路径
			List selectedImagePaths = SnsSelectionHolder.getSelectedPaths();
			selectedPaths.clear();
			if (selectedImagePaths != null) {
				selectedPaths.addAll(selectedImagePaths);
			}
			
			// Each holder flag is written to its paired index, and indexes beyond the current
			// array are skipped; indexes [0, 2] with flags [true, false] set selectedFlags[0] true
			// and selectedFlags[2] false.
			if (indexes != null && flags != null && selectedFlags != null) {
				int size = flags.size();
				for (int i = 0; i < size; i ++) {
					int index = ((Integer) indexes.get(i)).intValue();
					if (index < selectedFlags.length) {
						selectedFlags[index] = ((Boolean) flags.get(i)).booleanValue();
					}
				}
				
				buildPhotoItems();
				refreshPhotoGrid();
				if (!"GET_CONTENT".equals(action)) {
					if (selectedCount == 0) {
						countText.setText("" + maxSelectCount + ")");
						countText.setEnabled(false);
						confirmButton.setText("");
						confirmButton.setEnabled(false);
						confirmButton.setTextColor(getResources().getColor(2131230726));
					}else if (selectedCount > 0) {
						countText.setEnabled(true);
						countText.setText("" + selectedCount +"/"+ maxSelectCount + ")");
						confirmButton.setText("" + selectedCount + ")");
						confirmButton.setEnabled(true);
						confirmButton.setTextColor(getResources().getColor(2131230744));
					}
				}else {
					countText.setVisibility(View.GONE);
					confirmButton.setVisibility(View.GONE);
				}
			}
		}
	}
	
	@Override
	public void onStart() {
		// Rebinds the grid when the page becomes visible again, but only once an adapter exists.
		if (imageAdapter != null) {
			refreshPhotoGrid();
		}
		
		super.onStart();
	}
	
	@Override
	public void onStop() {
		// Pending downloads are dropped while the page is not visible.
		if (imageAdapter != null) {
			// 清空下载队列
			imageAdapter.clearDownloadQueue();
		}
		
		super.onStop();
	}
}
