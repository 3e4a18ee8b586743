/*
 * Renderer that sets the viewport to the surface size and clears colour and depth each frame,
 * drawing nothing else.
 */
package com.uu.uunavi.opengl;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * GlView 的渲染器：视口随表面大小，每帧以底色清屏
 */
public class GlRenderer implements GLSurfaceView.Renderer {

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// Opaque white, used by every glClear in onDrawFrame.
		GLES20.glClearColor(1.0f, 1.0f, 1.0f, 1.0f);
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		GLES20.glViewport(0, 0, width, height);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
	}
}
