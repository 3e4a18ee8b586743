package com.uu.view.exception;

/**
 * Thrown when a map view is made before the view module has been set up (ViewModule.init).
 */
public class MapInitException extends RuntimeException {
	public MapInitException(String message) {
		super(message);
	}
}
