/*
 * Lets the user pick one image, either from a grid of scanned device photos or by taking a new
 * camera shot, and returns its path to the caller as the "picturepath" extra with RESULT_OK.
 * onCreate wires the views, builds the image-loader options and then starts a background scan.
 * showPhotos hops back to the UI thread to replace photoList, and refreshPhotoGrid creates or
 * notifies the grid adapter over it. The all-pictures button toggles an album overlay whose rows
 * come from the scanner's folder paths, and choosing a row rescans into the grid. isAlbumShowing
 * and selectedAlbumIndex are shared by the overlay, its rows and the back key.
 */
package com.uu.uunavi.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.uu.uunavi.R;
import com.uu.uunavi.ui.adapter.AlbumListAdapter;
import com.uu.uunavi.ui.adapter.PhotoGridAdapter;
import com.uu.uunavi.ui.base.BaseActivity;
import com.uu.uunavi.ui.viewmodel.IconItem;
import com.uu.uunavi.ui.viewmodel.ListHolder;
import com.uu.uunavi.ui.viewmodel.TextItem;
import com.uu.uunavi.util.storage.FileUtils;
import com.uu.uunavi.util.storage.PathUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AddPhotoActivity extends BaseActivity {

	// item action types of the album list view models
	private static final int SET_TEXT = 0;
	/**
	 * Stored as IconItem.viewType for both the thumbnail and the check mark in buildAlbumList,
	 * while SET_TEXT marks the label item.
	 */
	private static final int SET_IMAGE_BITMAP = 2;

	/**
	 * Absolute path of the file the camera was asked to write. openCamera sets it and
	 * onActivityResult reads it back for request 1001.
	 */
	private String photoPath;
	private GridView gridView;
	private PhotoGridAdapter photoAdapter;
	/**
	 * Backing list for the grid adapter. showPhotos replaces this reference, so the adapter is
	 * then rebuilt rather than only notified.
	 */
	private List<String> photoList = new ArrayList<String>();
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;

	private RelativeLayout selectLayout;
	private AlbumListAdapter albumAdapter;
	
	// popwindow showing
	private boolean isAlbumShowing;
	private ListView selectListView;
	private Button allPicButton;
	
	/**
	 * Index 0 is the all-photos entry and later entries are the scanner's folder paths, so a list
	 * row's position is its index here.
	 */
	private List<String> albumNames;

	/**
	 * Row chosen in the album overlay, where 0 means all photos. buildAlbumList reads it to decide
	 * which row shows the check icon.
	 */
	private int selectedAlbumIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.add_photo_layout);
		initViews();
		initImageLoader();
		loadPhotos();
	}

	private void initImageLoader() {
		imageLoader = ImageLoader.getInstance();

		// Images are decoded with a power-of-two downsample and as RGB_565, which uses 2 bytes per
		// pixel instead of 4. They are also kept in the memory cache so that scrolling back does
		// not decode them again.
		displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	private void loadPhotos() {
		new Thread(new Runnable() {
			public void run() {
				// The scan runs off the UI thread, and its result is posted back through
				// showPhotos.
				showPhotos(ImageFolderScanner.getInstance().getImageUris());
			}
		}).start();
	}

	/**
	 * Swaps in a scanned list on the UI thread and rebuilds the grid over it.
	 */
	private void showPhotos(final List<String> images) {
		runOnUiThread(new Runnable() {
			public void run() {
				// Nulling the adapter makes refreshPhotoGrid build a new one, because the old
				// adapter was created over the previous list object.
				photoAdapter = null;

				photoList.clear();
				photoList = images;

				// This already runs on the UI thread, and runOnUiThread called from the UI thread
				// runs its task at once.
				refreshPhotoGrid();
			}
		});
	}


	private void refreshPhotoGrid(){
		runOnUiThread(new Runnable() {
			public void run() {
				// A new adapter is built on the first load or after a list swap. Otherwise the
				// same list changed in place, so a notify is enough.
				if (photoAdapter == null){
					photoAdapter = new PhotoGridAdapter(
							AddPhotoActivity.this, gridView, photoList, imageLoader, displayOptions);
					gridView.setAdapter(photoAdapter);
				}else{
					photoAdapter.notifyDataSetChanged();
				}
			}
		});
	}
	
	private void initTitleBar() {
		RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.titleLayout);
		TextView title = (TextView) titleLayout.findViewById(R.id.common_title_name);
		title.setText("选择图片");
		titleLayout.findViewById(R.id.common_title_back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}

	private void initViews() {
		initTitleBar();

		gridView = (GridView) findViewById(R.id.snsPhotoGridView);
		// Both caches are off, so the grid keeps no bitmap copies of its rows while scrolling.
		gridView.setDrawingCacheEnabled(false);
		gridView.setScrollingCacheEnabled(false);
		gridView.setOnItemClickListener(itemClickListener);
		
		allPicButton = (Button) findViewById(R.id.allPicBtn);
		allPicButton.setOnClickListener(allPicClickListener);
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
			// Position 0 opens the camera. Any other position reads photoList at that same index.
			if (position == 0) {
				openCamera();
			} else {
				String path = photoList.get(position);

				// The file scheme is stripped so the caller gets a plain path, the same form the
				// camera branch returns in photoPath.
				String photoURI = FileUtils.stripFileScheme(path);

				Intent intent = new Intent();
				intent.putExtra("picturepath", photoURI);
				setResult(RESULT_OK, intent);
				finish();
			}
		}
	};
	
	private View.OnClickListener allPicClickListener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.allPicBtn:
				toggleAlbumPopup();
				break;
			}
		}
		
	};

	/**
	 * Makes sure the camera directory exists. If a plain file holds that name, it is deleted and
	 * the directory is created in its place. The method then asks the camera app to write
	 * to a new timestamped .jpg there, and the result arrives in onActivityResult with request
	 * code 1001.
	 */
	private void openCamera() {

		try {
			File dir = new File(PathUtil.getCameraDir());
			if (dir.exists()) {
				if (dir.isFile()) {
					dir.delete();
					dir.mkdirs();
				}
			} else {
				dir.mkdirs();
			}

			// In this pattern "HH" is the 24-hour clock and "SSS" gives milliseconds, so each
			// shot gets its own name.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS",
					Locale.SIMPLIFIED_CHINESE);
			// The name is 17 digits plus .jpg. A shot at 14:05:09.123 ends in 140509123.jpg.
			photoPath = dir.getAbsolutePath() + "/" + sdf.format(new Date())
					+ ".jpg";

			File f = new File(photoPath);
			// Any leftover file with that name is removed so the camera writes a fresh one.
			if (f.isFile()) {
				f.delete();
			}
			// The camera app writes the full image to this file URI, so the path is already known
			// when the result comes back.
			Uri uri = Uri.fromFile(f);

			Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, uri);
			startActivityForResult(intent, 1001);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or failed capture leaves the activity open with no result set.
		if (resultCode != RESULT_OK) {
			return;
		}

		switch (requestCode) {
		case 1001:
			if (photoPath != null && !"".equals(photoPath)) {
				// This is a substring test on the path, not an end-of-name check. Paths built by
				// openCamera always contain .jpg.
				if (photoPath.contains(".jpg") || photoPath.contains(".png")
						|| photoPath.contains(".PNG") || photoPath.contains(".JPG")
						|| photoPath.contains(".bmp") || photoPath.contains(".BMP")
						|| photoPath.contains(".jpeg") || photoPath.contains(".JPEG")
						) {
					
					Intent intent = new Intent();
					intent.putExtra("picturepath", photoPath);
					setResult(RESULT_OK, intent);
					finish();
				} else {
					Toast.makeText(this, "请选择jpg或png或bmp格式的图片！", Toast.LENGTH_SHORT)
							.show();
					return;
				}
			}
			break;
		}
	}
	
	private void toggleAlbumPopup(){
		
		// The overlay, its listeners and albumNames are built only on the first toggle. Later
		// toggles only rebuild the row models.
		if (selectLayout == null) {
			
			selectLayout = (RelativeLayout) findViewById(R.id.sns_select_layout);
			selectLayout.setOnClickListener(new View.OnClickListener(){
				
				@Override
				public void onClick(View v) {
					selectLayout.setVisibility(View.GONE);
					isAlbumShowing = false;
				}
				
			});
			
			List<String> paths = ImageFolderScanner.getInstance().getFolderPaths();
			albumNames = new ArrayList<String>();
			// A pseudo-path whose last segment becomes the label of the all-photos row and of the
			// button.
			albumNames.add(new String("/所有照片"));

			if (paths!=null && paths.size()>0){
				albumNames.addAll(paths);
			}

			selectListView = (ListView) findViewById(R.id.sns_listView);
			selectListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					isAlbumShowing = false;
					selectLayout.setVisibility(View.GONE);
					selectedAlbumIndex = position;

					String albumPath = albumNames.get(position);

					// The button shows the last path segment. For "/a/b/Camera" the split gives
					// ["", "a", "b", "Camera"], and the label is "Camera".
					String[] paths = albumPath.split("/");
					if (paths != null)
						allPicButton.setText(paths[paths.length - 1]);

					// Index 0 reruns the full scan. Any other index loads only that folder, on a
					// worker thread.
					if (selectedAlbumIndex == 0) {
						photoAdapter = null;
						loadPhotos();
					} else {
						new Thread(new Runnable() {
							public void run() {

								showPhotos(ImageFolderScanner.getInstance().getImagesInFolder(albumNames.get(position)));

							}
						}).start();
					}
				}
			});
		}
		
		if (!isAlbumShowing) {// 当show为false时
			// Rows are rebuilt on every show, so the check mark follows selectedAlbumIndex and the
			// covers follow the latest scan.
			buildAlbumList();

			selectLayout.setVisibility(View.VISIBLE);
			isAlbumShowing = true;
			selectListView.requestFocus();
		}else{
			
			selectLayout.setVisibility(View.GONE);
			isAlbumShowing = false;
		}
	}
	
	private void buildAlbumList(){

		List<ListHolder> items = new ArrayList<ListHolder>();
		
		if (albumNames == null)
			return;
		
		for (int i = 0; i < albumNames.size(); i++) {
			ListHolder holder = new ListHolder();
			holder.position = R.layout.add_photo_select_item;
			
			IconItem icon = new IconItem();
			icon.level = R.id.snsImage;
			icon.viewType = SET_IMAGE_BITMAP;
			
			List<String> list = null;
			// Row 0 takes its cover from all scanned images and the other rows from their own
			// folder. These scanner calls run on the UI thread, once per row.
			if (i != 0) {
				list = ImageFolderScanner.getInstance().getImagesInFolder(albumNames.get(i));
			} else {
				list = ImageFolderScanner.getInstance().getImageUris();
			}
			// The first image found becomes the cover. An empty or null list gets the default
			// drawable instead.
			if (list != null && list.size() > 0) {
				icon.text = list.get(0);
			} else {
				icon.color = R.drawable.default_dark_picture;
			}
			holder.items.add(icon);

			TextItem text = new TextItem();
			text.level = R.id.snsText;
			text.viewType = SET_TEXT;
			
			String path = albumNames.get(i);
			String[] paths = path.split("/");

			if (paths!=null){
				text.text3 = paths[paths.length-1];
			}

			holder.items.add(text);

			IconItem selectIcon = new IconItem();
			selectIcon.level = R.id.snsSelectIcon;
			selectIcon.viewType = SET_IMAGE_BITMAP;

			// Only the selected row shows the check icon. Each row's flag is set explicitly
			// because the items are new on every build.
			if (selectedAlbumIndex == i) {
				selectIcon.visible = true;
			} else {
				selectIcon.visible = false;
			}
			holder.items.add(selectIcon);

			items.add(holder);
		}

		setAlbumAdapter(items);
	}
	
	private void setAlbumAdapter(List<ListHolder> items) {

		// Each call hands the newly built items to a new adapter.
		albumAdapter = new AlbumListAdapter(this, items);
		selectListView.setAdapter(albumAdapter);

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		
		// Back first closes an open album overlay and consumes the key. Only when the overlay is
		// hidden does the key reach the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && isAlbumShowing){
			isAlbumShowing = false;
			selectLayout.setVisibility(View.GONE);
			flag = true;
		}else{
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

}
