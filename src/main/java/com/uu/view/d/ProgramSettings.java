package com.uu.view.d;

import android.opengl.GLES20;

/**
 * How a line style is drawn at one scale: the line's colour and width, and the casing (a wider
 * band of another colour drawn under the line first). Widths are in halves of a tile
 * (DataManager.tileLength pixels): 0.05 is about 6 pixels.
 */
public class ProgramSettings {
	/** The casing's colour (r, g, b, a from 0 to 1), or null when the line has none. */
	public float[] texture;
	/** The line's colour (r, g, b, a from 0 to 1). */
	public float[] color;

	private final double width;
	private final double casingWidth;
	private final int passCount;

	/**
	 * @param width
	 *            the line's width; -1 for a style drawn as casing only
	 * @param passCount
	 *            2 for a patterned (dashed) line drawn with the texture program, else 1
	 */
	public ProgramSettings(int color, double width, Integer casingColor, double casingWidth, int passCount) {
		this.color = rgba(color);
		this.width = width;
		this.texture = casingColor == null ? null : rgba(casingColor);
		this.casingWidth = casingColor == null ? 0 : casingWidth;
		this.passCount = passCount;
	}

	private static float[] rgba(int argb) {
		return new float[] { ((argb >> 16) & 0xFF) / 255f, ((argb >> 8) & 0xFF) / 255f, (argb & 0xFF) / 255f,
				((argb >>> 24) & 0xFF) / 255f };
	}

	public final double getWidth() {
		return width;
	}

	/** The casing's width; 0 when the line has no casing. */
	public final double getAlpha() {
		return casingWidth;
	}

	public final int getPassCount() {
		return passCount;
	}

	/** Sets the program's colour to the casing's (background) or the line's. */
	public final void bind(int program, boolean background) {
		float[] c = background ? texture : color;
		if (c != null) {
			GLES20.glUniform4f(GLES20.glGetUniformLocation(program, "uColor"), c[0], c[1], c[2], c[3]);
		}
	}
}
