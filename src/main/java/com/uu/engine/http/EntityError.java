/*
 * Holds one error item from a 422 body, read from and written to JSON through the annotated getter
 * and setter pairs. Setters turn null into an empty string, so no field is ever null and the scope
 * checks can call methods on code directly. The three scope checks put every code into exactly one
 * group.
 */
package com.uu.engine.http;

import com.uu.json.JSONable;

/**
 * 422 应答里的一条错误：{resource, field, code, action}。
 * 错误码分三类：资源或字段的存在与格式（missing、missing_field、invalid、already_exists），
 * 数量限制（number_limits、count_limits），操作许可（not_allow）
 */
public class EntityError extends JSONable {

	private String resource = "";

	private String field = "";

	private String code = "";

	private String action = "";

	@JSONable.JSON(name = "resource")
	public String getResource() {
		return resource;
	}

	@JSONable.JSON(name = "resource")
	public void setResource(String resource) {
		this.resource = resource == null ? "" : resource;
	}

	@JSONable.JSON(name = "field")
	public String getField() {
		return field;
	}

	@JSONable.JSON(name = "field")
	public void setField(String field) {
		this.field = field == null ? "" : field;
	}

	@JSONable.JSON(name = "code")
	public String getCode() {
		return code;
	}

	@JSONable.JSON(name = "code")
	public void setCode(String code) {
		this.code = code == null ? "" : code;
	}

	@JSONable.JSON(name = "action")
	public String getAction() {
		return action;
	}

	@JSONable.JSON(name = "action")
	public void setAction(String action) {
		this.action = action == null ? "" : action;
	}

	public boolean isLimitScope() {
		// Matches by suffix, so "number_limits", "count_limits" and any other code ending in
		// "_limits" fall here.
		return code.endsWith("_limits");
	}

	public boolean isAllowanceScope() {
		return code.equals("not_allow");
	}

	public boolean isExistenceScope() {
		// Catch-all group: any code that is neither a limit nor "not_allow" lands here, including
		// an empty or unrecognized code.
		return !isLimitScope() && !isAllowanceScope();
	}
}
