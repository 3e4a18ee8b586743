/*
 * Gson-filled model with JSON keys self, time, context and context_type; time maps to elapsedTime.
 * It has no setters, so values come from deserialization.
 */
package com.uu.uunavi.biz.search.model;

import com.google.gson.annotations.SerializedName;

/**
 * 上下文搜索内容
 */
public class ContextEvent {
	@SerializedName("self")
	private boolean self;
	@SerializedName("time")
	private double elapsedTime;
	@SerializedName("context")
	private String context;
	@SerializedName("context_type")
	private int contextType;
	
	public double getElapsedTime() {
		return elapsedTime;
	}

	public boolean isSelf() {
		return self;
	}

	public int getContextType() {
		return contextType;
	}

	public String getContext() {
		return context;
	}

}
