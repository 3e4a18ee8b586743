package com.uu.uunavi.uicell.user;

/**
 * 拍照时相机写入的文件路径：打开相机的一方设好，拍照结果回来时（CAMERA_WITH_DATA）由页面读出
 */
public class BackgroundHolder {

	/** 朋友圈换背景时拍的照片 */
	public static String cameraPicturePath;

	/** 个人资料页换头像时拍的照片 */
	public static String cameraPath;
}
