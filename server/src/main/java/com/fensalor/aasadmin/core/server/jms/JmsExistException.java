/*
 * Signals that a JMS resource name is already in use. Each constructor hands the parent a fixed
 * error code and message template, with the name as the only argument, and keeps the name for
 * getName.
 */
package com.fensalor.aasadmin.core.server.jms;

import com.fensalor.aasadmin.tools.common.excption.ExceptionMessage;
import com.fensalor.aasadmin.tools.common.excption.PlatformException;

public class JmsExistException extends PlatformException {

	private static final long serialVersionUID = 1L;

	/**
	 * The {0} placeholder is filled from the one-element array each constructor builds from the
	 * name.
	 */
	private static final ExceptionMessage JMS_RESOURCE_NAME_EXISTS_ERROR = new ExceptionMessage(
			"AAS-M060021", "JMS resource name ''{0}'' already extsts");
	
	// 目标名称
	private String name;

	/**
	 * 构造函数
	 * 
	 * @param name
	 */
	public JmsExistException(String name) {
		super(JMS_RESOURCE_NAME_EXISTS_ERROR, new Object[] { name });
		this.name = name;
	}

	/**
	 * 构造函数
	 * 
	 * @param cause
	 * @param name
	 */
	public JmsExistException(Throwable cause, String name) {
		super(JMS_RESOURCE_NAME_EXISTS_ERROR, cause, new Object[] { name });
		this.name = name;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		// Only the field changes; the argument array given to the parent at construction keeps the
		// old name.
		this.name = name;
	}

}
