/*
 * Loads shader source from the app's assets and builds a linked GLES 2.0 program from vertex and
 * fragment source, returning 0 on failure. The GL methods need a current GL context on the calling
 * thread.
 */
package com.solvevel.uuindoor.util;

import android.opengl.GLES20;

import com.solvevel.uuindoor.constant.Constant;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class ShaderUtil {
  // clears all pending GL errors
  public static void checkGlError(String op) {
    // Loops until glGetError reports GL_NO_ERROR, draining every queued error flag so later checks
    // start clean.
    while (GLES20.glGetError() != GLES20.GL_NO_ERROR)
      ;
  }

  public static String loadFromAssetsFile(String fname) {
    String result = null;
    try {
      InputStream is = Constant.CONTEXT.getAssets().open(fname);
      int ch = 0;
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      // Reads one byte at a time into memory; any exception, including a missing asset, leaves the
      // result null.
      while ((ch = is.read()) != -1) {
        baos.write(ch);
      }
      byte[] buff = baos.toByteArray();
      baos.close();
      is.close();
      result = new String(buff, "UTF-8");
      result = result.replaceAll("\\r\\n", "\n");
    } catch (Exception e) {
    }
    return result;
  }

  /**
   * Returns 0 if compile, create or link fails. Shader objects are deleted after linking.
   */
  public static int createProgram(String vertexCode, String fragmentCode) {
    int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexCode);
    if (vertexShader == 0) {
      return 0;
    }
    int pixelShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentCode);
    if (pixelShader == 0) {
      // The vertex shader already exists, so it is freed before returning.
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
      if (linkStatus[0] != GLES20.GL_TRUE) {
        GLES20.glDeleteProgram(program);
        program = 0;
      }
    }
    // Runs after both success and failure; deleting an attached shader only marks it, and GL frees
    // it once the program is deleted.
    GLES20.glDeleteShader(vertexShader);
    GLES20.glDeleteShader(pixelShader);

    return program;
  }

  private static int loadShader(int shaderType, String source) {
    int shader = GLES20.glCreateShader(shaderType);
    if (shader != 0) {
      GLES20.glShaderSource(shader, source);
      GLES20.glCompileShader(shader);
      int[] compiled = new int[1];
      GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
      // A zero compile status means failure: the shader is deleted and 0 is returned, the same
      // value as a failed glCreateShader.
      if (compiled[0] == 0) {
        GLES20.glDeleteShader(shader);
        shader = 0;
      }
    }
    return shader;
  }


}
