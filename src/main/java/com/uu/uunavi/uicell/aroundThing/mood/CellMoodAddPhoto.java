/*
 * Presents a photo picker as a grid whose first cell opens the camera and whose other cells show
 * local images from LocalAlbumManager, with an album panel for browsing folders. Selection state
 * is kept in the `selected` flags, indexed by position in allPhotos, and in the selectedPaths
 * list. buildPhotoItems rebuilds the grid rows from that state and refreshPhotoGrid pushes them to
 * the adapter. When the intent action is "GET_CONTENT", tapping a photo or taking a picture
 * returns that path under "picturepath" and finishes. Otherwise the selection is passed through
 * MoodPhotoHolder's static setters to the preview and publish screens, and onResume reads it back.
 */
package com.uu.uunavi.uicell.aroundThing.mood;

import android.app.Activity;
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

import com.uu.engine.common.util.FileConstants;
import com.uu.engine.user.sns.media.album.LocalAlbumManager;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.aroundThing.mood.photo.MoodPhotoHolder;
import com.uu.uunavi.uicell.base.ListCell;
import com.uu.uunavi.uicell.base.ListGroupItem;
import com.uu.uunavi.uicell.im.adapter.LinkmanListAdapter;
import com.uu.uunavi.uicell.im.adapter.RowType;
import com.uu.uunavi.uicell.im.base.CellIMBase;
import com.uu.uunavi.uicell.sns.adapter.ImageClickListener;
import com.uu.uunavi.uicell.sns.adapter.ImageSyncListAdapter;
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

public class CellMoodAddPhoto extends CellIMBase implements
		ImageClickListener {
	/**
	 * Grid rows: index 0 is the camera entry and row k (k ≥ 1) shows photoPaths.get(k - 1), so
	 * every grid position obj maps to photo obj - 1.
	 */
	private List items = new ArrayList();
	private GridView photoGrid;
	List albumItems = new ArrayList();
	/**
	 * Compared with each album row index in buildAlbumItems to decide which row shows its select
	 * marker; row 0 is the all-photos entry.
	 */
	int checkedAlbum = 0;
	private LinkmanListAdapter albumAdapter;
	ImageSyncListAdapter photoAdapter;
	List photoPaths = new ArrayList();
	List selectedPaths = new ArrayList();
	Button cancelButton;
	private Button previewButton;
	RelativeLayout albumPanel;
	private ListView albumList;
	private TextView confirmText;
	/**
	 * Indexed by position in allPhotos, not in photoPaths, so callers find a photo's flag by
	 * comparing path strings; stays null when the first scan finds no images.
	 */
	boolean[] selected;
	int selectedCount;
	List albumNames;
	boolean albumVisible;
	private String capturePath;
	private boolean firstResume = true;
	/**
	 * Cap on selectable photos; onCreate replaces it with the "totalCnt" extra when one is given.
	 */
	int maxCount = 9;
	/**
	 * Accumulates every path passed through loadPhotos; photoPaths is a separate reference that
	 * can be reassigned, so lookups go by path equality between the two lists.
	 */
	List allPhotos = new ArrayList();
	private String action;
	private View.OnClickListener clickListener = new MoodPhotoClickListener(
			CellMoodAddPhoto.this);

	private void setupTitleBar() {
		RelativeLayout titleBar = (RelativeLayout) findViewById(R.id.id_titlebar_layout);
		((TextView) titleBar.findViewById(R.id.id_text))
				.setText(R.string.str_sns_mood_add_photo_title);
		View cancelBtn = titleBar.findViewById(R.id.id_cancel);
		cancelBtn.setOnClickListener(new CancelClickListener(
				CellMoodAddPhoto.this));
		confirmText = (TextView) titleBar.findViewById(R.id.right_btn);
		// In GET_CONTENT mode a single tap returns the result, so neither the confirm label nor
		// the preview button is shown.
		if ("GET_CONTENT".equals(action)) {
			confirmText.setVisibility(View.GONE);
			previewButton.setVisibility(View.GONE);
		} else {
			confirmText = (TextView) titleBar.findViewById(R.id.right_btn);
			// Styles the confirm label as a 95×36 dp button, right-aligned and vertically centred
			// with a 10 dp margin; it starts disabled and shows 0 of maxCount until something is
			// selected.
			int height = DensityUtil.dipToPx(CellMoodAddPhoto.this, 36);
			int weith = DensityUtil.dipToPx(CellMoodAddPhoto.this, 95);
			RelativeLayout.LayoutParams rightBtnLp = new RelativeLayout.LayoutParams(
					weith, height);
			rightBtnLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
					RelativeLayout.TRUE);
			rightBtnLp.addRule(RelativeLayout.CENTER_VERTICAL,
					RelativeLayout.TRUE);
			rightBtnLp.rightMargin = DensityUtil.dipToPx(CellMoodAddPhoto.this,
					10);
			confirmText.setLayoutParams(rightBtnLp);
			confirmText.setTextSize(16);
			confirmText.setTextColor(this.getResources().getColor(
					R.color.color_black70));
			confirmText.setEnabled(false);
			confirmText.setText("确定(" + 0 + "/" + maxCount + ")");
			confirmText.setBackgroundResource(R.drawable.bottom_button_bg);
			confirmText.setVisibility(View.VISIBLE);
			confirmText.setOnClickListener(new ConfirmClickListener(
					CellMoodAddPhoto.this));
		}
	}

	/**
	 * Appends the scanned paths to allPhotos and sizes the selection flags to match; when the scan
	 * returns null or an empty list, selected is left unchanged.
	 */
	final void loadPhotos() {
		photoPaths = LocalAlbumManager.getInstance().getAllImagePaths();
		if (photoPaths != null) {
			allPhotos.addAll(photoPaths);
			int cnt = photoPaths.size();
			if (cnt > 0)
				selected = new boolean[cnt];
		}
	}

	/**
	 * Rebuilds every row from scratch on each call, and also recomputes selectedCount, which
	 * callers read right after to update the labels.
	 */
	final void buildPhotoItems() {
		items.clear();
		// 第一格为拍照入口
		ListGroupItem titleItem = new ListGroupItem();
		titleItem.setEnabled(true);
		titleItem.setLayoutId(R.layout.group_photo_item);
		titleItem.setRowType(RowType.DEFAULT);
		List mainLinkmanList = new ArrayList();
		// The camera row carries a hidden select cell so that it has the same two-cell layout as
		// the photo rows.
		ListCell titleCell0 = new ListCell();
		titleCell0.setViewId(R.id.id_photo);
		titleCell0.setType(2);
		titleCell0.setImageResource(R.drawable.photos_camera100);
		titleCell0.setClickable(true);
		mainLinkmanList.add(titleCell0);
		ListCell titleCell1 = new ListCell();
		titleCell1.setViewId(R.id.id_select);
		titleCell1.setType(2);
		titleCell1.setVisible(false);
		mainLinkmanList.add(titleCell1);
		titleItem.setCells(mainLinkmanList);
		items.add(titleItem);
		if (photoPaths != null) {
			int cnt = photoPaths.size();
			// Counts true flags, e.g. selected = {true, false, true} gives selectedCount 2.
			selectedCount = 0;
			for (int i = 0; selected != null && i < selected.length; i++)
				if (selected[i])
					selectedCount++;
			for (int i = 0; i < cnt; i++) {
				ListGroupItem item = new ListGroupItem();
				item.setEnabled(true);
				item.setLayoutId(R.layout.group_photo_item);
				item.setRowType(RowType.DEFAULT);
				List linkmanList = new ArrayList();
				// 照片显示
				ListCell photoCell = new ListCell();
				photoCell.setViewId(R.id.id_photo);
				photoCell.setType(2);
				photoCell.setImagePath((String) photoPaths.get(i));
				photoCell.setImageResource(0);
				photoCell.setClickable(true);
				linkmanList.add(photoCell);
				// 照片选择
				ListCell selCell = new ListCell();
				selCell.setViewId(R.id.id_select);
				selCell.setType(2);
				// Looks up this photo's position in allPhotos by path; the first match supplies
				// the checked or unchecked background, and when no path matches the cell gets no
				// background.
				for (int j = 0; j < allPhotos.size(); j++) {
					if (((String) photoPaths.get(i))
							.equals((String) allPhotos.get(j))) {
						if (selected[j])
							selCell.setBackgroundResource(R.drawable.photo_select_yes);
						else
							selCell.setBackgroundResource(R.drawable.photo_select_no);
						break;
					}
				}
				// The select marker is hidden in GET_CONTENT mode because a tap on the photo
				// itself returns the result.
				if ("GET_CONTENT".equals(action))
					selCell.setVisible(false);
				else{
					selCell.setVisible(true);
					selCell.setClickable(true);
				}
					
				linkmanList.add(selCell);
				item.setCells(linkmanList);
				items.add(item);
			}
		}
	}

	/**
	 * The adapter is created once and keeps a reference to items; buildPhotoItems clears and
	 * refills that same list, so later calls only need notifyDataSetChanged.
	 */
	final void refreshPhotoGrid() {
		if (photoAdapter == null) {
			photoAdapter = new ImageSyncListAdapter(CellMoodAddPhoto.this,
					items, photoGrid, CellMoodAddPhoto.this);
			photoGrid.setAdapter(photoAdapter);
		} else
			photoAdapter.notifyDataSetChanged();
	}

	/**
	 * On first use this binds the panel and list listeners and builds albumNames: a pseudo-entry
	 * for all photos first, then the folder paths. The list is built only once, so later calls
	 * reuse the same folders.
	 */
	final void toggleAlbumPanel() {
		if (albumPanel == null) {
			albumPanel = (RelativeLayout) findViewById(R.id.id_album_panel_relativelayout);
			AlbumToggleListener albumToggleListener = new AlbumToggleListener(
					this);
			albumPanel.setOnClickListener(albumToggleListener);
			List albumPaths = LocalAlbumManager.getInstance().getFolderPaths();
			albumNames = new ArrayList();
			// The leading slash makes split("/") give an empty first element followed by the
			// label, so buildAlbumItems shows it the same way as a folder name.
			albumNames.add(new String("/所有照片"));
			if (albumPaths != null && albumPaths.size() > 0) {
				albumNames.addAll(albumPaths);
			}
			albumList = (ListView) findViewById(R.id.id_album_panel_listview);
			AlbumItemClickListener itemClickLister = new AlbumItemClickListener(
					this);
			albumList.setOnItemClickListener(itemClickLister);
		}
		if (!albumVisible) {
			// The album rows are rebuilt each time the panel opens, so the marker follows the
			// current checkedAlbum.
			buildAlbumItems();
			albumPanel.setVisibility(View.VISIBLE);
			albumVisible = true;
			albumList.requestFocus();
		} else {
			albumPanel.setVisibility(View.GONE);
			albumVisible = false;
		}
	}

	/**
	 * Builds one row per album name with a thumbnail, the name, and a select marker; the list
	 * adapter is created on the first call and only notified afterwards.
	 */
	private void buildAlbumItems() {
		albumItems.clear();
		if (albumNames == null)
			return;
		int cnt = albumNames.size();
		for (int i = 0; i < cnt; i++) {
			ListGroupItem groupItem = new ListGroupItem();
			groupItem.setLayoutId(R.layout.group_search_list_item);
			groupItem.setRowType(RowType.DEFAULT);
			List linkmaList = new ArrayList();
			ListCell cell0 = new ListCell();
			cell0.setViewId(R.id.id_search_list_item_address_icon);
			cell0.setType(2);
			// This local list shadows the field and is used only to pick the row's thumbnail: the
			// first image of the folder, or of the whole library for row 0.
			List allPhotos;
			if (i != 0){
				allPhotos = LocalAlbumManager.getInstance().getFolderImagePaths(
						(String) albumNames.get(i));
			}
			else{
				allPhotos = LocalAlbumManager.getInstance().getAllImagePaths();
			}
			// An empty or null folder falls back to the default icon.
			if (allPhotos != null && allPhotos.size() > 0)
				cell0.setImagePath((String) allPhotos.get(0));
			else
				cell0.setImageResource(R.drawable.head_default96);
			cell0.setImageMode(9);
			linkmaList.add(cell0);
			ListCell cell1 = new ListCell();
			cell1.setViewId(R.id.id_search_list_item_arrow_icon);
			cell1.setType(0);
			// Shows only the last path segment, e.g. "/sdcard/DCIM/Camera" is shown as "Camera".
			String[] tmp = ((String) albumNames.get(i)).split("/");
			if (tmp != null)
				cell1.setText(tmp[tmp.length - 1]);
			linkmaList.add(cell1);
			ListCell cell2 = new ListCell();
			cell2.setViewId(R.id.id_select);
			cell2.setType(2);
			if (checkedAlbum == i) {
				cell2.setVisible(true);
			} else {
				cell2.setVisible(false);
			}
			linkmaList.add(cell2);
			groupItem.setCells(linkmaList);
			albumItems.add(groupItem);
		}
		if (albumAdapter == null) {
			albumAdapter = new LinkmanListAdapter(this, albumItems);
			albumList.setAdapter(albumAdapter);
		} else
			albumAdapter.notifyDataSetChanged();
	}

	/**
	 * Builds the target path DCIM/Camera/<17-digit timestamp down to milliseconds>.jpg and asks
	 * the camera app to write there under request code 1001. The path is kept in capturePath and
	 * saved in onSaveInstanceState, so onActivityResult can find it even if the activity is
	 * recreated while the camera runs. Any exception is printed and the camera is not started.
	 */
	private void launchCamera() {
		File file = null;
		try {
			// A plain file with the directory's name is deleted and the directory made.
			file = PathUtil.ensureDirectory(Environment.getExternalStorageDirectory()
					+ FileConstants.PATH_SEPARATOR + Environment.DIRECTORY_DCIM
					+ FileConstants.PATH_SEPARATOR + "Camera");
			SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS",
					Locale.SIMPLIFIED_CHINESE);
			capturePath = file.getAbsolutePath() + "/" + fmt.format(new Date())
					+ ".jpg";
			file = new File(capturePath);
			// Removes any file already at that exact name so the camera writes a fresh image.
			if (file.isFile())
				file.delete();
			Uri uri = Uri.fromFile(file);
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			startActivityForResult(intent, 1001);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * obj is the grid position; the view id tells a tap on the picture apart from a tap on its
	 * select marker.
	 */
	@Override
	public void onRowClick(View view, int obj) {
		switch (view.getId()) {
		case R.id.id_photo:
			if (obj == 0) {
				launchCamera();
			} else {
				if ("GET_CONTENT".equals(action)) {
					// Subtract one because grid row 0 is the camera entry.
					String picturePath = (String) photoPaths.get(obj - 1);
					Intent intent = new Intent();
					intent.putExtra("picturepath", picturePath);
					this.setResult(Activity.RESULT_OK, intent);
					finish();
				} else {
					// Passes the full flag list together with the identity index list 0..n-1
					// through MoodPhotoHolder; onResume reads the two back in pairs to restore the
					// flags after preview.
					List selDraw = new ArrayList();
					List selSort = new ArrayList();
					int cnt = selected.length;
					for (int i = 0; i < cnt; i++) {
						selDraw.add(selected[i]);
						selSort.add(i);
					}
					MoodPhotoHolder.setSelectedFlags(selDraw);
					MoodPhotoHolder.setPhotoPaths(photoPaths);
					MoodPhotoHolder.setSelectedIndexes(selSort);
					MoodPhotoHolder.setMode("select");
					MoodPhotoHolder.setSelectedPaths(selectedPaths);
					MoodPhotoHolder.setAllPhotos(allPhotos);
					Intent intent = new Intent(this,
							CellMoodPreviewPhoto.class);
					intent.putExtra("position", obj - 1);
					intent.putExtra("totalCnt", maxCount);
					intent.putExtra("selectCnt", selectedCount);
					startActivity(intent);
				}
			}
			break;
		case R.id.id_select:
			// Maps the grid row to its path and then to its allPhotos position. At the cap only
			// deselection is allowed, e.g. with maxCount 9 and 9 selected, tapping an unselected
			// photo shows the toast and returns before anything is rebuilt.
			int index = obj - 1;
			for (int i = 0; i < allPhotos.size(); i++) {
				if (((String) photoPaths.get(index)).equals((String) allPhotos
						.get(i))) {
					if (selectedCount == maxCount && selected[i] == false) {
						showToast("最多可添加" + maxCount + "张图片");
						return;
					}
					selected[i] = !selected[i];
					synchronized (this) {
						if (selected[i])
							selectedPaths.add((String) allPhotos.get(i));
						else
							selectedPaths.remove((String) allPhotos.get(i));
					}
					break;
				}
			}
			// Sets the preview button from selectedPaths first; for non-GET_CONTENT actions the
			// block below overrides it using selectedCount.
			if (selectedPaths.size() > 0) {
				previewButton.setTextColor(getResources().getColor(
						R.color.color_black90));
				previewButton.setEnabled(true);
			} else {
				previewButton.setTextColor(getResources().getColor(
						R.color.color_black60));
				previewButton.setEnabled(false);
			}

			// buildPhotoItems must run before the labels are updated, because it is what
			// recomputes selectedCount from the flags.
			buildPhotoItems();
			refreshPhotoGrid();
			if (!"GET_CONTENT".equals(action)) {
				if (selectedCount == 0) {
					confirmText.setText("确定(" + 0 + "/" + maxCount + ")");
					confirmText.setEnabled(false);
					previewButton.setEnabled(false);
					previewButton.setText("预览");
					previewButton.setTextColor(getResources().getColor(
							R.color.color_black60));
				} else if (selectedCount > 0) {
					confirmText.setEnabled(true);
					confirmText.setText("确定(" + selectedCount + "/" + maxCount
							+ ")");
					previewButton.setText("预览（" + selectedCount + "）");
					previewButton.setEnabled(true);
					previewButton.setTextColor(getResources().getColor(
							R.color.color_black90));
				}
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resCode, Intent data) {
		if (resCode != Activity.RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case 1001: {
			if (capturePath == null || "".equals(capturePath)) {
				break;
			}
			if (capturePath.contains(".jpg") || capturePath.contains(".png")
					|| capturePath.contains(".PNG")
					|| capturePath.contains(".JPG")) {
				if ("GET_CONTENT".equals(action)) {
					Intent intent = new Intent();
					intent.putExtra("picturepath", capturePath);
					this.setResult(Activity.RESULT_OK, intent);
					finish();
				} else {
					// Hands over the single new picture and returns to an already open publish
					// screen, or starts a new one, then asks the media scanner to index the file
					// so that it appears in album queries.
					List paths = new ArrayList();
					paths.add(capturePath);
					MoodPhotoHolder.setSharedPictures(paths);
					if (UIActivity.IsActivityOpened(CellMoodPublish.class)) {
						UIActivity.ExitToActivity(CellMoodPublish.class);
					} else {
						Intent intent = new Intent(CellMoodAddPhoto.this,
								CellMoodPublish.class);
						startActivity(intent);
					}
					sendBroadcast(new Intent(
							Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
									.parse("file://" + capturePath)));
				}

			} else {
				showToast("请选择jpg或png格式的图片！");
			}
			break;
		}
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null)
			capturePath = savedInstanceState.getString("capturePath");
		this.setContentView(R.layout.layout_photo_grid);
		int mCnt = getIntent().getIntExtra("totalCnt", -1);
		if (mCnt != -1)
			maxCount = mCnt;
		photoGrid = (GridView) findViewById(R.id.id_layout_photo_grid);
		photoGrid.setDrawingCacheEnabled(false);
		photoGrid.setScrollingCacheEnabled(false);
		cancelButton = (Button) findViewById(R.id.id_layout_photo_cancel_btn);
		previewButton = (Button) findViewById(R.id.id_layout_photo_ok_btn);
		previewButton.setEnabled(false);
		previewButton.setTextColor(this.getResources().getColor(
				R.color.color_black60));
		cancelButton.setOnClickListener(clickListener);
		previewButton.setOnClickListener(clickListener);
		Intent intent = getIntent();
		action = intent.getAction();
		setupTitleBar();
		selectedCount = 0;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("capturePath", capturePath);
	}

	@Override
	protected void onDestroy() {
		if (photoAdapter != null)
			photoAdapter.releaseImages();
		if (albumAdapter != null)
			albumAdapter.release();
		super.onDestroy();
	}

	/**
	 * Back while the album panel is open only closes the panel and consumes the event; any other
	 * key, including back with the panel closed, clears MoodPhotoHolder's photo paths before the
	 * default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && albumVisible) {
			albumVisible = false;
			albumPanel.setVisibility(View.GONE);
			return true;
		} else {
			MoodPhotoHolder.setPhotoPaths(null);
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (this.firstResume) {
			this.firstResume = false;
			TaskDispatcher.getInstance().execute(
					new PhotoScanTask(CellMoodAddPhoto.this));
		} else {
			List selSortList = MoodPhotoHolder.getSelectedIndexes();
			List selDrawList = MoodPhotoHolder.getSelectedFlags();
			List selectedList = MoodPhotoHolder.getSelectedPaths();
			selectedPaths.clear();
			if(selectedList != null)
				selectedPaths.addAll(selectedList);
			// The lists are paired entry by entry, e.g. indexes [0,1,2] with flags
			// [false,true,false] set only selected[1] to true; indexes past the flag array are
			// skipped. The loop length comes from the flag list, which matches the index list as
			// written in onRowClick.
			if (selSortList != null && selDrawList != null && selected != null) {
				int size = selDrawList.size();
				for (int i = 0; i < size; i++) {
					int index = (Integer) selSortList.get(i);
					if (index < selected.length)
						selected[index] = (Boolean) selDrawList.get(i);
				}
				buildPhotoItems();
				refreshPhotoGrid();
				if (!"GET_CONTENT".equals(action)) {
					if (selectedCount == 0) {
						confirmText.setText("确定(" + 0 + "/" + maxCount + ")");
						confirmText.setEnabled(false);
						previewButton.setText("预览");
						previewButton.setEnabled(false);
						previewButton.setTextColor(getResources().getColor(
								R.color.color_black60));
					} else if (selectedCount > 0) {
						confirmText.setEnabled(true);
						confirmText.setText("确定(" + selectedCount + "/"
								+ maxCount + ")");
						previewButton.setText("预览（" + selectedCount + "）");
						previewButton.setEnabled(true);
						previewButton.setTextColor(getResources().getColor(
								R.color.color_black90));
					}
				}else{
					// In GET_CONTENT mode the confirm label and preview button are hidden again
					// rather than updated.
					confirmText.setVisibility(View.GONE);
					previewButton.setVisibility(View.GONE);
				}
			}
		}
	}
}
