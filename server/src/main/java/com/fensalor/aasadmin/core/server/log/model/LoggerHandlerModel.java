/*
 * Abstract base of the handler models. It holds a handler class name plus encoding, filter,
 * formatter and level as strings, each null until set. The subclasses shown pass a fixed class
 * name from their no-argument constructors.
 */
package com.fensalor.aasadmin.core.server.log.model;

/**
 * 日志处理器基类, the class name tells which handler of the server it stands for
 */
public abstract class LoggerHandlerModel {

	private String className;

	private String encoding;

	private String filter;

	private String formatter;

	private String level;

	/**
	 * This is the only constructor, so every subclass must supply a class name; setClassName can
	 * still replace it later.
	 */
	public LoggerHandlerModel(String className) {
		this.className = className;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getEncoding() {
		return encoding;
	}

	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}

	public String getFilter() {
		return filter;
	}

	public void setFilter(String filter) {
		this.filter = filter;
	}

	public String getFormatter() {
		return formatter;
	}

	public void setFormatter(String formatter) {
		this.formatter = formatter;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}
}
