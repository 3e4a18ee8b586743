package com.uu.view.datamanage;

import android.opengl.GLES20;

import com.uu.view.DrawParams;
import com.uu.view.d.ProgramSettings;
import com.uu.view.datamanage.a.StyledFeature;
import com.uu.view.settings.MapSettings;

import java.nio.FloatBuffer;

/**
 * A line of a map tile (a road, a river, a border) drawn as a band along its points in its
 * style's colours: first the casing, then the line.
 */
public class PolylineFeature extends StyledFeature {
	private FloatBuffer band;
	private int bandCount;
	private float bandWidth = -1;

	/** The style's line settings at the scale drawn; null where the style is not drawn. */
	public ProgramSettings getSettings(double scale) {
		return MapSettings.style.getLine(id, scale);
	}

	/** Draws a band width metres wide with params.projectionState, which is in use with its colour set. */
	public final void draw(DrawParams params, float width) {
		drawBand(params, params.projectionState.program, width);
	}

	protected final void drawBand(DrawParams params, int program, double width) {
		if (getPointCount() < 2 || width <= 0) {
			return;
		}
		// metres to the tile's grid units
		float w = (float) (width / params.tileResolution);
		if (band == null || bandWidth != w) {
			buildBand(w);
		}
		drawArrays(program, band, GLES20.GL_TRIANGLE_STRIP, bandCount);
	}

	/** Two vertices a point, half the width each side on the normal of its segments. */
	private void buildBand(float width) {
		int count = getPointCount();
		float half = width / 2;
		float[] data = new float[count * 4];
		int n = 0;
		for (int i = 0; i < count; i++) {
			int a = Math.max(i - 1, 0), b = Math.min(i + 1, count - 1);
			float dx = points[b * 2] - points[a * 2], dy = points[b * 2 + 1] - points[a * 2 + 1];
			float len = (float) Math.sqrt(dx * dx + dy * dy);
			float nx = len == 0 ? 0 : -dy / len * half, ny = len == 0 ? 0 : dx / len * half;
			data[n++] = points[i * 2] + nx;
			data[n++] = points[i * 2 + 1] + ny;
			data[n++] = points[i * 2] - nx;
			data[n++] = points[i * 2 + 1] - ny;
		}
		band = buffer(data);
		bandCount = count * 2;
		bandWidth = width;
	}
}
