/*
 * Turns the shared ImageFolderScanner's image URIs into plain file paths for the picker. Each
 * listing asks the scanner again and passes its URIs through paths, while the folder list comes
 * back from the scanner unchanged.
 */
package com.uu.engine.user.sns.media.album;

import com.uu.uunavi.ui.ImageFolderScanner;

import java.util.ArrayList;
import java.util.List;

/**
 * 本机相册：与主程序选图用的 ImageFolderScanner 是同一个扫描（全部图片新的在前，按文件夹分组）。
 * 扫描给的是图片URI，首项为拍照入口；选图页自己有拍照格，要的是文件路径
 */
public class LocalAlbumManager {

	private static final LocalAlbumManager instance = new LocalAlbumManager();

	public static LocalAlbumManager getInstance() {
		return instance;
	}

	/** 全部图片的路径；同时登记各图片所在的文件夹 */
	public List getAllImagePaths() {
		return paths(ImageFolderScanner.getInstance().getImageUris());
	}

	/** 有图片的文件夹（按名字排序），在 getAllImagePaths 之后才有 */
	public List getFolderPaths() {
		return ImageFolderScanner.getInstance().getFolderPaths();
	}

	public List getFolderImagePaths(String folderPath) {
		return paths(ImageFolderScanner.getInstance().getImagesInFolder(folderPath));
	}

	/** 去掉拍照入口与 file:// 前缀 */
	private static List paths(List<String> uris) {
		List<String> paths = new ArrayList<String>();
		for (String uri : uris) {
			if (uri.startsWith("file://")) {
				paths.add(uri.substring("file://".length()));
			}
		}
		return paths;
	}
}
