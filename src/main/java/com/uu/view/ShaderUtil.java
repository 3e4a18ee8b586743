/*
 * Loads GLSL shader text from the app's assets under "sh/", then compiles a vertex and a fragment
 * shader and links them into an OpenGL ES 2.0 program. GL errors, compile failures and link
 * failures are logged rather than thrown. createProgram calls compileShader once for each stage
 * and returns 0 when either stage or the link fails. Every call here needs a current GL context on
 * the calling thread.
 */
package com.uu.view;

import android.content.res.Resources;
import android.opengl.GLES20;
import android.util.Log;

import com.uu.common.log.SimpleLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 着色器工具类
 */
public class ShaderUtil {
	/**
	 * glGetError returns one queued error flag per call, so the loop drains all of them and logs
	 * each with op as its prefix.
	 */
	public static void checkGlError(String op) {
		int error;
		while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
			SimpleLog.logError("solvevel", op + ": glError " + error);
		}
	}

	/**
	 * Returns null if the asset cannot be opened or read, because the exception is logged and
	 * swallowed. The bytes are copied one at a time into a buffer and then decoded as UTF-8.
	 */
	public static String loadShaderFromAssets(String fileName, Resources r) {
		String result = null;
		try {
			InputStream in = r.getAssets().open("sh/" + fileName);
			int ch = 0;
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			while ((ch = in.read()) != -1) {
				baos.write(ch);
			}
			byte[] buff = baos.toByteArray();
			baos.close();
			in.close();
			result = new String(buff, "UTF-8");
			// The pattern is a regex escape and the replacement a literal LF, so this matches a real
			// CR LF pair and writes a single LF.
			result = result.replaceAll("\\r\\n", "\n");
		} catch (Exception e) {
			SimpleLog.logError("solvevel", Log.getStackTraceString(e));
		}
		return result;
	}

	/**
	 * Returns the linked program handle, or 0 on any failure, so callers must test for 0 before
	 * using the result.
	 */
	public static int createProgram(String vertexSource, String fragmentSource) {
		int vertexShader = compileShader(GLES20.GL_VERTEX_SHADER, vertexSource);
		if (vertexShader == 0) {
			return 0;
		}
		int pixelShader = compileShader(GLES20.GL_FRAGMENT_SHADER,
				fragmentSource);
		if (pixelShader == 0) {
			// The vertex shader is deleted here because it will never be attached to a program,
			// and leaving it would leak the shader object.
			GLES20.glDeleteShader(vertexShader);
			return 0;
		}
		int program = GLES20.glCreateProgram();
		if (program != 0) {
			GLES20.glAttachShader(program, vertexShader);
			checkGlError("glAttachShader vertexShader");
			GLES20.glAttachShader(program, pixelShader);
			checkGlError("glAttachShader fragmentShader");
			GLES20.glLinkProgram(program);
			int[] linkStatus = new int[1];
			GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
			// On a link failure the info log is printed, the program is deleted and 0 is returned.
			if (linkStatus[0] != GLES20.GL_TRUE) {
				SimpleLog.logError("solvevel", "Could not link program");
				SimpleLog.logError("solvevel", GLES20.glGetProgramInfoLog(program));
				GLES20.glDeleteProgram(program);
				program = 0;
			}
		}
		// Runs on both success and link failure. Deleting an attached shader only flags it, so it
		// is freed together with the program.
		GLES20.glDeleteShader(vertexShader);
		GLES20.glDeleteShader(pixelShader);
		return program;
	}

	private static int compileShader(int shaderType, String source) {
		int shader = GLES20.glCreateShader(shaderType);
		if (shader != 0) {
			GLES20.glShaderSource(shader, source);
			GLES20.glCompileShader(shader);
			int[] compiled = new int[1];
			GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
			// A status of 0 means compilation failed. The full source is logged so it can be read
			// next to the info log that follows.
			if (compiled[0] == 0) {
				SimpleLog.logError("solvevel", "Could not compile shader : \n"
						+ source);
				SimpleLog.logError("solvevel", GLES20.glGetShaderInfoLog(shader));
				GLES20.glDeleteShader(shader);
				shader = 0;
			}
		}
		return shader;
	}
}
