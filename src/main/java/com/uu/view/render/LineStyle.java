package com.uu.view.render;

/**
 * The map view's shader program for textured points and icons (sh/texture.vsh, sh/texture.fsh).
 */
public class LineStyle extends GlMatrices {
	public LineStyle() {
		super("texture.vsh", "texture.fsh");
	}
}
