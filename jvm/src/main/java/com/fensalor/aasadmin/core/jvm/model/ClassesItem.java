/*
 * Serializable result row of a class search, tying a class name and path to an application and to
 * its class loader, which two strings describe. Every field is null until its setter is called.
 */
package com.fensalor.aasadmin.core.jvm.model;

import java.io.Serializable;

/**
 * 类查找结果
 */
public class ClassesItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String appName;

	private String className;

	/**
	 * Stored as a String, so any formatting of the loader's hash code happens before it is set.
	 */
	private String classloaderIdentifyHashCode;

	private String classloaderInstanceName;

	private String path;

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getClassloaderIdentifyHashCode() {
		return classloaderIdentifyHashCode;
	}

	public void setClassloaderIdentifyHashCode(String classloaderIdentifyHashCode) {
		this.classloaderIdentifyHashCode = classloaderIdentifyHashCode;
	}

	public String getClassloaderInstanceName() {
		return classloaderInstanceName;
	}

	public void setClassloaderInstanceName(String classloaderInstanceName) {
		this.classloaderInstanceName = classloaderInstanceName;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
