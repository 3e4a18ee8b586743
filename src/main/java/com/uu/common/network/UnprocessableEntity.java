package com.uu.common.network;

import com.uu.common.json.JSONable;

/**
 * Body of a 422 (or 403) reply: a message and the errors, each naming a field, a resource or a
 * permission, with a code such as "missing_field", "invalid" or "custom".
 */
public class UnprocessableEntity extends JSONable {
	String message;
	Error[] errors;

	public final String getMessage() {
		return message;
	}

	public final Error[] getErrors() {
		return errors;
	}

	public static class Error {
		String field;
		String resource;
		String permission;
		String code;

		public final String getField() {
			return field;
		}

		public final String getResource() {
			return resource;
		}

		public final String getPermission() {
			return permission;
		}

		public final String getCode() {
			return code;
		}

		/**
		 * True when the error names a request field.
		 */
		public final boolean isFieldError() {
			return field != null;
		}

		/**
		 * True when the server gave its own code, with the message carrying the reason.
		 */
		public final boolean isCustomError() {
			return "custom".equals(code);
		}
	}
}
