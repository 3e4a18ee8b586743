package com.uu.view.render;

import android.content.res.Resources;
import android.opengl.GLES20;

import com.uu.view.ShaderUtil;

/**
 * One shader program of the map view (this one for polygons: sh/polygon.vsh, sh/polygon.fsh)
 * and the matrices it draws with: DrawParams.applyMatrix builds the model-view-projection matrix and hands it to uniformLocation. load compiles the
 * program from its shader sources under the assets' "sh/" folder; isDirty makes the program the
 * one in use and tells whether it was not, so that its view uniforms must be set again.
 */
public class GlMatrices {
	public final float[] projectionMatrix = new float[16];
	public final float[] viewMatrix = new float[16];
	public final float[] rotationMatrix = new float[16];
	public final float[] mvpMatrix = new float[16];

	public int program;
	/** uMVPMatrix: the model-view-projection matrix. */
	public int uniformLocation;
	/** uCenter: the view's centre in tile units. */
	public int centerLocation;
	/** uRotation: the map's rotation in radians. */
	public int scaleLocation;
	/** uOffset: the drawn tile's offset in the visible grid. */
	public int offsetLocation;
	/** uColor: the fill colour. */
	public int colorLocation;
	/** uTexture: the texture unit, or the drawing mode. */
	public int textureLocation;

	private static GlMatrices current;

	private final String vertexShader;
	private final String fragmentShader;

	public GlMatrices() {
		this("polygon.vsh", "polygon.fsh");
	}

	protected GlMatrices(String vertexShader, String fragmentShader) {
		this.vertexShader = vertexShader;
		this.fragmentShader = fragmentShader;
	}

	public final void load(Resources resources) {
		program = ShaderUtil.createProgram(ShaderUtil.loadShaderFromAssets(vertexShader, resources),
				ShaderUtil.loadShaderFromAssets(fragmentShader, resources));
		uniformLocation = GLES20.glGetUniformLocation(program, "uMVPMatrix");
		centerLocation = GLES20.glGetUniformLocation(program, "uCenter");
		scaleLocation = GLES20.glGetUniformLocation(program, "uRotation");
		offsetLocation = GLES20.glGetUniformLocation(program, "uOffset");
		colorLocation = GLES20.glGetUniformLocation(program, "uColor");
		textureLocation = GLES20.glGetUniformLocation(program, "uTexture");
		current = null;
	}

	public final boolean isDirty() {
		if (current == this) {
			return false;
		}
		GLES20.glUseProgram(program);
		current = this;
		return true;
	}

	/** Forgets the program in use, as at the start of a frame. */
	public static void reset() {
		current = null;
	}
}
