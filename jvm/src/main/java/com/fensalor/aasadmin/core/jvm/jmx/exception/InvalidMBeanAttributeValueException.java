/*
 * Signals that a value could not be applied to an MBean attribute and keeps the cause; object
 * name, attribute name and value fill placeholders {0}, {1} and {2}.
 */
package com.fensalor.aasadmin.core.jvm.jmx.exception;

import com.fensalor.aasadmin.core.jvm.jmx.MBeanConst;

/**
 * MBean属性值无效
 */
public class InvalidMBeanAttributeValueException extends JMXException {

	private static final long serialVersionUID = 1L;

	public InvalidMBeanAttributeValueException(Throwable cause, String objectName, String attName,
			Object attValue) {
		super(MBeanConst.INVALID_MBEAN_ATTRIBUTE_VALUE, cause, objectName, attName, attValue);
	}
}
