/*
 * Supplies the GLSL and locations for plain colored shapes. Each vertex is shifted by the block
 * offset, rotated and projected, and each fragment takes the interpolated aColor.
 */
package com.solvevel.android.maps.shader;

/**
 * 画圆（不带纹理）：顶点是圆心加半径方向的单位向量
 */
public class CircleProgram extends ShaderProgram {
	public int colorLocation = -1;
	public int centerHandle = -1;
	public int angleHandle = -1;
	public int offsetHandle = -1;
	public int rotateLocation = -1;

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
		// Only aColor is looked up here. The other handles copy locations the base class already
		// holds, and angleHandle and rotateLocation name the same one.
		colorLocation = attribute("aColor");
		centerHandle = centerLocation;
		angleHandle = rotateAngleLocation;
		offsetHandle = blockOffsetLocation;
		rotateLocation = rotateAngleLocation;
	}
}
