package com.uu.common.util;

/**
 * 事件注册接口。
 */
public interface ListenerRegister<T> {
}
