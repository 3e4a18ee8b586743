package com.solvevel.android.maps.shader;

/**
 * 画点、图标和文字（带纹理）：顶点为锚点加屏幕上的像素偏移，可随地图旋转或保持朝上
 */
public class PointProgram extends ShaderProgram {
	public int texCoordHandle = -1;
	public int textureHandle = -1;
	public int useTextureHandle = -1;
	public int rotateModeHandle = -1;
	public int scaleHandle = -1;
	public int effectHandle = -1;
	public int typeLocation = -1;
	public int offsetHandle = -1;
	public int rotateLocation = -1;

	protected String getVertexSource() {
		// aPosition：锚点（块内 GPU 坐标）加以像素计的偏移；uScale 为每像素的 GPU 单位数，
		// uEffect.y / 215.73 为显示缩放；uRotateMode 为 1 时偏移随地图旋转
		return "uniform mat4 uMVPMatrix;\n"
				+ "uniform vec3 uBlockOffset;\n"
				+ "uniform float uRotateAngle;\n"
				+ "uniform int uRotateMode;\n"
				+ "uniform float uScale;\n"
				+ "uniform vec3 uEffect;\n"
				+ "attribute vec4 aPosition;\n"
				+ "attribute vec2 aTexCoord;\n"
				+ "varying vec2 vTexCoord;\n"
				+ "void main() {\n"
				+ "  vTexCoord = aTexCoord;\n"
				+ "  vec2 offset = aPosition.zw * uScale * (uEffect.y / 215.73001);\n"
				+ "  if (uRotateMode == 1) {\n"
				+ "    float c = cos(uRotateAngle);\n"
				+ "    float s = sin(uRotateAngle);\n"
				+ "    offset = vec2(offset.x * c - offset.y * s, offset.x * s + offset.y * c);\n"
				+ "  }\n"
				+ "  gl_Position = uMVPMatrix * vec4(aPosition.xy + uBlockOffset.xy + offset, 0.0, 1.0);\n"
				+ "}\n";
	}

	protected String getFragmentSource() {
		return "precision mediump float;\n"
				+ "uniform sampler2D uTexture;\n"
				+ "uniform int uUseTexture;\n"
				+ "uniform vec3 uEffect;\n"
				+ "varying vec2 vTexCoord;\n"
				+ "void main() {\n"
				+ "  vec4 color = uUseTexture == 1 ? texture2D(uTexture, vTexCoord) : vec4(1.0);\n"
				+ "  gl_FragColor = color * (uEffect.x / 255.0);\n"
				+ "}\n";
	}

	protected void bindLocations() {
		texCoordHandle = attribute("aTexCoord");
		textureHandle = uniform("uTexture");
		useTextureHandle = uniform("uUseTexture");
		rotateModeHandle = uniform("uRotateMode");
		scaleHandle = uniform("uScale");
		effectHandle = uniform("uEffect");
		typeLocation = uniform("uType");
		offsetHandle = blockOffsetLocation;
		rotateLocation = rotateAngleLocation;
	}
}
