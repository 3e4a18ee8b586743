package com.uu.view.render;

/**
 * The map view's shader program for polylines (sh/line.vsh, sh/line.fsh).
 */
public class TextStyle extends GlMatrices {
	public TextStyle() {
		super("line.vsh", "line.fsh");
	}
}
