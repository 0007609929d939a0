/*
 * Error codes and English message templates for the JMX exceptions; each constant pairs a code
 * with a template whose numbered placeholders are filled, in order, from the params that the
 * matching exception class passes.
 */
package com.fensalor.aasadmin.core.jvm.jmx;

import com.fensalor.aasadmin.tools.common.excption.ExceptionMessage;

/**
 * <h1>JMX常量</h1>
 */
public class MBeanConst {

	/**
	 * JMX连接失败
	 */
	public static final ExceptionMessage MBEAN_CONNECTION_ERROR = new ExceptionMessage("AAS-M010001",
			"jmx connection error!");

	/**
	 * JMX地址无效
	 */
	public static final ExceptionMessage MBEAN_MALFORMEDURL_ERROR = new ExceptionMessage("AAS-M010002",
			"jmx service url is malformed!");

	/**
	 * 无权限访问JMX
	 */
	public static final ExceptionMessage MBEAN_NOPERTISSION_ERROR = new ExceptionMessage("AAS-M010003",
			"no permission to access jmx!");

	/**
	 * {0} takes the object name given to MBeanNotFoundException.
	 */
	public static final ExceptionMessage MBEAN_NOT_FOUND = new ExceptionMessage("AAS-M010004",
			"mbean ''{0}'' not found");

	/**
	 * {0} takes the object name pattern, which may contain wildcards.
	 */
	public static final ExceptionMessage MULTI_MBEAN_FOUND = new ExceptionMessage("AAS-M010005",
			"more than one mbean matches ''{0}''");

	public static final ExceptionMessage MBEAN_ATTRIBUTE_NOT_FOUND = new ExceptionMessage("AAS-M010006",
			"mbean ''{0}'' has no attribute ''{1}''");

	/**
	 * Placeholders run object name, attribute, value, in the same order as the
	 * InvalidMBeanAttributeValueException constructor.
	 */
	public static final ExceptionMessage INVALID_MBEAN_ATTRIBUTE_VALUE = new ExceptionMessage("AAS-M010007",
			"invalid value ''{2}'' of attribute ''{1}'' of mbean ''{0}''");

	public static final ExceptionMessage MBEAN_INVOKE_ERROR = new ExceptionMessage("AAS-M010008",
			"invoke mbean ''{0}'' error");
}
