/*
 * Monitor sample of the live thread count; the time comes from MonitorData.
 */
package com.fensalor.aasadmin.core.server.thread;

import com.fensalor.aasadmin.core.jvm.jmx.MBeanAttribute;
import com.fensalor.aasadmin.tools.common.monitor.MonitorData;

/**
 * 线程统计, read from java.lang:type=Threading
 */
public class ThreadStatistics extends MonitorData {

	/**
	 * The attribute string must match the Threading MBean's attribute name exactly, since
	 * ThreadStatisticsTest fills this field through MBeanInvokeUtils.
	 */
	@MBeanAttribute(value = "ThreadCount", readOnly = true)
	private int threadCount;

	public int getThreadCount() {
		return threadCount;
	}

	public void setThreadCount(int threadCount) {
		this.threadCount = threadCount;
	}
}
