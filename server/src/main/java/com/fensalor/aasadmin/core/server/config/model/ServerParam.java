package com.fensalor.aasadmin.core.server.config.model;

/**
 * 服务器参数（虚拟机参数）, a key and its value as the server's VM options hold them
 */
public class ServerParam {

	private String key;

	private String value;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
