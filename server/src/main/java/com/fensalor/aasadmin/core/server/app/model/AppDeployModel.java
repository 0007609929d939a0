/*
 * Abstract holder for a deployment's application name and archive path; both fields are protected,
 * so subclasses can read and write them without the accessors.
 */
package com.fensalor.aasadmin.core.server.app.model;

/**
 * <pre>
 *  AppDeployModel抽象类，定义了部署模型对象属性
 * </pre>
 *
 */
public abstract class AppDeployModel {
	
	/**
	 * 应用程序的名称
	 */
	protected String appName;
	
	/**
	 * 应用程序的绝对路径
	 */
	protected String archivePath;
	
	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getArchivePath() {
		return archivePath;
	}

	public void setArchivePath(String archivePath) {
		this.archivePath = archivePath;
	}
}
