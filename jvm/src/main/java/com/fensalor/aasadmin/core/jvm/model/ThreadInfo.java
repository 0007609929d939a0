/*
 * Serializable details of one thread by id and name; the test expects info to contain the thread's
 * stack frames, and getThreadInfo returns null rather than this object for an unknown id.
 */
package com.fensalor.aasadmin.core.jvm.model;

import java.io.Serializable;

/**
 * 单个线程信息, info holds the formatted text with the stack
 */
public class ThreadInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id;

	private String name;

	private String info;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}
}
