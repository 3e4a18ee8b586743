package com.uu.view.render;

/**
 * The map view's shader program for circles (sh/circle.vsh, sh/circle.fsh).
 */
public class FillStyle extends GlMatrices {
	public FillStyle() {
		super("circle.vsh", "circle.fsh");
	}
}
