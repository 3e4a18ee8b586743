package com.uu.uunavi.biz.mine;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.uu.uunavi.ui.NormandyApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PicturePathScaner {

	private static PicturePathScaner instance = null;

	private Context context = NormandyApplication.appContext;

	//存放的是文件夹位置路径
	private List<String> pathList = new ArrayList<String>();

	//文件夹路径对应的文件路径 <文件夹路径,List<文件路径>>
	private Map<String, List<String>> imagesByFolder = new HashMap<String, List<String>>();

	/**
	 * 得到文件夹路径排序后的集合
	 */
	public List<String> getSortedPaths() {
		// Sorts the stored folder list in place, ignoring case, by swapping pairs, and returns
		// that same list, so later callers see the new order too.
		List<String> sortedList = this.pathList;
		if (sortedList == null) {
			sortedList = null;
		} else {
			for (int i = 0; i < sortedList.size() - 1; i++) {
				for (int j = i + 1; j < sortedList.size(); j++) {
					if (sortedList.get(i).compareToIgnoreCase(sortedList.get(j)) > 0) {
						String temp = sortedList.get(j);
						sortedList.set(j, sortedList.get(i));
						sortedList.set(i, temp);
					}
				}
			}
		}
		return sortedList;
	}

	public static PicturePathScaner getInstance() {
		if (instance == null) {
			synchronized (PicturePathScaner.class) {
				if (instance == null) {
					instance = new PicturePathScaner();
				}
			}
		}
		return instance;
	}

	/**
	 * 扫描图片
	 */
	public List<String> scanPictures() {

		// Fresh collections each scan, so lists returned earlier are not altered by it.
		pathList = new ArrayList<String>();
		imagesByFolder = new HashMap<String, List<String>>();
		List<String> imagePaths = new ArrayList<String>();

		/*指定要查询的uri资源*/
		ContentResolver contentResolver = context.getContentResolver();
		Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		/*获取图片*/
		Cursor cursor = contentResolver.query(uri, null, null, null, MediaStore.MediaColumns.DATE_ADDED);

		try {
			if (cursor.moveToFirst()) {

				while (!cursor.isAfterLast()) {
					//图片存放位置路径
					String path = cursor
							.getString(cursor
									.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA));
					boolean isValid = false;
					if (isExistingFile(path)) {
						// The extension is the text after the last dot, matched ignoring case:
						// photo.JPG gives JPG and is kept; a path with no dot yields the whole
						// path.
						String ext = path.substring(path.lastIndexOf(".") + 1);
						if (ext.equalsIgnoreCase("bmp")
								|| ext.equalsIgnoreCase("jpg")
								|| ext.equalsIgnoreCase("png")
								|| ext.equalsIgnoreCase("jpeg")
								|| ext.equalsIgnoreCase("webp")) {
							isValid = true;
						}
					}
					if (isValid) {

						// imagePaths gets every accepted row, while the folder list below skips a
						// path it already holds.
						imagePaths.add(path);
						registerFolder(path);
						// registerFolder has just ensured this folder has a list, so the lookup
						// finds one.
						List<String> files = imagesByFolder.get((new File(path))
							                                        .getParentFile().getPath());
						boolean add = true;
						for (int i = 0; i < files.size(); i++)
						{
							if (files.get(i).equals(path))
							{
								add = false;
								break;
							}
						}
						if (add)
						{
							files.add(path);
						}
					}
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			// Any failure, including a null cursor, ends the scan, and the paths gathered so far
			// are still returned.
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return buildPathList(imagePaths);
	}

	private static List<String> buildPathList(List<String> scanedImages) {
		List<String> imagePaths = new ArrayList<String>();
		imagePaths.add("CAMERA");
		for (int i = scanedImages.size() - 1; i >= 0; --i) {
			imagePaths.add("file://" + scanedImages.get(i));
		}
		return imagePaths;
	}

	/**
	 * A path counts only if the file exists and has a parent, which supplies the folder key.
	 */
	private static boolean isExistingFile(String path) {
		if (path == null || "".equals(path)) {
			return false;
		}
		File f = new File(path);
		return f.exists() && f.getParentFile() != null;
	}

	private void registerFolder(String imagePath) {
		File file = new File(imagePath);
		if (isExistingFile(imagePath)) {
			String parentDir = file.getParentFile().getPath();
			int folder = 0;
			// Linear search keeps folders in first-seen order without duplicates.
			for (; folder < pathList.size(); ++folder) {
				if (parentDir.equals(pathList.get(folder))) {
					break;
				}
			}
			if (folder == pathList.size()) {
				pathList.add(parentDir);
			}
			if (imagesByFolder.get(parentDir) == null) {
				imagesByFolder.put(parentDir, new ArrayList<String>());
			}
		}
	}

	public List<String> getImagesInFolder(String folderDir) {
		return buildPathList(imagesByFolder.get(folderDir));
	}
}
