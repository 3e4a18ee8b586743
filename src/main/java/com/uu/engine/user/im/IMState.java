/*
 * Declares a single constant, DEFAULT.
 */
package com.uu.engine.user.im;

/**
 * 即时消息服务的状态
 */
public enum IMState {
	DEFAULT
}
