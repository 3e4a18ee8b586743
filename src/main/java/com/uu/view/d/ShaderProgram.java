package com.uu.view.d;

/**
 * How an area style is filled at one scale: its colour (0..255 a channel).
 */
public class ShaderProgram {
	public static class Rgb {
		public int red, green, blue;

		public Rgb(int argb) {
			red = (argb >> 16) & 0xFF;
			green = (argb >> 8) & 0xFF;
			blue = argb & 0xFF;
		}
	}

	public final Rgb color;

	public ShaderProgram(int argb) {
		this.color = new Rgb(argb);
	}
}
