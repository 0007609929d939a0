/*
 * Reports a failed JMX connection under the MBEAN_CONNECTION_ERROR code, with or without the
 * cause; neither constructor supplies template params.
 */
package com.fensalor.aasadmin.core.jvm.jmx.exception;

import com.fensalor.aasadmin.core.jvm.jmx.MBeanConst;

/**
 * JMX连接失败
 */
public class JMXConnectionException extends JMXException {

	private static final long serialVersionUID = 1L;

	public JMXConnectionException() {
		super(MBeanConst.MBEAN_CONNECTION_ERROR);
	}

	public JMXConnectionException(Throwable cause) {
		super(MBeanConst.MBEAN_CONNECTION_ERROR, cause);
	}
}
