package com.uu.view.datamanage;

import com.uu.view.DrawParams;
import com.uu.view.d.ProgramSettings;
import com.uu.view.render.GlMatrices;

/**
 * A line of a map tile whose style may be patterned (a railway's dashes): a patterned style
 * (more than one pass) is drawn with the texture program (params.lineStyle) in its pattern mode,
 * the others with params.projectionState.
 */
public class StylizedPolyline extends PolylineFeature {

	/**
	 * Draws the casing (first pass) or the line, with the program the caller has put in use for
	 * these settings, in the settings' colour.
	 */
	public final void draw(DrawParams params, ProgramSettings settings, boolean casing) {
		GlMatrices matrices = settings.getPassCount() > 1 ? params.lineStyle : params.projectionState;
		settings.bind(matrices.program, casing);
		double halfTile = params.metersPerPixel * DataManager.tileLength * 0.5;
		drawBand(params, matrices.program, (casing ? settings.getAlpha() : settings.getWidth()) * halfTile);
	}
}
