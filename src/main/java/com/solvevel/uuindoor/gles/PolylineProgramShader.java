/*
 * Builds the line shader program and records where its inputs are. compileShaders reads the vertex
 * and fragment sources from assets and links them through ShaderUtil.createProgram. It then asks
 * GL for each attribute and uniform location and stores them, with the program ID, in a new
 * GlRender_draw_par_t. GLES20 calls act on the calling thread's current context, so this must run
 * on the GL thread. Each call loads, links and queries again and returns a new holder.
 */
package com.solvevel.uuindoor.gles;

import android.opengl.GLES20;

import com.solvevel.uuindoor.util.ShaderUtil;

/**
 * 线图层着色类，需要在GL的原生线程调用
 */
public class PolylineProgramShader {
	/**
	 * These static fields keep only the sources from the most recent call; each compileShaders run
	 * overwrites them.
	 */
	private static String shaderString = null;
	private static String strFragmentShader = null;
	public static GlRender_draw_par_t compileShaders(){
		// The line program is built from the Polygon shader files.
		shaderString = ShaderUtil.loadFromAssetsFile("resource/PolygonVertex.glsl");
		strFragmentShader = ShaderUtil.loadFromAssetsFile("resource/PolygonFragment.glsl");

		int polygonProgramID = ShaderUtil.createProgram(shaderString, strFragmentShader);

		GlRender_draw_par_t glRender_draw_par = new GlRender_draw_par_t();
		// Attributes such as Position, SourceColor and Offset use glGetAttribLocation, and the
		// rest use glGetUniformLocation. Each returns -1 for a name the linked program lacks or
		// has optimized away, and GL ignores glUniform calls at location -1.
		glRender_draw_par.positionhandle = GLES20.glGetAttribLocation(polygonProgramID, "Position");
		// The SourceColor attribute location is stored in textureHandle, so draw code must read it
		// from there.
		glRender_draw_par.textureHandle  = GLES20.glGetAttribLocation(polygonProgramID, "SourceColor");
		glRender_draw_par.colorHandle  = GLES20.glGetUniformLocation(polygonProgramID, "elementColor");
		glRender_draw_par.lineWidthHandle  = GLES20.glGetUniformLocation(polygonProgramID, "fLineWidth");
		// Only the line program looks up iColorType. This holder leaves typeHandle and
		// isRollDirection at 0, which is a valid location, so those fields must not be used with
		// this program.
		glRender_draw_par.iColorTypeHandle  = GLES20.glGetUniformLocation(polygonProgramID, "iColorType");
		glRender_draw_par.projectionHandle = GLES20.glGetUniformLocation(polygonProgramID, "Projection");
		glRender_draw_par.modelviewHandle  = GLES20.glGetUniformLocation(polygonProgramID, "Modelview");
		glRender_draw_par.offsetHandle  = GLES20.glGetAttribLocation(polygonProgramID, "Offset");

		glRender_draw_par.angleHandle = GLES20.glGetUniformLocation(polygonProgramID, "fAngle");
		glRender_draw_par.mapCenterPointx = GLES20.glGetUniformLocation(polygonProgramID, "vMapcenPointx");
		glRender_draw_par.mapCenterPointy = GLES20.glGetUniformLocation(polygonProgramID, "vMapcenPointy");
		glRender_draw_par.fScreenCenterXHandle = GLES20.glGetUniformLocation(polygonProgramID, "fScreenCenterX");
		glRender_draw_par.fScreenCenterYHandle = GLES20.glGetUniformLocation(polygonProgramID, "fScreenCenterY");

		glRender_draw_par.isRollUFO  = GLES20.glGetUniformLocation(polygonProgramID, "IsRollUFO");
		glRender_draw_par.ufoAngle  = GLES20.glGetUniformLocation(polygonProgramID, "fUFOAngle");
		
		glRender_draw_par.fMapScale = GLES20.glGetUniformLocation(polygonProgramID, "fMapScale");
		glRender_draw_par.fLon_100M = GLES20.glGetUniformLocation(polygonProgramID, "fLon_100M");
		glRender_draw_par.fLat_100M = GLES20.glGetUniformLocation(polygonProgramID, "fLat_100M");
		glRender_draw_par.fSinMapAngle = GLES20.glGetUniformLocation(polygonProgramID, "fSinMapAngle");
		glRender_draw_par.fCosMapAngle = GLES20.glGetUniformLocation(polygonProgramID, "fCosMapAngle");
		glRender_draw_par.fHeadUpViewHeight = GLES20.glGetUniformLocation(polygonProgramID, "fHeadUpViewHeight");
		
		glRender_draw_par.vEffectAccuracyXHandle = GLES20.glGetUniformLocation(polygonProgramID, "iUFOEffectAccuracyX");
		glRender_draw_par.vEffectAccuracyYHandle = GLES20.glGetUniformLocation(polygonProgramID, "iUFOEffectAccuracyY");
		
		glRender_draw_par.iCenEffectAccuracyXHandle = GLES20.glGetUniformLocation(polygonProgramID, "iCenEffectAccuracyX");
		glRender_draw_par.iCenEffectAccuracyYHandle = GLES20.glGetUniformLocation(polygonProgramID, "iCenEffectAccuracyY");
		
		// Uniform values apply to the program currently in use, so callers need this ID to bind
		// the program before setting any of the uniforms above.
		glRender_draw_par.programID = polygonProgramID;
		return glRender_draw_par;
	}
}
