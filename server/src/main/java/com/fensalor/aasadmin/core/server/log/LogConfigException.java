/*
 * Platform exception for logging configuration failures that passes an error code, a message and a
 * cause straight to PlatformException.
 */
package com.fensalor.aasadmin.core.server.log;

import com.fensalor.aasadmin.tools.common.excption.PlatformException;

public class LogConfigException extends PlatformException {

	private static final long serialVersionUID = 1L;

	public LogConfigException(String errorCode, String message, Throwable cause) {
		super(errorCode, message, cause);
	}

}
