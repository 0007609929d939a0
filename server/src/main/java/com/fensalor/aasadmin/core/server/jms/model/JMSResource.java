/*
 * Abstract base for JMS resource models that holds the name, description, JNDI name and state text
 * shared by its subclasses. Each field carries an MBeanAttribute annotation giving an attribute
 * name; Name and StateString are flagged read-only, while Description and JndiName are not.
 */
package com.fensalor.aasadmin.core.server.jms.model;

import com.fensalor.aasadmin.core.jvm.jmx.MBeanAttribute;

public abstract class JMSResource {
	/**
	 * Holds the text "Running"; stateString is a plain String, so nothing here limits it to these
	 * two constants.
	 */
	public static final String STATE_STARTING = "Running";
	
	public static final String STATE_STOPPED = "Stopped";

	@MBeanAttribute(value = "Name", readOnly = true)
	private String name;

	@MBeanAttribute("Description")
	private String description;

	@MBeanAttribute("JndiName")

	private String jndiName;
	
	@MBeanAttribute(value = "StateString", readOnly = true)
    private String stateString;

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

	public String getStateString() {
		return stateString;
	}

	public void setStateString(String stateString) {
		this.stateString = stateString;
	}
}
