/*
 * Holds the shader parameters given to each RenderInterface every frame; UURenerder fills
 * polygonDrawPar and pointDrawPar.
 */
package com.solvevel.uuindoor.elementbean;

import com.solvevel.uuindoor.gles.GlRender_draw_par_t;

public class UUINMapGL_par_t {
	public GlRender_draw_par_t polygonDrawPar;
	public GlRender_draw_par_t polylineDrawPar;
	public GlRender_draw_par_t pointDrawPar;
	
}
