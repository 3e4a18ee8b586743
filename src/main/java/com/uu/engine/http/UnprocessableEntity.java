/*
 * Maps a 422 reply body onto a message and an array of EntityError through the JSONable
 * annotations; parse builds an instance with JsonSerializer.
 */
package com.uu.engine.http;

import com.uu.json.JSONable;
import com.uu.json.JsonSerializer;

import org.json.JSONException;

/**
 * 422 (Unprocessable Entity) 应答体：{message, errors:[...]}
 */
public class UnprocessableEntity extends JSONable {

	private String message;

	private EntityError[] errors;

	@JSONable.JSON(name = "message")
	public String getMessage() {
		return message;
	}

	@JSONable.JSON(name = "message")
	public void setMessage(String message) {
		this.message = message;
	}

	@JSONable.JSON(name = "errors")
	public EntityError[] getErrors() {
		return errors;
	}

	@JSONable.JSON(name = "errors")
	public void setErrors(EntityError[] errors) {
		this.errors = errors;
	}

	/** 解析应答体，不是这种格式时返回null */
	public static UnprocessableEntity parse(String body) {
		try {
			// Only JSONException is turned into null, so a body that isn't this JSON gives null;
			// any other exception from the serializer goes on to the caller.
			return (UnprocessableEntity) JsonSerializer.read(body, UnprocessableEntity.class);
		} catch (JSONException e) {
			return null;
		}
	}
}
