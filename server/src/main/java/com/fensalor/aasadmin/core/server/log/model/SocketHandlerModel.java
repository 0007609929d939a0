/*
 * Handler model for java.util.logging.SocketHandler that adds a target host (null until set) and a
 * port (0 until set).
 */
package com.fensalor.aasadmin.core.server.log.model;

/**
 * Socket日志处理器
 */
public class SocketHandlerModel extends LoggerHandlerModel {

	private String host;

	private int port;

	public SocketHandlerModel() {
		super("java.util.logging.SocketHandler");
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}
}
