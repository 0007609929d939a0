package com.fensalor.aasadmin.tools.common.excption;

import java.io.Serializable;

/**
 * <h1>异常信息</h1>
 * <p>
 * An immutable pair of error code (AAS-Mxxyyyy) and message. The message is a MessageFormat
 * pattern: {0}, {1} take params, and a literal apostrophe must be written ''.
 */
public class ExceptionMessage implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String code;

	private final String message;

	public ExceptionMessage(String code, String message) {
		this.code = code;
		this.message = message;
	}

	public String getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

}
