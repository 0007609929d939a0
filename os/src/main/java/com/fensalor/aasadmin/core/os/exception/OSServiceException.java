/*
 * Runtime exception for failures while reading operating system information; both constructors
 * pass their arguments straight to the platform exception.
 */
package com.fensalor.aasadmin.core.os.exception;

import com.fensalor.aasadmin.tools.common.excption.ExceptionMessage;
import com.fensalor.aasadmin.tools.common.excption.PlatformRuntimeException;

/**
 * 获取操作系统信息时抛出的异常
 */
public class OSServiceException extends PlatformRuntimeException {

	private static final long serialVersionUID = 2262536781718328770L;

	public OSServiceException(String errorCode, String message, Throwable cause) {
		super(errorCode, message, cause);
	}

	/**
	 * Takes the code and text from a predefined message such as GET_OSCONFIG_ERROR.
	 */
	public OSServiceException(ExceptionMessage exceptionMessage,
			Throwable cause) {
		super(exceptionMessage, cause);
	}

}
