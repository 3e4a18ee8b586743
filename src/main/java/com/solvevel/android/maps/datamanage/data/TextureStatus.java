package com.solvevel.android.maps.datamanage.data;

/**	纹理状态标记类  */
public enum TextureStatus {
	/** 没有有效的纹理 */
	TEXTURE_NONE,
	/** 纹理准备生成 */
	TEXTURE_PREP,
	/** 纹理处于生成状态 */
	TEXTURE_MAKE,
	/** 纹理已经生成完毕 */
	TEXTURE_DONE
}
