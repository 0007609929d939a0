/*
 * Base for the EJB, web and RAR module models: an int type code plus a display name tagged
 * DisplayName, with the J2EE_TYPE_* constants giving codes 0 to 3.
 */
package com.fensalor.aasadmin.core.server.app.model;

import com.fensalor.aasadmin.core.jvm.jmx.MBeanAttribute;

/**
 * <pre>
 *  J2EEModule抽象类，定义了J2EE模块属性，需要使用应用程序名称做为实例模型对象的参数
 * </pre>
 *
 */
public abstract class J2eeModule {
	
	/**
	 * 应用程序类型层次结构：
	 * domain(0) --> app(1) --> web(2)
	 * 	   	 |				   --> ejb(3)
	 *     	 |
	 * 	   	  --> app ...
	 */
	public static final int J2EE_TYPE_DOMAIN = 0;
	public static final int J2EE_TYPE_APP = 1;
	public static final int J2EE_TYPE_WEB = 2;
	public static final int J2EE_TYPE_EJB = 3;
	
	/**
	 * J2EE对象的类型
	 */
	private int j2eeType;

	/**
	 * J2EE对象的名称
	 */
	@MBeanAttribute("DisplayName")
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public int getJ2eeType() {
		return j2eeType;
	}

	/**
	 * Any int is accepted; an unset j2eeType reads 0, which equals J2EE_TYPE_DOMAIN.
	 */
	public void setJ2eeType(int j2eeType) {
		this.j2eeType = j2eeType;
	}
}
