package com.fensalor.aasadmin.tools.common.monitor;

import com.fensalor.aasadmin.tools.common.excption.ExceptionMessage;

/**
 * <h1>监控常量</h1>
 * 
 */
public class MonitorConst {

	/**
	 * 监控服务关闭
	 */
	public static final ExceptionMessage MONITOR_SERVICE_DISABLED = new ExceptionMessage(
			"AAS-M000001", "monitor service disabled");

	/**
	 * 监控开始
	 */
	public static final String MONITOR_STARTED = "started";

	/**
	 * 监控结束
	 */
	public static final String MONITOR_STOPED = "stoped";

}
