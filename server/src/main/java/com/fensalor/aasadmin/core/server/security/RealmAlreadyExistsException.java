/*
 * Platform exception reporting that a security realm name already exists, under error code
 * AAS-M060020, with an optional underlying cause.
 */
package com.fensalor.aasadmin.core.server.security;

import com.fensalor.aasadmin.tools.common.excption.ExceptionMessage;
import com.fensalor.aasadmin.tools.common.excption.PlatformException;

public class RealmAlreadyExistsException extends PlatformException{

	private static final long serialVersionUID = 1L;

	private static final ExceptionMessage REALM_EXISTS_ERROR = new ExceptionMessage(
			"AAS-M060020", "security realm ''{0}'' already exists");
	public RealmAlreadyExistsException(Throwable cause,String realmName) {
		// The cause is kept alongside the message, and realmName is the sole {0} argument.
		super(REALM_EXISTS_ERROR, cause, new Object[] { realmName });
	}
	public RealmAlreadyExistsException(String realmName) {
		super(REALM_EXISTS_ERROR, new Object[] {  realmName });
	}
}
