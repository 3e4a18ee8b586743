package com.solvevel.android.maps.shader;

/**
 * 画线（不带纹理）：线的颜色，及带底色的线的底色
 */
public class PolylineProgram extends ShaderProgram {
	public int uniformRgb = -1;
	public int uniformRgba = -1;

	protected String getVertexSource() {
		return "uniform mat4 uMVPMatrix;\n"
				+ "uniform vec3 uBlockOffset;\n"
				+ "uniform vec3 uRgb;\n"
				+ "attribute vec4 aPosition;\n"
				+ "void main() {\n"
				+ "  vec4 p = aPosition + vec4(uBlockOffset, 0.0);\n"
				+ "  p.xy += p.zw * uRgb.xy;\n"
				+ "  gl_Position = uMVPMatrix * vec4(p.xy, 0.0, 1.0);\n"
				+ "}\n";
	}

	protected String getFragmentSource() {
		return "precision mediump float;\n"
				+ "uniform vec4 uRgba;\n"
				+ "void main() {\n"
				+ "  gl_FragColor = vec4(uRgba.rgb * uRgba.a, uRgba.a);\n"
				+ "}\n";
	}

	protected void bindLocations() {
		uniformRgb = uniform("uRgb");
		uniformRgba = uniform("uRgba");
	}
}
