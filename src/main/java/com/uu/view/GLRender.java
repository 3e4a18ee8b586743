/*
 * Renderer for a GLSurfaceView. On each new GL context it enables blending with premultiplied
 * alpha, and on each size change it stores the size in DataManager and sets the viewport. It
 * passes surface-ready and per-frame events to the listener if one was given.
 */
package com.uu.view;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.uu.view.datamanage.DataManager;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GLRender implements GLSurfaceView.Renderer
{
	
	interface IRenderEventListener
	{
		public void onSurfaceReady();
		public void onFrame();
	}
	
	private IRenderEventListener listener;
	
	public GLRender(IRenderEventListener listener)
	{
		this.listener = listener;
	}
	
	@Override
	public void onDrawFrame(GL10 pGL)
	{
		    if(this.listener != null)
		        this.listener.onFrame();
	}

	@Override
	public void onSurfaceChanged(GL10 pGL, int pWidth, int pHeight)
	{	
	DataManager.surfaceWidth = pWidth;
	DataManager.surfaceHeight = pHeight;
		
	GLES20.glViewport(0, 0, pWidth, pHeight);
	}

	@Override
	public void onSurfaceCreated(GL10 pGL, EGLConfig pConfig)
	{
		DataManager.contextCount++; //OpenGL上下文创建次数
		
		GLES20.glEnable(GLES20.GL_BLEND);
		// A GL_ONE source factor expects colors already multiplied by their alpha.
		GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		
        
        if(this.listener != null){
            this.listener.onSurfaceReady();
        }
	}
	
}
