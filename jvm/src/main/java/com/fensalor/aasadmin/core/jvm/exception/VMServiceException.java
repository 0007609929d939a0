/*
 * Service-level failure from the JVM monitoring and configuration code. The constructors only
 * forward an error code and message, an ExceptionMessage, or a bare cause to
 * PlatformRuntimeException.
 */
package com.fensalor.aasadmin.core.jvm.exception;

import com.fensalor.aasadmin.tools.common.excption.ExceptionMessage;
import com.fensalor.aasadmin.tools.common.excption.PlatformRuntimeException;

public class VMServiceException extends PlatformRuntimeException {
	private static final long serialVersionUID = 2262536781718328770L;

	public VMServiceException(String errorCode, String message, Throwable cause) {
		super(errorCode, message, cause);
	}

	public VMServiceException(ExceptionMessage message, Throwable cause) {
		super(message, cause);
	}

	public VMServiceException(Throwable cause) {
		super(cause);
	}
	
}
