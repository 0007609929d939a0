/*
 * Platform exception for a JNDI name that is already in use; it keeps the name in a field so
 * handlers can read it without parsing the message.
 */
package com.fensalor.aasadmin.core.server.jndi;

import com.fensalor.aasadmin.tools.common.excption.ExceptionMessage;
import com.fensalor.aasadmin.tools.common.excption.PlatformException;

public class JNDINameExistsException extends PlatformException {

	private static final long serialVersionUID = 1L;

	/**
	 * Message code AAS-M060018; both constructors fill its {0} placeholder with the JNDI name,
	 * passed as a one-element argument array.
	 */
	private static final ExceptionMessage JNDI_NAME_EXISTS_ERROR = new ExceptionMessage(
			"AAS-M060018", "JNDI name {0} already extsts");

	private String jndiName;

	public JNDINameExistsException(String jndiName) {
		super(JNDI_NAME_EXISTS_ERROR, new Object[] { jndiName });
		this.jndiName = jndiName;
	}

	public JNDINameExistsException(Throwable cause, String jndiName) {
		super(JNDI_NAME_EXISTS_ERROR, cause, new Object[] { jndiName });
		this.jndiName = jndiName;
	}

	public String getJndiName() {
		return jndiName;
	}

	public void setJndiName(String jndiName) {
		this.jndiName = jndiName;
	}
}
