/*
 * Platform exception built from a raw error code, message and cause; inside this package its
 * simple name shadows java.lang.SecurityException.
 */
package com.fensalor.aasadmin.core.server.security;

import com.fensalor.aasadmin.tools.common.excption.PlatformException;

public class SecurityException extends PlatformException{

	private static final long serialVersionUID = 1L;

	public SecurityException(String errorCode, String message, Throwable cause) {
		super(errorCode, message, cause);
	}
	
	
}
