/*
 * Handler model for the server's date-based file handler. The constructor fixes the class name
 * com.fensalor.logging.DateFileHandler in LoggerHandlerModel, and the fields add path, file name,
 * count, limit and strict.
 */
package com.fensalor.aasadmin.core.server.log.model;

/**
 * 按日期滚动的文件日志处理器
 */
public class DateFileHandlerModel extends LoggerHandlerModel {

	private String path;

	/**
	 * 文件名, never null since it is sent as a Properties value
	 */
	private String fileName = "";

	private int count;

	private int limit;

	private boolean strict;

	/**
	 * Until set, path is null, count and limit are 0 and strict is false; only fileName has a
	 * non-null default.
	 */
	public DateFileHandlerModel() {
		super("com.fensalor.logging.DateFileHandler");
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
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

	public boolean isStrict() {
		return strict;
	}

	public void setStrict(boolean strict) {
		this.strict = strict;
	}
}
