/*
 * PlaceViewClick sets GALLERY when the chooser opens and CAMERA if the camera item is tapped.
 */
package com.uu.uunavi.uicell;

/**
 * 新增地点页最近一次选照片的来源：相机或相册
 */
enum PickerState {
	CAMERA, GALLERY
}
