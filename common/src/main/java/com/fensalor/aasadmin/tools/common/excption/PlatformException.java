/*
 * Checked exception that pairs a message with an error code, given directly or taken from an
 * ExceptionMessage. Constructors that take params run the text through MessageFormat, so "disk {0}
 * full" with "sda" becomes "disk sda full". The others keep the text as given.
 */
package com.fensalor.aasadmin.tools.common.excption;

import java.text.MessageFormat;

public class PlatformException extends Exception {

	private String errorCode;

	public PlatformException(String code, String msg) {
		super(msg);
		this.errorCode = code;
	}

	public PlatformException(String code, String msg, Throwable cause) {
		super(msg, cause);
		this.errorCode = code;
	}

	public PlatformException(String code, String msg, Throwable cause,
			Object... params) {
		super(MessageFormat.format(msg, params), cause);
		this.errorCode = code;
	}

	public PlatformException(ExceptionMessage msg) {
		super(msg.getMessage());
		this.errorCode = msg.getCode();
	}

	/**
	 * A call with only an ExceptionMessage binds to the constructor above, not this varargs one,
	 * so its text is not formatted.
	 */
	public PlatformException(ExceptionMessage msg, Object... params) {
		super(MessageFormat.format(msg.getMessage(), params));
		this.errorCode = msg.getCode();
	}

	public PlatformException(ExceptionMessage msg, Throwable cause,
			Object... params) {
		super(MessageFormat.format(msg.getMessage(), params), cause);
		this.errorCode = msg.getCode();
	}

	public PlatformException(ExceptionMessage msg, Throwable cause) {
		super(msg.getMessage(), cause);
		this.errorCode = msg.getCode();
	}

	/**
	 * The code can be replaced after construction, but the message cannot.
	 */
	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorCode() {
		return errorCode;
	}

}
