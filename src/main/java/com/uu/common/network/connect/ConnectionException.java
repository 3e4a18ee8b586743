package com.uu.common.network.connect;

/**
 * The request could not be sent or no reply was read (connection, timeout or I/O failure).
 */
public class ConnectionException extends Exception {
	private static final long serialVersionUID = 1L;

	public ConnectionException(String message, Throwable cause) {
		super(message, cause);
	}
}
