/*
 * Abstract base that holds an application's name, deploy path, context root, state and special
 * type as strings. Each of these fields is tagged with an MBean attribute name, and specialType
 * and state are tagged read-only.
 */
package com.fensalor.aasadmin.core.server.app.model;

import com.fensalor.aasadmin.core.jvm.jmx.MBeanAttribute;

/**
 * <pre>
 *  AppConfigModel抽象类，定义了应用程序配置模型对象属性
 * </pre>
 *
 */
public abstract class AppConfigModel {
	
	/**
	 * J2EE对象的类型
	 */
	private String j2eeType;
	
	/**
	 * 该应用程序的特殊类型
	 */
	@MBeanAttribute(value="SpecialType", readOnly=true)
	private String specialType;
	
	/**
	 * 应用程序的状态
	 */
	@MBeanAttribute(value="StateString", readOnly=true)
	private String state;
	
	/**
	 * 应用程序的实际路径
	 */
	@MBeanAttribute("RealContextRoot")
	private String contextRoot;
	
	/**
	 * 应用程序的部署路径
	 */
	@MBeanAttribute("Path")
	private String deployPath;
	
	/**
	 * 应用程序名称
	 */
	@MBeanAttribute("Name")
	private String appName;
	
	/**
	 * j2eeType is the one untagged field and is a String here, unlike the int type code in
	 * J2eeModule; it stays null until setJ2eeType is called.
	 */
	public String getJ2eeType() {
		return j2eeType;
	}

	public void setJ2eeType(String j2eeType) {
		this.j2eeType = j2eeType;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getContextRoot() {
		return contextRoot;
	}

	public void setContextRoot(String contextRoot) {
		this.contextRoot = contextRoot;
	}

	public String getDeployPath() {
		return deployPath;
	}

	public void setDeployPath(String deployPath) {
		this.deployPath = deployPath;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getSpecialType() {
		return specialType;
	}

	public void setSpecialType(String type) {
		specialType = type;
	}
}
