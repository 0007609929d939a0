/*
 * Holds a servlet service count and total service time, tagged ServiceCount and TotalServiceTime;
 * setters replace a value and the increase methods add to it.
 */
package com.fensalor.aasadmin.core.server.app.model;

import com.fensalor.aasadmin.core.jvm.jmx.MBeanAttribute;

/**
 * <pre>
 *  ServletStatisticsInfo类，定义了Servlet统计信息模型对象，继承于J2eeStatisticsInfo类
 * </pre>
 *
 */
public class ServletStatisticsInfo extends J2eeStatisticsInfo {
	
	/**
	 * 服务次数
	 */
	@MBeanAttribute("ServiceCount")
	private long serviceCount;
	
	/**
	 * 总服务时间
	 */
	@MBeanAttribute("TotalServiceTime")
	private long serviceTime;

	public long getServiceCount() {
		return serviceCount;
	}

	public void setServiceCount(long serviceCount) {
		this.serviceCount = serviceCount;
	}

	public long getServiceTime() {
		return serviceTime;
	}

	public void setServiceTime(long serviceTime) {
		this.serviceTime = serviceTime;
	}
	
	public void increaseCount(long serviceCount){
		this.serviceCount += serviceCount;
	}

	/**
	 * Accumulates, e.g. serviceTime 120 then increaseTime(30) gives 150; sums past Long.MAX_VALUE
	 * wrap negative.
	 */
	public void increaseTime(long serviceTime){
		this.serviceTime +=  serviceTime;
	}
}
