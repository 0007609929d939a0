/*
 * Status code, message and optional payload; the three-argument constructor chains to the
 * two-argument one, so data stays null unless given.
 */
package com.fensalor.aasadmin.monitor.web.vo;

/**
 * 开放接口的统一返回：状态码（200 成功，500 失败）、提示信息和数据。
 */
public class JsonMessage {

	/**
	 * Not restricted here; the no-argument constructor leaves 0, which is neither 200 nor 500.
	 */
	private int status;

	private String message;

	private Object data;

	public JsonMessage() {
	}

	public JsonMessage(int status, String message) {
		this.status = status;
		this.message = message;
	}

	public JsonMessage(int status, String message, Object data) {
		this(status, message);
		this.data = data;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}
}
