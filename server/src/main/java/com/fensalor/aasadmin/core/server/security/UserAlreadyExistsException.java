/*
 * Platform exception reporting that a security user name already exists, under error code
 * AAS-M060007, with or without a cause.
 */
package com.fensalor.aasadmin.core.server.security;

import com.fensalor.aasadmin.tools.common.excption.ExceptionMessage;
import com.fensalor.aasadmin.tools.common.excption.PlatformException;

public class UserAlreadyExistsException  extends PlatformException{

	private static final long serialVersionUID = 1L;

	private static final ExceptionMessage USER_EXISTS_ERROR = new ExceptionMessage(
			"AAS-M060007", "security user ''{0}'' already exists");

	public UserAlreadyExistsException(Throwable cause, String userName) {
		// The cause is kept alongside the message, and userName fills the {0} slot.
		super(USER_EXISTS_ERROR, cause, new Object[] { userName });
	}
	public UserAlreadyExistsException(String userName) {
		super(USER_EXISTS_ERROR,  new Object[] { userName });
	}
}
