/*
 * Constants for thread pool administration: the error message for a failed ThreadPool MBean
 * invocation, and fixed name strings such as HTTPHandler and default.
 */
package com.fensalor.aasadmin.core.server.thread;

import com.fensalor.aasadmin.tools.common.excption.ExceptionMessage;

public class ThreadPoolConst {

	public static final ExceptionMessage MBEAN_THREAD_INVOKE_ERROR = new ExceptionMessage(
			"AAS-M060001", "server invoke mbean  'ThreadPool' error");

	/**
	 * The private constructor keeps this constant holder from being instantiated.
	 */
	private ThreadPoolConst() {
	}

	public static final String HTTPHANDLER = "HTTPHandler";
	public static final String JMSHANDLER = "JMSHandler";
	public static final String MQHANDLER = "MQHandler";
	public static final String ORBWORKER = "ORBWorker";
	public static final String DEFAULT = "default";
	public static final String MUXHANDLER = "MuxHandler";

}
