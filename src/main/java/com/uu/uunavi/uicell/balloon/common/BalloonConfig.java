package com.uu.uunavi.uicell.balloon.common;

/**
 * Sizes of the balloon scene.
 */
public class BalloonConfig {

	/** Gap in pixels between a balloon at rest and the bottom of the scene. */
	public static int bottomOffset = 120;
}
