package com.fensalor.aasadmin.core.server.aasengine.internal;

/**
 * AAS节点: host, port and credentials of a remote server node; none means the local server
 */
public class ASNode {

	private String host;

	private int port;

	private String username;

	private String password;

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

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
