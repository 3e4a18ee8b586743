package com.uu.engine.user.sns.media.album;

import com.uu.uunavi.ui.ImageFolderScanner;

import java.util.List;

/**
 * 本机相册：与主程序选图用的 ImageFolderScanner 是同一个扫描（全部图片新的在前，按文件夹分组）
 */
public class LocalAlbumManager {

	private static final LocalAlbumManager instance = new LocalAlbumManager();

	public static LocalAlbumManager getInstance() {
		return instance;
	}

	/** 全部图片的路径；同时登记各图片所在的文件夹 */
	public List getAllImagePaths() {
		return ImageFolderScanner.getInstance().getImageUris();
	}

	/** 有图片的文件夹（按名字排序），在 getAllImagePaths 之后才有 */
	public List getFolderPaths() {
		return ImageFolderScanner.getInstance().getFolderPaths();
	}

	public List getFolderImagePaths(String folderPath) {
		return ImageFolderScanner.getInstance().getImagesInFolder(folderPath);
	}
}
