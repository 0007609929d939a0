package com.fensalor.aasadmin.core.server.app.model;

import com.fensalor.aasadmin.core.jvm.jmx.MBeanAttribute;

/**
 * <pre>
 *  J2EE统计信息基类, the name is read from the MBean so that the statistics of one application
 *  stay apart
 * </pre>
 */
public abstract class J2eeStatisticsInfo {

	/**
	 * 统计对象的名称
	 */
	@MBeanAttribute(value = "Name", readOnly = true)
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
