/*
 * Unchecked counterpart of PlatformException, pairing an error code with a message taken from a
 * plain string or an ExceptionMessage. MessageFormat is applied only by constructors that take
 * params.
 */
package com.fensalor.aasadmin.tools.common.excption;

import java.text.MessageFormat;

/**
 * <h2>局部异常类</h2>
 * 
 */
public class PlatformRuntimeException extends RuntimeException {

	/**
	 * 错误码
	 */
	private String errorCode;

	public PlatformRuntimeException(String code, String msg) {
		super(msg);
		this.errorCode = code;
	}

	public PlatformRuntimeException(String code, String msg, Throwable cause) {
		super(msg, cause);
		this.errorCode = code;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	/**
	 * Placeholders such as {0} in message are replaced from params in order.
	 */
	public PlatformRuntimeException(String code, String message,
			Throwable cause, Object... params) {
		super(MessageFormat.format(message, params), cause);
		this.errorCode = code;
	}

	/**
	 * 通过异常信息,生成局部异常
	 * 
	 * @param message
	 */
	public PlatformRuntimeException(ExceptionMessage message) {
		super(message.getMessage());
		this.errorCode = message.getCode();
	}

	/**
	 * 通过异常信息,生成局部异常
	 * 
	 * @param message
	 */
	public PlatformRuntimeException(ExceptionMessage message, Throwable cause) {
		super(message.getMessage(), cause);
		this.errorCode = message.getCode();

	}

	/**
	 * A call passing only an ExceptionMessage, or one plus a Throwable, resolves to a non-varargs
	 * constructor above, so this one is reached only with extra params.
	 */
	public PlatformRuntimeException(ExceptionMessage message, Object... params) {
		super(MessageFormat.format(message.getMessage(), params));
		this.errorCode = message.getCode();
	}

	public PlatformRuntimeException(ExceptionMessage message, Throwable cause,
			Object... params) {
		super(MessageFormat.format(message.getMessage(), params), cause);
		this.errorCode = message.getCode();
	}

	/**
	 * 根据Throwable生成一个runtimeException 主要toString和printStraceTrack显示
	 * 
	 * 
	 * @param cause
	 */
	public PlatformRuntimeException(Throwable cause) {
		// This is the only constructor that never assigns errorCode, so it stays null, and the
		// message becomes the cause's toString().
		super(cause);
	}

	/**
	 * 获取错误码
	 * 
	 * @return 错误码
	 */
	public String getErrorCode() {
		return errorCode;
	}

}
