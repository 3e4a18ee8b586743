/*
 * Drives an OpenGL ES 2.0 surface for the map. On surface creation it compiles the polyline shader
 * into polygonDrawPar and the point shader into pointDrawPar of one shared UUINMapGL_par_t. On
 * each resize it loads a centred orthographic projection into both programs. Each frame clears the
 * viewport and passes that same object to every registered RenderInterface in registration order.
 * onSurfaceCreated must run before any resize or frame, because both read glPar.
 */
package com.solvevel.uuindoor.draw;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.solvevel.uuindoor.elementbean.UUINMapGL_par_t;
import com.solvevel.uuindoor.gles.PolylineProgramShader;
import com.solvevel.uuindoor.gles.PolypointProgramShader;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class UURenerder implements GLSurfaceView.Renderer {

	/**
	 * Listeners are called in insertion order by onDrawFrame, and the add and remove methods keep
	 * each listener in the list at most once.
	 */
	List<RenderInterface> renderListeners = new ArrayList<RenderInterface>();

	UUINMapGL_par_t glPar;

	public void addRenderListener(RenderInterface _renderListener) {
		// contains returns a primitive that autoboxes to the cached Boolean.FALSE, so the identity
		// test works; adding only when absent stops a listener drawing twice per frame.
		if (Boolean.FALSE == renderListeners.contains(_renderListener)) {
			renderListeners.add(_renderListener);
		}
	}

	/**
	 * remove(Object) drops the first match, which is the only one because addRenderListener
	 * refuses duplicates.
	 */
	public void removerListener(RenderInterface _renderListener) {
		if (Boolean.TRUE == renderListeners.contains(_renderListener)) {
			renderListeners.remove(_renderListener);
		}
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// A new parameter object is built for each created surface, so every new GL context gets
		// freshly compiled programs.
		glPar = new UUINMapGL_par_t();
		glPar.polygonDrawPar = PolylineProgramShader.compileShaders();
		glPar.pointDrawPar = PolypointProgramShader.compileShaders();

		// A provisional 1000 by 1000 projection gives both programs a matrix before
		// onSurfaceChanged supplies the real size.
		setParamsForTeleprojectHandle(1000, 1000);
	}

	/**
	 * This column-major 4x4 projection buffer is overwritten by every
	 * setParamsForTeleprojectHandle call.
	 */
	float[] matrix = new float[16];

	/**
	 * Maps x in [left,right], y in [bottom,top] and z in [near,far] to [-1,1]. For example, left
	 * -500 and right 500 give an x scale of 2/1000 = 0.002 and an offset of 0. Each pair of bounds
	 * must differ, or float division by zero fills entries with infinities or NaN.
	 */
	private void populateOrtho(float[] matrix, float left, float right,
			float bottom, float top, float mNear, float mFar) {
		matrix[0] = 2 / (right - left);
		matrix[1] = 0.0f;
		matrix[2] = 0.0f;
		matrix[3] = 0.0f;

		matrix[4] = 0.0f;
		matrix[5] = 2 / (top - bottom);
		matrix[6] = 0.0f;
		matrix[7] = 0.0f;

		matrix[8] = 0.0f;
		matrix[9] = 0.0f;
		// As in glOrtho, this is negated so eye z = -near maps to -1; with near -1 and far 1 it
		// reduces to z' = -z.
		matrix[10] = -2 / (mFar - mNear);
		matrix[11] = 0.0f;

		matrix[12] = -(right + left) / (right - left);
		matrix[13] = -(top + bottom) / (top - bottom);
		matrix[14] = -(mFar + mNear) / (mFar - mNear);
		matrix[15] = 1.0f;
	}

	/**
	 * Halving uses integer division before the cast, so a width of 1001 gives right = 500 and a
	 * span of 1000. glUseProgram must precede each upload because uniforms go to the current
	 * program, and the point program stays current afterwards.
	 */
	private void setParamsForTeleprojectHandle(int realWidth, int realHeight) {
		float up = (float) (realHeight / 2);
		float right = (float) (realWidth / 2);
		populateOrtho(matrix, -right, right, -up, up, -1.0f, 1.0f);

		GLES20.glUseProgram(glPar.polygonDrawPar.programID);
		// transpose is false because the array is already column-major, as OpenGL expects.
		GLES20.glUniformMatrix4fv(glPar.polygonDrawPar.projectionHandle, 1,
				false, matrix, 0);
		GLES20.glUseProgram(glPar.pointDrawPar.programID);
		GLES20.glUniformMatrix4fv(glPar.pointDrawPar.projectionHandle, 1,
				false, matrix, 0);
	}

	public interface RenderInterface {
		void drawFrame(UUINMapGL_par_t uuinMapGL_par_t);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		// The size comes from the last onSurfaceChanged call.
		GLES20.glViewport(0, 0, (int) width, (int) height);// 指定视区
		GLES20.glClearColor(0.956f, 0.956f, 0.956f, 1.f);
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

		// Every listener shares glPar; adding or removing a listener from inside drawFrame would
		// break this iteration with ConcurrentModificationException.
		for (RenderInterface renderListener : renderListeners) {
			renderListener.drawFrame(glPar);
		}
	}

	/**
	 * Stored as floats and cast back for the viewport; both are zero until the first resize.
	 */
	float width, height;
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		GLES20.glViewport(0, 0, width, height);
		// With the viewport matching the surface, one projection unit equals one pixel and (0,0)
		// sits at the surface centre.
		setParamsForTeleprojectHandle(width, height);

		this.width = width;
		this.height = height;
	}
}
