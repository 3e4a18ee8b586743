/*
 * Builds the point shader program and records where its inputs are. compileShaders loads
 * PointVertex.glsl and PointFragment.glsl from assets and links them via ShaderUtil.createProgram.
 * It returns a fresh GlRender_draw_par_t holding the program ID and every location looked up by
 * name. GLES20 calls act on the calling thread's current context, so this must run on the GL
 * thread with a context bound. Repeating the call repeats all the work and returns a new holder.
 */
package com.solvevel.uuindoor.gles;

import android.opengl.GLES20;

import com.solvevel.uuindoor.util.ShaderUtil;

/**
 * 点着色类，需要在GL标准库原生线程中调用
 */
public class PolypointProgramShader {
	 /**
	  * Static and overwritten on every call, so they hold only the sources last read.
	  */
	 private static String shaderString = null;
	 private static String strFragmentShader = null;

	public static GlRender_draw_par_t compileShaders(){
		shaderString = ShaderUtil.loadFromAssetsFile("resource/PointVertex.glsl");
		strFragmentShader = ShaderUtil.loadFromAssetsFile("resource/PointFragment.glsl");
		
		int pointProgramID = ShaderUtil.createProgram(shaderString, strFragmentShader);
		
		GlRender_draw_par_t glRender_draw_par = new GlRender_draw_par_t();
		// Position, SourceColor and Offset are vertex attributes looked up with
		// glGetAttribLocation; everything else is a uniform. A name the linked program lacks
		// yields -1, which GL ignores when the value is set.
		glRender_draw_par.positionhandle = GLES20.glGetAttribLocation(pointProgramID, "Position");
		// As in the line program, the SourceColor attribute location goes into textureHandle.
		glRender_draw_par.textureHandle  = GLES20.glGetAttribLocation(pointProgramID, "SourceColor");
		glRender_draw_par.colorHandle  = GLES20.glGetUniformLocation(pointProgramID, "elementColor");
		glRender_draw_par.lineWidthHandle  = GLES20.glGetUniformLocation(pointProgramID, "fLineWidth");
		glRender_draw_par.projectionHandle = GLES20.glGetUniformLocation(pointProgramID, "Projection");
		glRender_draw_par.modelviewHandle  = GLES20.glGetUniformLocation(pointProgramID, "Modelview");
		glRender_draw_par.offsetHandle  = GLES20.glGetAttribLocation(pointProgramID, "Offset");

		glRender_draw_par.angleHandle = GLES20.glGetUniformLocation(pointProgramID, "fAngle");
		// Only the point program looks up iType and IsRollDirection. It leaves iColorTypeHandle at
		// 0, a valid location, so using that field with this program would target some other
		// uniform.
		glRender_draw_par.typeHandle = GLES20.glGetUniformLocation(pointProgramID, "iType");
		glRender_draw_par.mapCenterPointx = GLES20.glGetUniformLocation(pointProgramID, "vMapcenPointx");
		glRender_draw_par.mapCenterPointy = GLES20.glGetUniformLocation(pointProgramID, "vMapcenPointy");
		glRender_draw_par.fScreenCenterXHandle = GLES20.glGetUniformLocation(pointProgramID, "fScreenCenterX");
		glRender_draw_par.fScreenCenterYHandle = GLES20.glGetUniformLocation(pointProgramID, "fScreenCenterY");

		glRender_draw_par.isRollUFO  = GLES20.glGetUniformLocation(pointProgramID, "IsRollUFO");
		glRender_draw_par.isRollDirection = GLES20.glGetUniformLocation(pointProgramID, "IsRollDirection");
		glRender_draw_par.ufoAngle  = GLES20.glGetUniformLocation(pointProgramID, "fUFOAngle");
		
		glRender_draw_par.fMapScale = GLES20.glGetUniformLocation(pointProgramID, "fMapScale");
		glRender_draw_par.fLon_100M = GLES20.glGetUniformLocation(pointProgramID, "fLon_100M");
		glRender_draw_par.fLat_100M = GLES20.glGetUniformLocation(pointProgramID, "fLat_100M");
		glRender_draw_par.fSinMapAngle = GLES20.glGetUniformLocation(pointProgramID, "fSinMapAngle");
		glRender_draw_par.fCosMapAngle = GLES20.glGetUniformLocation(pointProgramID, "fCosMapAngle");
		glRender_draw_par.fHeadUpViewHeight = GLES20.glGetUniformLocation(pointProgramID, "fHeadUpViewHeight");
		
		glRender_draw_par.vEffectAccuracyXHandle = GLES20.glGetUniformLocation(pointProgramID, "iUFOEffectAccuracyX");
		glRender_draw_par.vEffectAccuracyYHandle = GLES20.glGetUniformLocation(pointProgramID, "iUFOEffectAccuracyY");
		
		glRender_draw_par.iCenEffectAccuracyXHandle = GLES20.glGetUniformLocation(pointProgramID, "iCenEffectAccuracyX");
		glRender_draw_par.iCenEffectAccuracyYHandle = GLES20.glGetUniformLocation(pointProgramID, "iCenEffectAccuracyY");
		
		// The program must be current, by binding this ID, before any of these uniform locations
		// can be set.
		glRender_draw_par.programID = pointProgramID;
		return glRender_draw_par;
	}
}
