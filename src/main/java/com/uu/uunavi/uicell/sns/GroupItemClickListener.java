/*
 * Switches the photo grid to the chosen album group. Row 0 reuses the already loaded
 * allImagePaths, while other rows ask LocalAlbumManager for that folder's paths.
 */
package com.uu.uunavi.uicell.sns;

import android.view.View;
import android.widget.AdapterView;

import com.uu.engine.user.sns.media.album.LocalAlbumManager;

import java.util.List;

/**
 * 选了一个相册分组：第0项是全部图片，其余是各文件夹；网格换成该组的图片，收起分组面板
 */
class GroupItemClickListener implements AdapterView.OnItemClickListener {

	private final CellSnsAddPhoto activity;

	GroupItemClickListener(CellSnsAddPhoto activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.selectedGroup = position;
		List paths;
		if (position == 0) {
			paths = activity.allImagePaths;
		} else {
			// The folder name is looked up by the same index, so groupNames must line up with the
			// panel's rows.
			paths = LocalAlbumManager.getInstance().getFolderImagePaths((String) activity.groupNames.get(position));
		}
		activity.imagePaths = paths;
		activity.buildPhotoItems();
		activity.refreshPhotoGrid();
		activity.toggleGroupPanel();
	}
}
