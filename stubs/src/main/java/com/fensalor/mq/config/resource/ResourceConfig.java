/*
 * Stand-in for the application server: the MQ resource settings that the resource managers
 * create and remove.
 */
package com.fensalor.mq.config.resource;

import java.io.Serializable;

import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;

public abstract class ResourceConfig implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;

	private String description;

	private String jndiName;

	protected ResourceConfig() {
	}

	protected ResourceConfig(String name) {
		this.name = name;
	}

	/**
	 * The name keys of the resource MBean, before name=...
	 */
	protected abstract String getObjectNamePrefix();

	/**
	 * The name of the resource MBean that the manager registers for this config.
	 */
	public ObjectName getObjectName() {
		try {
			return new ObjectName("com.fensalor.mq:root=mxbeans,type=Resource," + getObjectNamePrefix() + ",name=" + name);
		} catch (MalformedObjectNameException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getJndiName() {
		return jndiName;
	}

	public void setJndiName(String jndiName) {
		this.jndiName = jndiName;
	}
}
