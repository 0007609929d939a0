/*
 * Reports that an object name pattern, such as java.lang:type=MemoryPool,*, matched more than one
 * MBean.
 */
package com.fensalor.aasadmin.core.jvm.jmx.exception;

import com.fensalor.aasadmin.core.jvm.jmx.MBeanConst;

/**
 * 匹配到多个MBean
 */
public class MultiMBeanFoundException extends JMXException {

	private static final long serialVersionUID = 1L;

	public MultiMBeanFoundException(String objectNameExpr) {
		super(MBeanConst.MULTI_MBEAN_FOUND, objectNameExpr);
	}
}
