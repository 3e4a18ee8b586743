/*
 * Runs a photo picker: a grid whose first cell opens the camera and whose later cells each pair a
 * device photo with a check mark. Selection is held in the boolean array photoSelected, indexed
 * like allPhotoPaths, and in the ordered list selectedPaths, which decides whether the confirm
 * button is enabled. When the intent action is "GET_CONTENT", tapping a photo or taking one
 * returns its path as the "picturepath" result. Otherwise photos toggle up to maxSelectCount, and
 * tapping a photo hands the selection state to the preview screen through PhotoSelectionStore;
 * onResume reads it back. An album panel lists album names, with entry 0 standing for all photos.
 */
package com.uu.uunavi.uicell.aroundThing.askLift;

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
import com.uu.engine.user.sns.photo.album.PhotoAlbumManager;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.aroundThing.askLift.model.PhotoSelectionStore;
import com.uu.uunavi.uicell.base.CellItem;
import com.uu.uunavi.uicell.base.CellItemGroup;
import com.uu.uunavi.uicell.im.adapter.RowType;
import com.uu.uunavi.uicell.im.adapter.LinkmanListAdapter;
import com.uu.uunavi.uicell.im.base.CellIMBase;
import com.uu.uunavi.uicell.sns.adapter.ImageClickListener;
import com.uu.uunavi.uicell.sns.adapter.ImageSyncListAdapter;
import com.uu.uunavi.uicommon.DisplayUtil;
import com.uu.uunavi.uicommon.TaskDispatcher;
import com.uu.uunavi.uicommon.UIActivity;
import com.uu.uunavi.util.storage.PathUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CellAskLifeAddPhoto extends CellIMBase implements ImageClickListener
{
	private GridView photoGrid;
	private TextView titleCountView;
	/**
	 * One CellItemGroup per grid cell; group 0 is the camera button, so grid position p shows
	 * devicePhotoPaths entry p - 1.
	 */
	private List gridItems = new ArrayList();
	private LinkmanListAdapter albumAdapter;
	private String cameraPhotoPath;
	Button leftButton;
	private Button confirmButton;
	private ListView albumList;
	// 相册名称，[0] 代表所有照片
	List albumNames;	
	// 显示使用的相册
	List albumItems = new ArrayList();
	/**
	 * Tracks whether the album panel is visible; toggleAlbumPanel and the back key both flip it.
	 */
	boolean albumShown;
	// 当前选中的相册索引
	int albumIndex = 0;		
	// 手机中的所有照片路径
	List devicePhotoPaths = new ArrayList();
	// 各照片的选中状态
	boolean[] photoSelected;
	/**
	 * Recounted from photoSelected on every buildGridItems call rather than updated incrementally,
	 * so it is stale between a toggle and the next rebuild.
	 */
	int selectedCount;
	/**
	 * Paths in the order they were ticked; the preview screen can replace its contents, which
	 * onResume copies back.
	 */
	List selectedPaths = new ArrayList();
	// 首次进入时加载照片
	private boolean firstLoad = true;
	ImageSyncListAdapter photoAdapter;
	RelativeLayout albumPanel;
	/**
	 * Default cap, replaced in onCreate by the "totalCnt" extra when that extra is present.
	 */
	int maxSelectCount=9;
	/**
	 * Read from the launching intent; the value "GET_CONTENT" switches the screen to single-pick
	 * mode with no check marks, count or confirm button.
	 */
	private String action;
	// 所有照片的路径
	List allPhotoPaths = new ArrayList();
	private View.OnClickListener clickListener = new ConfirmClickListener(this);
	
	// ---------------------------------------------------------------------
	// 界面

	private void setupTitleBar()
	{
		RelativeLayout titlebar = (RelativeLayout) this.findViewById(R.id.uicell_titlebar);
		TextView title = (TextView) titlebar.findViewById(R.id.uicelltitlebar_text_title);
		title.setText(R.string.askLifePicture);
		titlebar.findViewById(R.id.uicelltitlebar_text_leftbutton).setOnClickListener(
			new BackClickListener(this));
		
		// 当为选择照片的时候 不需要显示已选图片数和确定按钮
		titleCountView = (TextView) titlebar.findViewById(R.id.uicelltitlebar_text_title_count);
		
		// Single-pick mode needs no count or confirm button, which is why onCreate must look up
		// confirmButton before calling this method.
		if("GET_CONTENT".equals(action)){
			titleCountView.setVisibility(View.GONE);
			confirmButton.setVisibility(View.GONE);
		}else{

			titleCountView = (TextView) titlebar
					.findViewById(R.id.uicelltitlebar_text_title_count);
			int height = DisplayUtil.dipToPx(this, 36);
			int width = DisplayUtil.dipToPx(this, 95);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			params.rightMargin = DisplayUtil.dipToPx(this, 10);
			titleCountView.setLayoutParams(params);
			titleCountView.setTextSize(16);
			titleCountView.setTextColor(this.getResources()
					.getColor(R.color.blue1));
			titleCountView.setEnabled(false);
			// Initial label showing only the cap; onRowClick and onResume rewrite it once the
			// selected count changes.
			titleCountView.setText("" + maxSelectCount + ")");
			titleCountView
					.setBackgroundResource(R.drawable.btn_white);
			titleCountView.setVisibility(View.VISIBLE);
			titleCountView.setOnClickListener(new TitleCountClickListener(this));
		}
	}
	
	// ---------------------------------------------------------------------
    // 功能

	/**
	 * 载入手机中的照片
	 */
	final void loadSelectedPhotos()
	{	
		// 获取手机中的图片
		devicePhotoPaths = PhotoAlbumManager.getInstance().getAllPhotos();
		// A null result or an empty list leaves photoSelected null, and the later loops check for
		// that.
		if (devicePhotoPaths != null)
		{
			allPhotoPaths.addAll(devicePhotoPaths);
			int size = devicePhotoPaths.size();
			if (size > 0)
			{
				photoSelected = new boolean[size];
			}
		}
	}
	
	/**
	 * 构造GridView的数据
	 */
	final void buildGridItems()
	{
		// Rebuilt in place rather than replaced, because the grid adapter keeps a reference to
		// this same list.
		gridItems.clear();

		// 创建组
		CellItemGroup group = new CellItemGroup();
		group.setEnabled(true);
		group.setLayoutId(R.layout.uicell_im_common_headline);
		group.setRowType(RowType.DEFAULT);
		List list = new ArrayList();

		// 添加第一个单元(拍照按钮)
		CellItem item = new CellItem();
		// The camera cell reuses the photo view id with a fixed icon; its check item is hidden,
		// and onRowClick treats position 0 as the camera.
		item.setViewId(R.id.uicell_interview_grid_item_photo);
		item.setViewType(2);
		item.setImageResource(R.drawable.icon_press);
		item.setClickable(true);
		list.add(item);
		item = new CellItem();
		item.setViewId(R.id.uicell_interview_grid_item_check);
		item.setViewType(2);
		item.setVisible(false);
		list.add(item);

		// 添加到组
		group.setItems(list);
		gridItems.add(group);

		if (devicePhotoPaths != null)
		{
			int cnt = devicePhotoPaths.size();
			// Recount from scratch, e.g. flags {true,false,true} give selectedCount 2.
			selectedCount = 0;
			for (int i = 0; photoSelected != null && i < photoSelected.length; i++)
			{
				if (photoSelected[i])
				{
					selectedCount++;
				}
			}

			for (int i = 0; i < cnt; i++)
			{
				group = new CellItemGroup();
				group.setEnabled(true);
				group.setLayoutId(R.layout.uicell_im_common_headline);
				group.setRowType(RowType.DEFAULT);
				list = new ArrayList();

				// 添加图片单元
				item = new CellItem();
				item.setViewId(R.id.uicell_interview_grid_item_photo);
				item.setViewType(2);
				item.setImagePath((String) devicePhotoPaths.get(i));
				item.setImageResource(0);
				item.setClickable(true);
				list.add(item);

				// 添加选择单元
				item = new CellItem();
				item.setViewId(R.id.uicell_interview_grid_item_check);
				item.setViewType(2);
				// Finds the first allPhotoPaths entry equal to this photo's path and uses that
				// index's flag to pick the ticked or dotted icon; with no match the item keeps no
				// background.
				main:for(int j=0;j<allPhotoPaths.size();j++){
					if(((String)devicePhotoPaths.get(i)).equals(allPhotoPaths.get(j)))
					{
						if(photoSelected[j])
						{
							item.setBackgroundResource(R.drawable.icon_select);	
	                    }
						else
						{
							item.setBackgroundResource(R.drawable.icon_select_dot);
	                    }
						break main;
					}
				}
				// Check marks are hidden in single-pick mode, since a tap there returns the photo
				// straight away.
				if("GET_CONTENT".equals(action)){
					item.setVisible(false);
				}else{
					item.setVisible(true);
                    item.setClickable(true);
				}
				list.add(item);

				// 添加到组
				group.setItems(list);
				gridItems.add(group);
			}
		}
	}

	/**
	 * 更新GridView的显示。
	 */
	final void refreshGrid()
	{
		// The adapter is created once on the shared gridItems list; later calls only notify it,
		// because the list is rebuilt in place.
		if (photoAdapter == null)
		{
			photoAdapter = new ImageSyncListAdapter(this, gridItems, photoGrid, this);
			photoGrid.setAdapter(photoAdapter);
		}
		else
		{
			photoAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * 显示或隐藏相册面板。
	 */
	final void toggleAlbumPanel()
	{
		// The panel, its listeners and the album names are set up lazily on the first toggle only,
		// so albums added later are not picked up.
		if (albumPanel == null)
		{
			albumPanel = (RelativeLayout) this.findViewById(R.id.uicell_interview_album_panel);
			albumPanel.setOnClickListener(new AlbumToggleClickListener(this));

			// 加载所有相册的名称，第一项代表所有照片
			List tmp = PhotoAlbumManager.getInstance().getAlbumNames();
			albumNames = new ArrayList();
			// Empty placeholder for the "all photos" entry; buildAlbumItems recognises it by index
			// 0, not by its value.
			albumNames.add(new String(""));
			if (tmp != null && tmp.size() > 0)
			{
				albumNames.addAll(tmp);
			}
			albumList = (ListView) this.findViewById(R.id.uicell_interview_album_list);
			albumList.setOnItemClickListener(new AlbumItemClickListener(this));
		}

		if (!albumShown)
		{
			// 获取所有相册并显示
			buildAlbumItems();
			albumPanel.setVisibility(View.VISIBLE);
			albumShown = true;
			albumList.requestFocus();
		}
		else
		{
			albumPanel.setVisibility(View.GONE);
			albumShown = false;
		}
	}

	/**
	 * 构造显示的相册项数据
	 */
	private void buildAlbumItems()
	{
		albumItems.clear();

		if (albumNames != null)
		{
			int cnt = albumNames.size();
			for (int i = 0; i < cnt; i++)
			{
				// 创建组
				CellItemGroup group = new CellItemGroup();
				group.setLayoutId(R.layout.uicell_interview_view_album_item);
				group.setRowType(RowType.DEFAULT);
				List list = new ArrayList();

				// 添加缩略图
				CellItem item = new CellItem();
				item.setViewId(R.id.uicell_interview_album_thumbnail);
				item.setViewType(2);
				
				List ps = null;
				// Entry 0 takes its thumbnail from all photos, other entries from their own album;
				// an empty or null list falls back to a fixed icon.
				if (i == 0)
				{
					ps = PhotoAlbumManager.getInstance().getAllPhotos();
				}
				else
				{
					ps = PhotoAlbumManager.getInstance().getAlbumPhotos((String) albumNames.get(i));
				}
				if (ps != null && ps.size() > 0)
				{
					item.setImagePath((String) ps.get(0));
				}
				else
				{
					item.setImageResource(R.drawable.icon_no_inteviews);
				}
				item.setSampleSize(9);
				list.add(item);

				// 添加相册名称
				item = new CellItem();
				item.setViewId(R.id.uicell_interview_album_name);
				item.setViewType(0);
				String name = (String)albumNames.get(i);
				// Shows only the text after the last "/"; for the empty entry 0, split yields one
				// empty string, so its label is empty.
				String[] names = name.split("/");
				if(names != null){
					item.setText(names[names.length-1]);                                                               
				}
				list.add(item);

				// 添加选项卡
				item = new CellItem();
				item.setViewId(R.id.uicell_interview_grid_item_check);
				item.setViewType(2);
				// Only the row at albumIndex shows its check mark.
				if (albumIndex == i)
				{
					item.setVisible(true);
				}
				else
				{
					item.setVisible(false);
				}
				list.add(item);

				group.setItems(list);
				albumItems.add(group);
			}

			if (albumAdapter == null)
			{
				albumAdapter = new LinkmanListAdapter(this, albumItems);
				albumList.setAdapter(albumAdapter);
			}
			else
			{
				albumAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 调用相机拍摄
	 */
	private void openCamera()
	{
		try
		{
			// Photos are written to DCIM/Camera on external storage.
			File path = PathUtil.ensureDirectory(Environment.getExternalStorageDirectory() + FileConstants.PATH_SEPARATOR
					+ Environment.DIRECTORY_DCIM + FileConstants.PATH_SEPARATOR + "Camera");
			// The name is a 17-digit timestamp down to milliseconds plus ".jpg", so repeated shots
			// get distinct files.
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.SIMPLIFIED_CHINESE);
			cameraPhotoPath = path.getAbsolutePath() + "/" + dateFormat.format(new Date()) + ".jpg";
			File file = new File(cameraPhotoPath);
			// Removes any file already at this name so the camera writes a new one.
			if (file.isFile())
			{
				file.delete();
			}
			Uri uri = Uri.fromFile(file);
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			// The request code 1001 is matched in onActivityResult; the output file is fixed by
			// EXTRA_OUTPUT, so the result relies on cameraPhotoPath.
			startActivityForResult(intent, 1001);
		}
		catch (Throwable t)
		{
			t.printStackTrace();
		}
	}
	
	@Override
	public void onRowClick(View view, int position)
	{
		switch (view.getId())
		{
		case R.id.uicell_interview_grid_item_photo:
			// Grid position 0 is the camera cell.
			if (position == 0)
			{
				openCamera();
			}
			else
			{
				if("GET_CONTENT".equals(action)){
					// Subtract 1 to skip the camera cell, e.g. grid position 3 returns
					// devicePhotoPaths entry 2.
					String path = (String)devicePhotoPaths.get(position - 1);
					Intent intent = new Intent();
					intent.putExtra("picturepath", path);
					setResult(RESULT_OK, intent);
					finish();
				}else{
					// Hands the whole selection state to the preview screen: one flag per index,
					// and chosen indexes 0 to n-1, so onResume can write the flags back by index.
					List isSelect = new ArrayList();
					List choseIndexs = new ArrayList();
					int length = photoSelected.length;
					for (int i = 0; i < length; i++)
					{
						isSelect.add(photoSelected[i]);
						choseIndexs.add(i);
					}
					PhotoSelectionStore.setSelectionFlags(isSelect);
					PhotoSelectionStore.setPhotoPaths(devicePhotoPaths);
					PhotoSelectionStore.setChosenIndexes(choseIndexs);
					PhotoSelectionStore.setAllPhotoPaths(allPhotoPaths);
					PhotoSelectionStore.setMode("select");
					PhotoSelectionStore.setSelectedPaths(selectedPaths);
					Intent intent = new Intent(this,CellAskLifePreviewPhoto.class);
					intent.putExtra("position", position - 1);
					intent.putExtra("totalCnt", maxSelectCount);
					intent.putExtra("selectCnt", selectedCount);
					this.startActivity(intent);
				}				
			}
			break;

		case R.id.uicell_interview_grid_item_check:
			// Convert the grid position to a photo index by skipping the camera cell.
			int toPhotopotion=position -1;
			main: for(int j=0;j<allPhotoPaths.size();j++){
                if(((String)devicePhotoPaths.get(toPhotopotion)).equals(allPhotoPaths.get(j)))
                {
                	// At the cap only new selections are refused; deselecting still works. For
                	// example, with 9 of 9 selected, tapping an unticked photo shows a toast and
                	// returns before any rebuild.
                	if(selectedCount==maxSelectCount&&!photoSelected[j]){
        				showToast("" + maxSelectCount + "");
        				return;
        			}
                	photoSelected[j] = !photoSelected[j];
    				// List changes are made while holding this activity's lock.
    				synchronized(this){
    					if(photoSelected[j]){
    						selectedPaths.add(allPhotoPaths.get(j));
    					}else{
    						selectedPaths.remove(allPhotoPaths.get(j));
    					}
    				}
    				break main;
                }
			}
			
		    // 控制确定操作
            if(selectedPaths.size()>0)
            {
                confirmButton.setTextColor(this.getResources().getColor(R.color.blue2));
                confirmButton.setEnabled(true);
            }
            else
            {
                confirmButton.setTextColor(this.getResources().getColor(R.color.darkgray));
                confirmButton.setEnabled(false);
            }
            // 刷新Grid
		    buildGridItems();
		    refreshGrid();
		    if("GET_CONTENT".equals(action)){
		    	return;
		    }else{
		    	// 更新标题栏的选择照片数目
			    if(this.selectedCount == 0)
			    {
			        titleCountView.setText("" + maxSelectCount + ")");
			        titleCountView.setEnabled(false);
			        confirmButton.setText("");
			        confirmButton.setEnabled(false);
			        confirmButton.setTextColor(this.getResources().getColor(R.color.darkgray));
			    }
			    else if(this.selectedCount >0)
			    {
			   	 	titleCountView.setEnabled(true);
			        titleCountView.setText("" + selectedCount + "/"+maxSelectCount+")");
			        confirmButton.setText("" + selectedCount + "");
			        confirmButton.setEnabled(true);
			        confirmButton.setTextColor(this.getResources().getColor(R.color.blue2));
			    }
		    }
		    
			break;
		default:
			break;
		}
	}

	// ---------------------------------------------------------------------
	// Activity的回调方法
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Cancelled or failed captures are ignored.
		if (resultCode == RESULT_OK)
		{
			switch (requestCode)
			{
			case 1001:
				// cameraPhotoPath comes from onCreate's saved state if the activity was recreated
				// while the camera was open.
				if (cameraPhotoPath != null && !"".equals(cameraPhotoPath))
				{
					// Only paths containing a jpg or png extension, in either case, are accepted.
					if (!cameraPhotoPath.contains(".jpg") && !cameraPhotoPath.contains(".png")
							&& !cameraPhotoPath.contains(".PNG") && !cameraPhotoPath.contains(".JPG"))
					{
						showToast("");
						break;
					}
					// 将拍摄的路径保存并直接返回
					if ("GET_CONTENT".equals(action))
					{
						Intent intent = new Intent();
						intent.putExtra("picturepath", cameraPhotoPath);
						setResult(RESULT_OK, intent);
						finish();
					}
					else
					{
						// Multi-pick mode sends the single captured photo to the publish screen,
						// returning to an open instance if one exists, otherwise starting a new
						// one.
						List list = new ArrayList();
						list.add(cameraPhotoPath);
						PhotoSelectionStore.setPhotoPaths(list);
						if (UIActivity.IsActivityOpened(CellAskLifePublish.class))
						{
							UIActivity.ExitToActivity(CellAskLifePublish.class);
						}
						else
						{
							Intent intent = new Intent(this, CellAskLifePublish.class);
							this.startActivity(intent);
						}
						// Asks the media scanner to index the new file so it appears in later
						// photo queries.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
								.parse("file://" + cameraPhotoPath)));
					}
				}
				break;

			default:
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Restores the pending camera output path saved by onSaveInstanceState.
		if (savedInstanceState != null)
		{
			cameraPhotoPath = savedInstanceState.getString("cameraPhotoPath");
		}
		this.setContentView(R.layout.uicell_interview_view_add_picture);

		Intent intent = this.getIntent();
		// -1 marks a missing extra, in which case the default cap stays.
		int value = intent.getIntExtra("totalCnt", -1);
		if (value != -1)
		{
			maxSelectCount = value;
		}
		photoGrid = (GridView) findViewById(R.id.uicell_interview_grid);
		photoGrid.setDrawingCacheEnabled(false);
		photoGrid.setScrollingCacheEnabled(false);
		leftButton = (Button) findViewById(R.id.uicell_interview_button_left);
		confirmButton = (Button) findViewById(R.id.uicell_interview_button_confirm);
		confirmButton.setEnabled(false);
		confirmButton.setTextColor(this.getResources().getColor(R.color.darkgray));
		leftButton.setOnClickListener(clickListener);
		confirmButton.setOnClickListener(clickListener);
		// action must be read before setupTitleBar, which chooses its layout by it.
		action = this.getIntent().getAction();	
		this.setupTitleBar();
		selectedCount = 0;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// Keeps the camera output path across recreation, since onActivityResult needs it.
		outState.putString("cameraPhotoPath", cameraPhotoPath);
	}

	/*
	 * 清理各缓存
	 */
	@Override
	protected void onDestroy()
	{
		if (photoAdapter != null)
		{
			// Frees the images held by both adapters before the activity goes away.
			photoAdapter.releaseImages();
		}
		if (albumAdapter != null)
		{
			albumAdapter.release();
		}
		
		super.onDestroy();
	}

	/*
	 * 响应返回按钮
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back first closes an open album panel; otherwise it clears the shared photo paths before
		// the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && albumShown) 
		{
			albumShown = false;
			albumPanel.setVisibility(View.GONE);
			return true;
		}
		else 
		{
			PhotoSelectionStore.setPhotoPaths(null);
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
	
		// On the first resume the photo load is handed to TaskDispatcher, and the method returns
		// before reading any preview state.
		if (firstLoad)
		{
			firstLoad = false;
			TaskDispatcher.getInstance().dispatch(new PhotoLoadRunnable(this));
			
			return;
		}
		
		// 从照片预览界面返回
		List choseIndexs = PhotoSelectionStore.getChosenIndexes();
		List isSelect = PhotoSelectionStore.getSelectionFlags();
		List selectedPahts_tmp = PhotoSelectionStore.getSelectedPaths();
		selectedPaths.clear();
		if(selectedPahts_tmp != null)
		{
			selectedPaths.addAll(selectedPahts_tmp);
		}
		// Without preview state or loaded photos there is nothing to merge.
		if(choseIndexs == null || isSelect == null || photoSelected == null)
		{
			return;
		}
		int length = isSelect.size();
		for (int i = 0; i < length; i++)
		{
			// Writes each flag to its chosen index, skipping indexes past the array; e.g. indexes
			// [0,1,2] with flags [false,true,false] tick only photo 1.
			int index = (Integer) choseIndexs.get(i);
			if (index < photoSelected.length)
			{
				photoSelected[index] = (Boolean) isSelect.get(i);
			}
		}
		// The rebuild recounts selectedCount before the title and confirm button are updated.
		buildGridItems();
		refreshGrid();
		
		if("GET_CONTENT".equals(action)){
			titleCountView.setVisibility(View.GONE);
			confirmButton.setVisibility(View.GONE);
	    }else{
	    	// 更新标题栏的选择照片数目
		    if(this.selectedCount == 0)
		    {
		        titleCountView.setText("" + maxSelectCount + ")");
		        titleCountView.setEnabled(false);
		        confirmButton.setText("");
		    	confirmButton.setEnabled(false);
		    	confirmButton.setTextColor(this.getResources().getColor(R.color.darkgray));
		    }
		    else if(this.selectedCount > 0)
		    {
		   	 	titleCountView.setEnabled(true);
		        titleCountView.setText("" + selectedCount + "/" + maxSelectCount + ")");
		        confirmButton.setText("" + selectedCount + "");
		        confirmButton.setEnabled(true);
		        confirmButton.setTextColor(this.getResources().getColor(R.color.blue2));
		    }
	    }
	
	}

}
