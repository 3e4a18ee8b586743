/*
 * Base for the map's GL programs: a subclass supplies vertex and fragment source, and loadShaders
 * compiles and links them on the GL thread, then looks up the shared uniform and attribute
 * locations before the subclass's own. The static current records which program is bound across
 * all subclasses, so useProgram calls glUseProgram only on a switch and tells the caller to set
 * common uniforms again. reset forces the next switch. Callers check isReady after loading.
 */
package com.solvevel.android.maps.shader;

import android.content.res.Resources;
import android.opengl.GLES20;

import com.solvevel.android.log.PrintLog;

/**
 * 一组 GL 着色器程序：编译、链接，取各 uniform/attribute 的位置，并记下当前使用的程序，
 * 使一帧里同一程序的公共 uniform 只设一次。各子类给出自己的着色器源码。
 * 各位置在 loadShaders 之前为 -1，着色器里没有的名字也为 -1（GL 对 -1 的设值不做处理）。
 */
public abstract class ShaderProgram {
	/**
	 * Shared by every instance and subclass, so it reflects the last program bound by any of them.
	 */
	private static ShaderProgram current;

	/**
	 * Each holds a 4x4 matrix as 16 floats.
	 */
	public float[] projectionMatrix = new float[16];
	public float[] viewMatrix = new float[16];
	public float[] rotationMatrix = new float[16];
	public float[] mvpMatrix = new float[16];

	public int programHandle;
	public int mvpLocation = -1;
	/** 屏幕中心在 GPU 坐标上的位置 */
	public int centerLocation = -1;
	/** 地图旋转角 */
	public int rotateAngleLocation = -1;
	/** 所画图形所在块相对第一块的偏移 */
	public int blockOffsetLocation = -1;
	public int positionHandle = -1;

	private boolean ready;

	/** 顶点着色器用：把 GPU 坐标绕屏幕中心 uCenter 转过地图的旋转角 uRotateAngle（toPixels 的转法） */
	protected static final String ROTATE = "uniform vec3 uCenter;\n"
			+ "uniform float uRotateAngle;\n"
			+ "vec2 rotate(vec2 p) {\n"
			+ "  vec2 d = p - uCenter.xy;\n"
			+ "  float c = cos(uRotateAngle);\n"
			+ "  float s = sin(uRotateAngle);\n"
			+ "  return uCenter.xy + vec2(d.x * c - d.y * s, d.x * s + d.y * c);\n"
			+ "}\n";

	protected abstract String getVertexSource();

	protected abstract String getFragmentSource();

	/**
	 * 各子类取自己特有的位置
	 */
	protected void bindLocations() {
	}

	protected final int uniform(String name) {
		return GLES20.glGetUniformLocation(programHandle, name);
	}

	protected final int attribute(String name) {
		return GLES20.glGetAttribLocation(programHandle, name);
	}

	/**
	 * 在 GL 线程里编译并链接；失败时 isReady 为 false
	 */
	public void loadShaders(Resources resources) {
		// Cleared first so a failed reload reports not ready, while programHandle and the
		// locations keep their previous values.
		ready = false;
		int vertex = compile(GLES20.GL_VERTEX_SHADER, getVertexSource());
		int fragment = compile(GLES20.GL_FRAGMENT_SHADER, getFragmentSource());
		// GL ignores deleting shader 0, so this frees whichever stage did compile.
		if (vertex == 0 || fragment == 0) {
			GLES20.glDeleteShader(vertex);
			GLES20.glDeleteShader(fragment);
			return;
		}
		int program = GLES20.glCreateProgram();
		GLES20.glAttachShader(program, vertex);
		GLES20.glAttachShader(program, fragment);
		GLES20.glLinkProgram(program);
		// Deleting after attach only flags the shaders; GL frees them together with the program.
		GLES20.glDeleteShader(vertex);
		GLES20.glDeleteShader(fragment);
		int[] status = new int[1];
		GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
		if (status[0] == 0) {
			PrintLog.e("solvevel", GLES20.glGetProgramInfoLog(program));
			GLES20.glDeleteProgram(program);
			return;
		}
		programHandle = program;
		mvpLocation = uniform("uMVPMatrix");
		centerLocation = uniform("uCenter");
		rotateAngleLocation = uniform("uRotateAngle");
		blockOffsetLocation = uniform("uBlockOffset");
		positionHandle = attribute("aPosition");
		bindLocations();
		// A reload yields a new handle, so the cached binding is dropped to make the next
		// useProgram bind it.
		if (current == this) {
			current = null;
		}
		ready = true;
	}

	/**
	 * Returns the shader handle, or 0 after logging the compile log and deleting the shader.
	 */
	private static int compile(int type, String source) {
		int shader = GLES20.glCreateShader(type);
		GLES20.glShaderSource(shader, source);
		GLES20.glCompileShader(shader);
		int[] status = new int[1];
		GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
		if (status[0] == 0) {
			PrintLog.e("solvevel", GLES20.glGetShaderInfoLog(shader));
			GLES20.glDeleteShader(shader);
			return 0;
		}
		return shader;
	}

	public boolean isReady() {
		return ready;
	}

	/**
	 * 换用本程序；返回 true 表示刚换过来，调用方要重设公共 uniform
	 */
	public boolean useProgram() {
		if (current == this) {
			return false;
		}
		GLES20.glUseProgram(programHandle);
		current = this;
		return true;
	}

	public boolean use() {
		return useProgram();
	}

	/**
	 * 新的一帧或 GL 环境重建后，下一次 useProgram 一定重新换用
	 */
	public static void reset() {
		current = null;
	}
}
