/*
 * Supplies the GLSL and locations for textured points and icons. The vertex stage rotates the
 * anchor with the map and then adds the quad corner's scaled pixel offset, which turns with the
 * map only in head-up mode. The fragment stage samples the texture or uses white, then fades by
 * the effect alpha. useProgram enables the three vertex arrays each time this program becomes
 * current.
 */
package com.solvevel.android.maps.shader;

import android.opengl.GLES20;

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

	/**
	 * An uEffect.y of 215.73001 leaves offsets unchanged and 431.46002 doubles them. Because the
	 * offset is added after rotate(), icons in north-up mode stay upright while their anchors
	 * turn.
	 */
	protected String getVertexSource() {
		// aPosition：点在块内的 GPU 坐标；aOffset：四角相对点的偏移（按 PointData.zoomLevel 的比例尺算），
		// uScale 把它换到当前比例尺；uEffect.x / 255 为透明度，uEffect.y / 215.73 为显示缩放；
		// uRotateMode 为 1 时偏移随地图旋转
		return ROTATE + "uniform mat4 uMVPMatrix;\n"
				+ "uniform vec3 uBlockOffset;\n"
				+ "uniform int uRotateMode;\n"
				+ "uniform float uScale;\n"
				+ "uniform vec3 uEffect;\n"
				+ "attribute vec3 aPosition;\n"
				+ "attribute vec3 aOffset;\n"
				+ "attribute vec2 aTexCoord;\n"
				+ "varying vec2 vTexCoord;\n"
				+ "void main() {\n"
				+ "  vTexCoord = aTexCoord;\n"
				+ "  vec2 offset = aOffset.xy * uScale * (uEffect.y / 215.73001);\n"
				+ "  if (uRotateMode == 1) {\n"
				+ "    float c = cos(uRotateAngle);\n"
				+ "    float s = sin(uRotateAngle);\n"
				+ "    offset = vec2(offset.x * c - offset.y * s, offset.x * s + offset.y * c);\n"
				+ "  }\n"
				+ "  gl_Position = uMVPMatrix * vec4(rotate(aPosition.xy + uBlockOffset.xy) + offset, 0.0, 1.0);\n"
				+ "}\n";
	}

	/**
	 * All four color channels are multiplied by uEffect.x / 255, so a fade lowers alpha and color
	 * together. When uUseTexture is not 1, the quad is solid white.
	 */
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

	/**
	 * 换用本程序时打开三个顶点属性
	 */
	public boolean useProgram() {
		boolean switched = super.useProgram();
		// The arrays are enabled only when super.useProgram() returns true, which skips repeated
		// GL calls while this program stays current.
		if (switched) {
			GLES20.glEnableVertexAttribArray(positionHandle);
			GLES20.glEnableVertexAttribArray(offsetHandle);
			GLES20.glEnableVertexAttribArray(texCoordHandle);
		}
		return switched;
	}

	protected void bindLocations() {
		texCoordHandle = attribute("aTexCoord");
		textureHandle = uniform("uTexture");
		useTextureHandle = uniform("uUseTexture");
		rotateModeHandle = uniform("uRotateMode");
		scaleHandle = uniform("uScale");
		effectHandle = uniform("uEffect");
		typeLocation = uniform("uType");
		offsetHandle = attribute("aOffset");
		rotateLocation = rotateAngleLocation;
	}
}
