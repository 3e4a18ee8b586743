/*
 * Constants keep this order: SELECT_POS has ordinal 0 and RESULT_PICTURE_LOOK_BIG has ordinal 3.
 */
package com.uu.uunavi.uicell;

/**
 * 新增地点页打开别的页时的请求码（取序号）：选位置、拍照、从相册选照片、看大图
 */
enum RequestCode {
	SELECT_POS, CAMERA_WITH_DATA, PHOTO_PICKED_WITH_DATA, RESULT_PICTURE_LOOK_BIG
}
