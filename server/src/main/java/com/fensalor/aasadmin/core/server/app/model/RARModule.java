/*
 * Extends J2eeModule with five string descriptors of a resource adapter's connection setup: the
 * pool JNDI name and the connection and connection factory implementation classes and interfaces.
 * Each field is tagged with an MBean attribute name equal to its field name with a capital first
 * letter, and the inherited name and j2eeType complete the model.
 */
package com.fensalor.aasadmin.core.server.app.model;

import com.fensalor.aasadmin.core.jvm.jmx.MBeanAttribute;

/**
 * <pre>
 *  RARModule类，定义了rar模块属性，需要使用应用程序名称做为实例模型对象的参数
 * </pre>
 *
 */
public class RARModule extends J2eeModule {
	
	/**
	 * 连接池的JNDI名称
	 */
	@MBeanAttribute("JndiName")
	private String jndiName;
	
	/**
	 * 连接的实现类名
	 */
	@MBeanAttribute("ConnectionImplClass")
	private String connectionImplClass;
	
	/**
	 * 连接工厂的实现类名
	 */
	@MBeanAttribute("ConnectionFactoryImplClass")
	private String connectionFactoryImplClass;
	
	/**
	 * 由连接工厂实现的接口作为编程接口
	 */
	@MBeanAttribute("ConnectionFactoryInterface")
	private String connectionFactoryInterface;
	
	/**
	 * 连接的接口
	 */
	@MBeanAttribute("ConnectionInterface")
	private String connectionInterface;
	
	/**
	 * Accessors store and return values unchanged with no null or format check, so an attribute
	 * never set reads as null.
	 */
	public String getJndiName() {
		return jndiName;
	}

	public void setJndiName(String jndiName) {
		this.jndiName = jndiName;
	}

	public String getConnectionImplClass() {
		return connectionImplClass;
	}

	public void setConnectionImplClass(String connectionImplClass) {
		this.connectionImplClass = connectionImplClass;
	}

	public String getConnectionFactoryImplClass() {
		return connectionFactoryImplClass;
	}

	public void setConnectionFactoryImplClass(String connectionFactoryImplClass) {
		this.connectionFactoryImplClass = connectionFactoryImplClass;
	}

	public String getConnectionFactoryInterface() {
		return connectionFactoryInterface;
	}

	public void setConnectionFactoryInterface(String connectionFactoryInterface) {
		this.connectionFactoryInterface = connectionFactoryInterface;
	}

	public String getConnectionInterface() {
		return connectionInterface;
	}

	public void setConnectionInterface(String connectionInterface) {
		this.connectionInterface = connectionInterface;
	}
}
