/*
 * Extends J2eeModule with a web module's context root, deployment configurator class name,
 * descriptor path and servlet names, each tagged with an MBean attribute name, plus an untagged
 * webContextPath.
 */
package com.fensalor.aasadmin.core.server.app.model;

import com.fensalor.aasadmin.core.jvm.jmx.MBeanAttribute;

/**
 * <pre>
 *  WebModule类，定义了web模块属性，需要使用应用程序名称做为实例模型对象的参数
 * </pre>
 *
 */
public class WebModule extends J2eeModule {

	/**
	 * 应用程序的Web上下文路径
	 */
	@MBeanAttribute("RealContextRoot")
	private String realContextRoot;

	/**
	 * 部署配置类的全类名
	 */
	@MBeanAttribute("DeploymentConfigurator")
	private String deploymentConfigurator;

	/**
	 * 部署描述符的文件路径
	 */
	@MBeanAttribute("DeploymentDescriptor")
	private String deploymentDescriptor;

	/**
	 * servlet数组名称
	 */
	@MBeanAttribute("Servlets")
	private String[] servlets;

	/**
	 * Web应用程序上下文全路径
	 */
	private String webContextPath;

	public String getWebContextPath() {
		return webContextPath;
	}

	public void setWebContextPath(String webContextPath) {
		this.webContextPath = webContextPath;
	}

	public String[] getServlets() {
		return servlets;
	}

	/**
	 * Stores a clone, so later edits to the caller's array don't reach the model; a null array
	 * throws NullPointerException.
	 */
	public void setServlets(String[] servlets) {
		this.servlets = servlets.clone();
	}

	public String getRealContextRoot() {
		return realContextRoot;
	}

	/**
	 * Tagged RealContextRoot, the same attribute name used for AppConfigModel.contextRoot.
	 */
	public void setRealContextRoot(String realContextRoot) {
		this.realContextRoot = realContextRoot;
	}

	public String getDeploymentConfigurator() {
		return deploymentConfigurator;
	}

	public void setDeploymentConfigurator(String deploymentConfigurator) {
		this.deploymentConfigurator = deploymentConfigurator;
	}

	public String getDeploymentDescriptor() {
		return deploymentDescriptor;
	}

	public void setDeploymentDescriptor(String deploymentDescriptor) {
		this.deploymentDescriptor = deploymentDescriptor;
	}
}
