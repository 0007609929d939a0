/*
 * Handler model for java.util.logging.FileHandler, whose class name the constructor passes to
 * LoggerHandlerModel. It adds the file pattern, the append flag, the file count and the size
 * limit.
 */
package com.fensalor.aasadmin.core.server.log.model;

/**
 * 文件日志处理器(java.util.logging.FileHandler)
 */
public class FileHandlerModel extends LoggerHandlerModel {

	private String pattern;

	private boolean append;

	/**
	 * 文件个数, at least 1 for java.util.logging.FileHandler
	 */
	private int count = 1;

	/**
	 * A limit of 0, the default here, means no size limit for java.util.logging.FileHandler.
	 */
	private int limit;

	public FileHandlerModel() {
		super("java.util.logging.FileHandler");
	}

	public String getPattern() {
		return pattern;
	}

	public void setPattern(String pattern) {
		this.pattern = pattern;
	}

	public boolean getAppend() {
		return append;
	}

	public void setAppend(boolean append) {
		this.append = append;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getLimit() {
		return limit;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}
}
