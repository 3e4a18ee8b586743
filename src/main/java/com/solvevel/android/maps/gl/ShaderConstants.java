package com.solvevel.android.maps.gl;

/**
 * 着色器 uniform 的取值，与 maps.shader 里各程序的着色器源码一致
 */
public class ShaderConstants {

	/**
	 * 点程序（PointProgram）
	 */
	public static class PointShaderConstants {
		/** 纹理所在的纹理单元 */
		public static final int TEXTURE_UNIT = 0;
		/** uUseTexture：取纹理颜色 */
		public static final int USE_TEXTURE = 1;
		/** uRotateMode：图标偏移随地图旋转 */
		public static final int HEAD_UP = 1;
		/** uRotateMode：图标始终朝北 */
		public static final int NORTH_UP = 0;
		/** uType：普通点 */
		public static final int TYPE_POINT = 0;
	}
}
