package com.uu.uunavi.uicell.user;

/**
 * 选图、拍照与修剪头像/背景页的请求码：按序号（ordinal）作 startActivityForResult 的请求码，
 * 顺序与 SelectPictureDialog.RequestCode 相同
 */
public enum PhotoRequest {
	SELECT_POS, PHOTO_PICKED_WITH_DATA, CAMERA_WITH_DATA, RESULT_PICTURE_ACTIVITY
}
