package com.uu.view.datamanage.a;

import android.opengl.GLES20;

import com.uu.view.DrawParams;
import com.uu.view.d.ShaderProgram;

import java.nio.FloatBuffer;

/**
 * An area of a map tile (water, a park, a block): a convex ring of points filled with its
 * style's colour (program, set from DataManager.programCache for the scale drawn).
 */
public class PolygonFeature extends StyledFeature {
	public ShaderProgram program;

	private FloatBuffer vertices;

	/** Fills the ring with the polygon program (params.glMatrices), which the caller has in use. */
	public void draw(DrawParams params) {
		int count = getPointCount();
		if (count < 3) {
			return;
		}
		if (vertices == null) {
			vertices = buffer(points);
		}
		drawArrays(params.glMatrices.program, vertices, GLES20.GL_TRIANGLE_FAN, count);
	}
}
