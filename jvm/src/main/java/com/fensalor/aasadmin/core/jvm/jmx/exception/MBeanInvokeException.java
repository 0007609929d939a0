/*
 * Reports a failed MBean operation under MBEAN_INVOKE_ERROR, whose only placeholder {0} takes the
 * first param, the MBean name.
 */
package com.fensalor.aasadmin.core.jvm.jmx.exception;

import com.fensalor.aasadmin.core.jvm.jmx.MBeanConst;

/**
 * MBean调用失败; the cause is kept as getCause().
 */
public class MBeanInvokeException extends JMXException {

	private static final long serialVersionUID = 1L;

	/**
	 * Form without a cause; any params after the first are passed on, but the template does not
	 * use them.
	 */
	public MBeanInvokeException(Object... params) {
		super(MBeanConst.MBEAN_INVOKE_ERROR, params);
	}

	public MBeanInvokeException(Throwable cause, Object... params) {
		super(MBeanConst.MBEAN_INVOKE_ERROR, cause, params);
	}
}
