/*
 * Reports that an MBean has no attribute of a given name; object name and attribute name fill {0}
 * and {1}, and the cause is kept.
 */
package com.fensalor.aasadmin.core.jvm.jmx.exception;

import com.fensalor.aasadmin.core.jvm.jmx.MBeanConst;

/**
 * MBean属性不存在
 */
public class MBeanAttributeNotFoundException extends JMXException {

	private static final long serialVersionUID = 1L;

	public MBeanAttributeNotFoundException(Throwable cause, String objectName, String attName) {
		super(MBeanConst.MBEAN_ATTRIBUTE_NOT_FOUND, cause, objectName, attName);
	}
}
