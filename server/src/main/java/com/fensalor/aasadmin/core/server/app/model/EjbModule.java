/*
 * Adds to J2eeModule an array of EJB names, tagged Ejbs.
 */
package com.fensalor.aasadmin.core.server.app.model;

import com.fensalor.aasadmin.core.jvm.jmx.MBeanAttribute;

/**
 * <pre>
 *  EjbModule类，定义了ejb模块属性，需要使用应用程序名称做为实例模型对象的参数
 * </pre>
 *
 */
public class EjbModule extends J2eeModule {

	/**
	 * ejb数组名称
	 */
	@MBeanAttribute("Ejbs")
	private String[] ejbs;

	public String[] getEjbs() {
		return ejbs;
	}

	/**
	 * Stores a clone, so later edits to the caller's array don't show here; a null array throws
	 * NullPointerException.
	 */
	public void setEjbs(String[] ejbs) {
		this.ejbs = ejbs.clone();
	}
}
