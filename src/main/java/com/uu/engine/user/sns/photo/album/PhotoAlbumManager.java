/*
 * Lists the device's photos straight from the media store, newest first, and derives albums as the
 * parent directories of those paths. Every public call runs the full query again, so nothing is
 * cached and album listings reflect the store at call time.
 */
package com.uu.engine.user.sns.photo.album;

import android.database.Cursor;
import android.provider.MediaStore;

import com.uu.uunavi.uicell.base.GlobalApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 手机里的照片（媒体库里的图片），新拍的在前；相册即照片所在的目录
 */
public class PhotoAlbumManager {

	private static final PhotoAlbumManager instance = new PhotoAlbumManager();

	public static PhotoAlbumManager getInstance() {
		return instance;
	}

	/** 所有照片的路径（文件还在的），新的在前 */
	public List getAllPhotos() {
		List<String> photos = new ArrayList<String>();
		Cursor cursor = null;
		try {
			// The query asks only for the file path column; the resolver may hand back a null
			// cursor, which the loop condition covers.
			cursor = GlobalApplication.appContext.getContentResolver().query(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media.DATA },
					null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
			while (cursor != null && cursor.moveToNext()) {
				String path = cursor.getString(0);
				// Media store rows can outlive their files, so rows with a null path or a missing
				// file are skipped.
				if (path != null && new File(path).isFile()) {
					photos.add(path);
				}
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return photos;
	}

	/** 有照片的目录（相册），按其中最新照片的先后 */
	public List getAlbumNames() {
		List<String> albums = new ArrayList<String>();
		for (Object path : getAllPhotos()) {
			String dir = new File((String) path).getParent();
			// Because photos arrive newest first, the first occurrence fixes each directory's
			// place, so albums are ordered by their newest photo.
			if (dir != null && !albums.contains(dir)) {
				albums.add(dir);
			}
		}
		return albums;
	}

	/** 一个相册（目录）里的照片，新的在前 */
	public List getAlbumPhotos(String album) {
		List<String> photos = new ArrayList<String>();
		for (Object path : getAllPhotos()) {
			// The match is on the exact parent path, so photos in subdirectories are not included;
			// a null album throws NullPointerException.
			if (album.equals(new File((String) path).getParent())) {
				photos.add((String) path);
			}
		}
		return photos;
	}
}
