/*
 * Hosts the GL surface of a MapView and acts as its own renderer, drawing only when a render is
 * requested. Each frame runs the view's animations and recomputes draw parameters under the
 * DrawParams lock. It then clears the screen, resets shader state, drains the shared overlay
 * recycler and draws the overlays. While animations remain, it asks for another frame.
 */
package com.solvevel.android.maps;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.solvevel.android.maps.datamanage.DataManager;
import com.solvevel.android.maps.shader.ShaderProgram;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * 地图的 GL 画面：每帧推进动画，按当前中心和比例尺算出屏幕上的地图块和 GPU 坐标范围，再画各图层
 */
public class MapLayer extends GLSurfaceView implements GLSurfaceView.Renderer {
	/**
	 * 各类点数据（每块一个 PointData）：加油站、电子眼、兴趣点，点选时在这里查找
	 */
	public static class LayerData {
		public final List gasStationData = new ArrayList();
		public final List elecEyeData = new ArrayList();
		public final List poiData = new ArrayList();
	}

	public MapView mapView;
	public final LayerData layerData = new LayerData();
	/** 当前的绘制参数 */
	public DrawParams drawParams;
	private boolean firstFrame = true;

	public MapLayer(Context context, MapView mapView, DrawParams drawParams) {
		super(context);
		this.mapView = mapView;
		this.drawParams = drawParams;
		// GLSurfaceView needs the ES 2 context version set before setRenderer is called.
		setEGLContextClientVersion(2);
		setRenderer(this);
		setRenderMode(RENDERMODE_WHEN_DIRTY);
		DataManager.MapViewList.add(this);
	}

	protected void onDetachedFromWindow() {
		DataManager.MapViewList.remove(this);
		super.onDetachedFromWindow();
	}

	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The constructor has already registered this view, so the check avoids a duplicate entry
		// on the first attach.
		if (!DataManager.MapViewList.contains(this)) {
			DataManager.MapViewList.add(this);
		}
	}

	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		ShaderProgram.reset();
		// A new surface brings a new GL context, so the shared version counter is bumped and the
		// shaders are rebuilt for it.
		DataManager.contextVersion++;
		drawParams.initShader(mapView);
		GLES20.glEnable(GLES20.GL_BLEND);
		GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
	}

	public void onSurfaceChanged(GL10 gl, int width, int height) {
		GLES20.glViewport(0, 0, width, height);
		synchronized (drawParams) {
			drawParams.width = width;
			drawParams.height = height;
			drawParams.isSizeChanged = true;
		}
	}

	public void onDrawFrame(GL10 gl) {
		boolean animating = mapView.runAnimations();
		synchronized (drawParams) {
			mapView.updateDrawParams(firstFrame);
			firstFrame = false;
		}
		GLES20.glClearColor(0.94f, 0.93f, 0.90f, 1.0f);
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
		ShaderProgram.reset();
		DataManager.OverlayRecycler.drain();
		mapView.drawOverlays(drawParams);
		// Elements are still running, so another frame is queued; in WHEN_DIRTY mode nothing else
		// would redraw.
		if (animating) {
			requestRender();
		}
	}
}
