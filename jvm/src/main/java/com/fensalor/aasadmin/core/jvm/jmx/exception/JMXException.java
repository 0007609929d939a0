/*
 * Common runtime base of the JMX exceptions, passing template, cause and params unchanged to
 * PlatformRuntimeException.
 */
package com.fensalor.aasadmin.core.jvm.jmx.exception;

import com.fensalor.aasadmin.tools.common.excption.ExceptionMessage;
import com.fensalor.aasadmin.tools.common.excption.PlatformRuntimeException;

/**
 * <h1>JMX异常</h1>
 */
public class JMXException extends PlatformRuntimeException {

	private static final long serialVersionUID = 1L;

	/**
	 * A lone Throwable after the template binds here, not to the varargs form, so it stays the
	 * cause rather than becoming a param.
	 */
	public JMXException(ExceptionMessage message, Throwable cause) {
		super(message, cause);
	}

	public JMXException(ExceptionMessage message, Object... params) {
		super(message, params);
	}

	public JMXException(ExceptionMessage message, Throwable cause, Object... params) {
		super(message, cause, params);
	}
}
