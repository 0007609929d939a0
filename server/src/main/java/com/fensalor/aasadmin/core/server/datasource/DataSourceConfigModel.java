/*
 * Abstract model of a data source whose annotated fields MBeanAttributeUtils maps by attribute
 * name; testCommandState has no annotation, so that mapping skips it. With includeSuper, subclass
 * fields are scanned first, so a subclass field naming the same attribute takes the place of the
 * one here.
 */
package com.fensalor.aasadmin.core.server.datasource;

import com.fensalor.aasadmin.core.jvm.jmx.MBeanAttribute;
import java.util.Map;

/**
 * 数据源配置模型, the settings of a JDBCResource MBean. The connection properties are changed one
 * by one through the admin service, so they are read-only here.
 */
public abstract class DataSourceConfigModel {

	/**
	 * The name as read from the MBean; readOnly = true is carried into the MBeanAttributeField
	 * built for it.
	 */
	@MBeanAttribute(value = "Name", readOnly = true)
	private String name;

	/**
	 * JndiName, DriverClassName, DriverClassPath and URL carry no readOnly flag, unlike Name and
	 * ConnectionProperties.
	 */
	@MBeanAttribute("JndiName")
	private String jndiName;

	@MBeanAttribute("DriverClassName")
	private String driverClassName;

	@MBeanAttribute("DriverClassPath")
	private String driverClassPath;

	@MBeanAttribute("URL")
	private String url;

	/**
	 * Neither the getter nor the setter copies the map, so callers share the same map instance.
	 */
	@MBeanAttribute(value = "ConnectionProperties", readOnly = true)
	private Map<String, String> connectionProperties;

	/**
	 * 测试连接的结果：unknown, success, failure; filled by the pages, not the MBean
	 */
	private String testCommandState;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getJndiName() {
		return jndiName;
	}

	public void setJndiName(String jndiName) {
		this.jndiName = jndiName;
	}

	public String getDriverClassName() {
		return driverClassName;
	}

	public void setDriverClassName(String driverClassName) {
		this.driverClassName = driverClassName;
	}

	public String getDriverClassPath() {
		return driverClassPath;
	}

	public void setDriverClassPath(String driverClassPath) {
		this.driverClassPath = driverClassPath;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public Map<String, String> getConnectionProperties() {
		return connectionProperties;
	}

	public void setConnectionProperties(Map<String, String> connectionProperties) {
		this.connectionProperties = connectionProperties;
	}

	public String getTestCommandState() {
		return testCommandState;
	}

	public void setTestCommandState(String testCommandState) {
		this.testCommandState = testCommandState;
	}
}
