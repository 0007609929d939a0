/*
 * Reports that no MBean matched an object name, which fills {0}; the test expects the name to show
 * in single quotes in the message.
 */
package com.fensalor.aasadmin.core.jvm.jmx.exception;

import com.fensalor.aasadmin.core.jvm.jmx.MBeanConst;

/**
 * MBean不存在
 */
public class MBeanNotFoundException extends JMXException {

	private static final long serialVersionUID = 1L;

	public MBeanNotFoundException(String objectName) {
		super(MBeanConst.MBEAN_NOT_FOUND, objectName);
	}

	public MBeanNotFoundException(Throwable cause, String objectName) {
		super(MBeanConst.MBEAN_NOT_FOUND, cause, objectName);
	}
}
