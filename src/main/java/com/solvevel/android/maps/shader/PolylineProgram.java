/*
 * Shader pair for untextured lines: each vertex is pushed along its normal by uWidth, shifted by
 * the uRgb offset, rotated and projected, and every fragment gets the single uRgba color.
 */
package com.solvevel.android.maps.shader;

/**
 * 画线（不带纹理）：线的颜色，及带底色的线的底色
 */
public class PolylineProgram extends ShaderProgram {
	public int uniformRgb = -1;
	public int uniformRgba = -1;

	/** 线宽的一半（GPU 单位） */
	public int widthLocation = -1;

	protected String getVertexSource() {
		// aPosition：块内坐标 xy 与法线 zw；uRgb 为所在块相对第一块的偏移
		return ROTATE + "uniform mat4 uMVPMatrix;\n"
				+ "uniform vec3 uRgb;\n"
				+ "uniform float uWidth;\n"
				+ "attribute vec4 aPosition;\n"
				+ "void main() {\n"
				+ "  vec2 p = aPosition.xy + uRgb.xy + aPosition.zw * uWidth;\n"
				+ "  gl_Position = uMVPMatrix * vec4(rotate(p), 0.0, 1.0);\n"
				+ "}\n";
	}

	protected String getFragmentSource() {
		// The color is written with RGB premultiplied by alpha: uRgba (1, 0, 0, 0.5) yields (0.5,
		// 0, 0, 0.5).
		return "precision mediump float;\n"
				+ "uniform vec4 uRgba;\n"
				+ "void main() {\n"
				+ "  gl_FragColor = vec4(uRgba.rgb * uRgba.a, uRgba.a);\n"
				+ "}\n";
	}

	protected void bindLocations() {
		uniformRgb = uniform("uRgb");
		uniformRgba = uniform("uRgba");
		widthLocation = uniform("uWidth");
	}
}
