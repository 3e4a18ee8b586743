/*
 * Shader pair for filled shapes with a color per vertex: each vertex is shifted by the block
 * offset, rotated about the screen center, then projected by the MVP matrix, and its color is
 * interpolated across the face.
 */
package com.solvevel.android.maps.shader;

/**
 * 画面（不带纹理），颜色随顶点
 */
public class PolygonProgram extends ShaderProgram {
	public int colorLocation = -1;

	protected String getVertexSource() {
		return ROTATE + "uniform mat4 uMVPMatrix;\n"
				+ "uniform vec3 uBlockOffset;\n"
				+ "attribute vec4 aPosition;\n"
				+ "attribute vec4 aColor;\n"
				+ "varying vec4 vColor;\n"
				+ "void main() {\n"
				+ "  vColor = aColor;\n"
				+ "  gl_Position = uMVPMatrix * vec4(rotate(aPosition.xy + uBlockOffset.xy), 0.0, 1.0);\n"
				+ "}\n";
	}

	protected String getFragmentSource() {
		return "precision mediump float;\n"
				+ "varying vec4 vColor;\n"
				+ "void main() {\n"
				+ "  gl_FragColor = vColor;\n"
				+ "}\n";
	}

	protected void bindLocations() {
		colorLocation = attribute("aColor");
	}
}
