/*
 * Wraps a failure that occurs while the JMS code sends a call to a remote system. Both
 * constructors use one error code and take a cause; they differ only in using the default message
 * or the caller's message.
 */
package com.fensalor.aasadmin.core.server.jms;

import com.fensalor.aasadmin.tools.common.excption.PlatformRuntimeException;

/**
 * JMS向远程系统发送调用指令发生异常
 * 
 */
public class JmsOperationException extends PlatformRuntimeException {

	private static final long serialVersionUID = 1L;

	private static final String ERROR_CODE = "AAS-M060019";
	private static final String DEFAULT_ERROR_MESSAGE = "Jms handle remote system service error";

	/**
	 * 构造函数
	 * 
	 * @param cause
	 */
	public JmsOperationException(Throwable cause) {
		super(ERROR_CODE, DEFAULT_ERROR_MESSAGE, cause);
	}

	/**
	 * 构造函数
	 * 
	 * @param message
	 * @param cause
	 */
	public JmsOperationException(String message, Throwable cause) {
		super(ERROR_CODE, message, cause);
	}
}
