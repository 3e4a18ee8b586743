package com.uu.view.render;

/**
 * The map view's shader program for circles (sh/circle.vsh, sh/circle.fsh), and the values the
 * programs' mode uniform (textureLocation) takes.
 */
public class FillStyle extends GlMatrices {
	public FillStyle() {
		super("circle.vsh", "circle.fsh");
	}

	/** How a program colours what it draws. */
	public static class ProgramParams {
		/** One colour. */
		public static final int solidMode = 0;
		/** A repeated pattern texture. */
		public static final int patternMode = 1;
		/** A texture masked by a second one. */
		public static final int maskMode = 3;
		/** An icon kept upright whatever the map's rotation. */
		public static final int UNIFORM_NO_ROTATE = 4;
		/** An icon turned with its heading on the rotated map. */
		public static final int UNIFORM_ROTATE_BILLBOARD = 5;
	}

	/** A plain texture. */
	public static class Texture {
		public static final int index = 2;
	}
}
