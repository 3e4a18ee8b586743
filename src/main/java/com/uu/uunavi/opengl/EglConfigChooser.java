/*
 * EGL config chooser for a GLSurfaceView that asks EGL for an ES 2.0 config with a 16-bit depth
 * buffer, first at 8888 and then at 565. Only the 8888 path changes the view's surface format.
 */
package com.uu.uunavi.opengl;

import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * OpenGL ES 2.0 的 EGL 配置：优先 RGBA8888（此时把视图的表面格式设为 RGBA_8888），没有时用 RGB565；
 * 都带 16 位深度缓冲
 */
public class EglConfigChooser implements GLSurfaceView.EGLConfigChooser {
	/**
	 * EGL's value for the ES 2.0 renderable bit, which EGL10 does not define.
	 */
	private static final int EGL_OPENGL_ES2_BIT = 4;

	private final GLSurfaceView view;

	public EglConfigChooser(GLSurfaceView view) {
		this.view = view;
	}

	@Override
	public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
		EGLConfig config = choose(egl, display, 8, 8, 8, 8);
		if (config != null) {
			// Only when 8888 is granted is the holder switched to RGBA_8888, so the surface format
			// matches the config.
			view.getHolder().setFormat(PixelFormat.RGBA_8888);
			return config;
		}
		config = choose(egl, display, 5, 6, 5, 0);
		if (config == null) {
			// Thrown when neither spec has any match.
			throw new IllegalArgumentException("No configs match configSpec");
		}
		return config;
	}

	private static EGLConfig choose(EGL10 egl, EGLDisplay display, int red, int green, int blue, int alpha) {
		int[] spec = { EGL10.EGL_RED_SIZE, red, EGL10.EGL_GREEN_SIZE, green, EGL10.EGL_BLUE_SIZE, blue,
				EGL10.EGL_ALPHA_SIZE, alpha, EGL10.EGL_DEPTH_SIZE, 16, EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
				EGL10.EGL_NONE };
		int[] count = new int[1];
		// The first call passes a null array only to learn the count; zero means this spec has no
		// match.
		if (!egl.eglChooseConfig(display, spec, null, 0, count) || count[0] <= 0) {
			return null;
		}
		EGLConfig[] configs = new EGLConfig[count[0]];
		if (!egl.eglChooseConfig(display, spec, configs, configs.length, count)) {
			return null;
		}
		// Sizes are minimums and EGL sorts the matches, so the first is the best fit and may have
		// more bits.
		return configs[0];
	}
}
