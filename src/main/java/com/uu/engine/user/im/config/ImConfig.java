package com.uu.engine.user.im.config;

/**
 * 即时消息的配置
 */
public class ImConfig {

	/** 服务器地址，与 base.config.ServerConfig 是同一个设置 */
	public static class ServerConfig extends com.uu.engine.user.im.base.config.ServerConfig {
	}
}
